/*
 * Shows a four-tab settings screen inside a ViewPager, fills its widgets from the shared
 * preferences, and writes them back when the user leaves with back or home. The static helpers
 * read single preferences for the rest of the program, so their keys and defaults must stay in
 * step with saveAndExit, the load methods and the parallel checkbox tables. Click, spinner and
 * seek bar handlers OR bits into the static changeFlags, which onCreate zeroes and getFlags hands
 * to callers. onCreate snapshots every preference into a Bundle so the cancel menu item can put
 * them back, while the reset item clears them and reloads every page. Gesture calibration and
 * language download hold a sensor listener and a broadcast receiver, and onPause releases both.
 */
package net.ixletro.android.tasker;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * One instance serves as the sensor, click, spinner and seek bar listener for all its widgets, so
 * each callback tells its sources apart by comparing the view or view id it receives.
 */
public class Settings extends MyActivity
implements
	SensorEventListener,
	View.OnClickListener,
	AdapterView.OnItemSelectedListener,
	SeekBar.OnSeekBarChangeListener
{
	/**
	 * Wall-clock start of a calibration run, set when the accelerometer listener registers;
	 * onSensorChanged ends the run once more than 4000 ms have passed since this value.
	 */
	private long gestureStartTime;

	private ViewPager pager;
	/**
	 * Created in onCreate with both this activity and the pager, and destroyed in onDestroy after
	 * the pager reference is dropped.
	 */
	private SettingsTabsAdapter pagerAdapter;

    /**
     * Returns null when the slot was never stored; an n outside 0 to 2 is logged by
     * getCustNotTaskKey and reads the third slot.
     */
    public static String getCustNotTask(Context c, int n)
    {
    	return Misc.getPrefs(c).getString(getCustNotTaskKey(n), null);
    }

	/**
	 * Maps the stored "uiori" spinner position to a request: 1 gives portrait, 2 gives landscape,
	 * and 0 or any other value leaves rotation to the user setting.
	 */
	public static void applyOrientation(Activity a)
	{
		int ori;
		switch(Misc.getPrefs(a).getInt("uiori", 0))
		{
		case 1:
			ori = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case 2:
			ori = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		default:
			ori = ActivityInfo.SCREEN_ORIENTATION_USER;
		}
		a.setRequestedOrientation(ori);
	}
	
	/**
	 * Its length sets how many tabs onCreate adds (four), and a tab number indexes tabTitleIds and
	 * tabLayouts in the same order.
	 */
	private static final int[] tabLayoutIds =
	{
		R.id.tab_one_layout,
		R.id.tab_two_layout,
		R.id.tab_three_layout,
		R.id.tab_four_layout
	};

	/**
	 * Spinner label string ids; the chosen position, not the id, is saved under "hideStatusBar" or
	 * "dragMode", so the order here fixes what each stored number means to applyHideStatusBar and
	 * other readers.
	 */
	static final int
		hideStatusBarValues[] =
			{ 1802,
			  1693,
			  1848,
			  1346 },

		dragModeValues[] =
			{ 659,
			  679,
			  643,
			  1053,
			  273 };

	/**
	 * One layout per tab, in the same order as tabLayoutIds and tabTitleIds.
	 */
	static final int tabLayouts[] =
		{ R.layout.settings_ui,
		  R.layout.settings_monitor,
		  R.layout.settings_action,
		  R.layout.settings_misc };
	
	/**
	 * Title string ids for the four tabs, read by tab number in onCreate.
	 */
	private static final int tabTitleIds[] =
		{ 293, 1606, 1066, 387 };

	/**
	 * Copy of every preference taken in onCreate before any edit; the cancel item writes it back,
	 * and it is null once onDestroy has run, which makes cancel skip the restore.
	 */
	private Bundle savedPrefs = null;
	
	/**
	 * Static bit set of what changed in this session: 1 text size, 2 monitor settings and
	 * calibration, 4 logging, 8 show-enable, 0x10 language, 0x20 orientation, 0x40 change
	 * tracking, 0x80 theme, 0x100 beginner mode, 0x200 drag mode.
	 */
	static int changeFlags = 0;
	/**
	 * Present only while a language download is in progress; cleanupReceiver unregisters it and
	 * dismisses progressDialog.
	 */
	private BroadcastReceiver receiver = null;
	private ProgressDialog progressDialog = null;

	/**
	 * Three task slots; slot i is loaded from and saved to the key getCustNotTaskKey(i).
	 */
	EditText customNotTaskEdits[] = new EditText[3];
	
	/**
	 * Edit field for each slot, in slot order.
	 */
	private int customNotTaskEditIds[] = 
	{
		R.id.custom_not_task_one_edit,
		R.id.custom_not_task_two_edit,
		R.id.custom_not_task_three_edit
	};

	/**
	 * Choose button for each slot; bindViews gives each a listener that carries its slot index.
	 */
	private int customNotTaskChooseIds[] = 
	{
		R.id.custom_not_task_one_choose,
		R.id.custom_not_task_two_choose,
		R.id.custom_not_task_three_choose
	};

	/**
	 * Every field listed here gets a TimeEditWatcher in addTimeWatchers; ids whose view is not
	 * found are skipped.
	 */
	private int timeEditIds[] =
	{
		R.id.launch_check_time_edit,
		R.id.bt_check_time_edit,
		R.id.wifi_check_time_edit,
		R.id.gps_check_time_edit,
		R.id.loc_check_time_edit,
		R.id.gps_check_timeout_edit,
		R.id.off_check_time_edit,
		R.id.off_check_timeout_edit,
		R.id.wifi_check_timeout_edit,
		R.id.bt_check_timeout_edit,
		R.id.gesture_match_radius_edit,
		R.id.gesture_match_reset_time_edit,
		R.id.gesture_match_sample_rate_initial_edit
	};

	/**
	 * Index i of checkBoxDefaults, checkBoxIds and checkBoxKeys together describe one checkbox,
	 * for example index 4 is the foreground box stored as "mFn" with default true. Insert or
	 * remove at the same place in all three, because onClick and saveAndExit also use the fixed
	 * indexes 0, 2, 3, 4, 8, 9, 14, 17 and 21.
	 */
	private static final boolean checkBoxDefaults[] =
	{
		false, false, false, false, true, 
		false, false, true, true, false,
		true, false, false, true, true,
		true, true, false, false, true, 
		false, true, false, false
	};
	
	/**
	 * Checkbox view ids, parallel to checkBoxKeys and checkBoxDefaults.
	 */
	private static final int checkBoxIds[] =
	{
		R.id.extra_logging_checkbox,
		R.id.docs_online_checkbox,
		R.id.debugsd_checkbox,
		R.id.logging_enable_checkbox,
		R.id.monitor_fore_checkbox,

		R.id.workaround_checkbox,
		R.id.wakeup_checkbox,
		R.id.toast_enable_checkbox,
		R.id.tips_checkbox,
		R.id.lock_all_checkbox,

		R.id.haptic_checkbox,
		R.id.allow_ext_checkbox,
		R.id.ask_profile_checkbox,
		R.id.animations_checkbox,
		R.id.show_enable_checkbox,

		R.id.confirm_context_and_task_deletes_checkbox,
		R.id.confirm_profile_deletes_checkbox,
		R.id.beginner_mode_checkbox,
		R.id.factory_external_cache_checkbox,
		R.id.save_memory_checkbox,

		R.id.new_cell_api_checkbox,
		R.id.monitor_not_actions_checkbox,
		R.id.android_backup_checkbox,
		R.id.sm_checkbox
	};

	/**
	 * Preference keys, parallel to checkBoxIds; static readers such as isAutoExtEnabled ("aExt",
	 * index 11) and isSaveMemory ("saveMemory", index 19) use the same defaults as
	 * checkBoxDefaults at those indexes.
	 */
	private static final String checkBoxKeys[] =
	{
		"leEnle",
		"avo",
		"dsd",
		"lEnable",
		"mFn",
		
		"workForLoc",
		"wakeForLoc",
		"tEnable",
		"tpEn",
		"lae",

		"sHapt",
		"aExt",
		"apn",
		"anm",
		"pen",

		"lPEna",
		"lPdta",
		"beginnerMode",
		"fExtCache",
		"saveMemory",

		"newCellApi",
		"notactions",
		"androidBackups",
		"sigmotion"
	};
	
	/**
	 * Views recoloured with the theme divider colour by applyDividerColor; missing ones are
	 * skipped.
	 */
	private static final int coloredDividerIds[] =
	{
		R.id.settings_divider_lock,
		R.id.settings_divider_localization,
		R.id.settings_divider_ui_profile_list_view,

		R.id.settings_divider_ui_general,
		R.id.settings_divider_monitor_general,

		R.id.settings_divider_screen_off,
		R.id.settings_divider_screen_off_or_on,

		R.id.settings_divider_screen_on,
		R.id.settings_divider_gestures,

		R.id.settings_divider_debug,
		R.id.settings_divider_factory	
	};

	/**
	 * Shown or hidden together in bindUpdateViews, depending on FactoryCheck.isAvailable.
	 */
	private static final int factoryDividerIds[] =
	{
		R.id.settings_divider_factory,
		R.id.factory_external_cache_layout
	};

	// rows hidden while beginner mode is checked
	final static int toggledLayoutIds[] =
	{
		R.id.ask_profile_layout,
		R.id.confirm_context_and_task_deletes_layout,
		R.id.confirm_profile_deletes_layout,
		
		R.id.orientation_layout,
		R.id.hide_status_bar_layout,
		
		R.id.show_enable_layout,
		R.id.auto_collapse_layout,

		R.id.settings_divider_lock,
		R.id.lock_code_layout,
		R.id.lock_all_layout,
		
		R.id.settings_divider_screen_on,
		R.id.settings_divider_screen_off_or_on,
		
		R.id.launch_check_time_layout,
		R.id.custom_not_task_layout,
		R.id.wifi_check_time_layout,
		R.id.bt_check_time_layout,
		R.id.gps_check_time_layout,
		R.id.loc_check_time_layout,
		R.id.gps_check_timeout_layout,
		R.id.off_check_time_layout,
		R.id.off_check_timeout_layout,
		R.id.wifi_check_timeout_layout,
		R.id.bt_check_timeout_layout,

		R.id.gesture_match_sample_rate_initial_layout,
		R.id.gesture_match_radius_layout,
		R.id.gesture_match_reset_time_layout,

		R.id.orientation_state_sensitivity_layout,
		R.id.widget_priority_layout,
		R.id.max_tasks_layout,
		R.id.change_track_layout,

		R.id.debugsd_layout,
		R.id.logging_enable_layout,
		R.id.extra_loggin_layout
	};

	/**
	 * Filled by bindCheckBoxes at the same indexes as checkBoxIds; a box whose view is not found
	 * stays null.
	 */
	private CheckBox checkBoxes[] = new CheckBox[checkBoxIds.length];
	/**
	 * Filled by collectToggledRows at the same indexes as toggledLayoutIds.
	 */
	View toggledRows[] = new View[toggledLayoutIds.length];
	
	/**
	 * setLabels gives labelIds[i] the text of entry i here, so both arrays must keep one order;
	 * the Misc.useAltLaunchCheckText choice is made once, when the class is loaded.
	 */
	private static final int[] labelStringIds =
	{
		996,
		550,
		1107,

		1739,
		1739, 

		1951,
		973,
		1587,
		1367,
		386,
		R.string.app_factory_name,
		1367,
		697,
		1468,
		1350,
		1594,
		60,

		1149,
		37,
		1771,
		1395,
		135,

		808,
		169,
		1237,
		1959,
		1135,
		
		365,
		1437,
		1629,
		1050,
		1446,

		144,
		1236,
		710,
		362,
		Misc.useAltLaunchCheckText() ? 886 : 1222,

		1404,
		1896,
		1971,
		97,
		1357,
		
		1407,
		187,
		775,
		514,
		706,

		1157,
		1596,
		34,
		1621,
		1035,
		
		1924,
		1428,
		1646,
		1644,
		1688,

		1392,
		793,
		819,
		1892,
		631,

		220,
		378,
		243,
		1769,
		2008,

		1347,
		539,
		1988,
		367,
		702,
		
		360,
		513,
		36
	};
	
	/**
	 * Label view ids, paired by position with labelStringIds.
	 */
	private static final int labelIds[] =
	{
		R.id.settings_divider_lock,
		R.id.settings_divider_localization,
		R.id.settings_divider_ui_profile_list_view,

		R.id.settings_divider_ui_general,
		R.id.settings_divider_monitor_general,

		R.id.settings_divider_screen_off_or_on,
		R.id.settings_divider_screen_off,
		R.id.settings_divider_screen_on,
		R.id.settings_divider_gestures,
		R.id.settings_divider_debug,
		R.id.settings_divider_factory,
		R.id.settings_accel_when_off_label,
		R.id.settings_prox_when_off_label,
		R.id.settings_light_when_off_label,
		R.id.settings_magnet_when_off_label,
		R.id.settings_pressure_when_off_label,
		R.id.settings_step_when_off_label,
		R.id.settings_temp_when_off_label,
		R.id.settings_humidity_when_off_label,

		R.id.settings_profile_textsize_label,
		R.id.settings_show_enable_label,
		R.id.settings_ask_profile_label,
		R.id.settings_confirm_context_and_task_deletes_label,
		R.id.settings_confirm_profile_deletes_label,
		
		R.id.settings_auto_collapse_label,
		R.id.settings_animations_label,
		R.id.settings_haptic_label,
		R.id.settings_tips_label,
		R.id.settings_orientation_label,

		R.id.settings_orientation_state_sensitivity_label,
		R.id.settings_lock_code_label,
		R.id.settings_lock_all_label,
		R.id.settings_lang_label,
		R.id.settings_monitor_fore_label,

		R.id.settings_monitor_trans_label,
		R.id.settings_custom_pulldown_label,
		R.id.settings_launch_check_time_label,
		R.id.settings_custom_not_task_label,
		R.id.settings_wifi_check_time_label,

		R.id.settings_bt_check_time_label,
		R.id.settings_gps_check_time_label,
		R.id.settings_loc_check_time_label,
		R.id.settings_gps_check_timeout_label,
		R.id.settings_off_check_time_label,

		R.id.settings_off_check_timeout_label,
		R.id.settings_wifi_check_timeout_label,
		R.id.settings_bt_check_timeout_label,
		R.id.settings_gesture_match_sample_rate_initial_label,
		R.id.settings_gesture_match_radius_label,

		R.id.settings_gesture_match_reset_time_label,
		
		R.id.settings_iterations_label,
		R.id.settings_algorithm_label,
		R.id.settings_focus_time_label,
		R.id.settings_widget_priority_label,
		R.id.settings_workaround_label,
		
		R.id.settings_wakeup_label,
		R.id.settings_toast_enable_label,
		R.id.settings_max_tasks_label,
		R.id.settings_update_check_label,
		R.id.settings_allow_ext_label,

		R.id.settings_docs_online_label,
		R.id.settings_extra_logging_label,
		R.id.settings_debugsd_label,
		R.id.settings_change_track_label,
		R.id.settings_logging_enable_label,

		R.id.settings_hide_status_bar_label,
		R.id.settings_drag_mode_label,
		R.id.theme_label,
		R.id.settings_beginner_mode_label,
		R.id.settings_factory_external_cache_label,

		R.id.settings_save_memory_label,
		R.id.settings_new_cell_api_label,
		R.id.settings_android_backup_label,
		R.id.settings_sm_label,
		R.id.settings_clock_alarms_label
	};

	/**
	 * Fields checked in the first pass of saveAndExit; entry i of editLabelStringIds names field i
	 * in the error shown.
	 */
	private static final int editIds[] =
		{ R.id.iterations_edit,
		  R.id.focus_time_edit,		  
		  R.id.launch_check_time_edit,
		  R.id.loc_check_time_edit,
		  R.id.gps_check_time_edit,
		
		  R.id.gps_check_timeout_edit,
		  R.id.wifi_check_time_edit,
		  R.id.wifi_check_timeout_edit,
		  R.id.bt_check_time_edit,

		  R.id.bt_check_timeout_edit,
		  R.id.off_check_time_edit,
		  R.id.off_check_timeout_edit,
		  R.id.gesture_match_radius_edit,
		  R.id.gesture_match_sample_rate_initial_edit,

		  R.id.gesture_match_reset_time_edit
		};

	/**
	 * Label string ids for editIds, in the same order, each used to name the failing field in a
	 * save error.
	 */
	private static final int editLabelStringIds[] =
		{ 1621,
		  1924,
		  Misc.useAltLaunchCheckText() ? 886 : 1222,
		  1357,
		  97,
		
		  1407,
		  1896,
		  514,
		  1971,
		  706,

		  187,
		  775,
		  1596,
		  1157,
		  34
		};
	
	/**
	 * helpButtonIds, helpTargetIds and helpTargetValues are indexed in parallel (49 entries each);
	 * onClick finds the clicked button's index and passes the entries at that index to
	 * SystemHelper.showHelp.
	 */
	private static final int helpTargetIds[] =
		{ 1367,
		  697,
		  1468,
		  1350,
		  1594,

		  60,
		  1149,
		  37,
		  1596,
		  1157,

		  34,
		  Misc.useAltLaunchCheckText() ? 886 : 1222,
		  1404,
		  1050,
		  1621,

		  1357,
		  97,
		  1407,
		  1896,
		  514,

		  1971,
		  706,
		  187,
		  775,
		  243,

		  631,
		  220,
		  1236,
		  362,
		  710,

		  1646,
		  1644,
		  1688,
		  819,
		  1237,

		  1035,
		  793,
		  1428,
		  1392,
		  1924,

		  1446,
		  378,
		  1629,
		  1988,
		  367,

		  702,
		  360,
		  513,
		  36
		};

	/**
	 * Help buttons, in the same order as helpTargetIds and helpTargetValues.
	 */
	private static final int helpButtonIds[] =
		{
    	  R.id.button_accel_when_off_help,
    	  R.id.button_prox_when_off_help,
    	  R.id.button_light_when_off_help,
    	  R.id.button_magnet_when_off_help,
    	  R.id.button_pressure_when_off_help,
    	  R.id.button_step_when_off_help,
    	  R.id.button_temp_when_off_help,
    	  R.id.button_humidity_when_off_help,

		  R.id.button_gesture_match_radius_help,
		  R.id.button_gesture_match_sample_rate_initial_help,
		  R.id.button_gesture_match_reset_time_help,

		  R.id.button_launch_check_time_help,
    	  R.id.button_custom_not_task_help,
		  R.id.button_lock_code_help,

		  R.id.button_iterations_help,
		  R.id.button_loc_check_time_help,

		  R.id.button_gps_check_time_help,
		  R.id.button_gps_check_timeout_help,
		  R.id.button_wifi_check_time_help,

		  R.id.button_wifi_check_timeout_help,
		  R.id.button_bt_check_time_help,
		  R.id.button_bt_check_timeout_help,
		  R.id.button_off_check_time_help,
		  R.id.button_off_check_timeout_help,

		  R.id.button_logging_enable_help,
		  R.id.button_extra_logging_help,
		  R.id.button_debugsd_help,
		  R.id.button_monitor_fore_help,
		  R.id.button_custom_pulldown_help,

		  R.id.button_monitor_trans_help,
		  R.id.button_workaround_help,
		  R.id.button_wakeup_help,
		  R.id.button_toast_enable_help,
		  R.id.button_allow_ext_help,

		  R.id.button_auto_collapse_help,
		  R.id.button_algorithm_help,
		  R.id.button_update_check_help,
		  R.id.button_widget_priority_help,
		  R.id.button_max_tasks_help,

		  R.id.button_focus_time_help,
		  R.id.button_lock_all_help,
		  R.id.button_change_track_help,
		  R.id.button_ori_sensitivity_help,
		  R.id.button_factory_external_cache_help,

		  R.id.button_save_memory_help,
		  R.id.button_new_cell_api_help,
		  R.id.button_android_backup_help,
		  R.id.button_sm_help,
		  R.id.button_clock_alarms_help
		};

	/**
	 * onCreate finishes the activity at once if this array and helpButtonIds differ in length.
	 */
	private static final int helpTargetValues[] = {
		// Sensors when off
		556,
		1531,
		1744,
		962,
		2021,
		672,
		599,
		124,
		
		176,
		1097,
		600,
		Misc.useAltLaunchCheckText() ? 1549 : 1600,
		974,
		
		1899,
		892,
		1528,
		206,
		251,

		1160,
		1782,
		1301,
		746,
		322,
		
		228,
		
		1883,
		1043,
		290,
		1491,
		1592,
		
		
		647,
		603,
		327,
		1413,
		391,
		
		834,
		455,
		429,
		2010,
		141,
		1550,
		
		771,
		1150,
		1654,
		1441,
		1978,

		982,	
		1704,
		595,
		1953
	};

    /**
     * Four labels in this order; the when-off spinners use them, so a stored position of 0 to 3
     * selects one of these.
     */
    public static String[] getYesNoOptions(Resources res)
    {
    	return Strings.getAll(
    			res,
    			new int[] { R.string.button_label_no, 1854, R.string.button_label_yes, 2024 }
    			);
    }
	
	/**
	 * Checks all three slots, so every slot holding from is renamed to to, with one commit per
	 * match; an unset slot is null and never matches, and from must not be null.
	 */
	public static void setCustNotTaskByName(Context c, String from, String to)
	{
		for(int k = 0; k < 3; k++)
		{
			String task = getCustNotTask(c, k);
			if(from.equals(task))
			{
				String pref = getCustNotTaskKey(k);
				Misc.getPrefs(c).edit().putString(pref, to).commit();
			}
		}
	}

	/**
	 * An index outside 0 to 2 is logged and falls back to the third key instead of throwing.
	 */
	private static String getCustNotTaskKey(int n)
	{
		switch(n)
		{
		case 0:
			return "custntaskone";
		case 1:
			return "custntasktwo";
		case 2:
			return "custntaskthree";
		default:
			Logger.error("Settings", "gmnctk: bad index: " + n);
			return "custntaskthree";
		}
	}

	/**
	 * With default 1, h selects: 3 always fullscreen, 1 only in SceneEdit and SceneEditElement, 2
	 * only in landscape, 0 never; no branch clears the flag, so a window already fullscreen stays
	 * so.
	 */
	public static void applyHideStatusBar(Activity a)
	{
		int h = Misc.getPrefs(a).getInt("hideStatusBar", 1);

		if(
				h == 3 ||
				h == 1 && (a.getClass() == SceneEdit.class || a.getClass() == SceneEditElement.class) ||
				h == 2 && Misc.isLandscape(a)
				)
			a.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				    		       WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Copies each entry by its runtime type; a value of any other type is logged and not copied,
	 * so the cancel restore in onOptionsItemSelected will not bring it back.
	 */
	private static boolean copyPrefsToBundle(SharedPreferences prefs, Bundle targetBundle)
	{
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet())
		{
			Object v = entry.getValue();
			String key = entry.getKey();

			if (v instanceof Boolean)
				targetBundle.putBoolean(key, ((Boolean) v).booleanValue());
			else if (v instanceof Float)
				targetBundle.putFloat(key, ((Float) v).floatValue());
			else if (v instanceof Integer)
				targetBundle.putInt(key, ((Integer) v).intValue());
			else if (v instanceof Long)
				targetBundle.putLong(key, ((Long) v).longValue());
			else if (v instanceof String)
				targetBundle.putString(key, ((String) v));
			else
				Logger.error("Settings", "unhandled type set:string");
		}
		return false;
	}

	/**
	 * Runs the conversion at most once per pPrefs store: the "ipnu" marker is written even when
	 * prefs holds no "ipn", so later calls return without touching prefs.
	 */
	public static void migrateIpnPref(SharedPreferences prefs, SharedPreferences pPrefs)
	{
		if (!pPrefs.contains("ipnu"))
		{
			if(prefs.contains("ipn"))
				prefs.edit().putInt("ipn", IpnMigration.convert(prefs.getInt("ipn", 0))).commit();
			pPrefs.edit().putBoolean("ipnu", true).commit();
		}
	}

	/**
	 * The static readers use the same key and default as the matching checkbox entry, so the
	 * result agrees with the checkbox before the screen is ever saved.
	 */
	public static boolean isAutoExtEnabled(Context c)
	{
		return Misc.getPrefs(c).getBoolean("aExt", false);
	}

	public static boolean isBeginnerMode(SharedPreferences prefs)
	{
		return prefs.getBoolean("beginnerMode", false);
	}

	public static boolean isSaveMemory(Context context)
	{
		return Misc.getPrefs(context).getBoolean("saveMemory", true);
	}

	public static boolean isAnmEnabled(Context context)
	{
		return Misc.getPrefs(context).getBoolean("anm", true);
	}

	/**
	 * Bits OR-ed in since the last onCreate, or 1023 after a reset to defaults.
	 */
	public static final int getFlags()
	{ 
		return changeFlags;
	}

	public static boolean isNewCellApi(Context c)
	{
		return Misc.getPrefs(c).getBoolean("newCellApi", false);
	}

	public static boolean isMonitorNotActions(Context c)
	{
		return Misc.getPrefs(c).getBoolean("notactions", true);
	}

	public static boolean isHapticEnabled(Context context)
	{
		return Misc.getPrefs(context).getBoolean("sHapt", true);
	}

	public static boolean isAndroidBackups(Context context)
	{
		return Misc.getPrefs(context).getBoolean("androidBackups", false);
	}

	
	public static boolean isSigMotion(Context context)
	{
		return Misc.getPrefs(context).getBoolean("sigmotion", false);
	}

	/**
	 * The stored value is a clockAlarmSpinner position compared with an enum ordinal, so the
	 * labels from ClockAlarmOptions must list the modes in ClockAlarmMode order.
	 */
	public static boolean isClockAlarmAlways(Context c)
	{
		int alarm = Misc.getPrefs(c).getInt("clock_alarm", ClockAlarmSetting.DEFAULT);
		return alarm == ClockAlarmMode.Always.ordinal();
	}

	public static boolean isClockAlarmWhenOff(Context c)
	{
		int alarm = Misc.getPrefs(c).getInt("clock_alarm", ClockAlarmSetting.DEFAULT);
		return alarm == ClockAlarmMode.WhenOff.ordinal();
	}
	
	
	/**
	 * onItemSelected compares each spinner's new position with the matching field here to decide
	 * whether to set its change bit.
	 */
	int orientationIndex;
	int langIndex;
	int changeTrackIndex;
	int customPulldownIndex;
	int dragModeIndex;
	int themeIndex;

	Button langDownloadButton;
	/**
	 * True when a lock code already existed at onCreate; while false, a save with a lock code
	 * stops to show the lock warning dialog.
	 */
	boolean warned;
	/**
	 * Preference store read by every load method and written by saveAndExit; set in onCreate and
	 * cleared in onDestroy.
	 */
	SharedPreferences mPrefs;
	ImageView notIcon;
	/**
	 * Drawable name of the notification icon; loadTimeEdits reads it, saveAndExit stores it and
	 * showIconWarning tests it.
	 */
	String custNotification;

	Button gestureCalibrateButton;
	
	private Spinner
		algorithmSpinner,
		oriSensitivitySpinner,
		clockAlarmSpinner,
		updateCheckSpinner,
		pressureWhenOffSpinner,
		tempWhenOffSpinner,
		humidityWhenOffSpinner,
		lightWhenOffSpinner,
		proxWhenOffSpinner,
		stepWhenOffSpinner,
		accelWhenOffSpinner,
		magnetWhenOffSpinner;

	Spinner 
	orientationSpinner,
	themeSpinner,
	hideStatusBarSpinner,
	dragModeSpinner,
	customPulldownSpinner,
	changeTrackSpinner;

	private EditText iterationsEdit,
	focusTimeEdit,
	launchCheckTimeEdit,
	wifiCheckTimeEdit,
	btCheckTimeEdit,
	locCheckTimeEdit,
	gpsCheckTimeEdit,
	gpsCheckTimeoutEdit,
	wifiCheckTimeoutEdit,
	btCheckTimeoutEdit,
	offCheckTimeEdit,
	offCheckTimeoutEdit,
	gestureRadiusEdit,
	gestureSampleRateEdit,
	gestureResetTimeEdit;

	EditText lockCodeEdit;

	SeekBar
		autoCollapseSeeker,
		profileTextSizeSeeker;
	
	TextView
		autoCollapseValue,
		profileTextSizeValue;

	Spinner langSpinner;
	private SeekBar   widgetPrioritySeeker;
	private SeekBar   maxTasksSeeker;
	private TextView widgetPriorityValue;
	private TextView maxTasksValue;

	/**
	 * Non-null only while calibration is listening, which lets stopSensorListening act as a no-op
	 * at other times.
	 */
	private SensorManager sensorManager = null;

	/**
	 * Calibration only tracks peak values, so accuracy changes are ignored.
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	/**
	 * A missing key reads as dv, so the first toggle stores !dv.
	 */
	public static void toggleBooleanPref(Context c, String pref, boolean dv)
	{
		SharedPreferences p = Misc.getPrefs(c);
		boolean newVal = !p.getBoolean(pref, dv);
		p.edit().putBoolean(pref, newVal).commit();
	}

	/**
	 * Returns true only after committing and finishing; it returns false when a check fails or the
	 * lock warning is shown, and onKeyDown then swallows the back key so the screen stays open.
	 */
	final boolean saveAndExit()
	{
		Editor e = mPrefs.edit();

		// Once set, nothing is committed; the editor e is simply dropped.
		boolean disallow = false;

		// First pass: every field in editIds must be non-empty and parse as a number above zero.
		// Focus time alone may be zero or below. All but the radius must be whole numbers that
		// fit the int or long they are saved as. The first failure stops the loop, so only one
		// error is shown.
		for(int i = 0; i < editIds.length; i++)
		{
			int editId = editIds[i];
			TextView text = (TextView) findViewById(editId);
			String val = Misc.getText(text);
			if(val.length() == 0)
			{
	    		Misc.toastError(this, 1799, Strings.get(this, editLabelStringIds[i]));
				disallow = true;
				break;
			}

			// A null result means the text is not a number.
			Double d = Misc.parseDouble(val); 
			// Iterations and focus time are saved as int, the rest as long and the radius as
			// float, so isInt picks the width a whole value must fit.
			boolean isInt = editId == R.id.iterations_edit || editId == R.id.focus_time_edit;
			if(d == null || (d <= 0 && editId != R.id.focus_time_edit)
				|| (editId != R.id.gesture_match_radius_edit && d != (isInt ? d.intValue() : d.longValue())))
			{
	    		Misc.toastError(this, 1396, Strings.get(this, editLabelStringIds[i]));
				disallow = true;
				break;
			}
		}

		// Every parse below relies on the first pass having rejected empty or non-numeric text;
		// later checks do not stop at the first error, so several toasts can appear.
		if(disallow == false)
		{
			// text
			for(int i = 0; i < 3; i++)
				e.putString(getCustNotTaskKey(i), Misc.getText(customNotTaskEdits[i]));

			// A launch period below 100 is refused; for example the default 1500 is stored under
			// "lperiod".
			long launchPeriod = new Long(Misc.getText(launchCheckTimeEdit));
			if(launchPeriod >= 100)
				e.putLong("lperiod", launchPeriod);
			else
			{
				disallow = true;
	    		Misc.toastError(this, 1065);
			}

			// update combined wifi/off settings
			long wifiPeriod  = new Long(Misc.getText(wifiCheckTimeEdit));
			long wifiTimeout = new Long(Misc.getText(wifiCheckTimeoutEdit));
			long btPeriod = new Long(Misc.getText(btCheckTimeEdit));
			long btTimeout = new Long(Misc.getText(btCheckTimeoutEdit));
			long offTimeout = new Long(Misc.getText(offCheckTimeoutEdit));
			long offPeriod = new Long(Misc.getText(offCheckTimeEdit));
			// Only the first failing test reports, and the six values are stored together only
			// when all pass; with the defaults 120, 10, 120, 15, 600 and 60 each test fails (10 is
			// not above 105 or 45, 15 is not above 105 or 45, 60 is not above 595), so they are
			// saved.
			if(wifiPeriod < 25)
			{
				disallow = true;
				Misc.toastText(this, Strings.get(this, 1630) + " 25");		
			}
			else if(wifiTimeout > wifiPeriod - 15)
			{
				disallow = true;
	    		Misc.toastError(this, 0);
			}
			else if(wifiTimeout > offTimeout - 15)
			{
				disallow = true;
	    		Misc.toastError(this, 2013);
			}
			else if(btPeriod < 25)
			{
				disallow = true;
	    		Misc.toastError(this, 627, 25L);
			}
			else if(btTimeout > btPeriod - 15)
			{
				disallow = true;
	    		Misc.toastError(this, 624);
			}
			else if(btTimeout > offTimeout - 15)
			{
				disallow = true;
	    		Misc.toastError(this, 1775);
			}
			else if(offTimeout > offPeriod - 5)
			{
				disallow = true;
	    		Misc.toastError(this, 1798);
			}
			else if(offPeriod < 25)
			{
				disallow = true;
				Misc.toastText(this, Strings.get(this, 975) + " 25");		
			}
			else
			{
				// These keys are reached only through the final else, so a failing value never
				// leaves its partners stored alone.
				e.putLong("sows",  offTimeout);
				e.putLong("wfpiod", wifiPeriod);
				e.putLong("wip", wifiTimeout);
				e.putLong("btpiod", btPeriod);
				e.putLong("bttp", btTimeout);
				e.putLong("lfdd", offPeriod);
			}
		
			long gpsPeriod  = new Long(Misc.getText(gpsCheckTimeEdit));
			long gpsTimeout = new Long(Misc.getText(gpsCheckTimeoutEdit));
			// The timeout must be strictly below the period; the defaults 90 and 120 pass, while
			// equal values are refused.
			if(gpsTimeout >= gpsPeriod)
    		{
				disallow = true;
	    		Misc.toastError(this, 472);
    		}
			else
			{
				e.putLong("guped",  gpsPeriod);
				e.putLong("gupt", gpsTimeout);
			}

			String lockCode = Misc.getText(lockCodeEdit);

			// Index 9 is the lock-all box ("lae"), which needs a non-empty code; the box and the
			// code are stored only together.
			boolean lae = checkBoxes[9].isChecked();
			if(lockCode.length() == 0 && lae)
			{
				disallow = true;
				Misc.toastError(this, 1059);
			}
			else
			{
				e.putBoolean("lae", lae);
				e.putString("lcD", lockCode);
			}

			// The radius is the only field stored as a float, matching the first pass that allows
			// it a fraction.
			e.putFloat("accMR",		new Float(Misc.getText(gestureRadiusEdit)));
			e.putLong("acMSr",		new Long (Misc.getText(gestureSampleRateEdit)));
			e.putLong("acrmd",		new Long(Misc.getText(gestureResetTimeEdit)));
			e.putLong("luped",		new Long(Misc.getText(locCheckTimeEdit)));

			// Integer
			e.putInt("kit",			new Integer(Misc.getText(iterationsEdit)));
			e.putInt("csnipD",		new Integer(Misc.getText(focusTimeEdit)));

			// checks

			for(int i = 0; i < checkBoxes.length; i++)
				e.putBoolean(checkBoxKeys[i], checkBoxes[i].isChecked());

			// algorithm
			String[] values = Strings.getArray(this, 82);
			// The algorithm is stored by name, not position, and loadPrefsTab2 finds it again with
			// indexOfString over the same array.
			String algName = values[algorithmSpinner.getSelectedItemPosition()];
			e.putString("kcph", algName);

			// language
			int langPosition = langSpinner.getSelectedItemPosition();
			String[] langCodes = Strings.getArray(this, R.array.languages_short);
			// The language is stored as the short code at the spinner position, so the spinner
			// entries and languages_short must have the same order.
			e.putString("lang", langCodes[langPosition]);

			// orientation
			e.putInt("uiori", orientationSpinner.getSelectedItemPosition());
			e.putInt("oss", oriSensitivitySpinner.getSelectedItemPosition());

			// hide status bar
			e.putInt("hideStatusBar", hideStatusBarSpinner.getSelectedItemPosition());

			// drag mode
			e.putInt("dragMode", dragModeSpinner.getSelectedItemPosition());

			// theme
			e.putInt("theme", themeSpinner.getSelectedItemPosition());

			// Stored as a position that isClockAlarmAlways and isClockAlarmWhenOff compare with
			// enum ordinals.
			e.putInt("clock_alarm", clockAlarmSpinner.getSelectedItemPosition());

			// pulldown
			e.putInt("sbl", customPulldownSpinner.getSelectedItemPosition());

			// change display
			e.putInt("lph", changeTrackSpinner.getSelectedItemPosition());

			e.putString("cust_notification", custNotification);

			// update interval
			e.putInt("ups", updateCheckSpinner.getSelectedItemPosition());
			e.putInt("accelWhenOff", accelWhenOffSpinner.getSelectedItemPosition());
			e.putInt("proxWhenOff", proxWhenOffSpinner.getSelectedItemPosition());
			e.putInt("lightWhenOff", lightWhenOffSpinner.getSelectedItemPosition());
			e.putInt("magnetWhenOff", magnetWhenOffSpinner.getSelectedItemPosition());

			e.putInt("pressureWhenOff", pressureWhenOffSpinner.getSelectedItemPosition());
			e.putInt("tempWhenOff", tempWhenOffSpinner.getSelectedItemPosition());
			e.putInt("stepsWhenOff", stepWhenOffSpinner.getSelectedItemPosition());
			e.putInt("humidityWhenOff", humidityWhenOffSpinner.getSelectedItemPosition());

			// widget priority
			int oldWtp = mPrefs.getInt("wtp", 7);
			e.putInt("wtp", widgetPrioritySeeker.getProgress());

			e.putInt("mqt", maxTasksSeeker.getProgress());
			e.putInt("apl", autoCollapseSeeker.getProgress());
			// The seek bar runs 0 to 32 and the stored size is 8 higher; for example position 9
			// stores 17, the default.
			e.putInt("pTs", profileTextSizeSeeker.getProgress() + 8);

			// The checks above may have set disallow after the editor was filled, so this is the
			// last point where a failure keeps the whole batch from being written.
			if(!disallow)
			{
				e.commit();

				// widget priority changed
				if(widgetPrioritySeeker.getProgress() != oldWtp)
					TaskerAppWidgetConfigure.onPriorityChanged(this);
			}
		}
		
		if(disallow)
			return false;

		// The settings are committed before this dialog appears, so a later exit keeps them even
		// though this call returns false.
		if (!warned && mPrefs.getString("lcD", "").length() > 0)
		{
			// LockWarningCallback receives this activity, so what happens after the dialog is left
			// to that callback.
			Dialogs.create(
					this,
					new LockWarningCallback(this),
					1254,
					Strings.get(this, 812),
					R.string.button_label_ok,
					R.string.button_label_cancel,
					-1,
					196)
			.show(this);		
			return false;
		}

		// Written only when absent, so a value the user already has is never replaced by 20.
		if (!mPrefs.contains("listMarginWidthPercent"))
		{
			Editor ed = mPrefs.edit();
			ed.putInt("listMarginWidthPercent", 20);
			ed.commit();
		}
		
		// Replaces the RESULT_CANCELED set in onCreate, so callers see success only after a
		// committed save.
		setResult(RESULT_OK, null);
		finish();
		return true;
	}

	/**
	 * The button shows only when the language directory exists and its index file does not; a
	 * null directory keeps it hidden.
	 */
	final void updateDownloadButton()
	{
		int visibility = View.GONE;
		String[] langCodes = Strings.getArray(this, R.array.languages_short);
		// The same spinner-position-to-code mapping saveAndExit uses for "lang".
		String lang = langCodes[langSpinner.getSelectedItemPosition()];
		File dir = HTMLView.getLangDir(lang);
		if(dir != null)
		{
			File indexFile = new File(dir, HTMLView.getIndexFileName(getResources(), lang));
			if(!indexFile.exists())
				visibility = View.VISIBLE;
		}
		langDownloadButton.setVisibility(visibility);
	}

	final void showIconWarning()
	{
		// The hint shows only for the transparent icon with pulldown position 0 before Jelly Bean.
		if(
				custNotification.equals("icon_transparent") &&
				customPulldownSpinner.getSelectedItemPosition() == 0 &&
				Misc.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN
			)

			Hints.show(this, 101);		
	}

	/**
	 * Each part is nulled after release, so a repeat call does nothing more; onPause and a new
	 * download both call it.
	 */
	final void cleanupReceiver()
	{
		if(receiver != null)
		{
			unregisterReceiver(receiver);
			receiver = null;
		}
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Nulling the manager ends the run, and reapplying the stored orientation undoes the pin set
	 * when calibration started.
	 */
	private void stopSensorListening()
	{
		if(sensorManager != null)
		{
			sensorManager.unregisterListener(this);
			sensorManager = null;
			applyOrientation(this);
		}
	}

	/**
	 * Peak absolute axis value of the current run, reset to 0 each time calibration starts.
	 */
	private float gestureMax = 0f;
	/**
	 * Gesture calibration records the largest absolute value seen on any axis since its start.
	 * After 4 seconds, listening stops, the orientation setting applies again, and the match
	 * radius becomes a quarter of that peak; for example, a peak of 16 gives 4.0. The peak is also
	 * stored under "accMax".
	 */
	public void onSensorChanged(SensorEvent event)
	{
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if(Math.abs(x) > gestureMax)
			gestureMax = Math.abs(x);
		if(Math.abs(y) > gestureMax)
			gestureMax = Math.abs(y);
		if(Math.abs(z) > gestureMax)
			gestureMax = Math.abs(z);
		// Checked on each event, so a run ends with the first event after 4 s rather than at
		// exactly 4 s.
		long gestureElapsed = System.currentTimeMillis() - gestureStartTime;
		if(gestureElapsed > 4 * 1000)
		{	
			stopSensorListening();
			if(gestureRadiusEdit == null)
				Logger.warn("Settings", "gestureEnd: no radius edit field");
			else
				gestureRadiusEdit.setText(Float.toString(gestureMax / 4.0f));
			Misc.toast(this, 1914);
			if(mPrefs == null)
				Logger.warn("Settings", "gestureEnd: no settings");
			else
				mPrefs.edit().putFloat("accMax", gestureMax).commit();
			// Marks a monitor-related change because calibration rewrote "accMax".
			changeFlags |= 2;
		}
	}

	
	/**
	 * Looks up views from the activity, so the pages holding these ids must already be in the
	 * pager before it runs.
	 */
	public final void bindViews()
	{
		gestureCalibrateButton = (Button)findViewById(R.id.button_gesture_calibrate);
		gestureCalibrateButton.setOnClickListener(this);
		gestureCalibrateButton.setText(Strings.get(this, 1015));

		notIcon = (ImageView)findViewById(R.id.not_icon);
		notIcon.setOnClickListener(this);
		
		// Each listener keeps its slot index so a choice lands in the matching edit field.
		for(int j = 0; j < 3; j++)
			findViewById(customNotTaskChooseIds[j]).setOnClickListener(new CustNotTaskChooseListener(this, j));

		// orientation sensitivity
		oriSensitivitySpinner = (Spinner)findViewById(R.id.ori_sensitivity_spinner);
		oriSensitivitySpinner.setAdapter(Misc.arrayAdapter(this, 69));

		pressureWhenOffSpinner = (Spinner)findViewById(R.id.pressure_when_off_spinner);
		// Each of the eight when-off spinners gets the four yes/no labels, and its stored position
		// (default 1 or 2) selects one of them.
		pressureWhenOffSpinner.setAdapter(Misc.stringsAdapter(this, getYesNoOptions(getResources())));
		
		tempWhenOffSpinner = (Spinner)findViewById(R.id.temp_when_off_spinner);
		tempWhenOffSpinner.setAdapter(Misc.stringsAdapter(this, getYesNoOptions(getResources())));

		stepWhenOffSpinner = (Spinner)findViewById(R.id.step_when_off_spinner);
		stepWhenOffSpinner.setAdapter(Misc.stringsAdapter(this, getYesNoOptions(getResources())));

		humidityWhenOffSpinner = (Spinner)findViewById(R.id.humidity_when_off_spinner);
		humidityWhenOffSpinner.setAdapter(Misc.stringsAdapter(this, getYesNoOptions(getResources())));

		accelWhenOffSpinner = (Spinner)findViewById(R.id.accel_when_off_spinner);
		accelWhenOffSpinner.setAdapter(Misc.stringsAdapter(this, getYesNoOptions(getResources())));

		lightWhenOffSpinner = (Spinner)findViewById(R.id.light_when_off_spinner);
		lightWhenOffSpinner.setAdapter(Misc.stringsAdapter(this, getYesNoOptions(getResources())));

		magnetWhenOffSpinner = (Spinner)findViewById(R.id.magnet_when_off_spinner);
		magnetWhenOffSpinner.setAdapter(Misc.stringsAdapter(this, getYesNoOptions(getResources())));

		proxWhenOffSpinner = (Spinner)findViewById(R.id.prox_when_off_spinner);
		proxWhenOffSpinner.setAdapter(Misc.stringsAdapter(this, getYesNoOptions(getResources())));

		customPulldownSpinner = (Spinner)findViewById(R.id.custom_pulldown_spinner);
		customPulldownSpinner.setAdapter(Misc.arrayAdapter(this, 32));

		// launch check time
		launchCheckTimeEdit = (EditText)findViewById(R.id.launch_check_time_edit);

		// custom task inits
		for(int j = 0; j < 3; j++)
			customNotTaskEdits[j] = (EditText)findViewById(customNotTaskEditIds[j]);
		// Only the first slot gets a hint, and only while Licensing reports the app as locked.
		if(!Licensing.isUnlocked(this))
			customNotTaskEdits[0].setHint(Strings.get(this, 1110));

		locCheckTimeEdit = (EditText)findViewById(R.id.loc_check_time_edit);

		gpsCheckTimeEdit = (EditText)findViewById(R.id.gps_check_time_edit);
		gpsCheckTimeoutEdit = (EditText)findViewById(R.id.gps_check_timeout_edit);

		wifiCheckTimeEdit = (EditText)findViewById(R.id.wifi_check_time_edit);
		wifiCheckTimeoutEdit = (EditText)findViewById(R.id.wifi_check_timeout_edit);

		btCheckTimeEdit = (EditText)findViewById(R.id.bt_check_time_edit);
		btCheckTimeoutEdit = (EditText)findViewById(R.id.bt_check_timeout_edit);
		
		offCheckTimeEdit = (EditText)findViewById(R.id.off_check_time_edit);
		offCheckTimeoutEdit = (EditText)findViewById(R.id.off_check_timeout_edit);
		
		gestureRadiusEdit = (EditText)findViewById(R.id.gesture_match_radius_edit);
		gestureSampleRateEdit = (EditText)findViewById(R.id.gesture_match_sample_rate_initial_edit);
		gestureResetTimeEdit = (EditText)findViewById(R.id.gesture_match_reset_time_edit);

		clockAlarmSpinner = (Spinner)findViewById(R.id.clock_alarms_spinner);
		// The labels must follow ClockAlarmMode order because the selected position is compared
		// with its ordinals.
		clockAlarmSpinner.setAdapter(Misc.stringsAdapter(this, ClockAlarmOptions.getLabels(getResources())));
	}

	// offers the alphabetically sorted tasks and puts the chosen one in the edit field
	void showCustNotTaskChooser(View anchor, EditText text)
	{
		ChoicePopup popup = new ChoicePopup(this, anchor);
		ArrayList<Task> tasks = DataStore.getCached(this).getTasks(-2, SortMode.Alpha);
		if(tasks.size() == 0)
			Misc.toast(this, 1056);
		else
		{
			for(Task task : tasks)
				popup.add(task.getLabel(), task.getIcon(), task.getId(), IconSide.Bottom);
			// A preselection is made only when there is more than one task to choose from.
			if(popup.getCount() > 1)
				popup.select(mPrefs.getInt("lTsk", -1), true, true);
			popup.setListener(new CustNotTaskSelectListener(this, text))
				.setEllipsize(TextUtils.TruncateAt.MIDDLE)
				.show();
		}
	}

	/**
	 * The text size seek bar gets max 32, which saveAndExit and onProgressChanged turn into sizes
	 * 8 to 40 by adding 8.
	 */
	void bindUiViews(ScrollView scroll)
	{
		langDownloadButton = (Button)findViewById(R.id.button_lang_download);
		langDownloadButton.setOnClickListener(this);

		autoCollapseSeeker = (SeekBar)findViewById(R.id.auto_collapse_seeker);
		autoCollapseSeeker.setMax(6);
		autoCollapseSeeker.setOnSeekBarChangeListener(this);
		autoCollapseValue = (TextView)findViewById(R.id.auto_collapse_value);

		profileTextSizeSeeker = (SeekBar)findViewById(R.id.profile_textsize_seeker);
		profileTextSizeSeeker.setMax(32);
		profileTextSizeSeeker.setOnSeekBarChangeListener(this);
		profileTextSizeValue = (TextView)findViewById(R.id.profile_textsize_value);

		langSpinner = (Spinner)findViewById(R.id.lang_spinner);
		langSpinner.setAdapter(Misc.arrayAdapter(this, 70));

		orientationSpinner = (Spinner)findViewById(R.id.orientation_spinner);
		orientationSpinner.setAdapter(Misc.arrayAdapter(this, 0));

		hideStatusBarSpinner = (Spinner)findViewById(R.id.hide_status_bar_spinner);
		hideStatusBarSpinner.setAdapter(Misc.stringsAdapter(this, Strings.getAll(getResources(), hideStatusBarValues)));

		dragModeSpinner = (Spinner)findViewById(R.id.drag_mode_spinner);
		dragModeSpinner.setAdapter(Misc.stringsAdapter(this, Strings.getAll(getResources(), dragModeValues)));

		themeSpinner = (Spinner)findViewById(R.id.theme_spinner);
		themeSpinner.setAdapter(Misc.stringsAdapter(this, Themes.getNames(this)));

		lockCodeEdit = (EditText)findViewById(R.id.lock_code_edit);
	}

	/**
	 * Labels whose view is not in this scroll view are skipped, so a page can bind only the labels
	 * it holds.
	 */
	public final void	setLabels(ScrollView scroll)
	{
		for(int i = 0; i < labelIds.length; i++)
		{
			TextView tv = (TextView)scroll.findViewById(labelIds[i]);

			if(tv != null)
			{
				int sid = labelStringIds[i];
				tv.setText(Strings.getText(this, sid));
			}
		}
	}

	/**
	 * Priority is capped at 50; the max-tasks seek bar keeps whatever maximum its layout sets.
	 */
	public final void bindWidgetViews()
	{
		widgetPrioritySeeker = (SeekBar)findViewById(R.id.widget_priority_seeker);
		widgetPrioritySeeker.setMax(50);
		widgetPrioritySeeker.setOnSeekBarChangeListener  (this);
		widgetPriorityValue = (TextView) findViewById(R.id.widget_priority_value);
		maxTasksSeeker = (SeekBar)findViewById(R.id.max_tasks_seeker);
		maxTasksSeeker.setOnSeekBarChangeListener(this);
		maxTasksValue = (TextView) findViewById(R.id.max_tasks_value);

		algorithmSpinner = (Spinner)findViewById(R.id.algorithm_spinner);
		algorithmSpinner.setAdapter(Misc.arrayAdapter(this, 88));
		iterationsEdit = (EditText)findViewById(R.id.iterations_edit);
		focusTimeEdit = (EditText)findViewById(R.id.focus_time_edit);

		Misc.checkWidgetSupport();
	}

	/**
	 * Binds only the help buttons present in this scroll view; onClick later maps the clicked id
	 * back to its help entries.
	 */
	public final void bindHelpButtons(ScrollView scroll)
	{
		for(int i = 0; i < helpButtonIds.length; i++)
		{
			ImageButton b = (ImageButton)scroll.findViewById(helpButtonIds[i]);
			if(b != null)
				b.setOnClickListener(this);
		}
	}

	/**
	 * The update row is always made visible here, while the factory rows follow
	 * FactoryCheck.isAvailable.
	 */
	public final void bindUpdateViews()
	{
		// update check
		updateCheckSpinner = (Spinner)findViewById(R.id.update_check_spinner);
		updateCheckSpinner.setAdapter(Misc.arrayAdapter(this, 6));

		changeTrackSpinner = (Spinner)findViewById(R.id.change_track_spinner);
		changeTrackSpinner.setAdapter(Misc.arrayAdapter(this, 68));

		View v = findViewById(R.id.update_check_layout);
		v.setVisibility(View.VISIBLE);

		// factory
		int visibility = FactoryCheck.isAvailable(this) ? View.VISIBLE : View.GONE;
		for(int id : factoryDividerIds)
			findViewById(id).setVisibility(visibility);
	}
	
	/**
	 * Boxes missing from this scroll view leave their slot unchanged, so each page can bind its
	 * own boxes.
	 */
	public final void bindCheckBoxes(ScrollView scroll)
	{
		for(int i = 0; i < checkBoxIds.length; i++)
		{
			CheckBox cb = (CheckBox)scroll.findViewById(checkBoxIds[i]);
			if(cb != null)
			{
				checkBoxes[i] = cb;
				checkBoxes[i].setOnClickListener(this);
			}
		}
	}

	/**
	 * The index advances even when a row is missing, so toggledRows stays aligned with
	 * toggledLayoutIds.
	 */
	void collectToggledRows(ScrollView scroll)
	{
		int i = 0;
		for(int id : toggledLayoutIds)
		{
			View row = scroll.findViewById(id);
			if(row != null)
				toggledRows[i] = row;
			i++;
		}
	}

	/**
	 * Reads the same keys and defaults that saveAndExit writes for the first tab.
	 */
	public final void loadPrefsTab1()
	{
		autoCollapseSeeker.setProgress(
				mPrefs.getInt("apl", 4)
				);

		// The stored size is 8 above the bar position; the default 17 shows as position 9.
		profileTextSizeSeeker.setProgress(
				mPrefs.getInt("pTs", 17) - 8
				);

		// language spinner
		String lang = Languages.getLang(mPrefs);
		// The stored code is turned back into a spinner index, the reverse of what saveAndExit
		// does.
		langSpinner.setSelection(HTMLView.getLangIndex(getResources(), lang));

		// orientation
		orientationSpinner.setSelection(
				mPrefs.getInt("uiori", 0)
				);

		// status bar
		hideStatusBarSpinner.setSelection(
				mPrefs.getInt("hideStatusBar", 1)
				);

		// drag mode
		dragModeSpinner.setSelection(
				mPrefs.getInt("dragMode", 1)
				);

		// theme
		themeSpinner.setSelection(
				mPrefs.getInt("theme", ThemeSetting.DEFAULT)
				);

		// locking
		lockCodeEdit.setText(
				mPrefs.getString("lcD", "")
				);
	}


	/**
	 * The defaults here pass every check in saveAndExit, so saving an untouched screen succeeds.
	 */
	public final void loadTimeEdits()
	{
		clockAlarmSpinner.setSelection(
				mPrefs.getInt("clock_alarm", ClockAlarmSetting.DEFAULT)
					);
		custNotification = 
				mPrefs.getString("cust_notification", MonitorService.getDefaultIcon(this));
		// The icon is looked up by its drawable name in this package, so a renamed drawable breaks
		// the stored setting.
		int resourceId = getResources().getIdentifier(custNotification, "drawable", getPackageName());
		notIcon.setImageResource(resourceId);

		gestureRadiusEdit.setText(
				Float.toString(mPrefs.getFloat("accMR", 3.5f))
				);
		gestureSampleRateEdit.setText(
				Long.toString(mPrefs.getLong("acMSr", 300L))
				);
		gestureResetTimeEdit.setText(
				Long.toString(mPrefs.getLong("acrmd", 1200L))
				);

		launchCheckTimeEdit.setText(
				Long.toString(mPrefs.getLong("lperiod", 1500L))
				);

		// custom tasks
		for(int i = 0; i < 3; i++)
		{
			customNotTaskEdits[i].setText(
					mPrefs.getString(getCustNotTaskKey(i), "")
					);
		}

		locCheckTimeEdit.setText(
				Long.toString(mPrefs.getLong("luped", 30L))
				);

		gpsCheckTimeEdit.setText(
				Long.toString(mPrefs.getLong("guped", 120L))
				);
		gpsCheckTimeoutEdit.setText(
				Long.toString(mPrefs.getLong("gupt", 90L))
				);

		wifiCheckTimeEdit.setText(
				Long.toString(mPrefs.getLong("wfpiod", 120L))
				);
		wifiCheckTimeoutEdit.setText(
				Long.toString(mPrefs.getLong("wip", 10L))
				);

		btCheckTimeEdit.setText(
				Long.toString(mPrefs.getLong("btpiod", 120L))
				);
		btCheckTimeoutEdit.setText(
				Long.toString(mPrefs.getLong("bttp", 15L))
				);
		
		offCheckTimeEdit.setText(
				Long.toString(mPrefs.getLong("lfdd", 600L))
				);
		offCheckTimeoutEdit.setText(
				Long.toString(mPrefs.getLong("sows", 60L))
				);

		oriSensitivitySpinner.setSelection(mPrefs.getInt("oss", 0));

		customPulldownSpinner.setSelection(mPrefs.getInt("sbl", 0));
		
		proxWhenOffSpinner.setSelection(mPrefs.getInt("proxWhenOff", 1));
		accelWhenOffSpinner.setSelection(mPrefs.getInt("accelWhenOff", 1));
		lightWhenOffSpinner.setSelection(mPrefs.getInt("lightWhenOff", 1));
		magnetWhenOffSpinner.setSelection(mPrefs.getInt("magnetWhenOff", 2));
		pressureWhenOffSpinner.setSelection(mPrefs.getInt("pressureWhenOff", 1));
		tempWhenOffSpinner.setSelection(mPrefs.getInt("tempWhenOff", 2));
		stepWhenOffSpinner.setSelection(mPrefs.getInt("stepsWhenOff", 2));
		humidityWhenOffSpinner.setSelection(mPrefs.getInt("humidityWhenOff", 2));

		// Without notification support the whole custom task row is hidden; otherwise its content
		// follows the stored "notactions" value.
		if(NotificationSupport.isSupported())
		{
			setMonitorNotActionsVisible(isMonitorNotActions(this));
		}
		else
		{
			findViewById(R.id.custom_not_task_layout).setVisibility(View.GONE);
		}

		if(!SensorSupport.isSupported())
			findViewById(R.id.ac_layout).setVisibility(View.GONE);
		
		if(!SigMotionSupport.isAvailable(this))
			findViewById(R.id.sm_layout).setVisibility(View.GONE);
	}

	/**
	 * Loads the iteration count, focus time, priority, task limit and algorithm that saveAndExit
	 * stores.
	 */
	public final void loadPrefsTab2()
	{
		iterationsEdit.setText(
				Integer.toString(mPrefs.getInt("kit", 1001))
				);
		focusTimeEdit.setText(
				Integer.toString(mPrefs.getInt("csnipD", 2))
				);

		widgetPrioritySeeker.setProgress(
				mPrefs.getInt("wtp", 7)
				);
		maxTasksSeeker.setProgress(
				mPrefs.getInt("mqt", 10)
				);
		// The name is mapped back to a position in the same array that saveAndExit indexes.
		algorithmSpinner.setSelection(
				Misc.indexOfString(
						mPrefs.getString("kcph", "PBEWithMD5And128BitAES-CBC-OpenSSL"),
						Strings.getArray(this, 82)
					)
				);
	}

	/**
	 * Both spinners store plain positions, so this restores them directly.
	 */
	public final void loadPrefsTab3()
	{
		updateCheckSpinner.setSelection(
				mPrefs.getInt("ups", 4)
				);
		changeTrackSpinner.setSelection(
				mPrefs.getInt("lph", 0)
				);
	}

	/**
	 * Null boxes, not bound from any page, are skipped and keep no value.
	 */
	public final void loadCheckBoxes() {
		for(int i = 0; i < checkBoxes.length; i++)
		{
			if(checkBoxes[i] != null)
			{
				boolean dv = checkBoxDefaults[i];
				checkBoxes[i].setChecked(
						mPrefs.getBoolean(checkBoxKeys[i], dv)
						);
			}
		}
	}

	/**
	 * The colour is resolved once from the theme and applied to each divider that exists.
	 */
	public final void applyDividerColor()
	{
		int col = getResources().getColor(Themes.getDividerColor(this));
		for(int id : coloredDividerIds)
		{
			View v = findViewById(id);
			if(v != null)
				v.setBackgroundColor(col);
		}
	}

	/**
	 * Used at load and when the monitor-not-actions box (index 21) is clicked.
	 */
	private void setMonitorNotActionsVisible(boolean b)
	{
		findViewById(R.id.monitor_not_actions_content).setVisibility(b ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Adds a new watcher on each call, so calling it twice doubles the watchers.
	 */
	public final void addTimeWatchers()
	{
		for(int id : timeEditIds)
		{
			EditText text = (EditText)findViewById(id);
			if(text != null)
				text.addTextChangedListener(new TimeEditWatcher(this));
		}
	}
	
	public static void doNothing() {}
	
	/**
	 * Tests the clicked view against each known widget in turn; a view matching none is looked up
	 * among the help buttons, and an unknown id does nothing.
	 */
	public void onClick(View v)
	{
		int id = v.getId();

		if(checkBoxes[21].equals(v))
		{
			setMonitorNotActionsVisible(((CheckBox)v).isChecked());
		}
		else if(checkBoxes[0].equals(v))
		{
			changeFlags |= 4;
			Hints.showNotice(this, 1, 189, 1);
		}
		else if(checkBoxes[17].equals(v)) // beginner mode
		{
			// Beginner mode is refused and unchecked while more than one project exists.
			if(checkBoxes[17].isChecked() && DataStore.get(this).getProjectCount() > 1)
			{
				Misc.toastInfo(this, 1944);
				checkBoxes[17].setChecked(false);
			}
			else
			{
				changeFlags |= 0x100;
				// The rows are shown when the box is unchecked and hidden when checked.
				boolean enabled = !checkBoxes[17].isChecked();
				for(final View toggledRow : toggledRows)
					toggledRow.setVisibility(enabled ? View.VISIBLE : View.GONE);
			}
		}
		else if(checkBoxes[3].equals(v)) // logging
		{
			changeFlags |= 4;
		}
		else if(checkBoxes[2].equals(v))
		{
			changeFlags |= 4;
			Hints.showNotice(this, 1, 844, 1);
		}
		else if(checkBoxes[4].equals(v)) // foreground
		{
			changeFlags |= 2;
		}
		else if(checkBoxes[14].equals(v)) // show enable
		{
			changeFlags |= 8;
		}
		else if(notIcon.equals(v))
		{
			IconChooser.create(new NotIconCallback(this)).show(this);
		}
		else if(gestureCalibrateButton.equals(v)) // gesture
		{
			// The screen is pinned before the start time is recorded, and a missing accelerometer
			// clears the manager so no run appears active.
			sensorManager = (SensorManager)SystemHelper.getService(this, Context.SENSOR_SERVICE, "Settings", "cal");
			if(sensorManager == null)
				Misc.toastError(this, 1269);
			else
			{
				Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				if(accelerometerSensor == null)
				{
					sensorManager = null;
					Misc.toastError(this, 756, Strings.get(this, 1632));
				}
				else if(sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_FASTEST))
				{
					// Pins the orientation so that moving the device during calibration does not
					// rotate the screen.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
					gestureStartTime = System.currentTimeMillis();
					gestureMax = 0f;
					Misc.toastInfo(this, 1201);
				}				
				else
					Misc.toastError(this, 756, Strings.get(this, 1632));
			}
			// Set even when calibration could not start.
			changeFlags |= 2;
		}
		else if(checkBoxes[8].equals(v)) // tips
		{
			Hints.show(this, 1616);
		}
		else if(langDownloadButton.equals(v))
		{
			// Hidden first so a second tap cannot start another download; shown again if starting
			// fails.
			langDownloadButton.setVisibility(View.GONE);
			int pos = langSpinner.getSelectedItemPosition();
			String lang = Strings.getArray(this, R.array.languages_short)[pos];
			// Any earlier receiver and dialog are released, and the new receiver is registered
			// before the download starts so its broadcast is not missed.
			cleanupReceiver();
			receiver = new LangDownloadReceiver(this);
			registerReceiver(receiver, TaskerIntent.makeFilter(Strings.get(this, 530)));
			if(HTMLView.startLangDownload(this, lang))
			{
				if(progressDialog == null)
					progressDialog = HTMLView.showProgress(this);
			}
			else
				langDownloadButton.setVisibility(View.VISIBLE);
		}
		else
		{
			// Returns -1 for ids that are not help buttons, which then do nothing.
			int helpButtonIndex = Misc.indexOfId(id, helpButtonIds);
			if(helpButtonIndex != -1)
				SystemHelper.showHelp(this, helpTargetIds[helpButtonIndex], helpTargetValues[helpButtonIndex]);
		}	
	}

	/**
	 * Builds the pager and tabs, then snapshots the preferences; on a help table length mismatch
	 * it finishes before any of that.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before anything else so every exit other than a successful save reports a cancel.
		setResult(RESULT_CANCELED);
		super.onCreate(savedInstanceState);
		if(helpButtonIds.length != helpTargetValues.length)
		{
			Logger.error("Settings", "bad internal data");
			finish();
		}
		else
		{
			pager = new ViewPager(this);
			int padLeft = getResources().getDimensionPixelSize(R.dimen.args_edit_padding_left);
			int padRight = getResources().getDimensionPixelSize(R.dimen.args_edit_padding_right);
			pager.setPadding(padLeft, 0, padRight, 0);
			// With four pages a limit of 3 keeps every page alive, so views from all tabs stay
			// findable for saveAndExit.
			pager.setOffscreenPageLimit(3);

			pager.setId(R.id.root_layout);
			setContentView(pager);

			pagerAdapter = new SettingsTabsAdapter(this, this, pager);

			ActionBar bar = ActionBarHelper.setup(this, false);
		    bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			// An explicit "tno" extra wins; otherwise the tab saved by onPause under "slTab" is
			// reopened.
			int startTab = getIntent().getIntExtra("tno", -1);
			
			if(startTab == -1)
				startTab = getSharedPreferences(PrefFiles.UI_STATE, MODE_PRIVATE).getInt("slTab", 0);

			for (int tabn = 0; tabn < tabLayoutIds.length; tabn++)
				pagerAdapter.addTab(
						bar.newTab().setText(Strings.get(this, tabTitleIds[tabn]))
						);
			pagerAdapter.notifyDataSetChanged();
			bar.setSelectedNavigationItem(startTab);
			
			setTitle(Strings.get(this, 1493));

			// Zeroed here so changes from an earlier session do not carry over.
			changeFlags = 0x00;

			mPrefs = Misc.getPrefs(this);
			savedPrefs = new Bundle();
			// The snapshot is taken before any edit, so cancel restores what was stored when the
			// screen opened.
			copyPrefsToBundle(mPrefs, savedPrefs);

			warned = 0 < mPrefs.getString("lcD", "").length();
		}
	}

	/**
	 * Item ids 0 to 3 are the cases handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		ActionBarHelper.addCancelItem(this, 3, menu);
		menu.add(0, 2, 0, Strings.get(this, 1930));
        
        menu.add(0, 0, 0, Strings.get(this, 557));
        menu.add(0, 1, 0, Strings.get(this, 742));
        
		return true;
	}

	/**
	 * Releases references after the platform teardown; the pager adapter is destroyed explicitly.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		pager = null;
		pagerAdapter.destroy();
		pagerAdapter = null;
		mPrefs = null;
		savedPrefs = null;
		receiver = null;
		progressDialog = null;
		gestureCalibrateButton = null;
	}

	/**
	 * Compares the new position with the stored index for each spinner and sets that spinner's
	 * change bit only on a difference.
	 */
	public void onItemSelected(AdapterView parentView, View childView, int position, long n)
	{
		int id = parentView.getId();
		
		if(id == R.id.custom_pulldown_spinner)
		{
			if(position != customPulldownIndex)
			{
				changeFlags |= 2;
				showIconWarning();
			}
		}
		else if(id == R.id.change_track_spinner)
		{
			if(position != changeTrackIndex)
			{
				changeFlags |= 0x40;

				// With changeTrackIndex 2, choosing 0 shows notice 235 and choosing 1 shows notice
				// 363.
				if(position < changeTrackIndex && position != 1)
					Hints.showNotice(this, 1, 235, 1);
				else if(position != changeTrackIndex)
					Hints.showNotice(this, 1, 363, 1);
			}
		}
		else if(id == R.id.drag_mode_spinner)
		{
			if(position != dragModeIndex)
			{
				changeFlags |= 0x200;
			}
		}
		else if(id == R.id.theme_spinner)
		{
			if(position != themeIndex)
			{
				changeFlags |= 0x80;
				Hints.show(this, 545);
			}
		}
		else if(id == R.id.orientation_spinner)
		{
			if(position != orientationIndex)
				changeFlags |= 0x20;
		}
		else if(id == R.id.lang_spinner)
		{
			// Reads the spinner rather than position, which here is the same value.
			if(langSpinner.getSelectedItemPosition() != langIndex)
			{
				changeFlags |= 0x10;

				String lang = HTMLView.getLangCode(getResources(), langSpinner.getSelectedItemPosition());
				if(!Languages.hasUserGuide(lang))
				{
					Misc.toastWarningText(this, "Warning: no userguide for this language yet");
				}
				else
					Hints.show(this, 725);
			}
			// Runs on every language selection, changed or not, so the button matches the chosen
			// language.
			updateDownloadButton();
		}
	}

	/**
	 * Back saves first; the key is passed on only when saveAndExit has finished the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{	
			if(!saveAndExit())
				return true; // don't exit
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onNothingSelected(AdapterView view) { }

	/**
	 * Reset, cancel and home each handle their own saving; unknown items return false so other
	 * handlers may take them.
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case 1:
            HTMLView.showGuide(this, "index.html");
			return true;

        case 0:
            HTMLView.showPage(this, "gestures.html", -1, HtmlMode.Inform);
            return true;

		case 2:
			// Clears the stored preferences at once, then reloads every page so each widget shows
			// its default.
			mPrefs.edit().clear().commit();
			loadPrefsTab1();
			loadTimeEdits();
			loadPrefsTab2();
			loadPrefsTab3();
			loadCheckBoxes();
			// 1023 sets all ten change bits, since any setting may have changed.
			changeFlags = 1023;
			return true;

		case android.R.id.home:
            // Home saves like back, but its result is ignored; a failed save just leaves the
            // screen open.
            saveAndExit();
            return true;

		case 3: // back without saving
			// Restoring clears first, so keys added since onCreate disappear and each snapshot
			// entry is rewritten with its own type.
			if(savedPrefs != null)
			{
				Editor e = mPrefs.edit();
						
				e.clear();
				
				for(String key : savedPrefs.keySet())
				{
					Object v = savedPrefs.get(key);
					if (v instanceof Boolean)
						e.putBoolean(key, ((Boolean) v).booleanValue());
					else if (v instanceof Float)
						e.putFloat(key, ((Float) v).floatValue());
					else if (v instanceof Integer)
						e.putInt(key, ((Integer) v).intValue());
					else if (v instanceof Long)
						e.putLong(key, ((Long) v).longValue());
					else if (v instanceof String)
						e.putString(key, ((String) v));
					else
						Logger.error("Settings",  "unhandled type set:string");					
				}
				e.commit();
			}

			finish();
			return true;

		default:
			return false;
		}
	}

	/**
	 * Remembers the tab for the next open and releases the sensor listener and download receiver
	 * before pausing.
	 */
	protected void onPause()
	{
		SharedPreferences settings = getSharedPreferences(PrefFiles.UI_STATE, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putInt("slTab",  getActionBar().getSelectedNavigationIndex());
	    editor.commit();
	    
		stopSensorListening();
		cleanupReceiver();

	    super.onPause();
	}

	/**
	 * Any seek bar other than the first three is treated as the text size bar. Only that bar sets
	 * change bit 1, when the user moves it, and it shows its position plus 8.
	 */
	public void onProgressChanged(SeekBar seeker, int progress, boolean fromUser)
	{
		if(seeker.equals(widgetPrioritySeeker))
		{
			widgetPriorityValue.setText(Integer.toString(widgetPrioritySeeker.getProgress()));
		}
		else if(seeker.equals(maxTasksSeeker))
		{
			maxTasksValue.setText(Integer.toString(maxTasksSeeker.getProgress()));
		}
		else if(seeker.equals(autoCollapseSeeker))
		{
			autoCollapseValue.setText(Integer.toString(autoCollapseSeeker.getProgress()));
		}
		else
		{
			profileTextSizeValue.setText(Integer.toString(profileTextSizeSeeker.getProgress() + 8));
			if(fromUser)
				changeFlags |= 1;
		}
	}

	/**
	 * Adds nothing beyond the default saved state.
	 */
	@Override
    public void onSaveInstanceState(Bundle outState)
	{
        super.onSaveInstanceState(outState);
    }

	public void onStartTrackingTouch(SeekBar arg0) { }

	public void onStopTrackingTouch(SeekBar arg0) { }
}
