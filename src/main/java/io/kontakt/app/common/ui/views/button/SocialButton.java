/*
 * Builds a clickable button whose image comes from the first SocialButton styleable attribute, or
 * later from setImageDrawable. Every constructor ends in init, which inflates the layout, binds
 * brandImage and then applies the styled drawable, so the image can be replaced as soon as
 * construction returns.
 */
package io.kontakt.app.common.ui.views.button;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;

/**
 * Clickable button showing a brand image taken from its styled attributes.
 */
public class SocialButton extends LinearLayout {

    @Bind(R.id.social_button_image)
    ImageView brandImage;

    public SocialButton(Context context) {
        // The one- and two-argument constructors chain down to the three-argument one with null
        // attributes and a zero default style.
        this(context, null);
    }

    public SocialButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Needs API 21, the first level with the four-argument LinearLayout constructor.
     */
    @TargetApi(21)
    public SocialButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_social_button, this);
        setClickable(true);
        // Binding must come before setImageDrawable below, which writes to brandImage.
        ButterKnife.bind(this, this);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SocialButton, defStyleAttr, defStyleRes);
        // Index 0 is the first attribute of the SocialButton styleable; when it is unset,
        // getDrawable returns null and the image is cleared.
        setImageDrawable(styledAttributes.getDrawable(0));
        // Hands the TypedArray back for reuse, so it must not be read after this line.
        styledAttributes.recycle();
    }

    /**
     * Sets image drawable for this button.
     *
     * @param drawable image to show on button
     */
    public void setImageDrawable(Drawable drawable) {
        brandImage.setImageDrawable(drawable);
    }
}
