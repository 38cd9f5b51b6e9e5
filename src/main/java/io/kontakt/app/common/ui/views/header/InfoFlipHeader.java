/*
 * A header that holds two texts in a ViewFlipper and shows one at a time: child 0 for the first
 * text and child 1 for the second. The initial texts come from the text1 and text2 styled
 * attributes. The shorter constructors chain down to the three-argument one, and the four-argument
 * one targets Lollipop. Setting either text by resource also flips to the child that shows it,
 * while the show methods flip without changing any text.
 */
package io.kontakt.app.common.ui.views.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.kontakt.app.R;

public class InfoFlipHeader extends RelativeLayout {

	@Bind(R.id.flipper)
	ViewFlipper flipper;
	@Bind(R.id.headerText)
	TextView headerText;
	@Bind(R.id.headerText2)
	TextView headerText2;

	public InfoFlipHeader(Context context) {
		this(context, null);
	}

	public InfoFlipHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InfoFlipHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs, defStyleAttr, 0);
	}

	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	public InfoFlipHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context, attrs, defStyleAttr, defStyleRes);
	}

	private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		LayoutInflater.from(context).inflate(R.layout.view_header_flipper, this, true);
		ButterKnife.bind(this, this);

		// attrs is null when the one-argument constructor is used; only the default style is read
		// then, and missing attributes give null strings, which leave the headers empty.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InfoFlipHeader, defStyleAttr, defStyleRes);

		String text1 = typedArray.getString(R.styleable.InfoFlipHeader_text1);
		String text2 = typedArray.getString(R.styleable.InfoFlipHeader_text2);

		headerText.setText(text1);
		headerText2.setText(text2);

		// The TypedArray is recycled once both strings are read and must not be used afterward.
		typedArray.recycle();
	}

	public void showFirstHeader() {
		// The code pairs index 0 with headerText and index 1 with headerText2, so the layout must
		// keep that child order.
		flipper.setDisplayedChild(0);
	}

	public void setHeaderText(@StringRes int textRes) {
		headerText.setText(textRes);
		flipper.setDisplayedChild(0);
	}

	public void showSecondHeader() {
		flipper.setDisplayedChild(1);
	}

	public void setHeaderText2(@StringRes int textRes) {
		headerText2.setText(textRes);
		flipper.setDisplayedChild(1);
	}
}
