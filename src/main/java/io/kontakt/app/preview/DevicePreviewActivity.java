/*
 * Hosts one scanned device in two tabbed pages and is the delegate those pages call for dialogs,
 * snackbars, permission requests, Bluetooth enabling and restarts. onCreate injects dependencies,
 * binds views, reads the device from the launching intent and wires the pager to the tabs.
 * Bluetooth and permission requests leave the activity and come back through onActivityResult and
 * onRequestPermissionsResult, where the callback or flag stored at request time decides what runs.
 * Back navigation and the dialogs end the screen, but back is refused while the app controller
 * reports a firmware update.
 */
package io.kontakt.app.preview;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kontakt.sdk.android.ble.util.BluetoothUtils;
import com.kontakt.sdk.android.common.model.Model;

import io.kontakt.app.R;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.common.ui.dialogs.Dialogs;
import io.kontakt.app.common.ui.views.pager.KontaktDeviceViewPager;
import io.kontakt.app.common.utils.UiUtils;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.preview.beacon.BeaconSettingsFragment;
import io.kontakt.app.preview.gateway.GatewaySettingsFragment;
import io.kontakt.app.preview.readings.ReadingsFragment;

import javax.inject.Inject;

/**
 * Device screen: the settings page (beacon or gateway) and the readings page of one device in a
 * pager that is locked while a firmware update runs.
 */
public class DevicePreviewActivity extends AppCompatActivity implements DevicePreviewActivityDelegate {

    /**
     * Intent extra key shared by createIntent and onCreate; both sides must use it for the device
     * to arrive.
     */
    private static final String EXTRA_DEVICE = "device";
    /**
     * Request code that onActivityResult matches to recognise the answer of the Bluetooth prompt.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 1;
    /**
     * Both dialogs are shown with this tag on the support fragment manager.
     */
    private static final String DIALOG_TAG = "preview_dialog";

    @Inject
    PermissionChecker permissionChecker;
    @Inject
    AppController appController;

    @Bind(R.id.rootLayout)
    CoordinatorLayout rootLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.sliding_tabs)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    KontaktDeviceViewPager viewPager;

    private ScannedDevice device;
    /**
     * Run once the user has turned Bluetooth on from the system prompt.
     */
    private Runnable onBluetoothEnabled;
    /**
     * The pages ask for permissions through checkers of their own; the result comes back here and
     * reaches this activity's checker only when it asked.
     */
    private boolean permissionRequested;

    /**
     * The device goes in as a Parcelable extra; onCreate reads it back and uses it without a null
     * check, so the screen must be opened with this intent.
     */
    public static Intent createIntent(Context context, ScannedDevice device) {
        Intent intent = new Intent(context, DevicePreviewActivity.class);
        intent.putExtra(EXTRA_DEVICE, device);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_preview);
        // Injection and view binding come after setContentView, as binding looks views up in the
        // inflated layout and every later step uses the injected and bound fields.
        KontaktInjector.getComponent().inject(this);
        ButterKnife.bind(this);
        device = getIntent().getParcelableExtra(EXTRA_DEVICE);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Needs the device extra: the title is its unique id.
            getSupportActionBar().setTitle(device.getUniqueId());
        }
        // setupWithViewPager builds the tabs from the adapter's count and page titles, here two.
        viewPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK runs the stored callback once; any other result means Bluetooth stayed off and
        // offers only an exit. The callback is cleared in both cases, so a later prompt cannot run
        // an old one.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == RESULT_OK && onBluetoothEnabled != null) {
                onBluetoothEnabled.run();
            } else if (resultCode != RESULT_OK) {
                showExitDialog();
            }
            onBluetoothEnabled = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a request made through requestPermission reaches this checker, and the flag is
        // reset first so one request routes exactly one result here.
        if (permissionRequested) {
            permissionRequested = false;
            permissionChecker.handleRequestResult(requestCode, permissions, grantResults);
        }
        // Every attached page sees every result, including those of this activity's own checker.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Leaving is refused while a firmware update runs.
     */
    @Override
    public void onBackPressed() {
        // The snackbar tells why the screen stays; otherwise the screen closes with the
        // left_to_right animations.
        if (appController.isFirmwareUpdateInProgress()) {
            showSnackbar(R.string.beacon_settings_close_message, R.color.banner_background);
        } else {
            finish();
            overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
        }
    }

    @Override
    public void showExitDialog() {
        // Not cancelable, so the OK button, which finishes the activity, is the only way out of
        // the dialog.
        new Dialogs.Builder(Dialogs.Type.KONTAKT_MESSAGE)
                .setTitle(getString(R.string.bluetooth_disabled))
                .setMessage(getString(R.string.preview_exit_message))
                .setImageResId(R.drawable.ic_warning_white_24dp)
                .setOkButton(getString(R.string.all_ok))
                .setCancelable(false)
                .setOkListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show(getSupportFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void restartActivity() {
        // Starts the same intent again, so the new instance reads the same device;
        // overridePendingTransition(0, 0) turns off the switch animation.
        finish();
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    @Override
    public void requestPermission(PermissionChecker.Type type, PermissionChecker.Callback callback) {
        // Set before the request so onRequestPermissionsResult knows to pass the result to this
        // checker.
        permissionRequested = true;
        permissionChecker.requestPermission(this, type, callback);
    }

    /**
     * The request code is the message to choose on: retrying starts the screen again, cancelling
     * leaves it.
     */
    @Override
    public void showChoiceDialog(int requestCode) {
        // requestCode is passed to getString, so callers must give a string resource id.
        new Dialogs.Builder(Dialogs.Type.CHOICE)
                .setTitle(getString(requestCode))
                .setMessage(getString(R.string.preview_retry_message))
                .setOkButton(getString(R.string.all_retry))
                .setCancelButton(getString(R.string.cancel))
                .setOkListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartActivity();
                    }
                })
                .setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show(getSupportFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void requestBluetoothEnable(Runnable onEnabled) {
        // With Bluetooth already on, the callback runs at once; otherwise it waits for the system
        // prompt's result, and a second request made before that replaces it.
        if (BluetoothUtils.isBluetoothEnabled()) {
            onEnabled.run();
        } else {
            onBluetoothEnabled = onEnabled;
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
        }
    }

    @Override
    public void showSnackbar(int titleRes, int colorRes) {
        // The text is always white and shown long, on the root coordinator layout.
        UiUtils.showSnackbar(rootLayout, titleRes, colorRes, R.color.white, Snackbar.LENGTH_LONG);
    }

    /**
     * Page 0 is the settings of the device (gateway or beacon), page 1 its readings.
     */
    private class PreviewPagerAdapter extends FragmentPagerAdapter {

        PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 gives the settings page, chosen by model: a gateway gets
            // gateway settings, every other model gets beacon settings.
            if (position == 1) {
                return ReadingsFragment.newInstance(device);
            }
            return device.getModel() == Model.GATEWAY
                    ? GatewaySettingsFragment.newInstance(device)
                    : BeaconSettingsFragment.newInstance(device);
        }

        @Override
        public int getCount() {
            // Must match the positions that getItem and getPageTitle handle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 1 ? R.string.preview_tab_readings : R.string.preview_tab_settings);
        }
    }
}
