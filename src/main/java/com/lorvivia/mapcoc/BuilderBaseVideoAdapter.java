/*
 * Binds a list of Video items to rows of video_list_item, each showing a title, a YouTube
 * thumbnail loaded with Picasso and a play button. Rows are recycled through a ViewHolder stored
 * as the row's tag, so view lookups run only when a row is first inflated. A play tap passes the
 * row's Video and position back to the hosting activity, cast to VideoActivity, through its
 * viewContent method.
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

public class BuilderBaseVideoAdapter extends ArrayAdapter<Video> {
    private final Typeface font;
    public final Activity context;

    private final ArrayList<Video> values;

    public BuilderBaseVideoAdapter(Activity context,
                                   ArrayList<Video> values) {
        super(context, R.layout.video_list_item, values);
        this.context = context;
        this.values = values;

        font = null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        // reuse views
        if (rowView == null) {
            // Only a fresh row is inflated and searched; a recycled row already carries its
            // ViewHolder tag from an earlier call.
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.video_list_item, null);
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.play = (Button) rowView.findViewById(R.id.play);
            viewHolder.thumb = (ImageView) rowView.findViewById(R.id.thumb);
            viewHolder.text = (TextView) rowView.findViewById(R.id.text);
            rowView.setTag(viewHolder);
        }

        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.text.setText(values.get(position).getTitle());

        // Load Image
        String imageUrl = "http://img.youtube.com/vi/"+values.get(position).getVideoId()+"/hqdefault.jpg";
        Picasso.get()
                .load(imageUrl)
                .into(holder.thumb);

        final Video video = values.get(position);
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled row always plays the item it now shows.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VideoActivity)context).viewContent(video, position);
            }
        });
        return rowView;
    }

    static class ViewHolder {
        public TextView text;
        public Button play;
        public ImageView thumb;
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
        return position;
    }

}
