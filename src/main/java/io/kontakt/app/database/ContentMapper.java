/*
 * Converts between SDK model objects and SQLite rows. Each public function either turns one entity
 * into ContentValues for a write, or reads one entity from the row the Cursor is on, and hands all
 * column work to a shared parser for that type. getSingle and getList run the cursor-reading
 * functions over a result set. toContentValues picks the writing function from a map keyed by
 * class, which is filled once when the class loads. Checked exceptions from the parsers are
 * rethrown unchecked, so callers see RuntimeException or IllegalStateException instead.
 */
package io.kontakt.app.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.kontakt.sdk.android.common.interfaces.SDKThrowableFunction;
import com.kontakt.sdk.android.common.model.Company;
import com.kontakt.sdk.android.common.model.Config;
import com.kontakt.sdk.android.common.model.Credentials;
import com.kontakt.sdk.android.common.model.Device;
import com.kontakt.sdk.android.common.model.Firmware;
import com.kontakt.sdk.android.common.model.Manager;
import com.kontakt.sdk.android.common.model.Venue;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.database.parser.CompanyParser;
import io.kontakt.app.database.parser.ConfigParser;
import io.kontakt.app.database.parser.CredentialsParser;
import io.kontakt.app.database.parser.DeviceParser;
import io.kontakt.app.database.parser.DeviceWrapperParser;
import io.kontakt.app.database.parser.FirmwareParser;
import io.kontakt.app.database.parser.LogEventParser;
import io.kontakt.app.database.parser.ManagerParser;
import io.kontakt.app.database.parser.VenueParser;
import io.kontakt.app.logviewer.model.LogEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContentMapper {

    /**
     * One parser per entity type, shared by the write and read functions of that type. These must
     * be declared before the function fields, because static initializers run top to bottom and
     * the functions capture them.
     */
    private static DeviceParser deviceParser = new DeviceParser();
    private static CredentialsParser credentialsParser = new CredentialsParser();
    private static FirmwareParser firmwareParser = new FirmwareParser();
    private static CompanyParser companyParser = new CompanyParser();
    private static ManagerParser managerParser = new ManagerParser();
    private static ConfigParser configParser = new ConfigParser();
    private static DeviceWrapperParser deviceWrapperParser = new DeviceWrapperParser();
    private static LogEventParser logEventParser = new LogEventParser() ;
      private static VenueParser venueParser = new VenueParser();

    /**
     * Each ...ToValues function wraps the matching parser's toContentValues. It is also registered
     * in converters, so it can be reached directly or through toContentValues(entity).
     */
    public static final SDKThrowableFunction<Credentials, ContentValues, Exception> credentialsToValues =
            new SDKThrowableFunction<Credentials, ContentValues, Exception>() {
                @Override
                public ContentValues apply(Credentials from) throws Exception {
                    return credentialsParser.toContentValues(from);
                }
            };

    public static final SDKThrowableFunction<Company, ContentValues, Exception> companyToValues =
            new SDKThrowableFunction<Company, ContentValues, Exception>() {
                @Override
                public ContentValues apply(Company from) throws Exception {
                    return companyParser.toContentValues(from);
                }
            };

    /**
     * Each cursorTo... function reads one entity from the row the cursor currently points at.
     * getSingle, getList or the caller must position the cursor first.
     */
    public static final SDKThrowableFunction<Cursor, Company, Exception> cursorToCompany =
            new SDKThrowableFunction<Cursor, Company, Exception>() {
                @Override
                public Company apply(Cursor from) throws Exception {
                    return companyParser.readCompany(from);
                }
            };


    public static final SDKThrowableFunction<Device, ContentValues, Exception> deviceToValues =
            new SDKThrowableFunction<Device, ContentValues, Exception>() {
                @Override
                public ContentValues apply(Device from) throws Exception {
                    return deviceParser.toContentValues(from);
                }
            };

    public static final SDKThrowableFunction<Manager, ContentValues, Exception> managerToValues =
            new SDKThrowableFunction<Manager, ContentValues, Exception>() {
                @Override
                public ContentValues apply(Manager from) throws Exception {
                    return managerParser.toContentValues(from);
                }
            };

    public static final SDKThrowableFunction<Cursor, Config, Exception> cursorToConfig =
            new SDKThrowableFunction<Cursor, Config, Exception>() {
                @Override
                public Config apply(Cursor from) throws Exception {
                    return configParser.readConfig(from);
                }
            };

    public static final SDKThrowableFunction<Cursor, Manager, Exception> cursorToManager =
            new SDKThrowableFunction<Cursor, Manager, Exception>() {
                @Override
                public Manager apply(Cursor from) throws Exception {
                    return managerParser.fromCursor(from);
                }
            };

    public static final SDKThrowableFunction<Cursor, DeviceWrapper, Exception> cursorToDeviceWrapper =
            new SDKThrowableFunction<Cursor, DeviceWrapper, Exception>() {
                @Override
                public DeviceWrapper apply(Cursor from) throws Exception {
                    return deviceWrapperParser.parseWrapper(from);
                }
            };

    /**
     * Unlike most functions here, this one and the next three are not final, so they can be
     * reassigned. The converters map keeps the instances that existed when the static block ran.
     */
    public static SDKThrowableFunction<Cursor, Credentials, Exception> cursorToCredentials =
            new SDKThrowableFunction<Cursor, Credentials, Exception>() {
                @Override
                public Credentials apply(Cursor source) throws Exception {
                    return credentialsParser.readCredentials(source);
                }
            };

    public static SDKThrowableFunction<Config, ContentValues, Exception> configToValues =
            new SDKThrowableFunction<Config, ContentValues, Exception>() {
                @Override
                public ContentValues apply(Config from) throws Exception {
                    return configParser.toContentValues(from);
                }
            };

    public static SDKThrowableFunction<DeviceWrapper, ContentValues, Exception> deviceWrapperToValues =
            new SDKThrowableFunction<DeviceWrapper, ContentValues, Exception>() {
                @Override
                public ContentValues apply(DeviceWrapper from) throws Exception {
                    return deviceWrapperParser.toContentValues(from);
                }
            };

    public static SDKThrowableFunction<LogEvent, ContentValues, Exception> logEventToValues =
            new SDKThrowableFunction<LogEvent, ContentValues, Exception>() {
                @Override
                public ContentValues apply(LogEvent from) throws Exception {
                    return logEventParser.toContentValues(from);
                }
            };

    /**
     * Used by both getLogEvent paths, with and without the one-row check.
     */
    public static final SDKThrowableFunction<Cursor, LogEvent, Exception> cursorToLogEvent =
            new SDKThrowableFunction<Cursor, LogEvent, Exception>() {
                @Override
                public LogEvent apply(Cursor source) throws Exception {
                    return logEventParser.parseLogEvent(source);
                }
            };

   public static final SDKThrowableFunction<Firmware, ContentValues, Exception> firmwareToValues =
            new SDKThrowableFunction<Firmware, ContentValues, Exception>() {
                @Override
                public ContentValues apply(Firmware from) throws Exception {
                    return firmwareParser.toContentValues(from);
                }
            };

    public static final SDKThrowableFunction<Cursor, Firmware, Exception> cursorToFirmware =
            new SDKThrowableFunction<Cursor, Firmware, Exception>() {
                @Override
                public Firmware apply(Cursor from) throws Exception {
                    return firmwareParser.parseFirmware(from);
                }
            };
  public static final SDKThrowableFunction<Venue, ContentValues, Exception> venueToValues =
            new SDKThrowableFunction<Venue, ContentValues, Exception>() {
                @Override
                public ContentValues apply(Venue from) throws Exception {
                    return venueParser.toContentValues(from);
                }
            };

    public static final SDKThrowableFunction<Cursor, Venue, Exception> cursorToVenue =
        new SDKThrowableFunction<Cursor, Venue, Exception>() {
                @Override
                public Venue apply(Cursor from) throws Exception {
                    return venueParser.fromCursor(from);
                }
            };

    /**
     * Holds only writing functions, keyed by exact class. The cursor-reading functions are passed
     * explicitly instead.
     */
    private final static Map<Class<?>, SDKThrowableFunction<?, ContentValues, Exception>> converters = new HashMap<>();

    static {
        // This block must come after all the function fields, because static initializers run in
        // textual order. Moved earlier, these puts would store null, and toContentValues would
        // fail its not-null check. There are nine entries, one per writable type.
        converters.put(Device.class, deviceToValues);
        converters.put(Manager.class, managerToValues);
        converters.put(Company.class, companyToValues);
        converters.put(Firmware.class, firmwareToValues);
        converters.put(Config.class, configToValues);
        converters.put(Credentials.class, credentialsToValues);
        converters.put(DeviceWrapper.class, deviceWrapperToValues);
        converters.put(LogEvent.class, logEventToValues);
        converters.put(Venue.class, venueToValues);
    }

    /**
     * Requires exactly one row: a count of 0 or 2 fails checkArgument before the cursor moves. It
     * then moves to that row and applies the converter, so null comes back only if moveToFirst
     * fails on a one-row cursor. Any exception from the converter is rethrown as a
     * RuntimeException that carries only its message.
     */
    public static <T> T getSingle(Cursor cursor, SDKThrowableFunction<Cursor, T, Exception> converter) {
        int cursorSize = cursor.getCount();
        SDKPreconditions.checkArgument(cursorSize == 1, "Cannot convert to single instance. Cursor size: " + cursorSize);

        T instance = null;
        boolean moved = cursor.moveToFirst();

        if (moved) {
            try {
                instance = converter.apply(cursor);
            } catch (Exception e) {
                throw new RuntimeException("Unexpected error: " + e.getMessage());
            }
        }

        return instance;
    }

    /**
     * Walks every row from the first. An empty cursor makes moveToFirst return false and yields an
     * empty list. Each row is converted before moveToNext, so a 3-row cursor gives 3 items in
     * cursor order. A row that fails prints its stack trace and aborts the whole list, so no
     * partial list is returned.
     */
    public static <T> List<T> getList(Cursor cursor, SDKThrowableFunction<Cursor, T, Exception> converter) {
        List<T> list = new ArrayList<>();

        boolean moved = cursor.moveToFirst();
        if (moved) {
            while (!cursor.isAfterLast()) {
                try {
                    T instance = converter.apply(cursor);
                    list.add(instance);
                    cursor.moveToNext();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException("Unexpected error: " + e.getMessage());
                }
            }
        }
        return list;
    }

    /**
     * Looks up the converter by the entity's exact runtime class, so a subclass of a registered
     * type finds no entry and fails the not-null check. A null entity fails even earlier, at
     * getClass. The unchecked cast holds because each entry was stored under the class its
     * function accepts. Parser failures are wrapped in IllegalStateException with the original
     * exception as the cause.
     */
    public static <T> ContentValues toContentValues(T entity) {
        Class<?> entityClass = entity.getClass();
        SDKThrowableFunction<Object, ContentValues, Exception> converter =
                (SDKThrowableFunction<Object, ContentValues, Exception>) converters.get(entityClass);
        SDKPreconditions.checkNotNull(converter, "Convert function for given entity does not exist");
        try {
            return converter.apply(entity);

        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shortcuts over getSingle, so they carry its exactly-one-row requirement.
     */
    public static DeviceWrapper getDeviceWrapper(Cursor cursor) {
        return getSingle(cursor, cursorToDeviceWrapper);
    }

    public static Config getConfig(Cursor cursor) {
        return getSingle(cursor, cursorToConfig);
    }

    private static LogEvent getLogEvent(Cursor cursor) {
        return getSingle(cursor, cursorToLogEvent);
    }

    /**
     * With createNew false, the cursor must hold exactly one row and is moved to it. With
     * createNew true, the parser reads the row the cursor already points at, with no count check
     * and no move. This lets a caller read a log event from each row of its own multi-row loop.
     */
    public static LogEvent getLogEvent(Cursor cursor, boolean createNew) {
        LogEvent result;
        if(!createNew) {
            result = getLogEvent(cursor);
        } else {
            try {
                result = cursorToLogEvent.apply(cursor);
            } catch (Exception e) {
                throw new RuntimeException("Unexpected error: " + e.getMessage());
            }
        }
        return result;
    }
}
