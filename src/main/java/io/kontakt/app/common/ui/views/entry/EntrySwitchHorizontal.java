/*
 * A labeled switch row that inflates view_horizontal_entry_switch, binds the label and switch, and
 * mirrors a BooleanViewModelItem into them. Listeners attach directly to the inner switch.
 * setEnabled also turns off the switch's touch handling.
 */
package io.kontakt.app.common.ui.views.entry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;
import io.kontakt.app.preview.common.viewmodel.BooleanViewModelItem;

public class EntrySwitchHorizontal extends LinearLayout {

	@Bind(R.id.key)
	TextView key;
	@Bind(R.id.a_switch)
	KontaktSwitch aSwitch;

	public EntrySwitchHorizontal(Context context) {
		super(context);
		initView(context, null, 0, 0);
	}

	public EntrySwitchHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0, 0);
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		LayoutInflater.from(context).inflate(R.layout.view_horizontal_entry_switch, this, true);
		ButterKnife.bind(this, this);

		// Orientation and gravity change only when the view comes from XML with attributes; the
		// one-argument constructor keeps the LinearLayout defaults.
		if (attrs != null) {
			configureLayout();
		}
	}

	private void configureLayout() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	public void setItem(BooleanViewModelItem item) {
		key.setText(item.getLabelRes());
		// setChecked notifies a listener that is already attached, so calling setItem after
		// setOnCheckedChangeListener reports the item's value whenever it differs from the current
		// state.
		aSwitch.setChecked(item.getValue());
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		aSwitch.setOnCheckedChangeListener(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		aSwitch.setSwitchingEnabled(enabled);
	}
}
