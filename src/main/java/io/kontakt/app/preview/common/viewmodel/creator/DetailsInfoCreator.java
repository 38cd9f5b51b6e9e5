/*
 * Builds the ordered list of view-model rows for one device detail section, with the section
 * chosen by a Type value. createItems hands off to one builder per section. Each builder reads the
 * SDK Device and its Config from the DeviceWrapper and calls small add helpers that each append
 * one item, so the list order is the order of the add calls. Editable string rows get a validator
 * from ValidatorsFactory chosen for that field, while read-only and toggle rows get an
 * always-valid one. Several rows appear only when DeviceUtilsWrapper reports a capability or when
 * the device model matches.
 */
package io.kontakt.app.preview.common.viewmodel.creator;

import android.content.Context;

import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.model.PacketType;
import com.kontakt.sdk.android.common.model.PowerSaving;
import com.kontakt.sdk.android.common.profile.DeviceProfile;

import io.kontakt.app.R;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.common.viewmodel.BooleanViewModelItem;
import io.kontakt.app.preview.common.viewmodel.DisabledStringViewModelItem;
import io.kontakt.app.preview.common.viewmodel.ItemType;
import io.kontakt.app.preview.common.viewmodel.PacketsViewModelItem;
import io.kontakt.app.preview.common.viewmodel.PowerSavingProViewModelItem;
import io.kontakt.app.preview.common.viewmodel.ProfileViewModelItem;
import io.kontakt.app.preview.common.viewmodel.RssiViewModelItem;
import io.kontakt.app.preview.common.viewmodel.SensorsViewModelItem;
import io.kontakt.app.preview.common.viewmodel.StringViewModelItem;
import io.kontakt.app.preview.common.viewmodel.TagsViewModelItem;
import io.kontakt.app.preview.common.viewmodel.TxPowerViewModelItem;
import io.kontakt.app.preview.domain.validation.TextValidator;
import io.kontakt.app.preview.domain.validation.ValidatorsFactory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * All members are static and the class keeps no state between calls.
 */
public final class DetailsInfoCreator {

    private static final EnumSet<PacketType> KONTAKT_PACKET_TYPES = EnumSet.of(PacketType.KONTAKT);
    /**
     * Models that may show the temperature offset row. The switch in addAdvertising lists the same
     * five models separately, so adding a model here does not add it there.
     */
    private static final EnumSet<Model> TEMPERATURE_MODELS = EnumSet.of(Model.BEACON_PRO, Model.TAG_BEACON, Model.SMART_BEACON_3, Model.HEAVY_DUTY_BEACON, Model.CARD_BEACON_2);

    /**
     * Each call builds a new list. All five Type values have a case, so the default branch is
     * reached only if Type gains a value without a matching case here.
     */
    public static List<BaseViewModelItem> createItems(Context context, DeviceWrapper deviceWrapper, Type detailType) {
        switch (detailType) {
            case READINGS:
                return createReadingsItems(deviceWrapper);
            case GENERAL:
                return createGeneralItems(context, deviceWrapper);
            case IBEACON:
                return createIBeaconItems(deviceWrapper);
            case EDDYSTONE:
                return createEddystoneItems(deviceWrapper);
            case FIRMWARE:
                return createFirmwareItems(deviceWrapper);
            default:
                throw new IllegalArgumentException("Not supported type");
        }
    }

    /**
     * Rows are added in this order: MAC, tags, Bluetooth name, advertising interval, TX power,
     * packets or profile, optional power saving, optional temperature offset, shuffling, alias.
     */
    private static List<BaseViewModelItem> createGeneralItems(Context context, DeviceWrapper device) {

        List<BaseViewModelItem> items = new ArrayList<>();
        Device rawDevice = device.getDevice();
        Config rawConfig = rawDevice.getConfig();

        String macAddress = rawDevice.getMac();
        // A device without a MAC shows the device__empty_mac string resource instead of null.
        addMacAddress(items, macAddress == null ? context.getString(R.string.device__empty_mac) : macAddress);
        addTags(items);
        addBluetoothName(items, rawConfig.getName());
        // The interval is passed as text, for example an interval of 350 becomes "350", and the
        // model decides which validator checks it.
        addAdvertising(items, String.valueOf(rawConfig.getInterval()), rawDevice.getModel());
        addTxPower(items, rawConfig.getTxPower(), device.getDevice().getModel());

        // Devices that support packets show their packet list with firmware and model; other
        // devices show only the first entry of getProfiles().
        if (DeviceUtilsWrapper.supportsPackets(device.getDevice())) {
            addPackets(items, rawConfig.getPackets(), rawDevice.getFirmware(), rawDevice.getModel());
        } else {
            addProfile(items, rawConfig.getProfiles().get(0));
        }

        addPowerSaving(items, rawDevice, rawConfig);

        Model model = rawDevice.getModel();
        // The offset row needs both the capability check and a model in TEMPERATURE_MODELS; either
        // one alone is not enough.
        if (DeviceUtilsWrapper.supportsTemperatureOffset(rawDevice) && TEMPERATURE_MODELS.contains(model)) {
            // Worked example: a stored offset of -5 is shown as "-5", a stored 127 is shown as
            // "0", and both are checked against -128..127 in addTemperatureOffset.
            int temperatureOffset = rawConfig.getTemperatureOffset();
            // 127 is shown as no offset
            addTemperatureOffset(items, temperatureOffset == 127 ? 0 : temperatureOffset);
        }

        addShuffling(items, rawConfig);

        String alias = rawDevice.getAlias();
        // A null alias becomes an empty string, so the alias row never gets null text.
        addAlias(items, alias == null ? "" : alias);
        return items;
    }

    private static List<BaseViewModelItem> createIBeaconItems(DeviceWrapper device) {
        List<BaseViewModelItem> items = new ArrayList<>();

        Device rawDevice = device.getDevice();
        String firmware = rawDevice.getFirmware();

        // iBeacon items are skipped for firmwares 2.8 and 2.9
        if ("2.8".equals(firmware) || "2.9".equals(firmware)) {
            // Returns the empty list before the config is read, so the iBeacon section has no rows
            // on these firmwares. The match is exact, so a firmware such as "2.8.1" is not
            // skipped.
            return items;
        }

        Config rawConfig = rawDevice.getConfig();

        // The proximity value is turned into text with toString and checked by the UUID validator.
        addProximity(items, rawConfig.getProximity().toString());
        addMajor(items, rawConfig.getMajor());
        addMinor(items, rawConfig.getMinor());

        // The 1 m RSSI row is added only for devices with extended settings.
        if (DeviceUtilsWrapper.supportsExtendedSettings(rawDevice)) {
            addRssi(items, rawConfig.getRssi1m(), RssiViewModelItem.Type.RSSI_1M);
        }
        return items;
    }

    private static List<BaseViewModelItem> createFirmwareItems(DeviceWrapper device) {
        List<BaseViewModelItem> items = new ArrayList<>();
        addFirmware(items, device.getDevice().getFirmware());
        return items;
    }

    private static List<BaseViewModelItem> createEddystoneItems(DeviceWrapper device) {
        List<BaseViewModelItem> items = new ArrayList<>();

        Device rawDevice = device.getDevice();
        Config rawConfig = rawDevice.getConfig();

        addNamespace(items, rawConfig.getNamespace());
        addInstanceId(items, rawConfig.getInstanceId());
        addUrl(items, rawConfig.getUrl());

        // Eddystone uses the 0 m RSSI list, while the iBeacon section uses the 1 m list.
        if (DeviceUtilsWrapper.supportsExtendedSettings(rawDevice)) {
            addRssi(items, rawConfig.getRssi0m(), RssiViewModelItem.Type.RSSI_0M);
        }
        return items;
    }

    private static List<BaseViewModelItem> createReadingsItems(DeviceWrapper device) {
        List<BaseViewModelItem> items = new ArrayList<>();

        // Only BEACON_PRO gets a sensors row; every other model gets an empty readings list.
        if (device.getDevice().getModel() == Model.BEACON_PRO) {
            addSensors(items, device);
        }

        return items;
    }

    /**
     * Firmware and MAC rows use DisabledStringViewModelItem with an always-valid validator, so
     * their text never fails validation.
     */
    private static void addFirmware(List<BaseViewModelItem> items, String value) {
        items.add(new DisabledStringViewModelItem(ItemType.FIRMWARE, R.string.dashboard_details_general_firmware, value, ValidatorsFactory.createAlwaysValidValidator()));
    }

    private static void addNamespace(List<BaseViewModelItem> items, String value) {
        items.add(new StringViewModelItem(ItemType.NAMESPACE, R.string.dashboard_details_general_namespace, value, ValidatorsFactory.createHexValidator(20)));
    }

    private static void addInstanceId(List<BaseViewModelItem> items, String value) {
        items.add(new StringViewModelItem(ItemType.INSTANCE, R.string.dashboard_details_general_instance_id, value, ValidatorsFactory.createHexValidator(12)));
    }

    private static void addUrl(List<BaseViewModelItem> items, String value) {
        items.add(new StringViewModelItem(ItemType.URL, R.string.dashboard_details_general_url, value, ValidatorsFactory.createEddystoneUrlValidator()));
    }

    private static void addProximity(List<BaseViewModelItem> items, String value) {
        items.add(new StringViewModelItem(ItemType.PROXIMITY, R.string.dashboard_details_ibeacon__encoded_proximity, value, ValidatorsFactory.createUuidValidator()));
    }

    private static void addMajor(List<BaseViewModelItem> items, int value) {
        // Major and minor are passed as text and checked against 0..65535, so a value such as
        // 70000 is rejected by the range validator.
        items.add(new StringViewModelItem(ItemType.MAJOR, R.string.dashboard_details_general_major,
                String.valueOf(value), ValidatorsFactory.createRangeValidator(0, 65535)));
    }

    private static void addMinor(List<BaseViewModelItem> items, int value) {
        items.add(new StringViewModelItem(ItemType.MINOR, R.string.dashboard_details_general_minor,
                String.valueOf(value), ValidatorsFactory.createRangeValidator(0, 65535)));
    }

    private static void addBluetoothName(List<BaseViewModelItem> items, String value) {
        // The name is trimmed before it is shown, so " beacon " appears as "beacon".
        items.add(new StringViewModelItem(ItemType.BLUETOOTH_NAME, R.string.dashboard_details_general_bluetooth_name, value.trim(),
                ValidatorsFactory.createMaxLengthValidator(17, "Name could not be empty or longer than 16 chars")));
    }

    private static void addAlias(List<BaseViewModelItem> items, String value) {
        items.add(new StringViewModelItem(ItemType.ALIAS, R.string.dashboard_details_general_alias, value, ValidatorsFactory.createAliasValidator(), false));
    }

    private static void addMacAddress(List<BaseViewModelItem> items, String value) {
        items.add(new DisabledStringViewModelItem(ItemType.MAC_ADDRESS, R.string.dashboard_details_general_mac_address, value, ValidatorsFactory.createAlwaysValidValidator()));
    }

    /**
     * The five models listed first get createIntervalValidator(100) and every other model gets
     * createIntervalValidator(20). For example, CARD_BEACON falls to the default branch while
     * CARD_BEACON_2 does not.
     */
    private static void addAdvertising(List<BaseViewModelItem> items, String value, Model model) {
        TextValidator validator;
        switch (model) {
            case BEACON_PRO:
            case TAG_BEACON:
            case SMART_BEACON_3:
            case HEAVY_DUTY_BEACON:
            case CARD_BEACON_2:
                validator = ValidatorsFactory.createIntervalValidator(100);
                break;
            default:
                validator = ValidatorsFactory.createIntervalValidator(20);
                break;
        }

        items.add(new StringViewModelItem(ItemType.ADVERTISING, R.string.dashboard_details_general_advertising, value, validator));
    }

    private static void addTxPower(List<BaseViewModelItem> items, int value, Model model) {
        items.add(new TxPowerViewModelItem(value, model));
    }

    private static void addProfile(List<BaseViewModelItem> items, DeviceProfile value) {
        items.add(new ProfileViewModelItem(value));
    }

    private static void addPackets(List<BaseViewModelItem> items, List<PacketType> value, String firmware, Model model) {
        items.add(new PacketsViewModelItem(value, firmware, model));
    }

    /**
     * Adds at most one row, and only for devices with extended settings: BEACON_PRO gets the whole
     * PowerSaving object, CARD_BEACON gets a boolean, and every other model gets no row.
     */
    private static void addPowerSaving(List<BaseViewModelItem> items, Device device, Config config) {
        if (DeviceUtilsWrapper.supportsExtendedSettings(device)) {
            PowerSaving ps = config.getPowerSaving();
            // Power saving counts as on only when a PowerSaving exists and has at least one
            // feature. A null object or an empty feature set both give false.
            boolean deviceSaves = ps != null && !ps.getFeatures().isEmpty();

            switch (device.getModel()) {
                case BEACON_PRO:
                    items.add(new PowerSavingProViewModelItem(ps));
                    break;
                case CARD_BEACON:
                    items.add(new BooleanViewModelItem(ItemType.POWER_SAVING, R.string.dashboard_details_general_power_saving, deviceSaves, ValidatorsFactory.createAlwaysValidValidator()));
                    break;
            }
        }
    }

    private static void addShuffling(List<BaseViewModelItem> items, Config config) {
        // The shuffling row is added for every device and shows the current isShuffled() state.
        items.add(new BooleanViewModelItem(ItemType.SHUFFLING, R.string.dashboard_details_general_shuffling, config.isShuffled(), ValidatorsFactory.createAlwaysValidValidator()));
    }

    private static void addSensors(List<BaseViewModelItem> items, DeviceWrapper device) {
        items.add(new SensorsViewModelItem(device));
    }

    private static void addTags(List<BaseViewModelItem> items) {
        items.add(new TagsViewModelItem());
    }

    private static void addRssi(List<BaseViewModelItem> items, List<Integer> rssi, RssiViewModelItem.Type type) {
        items.add(new RssiViewModelItem(type, rssi));
    }

    private static void addTemperatureOffset(List<BaseViewModelItem> items, int offset) {
        TextValidator validator = ValidatorsFactory.createRangeValidator(-128, 127);
        items.add(new StringViewModelItem(ItemType.TEMPERATURE_OFFSET, R.string.dashboard_details_general_temperature_offset, String.valueOf(offset), validator));
    }

    /**
     * Names the detail sections that createItems can build.
     */
    public enum Type {
        READINGS, GENERAL, IBEACON, EDDYSTONE, FIRMWARE
    }
}
