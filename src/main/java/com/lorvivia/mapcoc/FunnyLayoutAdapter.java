/*
 * Binds a list of FunnyLayout items to map_list_item rows, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Each row loads a thumbnail by image name with Picasso and
 * shows the title along with the view and download counts. Download clicks go back to the hosting
 * activity through viewData, so the context must be a FunnyLayoutActivity, because the click
 * handler casts to it.
 */
package com.lorvivia.mapcoc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FunnyLayoutAdapter extends ArrayAdapter<FunnyLayout> {
    public final Activity context;
    /**
     * This is the same list object the activity passes in, and counts and items are read from it
     * directly.
     */
    private final ArrayList<FunnyLayout> values;

    public FunnyLayoutAdapter(Activity context, ArrayList<FunnyLayout> values) {
        super(context, R.layout.map_list_item, values);

        this.context = context;
        this.values = values;
    }

    /**
     * Item View class
     */
    static class ViewHolder {
        public ImageView image;
        public TextView info;
        public TextView details;
        public Button download;
    }

    /**
     * Get number of items
     */
    @Override
    public int getCount() {
        return values.size();
    }

    /**
     * Get item
     */
    @Override
    public FunnyLayout getItem(int position) {
        return values.get(position);
    }

    /**
     * Get item id
     */
    @Override
    public long getItemId(int position) {
        // Ids are numeric strings; a non-numeric id throws NumberFormatException whenever
        // getItemId is called.
        return Integer.parseInt(values.get(position).getId());
    }

    /**
     * Get view
     */
    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        ViewHolder holder;

        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            // The row is inflated without a parent, so the root layout params of map_list_item are
            // dropped.
            rowView = inflater.inflate(R.layout.map_list_item, null);

            holder = new ViewHolder();
            holder.image = (ImageView) rowView.findViewById(R.id.image);
            holder.info = (TextView) rowView.findViewById(R.id.info);
            holder.details = (TextView) rowView.findViewById(R.id.details);
            holder.download = (Button) rowView.findViewById(R.id.download);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // The thumbnail URL is the fixed thumbs folder plus the item's image name; a failed load
        // also shows ic_placeholder.
        String path = "http://coc.example/img/uploads/funny_layouts/thumbs/" + values.get(position).getImage();
        Picasso.get()
                .load(path)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(holder.image);
        holder.details.setText("Views: " + values.get(position).getView() + ", Downloads: " + values.get(position).getDownload());
        holder.info.setText(values.get(position).getTitle());

        // The click listener is set again on every bind, so a recycled row's button always targets
        // the item it now shows.
        final FunnyLayout map = values.get(position);
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FunnyLayoutActivity)context).viewData(map ,position);
            }
        });
        return rowView;
    }
}
