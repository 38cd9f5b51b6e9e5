// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api.executor.devices;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.RequestExecutor;
import com.kontakt.sdk.android.cloud.response.paginated.Devices;
import com.kontakt.sdk.android.common.Order;
import com.kontakt.sdk.android.common.model.Access;
import com.kontakt.sdk.android.common.model.OrderBy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DevicesRequestExecutor extends RequestExecutor<Devices> {

    public DevicesRequestExecutor(KontaktCloudImpl cloud, String pathOrUrl) {
        super(cloud, pathOrUrl, Devices.class);
    }

    public DevicesRequestExecutor withIds(String uniqueId) {
        return withIds(Collections.singletonList(uniqueId));
    }

    public DevicesRequestExecutor withIds(List<String> uniqueIds) {
        param("uniqueId", uniqueIds);
        return this;
    }

    public DevicesRequestExecutor access(Access... access) {
        param("access", Arrays.asList(access));
        return this;
    }

    public DevicesRequestExecutor maxResult(int maxResult) {
        param("maxResult", maxResult);
        return this;
    }

    public DevicesRequestExecutor orderBy(OrderBy orderBy, Order order) {
        param("orderBy", orderBy);
        param("order", order);
        return this;
    }

    /**
     * Makes the request conditional: an unchanged list answers null.
     */
    public DevicesRequestExecutor eTag(String eTag) {
        header("If-None-Match", eTag);
        return this;
    }
}
