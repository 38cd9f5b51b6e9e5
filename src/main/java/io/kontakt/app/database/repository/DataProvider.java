/*
 * Holds the device, config and firmware repositories passed in at construction and returns those
 * same instances from its getters, so callers reach the local copy through one object.
 */
package io.kontakt.app.database.repository;

/**
 * Hands out the three repositories of the local copy.
 */
public class DataProvider {

    private final DeviceRepository deviceRepository;
    private final ConfigRepository configRepository;
    private final FirmwareRepository firmwareRepository;

    /**
     * No argument is checked, so a null repository surfaces only when a getter's result is used.
     */
    public DataProvider(DeviceRepository deviceRepository, ConfigRepository configRepository,
                        FirmwareRepository firmwareRepository) {
        this.deviceRepository = deviceRepository;
        this.configRepository = configRepository;
        this.firmwareRepository = firmwareRepository;
    }

    public DeviceRepository getDeviceRepository() {
        return deviceRepository;
    }

    public ConfigRepository getConfigRepository() {
        return configRepository;
    }

    public FirmwareRepository getFirmwareRepository() {
        return firmwareRepository;
    }
}
