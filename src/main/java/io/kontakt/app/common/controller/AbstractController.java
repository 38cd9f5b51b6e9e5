package io.kontakt.app.common.controller;

import android.content.Context;

/**
 * Base of the controllers that keep their state in a preferences file of their own.
 */
public abstract class AbstractController {

    protected final PreferenceEditor preferenceEditor;

    /**
     * Each subclass names its own file, so clearMetaData never touches another controller's state.
     */
    protected AbstractController(String preferencesName, Context context) {
        this.preferenceEditor = PreferenceEditor.create(preferencesName, context);
    }

    public PreferenceEditor getPreferenceEditor() {
        return preferenceEditor;
    }

    /**
     * Empties the whole preferences file of this controller.
     */
    public void clearMetaData() {
        preferenceEditor.clear();
    }
}
