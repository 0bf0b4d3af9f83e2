/*
 * Binds a list of Video items to rows that each hold a title, a thumbnail and a play button,
 * recycling row views through a ViewHolder kept in each row's tag. Each thumbnail is loaded by
 * Picasso from a URL built around the video id. The play button hands the row's Video and position
 * to the hosting VideoCategoryActivity.
 */
package com.lorvivia.mapcoc;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<Video> {

    public final Activity context;
    private final ArrayList<Video> values;

    private Typeface font;

    public VideoAdapter(Activity context, ArrayList<Video> values) {
        super(context, R.layout.video_list_item, values);
        this.context = context;
        this.values = values;
    }

    static class ViewHolder {
        // Layout
        public ImageView thumb;
        public TextView text;
        public Button play;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parentView) {
        View rowView = convertView;

        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.video_list_item, null);
            // configure view holder
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.play=(Button)rowView.findViewById(R.id.play);
            viewHolder.thumb = (ImageView)rowView.findViewById(R.id.thumb);
            viewHolder.text = (TextView)rowView.findViewById(R.id.text);

            rowView.setTag(viewHolder);
        }

        // fill data
        ViewHolder holder = (ViewHolder)rowView.getTag();
        final Video rowItem = values.get(position);
        holder.text.setText(values.get(position).getTitle());
        Picasso.get().load("http://img.youtube.com/vi/" + values.get(position).getVideoId() + "/hqdefault.jpg").into(holder.thumb);

        // The listener is set again on every bind so that it captures this row's item and
        // position, not those of the row the view showed before. The cast requires the adapter's
        // activity to be a VideoCategoryActivity.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VideoCategoryActivity)context).viewContent(rowItem, position);
            }
        });

        return rowView;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Video getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names the same video only while the list is unchanged.
        return position;
    }

}
