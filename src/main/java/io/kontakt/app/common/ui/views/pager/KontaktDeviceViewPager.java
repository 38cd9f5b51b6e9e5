/*
 * A ViewPager that blocks paging by touch while the injected AppController reports a firmware
 * update in progress. Both constructors inject the controller before any touch event can reach
 * isTouchAllowed, which both touch overrides consult.
 */
package io.kontakt.app.common.ui.views.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import io.kontakt.app.common.controller.AppController;
import io.kontakt.app.dagger.KontaktInjector;

import javax.inject.Inject;

public class KontaktDeviceViewPager extends ViewPager {
  @Inject AppController appController;

  public KontaktDeviceViewPager(Context context) {
    super(context);
    KontaktInjector.getComponent().inject(this);
  }

  public KontaktDeviceViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    KontaktInjector.getComponent().inject(this);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The && short-circuits, so while an update runs the pager never calls super and never takes
    // over the gesture, leaving events to its children.
    return isTouchAllowed() && super.onInterceptTouchEvent(ev);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    return isTouchAllowed() && super.onTouchEvent(ev);
  }

  private boolean isTouchAllowed() {
    return !appController.isFirmwareUpdateInProgress();
  }
}
