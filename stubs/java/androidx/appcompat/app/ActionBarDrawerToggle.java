// Stand-in for the AndroidX AppCompat class ActionBarDrawerToggle (no registry reachable here serves
// androidx): puts a menu icon on the toolbar and opens or closes the start drawer when it is tapped.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle {

    private final Toolbar toolbar;
    private final DrawerArrowDrawable drawable;

    public ActionBarDrawerToggle(Activity activity, final DrawerLayout drawerLayout, Toolbar toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.toolbar = toolbar;
        this.drawable = new DrawerArrowDrawable(toolbar.getContext());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    public DrawerArrowDrawable getDrawerArrowDrawable() {
        return drawable;
    }

    /** Shows the drawer icon as the toolbar's navigation icon. */
    public void syncState() {
        toolbar.setNavigationIcon(drawable);
    }
}
