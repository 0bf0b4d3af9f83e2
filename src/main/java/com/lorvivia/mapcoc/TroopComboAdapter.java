/*
 * Feeds TroopCombo items into a list, one row per item showing its title, with a button that hands
 * the item and its position back to the hosting ComboActivity. Rows are recycled through a
 * ViewHolder kept in each row's tag.
 */
package com.lorvivia.mapcoc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TroopComboAdapter extends ArrayAdapter<TroopCombo> {
    /**
     * Must be a ComboActivity, since the row button casts it to one; any other Activity throws
     * ClassCastException on click.
     */
    public final Activity context;
    private final ArrayList<TroopCombo> values;

    public TroopComboAdapter(Activity context, ArrayList<TroopCombo> values) {
        super(context, R.layout.troop_combo_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView( final int position, View rowView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (rowView == null) {
            rowView = context.getLayoutInflater().inflate( R.layout.troop_combo_list_item, null);
            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) rowView.findViewById( R.id.text );
            viewHolder.view = (Button) rowView.findViewById( R.id.view );
            viewHolder.image = (ImageView) rowView.findViewById( R.id.image );
            rowView.setTag( viewHolder );
        }

        // fill data
        viewHolder = (ViewHolder) rowView.getTag();
        viewHolder.text.setText( values.get(position).getTitle());

        final TroopCombo troopCombo = values.get(position);

        // A fresh listener is set on every bind, so a recycled row's button refers to the item it
        // now shows, not the one it was first built for.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ComboActivity) context).viewContent(troopCombo, position);
            }
        });

        return rowView;
    }

    static class ViewHolder {
        public TextView text;
        public Button view;
        public ImageView image;
    }

    public int getCount() {
        return values.size();
    }

    public TroopCombo getItem(int position) {
        return values.get( position );
    }

    /**
     * The position doubles as the id, so ids are not stable when values changes.
     */
    public long getItemId(int position) {
        return position;
    }
}
