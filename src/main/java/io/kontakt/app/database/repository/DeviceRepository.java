package io.kontakt.app.database.repository;

import io.kontakt.app.common.model.DeviceWrapper;

import java.util.List;

/**
 * Devices of the local copy of the account.
 */
public interface DeviceRepository {

    /**
     * Returns null when no device has this unique id.
     */
    DeviceWrapper getDevice(String uniqueId);

    /**
     * Same as getDevice.
     */
    DeviceWrapper findByUniqueId(String uniqueId);

    /**
     * The devices whose location, written by a scan, waits to be sent to the cloud.
     */
    List<DeviceWrapper> getDevices();
}
