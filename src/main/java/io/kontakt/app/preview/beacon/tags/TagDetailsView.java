/*
 * Shows one selected tag name in a small panel with a delete control, fading it in and out. Every
 * constructor inflates the layout, binds its views and starts the panel hidden. showTag fills the
 * text and fades the panel in, hide fades it out, and a delete click passes the shown name to the
 * listener given to setOnDeleteTagClickListener.
 */
package io.kontakt.app.preview.beacon.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.kontakt.app.R;

public class TagDetailsView extends FrameLayout {

    /**
     * Optional; while it is null, delete clicks do nothing.
     */
    private OnDeleteTagClickListener deleteListener;

    @Bind(R.id.tagText)
    TextView tagText;

    public TagDetailsView(Context context) {
        super(context);
        init(context);
    }

    public TagDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_tag_details, this);
        ButterKnife.bind(this);

        // Starts GONE so the panel appears only after the first showTag.
        setVisibility(GONE);
    }

    public void setOnDeleteTagClickListener(OnDeleteTagClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @OnClick(R.id.tagDeleteButton)
    public void onDeleteIconClick() {
        if (deleteListener != null) {
            // The name is read back from the text field, so it is whatever showTag last set.
            String tagName = tagText.getText().toString();
            deleteListener.onDeleteTag(tagName);
        }
    }

    public void showTag(String name) {
        tagText.setText(name);
        animate()
                .alpha(1f)
                .setDuration(125)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        // Alpha is reset to 0 when the animation starts, so the fade always runs
                        // from transparent to opaque, even if the panel was already visible or
                        // halfway through a hide.
                        setAlpha(0f);
                        setVisibility(VISIBLE);
                    }
                })
                .start();
    }

    public void hide() {
        animate()
                .alpha(0f)
                .setDuration(125)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Visibility changes only after the 125 ms fade ends, so the view keeps
                        // its space and stays visible while it fades.
                        setVisibility(GONE);
                    }
                })
                .start();
    }

    public interface OnDeleteTagClickListener {

        void onDeleteTag(String tagName);

    }

}
