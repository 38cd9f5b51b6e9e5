/*
 * Wraps another observer and forwards change callbacks to it only while enabled; it starts
 * enabled.
 */
package io.kontakt.app.database.loader;

import android.database.ContentObserver;
import android.os.Handler;

final class DisableableContentObserver extends ContentObserver {

  private final ContentObserver delegate;
  private boolean enabled;

  DisableableContentObserver(ContentObserver delegate) {
    // The no-argument Handler binds to the constructing thread's Looper, so that thread must have
    // one.
    super(new Handler());
    this.enabled = true;
    this.delegate = delegate;
  }

  @Override
  public void onChange(boolean selfChange) {
    if (enabled) {
      delegate.onChange(selfChange);
    }
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
