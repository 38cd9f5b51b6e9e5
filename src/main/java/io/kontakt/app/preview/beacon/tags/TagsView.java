/*
 * Callbacks that TagsPresenter uses to draw the tag list, the empty state, progress and messages,
 * plus a way to reach the Activity.
 */
package io.kontakt.app.preview.beacon.tags;

import io.kontakt.app.common.delegates.ActivityDelegate;

import java.util.List;

public interface TagsView {

    void showTags(List<String> tags);

    void setEmptyViewVisible(boolean visible);

    void setProgressVisible(boolean visible);

    void showSuccessMessage(int textRes);

    void showErrorMessage(int textRes);

    ActivityDelegate getActivityDelegate();

}
