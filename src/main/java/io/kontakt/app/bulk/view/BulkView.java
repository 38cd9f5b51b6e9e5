/*
 * Contract between the bulk configuration presenter and its screen: progress, snackbar messages,
 * the device list with per-device accept statuses, and show or hide calls for each placeholder
 * panel the screen can display.
 */
package io.kontakt.app.bulk.view;

import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.bulk.model.BulkDevice;
import io.kontakt.app.bulk.model.DeviceAcceptStatus;
import io.kontakt.app.common.KontaktPair;
import io.kontakt.app.common.PermissionChecker;

import java.util.List;

public interface BulkView {

    void showMessage(int messageId);

    void showProgress();

    void hideProgress();

    void addDevice(BulkDevice device);

    /**
     * Each pair links a scanned device to its accept status. The implementation ignores a null
     * list.
     */
    void updateDevices(List<KontaktPair<RemoteBluetoothDevice, DeviceAcceptStatus>> statuses);

    void removeDevice(BulkDevice device);

    void clearDevices();

    void refreshState();

    void setBluetoothDisabled(boolean disabled);

    void setNothingToConfigureVisible(boolean visible);

    void setActionButtonEnabled(boolean enabled);

    void requestPermission(PermissionChecker.Type type, PermissionChecker.Callback callback);

    void setTitleRes(int titleRes);

    void showLookingForDevices();

    void showInactiveSubscription();

    void hideDisabledBluetooth();

    void hideLookingForDevices();

    void hideInactiveSubscription();

    void hideStartBulkConfig();

    void hideNothingToConfigure();
}
