/*
 * Binds the pager and tab strip of a DevicesFragment: bind finds each view in the source by its
 * numeric id, fails with the quoted field name when the view is absent, and casts it into the
 * target's field.
 */
package io.kontakt.app.devices.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

public class DevicesFragment$$ViewBinder<T extends io.kontakt.app.devices.fragment.DevicesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689639, "field 'viewPager'");
    target.viewPager = finder.castView(view, 2131689639, "field 'viewPager'");
    view = finder.findRequiredView(source, 2131689868, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, 2131689868, "field 'tabLayout'");
  }

  /**
   * Clearing both fields lets the fragment drop its view references once its view is torn down.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabLayout = null;
  }
}
