package io.kontakt.app.database.repository;

import com.kontakt.sdk.android.common.model.Config;

/**
 * Pending configurations of the local copy, one per device at most.
 */
public interface ConfigRepository {

    /**
     * Returns null when no configuration waits for this device.
     */
    Config getConfig(String uniqueId);
}
