/*
 * Hosts two pages, a main panel fragment and a settings panel fragment, in a ViewPager under a
 * toolbar with an up button. Two tab icons above the pager are filled by selectTab, first for page
 * 0 in onCreate; the pager's page changes are passed to PanelPageChangeListener.
 */
package com.lornerex.assistivetouchpro.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lornerex.assistivetouchpro.R;

import app.panel.MainPanelFragment;
import app.panel.SettingsPanelFragment;

public class SettingPanelActivity extends BaseActivity
{
	/* Tabs */
	private ImageView tabOneIcon, tabTwoIcon;

	/**
	 * Both icons are tinted grey, so the tabs differ only in which icon sits in which slot:
	 * position 0 puts the main icon first, position 1 puts the settings icon first, and any other
	 * value leaves both slots unchanged.
	 */
	final void selectTab(int position)
	{
		Drawable mainIcon = ContextCompat.getDrawable(this, R.drawable.ic_panel_main);
		Drawable settingIcon = ContextCompat.getDrawable(this, R.drawable.ic_panel_setting);
		mainIcon.setColorFilter(getResources().getColor(R.color.grey_color), PorterDuff.Mode.SRC_ATOP);
		settingIcon.setColorFilter(getResources().getColor(R.color.grey_color), PorterDuff.Mode.SRC_ATOP);

		if (position == 0)
		{
			tabOneIcon.setImageDrawable(mainIcon);
			tabTwoIcon.setImageDrawable(settingIcon);
		}
		else if (position == 1)
		{
			tabOneIcon.setImageDrawable(settingIcon);
			tabTwoIcon.setImageDrawable(mainIcon);
		}
	}

	public class SettingPagerAdapter extends FragmentPagerAdapter
	{
		/**
		 * One title per page, the same count as pageCount.
		 */
		private String[] titles = {"<1/2 Main>", "<2/2 Setting>"};
		/**
		 * Must match the cases handled in getItem, which returns null for any other position.
		 */
		final int pageCount = 2;

		public SettingPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Each call builds a new fragment; FragmentPagerAdapter keeps the fragment it gets for
			// a position and reuses it after that.
			switch (position)
			{
				case 0:
					return new MainPanelFragment();
				case 1:
					return new SettingsPanelFragment();
				default:
					return null;
			}
		}

		@Override
		public int getCount()
		{
			return pageCount;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_panel_customize);
		Toolbar toolbar = findViewById( R.id.toolBar );
		setSupportActionBar( toolbar );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		
/* Initialize views */
		tabOneIcon = findViewById(R.id.tabOneIcon);
		// Both icons must be looked up before selectTab runs, because it writes into both.
		tabTwoIcon = findViewById(R.id.tabTwoIcon);

/* Initialize tabs */
		selectTab(0);

		/* View Pager */
		ViewPager customizePager = findViewById(R.id.pager);
		// The pages are hosted by the support fragment manager that the base activity provides.
		SettingPagerAdapter customizePagerAdapter = new SettingPagerAdapter(getSupportFragmentManager());
		customizePager.setAdapter(customizePagerAdapter);
		customizePager.addOnPageChangeListener(new PanelPageChangeListener(this));
	}
}
