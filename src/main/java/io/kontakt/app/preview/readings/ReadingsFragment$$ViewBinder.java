/*
 * Finds the readings_list view under the source, casts it to RecyclerView and stores it in the
 * fragment's readingsList; unbind sets that field back to null.
 */
package io.kontakt.app.preview.readings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import io.kontakt.app.R;

/**
 * Binds the readings list.
 */
public class ReadingsFragment$$ViewBinder<T extends io.kontakt.app.preview.readings.ReadingsFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The id is required, so a layout without it fails the bind instead of leaving the field
        // null.
        target.readingsList = (RecyclerView) finder.castView(
                (View) finder.findRequiredView(source, R.id.readings_list, "field 'readingsList'"),
                R.id.readings_list, "field 'readingsList'");
    }

    @Override
    public void unbind(T target) {
        target.readingsList = null;
    }
}
