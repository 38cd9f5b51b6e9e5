/*
 * A screen that lists one device's tags and lets the user add or delete them, acting as the
 * TagsView for a TagsPresenter. onCreate injects the presenter, binds the views and gives the
 * presenter the device from the launching intent. It then attaches itself and asks for the first
 * render. After that, the presenter calls back to show tags, progress, the empty state and
 * snackbar messages. Tapping a tag opens the details panel, whose delete button removes the tag
 * through the presenter. The add button reveals a text field whose done action submits the new
 * tag.
 */
package io.kontakt.app.preview.beacon.tags;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.R;
import io.kontakt.app.common.delegates.ActivityDelegate;
import io.kontakt.app.common.model.DeviceWrapper;
import io.kontakt.app.common.utils.UiUtils;
import io.kontakt.app.dagger.KontaktInjector;

import java.util.List;

import javax.inject.Inject;

import me.gujun.android.taggroup.TagGroup;

public class TagsActivity extends AppCompatActivity implements TagDetailsView.OnDeleteTagClickListener,
        TagsView, TagGroup.OnTagClickListener {

    private static final String DEVICE_EXTRA = "deviceExtra";

    /**
     * The device travels as a parcelable extra under DEVICE_EXTRA; loadDevice requires it, so this
     * screen has to be started with this intent.
     */
    public static Intent createIntent(Context context, DeviceWrapper device) {
        Intent intent = new Intent(context, TagsActivity.class);
        intent.putExtra(DEVICE_EXTRA, device);
        return intent;
    }

    @Inject
    TagsPresenter presenter;


    @Bind(R.id.rootLayout)
    CoordinatorLayout rootLayout;
    @Bind(R.id.contentLayout)
    FrameLayout contentLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tagsEditField)
    EditText tagsEditField;
    @Bind(R.id.emptyView)
    TextView emptyView;
    @Bind(R.id.progressView)
    ProgressBar progressView;
    @Bind(R.id.detailsView)
    TagDetailsView detailsView;
    @Bind(R.id.tagGroup)
    TagGroup tagsGroup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tags);
        // Injection has to come before loadDevice and attachView, because both use the presenter
        // field that it fills.
        KontaktInjector.getComponent().inject(this);
        ButterKnife.bind(this);
        destroyLoaders();

        setupDetailsView();
        setupToolbar();
        // setDevice fills the presenter's tag set, and attachView stores this view, so both have
        // to run before updateView; updateView dereferences the view and renders the set.
        loadDevice();

        presenter.attachView(this);
        presenter.updateView();
    }

    private void setupDetailsView() {
        detailsView.setOnDeleteTagClickListener(this);
        // A tap on the content area itself closes the tag panel; child views that handle their own
        // clicks keep those taps.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsView.hide();
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.tags_title);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadDevice() {
        Intent i = getIntent();
        Bundle extras = i.getExtras();

        final DeviceWrapper deviceWrapper = extras.getParcelable(DEVICE_EXTRA);
        SDKPreconditions.checkNotNull(deviceWrapper, "Device must be present.");
        presenter.setDevice(deviceWrapper.getDevice());
    }

    private void destroyLoaders() {
        getSupportLoaderManager().destroyLoader(2);
        getSupportLoaderManager().destroyLoader(3);
        getSupportLoaderManager().destroyLoader(4);
        getSupportLoaderManager().destroyLoader(10);
    }

    @Override
    public void showTags(List<String> tags) {
        tagsGroup.setTags(tags);
        tagsGroup.setOnTagClickListener(this);
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSuccessMessage(int textRes) {
        UiUtils.showSnackbar(rootLayout, textRes, R.color.primary_text, R.color.snackbar_action_text, 0);
    }

    @Override
    public void showErrorMessage(int textRes) {
        UiUtils.showSnackbar(rootLayout, textRes, R.color.red, R.color.snackbar_action_text, 0);
    }
    @OnClick(R.id.addTagButton)
    public void onAddButtonClicked() {
        // Clearing the field, showing it, focusing it and opening the keyboard starts a fresh
        // entry; the empty message and the tag panel are hidden so they do not sit over the field.
        tagsEditField.setText("");
        tagsEditField.setVisibility(View.VISIBLE);
        tagsEditField.requestFocus();
        emptyView.setVisibility(View.GONE);
        detailsView.hide();
        UiUtils.showKeyboard(this, tagsEditField);
    }

    @OnEditorAction(R.id.tagsEditField)
    public boolean onAddingTagFinished(int actionId) {
        boolean handled = false;
        // Only the done action submits. The field is hidden whether or not the presenter accepts
        // the tag. Any other action returns false, so the text view applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.addTag(tagsEditField.getText().toString());
            tagsEditField.setVisibility(View.GONE);
            UiUtils.hideKeyboard(this, tagsEditField);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onTagClick(String tagName) {
        // Tapping a tag replaces any name already in the panel and fades the panel in again.
        detailsView.showTag(tagName);
    }

    @Override
    public void onDeleteTag(String tagName) {
        // The panel closes before the request is made; if the presenter refuses because the device
        // is offline, the tag stays in the list.
        detailsView.hide();
        presenter.removeTag(tagName);
    }

    @Override
    public ActivityDelegate getActivityDelegate() {
        // Each call builds a new delegate around this activity.
        return new ActivityDelegate(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the closing screen uses the left-to-right animations instead of
        // the default transition.
        overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
    }

    @Override
    protected void onDestroy() {
        // Detaching clears the presenter's view and device, so a cloud reply that arrives after
        // this point skips the local save and all UI updates.
        presenter.detachView();
        presenter = null;
        super.onDestroy();
    }


}
