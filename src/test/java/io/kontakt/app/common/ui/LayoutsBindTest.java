/*
 * Builds fragments, dialogs and custom views inside one host activity and collects failures
 * instead of stopping at the first, so a single run reports all broken layouts. Fragments are
 * added to the host's fragment manager and then have their view created and bound. Dialogs are
 * added and asked for their dialog. Views are constructed reflectively. Each failure is recorded
 * with its root cause, and the test fails once at the end with all messages joined.
 */
package io.kontakt.app.common.ui;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;

import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Model;

import io.kontakt.app.R;
import io.kontakt.app.bulk.view.ui.BulkConfigurationFragment;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.ui.dialogs.KontaktDialogFragment;
import io.kontakt.app.common.ui.dialogs.KontaktInputDialogFragment;
import io.kontakt.app.common.ui.dialogs.ScanSettingsDialogFragment;
import io.kontakt.app.common.ui.dialogs.SliderDialog;
import io.kontakt.app.common.ui.views.BottomMenu;
import io.kontakt.app.common.ui.views.SyncView;
import io.kontakt.app.common.ui.views.button.SocialButton;
import io.kontakt.app.common.ui.views.entry.CustomEntryHorizontal;
import io.kontakt.app.common.ui.views.entry.DetailsEntryHorizontal;
import io.kontakt.app.common.ui.views.entry.EntrySwitchHorizontal;
import io.kontakt.app.common.ui.views.entry.KontaktSwitch;
import io.kontakt.app.common.ui.views.header.InfoFlipHeader;
import io.kontakt.app.common.ui.views.material.CaptionedCheckBox;
import io.kontakt.app.common.ui.views.material.CaptionedSwitch;
import io.kontakt.app.common.ui.views.material.MaterialRadioGroup;
import io.kontakt.app.common.ui.views.pager.KontaktDeviceViewPager;
import io.kontakt.app.common.ui.views.swipe.KontaktSwipeRefreshLayout;
import io.kontakt.app.common.ui.views.text.KontaktEditText;
import io.kontakt.app.common.ui.views.text.KontaktTextInput;
import io.kontakt.app.devices.fragment.ApiDevicesListFragment;
import io.kontakt.app.devices.fragment.DevicesFragment;
import io.kontakt.app.devices.fragment.NearbyDevicesFragment;
import io.kontakt.app.logviewer.ui.LogSettingsDialog;
import io.kontakt.app.main.MainActivity;
import io.kontakt.app.preview.DevicePreviewActivityDelegate;
import io.kontakt.app.preview.beacon.BeaconSettingsFragment;
import io.kontakt.app.preview.beacon.rssi_calibration.RssiEntryHorizontal;
import io.kontakt.app.preview.beacon.tags.TagDetailsView;
import io.kontakt.app.preview.common.ui.ApplyConfigDialogFragment;
import io.kontakt.app.preview.common.ui.ConfigPropertyView;
import io.kontakt.app.preview.common.ui.DetailsListFragment;
import io.kontakt.app.preview.common.ui.DeviceHeaderView;
import io.kontakt.app.preview.common.ui.EditChoiceDialogFragment;
import io.kontakt.app.preview.common.ui.EditDialogFragment;
import io.kontakt.app.preview.common.ui.PacketChoiceDialogFragment;
import io.kontakt.app.preview.common.ui.PowerSavingChoiceDialogFragment;
import io.kontakt.app.preview.gateway.GatewaySettingsFragment;
import io.kontakt.app.preview.gateway.network.NetworkConfigurationView;
import io.kontakt.app.preview.gateway.network.NetworkEntry;
import io.kontakt.app.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each fragment, dialog and custom view of the app inflates its layout and binds its views:
 * a layout without a view that the code binds fails with ButterKnife's missing-view error.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsBindTest {

    @Test
    public void everyFragmentDialogAndViewInflatesAndBindsItsLayout() throws Exception {
        // create() runs the host's onCreate, which sets the theme before the main screen's own
        // setup; every fragment and dialog is attached to this one activity in turn.
        Host host = Robolectric.buildActivity(Host.class).create().get();
        // Kept in its own variable because it is removed again at the end of the test.
        Fragment bulk = BulkConfigurationFragment.newInstance();
        // Collects "SimpleName: root cause" lines so every failing class shows up in one assertion
        // message.
        List<String> failures = new ArrayList<>();

        // Fragments: attached to the host (onAttach, onCreate), then their own view inflated and bound.
        for (Fragment fragment : Arrays.asList(DevicesFragment.newInstance(), ApiDevicesListFragment.newInstance(),
                NearbyDevicesFragment.newInstance(), SettingsFragment.newInstance(), bulk,
                BeaconSettingsFragment.newInstance(null), GatewaySettingsFragment.newInstance(null), new DetailsListFragment(),
                new KontaktDialogFragment(), new KontaktInputDialogFragment())) {
            try {
                // commitNow attaches the fragment synchronously, so onAttach and onCreate have run
                // before the next line builds and binds its view.
                host.getSupportFragmentManager().beginTransaction().add(fragment, fragment.getClass().getName()).commitNow();
                // Binds the fragment to the view returned by calling onCreateView directly, with
                // no container and no saved state.
                ButterKnife.bind(fragment, fragment.onCreateView(fragment.getLayoutInflater(), null, null));
            } catch (RuntimeException e) {
                // Keeps the innermost cause, which names the real failure rather than a wrapping
                // exception.
                failures.add(fragment.getClass().getSimpleName() + ": " + rootCause(e));
            }
        }
        // Dialogs: attached, then their own onCreateDialog inflates and binds.
        for (DialogFragment dialog : Arrays.asList(ApplyConfigDialogFragment.newInstance(new Config.Builder().uniqueId("abc1").build()),
                EditChoiceDialogFragment.newInstance(), EditDialogFragment.newInstance(true),
                PacketChoiceDialogFragment.newInstance(Model.SMART_BEACON, "4.1"), PowerSavingChoiceDialogFragment.newInstance(),
                ScanSettingsDialogFragment.newInstance(), SliderDialog.newInstance(-70, -50, -80, SliderDialog.Type.RSSI),
                LogSettingsDialog.newInstance())) {
            try {
                // Dialogs are attached the same way as fragments before their dialog is requested.
                host.getSupportFragmentManager().beginTransaction().add(dialog, dialog.getClass().getName()).commitNow();
                // Null stands for no saved state; the dialog is only built here, never shown.
                dialog.onCreateDialog(null);
            } catch (RuntimeException e) {
                failures.add(dialog.getClass().getSimpleName() + ": " + rootCause(e));
            }
        }
        // Custom views: built as a layout builds them, with the (Context, AttributeSet) constructor where they have one.
        AttributeSet attributes = Robolectric.buildAttributeSet().build();
        // Each class is instantiated reflectively with the host as its Context and an empty
        // attribute set built by Robolectric.
        for (Class<? extends View> type : Arrays.asList(BottomMenu.class, SyncView.class, SocialButton.class,
                CustomEntryHorizontal.class, DetailsEntryHorizontal.class, EntrySwitchHorizontal.class, KontaktSwitch.class,
                InfoFlipHeader.class, CaptionedSwitch.class, CaptionedCheckBox.class, MaterialRadioGroup.class, KontaktDeviceViewPager.class,
                KontaktSwipeRefreshLayout.class, KontaktEditText.class, KontaktTextInput.class, ConfigPropertyView.class,
                DeviceHeaderView.class, RssiEntryHorizontal.class, TagDetailsView.class, NetworkConfigurationView.class,
                NetworkEntry.class)) {
            try {
                try {
                    // Tried first because inflation from XML uses this constructor.
                    type.getConstructor(Context.class, AttributeSet.class).newInstance(host, attributes);
                } catch (NoSuchMethodException e) {
                    // Fallback for views that declare only a (Context) constructor; if that one is
                    // missing too, its NoSuchMethodException lands in the outer catch.
                    type.getConstructor(Context.class).newInstance(host);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // A constructor's own exception arrives wrapped in InvocationTargetException, so
                // rootCause unwraps it to the original.
                failures.add(type.getSimpleName() + ": " + rootCause(e));
            }
        }

        // Its subscription receiver would outlive the test in LocalBroadcastManager.
        host.getSupportFragmentManager().beginTransaction().remove(bulk).commitNow();
        // Fails with every recorded line joined by newlines; passes only when no class failed.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Follows getCause to the innermost throwable; Throwable.getCause returns null for an
     * exception that is its own cause, so the recursion stops.
     */
    private static Throwable rootCause(Throwable e) {
        return e.getCause() == null ? e : rootCause(e.getCause());
    }

    /** The main screen, also the delegate that the device screen's fragments need. */
    public static class Host extends MainActivity implements DevicePreviewActivityDelegate {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that it is in place for anything the main
            // screen inflates there.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        /**
         * Every delegate method is left empty, so calls made while the screens are built are
         * accepted and ignored.
         */
        @Override
        public void showExitDialog() {
        }

        @Override
        public void restartActivity() {
        }

        @Override
        public void requestPermission(PermissionChecker.Type type, PermissionChecker.Callback callback) {
        }

        @Override
        public void showChoiceDialog(int requestCode) {
        }

        @Override
        public void requestBluetoothEnable(Runnable onEnabled) {
        }

        @Override
        public void showSnackbar(int titleRes, int colorRes) {
        }
    }
}
