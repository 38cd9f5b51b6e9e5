// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.response.paginated;

public class SearchMeta {

    private String nextResultsURI;

    public boolean hasNextResultsURI() {
        return nextResultsURI != null && !nextResultsURI.isEmpty();
    }

    public String getNextResultsURI() {
        return nextResultsURI;
    }
}
