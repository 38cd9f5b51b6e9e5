// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.response.paginated;

import com.kontakt.sdk.android.common.model.Credentials;

/**
 * The credentials of a credentials request.
 */
public class CredentialsList extends PaginatedResponse<Credentials> {
}
