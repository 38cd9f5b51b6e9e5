/*
 * A horizontal row that shows one label and inflates view_horizontal_entry_edit into itself.
 * ButterKnife binds the key TextView right after inflation. The label comes from a plain string or
 * a string resource, and the resource overload resolves through the view's context and then calls
 * the string overload.
 */
package io.kontakt.app.common.ui.views.entry;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;

public class CustomEntryHorizontal extends LinearLayout {

	@Bind(R.id.edit_key)
	TextView key;

	public CustomEntryHorizontal(Context context) {
		super(context);
		initView(context, null, 0, 0);
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		LayoutInflater.from(context).inflate(R.layout.view_horizontal_entry_edit, this);
		// Binding must follow the inflate call, because the key TextView only exists as a child
		// once the layout has been added to this view.
		ButterKnife.bind(this, this);

		if (attrs != null) {
			configureLayout(context, attrs, defStyleAttr, defStyleRes);
		}
	}

	private void configureLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setKey(String key) {
		this.key.setText(key);
	}

	public void setKey(@StringRes int key) {
		// An unknown id throws Resources.NotFoundException here, before the label changes.
		String keyString = getContext().getString(key);
		setKey(keyString);
	}

}
