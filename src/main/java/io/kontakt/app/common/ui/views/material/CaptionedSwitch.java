/*
 * A switch with a caption, inflated from view_captioned_switch; its initial checked state and text
 * can come from android:checked and android:text in XML. The view saves its checked state itself
 * in SavedState instead of letting the inner views save theirs. Toggles are reported through its
 * own listener interface, which an internal listener on the inner switch forwards to.
 * setSaveState(false) drops the extra flag so only the base view state is kept.
 */
package io.kontakt.app.common.ui.views.material;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;

public class CaptionedSwitch extends LinearLayout {

	@Bind (R.id.a_switch)
	SwitchCompat aSwitch;
	@Bind (R.id.text)
	TextView text;

	private OnCheckedChangeListener listener;
	private boolean saveStateEnabled = true;

	public CaptionedSwitch(Context context) {
		this(context, null);
	}

	public CaptionedSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CaptionedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr, 0);
	}

	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	public CaptionedSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		// Freezing only this view stops the inner switch and text from saving under their ids;
		// several instances on one screen share those ids and would overwrite each other's state.
		super.dispatchFreezeSelfOnly(container);
	}

	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		dispatchThawSelfOnly(container);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();

		if (saveStateEnabled) {
			SavedState ss = new SavedState(superState, isChecked());
			return ss;
		} else {
			return superState;
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// A plain state, saved while setSaveState(false) was in effect, goes straight to the base
		// class; only SavedState carries the checked flag.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			if (state != null) {
				SavedState ss = (SavedState) state;

				super.onRestoreInstanceState(ss.getSuperState());

				// Running after the base restore, setChecked fires the internal listener, so a
				// registered listener hears the restored value if it differs from the current one.
				setChecked(ss.checked);
			}
		}
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		LayoutInflater.from(context).inflate(R.layout.view_captioned_switch, this);
		ButterKnife.bind(this, this);

		setSaveEnabled(true);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CaptionedSwitch, defStyleAttr, defStyleRes);

		boolean checked = typedArray.getBoolean(R.styleable.CaptionedSwitch_android_checked, false);
		String checkedText = typedArray.getString(R.styleable.CaptionedSwitch_android_text);

		// The XML state is applied before the internal listener is attached below, so these
		// initial values never reach a listener.
		setChecked(checked);
		setText(checkedText);

		typedArray.recycle();

		// Registered once here, so the inner switch always reports through listener, which may be
		// set later or stay null.
		aSwitch.setOnCheckedChangeListener(new InternalSwitchChangeListener());
	}

	public void setSaveState(boolean saveStateEnabled) {
		this.saveStateEnabled = saveStateEnabled;
	}

	public void setText(@StringRes int textRes) {
		setText(getContext().getString(textRes));
	}

	public void setText(String newText) {
		text.setText(newText);
	}

	public void setChecked(boolean checked) {
		aSwitch.setChecked(checked);
	}

	public boolean isChecked() {
		return aSwitch.isChecked();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	private static class SavedState extends View.BaseSavedState {
		private final boolean checked;

		private SavedState(Parcel in) {
			super(in);
			// Reads the flag in the order writeToParcel wrote it: after the super state, as 1 or
			// 0.
			checked = in.readInt() != 0;
		}

		public SavedState(Parcelable superState, boolean isChecked) {
			super(superState);
			checked = isChecked;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(checked ? 1 : 0);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	private class InternalSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (listener != null) {
				// Passes this outer view rather than the inner CompoundButton, so callers see the
				// CaptionedSwitch that changed.
				listener.onSwitchCheckedChanged(CaptionedSwitch.this, isChecked);
			}
		}
	}

	public interface OnCheckedChangeListener {

		void onSwitchCheckedChanged(CaptionedSwitch buttonView, boolean isChecked);

	}
}
