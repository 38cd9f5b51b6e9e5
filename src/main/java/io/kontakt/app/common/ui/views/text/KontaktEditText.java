/*
 * Extends the platform text field with in-place validation feedback: a background tint for the
 * error, focus or idle state, a text colour that switches to the error colour, and an error string
 * painted inside the field at its right edge. During construction, styled attributes supply the
 * three tint colours, the line mode, the error text and its size. Once a validator is set, every
 * text change runs validate, which sets the drawError flag through setDrawError. That call
 * refreshes the tint and text colour and schedules the redraw in which onDraw paints the message.
 * The layout editor preview always shows the error state.
 */
package io.kontakt.app.common.ui.views.text;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.R;
import io.kontakt.app.preview.domain.validation.Validator;

public class KontaktEditText extends EditText {

    private Paint paint;
    private String errorString;
    private boolean singleLine;
    private int normalColor;
    private int errorColor;
    private int focusColor;
    private Validator validator;
    private boolean drawError;
    private int defaultTextColor;

    public KontaktEditText(final Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public KontaktEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public KontaktEditText(final Context context, final AttributeSet attrs,
                           final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KontaktEditText(final Context context, final AttributeSet attrs, final int defStyleAttr,
                           final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Every constructor calls this; defStyleAttr and defStyleRes pass through so that theme and
     * style defaults apply to the custom attributes.
     */
    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr,
                      final int defStyleRes) {
        // The paint has to exist before the attributes are applied, because setTextSizeAndColor
        // below writes into it.
        initPaint();
        // onDraw will only be called if this property is set to false. Since we are
        // drawing the error directly in the edit text only.
        setWillNotDraw(false);

        TypedArray arr =
                context.obtainStyledAttributes(attrs, R.styleable.KontaktEditText, defStyleAttr,
                        defStyleRes);

        // Attributes are read by position in the styleable array, so these indices must match the
        // order in which the attributes are declared. Each getter falls back to the given resource
        // colour or literal default when the attribute is unset.
        normalColor = arr.getColor(0,
                                   ContextCompat.getColor(context, R.color.kontakt_blue));
        focusColor = arr.getColor(1,
                                  ContextCompat.getColor(context, R.color.primary_text));
        errorColor = arr.getColor(2,
                                  ContextCompat.getColor(context, R.color.red));
        singleLine = arr.getBoolean(3, true);
        defaultTextColor = ContextCompat.getColor(context, R.color.primary_text);
        // The array resolves the dimension to pixels, but the fallback of 15 is returned as given,
        // without density scaling.
        final float size = arr.getDimension(5, 15.0f);
        errorString = arr.getString(4);
        arr.recycle();

        // This sizes and colours only the error paint; the field's own text colour is set
        // separately below.
        setTextSizeAndColor(errorColor, size);
        initFocusListener();
        setSingleLine(singleLine);
        setTextColor(defaultTextColor);
    }

    public void setErrorString(final String error) {
        errorString = error;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        setTextSizeAndColor(Color.RED, 14.0f);
    }

    private void setTextSizeAndColor(int color, float textSize) {
        paint.setTextSize(textSize);
        paint.setColor(color);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (errorString != null && shouldShowError()) {
            float errorWidth = paint.measureText(errorString);
            // The message is right-aligned against the end padding, and half the view height is
            // its text baseline. For a width of 400, a measured message of 100 and an end padding
            // of 16, drawing starts at x = 284.
            float fromRight = getWidth() - errorWidth - getPaddingEnd();
            canvas.drawText(errorString, fromRight, getHeight() / 2, paint);
        }
    }

    public void setValidator(final Validator validator) {
        this.validator = validator;
    }

    /**
     * This replaces any focus listener set earlier, and a later setOnFocusChangeListener call
     * replaces this one. The immediate call colours the background for the current focus without
     * waiting for a change.
     */
    public void initFocusListener() {
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                updateFilterColor(hasFocus);
            }
        });
        updateFilterColor(hasFocus());
    }

    /**
     * Error takes precedence over focus, and focus over the idle colour, so a focused field with
     * an error keeps the error tint.
     */
    private void updateFilterColor(boolean focused) {
        if (shouldShowError()) {
            setColorFilter(errorColor);
        } else if (focused) {
            setColorFilter(focusColor);
        } else {
            setColorFilter(normalColor);
        }
    }

    /**
     * A background drawable is required. SRC_ATOP tints only the pixels the drawable already
     * paints and leaves transparent areas clear.
     */
    private void setColorFilter(final int color) {
        getBackground()
                .setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore,
                                 final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The validator stays null until setValidator is called, so text changes before then skip
        // validation instead of failing the null check inside validate.
        if (validator != null) {
            validate();
        }
    }

    /**
     * A disabled field always passes and has its error cleared. An enabled field needs a
     * validator, or the precondition throws. On failure the flag is raised and false is returned,
     * so callers can gate submission on the result.
     */
    public boolean validate() {
        if (isEnabled()) {
            SDKPreconditions.checkNotNull(validator, "Validator is null");
            if (!validator.validate(getText().toString())) {
                setDrawError(true);
                setColorFilter(errorColor);
                return false;
            }
        }
        setDrawError(false);
        return true;
    }

    private void updateTextColor() {
        if (shouldShowError()) {
            setTextColor(errorColor);
        } else {
            setTextColor(defaultTextColor);
        }
    }

    /**
     * Each change to the flag recomputes the tint from the current focus and resets the text
     * colour. It then posts an invalidate so that onDraw adds or removes the message;
     * postInvalidate also works off the main thread.
     */
    public void setDrawError(final boolean drawError) {
        this.drawError = drawError;
        updateFilterColor(hasFocus());
        updateTextColor();
        postInvalidate();
    }

    /**
     * isInEditMode makes the layout editor preview show the error styling.
     */
    private boolean shouldShowError() {
        return isInEditMode() || drawError;
    }
}
