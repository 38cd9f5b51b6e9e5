/*
 * Looks up the four text views of a WelcomePage by numeric view id and stores them in its fields,
 * then clears those fields again on unbind. Each lookup is required, so a layout missing one of
 * the ids fails at bind time instead of leaving a null field.
 */
package io.kontakt.app.welcome;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WelcomePage$$ViewBinder<T extends WelcomePage> implements ButterKnife.ViewBinder<T> {

  /**
   * The id and field description go to both the lookup and the cast, so a missing view or a view
   * of the wrong type is reported with the field's name.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
      target.headerText = (TextView) finder.castView(
              (View) finder.findRequiredView(source, 2131689920, "field 'headerText'"), 2131689920, "field 'headerText'");
      target.descriptionText = (TextView) finder.castView(
              (View) finder.findRequiredView(source, 2131689945, "field 'descriptionText'"), 2131689945, "field 'descriptionText'");
      target.headerTextBottom = (TextView) finder.castView(
              (View) finder.findRequiredView(source, 2131689946, "field 'headerTextBottom'"), 2131689946, "field 'headerTextBottom'");
      target.descriptionTextBottom = (TextView) finder.castView(
              (View) finder.findRequiredView(source, 2131689947, "field 'descriptionTextBottom'"), 2131689947, "field 'descriptionTextBottom'");
  }

  /**
   * Dropping the references keeps the target from holding the views after unbinding.
   */
  @Override public void unbind(T target) {
      target.headerText = null;
      target.descriptionText = null;
      target.headerTextBottom = null;
      target.descriptionTextBottom = null;
  }
}
