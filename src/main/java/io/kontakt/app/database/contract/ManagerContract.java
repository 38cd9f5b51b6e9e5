/*
 * Describes the manager table: its content URI, list and item MIME types, a default sort on email,
 * and a projection map that maps each of its ten columns and _ID to itself. Like the other
 * contracts, it builds every value from the BaseContract prefixes once, during class
 * initialization.
 */
package io.kontakt.app.database.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ManagerContract implements BaseContract {
    /**
     * Resolves to baseUri followed by /manager.
     */
    public static final Uri contentUri = Uri.parse(String.format("%s/%s", BaseContract.baseUri, "manager"));
    /**
     * The directory type ends in .managers and the item type in .manager.
     */
    public static final String dirMimeType = String.format("%s.managers", BaseContract.dirMimePrefix);
    public static final String itemMimeType = String.format("%s.manager", BaseContract.itemMimePrefix);
    /**
     * Sorts by email, ascending.
     */
    public static final String defaultSortOrder = String.format("%s ASC", Table.COLUMN_EMAIL);
    public static final Map<String, String> projectionMap;

    static {
        Map<String, String> map = new HashMap<String, String>() {
            {
                put(Table._ID, Table._ID);
                put(Table.COLUMN_MANAGER_ID, Table.COLUMN_MANAGER_ID);
                put(Table.COLUMN_COMPANY_ID, Table.COLUMN_COMPANY_ID);
                put(Table.COLUMN_EMAIL, Table.COLUMN_EMAIL);
                put(Table.COLUMN_UNIQUE_ID, Table.COLUMN_UNIQUE_ID);
                put(Table.COLUMN_SUPERVISOR_ID, Table.COLUMN_SUPERVISOR_ID);
                put(Table.COLUMN_DEVICES_COUNT, Table.COLUMN_DEVICES_COUNT);
                put(Table.COLUMN_FIRST_NAME, Table.COLUMN_FIRST_NAME);
                put(Table.COLUMN_IS_USER, Table.COLUMN_IS_USER);
                put(Table.COLUMN_LAST_NAME, Table.COLUMN_LAST_NAME);
                put(Table.COLUMN_ROLE, Table.COLUMN_ROLE);
            }
        };
        // Wrapping the map as unmodifiable makes a put on it throw UnsupportedOperationException.
        projectionMap = Collections.unmodifiableMap(map);
    }

    /**
     * Column names only, with _ID inherited from BaseColumns. company_id and manager_id also
     * appear as columns of the company and device tables.
     */
    public static final class Table implements BaseColumns {
        public final static String COLUMN_MANAGER_ID = "manager_id";
        public final static String COLUMN_COMPANY_ID = "company_id";
        public final static String COLUMN_EMAIL = "email";
        public final static String COLUMN_UNIQUE_ID = "unique_id";
        public final static String COLUMN_SUPERVISOR_ID = "supervisor_id";
        public final static String COLUMN_DEVICES_COUNT = "devices_count";
        public final static String COLUMN_FIRST_NAME = "first_name";
        public final static String COLUMN_IS_USER = "is_user";
        public final static String COLUMN_LAST_NAME = "last_name";
        public final static String COLUMN_ROLE = "role";
    }

}
