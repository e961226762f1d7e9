/*
 * Parses a colour string with Color.parseColor and sets it as the TextView's text colour; a string
 * it cannot parse throws.
 */
package com.zenlevio.ask.utils;

import android.graphics.Color;
import android.widget.TextView;

public class UI {
	/**
	 * color is "#RRGGBB" (or any form Color.parseColor takes).
	 */
	public static void setTextColor(TextView textView, String color) {
		textView.setTextColor(Color.parseColor(color));
	}
}
