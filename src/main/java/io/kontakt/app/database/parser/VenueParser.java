/*
 * Converts between Venue objects and rows that use the columns venue_id, name, description,
 * devices_count, cover_type, image_url, manager_id, access, lat and lng. fromCursor reads the
 * cursor's current row into a Venue.Builder and skips any column missing from the projection.
 * toContentValues writes every column. The access value goes through ContentMapperUtil in both
 * directions: accessToString on write, and parseAccess on read through readAccess. Latitude and
 * longitude stay as strings in both the model and the row.
 */
package io.kontakt.app.database.parser;

import android.content.ContentValues;
import android.database.Cursor;

import com.kontakt.sdk.android.common.model.Access;
import com.kontakt.sdk.android.common.model.Venue;

import io.kontakt.app.database.ContentMapperUtil;

import java.util.UUID;

public class VenueParser {
    public Venue fromCursor(Cursor cursor) {
        // getColumnIndex gives -1 for a column outside the projection, and each block below checks
        // for that before reading.
        int idColumn = cursor.getColumnIndex("venue_id");
        int nameColumn = cursor.getColumnIndex("name");
        int descriptionColumn = cursor.getColumnIndex("description");
        int devicesCountColumn = cursor.getColumnIndex("devices_count");
        int coverTypeColumn = cursor.getColumnIndex("cover_type");
        int imageUrlColumn = cursor.getColumnIndex("image_url");
        int managerIdColumn = cursor.getColumnIndex("manager_id");
        int latColumn = cursor.getColumnIndex("lat");
        int lngColumn = cursor.getColumnIndex("lng");

        Venue.Builder venueBuilder = new Venue.Builder();

        if (idColumn != -1) {
            // venue_id has no null guard, so when the column is present it must hold UUID text.
            // toContentValues writes it from id.toString(), which gives such text.
            UUID id = UUID.fromString(cursor.getString(idColumn));
            venueBuilder.id(id);
        }

        if (nameColumn != -1) {
            String name = cursor.getString(nameColumn);
            venueBuilder.name(name);
        }

        if (descriptionColumn != -1) {
            String description = cursor.getString(descriptionColumn);
            venueBuilder.description(description);
        }

        if (devicesCountColumn != -1) {
            // devices_count is stored as an int, so it is read with getInt and not parsed from
            // text.
            int devicesCount = cursor.getInt(devicesCountColumn);
            venueBuilder.devicesCount(devicesCount);
        }

        if (coverTypeColumn != -1) {
            String coverType = cursor.getString(coverTypeColumn);
            venueBuilder.coverType(coverType);
        }

        if (imageUrlColumn != -1) {
            String imageUrl = cursor.getString(imageUrlColumn);
            venueBuilder.imageUrl(imageUrl);
        }

        if (managerIdColumn != -1 && !cursor.isNull(managerIdColumn)) {
            // Matches toContentValues, which writes null for a missing manager; a null manager_id
            // leaves the field unset.
            UUID managerId = UUID.fromString(cursor.getString(managerIdColumn));
            venueBuilder.managerId(managerId);
        }

        if (latColumn != -1) {
            String latitude = cursor.getString(latColumn);
            venueBuilder.latitude(latitude);
        }

        if (lngColumn != -1) {
            String longitude = cursor.getString(lngColumn);
            venueBuilder.longitude(longitude);
        }

        // Access is set on the builder in every case, and it is null when the projection has no
        // access column.
        Access access = readAccess(cursor);
        venueBuilder.access(access);

        return venueBuilder.build();
    }

    public ContentValues toContentValues(Venue venue) {
        ContentValues contentValues = new ContentValues();

        UUID id = venue.getId();
        String name = venue.getName();
        String description = venue.getDescription();
        int devicesCount = venue.getDevicesCount();
        String coverType = venue.getCoverType();
        String imageUrl = venue.getImageUrl();
        UUID managerId = venue.getManagerId();
        Access access = venue.getAccess();
        String latitude = venue.getLatitude();
        String longitude = venue.getLongitude();

        // id.toString() is called with no null check, so any Venue passed in must already have an
        // id or this line throws a NullPointerException.
        contentValues.put("venue_id", id.toString());
        contentValues.put("name", name);
        contentValues.put("description", description);
        // devicesCount is a primitive int, so this column always gets a number, 0 included.
        contentValues.put("devices_count", devicesCount);
        contentValues.put("cover_type", coverType);
        contentValues.put("image_url", imageUrl);
        // A missing manager is written as null, and fromCursor then skips the column through its
        // isNull check.
        contentValues.put("manager_id", managerId == null ? null : managerId.toString());
        // Whatever text ContentMapperUtil produces here is what readAccess later hands to
        // ContentMapperUtil.parseAccess.
        contentValues.put("access", ContentMapperUtil.accessToString(access));
        contentValues.put("lat", latitude);
        contentValues.put("lng", longitude);

        return contentValues;
    }

    /**
     * Returns null when the cursor has no access column. Otherwise the raw column text, which may
     * be null, is passed unchanged to ContentMapperUtil.parseAccess.
     */
    private Access readAccess(Cursor cursor) {
        int accessColumn = cursor.getColumnIndex("access");

        if (accessColumn != -1) {
            return ContentMapperUtil.parseAccess(cursor.getString(accessColumn));
        }
        return null;
    }
}
