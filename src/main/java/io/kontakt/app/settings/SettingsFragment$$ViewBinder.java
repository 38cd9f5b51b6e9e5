/*
 * Connects SettingsFragment's views to its fields and click handlers once the fragment's view
 * exists, and drops those field references again afterwards. bind looks up each view by numeric id
 * through the finder, stores six of them on the target's fields and attaches listeners that call
 * back into the target. unbind nulls the same six fields but leaves the listeners on the views.
 * bind has to run before anything reads the fields, and unbind when the view is torn down;
 * SettingsFragment does this in onViewCreated and onDestroyView.
 */
package io.kontakt.app.settings;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingsFragment$$ViewBinder<T extends io.kontakt.app.settings.SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in source; the description string names the field
    // and method for that error message.
    view = finder.findRequiredView(source, 2131689889, "field 'forceScanSetting' and method 'onForceScanSettingClick'");
    target.forceScanSetting = finder.castView(view, 2131689889, "field 'forceScanSetting'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // The switch gets a checked-change listener rather than a click listener, so the new state
        // p1 goes straight to the target, including changes made by setChecked in code.
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onForceScanSettingClick(p1);
        }
      });
    view = finder.findRequiredView(source, 2131689891, "field 'rssiSetting' and method 'onRssiSettingClick'");
    target.rssiSetting = finder.castView(view, 2131689891, "field 'rssiSetting'");
    // DebouncingOnClickListener routes clicks to doClick and ignores clicks that arrive in quick
    // succession, so a double tap does not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRssiSettingClick();
        }
      });
    view = finder.findRequiredView(source, 2131689894, "field 'signOutSetting' and method 'onSignOutClick'");
    target.signOutSetting = finder.castView(view, 2131689894, "field 'signOutSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSignOutClick();
        }
      });
    view = finder.findRequiredView(source, 2131689830, "field 'rssiValue'");
    target.rssiValue = finder.castView(view, 2131689830, "field 'rssiValue'");
    view = finder.findRequiredView(source, 2131689898, "field 'buildVersion'");
    target.buildVersion = finder.castView(view, 2131689898, "field 'buildVersion'");
    view = finder.findRequiredView(source, 2131689893, "field 'account'");
    target.account = finder.castView(view, 2131689893, "field 'account'");
    // The last four views are only click targets; no field keeps them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, 2131689897, "method 'onRateUsSettingClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRateUsSettingClick();
        }
      });
    view = finder.findRequiredView(source, 2131689892, "method 'onAddDevicesClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddDevicesClick();
        }
      });
    view = finder.findRequiredView(source, 2131689895, "method 'onSupportClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSupportClick();
        }
      });
    view = finder.findRequiredView(source, 2131689896, "method 'onStoreClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onStoreClick();
        }
      });
  }

  /**
   * After this the target's view fields are null, so any code that reads them fails until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.forceScanSetting = null;
    target.rssiSetting = null;
    target.signOutSetting = null;
    target.rssiValue = null;
    target.buildVersion = null;
    target.account = null;
  }
}
