/*
 * Unchecked exception whose message ends with the rejected sync mode value.
 */
package io.kontakt.app.sync.exception;

public class UnsupportedSyncModeException extends RuntimeException {

    public UnsupportedSyncModeException(int syncMode) {
        super("Unsupported sync mode exception: " + syncMode);
    }

}
