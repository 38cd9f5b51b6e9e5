/*
 * Keyboard and snackbar helpers as stateless static methods, each taking the activity or root view
 * it works on. Both keyboard methods reach the input method service through getInputMethodManager.
 */
package io.kontakt.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Keyboard and snackbar helpers shared by screens.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /**
     * A null view (nothing focused) leaves the keyboard as it is.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (view != null) {
            // The view's window token tells the input method which window's keyboard to close.
            getInputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        // showSoftInput acts on the view that takes input, so focus is requested first. Unlike
        // hideKeyboard, a null view is not checked here.
        view.requestFocus();
        getInputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Duration is one of the Snackbar.LENGTH_ constants.
     */
    public static void showSnackbar(View root, @StringRes int text, @ColorRes int background,
                                    @ColorRes int textColor, int duration) {
        Context context = root.getContext();
        Snackbar snackbar = Snackbar.make(root, text, duration);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(context, background));
        // The message view is found by the design library's own id. If the layout has no such
        // view, only the background colour is applied.
        TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(context, textColor));
        }
        snackbar.show();
    }

    private static InputMethodManager getInputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
