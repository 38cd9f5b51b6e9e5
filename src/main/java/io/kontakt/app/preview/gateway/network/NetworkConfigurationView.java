/*
 * Hosts a paged gateway setup form inside a ViewFlipper, with device details, a list of network
 * rows, and Wi-Fi login and password inputs. The configure button and a tap on a network row each
 * advance one page. Tapping a row also makes it the only checked row and shows the credential
 * inputs its security needs. setNetworks fills the list, getSelectedNetwork reads the choice back,
 * and setEnabled toggles every input together.
 */
package io.kontakt.app.preview.gateway.network;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kontakt.sdk.android.common.model.Network;

import io.kontakt.app.R;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.ui.views.entry.DetailsEntryHorizontal;

import java.util.List;

public class NetworkConfigurationView extends FrameLayout {

    @Bind(R.id.save_configuration_button)
    Button saveConfigurationButton;

    @Bind(R.id.wi_fi_password_input)
    EditText wifiPasswordInput;

    @Bind(R.id.wi_fi_login_input)
    EditText wifiLoginInput;

    @Bind(R.id.wi_fi_password_layout)
    TextInputLayout wifiPasswordLayout;

    @Bind(R.id.input_login_layout)
    TextInputLayout wifiLoginLayout;

    @Bind(R.id.gateway_configuration_pages)
    ViewFlipper viewFlipper;

    @Bind(R.id.ssid_list)
    LinearLayout ssidList;

    /**
     * setEnabled casts each child to DetailsEntryHorizontal, so this layout must hold only such
     * children.
     */
    @Bind(R.id.gateway_details_fields)
    LinearLayout fieldsLayout;

    @Bind(R.id.boot_time)
    DetailsEntryHorizontal bootTimeField;

    @Bind(R.id.scanned)
    DetailsEntryHorizontal scannedField;

    @Bind(R.id.firmware)
    DetailsEntryHorizontal firmwareField;

    @Bind(R.id.configure_wifi_button)
    Button configureWiFiButton;

    public NetworkConfigurationView(Context context) {
        super(context);
        init(context);
    }

    public NetworkConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetworkConfigurationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binding must follow inflation and come before resetDetails, which writes to the bound
     * fields; every constructor goes through here.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gateway_network_configuration_input, this);
        ButterKnife.bind(this);

        resetDetails();
    }

    /**
     * Shows "-" as a placeholder value for each detail until real data is set.
     */
    private void resetDetails() {
        bootTimeField.setKeyAndValue(getContext().getString(R.string.boot_time), "-");
        scannedField.setKeyAndValue(getContext().getString(R.string.scanned_networks), "-");
        firmwareField.setKeyAndValue(getContext().getString(R.string.firmware_version), "-");
    }

    /**
     * Only the firmware value is filled in; boot time and scanned networks keep their placeholder.
     */
    public void setDetails(DeviceWrapper deviceWrapper) {
        firmwareField.setValue(deviceWrapper.getDevice().getFirmware());
    }

    /**
     * Rows are appended to whatever the list already holds; a null or empty list adds nothing.
     */
    public void setNetworks(List<Network> networks) {
        if (networks != null && !networks.isEmpty()) {
            for (Network network : networks) {
                NetworkEntry entry = new NetworkEntry(getContext());
                entry.setNetwork(network);
                entry.setOnClickListener(entryClickListener);
                ssidList.addView(entry);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        saveConfigurationButton.setEnabled(enabled);
        wifiLoginInput.setEnabled(enabled);
        wifiLoginLayout.setEnabled(enabled);
        wifiPasswordLayout.setEnabled(enabled);
        wifiPasswordInput.setEnabled(enabled);
        configureWiFiButton.setEnabled(enabled);

        for (int i = 0; i < fieldsLayout.getChildCount(); i++) {
            DetailsEntryHorizontal field = (DetailsEntryHorizontal) fieldsLayout.getChildAt(i);
            field.setEditable(enabled);
        }
    }

    /**
     * Does nothing when the first page is already shown, so no slide animation is set or played.
     */
    public void showFirstPage() {
        if (viewFlipper.getDisplayedChild() != 0) {
            viewFlipper.setInAnimation(getContext(), R.anim.slide_in_left);
            viewFlipper.setOutAnimation(getContext(), R.anim.slide_out_right);
            viewFlipper.setDisplayedChild(0);
        }
    }

    /**
     * Slides the new page in from the right for forward movement; showPreviousPage uses the
     * mirrored animations.
     */
    public void showNextPage() {
        viewFlipper.setInAnimation(getContext(), R.anim.slide_in_right);
        viewFlipper.setOutAnimation(getContext(), R.anim.slide_out_left);
        viewFlipper.showNext();
    }

    public void showPreviousPage() {
        viewFlipper.setInAnimation(getContext(), R.anim.slide_in_left);
        viewFlipper.setOutAnimation(getContext(), R.anim.slide_out_right);
        viewFlipper.showPrevious();
    }

    public int getCurrentPage() {
        return viewFlipper.getDisplayedChild();
    }

    /**
     * Returns the first checked row's network, or null when no row is checked.
     */
    public Network getSelectedNetwork() {
        Network network = null;
        for (int i = 0; i<ssidList.getChildCount(); i++) {
            NetworkEntry entry = (NetworkEntry) ssidList.getChildAt(i);
            if(entry.isChecked()) {
                network = entry.getNetwork();
                break;
            }
        }
        return network;
    }

    @OnClick(R.id.configure_wifi_button)
    public void onConfigureWiFiClicked() {
        showNextPage();
    }

    /**
     * Inputs are cleared first so credentials typed for an earlier choice do not carry over.
     */
    private void onNetworkClicked(NetworkEntry entry) {
        wifiPasswordInput.setText("");
        wifiLoginInput.setText("");

        boolean isSecured = entry.getNetwork().isSecure();
        // A network counts as enterprise when its type set contains WPA or WPA2 enterprise.
        boolean isEnterprise = entry.getNetwork().getType().contains(Network.Type.WPA2_ENTERPRISE)
                || entry.getNetwork().getType().contains(Network.Type.WPA_ENTERPRISE);

        wifiLoginLayout.setVisibility(isSecured ? VISIBLE : GONE);
        wifiPasswordLayout.setVisibility(isSecured ? VISIBLE : GONE);
        // This replaces the login visibility set just above, so the login field shows only for
        // enterprise networks, while the password field follows isSecure.
        wifiLoginLayout.setVisibility(isEnterprise ? VISIBLE : GONE);

        checkEntry(entry);
        showNextPage();
    }

    /**
     * One listener instance is shared by every row; the view passed in is cast back to its
     * NetworkEntry.
     */
    private final OnClickListener entryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onNetworkClicked((NetworkEntry) v);
        }
    };

    /**
     * Unchecks every row before checking the chosen one, so at most one row is checked; the cast
     * requires ssidList to hold only NetworkEntry rows.
     */
    private void checkEntry(NetworkEntry entry) {
        for (int i = 0; i < ssidList.getChildCount(); i++) {
            ((NetworkEntry) ssidList.getChildAt(i)).setChecked(false);
        }

        entry.setChecked(true);
    }
}
