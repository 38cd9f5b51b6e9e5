/*
 * Describes the venue table: its content URI, list and item MIME types, a default sort on name,
 * and a projection map that maps _ID and eleven columns to themselves. All of these are static and
 * are built from the BaseContract prefixes once, when the class is initialized.
 */
package io.kontakt.app.database.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class VenueContract implements BaseContract {
    /**
     * Resolves to baseUri followed by /venue.
     */
    public static final Uri contentUri = Uri.parse(String.format("%s/%s", BaseContract.baseUri, "venue"));
    public static final String dirMimeType = String.format("%s.venues", BaseContract.dirMimePrefix);
    public static final String itemMimeType = String.format("%s.venue", BaseContract.itemMimePrefix);
    /**
     * Sorts by venue name, ascending.
     */
    public static final String defaultSortOrder = String.format("%s ASC", Table.COLUMN_NAME);
    public static final Map<String, String> projectionMap;

    static {
        Map<String, String> map = new HashMap<String, String>() {
            {
                put(Table._ID, Table._ID);
                put(Table.COLUMN_VENUE_ID, Table.COLUMN_VENUE_ID);
                put(Table.COLUMN_NAME, Table.COLUMN_NAME);
                put(Table.COLUMN_DESCRIPTION, Table.COLUMN_DESCRIPTION);
                put(Table.COLUMN_DEVICES_COUNT, Table.COLUMN_DEVICES_COUNT);
                put(Table.COLUMN_COVER_TYPE, Table.COLUMN_COVER_TYPE);
                put(Table.COLUMN_IMAGE_URL, Table.COLUMN_IMAGE_URL);
                put(Table.COLUMN_MANAGER_ID, Table.COLUMN_MANAGER_ID);
                put(Table.COLUMN_ACCESS, Table.COLUMN_ACCESS);
                put(Table.COLUMN_LAT, Table.COLUMN_LAT);
                put(Table.COLUMN_LNG, Table.COLUMN_LNG);
                put(Table.COLUMN_STATUS, Table.COLUMN_STATUS);
            }
        };
        // Published as unmodifiable, so a put on it throws UnsupportedOperationException.
        projectionMap = Collections.unmodifiableMap(map);
    }

    public static final class Table implements BaseColumns {
        public final static String COLUMN_VENUE_ID = "venue_id";
        public final static String COLUMN_NAME = "name";
        public final static String COLUMN_DESCRIPTION = "description";
        public final static String COLUMN_DEVICES_COUNT = "devices_count";
        public final static String COLUMN_COVER_TYPE = "cover_type";
        public final static String COLUMN_IMAGE_URL = "image_url";
        public final static String COLUMN_MANAGER_ID = "manager_id";
        public final static String COLUMN_ACCESS = "access";
        /**
         * This table uses lat and lng, unlike the latitude and longitude columns of the device
         * table.
         */
        public final static String COLUMN_LAT = "lat";
        public final static String COLUMN_LNG = "lng";
        public final static String COLUMN_STATUS = "status";
    }
}
