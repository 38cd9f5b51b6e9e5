/*
 * Wraps the design-library text input layout with a pluggable string validator. A failed check
 * shows the validator's message as the layout error, and shortcuts read and write the child
 * field's text. When error or counter display is turned off, the class uses reflection to reach
 * the parent's private indicator-area field and drops that container if it has no children left.
 */
package io.kontakt.app.common.ui.views.text;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.kontakt.sdk.android.common.util.SDKPreconditions;

import io.kontakt.app.preview.domain.validation.Validator;

import java.lang.reflect.Field;

public class KontaktTextInput extends TextInputLayout {

    /**
     * Resolved once when the class loads. It stays null when the field does not exist, which makes
     * clearEmptyIndicatorArea a no-op.
     */
    private static final Field indicatorAreaField;

    static {
        Field indicatorArea = null;
        try {
            indicatorArea = TextInputLayout.class.getDeclaredField("mIndicatorArea");
            indicatorArea.setAccessible(true);
        } catch (NoSuchFieldException e) {
            // Not a big deal if there is no such field
            e.printStackTrace();
        }
        indicatorAreaField = indicatorArea;
    }

    private Validator<String> validator;

    public KontaktTextInput(Context context) {
        super(context);
    }

    public KontaktTextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KontaktTextInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValidator(Validator<String> validator) {
        this.validator = validator;
    }

    /**
     * Needs a validator and a child EditText. On failure it enables the error display with the
     * validator's message and returns false; on success it disables the error display and returns
     * true.
     */
    public boolean validate() {
        SDKPreconditions.checkNotNull(validator, "Validator is null");
        if (!validator.validate(getEditText().getText()
                .toString())) {
            setErrorEnabled(true);
            setError(validator.getErrorMessage());
            return false;
        } else {
            setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Both text accessors assume that a child EditText is present.
     */
    public String getText() {
        return getEditText().getText()
                .toString();
    }

    public void setText(final String text) {
        getEditText().setText(text);
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);
        // Only disabling triggers the cleanup; enabling keeps whatever container the parent
        // created.
        if (!enabled) {
            clearEmptyIndicatorArea();
        }
    }

    @Override
    public void setCounterEnabled(boolean enabled) {
        super.setCounterEnabled(enabled);
        if (!enabled) {
            clearEmptyIndicatorArea();
        }
    }

    /**
     * Clears the indicator area of {@link TextInputLayout} when it holds an empty view group.
     */
    private void clearEmptyIndicatorArea() {
        if (indicatorAreaField != null) {
            try {
                // Only a ViewGroup with zero children is replaced by null, so an area that still
                // holds the error or counter view is left in place.
                Object field = indicatorAreaField.get(this);
                if (field instanceof ViewGroup && ((ViewGroup) field).getChildCount() == 0) {
                    indicatorAreaField.set(this, null);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
