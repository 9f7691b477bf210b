package com.lornerex.assistivetouchpro.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ba_2;
import androidx.fragment.app.ja_2;
import androidx.fragment.app.z_2;
import androidx.viewpager.widget.ViewPager;

import com.lornerex.assistivetouchpro.R;

import panel.MainPanelFragment;
import panel.SettingsPanelFragment;

import support.ContextHelper;

/**
 * Two-page panel customizer; the tab icons swap with the page shown.
 */
public class SettingPanelActivity extends BaseActivity
{
	/* Tabs */
	private ImageView tabOneIcon, tabTwoIcon;

	/**
	 * Both icons are tinted grey each call; which one goes in the first slot depends on the page.
	 */
	final void selectTab(int position)
	{
		Drawable mainIcon = ContextHelper.getDrawable(this, R.drawable.ic_panel_main);
		Drawable settingIcon = ContextHelper.getDrawable(this, R.drawable.ic_panel_setting);
		mainIcon.setColorFilter(getResources().getColor(R.color.grey_color), PorterDuff.Mode.SRC_ATOP);
		settingIcon.setColorFilter(getResources().getColor(R.color.grey_color), PorterDuff.Mode.SRC_ATOP);

		// Any position other than 0 or 1 leaves the icons unchanged.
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

	public class SettingPagerAdapter extends ja_2
	{
		/**
		 * Titles follow the page order 0 then 1.
		 */
		private String[] titles = {"<1/2 Main>", "<2/2 Setting>"};
		/**
		 * Must match the cases handled in b, which returns null for any other position.
		 */
		final int pageCount = 2;

		public SettingPagerAdapter(ba_2 fragmentManager)
		{
			super(fragmentManager);
		}

		@Override
		public z_2 b(int position)
		{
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
		public int a()
		{
			return pageCount;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_panel_customize);
		Toolbar toolbar = (Toolbar) findViewById( R.id.toolBar );
		a( toolbar );
		o().d( true );
		
/* Initialize views */
		tabOneIcon = (ImageView) findViewById(R.id.tabOneIcon);
		tabTwoIcon = (ImageView) findViewById(R.id.tabTwoIcon);

/* Initialize tabs */
		selectTab(0);

		/* View Pager */
		ViewPager customizePager = (ViewPager) findViewById(R.id.pager);
		SettingPagerAdapter customizePagerAdapter = new SettingPagerAdapter(j());
		customizePager.setAdapter(customizePagerAdapter);
		customizePager.a(new PanelPageChangeListener(this));
	}
}
