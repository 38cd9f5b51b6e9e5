/*
 * Lays out a RecyclerView exactly as LinearLayoutManager does, except that an
 * IndexOutOfBoundsException thrown during a layout pass is logged and dropped instead of crashing
 * the app.
 */
package io.kontakt.app.common.ui.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

public class KontaktLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = KontaktLinearLayoutManager.class.getSimpleName();

    public KontaktLinearLayoutManager(Context context) {
        super(context);
    }

    public KontaktLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public KontaktLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If this throws IndexOutOfBoundsException, only a fixed message is logged, without
            // the stack trace, and the layout pass ends without rethrowing.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "IndexOutOfBoundsException in RecyclerView");
        }
    }
}
