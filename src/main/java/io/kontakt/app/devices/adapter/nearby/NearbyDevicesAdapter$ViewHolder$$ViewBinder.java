/*
 * Fills a device row holder's thirteen view fields from its layout and releases them again. bind
 * finds each required id under source and casts it when the field is typed more narrowly than
 * View. unbind nulls the same thirteen fields. The holder's constructor in NearbyDevicesAdapter
 * calls the binding before it touches any field, so bind has to finish first.
 */
package io.kontakt.app.devices.adapter.nearby;

import android.support.v4.widget.Space;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.kontakt.app.R;

public class NearbyDevicesAdapter$ViewHolder$$ViewBinder<T extends NearbyDevicesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sync_needed, "field 'syncNeededIcon'");
    // The three fields declared as plain View are assigned directly, with no cast.
    target.syncNeededIcon = view;
    view = finder.findRequiredView(source, R.id.fw_update_available, "field 'firmwareUpdateAvailableIcon'");
    target.firmwareUpdateAvailableIcon = view;
    view = finder.findRequiredView(source, R.id.space, "field 'verticalRectanglesSpace'");
    // castView converts the view to the field's declared type, here Space. If the layout has
    // another view type under this id, the failure comes at bind time rather than later in
    // getView.
    target.verticalRectanglesSpace = finder.castView(view, R.id.space, "field 'verticalRectanglesSpace'");
    view = finder.findRequiredView(source, R.id.device_model_image, "field 'deviceModelImage'");
    target.deviceModelImage = finder.castView(view, R.id.device_model_image, "field 'deviceModelImage'");
    view = finder.findRequiredView(source, R.id.device_profiles, "field 'deviceProfilesView'");
    target.deviceProfilesView = view;
    view = finder.findRequiredView(source, R.id.eddystone_profile, "field 'eddystoneProfile'");
    target.eddystoneProfile = finder.castView(view, R.id.eddystone_profile, "field 'eddystoneProfile'");
    view = finder.findRequiredView(source, R.id.ibeacon_profile, "field 'iBeaconProfile'");
    target.iBeaconProfile = finder.castView(view, R.id.ibeacon_profile, "field 'iBeaconProfile'");
    view = finder.findRequiredView(source, R.id.device_unique_id, "field 'uniqueIdField'");
    target.uniqueIdField = finder.castView(view, R.id.device_unique_id, "field 'uniqueIdField'");
    view = finder.findRequiredView(source, R.id.device_name, "field 'deviceNameField'");
    target.deviceNameField = finder.castView(view, R.id.device_name, "field 'deviceNameField'");
    view = finder.findRequiredView(source, R.id.shuffled_device_image, "field 'shuffledDeviceImage'");
    target.shuffledDeviceImage = finder.castView(view, R.id.shuffled_device_image, "field 'shuffledDeviceImage'");
    view = finder.findRequiredView(source, R.id.battery_power_level, "field 'batteryLevel'");
    target.batteryLevel = finder.castView(view, R.id.battery_power_level, "field 'batteryLevel'");
    view = finder.findRequiredView(source, R.id.device_rssi, "field 'deviceRssi'");
    target.deviceRssi = finder.castView(view, R.id.device_rssi, "field 'deviceRssi'");
    view = finder.findRequiredView(source, R.id.device_rssi_label, "field 'deviceRssiLabel'");
    target.deviceRssiLabel = finder.castView(view, R.id.device_rssi_label, "field 'deviceRssiLabel'");
  }

  /**
   * Nulling every field once the row is dropped lets its views be collected; any field left set
   * would keep them reachable through the holder.
   */
  @Override public void unbind(T target) {
    target.syncNeededIcon = null;
    target.firmwareUpdateAvailableIcon = null;
    target.verticalRectanglesSpace = null;
    target.deviceModelImage = null;
    target.deviceProfilesView = null;
    target.eddystoneProfile = null;
    target.iBeaconProfile = null;
    target.uniqueIdField = null;
    target.deviceNameField = null;
    target.shuffledDeviceImage = null;
    target.batteryLevel = null;
    target.deviceRssi = null;
    target.deviceRssiLabel = null;
  }
}
