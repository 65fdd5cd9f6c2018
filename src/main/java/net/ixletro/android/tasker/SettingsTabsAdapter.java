/*
 * Keeps a ViewPager and the action bar's tabs in step: selecting a tab moves the pager, and
 * swiping the pager selects the tab. Each page is inflated from Settings.tabLayouts at its
 * position and wired into Settings, which owns all the bound views and stored indexes. destroy
 * drops the links to the screen once the screen is done with the adapter.
 */
package net.ixletro.android.tasker;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Pages of the Settings screen, one a tab; tabs and pages follow each other. A page is bound to
 * Settings and loaded from the preferences when the pager builds it.
 */
public class SettingsTabsAdapter extends PagerAdapter
implements
	ActionBar.TabListener,
	ViewPager.OnPageChangeListener
{
	private Activity activity;
	private Settings settings;
	private ViewPager pager;
	private final ArrayList<ActionBar.Tab> tabs = new ArrayList<ActionBar.Tab>();

	public SettingsTabsAdapter(Activity activity, Settings settings, ViewPager pager)
	{
		this.activity = activity;
		this.settings = settings;
		this.pager = pager;
		pager.setAdapter(this);
		pager.setOnPageChangeListener(this);
	}

	public void addTab(ActionBar.Tab tab)
	{
		// The action bar accepts a tab only after its listener is set.
		tab.setTabListener(this);
		tabs.add(tab);
		// The count grows before addTab because adding the first tab selects it, which moves the
		// pager to that position.
		notifyDataSetChanged();
		activity.getActionBar().addTab(tab);
	}

	public void destroy()
	{
		pager.setOnPageChangeListener(null);
		tabs.clear();
		activity = null;
		settings = null;
		pager = null;
	}

	@Override
	public int getCount()
	{
		return tabs.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// This runs each time the pager builds a page, and can run again for a position the pager
		// dropped earlier, reloading that page from the preferences.
		Settings s = settings;
		ScrollView scroll = (ScrollView) s.getLayoutInflater().inflate(Settings.tabLayouts[position], container, false);
		container.addView(scroll);

		s.setLabels(scroll);
		s.bindHelpButtons(scroll);
		s.bindCheckBoxes(scroll);
		s.collectToggledRows(scroll);
		switch(position)
		{
		case 0:
			s.bindUiViews(scroll);
			s.loadPrefsTab1();
			// The positions are read after loading and before the listeners are attached, so they
			// record the stored values.
			s.orientationIndex = s.orientationSpinner.getSelectedItemPosition();
			s.langIndex = s.langSpinner.getSelectedItemPosition();
			s.dragModeIndex = s.dragModeSpinner.getSelectedItemPosition();
			s.themeIndex = s.themeSpinner.getSelectedItemPosition();
			s.orientationSpinner.setOnItemSelectedListener(s);
			s.langSpinner.setOnItemSelectedListener(s);
			s.dragModeSpinner.setOnItemSelectedListener(s);
			s.themeSpinner.setOnItemSelectedListener(s);
			break;
		case 1:
			s.bindViews();
			s.loadTimeEdits();
			s.addTimeWatchers();
			s.customPulldownIndex = s.customPulldownSpinner.getSelectedItemPosition();
			s.customPulldownSpinner.setOnItemSelectedListener(s);
			break;
		case 2:
			s.bindWidgetViews();
			s.loadPrefsTab2();
			break;
		// Position 3, and any later page, is the update tab.
		default:
			s.bindUpdateViews();
			s.loadPrefsTab3();
			s.changeTrackIndex = s.changeTrackSpinner.getSelectedItemPosition();
			s.changeTrackSpinner.setOnItemSelectedListener(s);
		}
		// These run after the switch, so the page-specific views are bound and loaded first.
		s.loadCheckBoxes();
		s.applyDividerColor();
		return scroll;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself as its key.
		return view == object;
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		pager.setCurrentItem(tab.getPosition());
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) { }

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) { }

	public void onPageSelected(int position)
	{
		// Selecting the tab that is already current only reaches onTabReselected, which does
		// nothing, so the tab and page updates do not loop.
		activity.getActionBar().setSelectedNavigationItem(position);
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) { }

	public void onPageScrollStateChanged(int state) { }
}
