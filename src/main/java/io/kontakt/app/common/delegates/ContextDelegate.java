/*
 * Holds the Context given at construction and returns that same reference from getContext.
 */
package io.kontakt.app.common.delegates;

import android.content.Context;

public class ContextDelegate {

  private Context context;

  public ContextDelegate(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}
