/*
 * A SwitchCompat whose touch handling can be turned off while setChecked from code still works.
 */
package io.kontakt.app.common.ui.views.entry;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class KontaktSwitch extends SwitchCompat {

	private boolean switchingEnabled = true;

	public KontaktSwitch(Context context) {
		super(context);
	}

	public KontaktSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KontaktSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When switching is off, the event is not consumed and the super handler never runs, so a
		// tap or drag cannot toggle the switch.
		return switchingEnabled && super.onTouchEvent(event);
	}

	public void setSwitchingEnabled(boolean switchingEnabled) {
		this.switchingEnabled = switchingEnabled;
	}
}
