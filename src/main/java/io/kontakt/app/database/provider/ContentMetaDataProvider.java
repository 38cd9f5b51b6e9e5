/*
 * Maps content URIs under the authority io.kontakt.app.provider.data to per-table metadata. A
 * static UriMatcher gives each table a collection code, and every table except fts_device_content
 * also gets an item code for the path ending in /#. matchUri switches on that code to build a
 * ContentMetaDataHolder holding the contract's content URI, projection map, table name, default
 * sort order, MIME type, item id and optional extra notify URI. AppContentProvider calls matchUri
 * at the start of each operation, so the codes given to addURI and the cases in the switch must
 * stay in step.
 */
package io.kontakt.app.database.provider;

import static com.kontakt.sdk.android.common.util.SDKOptional.absent;
import static com.kontakt.sdk.android.common.util.SDKOptional.of;

import android.content.UriMatcher;
import android.net.Uri;

import com.kontakt.sdk.android.common.util.SDKOptional;

import io.kontakt.app.database.contract.CompanyContract;
import io.kontakt.app.database.contract.ConfigContract;
import io.kontakt.app.database.contract.DeviceContract;
import io.kontakt.app.database.contract.DeviceCredentialsContract;
import io.kontakt.app.database.contract.FirmwareContract;
import io.kontakt.app.database.contract.LogEventContract;
import io.kontakt.app.database.contract.ManagerContract;
import io.kontakt.app.database.contract.ProfileContract;
import io.kontakt.app.database.contract.VenueContract;

import java.util.Map;

final class ContentMetaDataProvider {

    /**
     * Built with NO_MATCH at the root, so a URI that fits no registered path matches -1, and
     * matchUri's default branch then throws.
     */
    static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        //log events
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "log_event",
                          18);
        // The # wildcard matches one segment of digits only, so log_event/7 gives code 19, while
        // log_event/abc matches nothing.
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "log_event/#",
                          19);

        //config
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "config",
                          16);
        // Config follows the same pairing as every table below: the bare path gives the collection
        // code (16) and the path with /# gives the item code (17).
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "config/#",
                          17);

        //managers
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "manager",
                          1);
        // The manager pair uses codes 1 and 2; every code in this block must be distinct, since
        // the switch in matchUri tells tables apart by code alone.
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "manager/#",
                          2);

        // companies
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "company",
                          3);
        // Company item URIs such as company/3 give code 4.
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "company/#",
                          4);

        // devices
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "device",
                          5);
        // Device gets codes 5 and 6. The full-text table registered next gets only collection code
        // 7, so a path like fts_device_content/5 matches nothing and matchUri throws for it.
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "device/#",
                          6);

        //search in fts devices
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "fts_device_content",
                          7);

        // device credentials
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "device_credentials",
                          8);
        // Device credential item URIs give code 9.
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "device_credentials/#",
                          9);

        // firmware
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "firmware",
                          10);
        // Firmware item URIs give code 11.
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "firmware/#",
                          11);

        // profile
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "profile",
                          12);
        // Profile item URIs give code 13.
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "profile/#",
                          13);

        // venue
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "venue",
                          14);
        // Venue item URIs give code 15, the last code added here; codes 16 to 19 were registered
        // above for config and log events.
        uriMatcher.addURI("io.kontakt.app.provider.data",
                          "venue/#",
                          15);
    }

    /**
     * Immutable bundle of everything AppContentProvider needs for one request, built fresh by
     * matchUri on every call.
     */
    static class ContentMetaDataHolder {

        /**
         * The contract's base content URI for the table, not the request URI, so for an item URI
         * it holds the collection form and the id lives in itemId.
         */
        public final Uri uri;

        /**
         * Passed to SQLiteQueryBuilder.setProjectionMap in query to limit and rename the requested
         * columns.
         */
        public final Map<String, String> projectionMap;

        /**
         * The SQLite table that every operation on this URI reads or writes.
         */
        public final String tableName;

        /**
         * Used by query only when the caller passes a null or empty sort order.
         */
        public final String defaultSortOrder;

        /**
         * Returned by getType; matchUri chooses the contract's dir type for collection codes and
         * its item type for item codes.
         */
        public final String mimeType;

        /**
         * An extra URI to notify after writes. It is present only for the device collection (code
         * 5), where it points at the full-text search URI.
         */
        public final SDKOptional<Uri> notifyUri;

        /**
         * The id segment taken from an item URI, or "-1" for a collection URI. delete and update
         * build their _id clause from this text.
         */
        public final String itemId;

        /**
         * Parsed form of itemId, kept for isItemUri.
         */
        public final int numericId;

        ContentMetaDataHolder(Uri uri,
                              Map<String, String> projectionMap,
                              String tableName,
                              String defaultSortOrder,
                              String mimeType,
                              SDKOptional<Uri> notifyUri) {
            // Passes "-1" as the item id, so numericId is -1 and isItemUri returns false for every
            // collection URI.
            this(uri, projectionMap, tableName, defaultSortOrder, mimeType, "-1", notifyUri);

        }

        ContentMetaDataHolder(Uri uri,
                              Map<String, String> projectionMap,
                              String tableName,
                              String defaultSortOrder,
                              String mimeType,
                              String itemId,
                              SDKOptional<Uri> notifyUri) {
            this.uri = uri;
            this.projectionMap = projectionMap;
            this.tableName = tableName;
            this.defaultSortOrder = defaultSortOrder;
            this.mimeType = mimeType;
            this.itemId = itemId;
            this.notifyUri = notifyUri;
            // UriMatcher's # ensures itemId is all digits, but a value past the int range, such as
            // device/3000000000, makes parseInt throw NumberFormatException.
            this.numericId = Integer.parseInt(itemId);
        }

        boolean isItemUri() {
            // Only ids above zero count, so device/0 builds a holder with numericId 0 that the
            // provider handles as a collection with no _id filter.
            return numericId > 0;
        }

        /**
         * Returns a new holder for each call and throws IllegalArgumentException, naming the
         * encoded path, for an unmatched URI. That exception propagates out of whichever provider
         * method called it.
         */
        static ContentMetaDataHolder matchUri(Uri uri) {
            ContentMetaDataHolder contentMetaDataHolder;
            // The code from uriMatcher selects the table and tells the collection form from the
            // item form; the cases come in pairs in the same order as the addURI calls.
            switch (uriMatcher.match(uri)) {
                case 1:
                    // Manager collection: dir MIME type, no item id and no extra notify URI.
                    contentMetaDataHolder = new ContentMetaDataHolder(ManagerContract.contentUri,
                                                                      ManagerContract.projectionMap,
                                                                      "manager",
                                                                      ManagerContract.defaultSortOrder,
                                                                      ManagerContract.dirMimeType,
                                                                      absent());
                    break;
                case 2:
                    contentMetaDataHolder = new ContentMetaDataHolder(ManagerContract.contentUri,
                                                                      ManagerContract.projectionMap,
                                                                      "manager",
                                                                      ManagerContract.defaultSortOrder,
                                                                      ManagerContract.itemMimeType,
                                                                      uri.getPathSegments()
                                                                              .get(1),
                                                                      absent());
                    break;
                case 3:
                    // Company collection, with the company contract's projection and sort order.
                    contentMetaDataHolder = new ContentMetaDataHolder(CompanyContract.contentUri,
                                                                      CompanyContract.projectionMap,
                                                                      "company",
                                                                      CompanyContract.defaultSortOrder,
                                                                      CompanyContract.dirMimeType,
                                                                      absent());
                    break;
                case 4:
                    // Company item: same table and projection as code 3, but with the item MIME
                    // type and the id from the second path segment.
                    contentMetaDataHolder = new ContentMetaDataHolder(CompanyContract.contentUri,
                                                                      CompanyContract.projectionMap,
                                                                      "company",
                                                                      CompanyContract.defaultSortOrder,
                                                                      CompanyContract.itemMimeType,
                                                                      uri.getPathSegments()
                                                                              .get(1),
                                                                      absent());
                    break;
                case 5:
                    // The only case with a present notifyUri, so inserts, updates and deletes on
                    // the device collection also notify observers of the full-text search URI.
                    contentMetaDataHolder = new ContentMetaDataHolder(DeviceContract.contentUri,
                                                                      DeviceContract.projectionMap,
                                                                      "device",
                                                                      DeviceContract.defaultSortOrder,
                                                                      DeviceContract.dirMimeType,
                                                                      of(DeviceContract.ftsContentUri));
                    break;
                case 6:
                    // Device item URIs use absent(), so writes through device/# notify only the
                    // request URI and not the search URI.
                    contentMetaDataHolder = new ContentMetaDataHolder(DeviceContract.contentUri,
                                                                      DeviceContract.projectionMap,
                                                                      "device",
                                                                      DeviceContract.defaultSortOrder,
                                                                      DeviceContract.itemMimeType,
                                                                      uri.getPathSegments()
                                                                              .get(1),
                                                                      absent());
                    break;
                case 7:
                    // Search reads from the fts_device_content table through the separate
                    // searchProjectionMap, but it reuses the device contract's sort order and dir
                    // MIME type.
                    contentMetaDataHolder = new ContentMetaDataHolder(DeviceContract.ftsContentUri,
                                                                      DeviceContract.searchProjectionMap,
                                                                      "fts_device_content",
                                                                      DeviceContract.defaultSortOrder,
                                                                      DeviceContract.dirMimeType,
                                                                      absent());
                    break;
                case 8:
                    // Device credentials collection, mapped to the device_credentials table.
                    contentMetaDataHolder = new ContentMetaDataHolder(DeviceCredentialsContract.contentUri,
                                                                      DeviceCredentialsContract.projectionMap,
                                                                      "device_credentials",
                                                                      DeviceCredentialsContract.defaultSortOrder,
                                                                      DeviceCredentialsContract.dirMimeType,
                                                                      absent());
                    break;
                case 9:
                    // Device credentials item, with its id taken from the second path segment like
                    // every other item case.
                    contentMetaDataHolder = new ContentMetaDataHolder(DeviceCredentialsContract.contentUri,
                                                                      DeviceCredentialsContract.projectionMap,
                                                                      "device_credentials",
                                                                      DeviceCredentialsContract.defaultSortOrder,
                                                                      DeviceCredentialsContract.itemMimeType,
                                                                      uri.getPathSegments()
                                                                              .get(1),
                                                                      absent());
                    break;
                case 10:
                    // Firmware collection, with no extra notify URI.
                    contentMetaDataHolder = new ContentMetaDataHolder(FirmwareContract.contentUri,
                                                                      FirmwareContract.projectionMap,
                                                                      "firmware",
                                                                      FirmwareContract.defaultSortOrder,
                                                                      FirmwareContract.dirMimeType,
                                                                      absent());
                    break;
                case 11:
                    // Firmware item, mapped to the same firmware table as code 10.
                    contentMetaDataHolder = new ContentMetaDataHolder(FirmwareContract.contentUri,
                                                                      FirmwareContract.projectionMap,
                                                                      "firmware",
                                                                      FirmwareContract.defaultSortOrder,
                                                                      FirmwareContract.itemMimeType,
                                                                      uri.getPathSegments()
                                                                              .get(1),
                                                                      absent());
                    break;
                case 12:
                    // Profile collection, mapped to the profile table.
                    contentMetaDataHolder = new ContentMetaDataHolder(ProfileContract.contentUri,
                                                                      ProfileContract.projectionMap,
                                                                      "profile",
                                                                      ProfileContract.defaultSortOrder,
                                                                      ProfileContract.dirMimeType,
                                                                      absent());
                    break;
                case 13:
                    // Profile item, carrying the profile item MIME type.
                    contentMetaDataHolder = new ContentMetaDataHolder(ProfileContract.contentUri,
                                                                      ProfileContract.projectionMap,
                                                                      "profile",
                                                                      ProfileContract.defaultSortOrder,
                                                                      ProfileContract.itemMimeType,
                                                                      uri.getPathSegments()
                                                                              .get(1),
                                                                      absent());
                    break;
                case 14:
                    // Venue collection, mapped to the venue table.
                    contentMetaDataHolder = new ContentMetaDataHolder(VenueContract.contentUri,
                                                                      VenueContract.projectionMap,
                                                                      "venue",
                                                                      VenueContract.defaultSortOrder,
                                                                      VenueContract.dirMimeType,
                                                                      absent());
                    break;
                case 15:
                    // Venue item; the id segment becomes the _id value that query, update and
                    // delete filter on.
                    contentMetaDataHolder = new ContentMetaDataHolder(VenueContract.contentUri,
                                                                      VenueContract.projectionMap,
                                                                      "venue",
                                                                      VenueContract.defaultSortOrder,
                                                                      VenueContract.itemMimeType,
                                                                      uri.getPathSegments()
                                                                              .get(1),
                                                                      absent());
                    break;
                case 16:
                    // Config collection, registered under codes 16 and 17 in the static block.
                    contentMetaDataHolder = new ContentMetaDataHolder(ConfigContract.contentUri,
                                                                      ConfigContract.projectionMap,
                                                                      "config",
                                                                      ConfigContract.defaultSortOrder,
                                                                      ConfigContract.dirMimeType,
                                                                      absent());
                    break;
                case 17:
                    // Config item, mapped to the same config table as code 16.
                    contentMetaDataHolder = new ContentMetaDataHolder(ConfigContract.contentUri,
                                                                      ConfigContract.projectionMap,
                                                                      "config",
                                                                      ConfigContract.defaultSortOrder,
                                                                      ConfigContract.itemMimeType,
                                                                      uri.getPathSegments()
                                                                              .get(1),
                                                                      absent());
                    break;
                case 18:
                    // Log events use LogEventContract.sortByDateDesc where the other tables use a
                    // defaultSortOrder field, and query falls back to it when no sort order is
                    // given.
                    contentMetaDataHolder = new ContentMetaDataHolder(LogEventContract.contentUri,
                                                                      LogEventContract.projectionMap,
                                                                      "log_event",
                                                                      LogEventContract.sortByDateDesc,
                                                                      LogEventContract.dirMimeType,
                                                                      absent());
                    break;
                case 19:
                    // Log event item, with the same date-descending fallback sort order as the
                    // collection.
                    contentMetaDataHolder = new ContentMetaDataHolder(LogEventContract.contentUri,
                                                                      LogEventContract.projectionMap,
                                                                      "log_event",
                                                                      LogEventContract.sortByDateDesc,
                                                                      LogEventContract.itemMimeType,
                                                                      uri.getPathSegments()
                                                                              .get(1),
                                                                      absent());
                    break;
                default:
                    // Reached for -1 from NO_MATCH; the message includes the encoded path to show
                    // which URI failed.
                    throw new IllegalArgumentException("Cannot find type for URI: " +
                                                               uri.getEncodedPath());
            }
            // Every non-default branch assigns the holder before break, so it is always set here.
            return contentMetaDataHolder;
        }
    }
}
