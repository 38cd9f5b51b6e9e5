/*
 * Gson-mapped manifest of up to four image entries; three use their field names as JSON keys, the
 * combined one reads softdevice_bootloader. Getters of absent entries return null.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.manifest;

import com.google.gson.annotations.SerializedName;

public class Manifest {
	protected FileInfo application;
	protected FileInfo bootloader;
	protected FileInfo softdevice;
	@SerializedName("softdevice_bootloader")
	protected SoftDeviceBootloaderFileInfo softDeviceBootloader;

	public FileInfo getApplication() {
		return application;
	}

	public FileInfo getBootloader() {
		return bootloader;
	}

	public FileInfo getSoftdevice() {
		return softdevice;
	}

	public SoftDeviceBootloaderFileInfo getSoftDeviceBootloader() {
		return softDeviceBootloader;
	}
}
