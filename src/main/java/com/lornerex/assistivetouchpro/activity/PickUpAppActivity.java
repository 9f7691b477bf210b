/*
 * Lets the user pick an installed app from a fullscreen grid of launcher activities. onCreate
 * reads the "position" extra, sets the layout, then builds the adapter, which queries the package
 * manager immediately, and the grid, whose clicks go to PickAppItemListener. A progress bar shows
 * until the first icon task reports progress. Each time the screen pauses, it asks MainAppService
 * to reload its panel.
 */
package com.lornerex.assistivetouchpro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.service.MainAppService;

import java.util.List;

import app.overlay.SystemUtils;

public class PickUpAppActivity extends BaseActivity
{
	AppAdapter adapter;
	Context context;
	private PackageManager packageManager;
	private GridView gridView;
	private ProgressBar progressBar;
	
	/**
	 * Read from the "position" intent extra; -1 means the extra was absent.
	 */
	int position;
	
	private void initAdapter()
	{
		// Must be set before any AppIconTask runs, because the tasks read this field to load icons
		// and labels.
		packageManager = getPackageManager();
		
		adapter = new AppAdapter(context);
	}
	
	private void initViews()
	{
		progressBar = findViewById(R.id.progressBar);
		gridView = findViewById(R.id.app_grid_view);
		
		// Stays visible until the first AppIconTask publishes progress; if there are no launcher
		// activities, no task runs and the bar stays visible.
		progressBar.setVisibility(View.VISIBLE);
		
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PickAppItemListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		context = this;
		
		position = getIntent().getIntExtra("position", -1);
		
		if (position == -1)
		finish();
		
		setContentView(R.layout.view_grid_fs);
		
		initAdapter();
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Sent on every pause, whether the screen is finishing or only going to the background.
		startService(new Intent(this, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_reloadpanel_action"));
	}


	
	class AppAdapter extends BaseAdapter
	{
		private List<ResolveInfo> apps = null;
		private LayoutInflater inflater;
		
		public AppAdapter(Context context)
		{
			// Loaded once, synchronously, on the main thread during onCreate; the list is not
			// rebuilt if apps change afterwards.
			apps = SystemUtils.getLauncherActivities(getPackageManager());
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount()
		{
			return apps.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ResolveInfo activity = getItem(position);
			
			View view = convertView;
			
			ViewHolder holder = null;
			
			if (convertView != null && convertView.getTag() != null)
				holder = (ViewHolder)convertView.getTag();
			else
			{
				holder =  new ViewHolder();
				
				view = inflater.inflate(R.layout.item_app_find, null, false);
				
				holder.iconView = view.findViewById(R.id.imgAppIcon);
				holder.labelView = view.findViewById(R.id.txtAppName);
				
			}
			// Each bind starts a task that loads the icon in the background and sets the label
			// afterwards.
			new AppIconTask(holder.iconView, holder.labelView, activity).execute("");
			
			return view;
		}

		@Override
		public ResolveInfo getItem(int location)
		{
			return apps.get(location);
		}

		@Override
		public long getItemId(int id)
		{
			return id;
		}
	}
	
	class AppIconTask extends AsyncTask<Object, Drawable, Drawable>
	{
		private ImageView imageView;
		private TextView labelView;
		private Drawable icon;
		private ResolveInfo info;
		
		
		public AppIconTask(ImageView imageView, TextView labelView, ResolveInfo info)
		{
			this.imageView = imageView;
			this.labelView = labelView;
			this.info = info;
		}

		@Override
		protected void onProgressUpdate(Drawable... values)
		{
			super.onProgressUpdate(values);
			
			// Runs once per task, but only the first call changes anything visible.
			progressBar.setVisibility(View.GONE);
		}

		@Override
		protected Drawable doInBackground(Object... params)
		{
			icon = null;
			// loadIcon goes through the package manager and may decode images, which is why it
			// runs here and not in getView.
			icon = info.loadIcon(packageManager);
			publishProgress(icon);
			return icon;
		}

		@Override
		protected void onPostExecute(Drawable result)
		{
			// A null icon hides the image view and leaves the label unset.
			if (icon == null)
			imageView.setVisibility(View.GONE);
			else
			{
				imageView.setImageDrawable(result);
				labelView.setText(info.loadLabel(packageManager)); 
			}
		}
	}
	
	private class ViewHolder
	{
		ImageView iconView;
		TextView labelView;
	}
}
