// Stand-in for the AndroidX DrawerLayout widget (no registry reachable here serves androidx).
// A FrameLayout whose child with layout_gravity start/left (or end/right) is a drawer: hidden (GONE)
// when added, shown by openDrawer and hidden again by closeDrawer. No sliding or scrim.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (drawerSide(child) != 0) {
            child.setVisibility(View.GONE);
        }
    }

    public void openDrawer(int gravity) {
        findDrawer(gravity, true).setVisibility(View.VISIBLE);
    }

    public void closeDrawer(int gravity) {
        findDrawer(gravity, true).setVisibility(View.GONE);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity, false);
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    /** Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for a content child. */
    private int drawerSide(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (!(lp instanceof FrameLayout.LayoutParams)) {
            return 0;
        }
        return horizontal(((FrameLayout.LayoutParams) lp).gravity);
    }

    private int horizontal(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return (side == Gravity.LEFT || side == Gravity.RIGHT) ? side : 0;
    }

    private View findDrawer(int gravity, boolean required) {
        int side = horizontal(gravity);
        if (side != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (drawerSide(child) == side) {
                    return child;
                }
            }
        }
        if (required) {
            throw new IllegalArgumentException(
                    "No drawer view found with gravity " + Gravity.toString(gravity));
        }
        return null;
    }
}
