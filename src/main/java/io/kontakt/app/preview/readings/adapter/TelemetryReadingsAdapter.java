/*
 * Keeps a list of labelled readings for a RecyclerView, built from TelemetryReadings snapshots.
 * Each updateReadings call first drops filler entries. It then adds a reading the first time its
 * type appears, or overwrites the value afterwards, pads the list to an even count with one blank
 * filler, and redraws. Readings missing from a later snapshot keep their last value. Binding shows
 * text for most entries and an orientation icon, via DevicePositionIconResolver, for the
 * accelerometer entry.
 */
package io.kontakt.app.preview.readings.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kontakt.sdk.android.common.util.SDKOptional;

import io.kontakt.app.R;
import io.kontakt.app.preview.readings.acceleration.DevicePosition;
import io.kontakt.app.preview.readings.acceleration.DevicePositionIconResolver;
import io.kontakt.app.preview.readings.model.TelemetryReadings;

import java.util.ArrayList;
import java.util.List;

public class TelemetryReadingsAdapter extends RecyclerView.Adapter<TelemetryReadingsAdapter.ViewHolder> {
    private final String uniqueIdLabel;
    private final String rssiLabel;
    private final String batteryLabel;
    private final String accelerometerLabel;
    private final String sensitivityLabel;
    private final String temperatureLabel;
    private final String humidityLabel;
    private final String deviceTimeLabel;
    private final String lightSensorLabel;
    private final String lastDoubleTapLabel;
    private final String lastThresholdLabel;
    private final String lastSingleClickLabel;
    private final String singleClickCountLabel;
    private final String uptimeLabel;
    private final String systemLoadLabel;
    private final String bleScansLabel;
    private final String wifiScansLabel;
    private final String bleDevicesLabel;
    private final String bleChannelLabel;
    private final DevicePositionIconResolver iconResolver;

    /**
     * Every label string and the icon resolver are created once here, and later updates reuse
     * them.
     */
    public TelemetryReadingsAdapter(Context context) {
        uniqueIdLabel = context.getString(R.string.readings_label_unique_id);
        rssiLabel = context.getString(R.string.readings_label_rssi);
        batteryLabel = context.getString(R.string.readings_label_battery);
        accelerometerLabel = context.getString(R.string.readings_label_accelerometer);
        sensitivityLabel = context.getString(R.string.readings_label_sensitivity);
        temperatureLabel = context.getString(R.string.readings_label_temperature);
        humidityLabel = context.getString(R.string.readings_label_humidity);
        deviceTimeLabel = context.getString(R.string.readings_label_device_time);
        lightSensorLabel = context.getString(R.string.readings_label_light);
        lastDoubleTapLabel = context.getString(R.string.readings_label_last_double_tap);
        lastThresholdLabel = context.getString(R.string.readings_label_last_threshold);
        lastSingleClickLabel = context.getString(R.string.readings_label_last_single_click);
        singleClickCountLabel = context.getString(R.string.readings_label_single_click_count);
        uptimeLabel = context.getString(R.string.readings_label_uptime);
        systemLoadLabel = context.getString(R.string.readings_label_system_load);
        bleScansLabel = context.getString(R.string.readings_label_ble_scans);
        wifiScansLabel = context.getString(R.string.readings_label_wifi_scans);
        bleDevicesLabel = context.getString(R.string.readings_label_ble_devices);
        bleChannelLabel = context.getString(R.string.readings_label_ble_channel);
        iconResolver = new DevicePositionIconResolver(context);
    }

    /**
     * Insertion order is display order. Each update replaces this list with a filtered copy before
     * adding to it.
     */
    private List<ReadingItem> items = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself, while parent
        // still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.readings_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list changes only inside updateReadings, which ends with notifyDataSetChanged, so
        // positions match the current list.
        ReadingItem readingItem = items.get(position);
        holder.readingName.setText(readingItem.label);
        String value = readingItem.value;

        // Both branches set both visibilities because holders are recycled: a holder that last
        // showed an icon must hide it when rebound to a text reading. Filler entries take this
        // branch and show empty text.
        if (readingItem.type != ReadingType.ACCELEROMETER) {
            holder.readingValue.setText(value);
            holder.readingValue.setVisibility(View.VISIBLE);
            holder.readingImage.setVisibility(View.GONE);
        } else {
            // valueOf needs the value to equal a DevicePosition constant name exactly, such as
            // "HORIZONTAL". Any other string throws IllegalArgumentException, and null throws
            // NullPointerException.
            DevicePosition target = DevicePosition.valueOf(value);
            iconResolver.applyPosition(holder.readingImage, target);
            holder.readingImage.setVisibility(View.VISIBLE);
            holder.readingValue.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the filler, so after any update it is even.
        return items.size();
    }

    /**
     * A null snapshot is ignored, with no redraw.
     */
    public void updateReadings(TelemetryReadings telemetryReadings) {
        if (telemetryReadings == null) {
            return;
        }
        // Fillers are removed first so that a new reading is appended after the real entries
        // rather than after an old filler. For example, with three readings plus a filler, a new
        // temperature drops the filler and becomes the fourth entry, and no padding is added.
        this.items = withoutEmptyItems();
        // Readings are checked in a fixed order. That order decides placement only for types seen
        // for the first time, since existing entries keep their slot.
        SDKOptional<String> uniqueId = telemetryReadings.getUniqueId();
        if (uniqueId.isPresent()) {
            addOrUpdateReading(ReadingType.UNIQUE_ID, uniqueIdLabel, uniqueId.get());
        }
        SDKOptional<String> rssi = telemetryReadings.getRssi();
        if (rssi.isPresent()) {
            addOrUpdateReading(ReadingType.RSSI, rssiLabel, rssi.get());
        }
        SDKOptional<String> batteryPower = telemetryReadings.getBatteryPower();
        if (batteryPower.isPresent()) {
            addOrUpdateReading(ReadingType.BATTERY, batteryLabel, batteryPower.get());
        }
        SDKOptional<String> devicePosition = telemetryReadings.getDevicePosition();
        if (devicePosition.isPresent()) {
            addOrUpdateReading(ReadingType.ACCELEROMETER, accelerometerLabel, devicePosition.get());
        }
        SDKOptional<String> sensitivity = telemetryReadings.getSensitivity();
        if (sensitivity.isPresent()) {
            addOrUpdateReading(ReadingType.SENSITIVITY, sensitivityLabel, sensitivity.get());
        }
        SDKOptional<String> temperature = telemetryReadings.getTemperature();
        if (temperature.isPresent()) {
            addOrUpdateReading(ReadingType.TEMPERATURE, temperatureLabel, temperature.get());
        }
        SDKOptional<String> humidity = telemetryReadings.getHumidity();
        if (humidity.isPresent()) {
            addOrUpdateReading(ReadingType.HUMIDITY, humidityLabel, humidity.get());
        }
        SDKOptional<String> timestamp = telemetryReadings.getTimestamp();
        if (timestamp.isPresent()) {
            addOrUpdateReading(ReadingType.DEVICE_TIME, deviceTimeLabel, timestamp.get());
        }
        SDKOptional<String> lightSensor = telemetryReadings.getLightSensor();
        if (lightSensor.isPresent()) {
            addOrUpdateReading(ReadingType.LIGHT_SENSOR, lightSensorLabel, lightSensor.get());
        }
        SDKOptional<String> lastDoubleTap = telemetryReadings.getLastDoubleTap();
        if (lastDoubleTap.isPresent()) {
            addOrUpdateReading(ReadingType.LAST_DOUBLE_TAP, lastDoubleTapLabel, lastDoubleTap.get());
        }
        SDKOptional<String> lastThreshold = telemetryReadings.getLastThreshold();
        if (lastThreshold.isPresent()) {
            addOrUpdateReading(ReadingType.LAST_THRESHOLD, lastThresholdLabel, lastThreshold.get());
        }
        SDKOptional<String> lastSingleClick = telemetryReadings.getLastSingleClick();
        if (lastSingleClick.isPresent()) {
            addOrUpdateReading(ReadingType.LAST_SINGLE_CLICK, lastSingleClickLabel, lastSingleClick.get());
        }
        SDKOptional<String> singleClickCount = telemetryReadings.getSingleClickCount();
        if (singleClickCount.isPresent()) {
            addOrUpdateReading(ReadingType.SINGLE_CLICK_COUNT, singleClickCountLabel, singleClickCount.get());
        }
        SDKOptional<String> uptime = telemetryReadings.getUptime();
        if (uptime.isPresent()) {
            addOrUpdateReading(ReadingType.UPTIME, uptimeLabel, uptime.get());
        }
        SDKOptional<String> systemLoad = telemetryReadings.getSystemLoad();
        if (systemLoad.isPresent()) {
            addOrUpdateReading(ReadingType.SYSTEM_LOAD, systemLoadLabel, systemLoad.get());
        }
        SDKOptional<String> bleScans = telemetryReadings.getBleScans();
        if (bleScans.isPresent()) {
            addOrUpdateReading(ReadingType.BLE_SCANS, bleScansLabel, bleScans.get());
        }
        SDKOptional<String> wifiScans = telemetryReadings.getWifiScans();
        if (wifiScans.isPresent()) {
            addOrUpdateReading(ReadingType.WIFI_SCANS, wifiScansLabel, wifiScans.get());
        }
        SDKOptional<String> bleDevices = telemetryReadings.getBleDevices();
        if (bleDevices.isPresent()) {
            addOrUpdateReading(ReadingType.BLE_DEVICES, bleDevicesLabel, bleDevices.get());
        }
        SDKOptional<String> bleChannel = telemetryReadings.getBleChannel();
        if (bleChannel.isPresent()) {
            addOrUpdateReading(ReadingType.BLE_CHANNEL, bleChannelLabel, bleChannel.get());
        }
        // This runs after all additions so the size it checks is final.
        padToEvenCount();
        // A full refresh is used because one call can both change existing entries and append new
        // ones.
        notifyDataSetChanged();

    }

    private List<ReadingItem> withoutEmptyItems() {
        List<ReadingItem> newItems = new ArrayList<>();
        for (ReadingItem item : items) {
            if (item.type != ReadingType.EMPTY) {
                newItems.add(item);
            }
        }
        return newItems;
    }

    private void padToEvenCount() {
        // At most one filler exists after an update: fillers were stripped on entry, and one is
        // added only for an odd count.
        if (items.size() % 2 != 0) {
            ReadingItem emptyItem = new ReadingItem(ReadingType.EMPTY, "", "");
            items.add(emptyItem);
        }
    }

    /**
     * Keeps one entry per type. The label is fixed at first insertion, and later calls change only
     * the value, in place, so the entry keeps its position.
     */
    private void addOrUpdateReading(ReadingType readingType, String label, String value) {
        ReadingItem readingItem = findReading(readingType);
        if (readingItem == null) {
            readingItem = new ReadingItem(readingType, label, value);
            items.add(readingItem);
        } else {
            readingItem.value = value;
        }
    }

    private ReadingItem findReading(ReadingType readingType) {
        // A linear scan that returns the first match. Null means the type is not in the list yet.
        for (ReadingItem item : items) {
            if (item.type == readingType) {
                return item;
            }
        }
        return null;
    }

    /**
     * EMPTY marks the blank padding filler, and every other constant stands for one kind of
     * reading.
     */
    private enum ReadingType {
        UNIQUE_ID, RSSI, BATTERY, ACCELEROMETER, SENSITIVITY, TEMPERATURE, HUMIDITY,
        DEVICE_TIME, LIGHT_SENSOR, LAST_DOUBLE_TAP, LAST_THRESHOLD, LAST_SINGLE_CLICK,
        SINGLE_CLICK_COUNT, UPTIME, SYSTEM_LOAD, BLE_SCANS, WIFI_SCANS, BLE_DEVICES,
        BLE_CHANNEL, EMPTY
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.reading_name)
        TextView readingName;
        @Bind(R.id.reading_value)
        TextView readingValue;
        @Bind(R.id.reading_image)
        ImageView readingImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * type and label are final, and value is mutable so updates can overwrite it without replacing
     * the entry.
     */
    private class ReadingItem {
        final ReadingType type;
        final String label;
        String value;

        ReadingItem(ReadingType type, String label, String value) {
            this.type = type;
            this.label = label;
            this.value = value;
        }
    }
}
