/*
 * An EditText with only the constructor used when it is inflated from a layout.
 */
package com.zenlevio.ask.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The comment input field.
 */
public class EmoticonsEditText extends EditText {

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
