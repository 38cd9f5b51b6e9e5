/*
 * Builds a Firmware model from a firmware table row and leaves the reverse conversion to
 * FirmwareContentValues.
 */
package io.kontakt.app.database.parser;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.kontakt.sdk.android.common.model.DeviceType;
import com.kontakt.sdk.android.common.model.Firmware;

import io.kontakt.app.database.contentvalues.FirmwareContentValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Parser for Firmware database objects
 */
public class FirmwareParser {

    public Firmware parseFirmware(Cursor cursor) {

        int deviceTypeColumnIndex = cursor.getColumnIndex("device_type");
        int firmwareIdColumnIndex = cursor.getColumnIndex("firmware_id");
        int nameColumnIndex = cursor.getColumnIndex("name");
        int descriptionColumnIndex = cursor.getColumnIndex("description");
        int validVersionsColumnIndex = cursor.getColumnIndex("valid_versions");
        int isImportantColumnIndex = cursor.getColumnIndex("important");
        int isScheduledColumnIndex = cursor.getColumnIndex("scheduled");
        int isOptionalColumnIndex = cursor.getColumnIndex("optional");
        int devicesColumnIndex = cursor.getColumnIndex("device_unique_id");
        int urlColumnIndex = cursor.getColumnIndex("url");

        // Columns are used without the -1 checks of the other parsers, so the query must project
        // all ten of them.
        String deviceTypeString = cursor.getString(deviceTypeColumnIndex);
        // An empty or null type gives null; any other text must be a DeviceType constant name or
        // valueOf throws.
        DeviceType deviceType = TextUtils.isEmpty(deviceTypeString) ? null : DeviceType.valueOf(deviceTypeString);
        // Only the exact value 1 counts as true; 0, 2 or -1 all read as false.
        boolean isImportant = cursor.getInt(isImportantColumnIndex) == 1;
        boolean isScheduled = cursor.getInt(isScheduledColumnIndex) == 1;
        boolean isOptional = cursor.getInt(isOptionalColumnIndex) == 1;
        String devicesString = cursor.getString(devicesColumnIndex);
        ArrayList<String> devices = new ArrayList<>();
        // device_unique_id holds comma-separated ids, e.g. "a1,b2" becomes ["a1", "b2"]; copying
        // into an ArrayList makes the list resizable, and an empty or NULL column leaves it empty.
        if (!TextUtils.isEmpty(devicesString)) {
            String[] idArray = TextUtils.split(devicesString, ",");
            devices = new ArrayList<>(Arrays.asList(idArray));
        }
        Firmware.Builder builder = new Firmware.Builder();
        // firmware_id must hold a UUID string, or UUID.fromString throws.
        Firmware firmware = builder
                .deviceType(deviceType)
                .id(UUID.fromString(cursor.getString(firmwareIdColumnIndex)))
                .name(cursor.getString(nameColumnIndex))
                .description(cursor.getString(descriptionColumnIndex))
                .validVersions(cursor.getString(validVersionsColumnIndex))
                .important(isImportant)
                .scheduled(isScheduled)
                .optional(isOptional)
                .devices(devices)
                .fileUrl(cursor.getString(urlColumnIndex))
                .build();

        return firmware;
    }

    public ContentValues toContentValues(Firmware firmware) {
        return FirmwareContentValues.fromFirmware(firmware).getValues();
    }
}
