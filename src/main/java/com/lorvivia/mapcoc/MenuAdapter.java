package com.lorvivia.mapcoc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Drawer rows of hall levels, in list order: the hall's icon and its name. The hosting activity
 * indexes its own list by row position.
 */
public class MenuAdapter extends ArrayAdapter<TownHall> {
    public final Activity context;
    private final ArrayList<TownHall> values;

    public MenuAdapter(Activity context, ArrayList<TownHall> values, String type) {
        super(context, R.layout.menu_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.menu_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) rowView.findViewById(R.id.icon);
            holder.name = (TextView) rowView.findViewById(R.id.name);
            rowView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        TownHall townHall = values.get(position);
        // The icon is a drawable name such as "h12" or "bh9".
        int icon = context.getResources().getIdentifier(townHall.getIcon(), "drawable",
                context.getPackageName());
        holder.icon.setImageResource(icon);
        holder.name.setText(townHall.getName());
        return rowView;
    }

    static class ViewHolder {
        public ImageView icon;
        public TextView name;
    }
}
