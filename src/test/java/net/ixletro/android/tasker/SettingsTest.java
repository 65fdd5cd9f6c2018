/*
 * Drives the Settings screen under Robolectric the way a user would. It seeds the default
 * preferences and the data file, opens the screen, then types, clicks, selects and presses back.
 * It then checks the stored preferences, the toasts, dialogs and started activities, and the
 * change flags. Numbered strings come out as "#n", so the expected texts are those placeholders.
 * Each helper idles the main looper after acting, so posted work such as spinner callbacks and
 * broadcasts has run before the assertions. Every test expects the flags at 0 and the preferences
 * as seeded when the screen opens.
 */
package net.ixletro.android.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

// instrumented so that the app's clock is Robolectric's
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "net.ixletro.android.tasker")
public class SettingsTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The default preferences, the same ones the screen reads and writes.
	 */
	private final SharedPreferences prefs = Misc.getPrefs(app);

	private Settings open(Intent intent)
	{
		// setup runs create, start and resume; the idle lets work posted during them finish.
		Settings s = Robolectric.buildActivity(Settings.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return s;
	}

	private Settings open()
	{
		return open(new Intent(app, Settings.class));
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void select(Activity a, int spinnerId, int position)
	{
		((Spinner) a.findViewById(spinnerId)).setSelection(position);
		// A spinner reports a selection later, so the idle lets its listener run before the caller
		// asserts.
		ShadowLooper.idleMainLooper();
	}

	private static void click(Activity a, int id)
	{
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void back(Activity a)
	{
		// Only the key-down event is sent, and it goes straight to onKeyDown.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	private static String toast()
	{
		// Null when no toast has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	private static ShadowSensorManager sensors()
	{
		return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE));
	}

	private void writeData(String lines) throws Exception
	{
		try(FileWriter out = new FileWriter(new File(app.getFilesDir(), DataStore.FILE_NAME)))
		{
			out.write(lines);
		}
		// Rereads the file and replaces DataStore's static cache with what it parsed.
		DataStore.get(app);
	}

	@Test
	public void opensWithStoredValuesAndDefaults()
	{
		// Three stored values; everything else on the screen must show its default.
		prefs.edit().putLong("lperiod", 2000).putInt("uiori", 2).putInt("pTs", 20).commit();
		Settings s = open();

		// Four tabs with titles from the string table, opening on the first.
		assertEquals(4, s.getActionBar().getNavigationItemCount());
		assertEquals("#1606", s.getActionBar().getTabAt(1).getText());
		assertEquals(0, s.getActionBar().getSelectedNavigationIndex());
		assertEquals("2000", text(s, R.id.launch_check_time_edit));
		assertEquals(2, ((Spinner) s.findViewById(R.id.orientation_spinner)).getSelectedItemPosition());
		assertEquals("20", text(s, R.id.profile_textsize_value));
		// Nothing was stored for these, so they show their defaults.
		assertEquals("120", text(s, R.id.gps_check_time_edit));
		assertEquals("1001", text(s, R.id.iterations_edit));
		assertEquals("7", text(s, R.id.widget_priority_value));
		assertEquals(4, ((Spinner) s.findViewById(R.id.update_check_spinner)).getSelectedItemPosition());
		assertTrue(((CheckBox) s.findViewById(R.id.haptic_checkbox)).isChecked());
		assertEquals("#144", text(s, R.id.settings_lang_label));
		assertEquals("App Factory", text(s, R.id.settings_divider_factory));
		assertEquals("#1110", s.customNotTaskEdits[0].getHint().toString());
		// No theme is stored, so the default position 0 gives the light divider.
		assertEquals(app.getColor(R.color.divider_light),
				((ColorDrawable) s.findViewById(R.id.settings_divider_debug).getBackground()).getColor());
		// no significant motion sensor, no factory app
		assertEquals(View.GONE, s.findViewById(R.id.sm_layout).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.factory_external_cache_layout).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.ac_layout).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.monitor_not_actions_content).getVisibility());
	}

	@Test
	public void startsAtTheRequestedOrSavedTab()
	{
		// The saved tab, 3, is used when the intent names none.
		app.getSharedPreferences(PrefFiles.UI_STATE, 0).edit().putInt("slTab", 3).commit();
		assertEquals(3, open().getActionBar().getSelectedNavigationIndex());
		// A "tno" extra of 2 wins over the saved 3.
		Settings s = open(new Intent(app, Settings.class).putExtra("tno", 2));
		assertEquals(2, s.getActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void rowsFollowTheDeviceSupport()
	{
		// With this sensor registered, SigMotionSupport.isAvailable finds it and the row shows;
		// without it the row is gone, as the first test checks.
		sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_SIGNIFICANT_MOTION));
		assertEquals(View.VISIBLE, open().findViewById(R.id.sm_layout).getVisibility());
	}

	@Test
	public void backSavesEditsOfTwoTabs()
	{
		Settings s = open();
		// Edits on two tabs and a seek bar, then back saves them all at once.
		type(s, R.id.launch_check_time_edit, "3000");
		type(s, R.id.iterations_edit, "5");
		((SeekBar) s.findViewById(R.id.widget_priority_seeker)).setProgress(9);
		back(s);

		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		// lperiod is stored as a long, and kit and wtp as ints.
		assertEquals(3000, prefs.getLong("lperiod", 0));
		assertEquals(5, prefs.getInt("kit", 0));
		assertEquals(9, prefs.getInt("wtp", 0));
		// Untouched fields are saved too, with their defaults.
		assertEquals("PBEWithMD5And128BitAES-CBC-OpenSSL", prefs.getString("kcph", null));
		assertEquals(20, prefs.getInt("listMarginWidthPercent", 0));
		boolean widgetsTold = false;
		// After the priority changed from 7 to 9, the widget update action must be among the app's
		// broadcasts.
		for(Intent i : shadowOf(app).getBroadcastIntents())
			widgetsTold |= AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction());
		assertTrue(widgetsTold);
	}

	/**
	 * Each bad value is refused with its toast, leaves the screen open and stores nothing.
	 */
	@Test
	public void saveRefusesBadFields()
	{
		Settings s = open();
		// Each row holds the field's id as text, the bad value and the expected toast; "#1799
		// #1621" is two table strings joined by a space, as Misc.toastError builds them.
		String[][] cases =
		{
			{ "" + R.id.iterations_edit, "", "#1799 #1621" },
			{ "" + R.id.wifi_check_time_edit, "0", "#1396 #1896" },
			{ "" + R.id.focus_time_edit, "1.5", "#1396 #1924" },
			{ "" + R.id.launch_check_time_edit, "50", "#1065" },
			{ "" + R.id.wifi_check_timeout_edit, "110", "#0" },
			{ "" + R.id.gps_check_timeout_edit, "120", "#472" },
		};
		for(String[] c : cases)
		{
			EditText field = (EditText) s.findViewById(Integer.parseInt(c[0]));
			// The good text goes back after each case, so the next case fails only on its own
			// field.
			String good = field.getText().toString();
			field.setText(c[1]);
			back(s);
			assertEquals(c[2], toast());
			assertFalse(s.isFinishing());
			// An empty preference store shows that nothing was written, not even the valid fields.
			assertTrue(prefs.getAll().isEmpty());
			field.setText(good);
		}

		// Ticking lock all, with every field good, is refused on its own.
		click(s, R.id.lock_all_checkbox);
		back(s);
		assertEquals("#1059", toast());
		assertTrue(prefs.getAll().isEmpty());

		// The second click unticks it; after that, -1 for the focus time is accepted and stored,
		// unlike 1.5.
		click(s, R.id.lock_all_checkbox);
		type(s, R.id.focus_time_edit, "-1");
		back(s);
		assertTrue(s.isFinishing());
		assertEquals(-1, prefs.getInt("csnipD", 0));
	}

	@Test
	public void firstLockCodeWarnsBeforeLeaving()
	{
		Settings s = open();
		// Back with a new lock code saves first, then keeps the screen open with the warning.
		type(s, R.id.lock_code_edit, "1234");
		back(s);
		assertFalse(s.isFinishing());
		assertEquals("1234", prefs.getString("lcD", null));
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("#812", shadowOf(warning).getMessage().toString());

		// The positive answer goes through LockWarningCallback, which marks the warning as given,
		// then saves and exits.
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
	}

	@Test
	public void cancelRestoresThePreferencesOfTheOpening()
	{
		prefs.edit().putLong("lperiod", 2000).commit();
		Settings s = open();
		// Changed behind the open screen: one value is altered and one key is added.
		prefs.edit().putLong("lperiod", 5).putFloat("accMax", 3f).commit();
		// Menu item 3 is cancel. It puts the preferences back as they were when the screen opened,
		// so the added key is removed and lperiod returns to 2000.
		shadowOf(s).clickMenuItem(3);

		assertEquals(2000, prefs.getLong("lperiod", 0));
		assertFalse(prefs.contains("accMax"));
		assertTrue(s.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
	}

	@Test
	public void resetBringsBackTheDefaults()
	{
		prefs.edit().putLong("lperiod", 2000).putInt("uiori", 2).putBoolean("sHapt", false).commit();
		Settings s = open();
		// Menu item 2 clears the preferences and reloads the fields with defaults, including
		// values stored before opening.
		shadowOf(s).clickMenuItem(2);
		ShadowLooper.idleMainLooper();

		assertTrue(prefs.getAll().isEmpty());
		assertEquals("1500", text(s, R.id.launch_check_time_edit));
		assertEquals(0, ((Spinner) s.findViewById(R.id.orientation_spinner)).getSelectedItemPosition());
		assertTrue(((CheckBox) s.findViewById(R.id.haptic_checkbox)).isChecked());
		// 1023 is 0x3FF: all ten change bits set.
		assertEquals(1023, Settings.getFlags());
	}

	@Test
	public void guideMenuItemsOpenTheirPages()
	{
		Settings s = open();
		// No guide folder is available here, so HTMLView.showGuide opens the asset page.
		shadowOf(s).clickMenuItem(1);
		Intent guide = shadowOf(s).getNextStartedActivity();
		assertEquals(HTMLView.class.getName(), guide.getComponent().getClassName());
		assertEquals("file:///android_asset/index.html", guide.getDataString());
		// HTMLView loads its intent's data URL into the WebView it sets as its content.
		HTMLView view = Robolectric.buildActivity(HTMLView.class, guide).setup().get();
		WebView web = (WebView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());

		// Item 0 opens gestures.html from the assets.
		shadowOf(s).clickMenuItem(0);
		assertEquals("file:///android_asset/gestures.html", shadowOf(s).getNextStartedActivity().getDataString());
	}

	@Test
	public void helpButtonsShowTheirOwnHelp()
	{
		Settings s = open();
		// Each row holds the help button, then the table numbers of the dialog's title and text.
		int[][] cases =
		{
			{ R.id.button_iterations_help, 1621, 892 },
			{ R.id.button_lock_code_help, 1050, 1899 },
			{ R.id.button_accel_when_off_help, 1367, 556 },
		};
		for(int[] c : cases)
		{
			click(s, c[0]);
			ShadowAlertDialog help = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("#" + c[1], help.getTitle().toString());
			assertEquals("#" + c[2], help.getMessage().toString());
		}
	}

	@Test
	public void tipsBoxShowsItsHint()
	{
		// Clicking the tips box shows hint #1616 as a toast.
		click(open(), R.id.tips_checkbox);
		assertEquals("#1616", toast());
	}

	@Test
	public void controlsSetTheirChangeBits()
	{
		Settings s = open();
		assertEquals(0, Settings.getFlags());
		// A key press moves the seek bar, which sets bit 0x1.
		s.findViewById(R.id.profile_textsize_seeker).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(1, Settings.getFlags());
		// A time field edit adds 0x2 through TimeEditWatcher, giving 3.
		type(s, R.id.gps_check_time_edit, "100");
		assertEquals(3, Settings.getFlags());
		click(s, R.id.extra_logging_checkbox);
		click(s, R.id.show_enable_checkbox);
		// The two boxes add 0x4 and 0x8.
		assertEquals(0xF, Settings.getFlags());
		select(s, R.id.lang_spinner, 1);
		select(s, R.id.orientation_spinner, 1);
		select(s, R.id.change_track_spinner, 2);
		select(s, R.id.theme_spinner, 1);
		select(s, R.id.drag_mode_spinner, 0);
		// Together the spinners add 0x2F0, that is 0x10 through 0x80 and 0x200, leaving 0x100,
		// which beginner mode sets.
		assertEquals(0x2FF, Settings.getFlags());
	}

	@Test
	public void beginnerModeTogglesRowsWhileOneProject() throws Exception
	{
		Settings s = open();
		// Turning beginner mode on hides every collected toggled row and sets 0x100; turning it
		// off shows the rows again.
		click(s, R.id.beginner_mode_checkbox);
		for(View row : s.toggledRows)
			assertEquals(View.GONE, row.getVisibility());
		assertEquals(0x100, Settings.getFlags());
		click(s, R.id.beginner_mode_checkbox);
		for(View row : s.toggledRows)
			assertEquals(View.VISIBLE, row.getVisibility());

		// With two projects the box refuses to turn on, shows toast #1944 and stays unticked; with
		// no data file the project count was 0.
		writeData("project\tA\nproject\tB\n");
		click(s, R.id.beginner_mode_checkbox);
		assertEquals("#1944", toast());
		assertFalse(((CheckBox) s.findViewById(R.id.beginner_mode_checkbox)).isChecked());
	}

	@Test
	public void calibrationTakesAQuarterOfThePeak()
	{
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors().addSensor(accel);
		Settings s = open();
		// Calibration starts with a toast, fixes the orientation and listens to the accelerometer.
		click(s, R.id.button_gesture_calibrate);
		assertEquals("#1201", toast());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, s.getRequestedOrientation());
		assertTrue(sensors().hasListener(s));

		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] { 3, -16, 5 }).build());
		// Five seconds pass between the two readings; the next event then ends the calibration.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] { 1, 2, 1 }).build());

		assertFalse(sensors().hasListener(s));
		// The peak is the largest absolute component, 16 from (3, -16, 5), not the vector length
		// of about 17.03; a quarter of it gives 4.0.
		assertEquals("4.0", text(s, R.id.gesture_match_radius_edit));
		assertEquals(16f, prefs.getFloat("accMax", 0), 0);
		assertEquals("#1914", toast());
		// Calibration sets bit 0x2 and nothing else.
		assertEquals(2, Settings.getFlags());
	}

	@Test
	public void calibrationWithoutAccelerometerFails()
	{
		Settings s = open();
		// No accelerometer is registered, so the start fails with two table strings and no
		// listener is added.
		click(s, R.id.button_gesture_calibrate);
		assertEquals("#756 #1632", toast());
		assertFalse(sensors().hasListener(s));
	}

	@Test
	public void choosingALanguageHintsOrWarns()
	{
		Settings s = open();
		// Position 1 is "de", which has a guide, so bit 0x10 is set and hint #725 shows.
		select(s, R.id.lang_spinner, 1);
		assertEquals(0x10, Settings.getFlags());
		assertEquals("#725", toast());
		// Position 3 is "es", which Languages.hasUserGuide rejects, so a warning shows.
		select(s, R.id.lang_spinner, 3);
		assertEquals("Warning: no userguide for this language yet", toast());
	}

	@Test
	public void downloadBringsTheGuideOfTheLanguage() throws Exception
	{
		// Mounted storage lets HTMLView.getLangDir make the userguide/de folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings s = open();
		select(s, R.id.lang_spinner, 1);
		View button = s.findViewById(R.id.button_lang_download);
		assertEquals(View.VISIBLE, button.getVisibility());

		// The page is fetched on another thread from the guide server URL, so the loop below waits
		// for it.
		click(s, R.id.button_lang_download);
		File index = new File(HTMLView.getLangDir("de"), "index.html");
		// Waits up to 500 rounds of 10 ms, about five seconds, idling each time so the end
		// broadcast reaches LangDownloadReceiver, which has Settings remove the receiver.
		for(int i = 0; i < 500 && shadowOf(app).getRegisteredReceivers().size() > 0; i++)
		{
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(index.exists());
		assertEquals(View.GONE, button.getVisibility());
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());

		// Back saves the language, so the guide menu item now opens the downloaded file.
		back(s);
		shadowOf(s).clickMenuItem(1);
		assertEquals("file://" + index.getPath(), shadowOf(s).getNextStartedActivity().getDataString());
	}

	@Test
	public void chosenNotificationIconIsSaved()
	{
		Settings s = open();
		click(s, R.id.not_icon);
		// Row 1 of IconChooser is icon_transparent; NotIconCallback shows it and sets bit 0x2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(R.drawable.icon_transparent, shadowOf(((ImageView) s.findViewById(R.id.not_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(2, Settings.getFlags());
		back(s);
		// The chosen name is stored when back saves.
		assertEquals("icon_transparent", prefs.getString("cust_notification", null));
	}

	@Test
	public void customTaskIsChosenSavedAndRenamed() throws Exception
	{
		// Project A holds Wifi and alarm, and project B holds Mute; the chooser lists the tasks of
		// every project.
		writeData("project\tA\ntask\t1\tWifi\ticon_default\ntask\t2\talarm\ticon_default\nproject\tB\ntask\t3\tMute\ticon_default\n");
		Settings s = open();
		click(s, R.id.custom_not_task_two_choose);
		ListView list = shadowOf(app).getLatestListPopupWindow().getListView();
		assertEquals(3, list.getCount());
		// Sorted ignoring case: alarm, Mute, Wifi.
		assertEquals("alarm", list.getItemAtPosition(0));
		assertEquals("Wifi", list.getItemAtPosition(2));
		// Position 1 is Mute, which lands in the second slot's field.
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		assertEquals("Mute", text(s, R.id.custom_not_task_two_edit));

		back(s);
		// Slot index 1 is the second slot; renaming the task by name updates the stored value.
		assertEquals("Mute", Settings.getCustNotTask(app, 1));
		Settings.setCustNotTaskByName(app, "Mute", "Quiet");
		assertEquals("Quiet", Settings.getCustNotTask(app, 1));
	}

	@Test
	public void noTasksToChooseFrom() throws Exception
	{
		// A project with no task lines gives an empty list and toast #1056.
		writeData("project\tA\n");
		click(open(), R.id.custom_not_task_one_choose);
		assertEquals("#1056", toast());
	}

	@Test
	public void pauseSavesTabAndStopsListening()
	{
		sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
		ShadowLooper.idleMainLooper();
		Settings s = controller.get();
		// Position 2 is "fr", which has a guide, so a download can start; calibration then starts
		// listening as well.
		select(s, R.id.lang_spinner, 2);
		click(s, R.id.button_lang_download);
		click(s, R.id.button_gesture_calibrate);
		s.getActionBar().setSelectedNavigationItem(2);
		// Pausing with both running must save tab 2 and drop both the sensor listener and the
		// download receiver.
		controller.pause();

		assertEquals(2, app.getSharedPreferences(PrefFiles.UI_STATE, 0).getInt("slTab", 0));
		assertFalse(sensors().hasListener(s));
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
	}

	private static boolean fullScreen(Activity a)
	{
		// True when the window's fullscreen flag is set, which hides the status bar.
		return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void screensTakeOrientationAndStatusBarSettings()
	{
		// uiori 2 gives landscape; hideStatusBar 1 makes SceneEdit fullscreen but not Settings.
		prefs.edit().putInt("uiori", 2).putInt("hideStatusBar", 1).commit();
		SceneEdit scene = Robolectric.buildActivity(SceneEdit.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, scene.getRequestedOrientation());
		assertTrue(fullScreen(scene));
		assertFalse(fullScreen(open()));

		// uiori 1 gives portrait; hideStatusBar 3 makes Settings fullscreen too.
		prefs.edit().putInt("uiori", 1).putInt("hideStatusBar", 3).commit();
		Settings s = open();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, s.getRequestedOrientation());
		assertTrue(fullScreen(s));
	}

	@Test
	public void ipnIsMigratedOnce()
	{
		SharedPreferences pPrefs = app.getSharedPreferences("private", 0);
		prefs.edit().putInt("ipn", 2).commit();
		Settings.migrateIpnPref(prefs, pPrefs);
		// The second call leaves 10 rather than scaling it again to 50.
		Settings.migrateIpnPref(prefs, pPrefs);
		assertEquals(10, prefs.getInt("ipn", 0));
	}

	@Test
	public void toggleStartsFromTheDefault()
	{
		// A missing key reads as the given default, false, so the first toggle stores true.
		Settings.toggleBooleanPref(app, "anm", false);
		assertTrue(prefs.getBoolean("anm", false));
		Settings.toggleBooleanPref(app, "anm", false);
		assertFalse(prefs.getBoolean("anm", true));
	}

	@Test
	public void clockAlarmReadersFollowTheStoredPosition()
	{
		// Nothing stored means the default position 0, Never, so neither reader is true.
		assertFalse(Settings.isClockAlarmAlways(app) || Settings.isClockAlarmWhenOff(app));
		prefs.edit().putInt("clock_alarm", 1).commit();
		assertTrue(Settings.isClockAlarmWhenOff(app));
		prefs.edit().putInt("clock_alarm", 2).commit();
		// Position 2 means Always only, not WhenOff as well.
		assertTrue(Settings.isClockAlarmAlways(app));
		assertFalse(Settings.isClockAlarmWhenOff(app));
	}
}
