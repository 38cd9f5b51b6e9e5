/*
 * Single no-argument callback telling a listener that something changed.
 */
package io.kontakt.app.preview.domain.listener;

public interface ChangeCallback {
    void onChanged();
}
