// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.response.paginated;

import com.kontakt.sdk.android.common.model.Firmware;

/**
 * The firmwares of a firmwares request.
 */
public class Firmwares extends PaginatedResponse<Firmware> {
}
