/*
 * Contract for trimming stored logs and returning how many were removed.
 */
package io.kontakt.app.logviewer.domain;

import android.content.ContentProviderClient;
import android.content.Context;

public interface LogLimiter {
  int trimLogs( Context context, ContentProviderClient client );
}
