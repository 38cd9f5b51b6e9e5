package io.kontakt.app.preview.readings;

import io.kontakt.app.common.mvp.MvpView;
import io.kontakt.app.preview.readings.model.TelemetryReadings;

/**
 * The readings page as ReadingsPresenter drives it.
 */
public interface ReadingsView extends MvpView {

    /**
     * Called with the readings of each report the scanner delivers while this view is attached.
     */
    void showReadings(TelemetryReadings readings);
}
