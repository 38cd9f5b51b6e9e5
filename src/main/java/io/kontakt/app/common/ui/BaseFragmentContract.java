/*
 * Callbacks a host screen offers its fragments: a title set by resource or text, a floating button
 * click listener, and the button's visibility with a change listener.
 */
package io.kontakt.app.common.ui;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

public interface BaseFragmentContract {
    void setTitleRes(int titleRes);

    void setFabClickListener(View.OnClickListener listener);

    void setTitleText(String title);

    void setFabVisibility(final boolean isVisible, FloatingActionButton.OnVisibilityChangedListener visibilityListener);
}
