/*
 * Every edit counts, even one that puts back the old text; the bit is ORed in, so other bits stay
 * as they are.
 */
package net.ixletro.android.tasker;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a check time field: the times are the monitor's, so an edit sets change bit 2.
 */
public class TimeEditWatcher implements TextWatcher
{
	public TimeEditWatcher(Settings settings) { }

	public void afterTextChanged(Editable s)
	{
		Settings.changeFlags |= 2;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
