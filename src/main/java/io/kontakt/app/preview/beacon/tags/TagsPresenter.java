/*
 * Holds one device's tags in a sorted set and keeps the cloud copy, the local database and the
 * screen in step. addTag and removeTag validate the request, change the set immediately and push
 * the whole list to the cloud. On success the set is split on commas and written to the local
 * device record; on failure the change is rolled back. setDevice and attachView must run before
 * updateView, addTag or removeTag, because those methods use the view and the device directly.
 */
package io.kontakt.app.preview.beacon.tags;

import android.app.Activity;
import android.content.ContentResolver;

import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.common.model.Device;

import io.kontakt.app.R;
import io.kontakt.app.common.http.ApiClient;
import io.kontakt.app.common.utils.NetworkUtils;
import io.kontakt.app.database.contentvalues.DeviceContentValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

public class TagsPresenter {

    /**
     * A TreeSet keeps tags unique and in case-sensitive natural order, so "b","a","B" are shown
     * and sent as ["B","a","b"].
     */
    private final Set<String> tags = new TreeSet<>();
    private final ApiClient apiClient;

    private TagsView view;
    private Device device;
    /**
     * Remembers the tag from the last add or remove so it can be undone if the cloud call fails.
     * Only one is kept, so a second request made before the first reply overwrites it.
     */
    private String pendingTag;

    @Inject
    public TagsPresenter(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public void setDevice(Device device) {
        this.device = device;
        this.tags.clear();
        if (device.getTags() != null) {
            tags.addAll(device.getTags());
        }
    }

    public void attachView(TagsView tagsView) {
        this.view = tagsView;
    }

    public void detachView() {
        this.view = null;
        // The device is cleared too, which makes a late success reply skip saveTagsLocally.
        this.device = null;
    }

    public void updateView() {
        view.setEmptyViewVisible(tags.isEmpty());
        view.showTags(toList(tags));
    }

    // Splits comma-separated entries into separate tags
    private void normalizeTags() {
        // Example: {"a,b","c"} becomes {"a","b","c"}. Parts are not trimmed, so "a, b" yields "a"
        // and " b".
        List<String> addedTags = new ArrayList<>();
        for (String t : tags) {
            if (t.contains(",")) {
                addedTags.addAll(Arrays.asList(t.split(",")));
            } else {
                addedTags.add(t);
            }
        }
        tags.clear();
        tags.addAll(addedTags);
    }

    public void addTag(String tag) {

        // Checks run in order: blank, exact duplicate, limit, network. Example: with 20 tags
        // stored, any new tag gets the limit error before connectivity is checked. An accepted tag
        // is stored untrimmed.
        if (tag == null || tag.trim().isEmpty()) {
            view.showErrorMessage(R.string.tags_error_empty);
        } else if (tags.contains(tag)) {
            view.showErrorMessage(R.string.tags_error_duplicate);
        } else if (tags.size() >= 20) {
            view.showErrorMessage(R.string.tags_error_limit);
        } else if (!isOffline()) {
            pendingTag = tag;
            tags.add(tag);
            // The set changes before the request because the pushed list is built from it.
            pushTagsUpdate(Operation.ADD);
        }
    }

    public void removeTag(String tag) {
        // Unlike addTag, removeTag does not check whether the tag is present.
        if (!isOffline()) {
            pendingTag = tag;
            tags.remove(tag);
            pushTagsUpdate(Operation.REMOVE);
        }
    }

    private void pushTagsUpdate(final Operation operation) {
        view.setProgressVisible(true);

        // The update carries only the tag list, sent in full rather than as a change.
        Device updatedDevice = new Device.Builder()
                .tags(toList(tags))
                .build();

        apiClient.getCloud().devices()
                .update(device.getUniqueId())
                .with(updatedDevice)
                .execute(new CloudCallback<String>() {
                    @Override
                    public void onSuccess(String s, CloudHeaders cloudHeaders) {
                        onOperationSuccess(operation);
                    }

                    @Override
                    public void onError(CloudError cloudError) {
                        onOperationError(operation);
                    }
                });
    }

    private void onOperationSuccess(Operation operation) {
        // Needs both view and device, so it is skipped once they are cleared.
        if (view != null && device != null) {
            saveTagsLocally();
        }
        if (view != null) {
            view.setProgressVisible(false);
            view.showSuccessMessage(operation.getSuccessMessage());
            updateView();
        }
    }

    private void onOperationError(Operation operation) {
        if (view != null) {
            view.setProgressVisible(false);
            view.showErrorMessage(operation.getErrorMessage());

            // Roll back the local change
            if (operation == Operation.ADD) {
                // Undoes the optimistic change: an add is removed again and a removal is re-added,
                // after which the list is redrawn.
                tags.remove(pendingTag);
            } else if (operation == Operation.REMOVE) {
                tags.add(pendingTag);
            }

            updateView();
        }
    }

    private void saveTagsLocally() {
        // Splitting happens only after a successful push, so the cloud receives "a,b" as typed,
        // while the set and the local record hold "a" and "b".
        normalizeTags();
        Activity activity = view.getActivityDelegate().getActivity();
        ContentResolver contentResolver = activity.getContentResolver();

        DeviceContentValues.create()
                .putTags(toList(tags))
                .putDeviceSynchronized(true)
                .update(contentResolver, device.getUniqueId());
    }

    private boolean isOffline() {
        boolean offline = false;
        Activity activity = view.getActivityDelegate().getActivity();
        // An offline result already shows its own message, so callers simply do nothing more.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            view.showErrorMessage(R.string.snackbar_no_internet);
            offline = true;
        }
        return offline;
    }

    private static <T> List<T> toList(Set<T> tags) {
        return new ArrayList<>(tags);
    }

    /**
     * Pairs each operation with the string resources shown when its cloud call succeeds or fails.
     */
    private enum Operation {

        ADD(R.string.tags_add_success, R.string.tags_add_error),
        REMOVE(R.string.tags_remove_success, R.string.tags_remove_error);

        private int successMessage;
        private int errorMessage;

        Operation(int successMessage, int errorMessage) {
            this.successMessage = successMessage;
            this.errorMessage = errorMessage;
        }

        public int getSuccessMessage() {
            return successMessage;
        }

        public int getErrorMessage() {
            return errorMessage;
        }

    }

}
