/*
 * Shows the devices loaded from the app database in a pull-to-refresh list, with a search box that
 * filters as the user types, and reacts to sync broadcasts. All loading goes through loader id 1.
 * scheduleLoader starts or restarts it after a short delay, onCreateLoader picks a plain cursor or
 * a DeviceFtsLoader from the query in queryArgs, and swapResults gives the cursor to the adapter
 * and updates the header and the empty state. Sync-state broadcasts drive the spinner and reload
 * the list when a sync ends. Taps on a row go to the parent fragment's Contract.
 */
package io.kontakt.app.devices.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.crashlytics.android.answers.SearchEvent;

import io.kontakt.app.R;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.common.ui.ContractFragment;
import io.kontakt.app.common.ui.views.SyncView;
import io.kontakt.app.common.ui.views.header.InfoFlipHeader;
import io.kontakt.app.common.utils.NetworkUtils;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.loader.AbstractLoader;
import io.kontakt.app.database.loader.CursorLoader;
import io.kontakt.app.database.loader.DeviceFtsLoader;
import io.kontakt.app.devices.adapter.api.ApiDevicesAdapter;
import io.kontakt.app.main.MainActivity;
import io.kontakt.app.order.OrderActivity;
import io.kontakt.app.sync.SyncAdapter;
import io.kontakt.app.sync.SyncHelper;
import io.kontakt.app.sync.notifier.SyncEvent;
import io.kontakt.app.sync.notifier.SyncNotifier;

import javax.inject.Inject;

public class ApiDevicesListFragment extends ContractFragment<ApiDevicesListFragment.Contract> implements
        LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener, android.support.v7.widget.SearchView.OnQueryTextListener {

    public static final String TAG = ApiDevicesListFragment.class.getSimpleName();


    @Inject
    AppController appController;

    @Inject
    SyncHelper syncHelper;

    @Bind(R.id.swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(android.R.id.list)
    ListView listView;

    @Bind(R.id.list_empty)
    LinearLayout emptyView;

    @Bind(R.id.sync_header)
    InfoFlipHeader header;

    @Bind(R.id.root)
    View rootView;

    @Bind(R.id.sync_view)
    SyncView syncView;

    private LoaderManager loaderManager;

    private ApiDevicesAdapter adapter;

    /**
     * Holds the search text under "extra_query" and is the argument bundle for every loader start,
     * so a change here takes effect on the next start or restart.
     */
    private Bundle queryArgs;

    private SearchView searchView;

    /**
     * Search text saved in onPause and put back into the search view in onResume.
     */
    private CharSequence pendingQuery;

    /**
     * True from loader creation until results or a reset arrive; while it is set, updateEmptyState
     * keeps the empty view hidden.
     */
    private boolean loadingSearch;

    private final IntentFilter syncFilter = new IntentFilter(SyncAdapter.BROADCAST_ACTION_SYNC_STATE);

    /**
     * Reacts to only two progress values: Integer.MAX_VALUE - 1 turns the spinner on, and
     * Integer.MAX_VALUE turns it off and reloads the list. Other values, and intents without
     * extras, are ignored.
     */
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int progress = extras.getInt("sync_broadcast");
                if (progress == Integer.MAX_VALUE - 1) {
                    setRefreshing(true);
                } else if (progress == Integer.MAX_VALUE) {
                    setRefreshing(false);
                    scheduleLoader();
                }
            }
        }
    };

    private final IntentFilter syncEventFilter = new IntentFilter(SyncNotifier.syncEventAction);

    /**
     * Passes each non-null SyncEvent to onSyncEvent, which shows it in the sync view.
     */
    private BroadcastReceiver syncEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SyncEvent event = intent.getParcelableExtra("sync_event");
            if (event != null) {
                onSyncEvent(event);
            }
        }
    };

    /**
     * mainHandler always posts to the main thread; handler posts to the looper of the thread that
     * created the fragment and is used for delayed loader starts.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler handler = new Handler();

    public static ApiDevicesListFragment newInstance() {

        Bundle args = new Bundle();

        ApiDevicesListFragment fragment = new ApiDevicesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills appController and syncHelper, which onRefresh, onResume and swapResults rely on.
        KontaktInjector.getComponent().inject(this);

        setHasOptionsMenu(true);

        // The loader manager belongs to the activity, so loader id 1 lives in the activity's
        // namespace; onDestroy and hiding the page destroy it explicitly.
        loaderManager = getActivity().getSupportLoaderManager();
        // Starts with no cursor; swapResults supplies one.
        adapter = new ApiDevicesAdapter(getActivity(), null);
        queryArgs = new Bundle();

        // Registered in onCreate and removed in onDestroy, so sync broadcasts are handled for the
        // whole life of the fragment, even while its page is hidden.
        registerSyncReceiver();
        registerSyncEventReceiver();
    }

    @Override
    public void onDestroy() {
        unregisterSyncReceiver();
        unregisterSyncEventReceiver();
        destroyLoader();
        if (adapter != null) {
            // Swapping in null releases the cursor before the adapter reference is dropped.
            adapter.swapCursor(null);
            adapter = null;
        }
        searchView = null;
        super.onDestroy();
    }

    private void registerSyncReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(syncReceiver, syncFilter);
    }

    private void unregisterSyncReceiver() {
        // Errors from unregistering are swallowed so that teardown always continues.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncReceiver);
        } catch (Exception ignored) {

        }
    }

    private void registerSyncEventReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(syncEventReceiver, syncEventFilter);
    }

    private void unregisterSyncEventReceiver() {
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncEventReceiver);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onRefresh() {
        // A refresh that arrives while the fragment is not resumed is cancelled at once.
        if (!isResumed()) {
            setRefreshing(false);

        } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // If the sync is scheduled, the spinner stays on until the Integer.MAX_VALUE broadcast
            // turns it off; if it is not, the spinner is turned off here.
            boolean isScheduled = appController.requestSyncWithMode(1);
            if (!isScheduled) {
                setRefreshing(false);
            }
        } else {
            setRefreshing(false);
            ((MainActivity) getActivity()).showSnackbar(getString(R.string.snackbar_no_internet));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_devices_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound here, so bound fields such as swipeRefreshLayout stay null until now;
        // setRefreshing checks for that.
        ButterKnife.bind(this, getView());

        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        scheduleLoader();
    }

    @Override
    public void onResume() {
        super.onResume();
        // restoreSearchQuery only matches the spinner to whether a sync is active; the saved query
        // itself is restored just below.
        restoreSearchQuery();
        if (searchView != null) {
            searchView.clearFocus();
            // Passing false puts the text back without submitting it; the text change still
            // reaches onQueryTextChange, which reapplies the filter.
            searchView.setQuery(pendingQuery, false);
        }
    }

    @Override
    public void onPause() {
        if (searchView != null) {
            pendingQuery = searchView.getQuery();
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.devices, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_filter);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        // When the search box loses focus it collapses and clears, and the empty text resets the
        // filter through onQueryTextChange.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && searchView != null) {
                    searchItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });
    }

    @Override
    public void onDestroyOptionsMenu() {
        if (searchView != null) {
            // Clearing the query before detaching the listener lets onQueryTextChange reset
            // queryArgs to an empty query.
            searchView.setQuery("", false);
            searchView.setOnQueryTextListener(null);
            searchView = null;
        }
        super.onDestroyOptionsMenu();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists there is nothing to load into, so visibility changes are ignored;
        // hiding the page destroys the loader and showing it schedules a new load.
        if (getView() != null) {
            if (!isVisibleToUser) {
                destroyLoader();
            } else {
                scheduleLoader();
            }
        }
    }

    //SearchView.OnQueryTextListener methods

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty string is stored as well, which makes onCreateLoader fall back to the full
        // list.
        queryArgs.putString("extra_query", newText);
        // Only restarts a loader that already exists, so typing before the first load starts
        // nothing; the first scheduled load then picks this query up from queryArgs.
        restartSearchLoader();
        return true;
    }

    private void scheduleLoader() {
        showSearchingHeader();
        // Several calls within the 200 ms delay post several runs, and each one restarts loader 1
        // with the latest queryArgs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // the page may have left within the delay: the loader manager takes no null loader
                if (!isAdded()) return;
                // initLoader is used on first use; after that restartLoader forces a fresh load
                // with the current queryArgs instead of handing back old results.
                if (loaderManager.getLoader(1) == null) {
                    loaderManager.initLoader(1, queryArgs, ApiDevicesListFragment.this);
                } else {
                    loaderManager.restartLoader(1, queryArgs, ApiDevicesListFragment.this);
                }
            }
        }, 200);
    }

    private void restartSearchLoader() {
        Loader loader = loaderManager.getLoader(1);
        if (loader != null) {
            loaderManager.restartLoader(1, queryArgs, ApiDevicesListFragment.this);
        }
    }

    private void destroyLoader() {
        loaderManager.destroyLoader(1);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (!isAdded()) return null;

        // Set for both kinds of load and cleared when results or a reset arrive.
        loadingSearch = true;
        AbstractLoader loader;
        String query = args.getString("extra_query");
        // An empty or null query lists every device through a CursorLoader using the adapter's
        // uri, projection and sort order; any other text goes to DeviceFtsLoader. Example: ""
        // shows everything, while "ab" uses DeviceFtsLoader("ab").
        if (TextUtils.isEmpty(query)) {
            Uri uri = ApiDevicesAdapter.getContentUri();
            String[] projection = ApiDevicesAdapter.getProjection();
            CursorLoader.Builder builder = new CursorLoader.Builder(getActivity()).setUri(uri).setProjection(projection);
            builder.setSortOrder(ApiDevicesAdapter.getSortOrder());
            loader = builder.build();
        } else {
            loader = new DeviceFtsLoader(query, getActivity());
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        swapResults(loader, data);
    }

    public void swapResults(Loader<Cursor> loader, Cursor cursor) {
        // Results that arrive after the fragment is detached, or that are null, are dropped
        // without touching the views.
        if (!isAdded()) return;
        if (loader == null) return;
        if (cursor == null) return;

        showLoadedHeader();
        loadingSearch = false;

        cursor = DatabaseManager.nonNullCursor(cursor);
        if (adapter != null) {
            adapter.swapCursor(cursor);
            if (shouldLogSearch()) {
                logSearch();
            }
        }

        // The empty state changes only once syncHelper.isSyncPerformed() is true, so before that
        // an empty list does not show the empty view.
        if (syncHelper.isSyncPerformed()) {
            updateEmptyState();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (!isAdded()) return;
        if (loader == null) return;
        showLoadedHeader();
        loadingSearch = false;

        // Dropping the cursor on reset stops the adapter from reading data the loader is about to
        // release.
        if (adapter != null) adapter.swapCursor(null);
    }

    void refreshAdapter() {
        // Must not be called after onDestroy, because adapter is null from then on.
        adapter.refresh();
    }

    private boolean shouldLogSearch() {
        boolean shouldLogSearch = false;
        if (!queryArgs.isEmpty()) {
            String query = queryArgs.getString("extra_query");
            // Logs only when the query is exactly four characters long and has matches. Example:
            // typing "abcd" logs once, at the fourth character, while "abc" and "abcde" do not,
            // and a query with no matches is never logged.
            if (!TextUtils.isEmpty(query)
                    && query.length() == 4
                    && !adapter.isEmpty()) {
                shouldLogSearch = true;
            }
        }

        return shouldLogSearch;
    }

    private void logSearch() {
        String query = queryArgs.getString("extra_query");
        AnswersLogger.logSearch(new SearchEvent().putQuery(query));
    }

    @Override public void refreshContract(Context context) {
        // The contract comes from the parent fragment, not the activity, so this page must sit
        // inside a fragment that implements Contract, or the cast throws.
        contract = (ApiDevicesListFragment.Contract) getParentFragment();
    }

    private void showSearchingHeader() {
        // While the spinner is showing, the header keeps its sync text and is not replaced.
        if (!swipeRefreshLayout.isRefreshing()) {
            header.setHeaderText(R.string.sync_message_searching_devices);
        }
    }

    private void showLoadedHeader() {
        if (!swipeRefreshLayout.isRefreshing()) {
            header.setHeaderText(R.string.sync_message_devices_loaded);
        }
    }

    private void setRefreshing(final boolean refreshing) {
        // Does nothing before the views are bound.
        if (swipeRefreshLayout != null) {
            // The spinner change is posted to run later on the view's thread, while the header
            // text changes at once.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            });
            if (refreshing) {
                header.setHeaderText2(R.string.sync_message_sync_start);
            } else {
                header.setHeaderText(R.string.sync_message_devices_loaded);
            }

        }
    }

    @OnItemClick(android.R.id.list)
    public void onListItemClick(int position) {
        ScannedDevice device = adapter.getDevice(position);
        Contract contract = getContract();
        // With no contract set, the tap is ignored.
        if (contract != null) {
            contract.onDeviceSelected(device);
        }
    }

    private void restoreSearchQuery() {
        setRefreshing(appController.isSyncActive());
    }

    private void updateEmptyState() {
        // The sync view is hidden each time the list reloads after a sync; onSyncEvent shows it
        // again.
        syncView.setVisibility(View.GONE);
        // During a load or an active search the header stays visible and the empty view stays
        // hidden, so a search with no matches never shows the empty view; only the unfiltered list
        // can.
        if (loadingSearch || hasSearchQuery()) {
            emptyView.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
        } else {
            boolean empty = adapter.isEmpty();
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            header.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    private boolean hasSearchQuery() {
        return !queryArgs.isEmpty() && !TextUtils.isEmpty(queryArgs.getString("extra_query"));
    }

    @OnClick(R.id.button_empty_list)
    public void onAddBeaconsButtonClick() {
        Intent intent = OrderActivity.createIntent(getContext());
        startActivity(intent);
    }

    private void onSyncEvent(final SyncEvent event) {
        // Posted to the main thread because it changes views. The first event after the sync view
        // was hidden also turns the spinner off.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (syncView.getVisibility() == View.GONE) {
                    setRefreshing(false);
                    syncView.setVisibility(View.VISIBLE);
                }
                syncView.showEvent(event);
            }
        });
    }

    /**
     * Implemented by the parent fragment (see refreshContract) to receive the tapped device.
     */
    public interface Contract {
        void onDeviceSelected(ScannedDevice scannedDevice);
    }
}
