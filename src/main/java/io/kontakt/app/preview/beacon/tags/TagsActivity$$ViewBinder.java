/*
 * Connects a TagsActivity to its inflated layout. bind looks up each required view in the source
 * and casts it into the activity's matching field. It also forwards editor actions from the tag
 * entry field to onAddingTagFinished and clicks on the add control to onAddButtonClicked. unbind
 * nulls every stored field but leaves the listeners attached to the views.
 */
package io.kontakt.app.preview.beacon.tags;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TagsActivity$$ViewBinder<T extends io.kontakt.app.preview.beacon.tags.TagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689711, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, 2131689711, "field 'rootLayout'");
    view = finder.findRequiredView(source, 2131689713, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, 2131689713, "field 'contentLayout'");
    view = finder.findRequiredView(source, 2131689712, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131689712, "field 'toolbar'");
    // This one view is both stored in a field and given a listener, so the lookup description
    // names both uses.
    view = finder.findRequiredView(source, 2131689715, "field 'tagsEditField' and method 'onAddingTagFinished'");
    target.tagsEditField = finder.castView(view, 2131689715, "field 'tagsEditField'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The boolean tells the text view whether the action was consumed; onAddingTagFinished
        // returns true only for the done action, and the text view and key event are not passed
        // on.
        return target.onAddingTagFinished(actionId);
      }
    });
    view = finder.findRequiredView(source, 2131689717, "field 'emptyView'");
    target.emptyView = finder.castView(view, 2131689717, "field 'emptyView'");
    view = finder.findRequiredView(source, 2131689716, "field 'progressView'");
    target.progressView = finder.castView(view, 2131689716, "field 'progressView'");
    view = finder.findRequiredView(source, 2131689718, "field 'detailsView'");
    target.detailsView = finder.castView(view, 2131689718, "field 'detailsView'");
    view = finder.findRequiredView(source, 2131689714, "field 'tagsGroup'");
    target.tagsGroup = finder.castView(view, 2131689714, "field 'tagsGroup'");
    view = finder.findRequiredView(source, 2131689719, "method 'onAddButtonClicked'");
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been processed, so a rapid double tap opens the entry field only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onAddButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.contentLayout = null;
    target.toolbar = null;
    target.tagsEditField = null;
    target.emptyView = null;
    target.progressView = null;
    target.detailsView = null;
    target.tagsGroup = null;
  }
}
