/*
 * Wires BottomMenu's annotated fields to views found in the given source and clears them again on
 * unbind.
 */
package io.kontakt.app.common.ui.views;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import io.kontakt.app.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class BottomMenu$$ViewBinder<T extends BottomMenu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: findRequiredView fails on a missing id, and castView turns the view
    // into the field's declared type, with the quoted text naming the field in any error.
    view = finder.findRequiredView(source, R.id.menu_bulk_text, "field 'bulkText'");
    target.bulkText = finder.castView(view, R.id.menu_bulk_text, "field 'bulkText'");
    view = finder.findRequiredView(source, R.id.menu_bulk_icon, "field 'bulkIcon'");
    target.bulkIcon = finder.castView(view, R.id.menu_bulk_icon, "field 'bulkIcon'");
    view = finder.findRequiredView(source, R.id.menu_bulk_badge, "field 'bulkBadge'");
    target.bulkBadge = finder.castView(view, R.id.menu_bulk_badge, "field 'bulkBadge'");
    // The array keeps the order devices, profile, bulk, which is the order BottomMenu walks when
    // adding click listeners and resetting colors.
    target.menuItems = ButterKnife.Finder.arrayOf(
        finder.<ViewGroup>findRequiredView(source, R.id.menu_devices, "field 'menuItems'"),
        finder.<ViewGroup>findRequiredView(source, R.id.menu_profile, "field 'menuItems'"),
        finder.<ViewGroup>findRequiredView(source, R.id.menu_bulk, "field 'menuItems'")
    );
  }

  /**
   * Nulls every bound field so the target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.bulkText = null;
    target.bulkIcon = null;
    target.bulkBadge = null;
    target.menuItems = null;
  }
}
