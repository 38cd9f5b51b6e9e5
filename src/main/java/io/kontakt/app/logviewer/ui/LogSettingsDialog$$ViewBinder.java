/*
 * Binds the settings dialog's sort spinner and three severity check boxes from the inflated view
 * to the target's fields, and clears them again. bind looks up each view by its resource id
 * through the Finder, which fails when a view is missing, and casts it to the field's type. unbind
 * nulls all four fields, so the target holds no views after teardown.
 */
package io.kontakt.app.logviewer.ui;

import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;

/**
 * <p>
 * Generated class from Butter Knife. Do not modify!
 */
public class LogSettingsDialog$$ViewBinder<T extends LogSettingsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sortSpinner, "field 'sortSpinner'");
    target.sortSpinner = finder.castView(view, R.id.sortSpinner, "field 'sortSpinner'");
    view = finder.findRequiredView(source, R.id.errorCheckBox, "field 'errorCheckBox'");
    target.errorCheckBox = finder.castView(view, R.id.errorCheckBox, "field 'errorCheckBox'");
    view = finder.findRequiredView(source, R.id.warningCheckBox, "field 'warningCheckBox'");
    target.warningCheckBox = finder.castView(view, R.id.warningCheckBox, "field 'warningCheckBox'");
    view = finder.findRequiredView(source, R.id.infoCheckBox, "field 'infoCheckBox'");
    target.infoCheckBox = finder.castView(view, R.id.infoCheckBox, "field 'infoCheckBox'");
  }

  @Override public void unbind(T target) {
    target.sortSpinner = null;
    target.errorCheckBox = null;
    target.warningCheckBox = null;
    target.infoCheckBox = null;
  }
}
