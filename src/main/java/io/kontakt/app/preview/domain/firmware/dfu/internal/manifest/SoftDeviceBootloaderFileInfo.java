/*
 * FileInfo plus the bootloader and softdevice sizes of a combined image, read from bl_size and
 * sd_size; a missing key leaves 0.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.manifest;

import com.google.gson.annotations.SerializedName;

public class SoftDeviceBootloaderFileInfo extends FileInfo {
    @SerializedName("bl_size")
    protected int bootloaderSize;
    @SerializedName("sd_size")
    protected int softdeviceSize;

    public int getSoftdeviceSize() {
        return softdeviceSize;
    }

    public int getBootloaderSize() {
        return bootloaderSize;
    }
}
