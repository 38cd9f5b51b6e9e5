// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.response.paginated;

import com.kontakt.sdk.android.common.model.Device;

/**
 * One page of devices and where the next one is.
 */
public class Devices extends PaginatedResponse<Device> {

    private SearchMeta searchMeta;

    public SearchMeta getSearchMeta() {
        return searchMeta == null ? new SearchMeta() : searchMeta;
    }
}
