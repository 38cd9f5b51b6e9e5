package io.kontakt.app.preview.domain.firmware.dfu;

import android.content.Context;

public class DfuServiceInitiator {

    private final String deviceAddress;

    public DfuServiceInitiator(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public DfuServiceInitiator setKeepBond(boolean keepBond) {
        return this;
    }

    public DfuServiceInitiator setDeviceName(String deviceName) {
        return this;
    }

    public DfuServiceInitiator setDisableNotification(boolean disableNotification) {
        return this;
    }

    public DfuServiceInitiator setZip(String path) {
        return this;
    }

    public DfuServiceInitiator setTarGz(String path) {
        return this;
    }

    public DfuServiceInitiator setBinary(int fileType, String path) {
        return this;
    }

    public void start(Context context, Class<? extends DfuBaseService> service) {
    }
}
