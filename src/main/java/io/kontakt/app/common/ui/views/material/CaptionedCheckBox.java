/*
 * A checkbox with a caption, inflated from view_captioned_check_box, that passes text and checked
 * state straight through to the inner CheckBox. Two ViewStubs can hold an action layout beside the
 * box. Inflating either stub stores the result in actionLayout, which getActionLayout returns; it
 * is null until a stub has been inflated.
 */
package io.kontakt.app.common.ui.views.material;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;

public class CaptionedCheckBox extends LinearLayout {

	@Bind(R.id.left_action_view)
	ViewStub leftActionLayout;
	@Bind(R.id.right_action_view)
	ViewStub rightActionLayout;
	@Bind(R.id.check_box)
	CheckBox checkBox;

	private OnCheckedChangedListener listener;
	private View actionLayout;

	public CaptionedCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_captioned_check_box, this);
		ButterKnife.bind(this, this);
	}

	public interface OnCheckedChangedListener {

	}

	public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
		this.listener = listener;
	}

	public void setText(String text) {
		checkBox.setText(text);
	}

	public void setText(@StringRes int stringRes) {
		checkBox.setText(stringRes);
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	/**
	 * Makes the same CheckBox.setChecked call as setChecked.
	 */
	public void setCheckedImmediately(boolean checked) {
		checkBox.setChecked(checked);
	}

	private void setLeftActionLayout(@LayoutRes int layoutResId) {
		leftActionLayout.setLayoutResource(layoutResId);
		// A ViewStub can inflate only once, and a second call throws because the stub has left its
		// parent. actionLayout keeps the view from whichever side was inflated last.
		actionLayout = leftActionLayout.inflate();
	}

	private void setRightActionLayout(@LayoutRes int layoutResId) {
		rightActionLayout.setLayoutResource(layoutResId);
		actionLayout = rightActionLayout.inflate();
	}

	public View getActionLayout() {
		return actionLayout;
	}

	protected CaptionedCheckBox() {
		super(null);
	}
}
