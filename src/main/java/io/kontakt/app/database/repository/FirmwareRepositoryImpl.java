/*
 * Loads every firmware row through the content provider. getFirmwares delegates to getAll, so both
 * run the same query.
 */
package io.kontakt.app.database.repository;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.kontakt.sdk.android.common.model.Firmware;

import io.kontakt.app.database.ContentMapper;
import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.contract.FirmwareContract;

import java.util.List;

/**
 * Reads firmwares through the content provider.
 */
public class FirmwareRepositoryImpl implements FirmwareRepository {

    private final ContentResolver contentResolver;

    public FirmwareRepositoryImpl(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    @Override
    public List<Firmware> getAll() {
        // No selection, arguments or sort order are given, so all rows come back in the provider's
        // default order. Each call queries again and nothing is cached.
        try (Cursor cursor = DatabaseManager.nonNullCursor(contentResolver.query(FirmwareContract.contentUri, null,
                null, null, null))) {
            return ContentMapper.getList(cursor, ContentMapper.cursorToFirmware);
        }
    }

    @Override
    public List<Firmware> getFirmwares() {
        return getAll();
    }
}
