// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.common.profile;

import android.os.Parcelable;

import com.kontakt.sdk.android.common.Proximity;
import com.kontakt.sdk.android.common.model.Model;

/**
 * What one scan of a device in range shows through one of its profiles.
 */
public interface RemoteBluetoothDevice extends Parcelable {

    String getUniqueId();

    String getAddress();

    String getName();

    int getRssi();

    int getBatteryPower();

    int getTxPower();

    double getDistance();

    long getTimestamp();

    Proximity getProximity();

    String getFirmwareVersion();

    Model getModel();

    DeviceProfile getProfile();

    boolean isShuffled();

    void setPassword(byte[] password);

    byte[] getPassword();
}
