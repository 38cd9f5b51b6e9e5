/*
 * Turns a device configuration into a map of display labels to text values, and collects the
 * unique ids of a group of configurations. Labels come from string resources, so the keys depend
 * on the context's locale. Only settings that are present enter the map: objects must be non-null,
 * lists non-empty and numbers other than -1.
 */
package io.kontakt.app.common.utils;

import android.content.Context;

import com.kontakt.sdk.android.cloud.util.StringUtils;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.PacketType;
import com.kontakt.sdk.android.common.model.PowerSaving;
import com.kontakt.sdk.android.common.model.PowerSavingFeature;
import com.kontakt.sdk.android.common.profile.DeviceProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.kontakt.app.R;

public final class ConfigUtils {

    /**
     * Returns an immutable empty map when either argument is null. Otherwise it returns a new
     * HashMap, whose iteration order does not follow the order in which entries are added.
     */
    public static Map<String, String> toParamMap(final Context context, final Config config) {
        Map<String, String> map;
        if (config != null && context != null) {
            map = new HashMap<>();
            if (config.getProximity() != null) {
                map.put(context.getString(R.string.param_proximity),
                        config.getProximity()
                                .toString());
            }
            // -1 marks an unset numeric field, so a major of 0 is still shown while -1 is omitted.
            if (config.getMajor() != -1) {
                map.put(context.getString(R.string.param_major),
                        String.valueOf(config.getMajor()));
            }
            if (config.getMinor() != -1) {
                map.put(context.getString(R.string.param_minor),
                        String.valueOf(config.getMinor()));
            }
            if (config.getNamespace() != null) {
                map.put(context.getString(R.string.param_namespace), config.getNamespace());
            }
            if (config.getInstanceId() != null) {
                map.put(context.getString(R.string.param_instance_id), config.getInstanceId());
            }
            if (config.getUrl() != null) {
                map.put(context.getString(R.string.param_url), config.getUrl());
            }
            if (config.getTxPower() != -1) {
                map.put(context.getString(R.string.param_tx_power),
                        String.valueOf(config.getTxPower()));
            }
            if (config.getInterval() != -1) {
                map.put(context.getString(R.string.param_interval),
                        String.valueOf(config.getInterval()));
            }
            // Both RSSI lists are joined with a comma and a space, so a list of -59, -60 and -61
            // becomes the text "-59, -60, -61". The local variable is reused for the second list.
            List<Integer> rssis = config.getRssi0m();
            if (rssis != null && !rssis.isEmpty()) {
                map.put(context.getString(R.string.param_rssi_0m), StringUtils.join(rssis, ", "));
            }
            rssis = config.getRssi1m();
            if (rssis != null && !rssis.isEmpty()) {
                map.put(context.getString(R.string.param_rssi_1m), StringUtils.join(rssis, ", "));
            }
            List<DeviceProfile> profiles = config.getProfiles();
            if (profiles != null && !profiles.isEmpty()) {
                // Profiles and packets are rendered by joining the string form of each element.
                String profilesStr = StringUtils.join(profiles, ", ");
                map.put(context.getString(R.string.param_profiles), profilesStr);
            }
            List<PacketType> packets = config.getPackets();
            if (packets != null && !packets.isEmpty()) {
                String packetsStr = StringUtils.join(packets, ", ");
                map.put(context.getString(R.string.param_packets), packetsStr);
            }
            // The nullable getter decides whether the entry is added, while the displayed text
            // comes from the boolean accessor.
            if (config.getShuffled() != null) {
                map.put(context.getString(R.string.param_shuffled),
                        String.valueOf(config.isShuffled()));
            }
            if (config.getName() != null) {
                map.put(context.getString(R.string.param_name), config.getName());
            }
            // Power saving entries are added only when the config carries that section. Each
            // numeric setting in it follows the same -1 rule, and an empty features list is
            // skipped.
            PowerSaving powerSaving = config.getPowerSaving();
            if (powerSaving != null) {
                List<PowerSavingFeature> features = powerSaving.getFeatures();
                if (features != null && !features.isEmpty()) {
                    String featuresStr = StringUtils.join(features, ", ");
                    map.put(context.getString(R.string.param_power_saving_features), featuresStr);
                }
                if (powerSaving.getMoveSuspendTimeout() != -1) {
                    map.put(context.getString(R.string.param_move_suspend_timeout),
                            String.valueOf(powerSaving.getMoveSuspendTimeout()));
                }
                if (powerSaving.getLightSensorThreshold() != -1) {
                    map.put(context.getString(R.string.param_light_sensor_threshold),
                            String.valueOf(powerSaving.getLightSensorThreshold()));
                }
                if (powerSaving.getLightSensorHysteresis() != -1) {
                    map.put(context.getString(R.string.param_light_sensor_hysteresis),
                            String.valueOf(powerSaving.getLightSensorHysteresis()));
                }
                if (powerSaving.getLightSensorSamplingInterval() != -1) {
                    map.put(context.getString(R.string.param_light_sensor_sampling_interval),
                            String.valueOf(powerSaving.getLightSensorSamplingInterval()));
                }
            }
        } else {
            map = Collections.emptyMap();
        }
        return map;
    }

    /**
     * Null and empty input both yield a new, empty, modifiable list. Otherwise ids follow the
     * collection's iteration order with duplicates kept, and every element must be non-null.
     */
    public static List<String> getUniqueIds(Collection<Config> configList) {
        List<String> uniqueIds;
        if (configList != null && !configList.isEmpty()) {
            uniqueIds = new ArrayList<>();
            for (Config config : configList) {
                uniqueIds.add(config.getUniqueId());
            }
        } else {
            uniqueIds = new ArrayList<>();
        }
        return uniqueIds;
    }
}
