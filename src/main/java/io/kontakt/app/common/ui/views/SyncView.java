/*
 * Displays one sync event as two lines of text inside a RelativeLayout. Every constructor inflates
 * the view_sync layout into this view and binds title and description, so showEvent can be called
 * on any instance right after construction.
 */
package io.kontakt.app.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;
import io.kontakt.app.sync.notifier.SyncEvent;

public class SyncView extends RelativeLayout {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.description)
    TextView description;

    public SyncView(Context context) {
        super(context);
        init(context);
    }

    public SyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SyncView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_sync, this);
        ButterKnife.bind(this, this);
    }

    public void showEvent(SyncEvent event) {
        title.setText(event.getKey());
        // The title gets the event's key and the description its value; each call replaces the
        // previous event's text.
        description.setText(event.getValue());
    }
}
