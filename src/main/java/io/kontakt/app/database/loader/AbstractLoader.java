package io.kontakt.app.database.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Base loader that keeps the last delivered result and lets subclasses react when a result changes or is released.
 */
public abstract class AbstractLoader<D> extends AsyncTaskLoader<D> {

  private D data;

  public AbstractLoader(Context context) {
    super(context);
  }

  @Override public void deliverResult(D data) {
    // The loader was reset, so the result is no longer needed.
    if (isReset()) {
      releaseResult(data);
      return;
    }

    // Keep the old result first so it can be released after the new one is stored and delivered.
    D oldData = this.data;
    this.data = data;

    if (isStarted()) {
      // When data changed, register observers etc
      if (oldData != data) {
        onResultChanged(data);
      }
      super.deliverResult(data);
    }

    // Always check previous data and release it
    if (oldData != data && oldData != null) {
      releaseResult(oldData);
    }
  }

  @Override public void onCanceled(D data) {
    super.onCanceled(data);
    releaseResult(data);
  }

  @Override protected void onReset() {
    super.onReset();

    // Cancel any running load before releasing, so a late result goes through onCanceled rather
    // than staying in use.
    onStopLoading();
    releaseResult(data);
    data = null;
  }

  @Override protected void onStartLoading() {
    if (data != null) {
      deliverResult(data);
    }
    // Reload when content changed while stopped, or when nothing has been delivered yet.
    if (takeContentChanged() || data == null) {
      forceLoad();
    }
  }

  @Override protected void onStopLoading() {
    cancelLoad();
  }

  protected void onResultChanged (D data)  {
    // Nothing to do by default.
  }

  protected void releaseResult(D data) {
    // Nothing to do by default.
  }
}
