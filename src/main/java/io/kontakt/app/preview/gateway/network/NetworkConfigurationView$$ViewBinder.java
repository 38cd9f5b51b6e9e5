/*
 * Connects NetworkConfigurationView's view fields to the views with matching ids in its inflated
 * layout, and wires the configure button's click to onConfigureWiFiClicked. unbind clears those
 * fields again. The fields it writes are package-private in the view, so this class must stay in
 * the same package.
 */
package io.kontakt.app.preview.gateway.network;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.kontakt.app.R;

public class NetworkConfigurationView$$ViewBinder<T extends NetworkConfigurationView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView, so a missing view fails with an error naming the
   * field from the description string; castView then casts the view to the field's declared type
   * and fails the same way on a mismatch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.configure_wifi_button, "field 'configureWiFiButton' and method 'onConfigureWiFiClicked'");
    target.configureWiFiButton = finder.castView(view, R.id.configure_wifi_button, "field 'configureWiFiButton'");
    // DebouncingOnClickListener collapses taps in quick succession into one doClick, so a double
    // tap does not advance the flipper twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onConfigureWiFiClicked();
      }
    });
    // The remaining ids only fill fields; no listeners are attached to them here.
    view = finder.findRequiredView(source, R.id.save_configuration_button, "field 'saveConfigurationButton'");
    target.saveConfigurationButton = finder.castView(view, R.id.save_configuration_button, "field 'saveConfigurationButton'");
    view = finder.findRequiredView(source, R.id.wi_fi_password_input, "field 'wifiPasswordInput'");
    target.wifiPasswordInput = finder.castView(view, R.id.wi_fi_password_input, "field 'wifiPasswordInput'");
    view = finder.findRequiredView(source, R.id.wi_fi_login_input, "field 'wifiLoginInput'");
    target.wifiLoginInput = finder.castView(view, R.id.wi_fi_login_input, "field 'wifiLoginInput'");
    view = finder.findRequiredView(source, R.id.wi_fi_password_layout, "field 'wifiPasswordLayout'");
    target.wifiPasswordLayout = finder.castView(view, R.id.wi_fi_password_layout, "field 'wifiPasswordLayout'");
    view = finder.findRequiredView(source, R.id.input_login_layout, "field 'wifiLoginLayout'");
    target.wifiLoginLayout = finder.castView(view, R.id.input_login_layout, "field 'wifiLoginLayout'");
    view = finder.findRequiredView(source, R.id.gateway_configuration_pages, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, R.id.gateway_configuration_pages, "field 'viewFlipper'");
    view = finder.findRequiredView(source, R.id.ssid_list, "field 'ssidList'");
    target.ssidList = finder.castView(view, R.id.ssid_list, "field 'ssidList'");
    view = finder.findRequiredView(source, R.id.gateway_details_fields, "field 'fieldsLayout'");
    target.fieldsLayout = finder.castView(view, R.id.gateway_details_fields, "field 'fieldsLayout'");
    view = finder.findRequiredView(source, R.id.boot_time, "field 'bootTimeField'");
    target.bootTimeField = finder.castView(view, R.id.boot_time, "field 'bootTimeField'");
    view = finder.findRequiredView(source, R.id.scanned, "field 'scannedField'");
    target.scannedField = finder.castView(view, R.id.scanned, "field 'scannedField'");
    view = finder.findRequiredView(source, R.id.firmware, "field 'firmwareField'");
    target.firmwareField = finder.castView(view, R.id.firmware, "field 'firmwareField'");
  }

  /**
   * Nulls every bound field so the view drops its references to its child views; the click
   * listener set during bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.configureWiFiButton = null;
    target.saveConfigurationButton = null;
    target.wifiPasswordInput = null;
    target.wifiLoginInput = null;
    target.wifiPasswordLayout = null;
    target.wifiLoginLayout = null;
    target.viewFlipper = null;
    target.ssidList = null;
    target.fieldsLayout = null;
    target.bootTimeField = null;
    target.scannedField = null;
    target.firmwareField = null;
  }
}
