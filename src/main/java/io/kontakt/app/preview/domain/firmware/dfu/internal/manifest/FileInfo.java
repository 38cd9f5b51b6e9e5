/*
 * Gson-mapped file names from the JSON keys bin_file and dat_file; a missing key leaves its field
 * null.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.manifest;

import com.google.gson.annotations.SerializedName;

public class FileInfo {
	@SerializedName("bin_file")
	protected String binFile;
	@SerializedName("dat_file")
	protected String datFile;

	public String getBinFile() {
		return binFile;
	}

	public String getDatFile() {
		return datFile;
	}
}
