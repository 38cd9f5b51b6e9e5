// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api.executor.configs;

import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.api.executor.RequestExecutor;
import com.kontakt.sdk.android.cloud.response.paginated.Configs;
import com.kontakt.sdk.android.common.Order;
import com.kontakt.sdk.android.common.model.DeviceType;
import com.kontakt.sdk.android.common.model.OrderBy;

import java.util.List;

/**
 * The pending configs of the account's devices.
 */
public class ConfigsRequestExecutor extends RequestExecutor<Configs> {

    public ConfigsRequestExecutor(KontaktCloudImpl cloud) {
        super(cloud, "config", Configs.class);
    }

    public ConfigsRequestExecutor type(DeviceType type) {
        param("deviceType", type);
        return this;
    }

    public ConfigsRequestExecutor orderBy(OrderBy orderBy, Order order) {
        param("orderBy", orderBy);
        param("order", order);
        return this;
    }

    public ConfigsRequestExecutor withIds(List<String> uniqueIds) {
        param("uniqueId", uniqueIds);
        return this;
    }

    /**
     * Makes the request conditional: an unchanged list answers null.
     */
    public ConfigsRequestExecutor eTag(String eTag) {
        header("If-None-Match", eTag);
        return this;
    }
}
