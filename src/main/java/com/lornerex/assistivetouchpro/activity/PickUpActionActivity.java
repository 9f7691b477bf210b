/*
 * Shows a portrait grid of shortcut actions for the user to pick one. onCreate builds the fixed
 * list of ShortcutItem entries and its adapter, sets the layout, sets the window height to 500 dp
 * and then wires the grid, whose clicks go to PickActionItemListener. Each grid cell loads its
 * action's icon and title on a background AsyncTask and shows them with a blue tint. Pressing back
 * ends the screen with RESULT_CANCELED.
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.assistivetouchpro.R;

import java.util.ArrayList;
import java.util.List;

import app.gesture.ShortcutItem;
import app.overlay.AssistiveSettings;
import app.overlay.SystemUtils;

public class PickUpActionActivity extends Activity
{
	private ActionAdapter adapter;
	private GridView gridView;
	
	/**
	 * The adapter holds this same list object, so the order of entries here is the order of the
	 * grid cells; it is filled once, in loadActions.
	 */
	List<ShortcutItem> actions;
	
	/**
	 * The adapter must already exist, so loadActions has to run first; the content view must also
	 * be set, or the grid lookup finds nothing.
	 */
	private void initGrid()
	{
		gridView = findViewById(R.id.grid_view);
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new PickActionItemListener(this));
	}

	@Override
	public void onBackPressed()
	{
		// Tells the activity that started this one for a result that nothing was picked.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Only builds the list and the adapter, so it can run before setContentView; it must run
		// before initGrid, which hands the adapter to the grid.
		loadActions();
		
		
		setContentView(R.layout.view_grid);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Converts 500 dp to pixels for the current screen density, so the window has the same
		// physical height on every screen.
		params.height = SystemUtils.dpToPx(500, getApplicationContext());
		getWindow().setAttributes(params);
		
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
		
		// Each id is passed to ShortcutItem.create as a string; the order of these calls, not
		// numeric order, is the order shown in the grid.
		actions.add(createAction(0));
		actions.add(createAction(17));
		actions.add(createAction(18));
		actions.add(createAction(1));
		actions.add(createAction(2));
		actions.add(createAction(16));
		actions.add(createAction(3));
		actions.add(createAction(6));
		actions.add(createAction(4));
		actions.add(createAction(7));
		actions.add(createAction(5));
		actions.add(createAction(9));
		actions.add(createAction(8));
		actions.add(createAction(10));
		actions.add(createAction(12));
		actions.add(createAction(13));
		actions.add(createAction(11));
		actions.add(createAction(20));
		actions.add(createAction(15));
		actions.add(createAction(23));
		
		// Id 21 is offered on Lollipop and newer, and below that only when root is enabled in the
		// settings; id 22 below needs Lollipop and has no root fallback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || 
		AssistiveSettings.getInstance(getApplicationContext()).isRootEnabled())
			actions.add(createAction(21));
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			actions.add(createAction(22));
		
		adapter = new ActionAdapter(this, actions);
	}
	
	private ShortcutItem createAction(int id)
	{
		// Every entry uses the same second argument, 2, so only the id string tells the actions
		// apart.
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
			
			// A recycled view that carries a ViewHolder tag reuses its child lookups; otherwise a
			// new cell is inflated and its holder stored as the tag for later reuse.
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
			
			// A new task starts on every bind, recycled cells included, and until it finishes the
			// cell keeps whatever icon and title it showed before.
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
			// Uses the position itself as the item id.
			return id;
		}
	}
	
	/**
	 * Fetches a ShortcutItem's icon on a worker thread, then sets the icon and the title on the
	 * main thread.
	 */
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
			// When getIcon returns null, neither the icon nor the title is set, so the cell stays
			// as it was.
			if (icon != null)
			{
				// SRC_ATOP paints the blue color only over the icon's opaque pixels, so the icon
				// keeps its shape.
				result.setColorFilter(getResources().getColor(R.color.blue_color), PorterDuff.Mode.SRC_ATOP);
				imageView.setImageDrawable(result);
				labelView.setText(action.getTitle()); 
			}
		}

		@Override
		protected Drawable doInBackground(Object... params)
		{
			icon = null;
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
