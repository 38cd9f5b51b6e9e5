package io.kontakt.app.preview.domain.firmware.dfu;

public final class GattError {

    private GattError() {
    }

    public static String toMessage(int error) {
        return "DFU error " + error;
    }
}
