/*
 * Turns an error code broadcast by DfuBaseService into a readable upper-case message. The code is
 * tested in a fixed order: the connection mask first, then the remote mask, then the plain codes.
 * So a code carrying both mask bits is read as a connection error. For a masked code the mask bits
 * are cleared, and the rest is either matched to a name or appended as a number.
 */
package io.kontakt.app.preview.domain.firmware.dfu;

/**
 * Names the error codes that DfuBaseService broadcasts: its own, a status the device answered
 * (ERROR_REMOTE_MASK) and the GATT status of a failed connection (ERROR_CONNECTION_MASK).
 */
public final class GattError {

    /**
     * Only static use; the class has no instances.
     */
    private GattError() {
    }

    public static String toMessage(int error) {
        if ((error & DfuBaseService.ERROR_CONNECTION_MASK) != 0) {
            // For example ERROR_CONNECTION_MASK | 19 leaves status 19, which gives "GATT
            // CONNECTION TERMINATED BY PEER"; an unlisted status is shown as "GATT CONNECTION
            // ERROR" followed by its number.
            final int status = error & ~DfuBaseService.ERROR_CONNECTION_MASK;
            switch (status) {
                case 8:
                    return "GATT CONNECTION TIMEOUT";
                case 19:
                    return "GATT CONNECTION TERMINATED BY PEER";
                case 133:
                    return "GATT ERROR";
                default:
                    return "GATT CONNECTION ERROR " + status;
            }
        }
        if ((error & DfuBaseService.ERROR_REMOTE_MASK) != 0) {
            switch (error & ~DfuBaseService.ERROR_REMOTE_MASK) {
                case 2:
                    return "REMOTE DFU NOT SUPPORTED";
                case 3:
                    return "REMOTE DFU INVALID DATA";
                case 4:
                    return "REMOTE DFU OPERATION FAILED";
                default:
                    return "REMOTE DFU ERROR " + (error & ~DfuBaseService.ERROR_REMOTE_MASK);
            }
        }
        // An unmasked code that matches none of the constants falls to the default and is shown
        // raw.
        switch (error) {
            case DfuBaseService.ERROR_DEVICE_DISCONNECTED:
                return "DFU DEVICE DISCONNECTED";
            case DfuBaseService.ERROR_FILE_NOT_FOUND:
                return "DFU FILE NOT FOUND";
            case DfuBaseService.ERROR_FILE_INVALID:
                return "DFU FILE INVALID";
            case DfuBaseService.ERROR_FILE_IO_EXCEPTION:
                return "DFU FILE IO EXCEPTION";
            case DfuBaseService.ERROR_SERVICE_DISCOVERY_NOT_STARTED:
                return "DFU SERVICE DISCOVERY NOT STARTED";
            case DfuBaseService.ERROR_SERVICE_NOT_FOUND:
                return "DFU SERVICE NOT FOUND";
            case DfuBaseService.ERROR_INVALID_RESPONSE:
                return "DFU INVALID RESPONSE";
            case DfuBaseService.ERROR_FILE_TYPE_UNSUPPORTED:
                return "DFU FILE TYPE NOT SUPPORTED";
            case DfuBaseService.ERROR_BLUETOOTH_DISABLED:
                return "BLUETOOTH ADAPTER DISABLED";
            default:
                return "UNKNOWN DFU ERROR " + error;
        }
    }
}
