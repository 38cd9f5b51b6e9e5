/*
 * Turns edited view-model items into a Config and, on request, turns a Config into a device-ready
 * secure one through the cloud API. createConfig runs on the caller's thread: it first locates the
 * shuffling item, then maps every item with a non-null summary onto a Config.Builder by item type.
 * prepareSecureConfig queues a job on a single-thread executor. That job creates the config in the
 * cloud for the device, fetches its secure request, merges it in and hands the result to the
 * callback on the worker thread. A failure at any step ends the job after a single error callback.
 */
package io.kontakt.app.preview.domain.config;

import android.util.Log;

import com.kontakt.sdk.android.cloud.exception.KontaktCloudException;
import com.kontakt.sdk.android.cloud.response.paginated.Configs;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.DeviceType;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.model.PowerSaving;
import com.kontakt.sdk.android.common.model.PowerSavingFeature;
import com.kontakt.sdk.android.common.profile.DeviceProfile;

import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.common.utils.PacketTypeUtils;
import io.kontakt.app.preview.beacon.model.DetailsState;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.common.viewmodel.BooleanViewModelItem;
import io.kontakt.app.preview.common.viewmodel.ItemType;
import io.kontakt.app.preview.common.viewmodel.PowerSavingProViewModelItem;
import io.kontakt.app.preview.common.viewmodel.RssiViewModelItem;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigCreatorImpl implements ConfigCreator {

    private final static String TAG = ConfigCreatorImpl.class.getSimpleName();

    private ApiClient apiClient;
    /**
     * Single worker thread, so queued secure-config jobs run one at a time in submission order.
     */
    private ExecutorService executor;

    public ConfigCreatorImpl(final ApiClient apiClient) {
        this.apiClient = apiClient;
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public Config createConfig(final Model deviceModel,
                               boolean arbitraryShuffling,
                               List<BaseViewModelItem> configuration) {

        final Config.Builder builder = new Config.Builder();
        BooleanViewModelItem shuffling = null;

        // The shuffling item is found in a first pass because PROXIMITY and NAMESPACE items depend
        // on its value and may appear before it in the list.
        for (BaseViewModelItem item : configuration) {
            if (ItemType.SHUFFLING == item.getType()) {
                shuffling = (BooleanViewModelItem) item;
                break;
            }
        }

        // A list without any SHUFFLING item is rejected with IllegalStateException instead of
        // producing a partial config.
        if (shuffling == null) {
            throw new IllegalStateException("Shuffling item not present");
        }

        for (final BaseViewModelItem viewModelItem : configuration) {

            // Items whose summary is null are skipped entirely, including power-saving and RSSI
            // items that carry their data in getValue rather than in the summary.
            final String summary = viewModelItem.getSummary();
            if (summary != null) {
                switch (viewModelItem.getType()) {
                    case BLUETOOTH_NAME:
                        builder.name(summary);
                        break;

                    case ADVERTISING:
                        // Numeric summaries go through Integer.parseInt, so text such as "350"
                        // becomes 350, while non-numeric text throws NumberFormatException out of
                        // createConfig.
                        builder.interval(Integer.parseInt(summary));
                        break;

                    case TX_POWER:
                        builder.txPower(Integer.parseInt(summary));
                        break;

                    case PROFILE:
                        // The summary must equal a DeviceProfile constant name exactly, otherwise
                        // valueOf throws IllegalArgumentException; the result is a one-element
                        // profile list.
                        builder.profiles(Collections.singletonList(DeviceProfile.valueOf(summary)));
                        break;

                    case PACKETS:
                        builder.packets(PacketTypeUtils.parsePacketTypes(summary));
                        break;

                    case SHUFFLING:
                        // The flag comes from the shuffling item's value, not from its summary
                        // text.
                        builder.shuffled(shuffling.getValue());
                        break;

                    case PROXIMITY:
                        applyProximity(builder, summary, (boolean) shuffling.getValue(), arbitraryShuffling);
                        break;

                    case MAJOR:
                        builder.major(Integer.parseInt(summary));
                        break;

                    case MINOR:
                        builder.minor(Integer.parseInt(summary));
                        break;

                    case NAMESPACE:
                        applyNamespace(builder, summary, (boolean) shuffling.getValue(), arbitraryShuffling);
                        break;

                    case INSTANCE:
                        builder.instanceId(summary);
                        break;

                    case URL:
                        builder.url(summary);
                        break;

                    case POWER_SAVING:
                        // These casts assume items of this type are instances of the matching
                        // subclass; any other class throws ClassCastException.
                        applyPowerSaving(builder, (BooleanViewModelItem) viewModelItem);
                        break;

                    case POWER_SAVING_PRO:
                        applyPowerSavingPro(builder, (PowerSavingProViewModelItem) viewModelItem);
                        break;

                    case RSSI_0M:
                        // The item type is translated into the RSSI distance, so applyRssi knows
                        // which builder list to fill.
                        applyRssi(builder, (RssiViewModelItem) viewModelItem, RssiViewModelItem.Type.RSSI_0M);
                        break;

                    case RSSI_1M:
                        applyRssi(builder, (RssiViewModelItem) viewModelItem, RssiViewModelItem.Type.RSSI_1M);
                        break;

                    case TEMPERATURE_OFFSET:
                        builder.temperatureOffset(Integer.parseInt(summary));
                        break;

                    // Item types without a mapping contribute nothing to the config.
                    default:
                        break;
                }
            }
        }

        return builder.build();
    }

    /**
     * Passes the item's RSSI list unchanged to the builder slot chosen by type; a null item leaves
     * the builder as it is.
     */
    private void applyRssi(final Config.Builder builder, final RssiViewModelItem viewModelItem,
                           final RssiViewModelItem.Type type) {
        if (viewModelItem != null) {
            final List<Integer> rssiList = viewModelItem.getValue();
            switch (type) {
                case RSSI_0M:
                    builder.rssi0m(rssiList);
                    break;
                case RSSI_1M:
                    builder.rssi1m(rssiList);
                    break;
            }
        }
    }

    private void applyPowerSaving(Config.Builder builder, BooleanViewModelItem item) {
        if (item != null) {
            // Enabled power saving becomes a single MOTION_DETECTION feature, while disabled
            // becomes an explicitly empty feature list rather than no power-saving setting.
            final PowerSaving powerSaving = item.getValue() ?
                    new PowerSaving.Builder().features(Collections.singletonList(PowerSavingFeature.MOTION_DETECTION)).build() :
                    new PowerSaving.Builder().features(Collections.<PowerSavingFeature>emptyList()).build();

            builder.powerSaving(powerSaving);
        }
    }

    private void applyPowerSavingPro(Config.Builder builder, PowerSavingProViewModelItem item) {
        // The pro item already holds a complete PowerSaving value, which is applied only when
        // present.
        if (item != null && item.getValue() != null) {
            builder.powerSaving(item.getValue());
        }
    }

    // The proximity UUID is only set while shuffling is off.
    private void applyProximity(Config.Builder builder, String summary,
                                boolean shuffling, boolean arbitraryShuffling) {

        // One check covers each value of arbitraryShuffling, so the result depends only on
        // shuffling: shuffling=false parses the summary with UUID.fromString, which throws on
        // malformed text, and shuffling=true leaves the proximity unset.
        if (arbitraryShuffling && !shuffling) {
            builder.proximity(UUID.fromString(summary));
        }

        if (!arbitraryShuffling && !shuffling) {
            builder.proximity(UUID.fromString(summary));
        }
    }

    // The namespace is only set while shuffling is off.
    private void applyNamespace(Config.Builder builder, String summary,
                                boolean shuffling, boolean arbitraryShuffling) {

        // As with proximity, only the shuffling flag decides; the summary is passed on as text.
        if (arbitraryShuffling && !shuffling) {
            builder.namespace(summary);
        }

        if (!arbitraryShuffling && !shuffling) {
            builder.namespace(summary);
        }
    }

    @Override
    public void prepareSecureConfig(String deviceUniqueId,
                                    Config config, SecureConfigAvailableCallback callback) {
        // The job captures its arguments so this call returns at once; results arrive later on the
        // executor thread.
        final InternalSecureConfigCreator configCreator = new InternalSecureConfigCreator(deviceUniqueId, config, callback);
        executor.submit(configCreator);
    }

    /**
     * One-shot job for a single device; each prepareSecureConfig call gets a new instance whose
     * fields are not changed after construction.
     */
    private class InternalSecureConfigCreator implements Runnable {

        private String deviceUniqueId;
        private Config config;
        private SecureConfigAvailableCallback callback;

        public InternalSecureConfigCreator(String deviceUniqueId, Config config,
                                           SecureConfigAvailableCallback callback) {
            this.deviceUniqueId = deviceUniqueId;
            this.config = config;
            this.callback = callback;
        }

        @Override
        public void run() {

            // This resolves to the inner no-argument method below, which creates the config in the
            // cloud, not to the outer createConfig.
            final Config createdConfig = createConfig();

            // A null result means an error has already been reported, so the job ends without a
            // second callback.
            if (createdConfig == null) {
                return;
            }

            final Config secureRequest = fetchSecureConfig();

            if (secureRequest == null) {
                return;
            }

            // With no callback the secure request is not merged and the result is dropped.
            if (callback != null) {
                createdConfig
                        .applySecureRequest(secureRequest.getSecureRequest());
                // The cloud-created config, not the caller's original, is handed back, now
                // carrying the secure request.
                callback.onConfigReady(createdConfig);
            }
        }

        private Config createConfig() {

            Config result = null;
            try {
                // Blocking call made on the worker thread, creating the config for this one device
                // with type BEACON.
                final Config[] createdConfigs = apiClient.getCloud()
                        .configs()
                        .create(config)
                        .forDevices(deviceUniqueId)
                        .withType(DeviceType.BEACON)
                        .execute();

                // Only the first returned config is used; an empty array counts as a failure with
                // no exception to pass on.
                if (createdConfigs.length > 0) {
                    result = createdConfigs[0];
                } else {
                    notifyError(null);
                }

            } catch (IOException e) {
                // I/O failures are reported with a null exception, while cloud errors pass their
                // exception to the callback.
                notifyError(null);
                Log.e(TAG, "Message - " + e.getMessage());
            } catch (KontaktCloudException e) {
                notifyError(e);
                Log.e(TAG, "Message - " + e.getMessage());
            }

            return result;
        }

        private Config fetchSecureConfig() {

            Config result = null;
            try {
                // Runs only after the create step returned a config, and looks up the secure
                // config by the same device unique id.
                final Configs configs = apiClient.getCloud()
                        .configs()
                        .secure()
                        .withIds(deviceUniqueId)
                        .execute();

                final List<Config> secureConfigs = configs.getContent();

                if (!secureConfigs.isEmpty()) {
                    // Only the first secure config is used; an empty list is reported as a failure
                    // with no exception.
                    result = secureConfigs.get(0);
                } else {
                    notifyError(null);
                }

            } catch (IOException e) {
                notifyError(null);
                Log.e(TAG, "Message - " + e.getMessage());
            } catch (KontaktCloudException e) {
                notifyError(e);
                Log.e(TAG, "Message - " + e.getMessage());
            }

            return result;
        }

        /**
         * Every failure maps to PREPARING_CONFIGURATION_ERROR; a null exception means an I/O
         * failure or an empty response.
         */
        private void notifyError(KontaktCloudException e) {
            if (callback != null) {
                callback.onSecureConfigError(DetailsState.PREPARING_CONFIGURATION_ERROR, e);
            }
        }
    }

}
