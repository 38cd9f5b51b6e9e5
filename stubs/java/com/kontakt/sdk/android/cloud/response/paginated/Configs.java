// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.response.paginated;

import com.kontakt.sdk.android.common.model.Config;

/**
 * The configs of a configs request.
 */
public class Configs extends PaginatedResponse<Config> {
}
