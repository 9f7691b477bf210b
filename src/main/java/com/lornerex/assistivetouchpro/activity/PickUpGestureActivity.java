/*
 * Shows a portrait grid of shortcut actions to choose from. onCreate sets the layout, builds a
 * fixed list of ShortcutItem entries and its adapter, then binds the grid, whose clicks go to
 * PickGestureItemListener. Each cell loads its icon and title on an AsyncTask and tints the icon
 * blue. Back returns RESULT_CANCELED.
 */
package com.lornerex.assistivetouchpro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.assistivetouchpro.R;

import java.util.ArrayList;
import java.util.List;

import app.gesture.ShortcutItem;
import app.overlay.AssistiveSettings;

public class PickUpGestureActivity extends Activity
{
	private ActionAdapter adapter;
	private GridView gridView;
	
	/**
	 * The adapter shares this list by reference, so its order is the order of the grid cells.
	 */
	List<ShortcutItem> actions;
	
	/**
	 * loadActions must have run first, or the grid is given a null adapter.
	 */
	private void initGrid()
	{
		gridView = findViewById(R.id.grid_view);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new PickGestureItemListener(this));
	}

	@Override
	public void onBackPressed()
	{
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		

		setContentView(R.layout.view_grid);
		
		// Needs only a Context, so it can run after the layout is set, but it must come before
		// initGrid.
		loadActions();
		initGrid();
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
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	private void loadActions()
	{
		actions = new ArrayList<>();
		
		// The order of these calls sets the grid order; each id is passed to ShortcutItem.create
		// as a string.
		actions.add(createAction(0));
		actions.add(createAction(25));
		actions.add(createAction(26));
		actions.add(createAction(1));
		actions.add(createAction(3));
		actions.add(createAction(2));
		actions.add(createAction(16));
		actions.add(createAction(6));
		actions.add(createAction(10));
		actions.add(createAction(24));
		
		// Id 21 appears on Lollipop and newer, and below that only with root enabled; id 22
		// requires Lollipop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || 
		AssistiveSettings.getInstance(getApplicationContext()).isRootEnabled())
			actions.add(createAction(21));
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			actions.add(createAction(22));
		
		adapter = new ActionAdapter(this, actions);
	}
	
	private ShortcutItem createAction(int id)
	{
		return ShortcutItem.create(this, 2, String.valueOf(id));
	}
	
	private class ActionAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<ShortcutItem> actions;
		
		public ActionAdapter(Context context, List<ShortcutItem> actions)
		{
			inflater = LayoutInflater.from(context);
			this.actions = actions;
		}
		
		@Override
		public int getCount()
		{
			return actions.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			
			ViewHolder holder = null;
			
			// Reuses the cached ViewHolder of a tagged recycled view; otherwise inflates a new
			// cell and tags it with a new holder.
			if (convertView != null && convertView.getTag() != null)
				holder = (ViewHolder)convertView.getTag();
			else
			{
				view = inflater.inflate(R.layout.element_icon_label, null, false);
				
				holder =  new ViewHolder();
				
				holder.iconView = view.findViewById(R.id.icon);
				holder.labelView = view.findViewById(R.id.text);
				holder.labelView.setSelected(true);
				
				view.setTag(holder);
				
			}
			final ShortcutItem action = getItem(position);
			
			// Started on every bind, so scrolling back to a cell loads its icon again.
			new IconLoadTask(holder.iconView, holder.labelView, action).execute("");
			
			return view;
		}

		@Override
		public ShortcutItem getItem(int location)
		{
			return actions.get(location);
		}

		@Override
		public long getItemId(int id)
		{
			return id;
		}
	}
	
	class IconLoadTask extends AsyncTask<Object, Drawable, Drawable>
	{
		private ImageView imageView;
		private TextView labelView;
		private Drawable icon;
		private ShortcutItem action;
		
		
		public IconLoadTask(ImageView imageView, TextView labelView, ShortcutItem action)
		{
			this.imageView = imageView;
			this.labelView = labelView;
			this.action = action;
		}

		@Override
		protected void onPostExecute(Drawable result)
		{
			// On a null icon, neither the image nor the title is touched.
			if (icon != null)
			{
				result.setColorFilter(getResources().getColor(R.color.blue_color), PorterDuff.Mode.SRC_ATOP);
				imageView.setImageDrawable(result);
				labelView.setText(action.getTitle()); 
			}
		}

		@Override
		protected Drawable doInBackground(Object... params)
		{
			icon = null;
			// Runs on the worker thread; onPostExecute reads the icon field on the main thread,
			// and AsyncTask runs it only after this method returns.
			icon = action.getIcon();
			return icon;
		}
	}
	
	private class ViewHolder
	{
		ImageView iconView;
		TextView labelView;
	}
}
