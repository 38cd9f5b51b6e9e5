/*
 * Shows an alert dialog listing the inherited item's choices, with the entry whose value equals
 * the item's summary highlighted. On OK it writes the highlighted choice's value back to the item
 * and calls the change callback. buildDialog inflates the layout and binds title and listView, and
 * onActivityCreated then fills them, so the dialog must be built first. The adapter holds the
 * selected position: list clicks change it and onClick reads it. When the item has no choices, no
 * adapter is created and OK changes nothing.
 */
package io.kontakt.app.preview.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.common.viewmodel.ChoiceAdapterItem;

import java.util.List;

public class EditChoiceDialogFragment extends BaseEditDialogFragment implements DialogInterface.OnClickListener {

    @Bind(android.R.id.list)
    ListView listView;
    @Bind(R.id.alertTitle)
    TextView title;

    /**
     * Stays null when the item has no choices; onClick checks for this before reading a selection.
     */
    private EditChoiceAdapter adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    /**
     * The arguments bundle is left empty; this dialog reads no arguments.
     */
    public static EditChoiceDialogFragment newInstance() {
        Bundle args = new Bundle();

        EditChoiceDialogFragment fragment = new EditChoiceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binding here, before the dialog is created, fills title and listView for onActivityCreated.
     * The fragment handles both buttons itself through onClick.
     */
    public AppCompatDialog buildDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.ui_component_edit_choice, null);

        ButterKnife.bind(this, view);

        return new AlertDialog.Builder(getContext(), getTheme())
                .setPositiveButton(R.string.btn_ok, this)
                .setNegativeButton(R.string.btn_cancel, this)
                .setView(view)
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses the inherited item without a null check, so it must be set before this point.
        title.setText(item.getLabelRes());

        List<ChoiceAdapterItem> choices = item.getChoices();
        if (choices == null || choices.isEmpty()) {
            return;
        }

        // Falls back to the first choice when no value equals the summary. With choice values A, B
        // and C, a summary of B gives position 1, while a summary of D gives 0. equals is called
        // on each choice value, so those values must be non-null.
        int selectedPosition = 0;

        for (int i = 0; i < choices.size(); i++) {
            if (choices.get(i).getValue().equals(item.getSummary())) {
                selectedPosition = i;
                break;
            }
        }

        adapter = new EditChoiceAdapter(getContext(), choices);
        adapter.setSelectedPosition(selectedPosition);
        listView.setAdapter(adapter);

        // The anonymous Runnable can only capture a final local, so the loop result is copied
        // here.
        final int position = selectedPosition;
        // The scroll is posted on the list's queue to run 250 ms later, after this method has
        // returned and the adapter is attached.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollToPosition(position);
            }
        }, 250);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the adapter's state changes here; the item is untouched until OK.
                // notifyDataSetChanged redraws the rows, so the highlight colour moves to the
                // tapped row.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel or any other non-positive button leaves the item as it was, and so does a missing
        // adapter.
        if (DialogInterface.BUTTON_POSITIVE != which || adapter == null) {
            return;
        }

        ((BaseViewModelItem)item).setValue(adapter.getSelectedItem().getValue());

        // Runs only after the new value has been stored, so listeners see the updated item.
        changeCallback.onChanged();
    }

    /**
     * Each row shows a choice's label, in blue for the selected position and in black for every
     * other row.
     */
    public static class EditChoiceAdapter extends ArrayAdapter<ChoiceAdapterItem> {

        /**
         * Starts at 0 and is never range-checked. getSelectedItem relies on it being a valid index
         * into the list.
         */
        private int selectedPosition;

        public EditChoiceAdapter(Context context, List<ChoiceAdapterItem> objects) {
            super(context, R.layout.ui_component_choice_picker_item, objects);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public ChoiceAdapterItem getSelectedItem() {
            return getItem(selectedPosition);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is attached only when a row is first inflated. Recycled rows reuse their
            // tag, which avoids repeating the view lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ui_component_choice_picker_item, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.label.setText(getItem(position).getLabel());

            // Both branches set a colour because a recycled row would otherwise keep the colour of
            // the row it last showed.
            if (selectedPosition == position) {
                holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.kontakt_blue));
            } else {
                holder.label.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }

            return convertView;
        }

        public static class ViewHolder {

            @Bind(R.id.text_choice_item)
            TextView label;

            /**
             * Fills label through the generated ViewHolder binder.
             */
            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

}
