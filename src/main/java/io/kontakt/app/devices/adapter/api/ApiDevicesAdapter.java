/*
 * Shows rows of the content provider's device table in a list. The static getters give the uri,
 * projection and sort order for the query whose cursor this adapter is handed. The firmware list
 * is read in the constructor and again on refresh, and each bound row checks that list through
 * FirmwareManager to show or hide the update badge. Rows become ScannedDevice objects both for
 * binding and for getDevice.
 */
package io.kontakt.app.devices.adapter.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kontakt.sdk.android.common.model.Firmware;

import io.kontakt.app.R;
import io.kontakt.app.common.model.ScannedDevice;
import io.kontakt.app.dagger.KontaktInjector;
import io.kontakt.app.database.ContentMapper;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.preview.domain.firmware.FirmwareManager;

import java.util.List;

import javax.inject.Inject;

/**
 * The account's devices as stored by the sync, one row each, with the firmware-update badge.
 */
public class ApiDevicesAdapter extends CursorAdapter {

    /**
     * Views of the shared row layout that these rows keep hidden. Each id must exist in
     * R.layout.item_nearby_device, because newView calls setVisibility on every one.
     */
    private static final int[] UNUSED_VIEWS = {R.id.device_profiles, R.id.sync_needed, R.id.space,
            R.id.shuffled_device_image, R.id.battery_power_level, R.id.device_rssi_label, R.id.device_rssi};

    @Inject
    DataProvider dataProvider;
    @Inject
    FirmwareManager firmwareManager;

    private List<Firmware> firmwareList;

    public ApiDevicesAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
        // Injection has to come before the next line, which reads dataProvider.
        KontaktInjector.getComponent().inject(this);
        firmwareList = dataProvider.getFirmwareRepository().getAll();
    }

    public static Uri getContentUri() {
        return DeviceContract.contentUri;
    }

    public static String[] getProjection() {
        // Every column key of the projection map, in the map's iteration order.
        return DeviceContract.projectionMap.keySet().toArray(new String[0]);
    }

    public static String getSortOrder() {
        return DeviceContract.defaultSortOrder;
    }

    /**
     * Reloads the firmware list behind the update badge and redraws the rows.
     */
    public void refresh() {
        firmwareList = dataProvider.getFirmwareRepository().getAll();
        // bindView reads only the cached list, so badges follow firmware changes only after this
        // call.
        notifyDataSetChanged();
    }

    public ScannedDevice getDevice(int position) {
        Cursor cursor = (Cursor) getItem(position);
        // getItem returns null when the adapter has no valid cursor, and then this method returns
        // null too.
        return cursor == null ? null : toDevice(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nearby_device, parent, false);
        for (int id : UNUSED_VIEWS) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ScannedDevice device = toDevice(cursor);
        // the name the account gave the device, else the one it advertises
        String name = cursor.getString(cursor.getColumnIndex(DeviceContract.Table.COLUMN_ALIAS));
        if (TextUtils.isEmpty(name)) {
            name = cursor.getString(cursor.getColumnIndex(DeviceContract.Table.COLUMN_NAME));
        }
        ((TextView) view.findViewById(R.id.device_name)).setText(TextUtils.isEmpty(name) ? "Unknown" : name);
        ((TextView) view.findViewById(R.id.device_unique_id)).setText(device.getUniqueId());
        // The badge shows when findScheduledFirmware returns any firmware for this device from the
        // cached list.
        boolean updateAvailable = firmwareManager.findScheduledFirmware(device.getUniqueId(), firmwareList) != null;
        view.findViewById(R.id.fw_update_available).setVisibility(updateAvailable ? View.VISIBLE : View.GONE);
    }

    private static ScannedDevice toDevice(Cursor cursor) {
        try {
            return ScannedDevice.fromDeviceWrapper(ContentMapper.cursorToDeviceWrapper.apply(cursor));
        } catch (Exception e) {
            throw new IllegalStateException("Unreadable device row", e);
        }
    }
}
