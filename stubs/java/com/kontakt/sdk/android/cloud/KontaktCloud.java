// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud;

import com.kontakt.sdk.android.cloud.api.CommandsApi;
import com.kontakt.sdk.android.cloud.api.ConfigsApi;
import com.kontakt.sdk.android.cloud.api.DevicesApi;
import com.kontakt.sdk.android.cloud.api.FirmwaresApi;

public interface KontaktCloud {

    DevicesApi devices();

    ConfigsApi configs();

    CommandsApi commands();

    FirmwaresApi firmwares();
}
