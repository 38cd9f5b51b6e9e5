/*
 * Checked exception with no message, code or other state of its own.
 */
package io.kontakt.app.preview.domain.firmware.dfu.internal.exception;

public class UploadAbortedException extends Exception {
}
