/*
 * Turns string ids into text, arrays of ids into arrays, and array ids into item lists. Resource
 * ids go to the resources, and table numbers become placeholder text. A few numbered arrays take
 * their size from real resources or from arraySizes.
 */
package net.ixletro.android.tasker;

import android.content.Context;
import android.content.res.Resources;

/**
 * The app's strings. A resource id reads the resource. A small number names an entry of the
 * app's hidden string table, which is not part of this project: it shows as "#n", and the items
 * of a numbered array as "#n.0", "#n.1", ... Array 82 is data (cipher names), not text.
 */
public class Strings
{
	// numbered array, item count
	private static final int[][] arraySizes = { { 0, 3 }, { 6, 5 }, { 32, 2 }, { 68, 3 }, { 69, 2 } };

	private static boolean isResource(int id)
	{
		// The top byte of a resource id is its package, 0x01 or higher, so any smaller number is a
		// table number: 1606 gives "#1606".
		return id >= 0x01000000;
	}

	private static String get(Resources res, int id)
	{
		return isResource(id) ? res.getString(id) : "#" + id;
	}

	public static String get(Context c, int id)
	{
		return get(c.getResources(), id);
	}

	public static CharSequence getText(Context c, int id)
	{
		// A resource keeps its styled text here.
		return isResource(id) ? c.getResources().getText(id) : get(c, id);
	}

	public static String[] getAll(Resources res, int[] ids)
	{
		String[] all = new String[ids.length];
		for(int i = 0; i < ids.length; i++)
			all[i] = get(res, ids[i]);
		return all;
	}

	public static String[] getArray(Context c, int id)
	{
		Resources res = c.getResources();
		if(isResource(id))
			return res.getStringArray(id);
		if(id == 82)
			return res.getStringArray(R.array.cipher_names);

		int size = 0;
		if(id == 70)
			size = res.getStringArray(R.array.languages_short).length;
		else if(id == 88)
			size = res.getStringArray(R.array.cipher_names).length;
		// An entry here overrides any size set above. A number with no size anywhere gives an
		// empty array, and number 6 gives "#6.0" to "#6.4".
		for(int[] entry : arraySizes)
			if(entry[0] == id)
				size = entry[1];

		String[] items = new String[size];
		for(int i = 0; i < size; i++)
			items[i] = "#" + id + "." + i;
		return items;
	}
}
