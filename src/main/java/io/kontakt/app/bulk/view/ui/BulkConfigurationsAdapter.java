/*
 * Supplies a RecyclerView with rows for devices, each showing name, unique id, model icon, RSSI
 * and a status. The device list holds the row order, while three SparseArrays keyed by the hash of
 * the device address hold the RSSI, accept status and work status used when binding. Each mutator
 * writes those maps, re-sorts the list with BulkOrderings.deviceOrdering over the RSSI and work
 * status maps, then notifies the adapter. bindHolder reads the maps back for the row at a position
 * and picks the status text, colour, progress visibility and background.
 */
package io.kontakt.app.bulk.view.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kontakt.sdk.android.common.model.Model;
import com.kontakt.sdk.android.common.profile.RemoteBluetoothDevice;

import io.kontakt.app.R;
import io.kontakt.app.bulk.domain.BulkOrderings;
import io.kontakt.app.bulk.model.BulkDevice;
import io.kontakt.app.bulk.model.DeviceAcceptStatus;
import io.kontakt.app.bulk.model.WorkStatus;
import io.kontakt.app.common.KontaktPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BulkConfigurationsAdapter extends RecyclerView.Adapter<BulkConfigurationsAdapter.ViewHolder> {

    private final Resources resources;
    /**
     * Rows in display order; the list is re-sorted after every change, so a position is only valid
     * until the next mutator call.
     */
    private List<BulkDevice> devices = new ArrayList<>();
    private final Context context;
    /**
     * Keyed by getAddress().hashCode(), the same key every method below derives from a device.
     */
    private SparseArray<WorkStatus> workStatuses = new SparseArray<>();
    private SparseArray<Integer> rssiValues = new SparseArray<>();
    private SparseArray<DeviceAcceptStatus> acceptStatuses = new SparseArray<>();

    public BulkConfigurationsAdapter(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void clearDevices() {
        devices.clear();
        notifyDataSetChanged();
    }

    public void addDevice(BulkDevice device) {
        // A device already in the list, as judged by BulkDevice.equals, is ignored, and its stored
        // RSSI and statuses are left as they were.
        final boolean alreadyPresent = devices.contains(device);
        if (alreadyPresent) {
            return;
        }

        devices.add(device);
        int deviceId = device.getRemoteDevice().getAddress().hashCode();
        rssiValues.put(deviceId, device.getRemoteDevice().getRssi());
        acceptStatuses.put(deviceId, device.getAcceptStatus());
        workStatuses.put(deviceId, device.getWorkStatus());
        // The list is sorted before notifying, so the insert is reported at the device's sorted
        // position, found with indexOf.
        Collections.sort(devices, BulkOrderings.deviceOrdering(rssiValues, workStatuses));
        notifyItemInserted(devices.indexOf(device));
    }

    /**
     * Replaces only the work status; the device is not added to the list if absent, and its RSSI
     * and accept status are kept. The whole list is redrawn because the sort may move any row.
     */
    public void updateDevice(BulkDevice device) {
        int deviceId = device.getRemoteDevice().getAddress().hashCode();
        workStatuses.put(deviceId, device.getWorkStatus());
        Collections.sort(devices, BulkOrderings.deviceOrdering(rssiValues, workStatuses));
        notifyDataSetChanged();
    }

    /**
     * Records the RSSI and accept status from each pair, including devices not yet in the list,
     * then sorts and redraws once after the loop rather than once per pair.
     */
    public void updateAcceptStatuses(final List<KontaktPair<RemoteBluetoothDevice, DeviceAcceptStatus>> deviceAcceptStatuses) {
        for (KontaktPair<RemoteBluetoothDevice, DeviceAcceptStatus> statusPair : deviceAcceptStatuses) {
            final RemoteBluetoothDevice device = statusPair.first;
            final DeviceAcceptStatus status = statusPair.second;
            final int deviceId = device.getAddress().hashCode();
            rssiValues.put(deviceId, device.getRssi());
            acceptStatuses.put(deviceId, status);
        }
        Collections.sort(devices, BulkOrderings.deviceOrdering(rssiValues, workStatuses));
        notifyDataSetChanged();
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bulk_configuration, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(ViewHolder holder, int position) {
        final BulkDevice device = devices.get(position);
        final RemoteBluetoothDevice remoteDevice = device.getRemoteDevice();

        holder.deviceUniqueId.setText(resources.getString(R.string.bulk_unique_id, remoteDevice.getUniqueId()));
        holder.deviceName.setText(remoteDevice.getName());
        setDeviceIcon(holder, device);

        // The device is expected to have an RSSI entry, which addDevice writes in the same call
        // that adds it to the list; the Integer is unboxed and widened to double for setRssiText.
        final int deviceId = remoteDevice.getAddress().hashCode();
        final WorkStatus workStatus = workStatuses.get(deviceId);
        setRssiText(holder, rssiValues.get(deviceId));
        setRowBackground(holder, workStatus);

        final DeviceAcceptStatus acceptStatus = acceptStatuses.get(deviceId);
        updateStatusView(holder, acceptStatus, workStatus);
    }

    @Override public int getItemCount() {
        return devices.size();
    }

    /**
     * BEACON_PRO gets img_model_default, and any model without its own case gets
     * img_model_standard.
     */
    private void setDeviceIcon(final ViewHolder holder, final BulkDevice device) {
        final Model model = device.getDevice().getModel();
        switch (model) {
            case BEACON_PRO:
                holder.deviceIcon.setImageResource(R.drawable.img_model_default);
                break;
            case CARD_BEACON:
                holder.deviceIcon.setImageResource(R.drawable.img_model_card);
                break;
            case USB_BEACON:
                holder.deviceIcon.setImageResource(R.drawable.img_model_usb);
                break;
            default:
                holder.deviceIcon.setImageResource(R.drawable.img_model_standard);
                break;
        }
    }

    private void setRssiText(final ViewHolder holder, final double rssi) {
        // The cast truncates toward zero; values here come from Integer entries, so -67 is shown
        // as -67.
        final int rssiint = (int) rssi;
        holder.deviceRssi.setText(resources.getString(R.string.bulk_rssi, rssiint));
    }

    private void updateStatusView(ViewHolder holder, DeviceAcceptStatus deviceAcceptStatus, WorkStatus workStatus) {
        // A weak signal takes precedence over every work status except DONE. WEAK_SIGNAL with
        // IN_PROGRESS shows the weak signal label, while WEAK_SIGNAL with DONE shows the done
        // label.
        final boolean setWeakSignal = DeviceAcceptStatus.WEAK_SIGNAL == deviceAcceptStatus && WorkStatus.DONE != workStatus;
        if (setWeakSignal) {
            showWeakSignal(holder);
        } else {
            showWorkStatus(holder, workStatus);
        }
    }

    private void setRowBackground(ViewHolder holder, WorkStatus workStatus) {
        // Both branches set a colour because holders are recycled; without the transparent reset,
        // a reused row would keep the red background of an earlier failed device.
        Context context = holder.rowView.getContext();

        final boolean setRed = WorkStatus.FAILED == workStatus;
        if (setRed) {
            holder.rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.row_failed_background));
        } else {
            holder.rowView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
    }

    private void showWeakSignal(ViewHolder holder) {
        holder.progressContainer.setVisibility(View.INVISIBLE);

        holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
        holder.status.setText(R.string.bulk_status_weak_signal);
        holder.status.setVisibility(View.VISIBLE);
    }

    private void showWorkStatus(ViewHolder holder, WorkStatus status) {
        // There is no default case, so a status outside these four leaves the status and progress
        // views as the holder last had them.
        switch (status) {
            case PENDING:
                showPending(holder);
                break;
            case IN_PROGRESS:
                showInProgress(holder);
                break;
            case DONE:
                showDone(holder);
                break;
            case FAILED:
                showFailed(holder);
                break;
        }
    }

    private void showDone(ViewHolder holder) {
        holder.progressContainer.setVisibility(View.INVISIBLE);

        holder.status.setTextColor(ContextCompat.getColor(context, R.color.kontakt_blue));
        holder.status.setText(R.string.bulk_status_done);
        holder.status.setVisibility(View.VISIBLE);
    }

    private void showInProgress(ViewHolder holder) {
        // Only acts when the progress container is INVISIBLE, the state every other status method
        // leaves it in, so rebinding a row that already shows progress changes nothing.
        if (holder.progressContainer.getVisibility() == View.INVISIBLE) {
            holder.status.setVisibility(View.INVISIBLE);
            holder.progressContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showFailed(ViewHolder holder) {
        holder.progressContainer.setVisibility(View.INVISIBLE);

        holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
        holder.status.setText(R.string.bulk_status_failed);
        holder.status.setVisibility(View.VISIBLE);
    }

    private void showPending(ViewHolder holder) {
        holder.progressContainer.setVisibility(View.INVISIBLE);

        holder.status.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
        holder.status.setText(R.string.bulk_status_pending);
        holder.status.setVisibility(View.VISIBLE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.device_unique_id) TextView deviceUniqueId;
        @Bind(R.id.device_name) TextView deviceName;
        @Bind(R.id.device_icon) ImageView deviceIcon;
        @Bind(R.id.device_rssi) TextView deviceRssi;
        @Bind(R.id.device_status) TextView status;
        @Bind(R.id.progress_container) View progressContainer;

        /**
         * The whole item view, kept for setRowBackground, which colours the entire row.
         */
        View rowView;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView; this must run before any of them is read.
            ButterKnife.bind(this, itemView);
            rowView = itemView;
        }
    }
}
