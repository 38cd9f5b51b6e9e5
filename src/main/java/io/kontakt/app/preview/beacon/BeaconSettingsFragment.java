/*
 * Shows and edits one beacon's settings. The fragment hands the scanned device from its arguments
 * to an injected presenter, which connects to the device and then drives the screen through the
 * BeaconSettingsView methods. Four child DetailsListFragment sections (general, iBeacon,
 * Eddystone, firmware) display the items, and their clicks and edits come back here to reach the
 * presenter. Most view updates are posted to a main-looper Handler, so the presenter can call them
 * from any thread. A Bluetooth state receiver and a device-table content observer live from
 * onCreate to onDestroy, and the host activity must implement DevicePreviewActivityDelegate.
 */
package io.kontakt.app.preview.beacon;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Device;

import io.kontakt.app.R;
import io.kontakt.app.answers.event.DeviceSelectedEvent;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.common.PermissionChecker;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.common.ui.ViewAnimations;
import io.kontakt.app.common.ui.dialogs.Dialogs;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.preview.DevicePreviewActivityDelegate;
import io.kontakt.app.preview.beacon.model.DetailsState;
import io.kontakt.app.preview.beacon.rssi_calibration.RssiActivity;
import io.kontakt.app.preview.beacon.tags.TagsActivity;
import io.kontakt.app.preview.common.ui.ApplyConfigDialogFragment;
import io.kontakt.app.preview.common.ui.DetailsListFragment;
import io.kontakt.app.preview.common.ui.DeviceHeaderView;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.common.viewmodel.ItemType;
import io.kontakt.app.preview.common.viewmodel.ListViewModel;
import io.kontakt.app.preview.common.viewmodel.RssiViewModelItem;
import io.kontakt.app.preview.common.viewmodel.creator.DetailsInfoCreator;
import io.kontakt.app.preview.domain.listener.ChangeCallback;
import io.kontakt.app.preview.domain.listener.ListItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class BeaconSettingsFragment extends Fragment implements BeaconSettingsView, ChangeCallback, ListItemClickListener {

    /**
     * Bundle key for the device argument, written by newInstance and read back in onCreate.
     */
    private static final String DEVICE = "device";
    // Request codes for the RSSI calibration screens
    private static final int REQUEST_RSSI_0M = 12;
    private static final int REQUEST_RSSI_1M = 13;
    /**
     * Also used as the fragment tag for every dialog shown through the child fragment manager.
     */
    public static final String TAG = BeaconSettingsFragment.class.getSimpleName();
    /**
     * Filled by KontaktInjector in onCreate, so it is null before that call.
     */
    @Inject
    BeaconSettingsPresenter presenter;
    /**
     * The bound views stay null until ButterKnife.bind runs in onViewCreated.
     */
    @Bind(R.id.beacon_settings_root)
    View rootView;
    @Bind(R.id.beacon_settings_apply_config)
    Button applyConfiguration;
    @Bind(R.id.beacon_settings_update_firmware)
    Button updateFirmwareButton;
    @Bind(R.id.beacon_settings_device_header)
    DeviceHeaderView deviceHeader;

    /**
     * Slides the apply button in from the top or out again when the presenter toggles its
     * visibility.
     */
    private final ViewAnimations slideAnimation = ViewAnimations.of(ViewAnimations.AnimationType.SLIDE_FROM_TOP);
    private ScannedDevice device;
    /**
     * Assigned only in initChildFragments, so any method that touches them before onViewCreated
     * has run would hit null.
     */
    private DetailsListFragment generalList, ibeaconList, eddystoneList, firmwareList;
    private DevicePreviewActivityDelegate delegate;
    /**
     * Bound to the main looper, so runnables posted here always run on the UI thread whichever
     * thread posts them; onStop and onDestroy clear it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created during field initialisation, so it uses the constructing thread's looper; it only
     * carries the one-second delayed activity restart from showSnackbar.
     */
    private final Handler delayedHandler = new Handler();
    /**
     * Read by onCreateOptionsMenu; setOptionsMenuVisible changes it and then invalidates the menu
     * so the change takes effect.
     */
    private boolean menuEnabled;
    /**
     * Kept so the indefinite snackbar can be dismissed when the fragment stops being visible to
     * the user.
     */
    private Snackbar snackbar;
    /**
     * Remembers the last firmware dialog so that a second tap does not open another dialog while
     * one is still showing.
     */
    private DialogFragment firmwareDialog;

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which never equals STATE_OFF, and intermediate states
            // such as turning off are ignored, so only a fully disabled adapter triggers the exit
            // dialog.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            if (state == BluetoothAdapter.STATE_OFF) {
                delegate.showExitDialog();
            }
        }
    };
    /**
     * Handing mainHandler to the observer makes onChange run on the UI thread; both overloads
     * reload, so any change under the device content URI refreshes the data.
     */
    private final ContentObserver contentObserver = new ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            presenter.loadDeviceData();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            presenter.loadDeviceData();
        }
    };

    /**
     * The only place the DEVICE argument is set; onCreate relies on an instance built this way.
     */
    public static BeaconSettingsFragment newInstance(ScannedDevice device) {
        BeaconSettingsFragment fragment = new BeaconSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable(DEVICE, device);
        fragment.setArguments(args);
        return fragment;
    }


    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            delegate = (DevicePreviewActivityDelegate) context;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the host, so a wrongly hosted fragment fails at
            // attach time and not later on a delegate call.
            throw new ClassCastException(context.toString() + " must implement DevicePreviewActivityDelegate");

        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KontaktInjector.getComponent().inject(this);
        setHasOptionsMenu(true);
        // The Parcelable device is read once here and later passed to connectDevice and to the
        // analytics event.
        device = getArguments().getParcelable(DEVICE);

        // Registered in onCreate and unregistered in onDestroy, so both listeners cover the whole
        // fragment lifetime, including times it is not visible.
        registerBluetoothReceiver();
        registerDeviceObserver();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_beacon_settings, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @Bind fields through the ViewBinder, so presenter callbacks that use these
        // views must come after this line.
        ButterKnife.bind(this, view);
        presenter.setView(this);

        // Connecting starts before initChildFragments, which is fine for the posted callbacks:
        // this runs on the UI thread, so their runnables only execute after onViewCreated returns
        // and the lists are set up.
        presenter.connectDevice(device);

        initChildFragments();
        // Editing and both buttons start disabled until the presenter calls
        // setControlsEnabled(true).
        setControlsEnabled(false);
        logDeviceSelected(device);
    }

    @Override public void onResume() {
        super.onResume();
        // Before the device data has loaded there is nothing to resume yet.
        if (getUserVisibleHint() && presenter.getDeviceWrapper() != null) {
            presenter.onResume();
        }
        // Reinstalled on every resume so that the root view regains focus and keeps receiving the
        // back key.
        setupBackKeyListener();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With menuEnabled false, nothing is inflated and the save-changes item is absent.
        if (menuEnabled) {
            inflater.inflate(R.menu.beacon_settings, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume = true;
        switch (item.getItemId()) {
            case R.id.settings_save_changes:
                // The save item does not read the edited items itself; the presenter decides what
                // to write.
                presenter.retrySaveChanges();
                break;
            case android.R.id.home:
                // Leaving is allowed only while canUpdateFirmware returns true; otherwise a banner
                // explains why the screen stays, the same rule the back key follows.
                if (presenter.canUpdateFirmware()) {
                    delegate.onBackPressed();
                } else {
                    showBannerMessage(R.string.beacon_settings_close_message, R.color.banner_background);
                }
                break;
            default:
                consume = super.onOptionsItemSelected(item);
        }
        return consume;
    }

    @Override public void onPause() {
        // Scanning is stopped on every pause, while presenter.onPause waits until onStop.
        presenter.stopScanning();
        super.onPause();
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may call this before the view exists; without a view the presenter is not
        // touched, and onResume covers the first showing.
        if (getView() != null) {
            if (isVisibleToUser) {
                presenter.onResume();
            } else {
                presenter.stopScanning();
                presenter.onPause();

                // The snackbar is LENGTH_INDEFINITE, so without this it would stay on screen after
                // the page is swiped away.
                if (snackbar != null) {
                    snackbar.dismiss();
                    snackbar = null;
                }
            }
        }
    }

    @Override public void onStop() {
        // Passing a null token removes every pending runnable, including a scheduled restart and
        // any queued view updates that would touch views going away.
        delayedHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        presenter.onPause();
        super.onStop();
    }

    @Override public void onDestroy() {
        // Repeated here because onDestroy can follow without another onStop clearing posts made in
        // between; the receiver and observer must be unregistered exactly once, matching onCreate.
        delayedHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        unregisterBluetoothReceiver();
        unregisterDeviceObserver();
        presenter.release();
        super.onDestroy();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_RSSI_0M:
                if (resultCode == Activity.RESULT_OK) {
                    // The RSSI screen returns its values under the "typeRssi" key; a cancelled
                    // result leaves the presenter's values unchanged.
                    final ArrayList<Integer> typeRssi = data.getIntegerArrayListExtra("typeRssi");
                    presenter.setRssiValues(typeRssi, RssiViewModelItem.Type.RSSI_0M);
                }
                break;
            case REQUEST_RSSI_1M:
                if (resultCode == Activity.RESULT_OK) {
                    final ArrayList<Integer> typeRssi = data.getIntegerArrayListExtra("typeRssi");
                    presenter.setRssiValues(typeRssi, RssiViewModelItem.Type.RSSI_1M);
                }
                break;
            default:
                break;
        }
    }

    @Override public Context getHostContext() {
        return getContext();
    }

    /**
     * Each call rebuilds all four sections from the wrapper through DetailsInfoCreator; a null
     * wrapper is silently ignored inside the posted runnable.
     */
    @Override public void showDetails(final DeviceWrapper wrapper, final boolean animate) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (wrapper != null) {
                    List<BaseViewModelItem> items = DetailsInfoCreator.createItems(getContext(), wrapper, DetailsInfoCreator.Type.GENERAL);
                    generalList.setItems(items, animate);

                    items = DetailsInfoCreator.createItems(getContext(), wrapper, DetailsInfoCreator.Type.IBEACON);
                    ibeaconList.setItems(items, animate);

                    items = DetailsInfoCreator.createItems(getContext(), wrapper, DetailsInfoCreator.Type.EDDYSTONE);
                    eddystoneList.setItems(items, animate);

                    items = DetailsInfoCreator.createItems(getContext(), wrapper, DetailsInfoCreator.Type.FIRMWARE);
                    firmwareList.setItems(items, animate);
                }
            }
        });
    }

    /**
     * Unlike most view methods this one is not posted, so it must be called on the UI thread after
     * the views are bound.
     */
    @Override public void updateDeviceHeader(DeviceWrapper wrapper) {
        Device device = wrapper.getDevice();
        DeviceHeaderView.DeviceHeaderModel model = new DeviceHeaderView.DeviceHeaderModel(device.getUniqueId(),
                device.getModel(), device.getSpecification());
        deviceHeader.setDeviceHeaderModel(model);
    }

    @Override public void setProgressVisible(final boolean visible) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deviceHeader.setProgressBarVisible(visible);
            }
        });
    }

    @Override public void showStateMessage(final DetailsState state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deviceHeader.setStateMessage(state);
            }
        });
    }

    @Override public void showUpdateProgress(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deviceHeader.setUpdateStatusProgress(progress);
            }
        });
    }

    @Override public void showUpdateError(final int errorMessage) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deviceHeader.setUpdateStatusError(errorMessage);
            }
        });
    }

    @Override public void setApplyButtonVisible(final boolean visible) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    // The same slideAnimation instance handles both directions, so visible true
                    // slides the button in and false slides it out.
                    slideAnimation.animateIn(applyConfiguration);
                } else {
                    slideAnimation.animateOut(applyConfiguration);
                }
            }
        });
    }

    @Override public void setOptionsMenuVisible(final boolean visible) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                menuEnabled = visible;
                // Invalidating makes the framework call onCreateOptionsMenu again, which now reads
                // the updated menuEnabled.
                getActivity().invalidateOptionsMenu();
            }
        });
    }

    @Override public void showSnackbar(int messageRes, int actionRes, int colorRes, final Runnable action) {
        // The snackbar is kept in the field so that setUserVisibleHint can dismiss it later.
        snackbar = Snackbar.make(rootView, messageRes, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(actionRes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null action means recover by restarting: the presenter is released at once and
                // the activity restarts 1000 ms later (TimeUnit.SECONDS.toMillis(1)), unless
                // onStop or onDestroy cancels the pending restart first.
                if (action != null) {
                    action.run();
                } else {
                    presenter.release();
                    delayedHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            delegate.restartActivity();
                        }
                    }, TimeUnit.SECONDS.toMillis(1));
                }
            }
        });
        snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.snackbar_action_text));
        snackbar.getView().setBackgroundResource(colorRes);
        snackbar.show();
    }

    /**
     * Collects the editable items from the general, iBeacon and Eddystone sections in that order
     * and skips any null list; the firmware section is never included.
     */
    @Override public List<BaseViewModelItem> getAllItems() {
        List<BaseViewModelItem> all = new ArrayList<>();
        final List<BaseViewModelItem> generalItems = generalList.getItems();
        final List<BaseViewModelItem> ibeaconItems = ibeaconList.getItems();
        final List<BaseViewModelItem> eddystoneItems = eddystoneList.getItems();
        if (generalItems != null) {
            all.addAll(generalItems);
        }
        if (ibeaconItems != null) {
            all.addAll(ibeaconItems);
        }
        if (eddystoneItems != null) {
            all.addAll(eddystoneItems);
        }
        return all;
    }

    /**
     * Only the three editable sections are refreshed; the firmware list keeps its items.
     */
    @Override public void clearLists() {
        generalList.refresh();
        ibeaconList.refresh();
        eddystoneList.refresh();
    }

    @Override public void setControlsEnabled(final boolean enabled) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Edit mode and both buttons are switched together, which is what lets isListReady
                // judge by one list.
                generalList.setEditMode(enabled);
                ibeaconList.setEditMode(enabled);
                eddystoneList.setEditMode(enabled);

                applyConfiguration.setEnabled(enabled);
                updateFirmwareButton.setEnabled(enabled);
            }
        });
    }

    @Override public boolean isListReady() {
        // The general list's edit mode stands for all three sections, since setControlsEnabled
        // always sets them to the same value.
        return generalList.isEditMode();
    }

    @Override public void updateItems(final List<ItemType> itemTypes, final boolean animate) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // One list of types is applied to all three sections, and each section hides
                // whichever of those types it contains.
                generalList.applyHiddenTypes(itemTypes, animate);
                ibeaconList.applyHiddenTypes(itemTypes, animate);
                eddystoneList.applyHiddenTypes(itemTypes, animate);
            }
        });
    }

    @Override public void setFirmwareUpdateAvailable(final boolean checkVisible, final String newFwVersion) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (checkVisible) {
                    updateFirmwareButton.setText(getString(R.string.beacon_settings_activity_update_firmware));
                    updateFirmwareButton.setVisibility(View.VISIBLE);
                    // The old version is read from the presenter's current wrapper at posting
                    // time, so it must be non-null whenever checkVisible is true; a new listener
                    // replaces the old one on each call.
                    updateFirmwareButton.setOnClickListener(new UpdateFirmwareClickListener(presenter.getDeviceWrapper().getDevice().getFirmware(), newFwVersion));
                } else {
                    updateFirmwareButton.setVisibility(View.GONE);
                    // Removing the listener as well as hiding the button means no stale dialog can
                    // be opened.
                    updateFirmwareButton.setOnClickListener(null);
                }
            }
        });
    }

    @Override public void showMessageDialog() {
        Dialogs.Builder builder = new Dialogs.Builder(Dialogs.Type.KONTAKT_MESSAGE);
        builder.setTitle(getString(R.string.beacon_settings_message_title));
        builder.setMessage(getString(R.string.beacon_settings_message));
        builder.setOkButton(getString(R.string.action_dismiss));
        builder.setImageResId(R.drawable.ic_info_white_24dp);
        // Uses fixed title, message and icon, whereas showInfoDialog lets the caller choose them.
        builder.show(getChildFragmentManager(), TAG);
    }

    @Override public void requestPermission(PermissionChecker.Type type, PermissionChecker.Callback callback) {
        delegate.requestPermission(type, callback);
    }

    @Override public void notifyDelegateCode(int requestCode) {
        // The delegate turns the presenter's request code into a choice dialog; this fragment adds
        // nothing.
        delegate.showChoiceDialog(requestCode);
    }

    @Override public void startOperation() {
        // The presenter's refreshState runs only once the delegate's Bluetooth-enable request
        // completes and calls the runnable.
        delegate.requestBluetoothEnable(new Runnable() {
            @Override
            public void run() {
                presenter.refreshState();
            }
        });
    }

    @Override public void showBannerMessage(int titleRes, int colorRes) {
        delegate.showSnackbar(titleRes, colorRes);
    }

    @Override public void showInfoDialog(int titleRes, int messageRes, int iconRes) {
        Dialogs.Builder builder = new Dialogs.Builder(Dialogs.Type.KONTAKT_MESSAGE);
        builder.setTitle(getString(titleRes));
        builder.setMessage(getString(messageRes));
        builder.setOkButton(getString(R.string.action_dismiss));
        builder.setImageResId(iconRes);
        builder.show(getChildFragmentManager(), TAG);
    }

    @Override public void setActivityResult(int resultCode) {
        // Sets the hosting activity's result, which its caller receives when the activity
        // finishes.
        getActivity().setResult(resultCode);
    }

    /**
     * The click is wired both here and by the ViewBinder listener, and each path calls this
     * method.
     */
    @OnClick(R.id.beacon_settings_apply_config)
    public void onApplyClicked() {
        Config storedConfig = presenter.getConfig();
        // The dialog starts from the presenter's stored config, but the callback ignores the
        // config it gets back and has the presenter retry its own write.
        ApplyConfigDialogFragment dialogFragment = ApplyConfigDialogFragment.newInstance(storedConfig);
        dialogFragment.setCallback(new ApplyConfigDialogFragment.Callback() {
            @Override
            public void onConfigApply(Config config) {
                presenter.retryWriteConfig();
            }
        });
        dialogFragment.show(getChildFragmentManager(), ApplyConfigDialogFragment.class.getSimpleName());
    }

    @Override public void onItemClick(BaseViewModelItem item) {
        Activity activity = getActivity();
        final DeviceWrapper deviceWrapper = presenter.getDeviceWrapper();
        // Tags open a plain activity; the two RSSI items open the calibration screen with their
        // current value and return through onActivityResult by their request codes.
        switch (item.getType()) {
            case TAGS:
                startActivity(TagsActivity.createIntent(getContext(), deviceWrapper));
                break;
            case RSSI_0M:
                RssiViewModelItem rssiItem = (RssiViewModelItem) item;
                startActivityForResult(RssiActivity.createIntent(getContext(), deviceWrapper, RssiViewModelItem.Type.RSSI_0M, rssiItem.getValue()), REQUEST_RSSI_0M);
                break;
            case RSSI_1M:
                RssiViewModelItem rssi1mItem = (RssiViewModelItem) item;
                startActivityForResult(RssiActivity.createIntent(getContext(), deviceWrapper, RssiViewModelItem.Type.RSSI_1M, rssi1mItem.getValue()), REQUEST_RSSI_1M);
                break;
            default:
                break;
        }
        // Runs for every click, including item types that start nothing.
        activity.overridePendingTransition(R.anim.anim_in_from_left, R.anim.anim_out_right);
    }

    @Override public void onChanged() {
        presenter.updateItemVisibility();
    }

    /**
     * The four sections are fragments declared in the layout, so they already exist once the view
     * is inflated; each starts with its title and an empty list, and reports clicks and edits back
     * here.
     */
    private void initChildFragments() {
        generalList = (DetailsListFragment) getChildFragmentManager().findFragmentById(R.id.beacon_settings_general_section);
        ibeaconList = (DetailsListFragment) getChildFragmentManager().findFragmentById(R.id.beacon_settings_ibeacon_section);
        eddystoneList = (DetailsListFragment) getChildFragmentManager().findFragmentById(R.id.beacon_settings_eddystone_section);
        firmwareList = (DetailsListFragment) getChildFragmentManager().findFragmentById(R.id.beacon_settings_firmware_section);

        generalList.setViewModel(new ListViewModel(R.string.details_section_general, Collections.<BaseViewModelItem>emptyList()));
        ibeaconList.setViewModel(new ListViewModel(R.string.details_section_ibeacon, Collections.<BaseViewModelItem>emptyList()));
        eddystoneList.setViewModel(new ListViewModel(R.string.details_section_eddystone, Collections.<BaseViewModelItem>emptyList()));
        firmwareList.setViewModel(new ListViewModel(R.string.details_section_firmware, Collections.<BaseViewModelItem>emptyList()));

        generalList.setItemClickListener(this);
        generalList.setChangeCallback(this);

        ibeaconList.setItemClickListener(this);
        ibeaconList.setChangeCallback(this);

        eddystoneList.setItemClickListener(this);
        eddystoneList.setChangeCallback(this);

        firmwareList.setItemClickListener(this);
        firmwareList.setChangeCallback(this);
    }

    private void setupBackKeyListener() {
        View view = getView();
        if (view != null) {
            // The root must be focusable in touch mode and hold focus, or the key listener never
            // receives the back key.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (presenter.canUpdateFirmware()) {
                            delegate.onBackPressed();
                        } else {
                            showBannerMessage(R.string.beacon_settings_close_message, R.color.banner_background);
                        }
                        // Returning true consumes both handled outcomes, so the activity's own
                        // back handling never runs; other keys and key-up events pass through.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    private void registerBluetoothReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getContext().registerReceiver(bluetoothReceiver, filter);
    }

    private void registerDeviceObserver() {
        // notifyForDescendants is true, so a change to any URI under DeviceContract.contentUri
        // triggers a reload.
        getContext().getContentResolver().registerContentObserver(DeviceContract.contentUri, true, contentObserver);
    }

    private void unregisterBluetoothReceiver() {
        // Pairs with registerBluetoothReceiver; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        getContext().unregisterReceiver(bluetoothReceiver);
    }

    private void unregisterDeviceObserver() {
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    private void logDeviceSelected(ScannedDevice device) {
        // Records the firmware version of the device the user opened.
        DeviceSelectedEvent event = new DeviceSelectedEvent(device.getFirmwareVersion());
        AnswersLogger.logCustomEvent(event);
    }

    /**
     * Captures both version strings when the firmware button is set up, so the dialog shows the
     * values current at that moment.
     */
    private class UpdateFirmwareClickListener implements View.OnClickListener {

        private final String oldVersion;
        private final String newVersion;

        UpdateFirmwareClickListener(String oldFwVersion, String newFwVersion) {
            oldVersion = oldFwVersion;
            newVersion = newFwVersion;
        }

        @Override
        public void onClick(View v) {
            // A new dialog is built only when none was made before, its dialog is gone, or it is
            // no longer showing.
            if (firmwareDialog == null || firmwareDialog.getDialog() == null ||
                    !firmwareDialog.getDialog().isShowing()) {
                Dialogs.Builder builder = new Dialogs.Builder(Dialogs.Type.KONTAKT_MESSAGE);
                builder.setTitle(getString(R.string.beacon_settings_update_dialog_title));
                String message = getString(R.string.beacon_settings_dialog_message, oldVersion, newVersion);
                SpannableStringBuilder spannable = new SpannableStringBuilder(message);
                // Each version's span runs from its first occurrence in the message to that index
                // plus its length; for example, "4.1" found at index 5 gives the range 5 to 8.
                int oldStartPos = message.indexOf(oldVersion);
                int oldEndPos = oldStartPos + oldVersion.length();
                int newStartPos = message.indexOf(newVersion);
                int newEndPos = newStartPos + newVersion.length();

                spannable.setSpan(new StyleSpan(Typeface.BOLD), oldStartPos, oldEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), newStartPos, newEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.setMessage(spannable.toString());

                builder.setOkButton(getString(R.string.action_update));
                builder.setCancelButton(getString(R.string.cancel));
                builder.setImageResId(R.drawable.ic_warning_white_24dp);
                builder.setOkListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The update starts only from the OK button; cancelling leaves the device
                        // untouched.
                        presenter.startFirmwareUpdate();
                        dialog.dismiss();
                    }
                });
                // Stored so the check above can detect a dialog that is still open.
                firmwareDialog = builder.show(getChildFragmentManager(), TAG);
            }
        }
    }
}
