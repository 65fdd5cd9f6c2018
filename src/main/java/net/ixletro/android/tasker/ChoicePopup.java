/*
 * Wraps a modal ListPopupWindow, anchored at a view, around an adapter that keeps a label, a
 * drawable name and an id for each choice. Choices are added in order. select turns an id into a
 * position to preselect, and show applies that position once the popup is up. A click first
 * dismisses the popup, then reaches the caller's listener with the choice's own id in place of its
 * position.
 */
package net.ixletro.android.tasker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list of choices, each a label with its icon, popped up at an anchor view. The listener hears
 * the chosen position and the choice's id.
 */
public class ChoicePopup
{
	/**
	 * Labels with a drawable, named by choice, below them.
	 */
	static class IconAdapter extends ArrayAdapter<String>
	{
		/**
		 * These run parallel to the adapter's labels: add appends to all three, so position i
		 * names the same choice in each list.
		 */
		private final ArrayList<String> icons = new ArrayList<String>();
		private final ArrayList<Integer> ids = new ArrayList<Integer>();
		/**
		 * Null means no ellipsizing; getView applies the current value to each row as it builds
		 * it.
		 */
		TextUtils.TruncateAt ellipsize = null;

		IconAdapter(Context c)
		{
			super(c, android.R.layout.simple_list_item_1);
		}

		void add(String label, String icon, int id)
		{
			add(label);
			icons.add(icon);
			ids.add(id);
		}

		@Override
		public long getItemId(int position)
		{
			// Click listeners get this caller-given id, not the row position.
			return ids.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView tv = (TextView) super.getView(position, convertView, parent);
			Context c = getContext();
			// getIdentifier returns 0 for an unknown drawable name, and 0 leaves the row without a
			// bottom drawable.
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					c.getResources().getIdentifier(icons.get(position), "drawable", c.getPackageName()));
			tv.setEllipsize(ellipsize);
			return tv;
		}
	}

	private final ListPopupWindow popup;
	private final IconAdapter adapter;
	private int selected = -1;

	public ChoicePopup(Activity a, View anchor)
	{
		adapter = new IconAdapter(a);
		popup = new ListPopupWindow(a);
		popup.setAnchorView(anchor);
		popup.setAdapter(adapter);
		popup.setModal(true);
	}

	public void add(String label, String icon, int id, IconSide side)
	{
		adapter.add(label, icon, id);
	}

	public int getCount()
	{
		return adapter.getCount();
	}

	public void select(int id, boolean unused, boolean unused2)
	{
		// -1 when no added choice has this id, and show then preselects nothing.
		selected = adapter.ids.indexOf(id);
	}

	public ChoicePopup setListener(final AdapterView.OnItemClickListener listener)
	{
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				popup.dismiss();
				listener.onItemClick(parent, view, position, id);
			}
		});
		return this;
	}

	public ChoicePopup setEllipsize(TextUtils.TruncateAt where)
	{
		adapter.ellipsize = where;
		return this;
	}

	public void show()
	{
		popup.show();
		// The selection is set after show so that it applies to the list now on screen.
		if(selected != -1)
			popup.setSelection(selected);
	}
}
