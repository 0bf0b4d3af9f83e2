package com.lorvivia.mapcoc;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

	private int min, max;

	public InputFilterMinMax(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, 
			Spanned dest, int dstart, int dend) {
		try {
			int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
					+ source + dest.subSequence(dend, dest.length()));
			// A positive value below the lower bound passes too, as the first digits of a larger number
			if (isInRange(min, max, input) || (input > 0 && input < Math.min(min, max)))
				return null;
		} catch (NumberFormatException nfe) { }
		return "";
	}

	// Accepts the bounds in either order
	private boolean isInRange(int a, int b, int c) {
		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}
}
