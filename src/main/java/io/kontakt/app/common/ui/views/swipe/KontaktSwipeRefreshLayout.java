/*
 * A SwipeRefreshLayout that takes its progress colors from an injected SwipeColorScheme and defers
 * every setRefreshing call to the view's message queue.
 */
package io.kontakt.app.common.ui.views.swipe;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import io.kontakt.app.common.ui.SwipeColorScheme;
import io.kontakt.app.dagger.KontaktInjector;

import javax.inject.Inject;

public class KontaktSwipeRefreshLayout extends SwipeRefreshLayout {
  @Inject SwipeColorScheme colorScheme;

  public KontaktSwipeRefreshLayout(Context context) {
    super(context);
    setupColorScheme();
  }

  public KontaktSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupColorScheme();
  }

  @Override public void setRefreshing(final boolean refreshing) {
    // The change applies only when the posted Runnable runs, so isRefreshing can still return the
    // old value right after this call returns.
    post(new Runnable() {
      @Override public void run() {
        KontaktSwipeRefreshLayout.super.setRefreshing(refreshing);
      }
    });
  }

  private void setupColorScheme() {
    // In layout-editor previews, where isInEditMode is true, both injection and coloring are
    // skipped and colorScheme stays null.
    if (!isInEditMode()) {
      KontaktInjector.getComponent().inject(this);
      setColorSchemeColors(colorScheme.getColors());
    }
  }
}
