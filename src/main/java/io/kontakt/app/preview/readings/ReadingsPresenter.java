package io.kontakt.app.preview.readings;

import com.kontakt.sdk.android.cloud.KontaktCloud;

import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.preview.readings.scanner.DeviceReadingsScanner;

public class ReadingsPresenter {

    private final DeviceReadingsScanner readingsScanner;
    private final DataProvider dataProvider;
    private final KontaktCloud kontaktCloud;

    public ReadingsPresenter(DeviceReadingsScanner readingsScanner, DataProvider dataProvider, KontaktCloud kontaktCloud) {
        this.readingsScanner = readingsScanner;
        this.dataProvider = dataProvider;
        this.kontaktCloud = kontaktCloud;
    }
}
