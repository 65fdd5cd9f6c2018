/*
 * Parses the data file line by line into a project count and a flat task list, and keeps the last
 * parse in a static cache that every caller shares. get always rereads the file and replaces the
 * cache; getCached reads only when nothing has been read yet. Task queries filter that list by
 * project and can sort it by label.
 */
package net.ixletro.android.tasker;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The app's projects and tasks, read from FILE_NAME in its private files. A line is
 * "project&lt;TAB&gt;name" or "task&lt;TAB&gt;id&lt;TAB&gt;name&lt;TAB&gt;icon"; a task belongs to the project above it.
 * No file means no projects and no tasks.
 */
public class DataStore
{
	static final String FILE_NAME = "data.tsv";

	private static DataStore cached = null;

	private int projectCount = 0;
	private final ArrayList<Task> tasks = new ArrayList<Task>();

	public static DataStore get(Context c)
	{
		DataStore store = new DataStore();
		File file = new File(c.getFilesDir(), FILE_NAME);
		if(file.exists())
		{
			try(BufferedReader in = new BufferedReader(new FileReader(file)))
			{
				for(String line; (line = in.readLine()) != null; )
				{
					String[] fields = line.split("\t");
					// A task's project id is the zero-based index of the last project line above
					// it, so a task line before any project line gets -1.
					if(fields[0].equals("project"))
						store.projectCount++;
					else if(fields[0].equals("task"))
						store.tasks.add(new Task(Integer.parseInt(fields[1]), store.projectCount - 1, fields[2], fields[3]));
				}
			}
			catch(IOException e)
			{
				Logger.error("DataStore", "read " + file + ": " + e);
			}
		}
		// The store is cached even after a read error, keeping whatever lines were parsed before
		// it.
		cached = store;
		return store;
	}

	public static DataStore getCached(Context c)
	{
		return cached == null ? get(c) : cached;
	}

	public int getProjectCount()
	{
		return projectCount;
	}

	// projectId -2 is every project
	public ArrayList<Task> getTasks(int projectId, SortMode mode)
	{
		ArrayList<Task> list = new ArrayList<Task>();
		for(Task task : tasks)
			if(projectId == -2 || task.getProjectId() == projectId)
				list.add(task);
		if(mode == SortMode.Alpha)
			Collections.sort(list, new Comparator<Task>()
			{
				public int compare(Task a, Task b)
				{
					// Case is ignored, so alarm, Mute and Wifi sort in that order;
					// Collections.sort is stable, so equal labels keep their file order.
					return a.getLabel().compareToIgnoreCase(b.getLabel());
				}
			});
		return list;
	}
}
