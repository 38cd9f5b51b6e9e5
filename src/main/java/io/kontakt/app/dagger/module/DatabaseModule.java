/*
 * Builds the database layer objects. DatabaseManager and SurveyManager need no inputs, while
 * DatabaseSqlParser and the three repository implementations are built from a Context, and
 * DataProvider combines the device, config and firmware repositories. The four methods returning
 * the repositories and DataProvider carry the Singleton annotation and the other three do not, yet
 * every method body constructs a new object when called.
 */
package io.kontakt.app.dagger.module;

import android.content.Context;

import io.kontakt.app.database.DatabaseManager;
import io.kontakt.app.database.DatabaseSqlParser;
import io.kontakt.app.database.repository.ConfigRepository;
import io.kontakt.app.database.repository.ConfigRepositoryImpl;
import io.kontakt.app.database.repository.DataProvider;
import io.kontakt.app.database.repository.DeviceRepository;
import io.kontakt.app.database.repository.DeviceRepositoryImpl;
import io.kontakt.app.database.repository.FirmwareRepository;
import io.kontakt.app.database.repository.FirmwareRepositoryImpl;
import io.kontakt.app.database.survey.SurveyManager;

import javax.inject.Singleton;

public class DatabaseModule {

    DatabaseManager createDatabaseManager() {
        return new DatabaseManager();
    }

    SurveyManager createSurveyManager() {
        return new SurveyManager();
    }

    DatabaseSqlParser createDatabaseSqlParser(Context context) {
        return new DatabaseSqlParser(context);
    }

    @Singleton
    DataProvider createDataProvider(DeviceRepository deviceRepository, ConfigRepository configRepository, FirmwareRepository firmwareRepository) {
        return new DataProvider(deviceRepository, configRepository, firmwareRepository);
    }

    @Singleton
    DeviceRepository createDeviceRepository(Context context) {
        return new DeviceRepositoryImpl(context);
    }

    @Singleton
    FirmwareRepository createFirmwareRepository(Context context) {
        return new FirmwareRepositoryImpl(context);
    }

    @Singleton
    ConfigRepository createConfigRepository(Context context) {
        return new ConfigRepositoryImpl(context);
    }
}
