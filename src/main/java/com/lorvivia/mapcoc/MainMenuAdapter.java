/*
 * Binds the menu entries to grid cells, each showing an image and a button labelled with the
 * entry's title. Tapping either view passes that entry to MainMenuActivity.viewContent, so the
 * adapter must be constructed with that activity.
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

import java.util.ArrayList;

public class MainMenuAdapter extends ArrayAdapter<MainMenu> {
    public final Activity context;
    private final ArrayList<MainMenu> values;

    public MainMenuAdapter(Activity context, ArrayList<MainMenu> values) {
        super(context, R.layout.main_menu_list_item, values);
        this.context = context;
        this.values = values;
    }

    /**
     * Inflates a cell only when no recycled view is given and caches its image and button in a
     * ViewHolder tag. The holder is read back from the tag on both paths, so a recycled cell skips
     * the findViewById lookups.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        ViewHolder holder;
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.main_menu_list_item, null);
            // configure view holder
            holder = new ViewHolder();
            holder.image = (ImageView) rowView.findViewById(R.id.image);
            holder.action = (Button) rowView.findViewById(R.id.action);
            rowView.setTag(holder);
        }
       holder = (ViewHolder) rowView.getTag();

        holder.action.setText(values.get(i).getTitle());
        holder.image.setImageResource(values.get(i).getImage());
        final MainMenu mainMenu = values.get(i);
        // Listeners are reassigned on every bind because a recycled cell may still carry the
        // listener of the entry it showed before.
        holder.action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) context).viewContent(mainMenu);
            }
        });
        holder.image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) context).viewContent(mainMenu);
            }
        });

        return rowView;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public MainMenu getItem(int position) {
        return values.get(position);
    }

    /**
     * Row ids are plain positions, so they change if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public ImageView image;
        public Button action;
    }
}
