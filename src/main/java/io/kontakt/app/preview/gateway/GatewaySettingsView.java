/*
 * Lists the operations GatewaySettingsPresenter uses to update the gateway settings screen: header
 * text and busy state, form enablement, device details and networks, snackbars, a dialog and
 * permission requests. Message and action arguments are string resource ids, except in
 * showHeaderText, which takes the text itself.
 */
package io.kontakt.app.preview.gateway;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.kontakt.sdk.android.common.model.Network;

import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.mvp.MvpView;

import java.util.List;

public interface GatewaySettingsView extends MvpView {
    void showHeaderTitle(
            @StringRes int title
    );

    void showFormattedHeader(
            @StringRes int messageRes,
            int errorCode
    );

    /**
     * action runs when the snackbar's button is tapped and may be null. backgroundResId is a
     * resource id for the snackbar background.
     */
    void showSnackbar(
            @StringRes int messageResId,
            @StringRes int actionResId,
            int backgroundResId,
            Runnable action
    );

    void requestPermission(
            PermissionChecker.Type permissionType,
            PermissionChecker.Callback callback
    );

    void setDeviceDetails(DeviceWrapper deviceWrapper);

    void showHeaderText(String errorMessage);

    void setNetworks(List<Network> networks);

    void setConfigurationEnabled(boolean enabled);

    void showNetworkList();

    void showHeaderMessage(@StringRes int messageRes);

    void showMessageDialog(@StringRes int messageRes, @DrawableRes int imageResId);

    /**
     * true marks the header as busy and false clears it.
     */
    void setHeaderEnabled(boolean enable);

    void showToast(@StringRes int messageResId);
}
