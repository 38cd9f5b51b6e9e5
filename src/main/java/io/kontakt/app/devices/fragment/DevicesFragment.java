/*
 * Hosts a two-page pager: page 0 lists devices from the API and page 1 lists nearby scanned
 * devices, and a tab strip shows their titles. From onCreate to onDestroy it watches the firmware
 * content URI, and each change refreshes the API list and clears the nearby list through the
 * adapter's fragment slots. Activity and permission results are passed to the children. Title and
 * FAB requests from the children's contracts go to this fragment's own contract when one is
 * attached. Page selections are logged as content-view events.
 */
package io.kontakt.app.devices.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.ContentViewEvent;

import io.kontakt.app.R;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.common.ui.BaseFragmentContract;
import io.kontakt.app.common.ui.BaseMenuFragment;
import io.kontakt.app.common.ui.ContractFragment;
import io.kontakt.app.common.utils.DeviceUtilsWrapper;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.contract.FirmwareContract;
import io.kontakt.app.main.MainActivity;
import io.kontakt.app.preview.DevicePreviewActivity;
import io.kontakt.app.sync.SyncHelper;

import javax.inject.Inject;

public class DevicesFragment extends BaseMenuFragment<DevicesFragment.Contract>
        implements ApiDevicesListFragment.Contract, NearbyDevicesFragment.Contract {

    public static final String TAG = DevicesFragment.class.getSimpleName();

    /* views binding*/
    @Bind(R.id.viewpager)
    ViewPager viewPager;

    @Bind(R.id.sliding_tabs)
    TabLayout tabLayout;

    /* injected*/
    @Inject
    SyncHelper syncHelper;

    @Inject
    AppController appController;

    /**
     * Created in onViewCreated, so it is null before the first view exists; the two child lookups
     * return null in that case instead of reading its slots.
     */
    private FragmentAdapter adapter;
    /**
     * Bound to the main looper, so observer callbacks and the child list updates they trigger run
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Both onChange overloads lead to the same refresh, so it runs whichever variant the content
     * resolver calls.
     */
    private final ContentObserver contentObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            notifyDataChanged();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            notifyDataChanged();
        }
    };

    /**
     * Maps the pager position to a screen name for analytics; any position other than 0 or 1 logs
     * nothing.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                logScreenView("API devices list");
            }
            if (position == 1) {
                logScreenView("Nearby devices list");
            }
        }
    };

    public static DevicesFragment newInstance() {
        DevicesFragment fragment = new DevicesFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills syncHelper and appController; onDeviceSelected reads appController, so this must
        // happen before any selection arrives.
        KontaktInjector.getComponent().inject(this);
        // Registered here and removed in onDestroy, so the observer outlives single views;
        // notifyDataChanged copes through its null checks on the adapter and its slots.
        registerDeviceObserver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_devices, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills viewPager and tabLayout, which are used right below, so binding has to come first.
        ButterKnife.bind(this, view);
        // A new adapter is built for each view; the saved state lets it pick up children the child
        // fragment manager already holds instead of making duplicates.
        adapter = new FragmentAdapter(getChildFragmentManager(), savedInstanceState);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(adapter);

        // The pager does not report its first page as a selection, so page 0 is logged here by
        // hand.
        pageChangeListener.onPageSelected(0);
        // Runs after setAdapter so the tab strip can read both page titles from the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no contract attached the title is simply not set.
        if (getContract() != null)
            getContract().setTitleText(getString(R.string.title_devices));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the nearby-devices child gets the permission result; it is dropped when that child
        // does not exist yet.
        NearbyDevicesFragment fragment = getNearbyDevicesFragment();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        unregisterDeviceObserver();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, so nothing may touch viewPager or tabLayout after this.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult()");
        // start associated fragment onActivityResult() method.
        for (Fragment fragment : adapter.fragments) {
            if (fragment != null) {
                // An exception from one child is logged and swallowed, so the other child and the
                // super call still run.
                try {
                    fragment.onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    Log.w(TAG, "onActivityResult(): Caught Exception");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEnableBluetoothRequested() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 1 marks the Bluetooth-enable result when it returns through
        // onActivityResult.
        startActivityForResult(enableBtIntent, 1);
    }

    @Override
    public void onDeviceSelected(ScannedDevice scannedDevice) {
        // Checks run in order: an insecure device gets a snackbar naming its firmware version,
        // then an active sync gets a second message, and only otherwise does the preview open. A
        // secure device picked during a sync, for example, gets the sync message.
        if (!DeviceUtilsWrapper.isSecure(scannedDevice)) {
            ((MainActivity) getActivity()).showSnackbar(getString(R.string.dialog_device_not_secured, scannedDevice.getFirmwareVersion()));
        } else if (appController.isSyncActive()) {
            ((MainActivity) getActivity()).showSnackbar(getString(R.string.dialog_sync_in_progress));
        } else {
            // Request code 13 marks the preview's result, which onActivityResult passes on to both
            // children.
            startActivityForResult(DevicePreviewActivity.createIntent(getContext(), scannedDevice), 13);
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    private void registerDeviceObserver() {
        // Passing true also reports changes to URIs below the firmware content URI.
        getContext().getContentResolver().registerContentObserver(FirmwareContract.contentUri, true, contentObserver);
    }

    private void unregisterDeviceObserver() {
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
    }

    /**
     * The API list is refreshed and the nearby list cleared; either step is skipped when its child
     * is null.
     */
    private void notifyDataChanged() {
        ApiDevicesListFragment apiDevicesFragment = getApiDevicesFragment();
        NearbyDevicesFragment nearbyDevicesFragment = getNearbyDevicesFragment();

        if (apiDevicesFragment != null) {
            apiDevicesFragment.refreshAdapter();
        }
        if (nearbyDevicesFragment != null) {
            nearbyDevicesFragment.clearAdapter();
        }
    }

    private ApiDevicesListFragment getApiDevicesFragment() {
        // The cast relies on slot 0 holding an ApiDevicesListFragment, as createFragment builds
        // it.
        return adapter == null ? null : (ApiDevicesListFragment) adapter.fragments[0];
    }

    private NearbyDevicesFragment getNearbyDevicesFragment() {
        return adapter == null ? null : (NearbyDevicesFragment) adapter.fragments[1];
    }

    @Override
    public void setFabClickListener(View.OnClickListener onFabClickListener) {
        if (getContract() != null) {
            getContract().setFabClickListener(onFabClickListener);
        }
    }

    @Override
    public void setTitleText(String title) {
        if (getContract() != null)
            getContract().setTitleText(title);
    }

    @Override
    public void setFabVisibility(boolean isVisible, FloatingActionButton.OnVisibilityChangedListener onVisibilityChangedListener) {
        if (getContract() != null)
            getContract().setFabVisibility(isVisible, onVisibilityChangedListener);
    }

    @Override
    public void setTitleRes(int titleRes) {
        if (getContract() != null)
            getContract().setTitleRes(titleRes);
    }

    private void logScreenView(String screenName) {
        AnswersLogger.logContentView(new ContentViewEvent().putContentName(screenName).putContentType("Device"));
    }

    /**
     * Keeps its own references to both children so the outer fragment can reach them directly; a
     * slot is filled from saved state, by getFragmentAt, or by instantiateItem.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments = new Fragment[2];
        private String[] titles = new String[2];

        public FragmentAdapter(FragmentManager fm, Bundle savedInstanceState) {
            super(fm);
            titles[0] = getString(R.string.title_api_devices);
            titles[1] = getString(R.string.title_nearby_devices);

            // Without saved state both slots start null and are made lazily; with it, each slot
            // gets the fragment stored under that child's TAG, or null if none was stored.
            if (savedInstanceState != null) {
                fragments[0] = fm.getFragment(savedInstanceState, ApiDevicesListFragment.TAG);
                fragments[1] = fm.getFragment(savedInstanceState, NearbyDevicesFragment.TAG);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a slot already filled, for example from saved state, and creates a child only
            // for an empty slot.
            return getFragmentAt(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager reuses a child already held by the fragment manager without calling
            // getItem, so the slot is filled with whatever instance it hands back.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Overwriting the slot keeps it in step with the instance actually shown, so results
            // and refreshes reach the live child.
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two slots in fragments and titles and the two cases
            // in createFragment.
            return 2;
        }

        /**
         * A null slot gets a new child that is stored before it is returned, so later calls get
         * the same instance.
         */
        Fragment getFragmentAt(int index) {
            Fragment fragment = fragments[index];
            if (fragment == null) {
                fragment = createFragment(index);
                fragments[index] = fragment;
            }
            return fragment;
        }

        private Fragment createFragment(int index) {
            ContractFragment fragment;
            switch (index) {
                case 0:
                    fragment = ApiDevicesListFragment.newInstance();
                    break;
                case 1:
                    fragment = NearbyDevicesFragment.newInstance();
                    break;
                default:
                    // Any index other than 0 or 1 is rejected; getCount keeps the pager within
                    // that range.
                    throw new IllegalArgumentException("Unsupported position: " + index);
            }
            return fragment;
        }
    }

    public interface Contract extends BaseFragmentContract {

    }

}
