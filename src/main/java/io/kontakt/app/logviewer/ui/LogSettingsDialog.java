/*
 * Shows a dialog that edits how the log view sorts and filters events: a spinner picks one of two
 * date orders and three check boxes pick which severities appear. createDialog inflates and binds
 * the view. After injection, onActivityCreated loads the stored LogSettings and wires the widgets,
 * whose listeners write choices straight into that object and into selectedSeverities. Only OK
 * saves them and reports to the target fragment.
 */
package io.kontakt.app.logviewer.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;
import io.kontakt.app.common.ui.dialogs.BaseDialogFragment;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.logviewer.model.LogEvent.Severity;
import io.kontakt.app.settings.ApplicationSettings;
import io.kontakt.app.settings.LogSettings;
import io.kontakt.app.settings.LogSettings.LogSortOrder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

public class LogSettingsDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {

  private static final String KEY_LOG_SETTINGS = "log_settings";

  @Inject ApplicationSettings applicationSettings;

  @Bind(R.id.sortSpinner) Spinner sortSpinner;
  @Bind(R.id.errorCheckBox) CheckBox errorCheckBox;
  @Bind(R.id.warningCheckBox) CheckBox warningCheckBox;
  @Bind(R.id.infoCheckBox) CheckBox infoCheckBox;

  /**
   * The settings being edited; the spinner listener changes them directly, and they reach storage
   * only when OK is pressed.
   */
  private LogSettings logSettings;
  private EnumSet<Severity> selectedSeverities = LogSettings.DEFAULT_SEVERITIES;

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    return createDialog(savedInstanceState);
  }

  /**
   * Binding happens here, before the dialog is built, so the widgets exist when onActivityCreated
   * wires them up. Both buttons route to onClick on this fragment.
   */
  public AppCompatDialog createDialog(Bundle savedInstanceState) {
    View view = View.inflate(getContext(), R.layout.dialog_log_settings, null);
    ButterKnife.bind(this, view);
    return new AlertDialog.Builder(getContext(), getTheme()).setView(view)
        .setPositiveButton(R.string.ok, this)
        .setNegativeButton(R.string.cancel, this).create();
  }

  /**
   * The cast holds because createDialog returns an AlertDialog, which is an AppCompatDialog.
   */
  @Override public void setupDialog(Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    ((AppCompatDialog) dialog).supportRequestWindowFeature(STYLE_NO_TITLE);
  }
  /**
   * Starts with empty arguments, and retaining the instance keeps the edited settings across
   * configuration changes. The caller must set a target fragment, because saveSettings notifies
   * it.
   */
  public static LogSettingsDialog newInstance() {
    final Bundle arguments = new Bundle();
    final LogSettingsDialog logSettingsDialog = new LogSettingsDialog();
    logSettingsDialog.setRetainInstance(true);
    logSettingsDialog.setArguments(arguments);
    return logSettingsDialog;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      logSettings = savedInstanceState.getParcelable(KEY_LOG_SETTINGS);
    }
  }

  /**
   * Injection must come before applicationSettings is read, and the setup calls need the views
   * bound in createDialog. The settings loaded here replace any value restored in onCreate.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    KontaktInjector.getComponent().inject(this);
    logSettings = applicationSettings.getLogSettings();
    setupSortSpinner();
    setupSeverityCheckBoxes();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable(KEY_LOG_SETTINGS, logSettings);
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    if (DialogInterface.BUTTON_NEGATIVE == which) {
      dismiss();
    } else if (DialogInterface.BUTTON_POSITIVE == which) {
      saveSettings();
    }
  }

  /**
   * The spinner listener has already set the sort order, so only the severities are copied in
   * before saving. The target fragment then gets RESULT_OK with no intent, and getTargetFragment
   * must not be null.
   */
  private void saveSettings() {
    logSettings.setLogEventSeverities(selectedSeverities);
    applicationSettings.saveLogSettings(logSettings);
    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
  }

  /**
   * The list's indices match spinner positions, so in the listener position 0 is DATE_DESC and
   * position 1 is DATE_ASC.
   */
  private void setupSortSpinner() {
    final List<LogSortOrder> sortOrders = new ArrayList<>();
    sortOrders.add(LogSortOrder.DATE_DESC);
    sortOrders.add(LogSortOrder.DATE_ASC);
    final LogSortOrder logSortOrder = logSettings.getLogSortOrder();
    final ArrayAdapter<LogSortOrder> sortSpinnerAdapter =
        new SortSpinnerAdapter(getActivity(), sortOrders, logSortOrder);

    sortSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        final LogSortOrder order = sortOrders.get(position);
        logSettings.setLogSortOrder(order);
      }
      @Override public void onNothingSelected(AdapterView<?> adapterView) {}
    });
    // setAdapter moves the spinner to position 0, so the stored order is selected again on the
    // next line; with DATE_ASC stored, that picks index 1.
    sortSpinner.setAdapter(sortSpinnerAdapter);
    ((SortSpinnerAdapter) sortSpinnerAdapter).selectSortOrder(logSortOrder);
  }

  /**
   * Boxes are checked before their listeners are attached, so this initial state does not pass
   * through the listener. A severity missing from the set leaves its box as the layout defines it.
   */
  private void setupSeverityCheckBoxes() {
    // From here on this is the set held by logSettings, and the check box listener changes it in
    // place.
    selectedSeverities = logSettings.getLogEventSeverities();
    for (Severity severity : selectedSeverities) {
      if (Severity.ERROR == severity) errorCheckBox.setChecked(true);
      if (Severity.WARNING == severity) warningCheckBox.setChecked(true);
      if (Severity.INFO == severity) infoCheckBox.setChecked(true);
    }
    errorCheckBox.setOnCheckedChangeListener(new InternalSeverityLevelChangeListener());
    warningCheckBox.setOnCheckedChangeListener(new InternalSeverityLevelChangeListener());
    infoCheckBox.setOnCheckedChangeListener(new InternalSeverityLevelChangeListener());
  }

  private class SortSpinnerAdapter extends ArrayAdapter<LogSortOrder> {

    private List<LogSortOrder> sortOrders;

    public SortSpinnerAdapter(Context context, List<LogSortOrder> sortOrders, LogSortOrder logSortOrder) {
      super(context, R.layout.row_log_spinner, sortOrders);
      this.sortOrders = sortOrders;
      setDropDownViewResource(R.layout.row_log_spinner);
      selectSortOrder(logSortOrder);
    }

    /**
     * A linear search that falls back to index 0 when the order is not in the list, for example
     * when it is null. It sets the outer spinner, so it can also run from the constructor.
     */
    private void selectSortOrder(LogSortOrder logSortOrder) {
      int orderIndex = 0;
      for (int i = 0; i < sortOrders.size(); i++) {
        if (sortOrders.get(i) == logSortOrder) {
          orderIndex = i;
          break;
        }
      }
      sortSpinner.setSelection(orderIndex);
    }

    @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
      View row = LayoutInflater.from(getActivity()).inflate(R.layout.row_log_spinner, parent, false);
      TextView title = (TextView) row.findViewById(R.id.title);
      LogSortOrder item = getItem(position);
      title.setText(item.getDisplayText());
      return row;
    }

    /**
     * Reuses a recycled row through the ViewHolder stored in its tag, and inflates and tags a row
     * only when none is passed in.
     */
    @Override public View getView(int position, View row, ViewGroup parent) {
      ViewHolder holder;
      if (row == null) {
        row = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.row_log_spinner, parent, false);
        holder = new ViewHolder(row);
        row.setTag(holder);
      } else {
        holder = (ViewHolder) row.getTag();
      }
      LogSortOrder sortOrder = getItem(position);
      holder.title.setText(sortOrder.getDisplayText());
      return row;
    }

  }

  static class ViewHolder {

    @Bind(R.id.title) TextView title;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Each box gets its own instance, which tells the boxes apart by view id. EnumSet add and remove
   * ignore duplicates and absent entries, so repeated events leave the set consistent.
   */
  private class InternalSeverityLevelChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
      if (R.id.errorCheckBox == compoundButton.getId()) {
        if (checked) {
          selectedSeverities.add(Severity.ERROR);
        } else {
          selectedSeverities.remove(Severity.ERROR);
        }
      }
      if (R.id.warningCheckBox == compoundButton.getId()) {
        if (checked) {
          selectedSeverities.add(Severity.WARNING);
        } else {
          selectedSeverities.remove(Severity.WARNING);
        }
      }
      if (R.id.infoCheckBox == compoundButton.getId()) {
        if (checked) {
          selectedSeverities.add(Severity.INFO);
        } else {
          selectedSeverities.remove(Severity.INFO);
        }
      }
    }
  }
}
