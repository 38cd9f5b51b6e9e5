/*
 * Gson root whose single manifest key holds the Manifest; null if absent.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.manifest;

public class ManifestFile {
	protected Manifest manifest;

	public Manifest getManifest() {
		return manifest;
	}
}
