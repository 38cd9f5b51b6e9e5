/*
 * A horizontal label/value row that shows either a view-model item or explicit strings. Every
 * constructor goes through initView, which inflates view_horizontal_entry_details, binds the two
 * TextViews and fixes horizontal orientation and vertical centering. The value's text color is set
 * directly or through helpers that resolve a color resource via ContextCompat. The editable and
 * non-editable states differ only in that color.
 */
package io.kontakt.app.common.ui.views.entry;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;
import io.kontakt.app.preview.common.viewmodel.BaseViewModelItem;

public class DetailsEntryHorizontal extends LinearLayout {

	@Bind(R.id.key)
	TextView key;
	@Bind(R.id.value)
	TextView value;

	public DetailsEntryHorizontal(Context context) {
		super(context);
		initView(context, null, 0, 0);
	}

	public DetailsEntryHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0, 0);
	}

	public DetailsEntryHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr, 0);
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		LayoutInflater.from(context).inflate(R.layout.view_horizontal_entry_details, this);
		ButterKnife.bind(this, this);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setItem(BaseViewModelItem item) {
		// The int overload of setText treats the label as a string resource id, so getLabelRes
		// must return a valid id.
		key.setText(item.getLabelRes());
		value.setText(item.getDisplayText());
	}

	public void setKeyAndValue(String key, String value) {
		this.key.setText(key);
		this.value.setText(value);
	}

	public void setValue(String value) {
		this.value.setText(value);
	}

	public void setValueTextColor(@ColorInt int color) {
		value.setTextColor(color);
	}

	public void setDefaultValueTextColor() {
		setValueTextColor(ContextCompat.getColor(getContext(), R.color.primary_text));
	}

	public void setEditable(boolean editable) {
		// Editable rows show the value in the accent color and others in the divider color; this
		// method changes nothing else about input.
		int colorRes = editable ? R.color.accent : R.color.divider;
		setValueTextColor(ContextCompat.getColor(getContext(), colorRes));
	}

	public void setMultiLine(boolean multiLine) {
		// Caps the value at six lines when multi-line and at one otherwise; the label is not
		// limited here.
		value.setMaxLines(multiLine ? 6 : 1);
	}

	public void setBlackValueTextColor() {
		setValueTextColor(Color.BLACK);
	}
}
