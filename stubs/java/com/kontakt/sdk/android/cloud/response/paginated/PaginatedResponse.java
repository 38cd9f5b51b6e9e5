// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.response.paginated;

import java.util.List;

/**
 * A list answer: {"content": [...]}.
 */
public abstract class PaginatedResponse<T> {

    private List<T> content;

    public List<T> getContent() {
        return content;
    }
}
