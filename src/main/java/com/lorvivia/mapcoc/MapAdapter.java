/*
 * Binds downloadable base maps to list rows, each showing a remote thumbnail loaded with Picasso,
 * the map number, and its view and download counts. The download button hands the map and its row
 * position to MainActivity.viewData, so the adapter must be built with that activity.
 */
package com.lorvivia.mapcoc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MapAdapter extends ArrayAdapter<BaseMap> {
    public final Activity context;
    private final ArrayList<BaseMap> values;

    public MapAdapter(Activity context, ArrayList<BaseMap> values) {
        super(context, R.layout.map_list_item, values);
        this.context = context;
        this.values = values;
    }

    /**
     * Follows the same ViewHolder recycling as the menu adapter; i is final so the click listener
     * can capture the position of this bind.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        ViewHolder holder;
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.map_list_item, null);
            // configure view holder
            holder = new ViewHolder();
            holder.image = (ImageView) rowView.findViewById(R.id.image);
            holder.info = (TextView) rowView.findViewById(R.id.info);
            holder.details = (TextView) rowView.findViewById(R.id.details);
            holder.download = (Button) rowView.findViewById(R.id.download);
            rowView.setTag(holder);
        }
        holder = (ViewHolder) rowView.getTag();
        // The thumbnail path is built from three BaseMap fields under a fixed base path: for hall
        // 9, type "war" and image "a.jpg" it ends in hall9/war/a.jpg. Picasso shows the
        // placeholder while loading and also when loading fails.
        String thumbnail_url = "http://maps.example/img/uploads/layouts/thumbs/" + "hall" + values.get(i).getHall() + "/" + values.get(i).getType() + "/" + values.get(i).getImage();
        Picasso.get()
                .load(thumbnail_url)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(holder.image);

        String list_item_content = values.get(i).getId();
        holder.info.setText("Map #" + list_item_content);

        // For example, 120 views and 7 downloads produce "Views: 120, Downloads: 7".
        String details_items_content = "Views: " + values.get(i).getView() +
                ", Downloads: " + values.get(i).getDownload();
        holder.details.setText(details_items_content);

        final BaseMap content = values.get(i);
        holder.download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).viewData(content, i);
            }
        });
        return rowView;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public BaseMap getItem(int position) {
        return values.get(position);
    }

    /**
     * Parses the map id to serve as the row id, so "1024" gives 1024; an id that is not a number
     * throws NumberFormatException.
     */
    @Override
    public long getItemId(int position) {
        return Integer.parseInt(values.get(position).getId());
    }

    static class ViewHolder {
        public ImageView image;
        public TextView info, details;
        public Button download;
    }
}
