/*
 * Declares the firmware update workflow: holding the target firmware, starting, stopping and
 * polling an update on a Bluetooth device, picking a scheduled firmware for a device, and storing
 * a device status setting.
 */
package io.kontakt.app.preview.domain.firmware;

import android.content.Context;

import com.kontakt.sdk.android.ble.dfu.FirmwareUpdateListener;
import com.kontakt.sdk.android.common.model.Firmware;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import java.util.List;

public interface FirmwareManager {

    Firmware getFirmware();

    void setFirmware(Firmware firmware);

    void startUpdate(Context context, RemoteBluetoothDevice device, FirmwareUpdateListener updateListener);

    void stopUpdate();

    boolean isUpdating();

    Firmware findScheduledFirmware(String deviceUniqueId, List<Firmware> firmwares);

    void putSetting(String key, String value);
}
