package com.lorvivia.mapcoc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

/**
 * Adapter class to fill guide list data in list view
 * @see android.widget.ArrayAdapter
 * @see android.widget.ListView
 * @see GuideActivity
 * @see Guide
 */
public class GuideAdapter extends ArrayAdapter<Guide> {

	/**
	 * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	static class ViewHolder {
		public TextView text;
		public ImageView image;
		public Button view;
	}

	public final Activity context;
	private final ArrayList<Guide> values;

	public GuideAdapter(Activity context, ArrayList<Guide> values) {
		super(context, R.layout.guide_list_item, values);
		this.context = context;
		this.values = values;
	}

	/**
	 * Method to get view in adapter
	 * @see android.widget.ArrayAdapter
	 * @see android.widget.ListView
	 * @see android.view.View
	 * @see ViewHolder
	 * @param position Position of list item
	 * @param convertView view in list item
	 * @param parent view parent of view in list item
	 * @return View
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = convertView;

		// A row is inflated only when no recycled view is passed in. Otherwise its tagged holder
		// is reused.
		if (convertView == null) {

			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.guide_list_item, null);

			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = rowView.findViewById(R.id.text);
			viewHolder.image = rowView.findViewById(R.id.image);
			viewHolder.view = rowView.findViewById(R.id.view);
			rowView.setTag(viewHolder);

		}

		// fill data
		ViewHolder holder = (ViewHolder) rowView.getTag();

		holder.text.setText(values.get(position).getTitle());
		AQuery aQuery = new AQuery(context);

		// Skips the memory cache but uses the file cache. The 0.75f ratio sizes the image height
		// to three quarters of its width.
		aQuery.recycle(rowView).id(holder.image).image("http://coc.guides.example/img/uploads/guides/" + values.get(position).getImage(), false, true, 0, 0, null, 0, 0.75f);

		final Guide guide = values.get(position);

		// The listener is replaced on every bind so a recycled row opens its current guide.
		holder.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Requires the adapter's context to be a GuideActivity. Any other activity throws
				// ClassCastException on click.
				GuideActivity activity = (GuideActivity) context;
				activity.viewData(guide, position);

			}
		});

		return rowView;

	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Guide getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list is replaced.
		return position;
	}

}
