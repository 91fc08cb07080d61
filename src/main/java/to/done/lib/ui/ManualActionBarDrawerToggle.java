package to.done.lib.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

/**
 * Drawer toggle whose home icon the activity switches by hand between the menu icon (at the root)
 * and the back arrow (with fragments on the back stack).
 */
public class ManualActionBarDrawerToggle extends ActionBarDrawerToggle {

    /**
     * Starts false, matching the menu icon shown at the root.
     */
    private boolean backArrowShown;

    public ManualActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
                                       int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    public void showMenuIcon() {
        backArrowShown = false;
        // A slide offset of 0 draws the menu icon and 1 the back arrow; the drawer view is not
        // read, so null is passed.
        onDrawerSlide(null, 0f);
    }

    public void showBackArrow() {
        backArrowShown = true;
        onDrawerSlide(null, 1f);
    }

    public boolean isBackArrowShown() {
        return backArrowShown;
    }

    /**
     * The inherited syncState sets the icon from the drawer (closed gives the menu icon), so the
     * back arrow is put back afterwards while it is meant to show.
     */
    @Override
    public void syncState() {
        super.syncState();
        if (backArrowShown) {
            onDrawerSlide(null, 1f);
        }
    }
}
