package io.kontakt.app.preview.domain.firmware.dfu;

import android.content.Context;
import android.content.Intent;

/**
 * Collects the target device, the options and the firmware file, and starts the given DFU service
 * with them in its intent.
 */
public class DfuServiceInitiator {

    private final String deviceAddress;
    private String deviceName;
    private boolean keepBond;
    private boolean disableNotification;
    private String filePath;
    private String mimeType;
    private int fileType;

    public DfuServiceInitiator(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public DfuServiceInitiator setKeepBond(boolean keepBond) {
        this.keepBond = keepBond;
        return this;
    }

    public DfuServiceInitiator setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public DfuServiceInitiator setDisableNotification(boolean disableNotification) {
        this.disableNotification = disableNotification;
        return this;
    }

    /**
     * A zip archive whose manifest.json names the application image.
     */
    public DfuServiceInitiator setZip(String path) {
        // TYPE_AUTO goes with the archive, whose manifest names the image, rather than a type
        // fixed by the caller.
        return setFile(DfuBaseService.MIME_TYPE_ZIP, DfuBaseService.TYPE_AUTO, path);
    }

    /**
     * A gzipped tar archive laid out as the zip one.
     */
    public DfuServiceInitiator setTarGz(String path) {
        return setFile(DfuBaseService.MIME_TYPE_TAR_GZ, DfuBaseService.TYPE_AUTO, path);
    }

    /**
     * A plain image of the given type (DfuBaseService.TYPE_APPLICATION).
     */
    public DfuServiceInitiator setBinary(int fileType, String path) {
        return setFile(DfuBaseService.MIME_TYPE_OCTET_STREAM, fileType, path);
    }

    /**
     * Every extra is put even when its setter was never called: the name and path are then null,
     * both flags false and the file type 0.
     */
    public void start(Context context, Class<? extends DfuBaseService> service) {
        final Intent intent = new Intent(context, service);
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, deviceAddress);
        intent.putExtra(DfuBaseService.EXTRA_DEVICE_NAME, deviceName);
        intent.putExtra(DfuBaseService.EXTRA_KEEP_BOND, keepBond);
        intent.putExtra(DfuBaseService.EXTRA_DISABLE_NOTIFICATION, disableNotification);
        intent.putExtra(DfuBaseService.EXTRA_FILE_PATH, filePath);
        intent.putExtra(DfuBaseService.EXTRA_FILE_MIME_TYPE, mimeType);
        intent.putExtra(DfuBaseService.EXTRA_FILE_TYPE, fileType);
        context.startService(intent);
    }

    /**
     * Only one file is held. Whichever of setZip, setTarGz or setBinary is called last wins, and
     * it replaces the path, the MIME type and the file type together.
     */
    private DfuServiceInitiator setFile(String mimeType, int fileType, String path) {
        this.mimeType = mimeType;
        this.fileType = fileType;
        this.filePath = path;
        return this;
    }
}
