/*
 * One task read from the data file: its id, its project's index, its label and its icon name, all
 * fixed when it is created.
 */
package net.ixletro.android.tasker;

public class Task
{
	private final int id;
	private final int projectId;
	private final String label;
	private final String icon;

	Task(int id, int projectId, String label, String icon)
	{
		this.id = id;
		this.projectId = projectId;
		this.label = label;
		this.icon = icon;
	}

	public int getId()
	{
		return id;
	}

	int getProjectId()
	{
		return projectId;
	}

	public String getLabel()
	{
		return label;
	}

	// a drawable name
	public String getIcon()
	{
		return icon;
	}
}
