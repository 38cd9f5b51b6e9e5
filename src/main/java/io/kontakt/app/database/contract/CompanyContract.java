/*
 * Names the company table's columns and builds its content URI, MIME types, default sort order and
 * projection map from the BaseContract prefixes. Every member is static and is built once when the
 * class is initialized.
 */
package io.kontakt.app.database.contract;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CompanyContract implements BaseContract {
    /**
     * Resolves to baseUri followed by /company.
     */
    public static final Uri contentUri = Uri.parse(String.format("%s/%s", BaseContract.baseUri, "company"));
    public static final String dirMimeType = String.format("%s.companies", BaseContract.dirMimePrefix);
    public static final String itemMimeType = String.format("%s.company", BaseContract.itemMimePrefix);
    /**
     * Sorts rows by company name, ascending.
     */
    public static final String defaultSortOrder = String.format("%s ASC", Table.COLUMN_NAME);
    public static final Map<String, String> projectionMap;

    static {
        // Maps _ID and each of the five Table columns to its own name.
        Map<String, String> map = new HashMap<String, String>() {
            {
                put(Table._ID, Table._ID);
                put(Table.COLUMN_COMPANY_ID, Table.COLUMN_COMPANY_ID);
                put(Table.COLUMN_COUNTRY_CODE, Table.COLUMN_COUNTRY_CODE);
                put(Table.COLUMN_NAME, Table.COLUMN_NAME);
                put(Table.COLUMN_UNIQUE_ID, Table.COLUMN_UNIQUE_ID);
                put(Table.COLUMN_SUBSCRIPTION, Table.COLUMN_SUBSCRIPTION);
            }
        };
        // Wrapping the map as unmodifiable makes a put on it throw UnsupportedOperationException,
        // so the shared column list cannot be changed.
        projectionMap = Collections.unmodifiableMap(map);
    }

    public static final class Table implements BaseColumns {
        public final static String COLUMN_COMPANY_ID = "company_id";
        public final static String COLUMN_COUNTRY_CODE = "country_code";
        public final static String COLUMN_NAME = "name";
        public final static String COLUMN_UNIQUE_ID = "unique_id";
        public final static String COLUMN_SUBSCRIPTION = "subscription";
    }
}
