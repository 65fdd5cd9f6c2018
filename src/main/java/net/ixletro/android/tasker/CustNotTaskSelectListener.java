/*
 * Writes the clicked popup item into the field; the items are the task labels that the popup's
 * adapter holds.
 */
package net.ixletro.android.tasker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * Puts the name of the task chosen in the popup into a custom notification task field.
 */
public class CustNotTaskSelectListener implements AdapterView.OnItemClickListener
{
	private final EditText text;

	public CustNotTaskSelectListener(Settings settings, EditText text)
	{
		this.text = text;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The item at the position is the label string, whatever id the choice has.
		text.setText((String) parent.getItemAtPosition(position));
	}
}
