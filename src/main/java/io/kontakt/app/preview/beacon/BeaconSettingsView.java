/*
 * Contract the beacon settings screen offers its presenter. The presenter pushes device details,
 * header state, progress, firmware availability, banners and dialogs through these methods. It
 * reads back the edited items, list readiness and a Context. BeaconSettingsFragment posts most of
 * the push methods to the main thread, while getAllItems, clearLists, isListReady and
 * updateDeviceHeader act at once.
 */
package io.kontakt.app.preview.beacon;

import android.content.Context;

import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.mvp.MvpView;
import io.kontakt.app.preview.beacon.model.DetailsState;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.common.viewmodel.ItemType;

import java.util.List;

public interface BeaconSettingsView extends MvpView {

    void showDetails(DeviceWrapper deviceWrapper, boolean animate);

    void updateDeviceHeader(DeviceWrapper deviceWrapper);

    void setProgressVisible(boolean visible);

    void showStateMessage(DetailsState state);

    void showUpdateProgress(int progress);

    void showUpdateError(int errorMessage);

    void setApplyButtonVisible(boolean visible);

    void setOptionsMenuVisible(boolean visible);

    /**
     * In BeaconSettingsFragment, a null runnable makes the action release the presenter and
     * restart the activity instead.
     */
    void showSnackbar(int errorRes, int actionRes, int colorRes, Runnable runnable);

    List<BaseViewModelItem> getAllItems();

    void clearLists();

    void setControlsEnabled(boolean visible);

    boolean isListReady();

    /**
     * BeaconSettingsFragment treats the boolean as the animate flag and the list as the item types
     * to hide.
     */
    void updateItems(List<ItemType> itemType, boolean visible);

    void setFirmwareUpdateAvailable(boolean enable, String newVersion);

    void showMessageDialog();

    void requestPermission(PermissionChecker.Type permissionType, PermissionChecker.Callback callback);

    void notifyDelegateCode(int code);

    void startOperation();

    void showBannerMessage(int titleRes, int colorRes);

    void showInfoDialog(int titleRes, int messageRes, int iconRes);

    void setActivityResult(int result);

    Context getHostContext();
}
