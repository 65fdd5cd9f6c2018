/*
 * Receives the chosen icon name and updates the stored choice and the preview on the Settings
 * screen.
 */
package net.ixletro.android.tasker;

/**
 * Takes the notification icon chosen in the IconChooser into the Settings screen.
 */
public class NotIconCallback implements IconChooser.Callback
{
	private final Settings settings;

	public NotIconCallback(Settings settings)
	{
		this.settings = settings;
	}

	public void iconChosen(String name)
	{
		settings.custNotification = name;
		// The drawable is looked up by name in this package; an unknown name gives id 0.
		settings.notIcon.setImageResource(settings.getResources().getIdentifier(name, "drawable", settings.getPackageName()));
		// the notification changes, as with the pulldown spinner
		Settings.changeFlags |= 2;
		settings.showIconWarning();
	}
}
