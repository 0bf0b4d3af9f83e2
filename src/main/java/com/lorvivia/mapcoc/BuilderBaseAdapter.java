/*
 * Binds each BuilderBase to a map_list_item row holding a Picasso thumbnail, the title, the view
 * and download counts, and a button. Rows are recycled through a ViewHolder kept in the view's
 * tag. The button hands its item back through BuilderBaseActivity.viewData, so the context passed
 * in must be that activity.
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

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class BuilderBaseAdapter extends ArrayAdapter<BuilderBase> {

  /**
   * Cast to BuilderBaseActivity in the row button's click handler.
   */
  public final Activity context;
  private final ArrayList<BuilderBase> values;

  static class ViewHolder {
    public ImageView image;
    public TextView info;
    public TextView details;
    public Button download;
  }

  public BuilderBaseAdapter(Activity context, ArrayList<BuilderBase> values) {
    super(context, R.layout.map_list_item, values);
    this.context = context;
    this.values = values;
  }

  @NonNull
  @Override
  public View getView(final int position, View view, ViewGroup parent) {
    View rowView = view;
    // Only a new row is inflated and given a holder. A recycled row keeps the holder in its tag,
    // so getTag below always finds one.
    if (rowView == null) {
      LayoutInflater inflater = context.getLayoutInflater();
      rowView = inflater.inflate(R.layout.map_list_item, null);
      // configure view holder
      ViewHolder viewHolder = new ViewHolder();
      viewHolder.image = rowView.findViewById(R.id.image);
      viewHolder.info = rowView.findViewById(R.id.info);
      viewHolder.details = rowView.findViewById(R.id.details);
      viewHolder.download = rowView.findViewById(R.id.download);
      rowView.setTag(viewHolder);
    }

    // fill view
    ViewHolder holder = (ViewHolder) rowView.getTag();
    // Builds the thumbnail path from the hall and the image name, e.g. hall "5" and image "a.jpg"
    // give a path ending in hall5/a.jpg.
    String url = "http://layouts.example/img/uploads/builder_bases/thumbs/hall"
        + values.get(position).getHall() + "/" + values.get(position).getImage();
    // The placeholder shows while the image loads and stays if loading fails.
    Picasso.get()
        .load(url)
        .placeholder(R.drawable.ic_placeholder)
        .error(R.drawable.ic_placeholder)
        .into(holder.image);
    holder.info.setText(values.get(position).getTitle());
    holder.details
        .setText("Views: " + values.get(position).getView() + ", Downloads: " + values.get(position)
            .getDownload());

    final BuilderBase builderBase = values.get(position);

    // The listener is reset on every bind, so a recycled row opens its current item rather than a
    // stale one.
    holder.download.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ((BuilderBaseActivity) context).viewData(builderBase, position);
      }

    });

    return rowView;
  }

  @Override
  public int getCount() {
    return values.size();
  }

  @Override
  public BuilderBase getItem(int position) {
    return values.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids arrive as strings and are parsed here; a non-numeric id throws NumberFormatException.
    return Integer.parseInt(values.get(position).getId());
  }
}
