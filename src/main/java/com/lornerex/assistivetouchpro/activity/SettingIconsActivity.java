/*
 * Edits the touch dot's size and opacity with two seek bars. The stored values are read first and
 * shown as seek bar progress with fixed offsets. saveSettings writes back only the values that
 * changed and, if any did, asks MainAppService to refresh the icon.
 */
package com.lornerex.assistivetouchpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.service.MainAppService;

import app.ads.NativeAdLoader;

import app.overlay.AssistiveSettings;

public class SettingIconsActivity extends BaseActivity
{
	private SeekBar sizeSeekBar, opacitySeekBar;
	AssistiveSettings settings;
	/**
	 * Working copies, compared with the stored settings in saveSettings.
	 */
	int size, opacity;
	
	private void loadSettings()
	{
		settings = AssistiveSettings.getInstance(SettingIconsActivity.this);
		size = settings.getTouchDotSize();
		opacity = settings.getTouchDotTransparency();
	}
	
	private void initViews()
	{
		NativeAdLoader.loadNativeAd(this, null, "YOUR_AD_UNIT_ID");
		sizeSeekBar = findViewById(R.id.trackDotSize);
		opacitySeekBar = findViewById(R.id.trackDotOffsetY);
		
		// Progress counts up from a minimum: a stored size of 60 shows as progress 25 and an
		// opacity of 40 as progress 15, so progress 0 stands for size 35 or opacity 25.
		sizeSeekBar.setProgress(size-35);
		opacitySeekBar.setProgress(opacity-25);
		
		sizeSeekBar.setOnSeekBarChangeListener(new IconSizeSeekListener(SettingIconsActivity.this));
		opacitySeekBar.setOnSeekBarChangeListener(new IconOpacitySeekListener(SettingIconsActivity.this));
	}
	
	/* Save all settings if changed */
	final void saveSettings()
	{
		boolean change = false;
		
		// Only values that differ are written, and the service is started once even if both
		// changed.
		if (size != settings.getTouchDotSize())
		{
			settings.setTouchDotSize(size);
			change = true;
		}
		
		if (opacity != settings.getTouchDotTransparency())
		{
			settings.setTouchDotTransparency(opacity);
			change = true;
		}
		
		if (change)
		startService(new Intent(SettingIconsActivity.this, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_refreshicon_action"));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must run before initViews, which reads size and opacity.
		loadSettings();
		
		setContentView(R.layout.activity_settings_icon);
		Toolbar toolbar = findViewById( R.id.toolBar );
		setSupportActionBar( toolbar );
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		
		initViews();
	}
}
