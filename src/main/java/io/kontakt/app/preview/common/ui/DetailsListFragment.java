/*
 * Shows a list of view-model items as rows in a vertical layout and lets them be edited in edit
 * mode. Each item gets one of three row kinds, chosen by its class: a switch, a custom entry or a
 * details entry. Each row is cached in a map by its item, so rebinding updates the row instead of
 * adding a new one. In edit mode a row click either goes to the outer ListItemClickListener or
 * opens the item's edit dialog, and every change is reported through the outer ChangeCallback.
 * Hidden types disable items and clear their values. They are remembered so that a later setItems
 * applies them again. setItems does nothing until the view is created and bound.
 */
package io.kontakt.app.preview.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kontakt.sdk.android.common.model.PacketType;

import io.kontakt.app.R;
import io.kontakt.app.common.ui.views.entry.CustomEntryHorizontal;
import io.kontakt.app.common.ui.views.entry.DetailsEntryHorizontal;
import io.kontakt.app.common.ui.views.entry.EntrySwitchHorizontal;
import io.kontakt.app.common.utils.PacketTypeUtils;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;
import io.kontakt.app.preview.common.viewmodel.BooleanViewModelItem;
import io.kontakt.app.preview.common.viewmodel.ItemType;
import io.kontakt.app.preview.common.viewmodel.ListViewModel;
import io.kontakt.app.preview.common.viewmodel.PacketsViewModelItem;
import io.kontakt.app.preview.common.viewmodel.PowerSavingProViewModelItem;
import io.kontakt.app.preview.common.viewmodel.RssiViewModelItem;
import io.kontakt.app.preview.common.viewmodel.SensorsViewModelItem;
import io.kontakt.app.preview.common.viewmodel.TagsViewModelItem;
import io.kontakt.app.preview.domain.listener.ChangeCallback;
import io.kontakt.app.preview.domain.listener.ListItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailsListFragment extends Fragment {

    private static final String TAG = DetailsListFragment.class.getSimpleName();
    @Bind(R.id.root_linear_layaout)
    LinearLayout rootLinearLayout;
    @Bind(R.id.description_position_tv)
    TextView headerView;
    /**
     * Holds the current items in display order. It is replaced in setItems and returned directly
     * by getItems.
     */
    private List<BaseViewModelItem> items = new ArrayList<>();
    /**
     * There are three row caches, one per row kind. Each maps an item to the row already added to
     * rootLinearLayout, and setItems clears them together with the layout so they stay in step.
     */
    private Map<BaseViewModelItem, DetailsEntryHorizontal> detailsViews = new HashMap<>();
    private Map<BaseViewModelItem, EntrySwitchHorizontal> switchViews = new HashMap<>();
    private Map<BaseViewModelItem, CustomEntryHorizontal> customViews = new HashMap<>();
    /**
     * Given to every edit dialog. It redraws all rows with edit listeners attached, then passes
     * the change on to the outer callback.
     */
    private final ChangeCallback innerChangeCallback = new ChangeCallback() {

        @Override
        public void onChanged() {
            updateItemViews(true);
            changeCallback.onChanged();
        }
    };
    /**
     * The last dialog opened by showEditDialog, or null when the item had no dialog.
     */
    private BaseEditDialogFragment editDialog;
    private boolean editMode;
    private ListItemClickListener itemClickListener;
    private ChangeCallback changeCallback;

    /**
     * Not null only while a hidden-type set is in effect after applyHiddenTypes(..., false).
     */
    private List<ItemType> hiddenTypes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDetach() {
        // Dropping the listeners on detach keeps the fragment from holding the activity's
        // listeners afterwards.
        changeCallback = null;
        itemClickListener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    public void setChangeCallback(ChangeCallback changeCallback) {
        this.changeCallback = changeCallback;
    }

    public void setItemClickListener(ListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Always redraws as in edit mode, whatever editMode holds.
     */
    public void refresh() {
        updateItemViews(true);
    }

    /**
     * With enabled false, each item of a listed type is disabled and its value cleared, and the
     * list is stored so setItems applies it again. With enabled true, those items are enabled
     * again but their cleared values are not restored, and the stored list is dropped. The rows
     * are then redrawn, so a disabled details or custom row loses its click listener.
     */
    public void applyHiddenTypes(List<ItemType> hiddenTypes, boolean enabled) {
        if (items != null) {
            updateHiddenTypes(hiddenTypes, enabled);
            for (ItemType type : hiddenTypes) {
                for (BaseViewModelItem item : items) {
                    if (type == item.getType()) {
                        item.setEnabled(enabled);
                        if (!enabled) {
                            item.clearValue();
                        }
                    }
                }
            }
            updateItemViews(editMode);
        }
    }

    /**
     * Copies the list instead of keeping the caller's reference, so later changes to the caller's
     * list do not change the stored set.
     */
    private void updateHiddenTypes(List<ItemType> hiddenTypes, boolean enabled) {
        if (!enabled) {
            this.hiddenTypes = new ArrayList<>();
            this.hiddenTypes.addAll(hiddenTypes);
        } else if (this.hiddenTypes != null) {
            this.hiddenTypes.clear();
            this.hiddenTypes = null;
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The flag is stored before the empty check, so isEditMode reports it even while there are no
     * items to redraw.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (items.isEmpty()) {
            return;
        }
        // Leaving edit mode hides a dialog that is still open, so no edit can go on in view mode.
        if (!editMode && editDialog != null) {
            if (editDialog.getDialog() != null) {
                editDialog.getDialog().hide();
                editDialog = null;
            }
        }
        updateItemViews(this.editMode);
    }

    /**
     * The class checks run in order: boolean items always become switches. Four specific item
     * classes become custom entries, and every other item becomes a details entry. New rows are
     * appended in item order, so the screen follows the list.
     */
    private void updateItemViews(boolean isEditMode) {
        for (BaseViewModelItem item : items) {
            if (item instanceof BooleanViewModelItem) {
                bindSwitchEntry(isEditMode, (BooleanViewModelItem) item);

            } else if (item instanceof PowerSavingProViewModelItem
                    || item instanceof SensorsViewModelItem
                    || item instanceof RssiViewModelItem
                    || item instanceof TagsViewModelItem) {
                bindCustomEntry(isEditMode, item);

            } else {
                bindDetailsEntry(isEditMode, item);
            }
        }
    }

    /**
     * Reuses the cached row if there is one; otherwise it creates the row, appends it and caches
     * it.
     */
    private void bindDetailsEntry(boolean isEditMode, BaseViewModelItem item) {
        DetailsEntryHorizontal entryView = detailsViews.get(item);
        if (entryView == null) {
            entryView = new DetailsEntryHorizontal(getContext());
            rootLinearLayout.addView(entryView);
            detailsViews.put(item, entryView);
        }

        entryView.setBlackValueTextColor();
        entryView.setMultiLine(item.getType() == ItemType.ALIAS);
        entryView.setItem(item);
        // Items that are not selectable stay cached but are removed from the layout flow with
        // GONE.
        entryView.setVisibility(item.isSelectable() ? View.VISIBLE : View.GONE);

        // Changed values are drawn in the default value colour and unchanged ones in black.
        if (item.isChanged()) {
            entryView.setDefaultValueTextColor();
        } else {
            entryView.setBlackValueTextColor();
        }
        // A click listener is attached only when the list is in edit mode and the item is enabled.
        if (isEditMode && item.isEnabled()) {
            entryView.setOnClickListener(new ViewModelItemClickListener(item));
        } else {
            // Disable editing and disable list item click
            entryView.setEditable(false);
            entryView.setOnClickListener(null);
        }
    }

    /**
     * Switch rows follow only the edit mode. A new listener is attached on each bind in edit mode
     * and replaces the earlier one.
     */
    private void bindSwitchEntry(boolean isEditMode, BooleanViewModelItem item) {
        EntrySwitchHorizontal entryView = switchViews.get(item);
        if (entryView == null) {
            entryView = new EntrySwitchHorizontal(getContext());
            rootLinearLayout.addView(entryView);
            switchViews.put(item, entryView);
        }
        entryView.setItem(item);
        if (isEditMode) {
            entryView.setEnabled(true);
            entryView.setOnCheckedChangeListener(new ViewModelItemSwitchOnCheckedChangeListener(item));
        } else {
            entryView.setEnabled(false);
            entryView.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Custom rows show only the item's label. Their value is shown on the screen the click opens.
     */
    private void bindCustomEntry(boolean isEditMode, BaseViewModelItem item) {
        CustomEntryHorizontal entryView = customViews.get(item);
        if (entryView == null) {
            entryView = new CustomEntryHorizontal(getContext());
            rootLinearLayout.addView(entryView);
            customViews.put(item, entryView);
        }

        entryView.setKey(item.getLabelRes());
        entryView.setVisibility(item.isSelectable() ? View.VISIBLE : View.GONE);

        if (isEditMode && item.isEnabled()) {
            entryView.setOnClickListener(new ViewModelItemClickListener(item));
        } else {
            entryView.setOnClickListener(null);
        }
    }

    /**
     * Returns early while the fragment has no view, because the rows need rootLinearLayout. An
     * empty list hides the whole fragment view.
     */
    public void setItems(List<BaseViewModelItem> newItems, boolean isEditMode) {
        if (getView() == null) {
            return;
        }
        if (newItems.isEmpty()) {
            getView().setVisibility(View.GONE);
        } else {
            getView().setVisibility(View.VISIBLE);
        }
        // Every row and cache is rebuilt from scratch, so rows from the earlier items never stay
        // in the layout.
        items.clear();
        items.addAll(newItems);
        detailsViews.clear();
        switchViews.clear();
        customViews.clear();
        rootLinearLayout.removeAllViews();
        updateItemViews(isEditMode);
        // Passes the stored list back with false, which disables and clears matching new items and
        // stores a fresh copy of the same types.
        if (hiddenTypes != null) {
            applyHiddenTypes(hiddenTypes, false);
        }
    }

    /**
     * Always shows the new items in view mode.
     */
    public void setViewModel(ListViewModel viewModel) {
        headerView.setText(viewModel.getPosition());
        setItems(viewModel.getItems(), false);
    }

    public List<BaseViewModelItem> getItems() {
        return items;
    }

    /**
     * An item whose createEditDialog returns null gets no dialog. Items can be edited in the
     * dialog only while shuffling is on.
     */
    private void showEditDialog(BaseViewModelItem item) {
        editDialog = item.createEditDialog();
        if (editDialog == null) {
            return;
        }
        editDialog.setItemAndEditable(item, isShufflingEnabled());
        editDialog.setChangeCallback(innerChangeCallback);
        editDialog.show(getChildFragmentManager(), TAG);
    }

    /**
     * Uses the first SHUFFLING item that is a BooleanViewModelItem. If no such item exists, the
     * result is false.
     */
    private boolean isShufflingEnabled() {
        for (BaseViewModelItem item : items) {
            if (item.getType() == ItemType.SHUFFLING && item instanceof BooleanViewModelItem) {
                return ((BooleanViewModelItem) item).getValue();
            }
        }
        return false;
    }

    /**
     * Adjusts packet types when shuffling is turned on: Eddystone TLM and URL are removed
     * (Eddystone UID is added in their place) and iBeacon is used if no packet type is left.
     *
     * @param shuffling true if shuffling is on; packet types are adjusted only then
     */
    private void adjustPacketTypes(boolean shuffling) {
        // Example with shuffling on: {EDDYSTONE_TLM, IBEACON} becomes {IBEACON, EDDYSTONE_UID},
        // and the row switches to the default colour. {EDDYSTONE_URL} becomes {EDDYSTONE_UID}. An
        // empty set becomes {IBEACON}.
        PacketsViewModelItem item = (PacketsViewModelItem) findItem(ItemType.PACKETS);
        if (item != null) {
            DetailsEntryHorizontal entryView = detailsViews.get(item);
            // The set is rebuilt from the item's display text, so the collection parsePacketTypes
            // returns must allow changes.
            Collection<PacketType> packetTypes = PacketTypeUtils.parsePacketTypes(item.getDisplayText());
            if (shuffling) {
                Collection<PacketType> disabledPackets = EnumSet.of(PacketType.EDDYSTONE_TLM, PacketType.EDDYSTONE_URL);
                // removeAll returns true only if at least one of the two types was present, so
                // EDDYSTONE_UID is added only then.
                if (packetTypes.removeAll(disabledPackets)) {
                    packetTypes.add(PacketType.EDDYSTONE_UID);
                    entryView.setDefaultValueTextColor();
                }
                if (packetTypes.isEmpty()) {
                    packetTypes.add(PacketType.IBEACON);
                }
                // The adjusted set is written back to the item, and the row is redrawn with it.
                item.setValue(packetTypes);
                entryView.setItem(item);
            }
        }
    }

    /**
     * Returns the first item of the type, or null if no item has it.
     */
    private BaseViewModelItem findItem(ItemType type) {
        for (BaseViewModelItem item : items) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    private final class ViewModelItemClickListener implements View.OnClickListener {

        BaseViewModelItem item;

        ViewModelItemClickListener(BaseViewModelItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Sensor readings, tags and both RSSI items are handed to the outer click listener.
            // All other item types open an edit dialog here.
            if (item.getType() == ItemType.SENSORS_READINGS
                    || item.getType() == ItemType.TAGS
                    || item.getType() == ItemType.RSSI_0M
                    || item.getType() == ItemType.RSSI_1M) {
                itemClickListener.onItemClick(item);
            } else {
                showEditDialog(item);
            }
        }
    }

    private final class ViewModelItemSwitchOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private BooleanViewModelItem item;

        ViewModelItemSwitchOnCheckedChangeListener(BooleanViewModelItem item) {
            this.item = item;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stores the new state and notifies the outer callback before any packet adjustment.
            // The callback therefore runs before the packet types change.
            item.setValue(isChecked);
            changeCallback.onChanged();
            // Packet types change only when shuffling is turned on; turning it off leaves them as
            // they are.
            if (item.getType() == ItemType.SHUFFLING) {
                adjustPacketTypes(item.getValue());
            }
        }
    }
}
