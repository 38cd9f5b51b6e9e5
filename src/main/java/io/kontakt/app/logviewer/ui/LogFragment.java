/*
 * Shows stored log events as a list. Once the view exists, loadLogEvents reads events from the
 * database manager, keeps the most recent ones up to the configured maximum and drops severities
 * not enabled in the settings. It then sorts them by date in the chosen direction and hands the
 * result to the inner adapter. The options menu opens the settings dialog with this fragment as
 * its target, and a positive result runs the same load again. Tapping a row logs it through
 * AnswersLogger and switches that row's extras between one line and the full text.
 */
package io.kontakt.app.logviewer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;
import io.kontakt.app.answers.event.HistoryLogSelectedEvent;
import io.kontakt.app.answers.logger.AnswersLogger;
import io.kontakt.app.common.ui.BaseFragmentContract;
import io.kontakt.app.common.ui.BaseMenuFragment;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.logviewer.model.LogEvent;
import io.kontakt.app.settings.ApplicationSettings;
import io.kontakt.app.settings.LogSettings;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

/**
 * History log: the log events of the database with the severities chosen in the log settings, in
 * their sort order. The settings dialog reports back through onActivityResult.
 */
public class LogFragment extends BaseMenuFragment<BaseFragmentContract> implements AdapterView.OnItemClickListener {

    public static final String TAG = LogFragment.class.getSimpleName();

    /**
     * The request code the dialog's result must carry back for onActivityResult to reload the
     * list.
     */
    private static final int REQUEST_LOG_SETTINGS = 1;

    @Inject
    ApplicationSettings applicationSettings;

    @Bind(R.id.log_list)
    ListView listView;
    @Bind(R.id.log_empty)
    TextView emptyView;

    private LogEventsAdapter adapter;

    public static LogFragment newInstance() {
        LogFragment fragment = new LogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills applicationSettings, which loadLogEvents reads from onViewCreated
        // onward.
        KontaktInjector.getComponent().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_log, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before the adapter and listeners below are set on them.
        ButterKnife.bind(this, view);
        adapter = new LogEventsAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        // Loading comes last because loadLogEvents ends by handing the events to the adapter,
        // which must already exist.
        loadLogEvents();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The contract may be absent, and then the title and FAB are left as they are.
        if (getContract() != null) {
            getContract().setTitleText(getString(R.string.log_title));
            getContract().setFabVisibility(false, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears listView and emptyView so the fragment no longer holds the destroyed views.
        ButterKnife.unbind(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.log, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_log_settings) {
            LogSettingsDialog dialog = LogSettingsDialog.newInstance();
            // The target fragment lets the dialog deliver its result to this fragment's
            // onActivityResult.
            dialog.setTargetFragment(this, REQUEST_LOG_SETTINGS);
            dialog.show(getFragmentManager(), LogSettingsDialog.class.getSimpleName());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // adapter is null until onViewCreated has run. The load there already reads the current
        // settings, so skipping the reload here loses nothing.
        if (requestCode == REQUEST_LOG_SETTINGS && resultCode == Activity.RESULT_OK && adapter != null) {
            loadLogEvents();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnswersLogger.logCustomEvent(new HistoryLogSelectedEvent(adapter.getItem(position)));
        adapter.toggleExpanded(position);
    }

    private void loadLogEvents() {
        final LogSettings logSettings = applicationSettings.getLogSettings();
        List<LogEvent> events = new ArrayList<>();
        // Oldest first: the newest events that the viewer shows are at the end.
        List<LogEvent> stored = KontaktInjector.getComponent().getDatabaseManager()
                .getLogEvents(getContext(), Integer.MAX_VALUE);
        // Keeps at most getMaxLogCount events from the end of the stored list before filtering.
        // For example, 500 stored with a maximum of 100 gives subList(400, 500), and 40 stored
        // gives all 40. Severity filtering comes afterwards, so fewer than the maximum may remain.
        for (LogEvent event : stored.subList(Math.max(0, stored.size() - LogSettings.getMaxLogCount()), stored.size())) {
            if (logSettings.getLogEventSeverities().contains(event.getSeverity())) {
                events.add(event);
            }
        }
        // Collections.sort is stable, so events with equal dates keep their stored order in either
        // direction. DATE_ASC uses the date comparison as it is, and any other order negates it.
        Collections.sort(events, new Comparator<LogEvent>() {
            @Override
            public int compare(LogEvent first, LogEvent second) {
                int byDate = first.getDateTime().compareTo(second.getDateTime());
                return logSettings.getLogSortOrder() == LogSettings.LogSortOrder.DATE_ASC ? byDate : -byDate;
            }
        });
        adapter.setEvents(events);
    }

    /**
     * One row an event: severity and type, device, date and its extras, shown in full once tapped.
     */
    private static class LogEventsAdapter extends BaseAdapter {

        private final Context context;
        private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        private List<LogEvent> events = new ArrayList<>();
        /**
         * -1 means no row is expanded; otherwise this is the position whose extras show in full.
         */
        private int expandedPosition = -1;

        LogEventsAdapter(Context context) {
            this.context = context;
        }

        void setEvents(List<LogEvent> events) {
            this.events = events;
            // Positions refer to the old list, so the expanded row is reset along with it.
            expandedPosition = -1;
            notifyDataSetChanged();
        }

        void toggleExpanded(int position) {
            // Tapping the expanded row collapses it and tapping another row moves the expansion
            // there, so at most one row is expanded.
            expandedPosition = expandedPosition == position ? -1 : position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public LogEvent getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Events built without setDatabaseId all return -1 here.
            return events.get(position).getDatabaseId();
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // Recycled rows are reused, so every view in the row is set again below, including the
            // line limit.
            if (row == null) {
                row = LayoutInflater.from(context).inflate(R.layout.row_log_event, parent, false);
            }
            LogEvent event = getItem(position);
            TextView title = (TextView) row.findViewById(R.id.log_event_title);
            title.setText(event.getSeverity() + " " + event.getType());
            title.setTextColor(ContextCompat.getColor(context, getSeverityColor(event.getSeverity())));
            ((TextView) row.findViewById(R.id.log_event_device)).setText(event.getDeviceUniqueId());
            ((TextView) row.findViewById(R.id.log_event_date)).setText(dateFormat.format(event.getDateTime()));
            TextView extras = (TextView) row.findViewById(R.id.log_event_extras);
            extras.setText(event.getExtras());
            // Collapsed rows show one line of extras, and the expanded row has no limit.
            extras.setMaxLines(position == expandedPosition ? Integer.MAX_VALUE : 1);
            return row;
        }

        private static int getSeverityColor(LogEvent.Severity severity) {
            switch (severity) {
                case ERROR:
                    return R.color.red;
                case WARNING:
                    return R.color.colorAccent;
                // INFO falls through to green.
                default:
                    return R.color.green;
            }
        }
    }
}
