/*
 * Shows the app settings screen and passes settings changes to a Contract supplied by the host.
 * onViewCreated binds views, sets the title, fills the labels and switch from the Contract and
 * prepares Custom Tabs for the support and store pages; onDestroyView releases the binding and the
 * tab helper. The RSSI row opens a SliderDialog, and its result comes back through onRssiChanged,
 * which stores it in the Contract and refreshes the labels. Other rows start activities, open the
 * store in a Custom Tab, redirect to the Play Store or request sign-out, and several of these
 * actions log an Answers event.
 */
package io.kontakt.app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.crashlytics.android.answers.ContentViewEvent;

import io.kontakt.app.R;
import io.kontakt.app.answers.event.BulkMinRssiChangedEvent;
import io.kontakt.app.answers.event.ForceScanFlagChangedEvent;
import io.kontakt.app.answers.event.RateUseClickedEvent;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.browser.CustomTabActivityHelper;
import io.kontakt.app.browser.WebViewFallback;
import io.kontakt.app.common.ui.BaseFragmentContract;
import io.kontakt.app.common.ui.BaseMenuFragment;
import io.kontakt.app.common.ui.dialogs.SliderDialog;
import io.kontakt.app.order.OrderActivity;
import io.kontakt.app.zendesk.ZendeskActivity;

/**
 * Acts as its own SliderDialog listener, which is how the RSSI slider result reaches
 * onRssiChanged.
 */
public class SettingsFragment extends BaseMenuFragment<SettingsFragment.Contract>
        implements SliderDialog.ValueChangeListener {

    private static final String KONTAKT_SUPPORT = "https://support.kontakt.io/hc/en-gb";
    private static final String STORE_URL = "https://store.kontakt.io";

    public static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Assigned by SettingsFragment$$ViewBinder during onViewCreated and nulled in onDestroyView;
     * the fields are package-private so that binder can set them directly.
     */
    @Bind(R.id.force_scan_cb)
    Switch forceScanSetting;
    @Bind(R.id.rssi_layout)
    LinearLayout rssiSetting;
    @Bind(R.id.sign_out_layout)
    LinearLayout signOutSetting;
    @Bind(R.id.text_rssi_value)
    TextView rssiValue;
    @Bind(R.id.text_version)
    TextView buildVersion;
    @Bind(R.id.text_account)
    TextView account;

    /**
     * Created in setupCustomTabs and released in onDestroyView, so onDestroyView relies on
     * onViewCreated having run first.
     */
    private CustomTabActivityHelper customTabActivityHelper;

    public static SettingsFragment newInstance() {

        // The argument Bundle stays empty; no state from the caller travels with the fragment.
        Bundle args = new Bundle();

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setTitle and updateSettings, which read the bound fields. It
        // also attaches the switch listener before updateSettings sets the switch state.
        ButterKnife.bind(this, view);
        setTitle();
        updateSettings();
        setupCustomTabs();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getContract() != null) {
            // Hides the host's floating action button on this screen; nothing happens when no
            // Contract is attached.
            getContract().setFabVisibility(false, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        customTabActivityHelper.unbind(getActivity());
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Called by the SliderDialog with the chosen value. Without a Contract nothing is stored,
     * refreshed or logged. With one, the value is saved, updateSettings reads it back so the label
     * shows it, and an event is logged.
     */
    @Override
    public void onRssiChanged(int newValue) {
        Contract contract = getContract();
        if (contract != null) {
            contract.setLowPassFilter(newValue);
            updateSettings();
            logRssiChangedEvent();
        }
    }

    private void logRssiChangedEvent() {
        AnswersLogger.logCustomEvent(new BulkMinRssiChangedEvent());
    }

    private void setTitle() {
        if (getContract() != null) {
            getContract().setTitleText(getString(R.string.settings));
        }
    }

    private void updateSettings() {
        Contract contract = getContract();
        if (contract != null) {
            int lowPassFilterValue = getContract().getCurrentLowPassValue();
            rssiValue.setText(getString(R.string.rssi_value, lowPassFilterValue));
            buildVersion.setText(contract.getBuildVersionName());
            account.setText(contract.getAccountName());
            // The checked-change listener is already attached, so setChecked calls
            // onForceScanSettingClick whenever the stored value differs from the switch's current
            // state.
            forceScanSetting.setChecked(contract.isForceScanEnabled());
        }
    }

    private void setupCustomTabs() {
        customTabActivityHelper = new CustomTabActivityHelper();
        // Hints both the support and the store URL as likely launches before the helper is bound
        // to the host activity.
        customTabActivityHelper.mayLaunchUrl(Uri.parse(KONTAKT_SUPPORT), null, null);
        customTabActivityHelper.mayLaunchUrl(Uri.parse(STORE_URL), null, null);

        // Bound to the current activity; onDestroyView unbinds with getActivity() again.
        customTabActivityHelper.bind(getActivity());
    }

    @OnClick(R.id.rate_us_layout)
    public void onRateUsSettingClick() {
        redirectToPlayStore();
        logRateUsClickedEvent();
    }

    @OnClick(R.id.rssi_layout)
    public void onRssiSettingClick() {
        showRssiDialog();
    }

    @OnClick(R.id.sign_out_layout)
    public void onSignOutClick() {
        // Sign-out itself is left to the host Contract.
        contract.onSignOutRequest();
    }

    @OnClick(R.id.add_ordered_layout)
    public void onAddDevicesClick() {
        startActivity(OrderActivity.createIntent(getContext()));
    }

    @OnClick(R.id.support_layout)
    public void onSupportClick() {
        startActivity(ZendeskActivity.createIntent(getActivity()));
    }

    @OnClick(R.id.shop_layout)
    public void onStoreClick() {
        // Opens the store page in a Custom Tab, or in the fallback, and then logs a content view.
        openCustomTab(STORE_URL);
        logStoreContentViewEvent();
    }

    @OnCheckedChanged(R.id.force_scan_cb)
    public void onForceScanSettingClick(boolean checked) {
        contract.setForceScanEnabled(checked);
        logForceScanFlagChangedEvent();
    }

    private void logForceScanFlagChangedEvent() {
        AnswersLogger.logCustomEvent(new ForceScanFlagChangedEvent());
    }

    private void logStoreContentViewEvent() {
        AnswersLogger.logContentView(new ContentViewEvent().putContentName("Store").putContentType("Store"));
    }

    private void showRssiDialog() {
        Contract contract = getContract();
        if (contract != null) {
            // The stored value seeds the slider. The chosen value comes back through onRssiChanged
            // because this fragment is registered as the listener. The dialog is shown in the
            // child fragment manager under the tag "dialog".
            SliderDialog dialog = SliderDialog.newInstance(contract.getCurrentLowPassValue(), -50,
                    -80, SliderDialog.Type.RSSI);
            dialog.setValueChangeListener(this);
            dialog.show(getChildFragmentManager(), "dialog");
        }
    }

    private void redirectToPlayStore() {
        String appPackageName = getContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // No market app installed, fall back to the web store
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void logRateUsClickedEvent() {
        AnswersLogger.logCustomEvent(new RateUseClickedEvent());
    }

    private void openCustomTab(String url) {
        // The host activity supplies the colour lookup, the animations and the context the tab is
        // launched from.
        FragmentActivity activity = getActivity();
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Styles the tab with the primary colour, enter and exit animations; the fallback opens
        // the page in another app when no Custom Tabs browser is present.
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        builder.setShowTitle(true);
        builder.setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left);
        // Start animations come from the app's own resources, and exit animations come from the
        // platform's built-in ones.
        builder.setExitAnimations(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        CustomTabActivityHelper.launchCustomTab(activity, builder.build(), Uri.parse(url),
                new WebViewFallback());
    }

    /**
     * Implemented by the host. Values written through it are read back by updateSettings:
     * setLowPassFilter pairs with getCurrentLowPassValue, and setForceScanEnabled pairs with
     * isForceScanEnabled.
     */
    public interface Contract extends BaseFragmentContract {

        void setForceScanEnabled(boolean enabled);

        boolean isForceScanEnabled();

        String getAccountName();

        String getBuildVersionName();

        void onSignOutRequest();

        void setLowPassFilter(int autoDisconnectTimeout);

        int getCurrentLowPassValue();
    }
}
