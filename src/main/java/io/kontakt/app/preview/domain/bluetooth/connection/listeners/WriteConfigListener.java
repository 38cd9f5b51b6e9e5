/*
 * Progress callbacks for a config write, each one carrying the ConfigType given with the request.
 */
package io.kontakt.app.preview.domain.bluetooth.connection.listeners;

import com.kontakt.sdk.android.ble.connection.ErrorCause;
import com.kontakt.sdk.android.ble.connection.WriteListener;

import io.kontakt.app.answers.enums.ConfigType;

public interface WriteConfigListener {

    void onStarted();

    void onSuccess(WriteListener.WriteResponse writeResponse, ConfigType configType);

    void onFailure(ErrorCause errorCause, ConfigType configType);

    /**
     * Reports connection-level failures as raw codes, unlike onFailure, which carries the write's
     * ErrorCause.
     */
    void onError(int errorCode, ConfigType configType);
}
