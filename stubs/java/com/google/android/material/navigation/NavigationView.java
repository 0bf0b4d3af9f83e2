// Stand-in for the Material Components NavigationView (no registry reachable here serves
// com.google.android.material): a plain container inflatable from layouts that keeps the
// item-selected listener and icon tint it is given. It builds no menu of its own.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.FrameLayout;

public class NavigationView extends FrameLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private OnNavigationItemSelectedListener listener;
    private ColorStateList itemIconTintList;

    public NavigationView(Context context) {
        super(context);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemIconTintList(ColorStateList tint) {
        this.itemIconTintList = tint;
    }
}
