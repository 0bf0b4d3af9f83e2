/*
 * Adapts the list of GemsGuide items to ListView rows, each showing the title and a button that
 * sends the item back to the hosting GemsGuideActivity. Rows are recycled through a ViewHolder
 * stored in the view tag, so view lookups happen only when a row is first inflated.
 */
package com.lorvivia.mapcoc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class GemsGuideAdapter extends ArrayAdapter<GemsGuide> {

	/**
	 * Must be a GemsGuideActivity: the button handler casts it to call viewData.
	 */
	public final Activity context;
	private final ArrayList<GemsGuide> values;

	public GemsGuideAdapter(Activity context, ArrayList<GemsGuide> values) {
		super(context, R.layout.gems_guide_list_item, values);

		this.context = context;
		this.values = values;
	}

	static class ViewHolder {
		public TextView text;
		public Button get;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {

		// A null rowView means no recycled row is available; recycled rows already carry their
		// ViewHolder tag.
		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.gems_guide_list_item, null);

			ViewHolder vh = new ViewHolder();
			vh.text = (TextView) rowView.findViewById(R.id.text);
			vh.get = (Button) rowView.findViewById(R.id.get);

			rowView.setTag(vh);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();

		holder.text.setText(values.get(position).getTitle());
		final GemsGuide gemsGuide = values.get(position);
		// The listener is reset on every bind, so a recycled row reports the item now at this
		// position.
		holder.get.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				((GemsGuideActivity) context).viewData(gemsGuide, position);
			}
		});

		return rowView;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the item id.
		return position;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public GemsGuide getItem(int position) {
		return values.get(position);
	}
}
