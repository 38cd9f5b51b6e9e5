package io.kontakt.app.database.repository;

import com.kontakt.sdk.android.common.model.Firmware;

import java.util.List;

/**
 * Firmwares known to the local copy.
 */
public interface FirmwareRepository {

    /**
     * Every firmware of the local copy, with no filter.
     */
    List<Firmware> getAll();

    /**
     * Same as getAll.
     */
    List<Firmware> getFirmwares();
}
