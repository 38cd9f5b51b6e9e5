// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.response.paginated;

import com.kontakt.sdk.android.common.model.SecureCommand;

/**
 * The secure commands of a commands request.
 */
public class SecureCommands extends PaginatedResponse<SecureCommand> {
}
