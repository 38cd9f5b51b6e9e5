/*
 * Connects the packet choice dialog's views to the fields of a PacketChoiceDialogFragment and
 * sends clicks on its nine checkboxes to the fragment's handlers. ButterKnife calls bind with a
 * finder and a source, here the inflated dialog layout, and calls unbind later to drop the
 * references. bind looks up each view by its numeric id, casts it to the field's type and stores
 * it. For each checkbox it also attaches a click listener that forwards to the matching handler.
 * The fragment's later steps read these fields, so bind must have run before them.
 */
package io.kontakt.app.preview.common.ui;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic over T, so one binder serves the fragment and any subclass. It writes the fragment's
 * package-private fields directly, so it has to live in the same package.
 */
public class PacketChoiceDialogFragment$$ViewBinder<T extends PacketChoiceDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable serves every lookup. Each view is stored right after it is found,
    // before the next lookup overwrites the variable.
    View view;
    // findRequiredView throws IllegalStateException, using the description as its message, if no
    // view has this id. castView throws if the view has the wrong type. A layout edit that drops
    // or retypes a view therefore fails at bind time rather than leaving a null field.
    view = finder.findRequiredView(source, 2131689785, "field 'title'");
    target.title = finder.castView(view, 2131689785, "field 'title'");
    // Each checkbox is found once and used twice: it is stored in its field and given the listener
    // below. That is why the description names both the field and the method.
    view = finder.findRequiredView(source, 2131689787, "field 'iBeaconCheckbox' and method 'onIBeaconCheckboxClick'");
    target.iBeaconCheckbox = finder.castView(view, 2131689787, "field 'iBeaconCheckbox'");
    // The debouncing listener drops a click that arrives while a previous click is still being
    // handled, so a fast double tap reaches the fragment once. Android's CheckBox has already
    // flipped its checked state before this runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to CheckBox for the handler's parameter. The strings
        // only label the error thrown if the cast fails.
        target.onIBeaconCheckboxClick(finder.<CheckBox>castParam(p0, "doClick", 0, "onIBeaconCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, 2131689789, "field 'uidCheckbox' and method 'onUidCheckboxClick'");
    target.uidCheckbox = finder.castView(view, 2131689789, "field 'uidCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUidCheckboxClick(finder.<CheckBox>castParam(p0, "doClick", 0, "onUidCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, 2131689791, "field 'urlCheckbox' and method 'onUrlCheckboxClick'");
    target.urlCheckbox = finder.castView(view, 2131689791, "field 'urlCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUrlCheckboxClick(finder.<CheckBox>castParam(p0, "doClick", 0, "onUrlCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, 2131689793, "field 'tlmCheckbox' and method 'onTlmCheckboxClick'");
    target.tlmCheckbox = finder.castView(view, 2131689793, "field 'tlmCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTlmCheckboxClick(finder.<CheckBox>castParam(p0, "doClick", 0, "onTlmCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, 2131689795, "field 'eidCheckbox' and method 'onEidCheckboxClick'");
    target.eidCheckbox = finder.castView(view, 2131689795, "field 'eidCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEidCheckboxClick(finder.<CheckBox>castParam(p0, "doClick", 0, "onEidCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, 2131689797, "field 'etlmCheckbox' and method 'onEtlmCheckboxClick'");
    target.etlmCheckbox = finder.castView(view, 2131689797, "field 'etlmCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEtlmCheckboxClick(finder.<CheckBox>castParam(p0, "doClick", 0, "onEtlmCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, 2131689799, "field 'kontaktCheckbox' and method 'onKontaktCheckboxClick'");
    target.kontaktCheckbox = finder.castView(view, 2131689799, "field 'kontaktCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKontaktCheckboxClick(finder.<CheckBox>castParam(p0, "doClick", 0, "onKontaktCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, 2131689801, "field 'kontaktTlmCheckbox' and method 'onKontaktTlmCheckboxClick'");
    target.kontaktTlmCheckbox = finder.castView(view, 2131689801, "field 'kontaktTlmCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKontaktTlmCheckboxClick(finder.<CheckBox>castParam(p0, "doClick", 0, "onKontaktTlmCheckboxClick", 0));
      }
    });
    view = finder.findRequiredView(source, 2131689803, "field 'buttonIBeaconCheckbox' and method 'onButtonIBeaconCheckboxClick'");
    target.buttonIBeaconCheckbox = finder.castView(view, 2131689803, "field 'buttonIBeaconCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonIBeaconCheckboxClick(finder.<CheckBox>castParam(p0, "doClick", 0, "onButtonIBeaconCheckboxClick", 0));
      }
    });
    // The rows get no listeners. They are bound so the fragment can hide whole rows for packet
    // types that are not offered.
    view = finder.findRequiredView(source, 2131689786, "field 'ibeaconField'");
    target.ibeaconField = finder.castView(view, 2131689786, "field 'ibeaconField'");
    view = finder.findRequiredView(source, 2131689788, "field 'uidField'");
    target.uidField = finder.castView(view, 2131689788, "field 'uidField'");
    view = finder.findRequiredView(source, 2131689790, "field 'urlField'");
    target.urlField = finder.castView(view, 2131689790, "field 'urlField'");
    view = finder.findRequiredView(source, 2131689792, "field 'tlmField'");
    target.tlmField = finder.castView(view, 2131689792, "field 'tlmField'");
    view = finder.findRequiredView(source, 2131689794, "field 'eidField'");
    target.eidField = finder.castView(view, 2131689794, "field 'eidField'");
    view = finder.findRequiredView(source, 2131689796, "field 'etlmField'");
    target.etlmField = finder.castView(view, 2131689796, "field 'etlmField'");
    view = finder.findRequiredView(source, 2131689798, "field 'kontaktField'");
    target.kontaktField = finder.castView(view, 2131689798, "field 'kontaktField'");
    view = finder.findRequiredView(source, 2131689800, "field 'kontaktTlmField'");
    target.kontaktTlmField = finder.castView(view, 2131689800, "field 'kontaktTlmField'");
    view = finder.findRequiredView(source, 2131689802, "field 'buttonIBeaconField'");
    target.buttonIBeaconField = finder.castView(view, 2131689802, "field 'buttonIBeaconField'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set, so the fragment keeps no views after its view is gone. The
    // click listeners stay attached to the views themselves.
    target.title = null;
    target.iBeaconCheckbox = null;
    target.uidCheckbox = null;
    target.urlCheckbox = null;
    target.tlmCheckbox = null;
    target.eidCheckbox = null;
    target.etlmCheckbox = null;
    target.kontaktCheckbox = null;
    target.kontaktTlmCheckbox = null;
    target.buttonIBeaconCheckbox = null;
    target.ibeaconField = null;
    target.uidField = null;
    target.urlField = null;
    target.tlmField = null;
    target.eidField = null;
    target.etlmField = null;
    target.kontaktField = null;
    target.kontaktTlmField = null;
    target.buttonIBeaconField = null;
  }
}
