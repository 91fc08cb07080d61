/*
 * Runs the outlet selection screen with a navigation drawer. onCreate empties the cart, builds the
 * drawer toggle and installs a back stack listener that switches the toolbar icon between the
 * drawer menu and a back arrow. It then sets up the toolbar and drawer menu, and shows a
 * notification dialog when the launching intent carries a message. On first creation it shows
 * either the location-based or the plain outlet fragment, chosen by a boolean resource. Drawer
 * items open other activities after a short delay. Back presses close the drawer or pop a
 * fragment; if neither applies, two presses within two seconds finish the activity.
 */
package to.done.wangskitchen.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.cart.Cart;
import to.done.lib.ui.ManualActionBarDrawerToggle;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;
import to.done.wangskitchen.R;
import to.done.wangskitchen.outlet.OutletByLocationFragment;
import to.done.wangskitchen.outlet.OutletFragment;

public class OutletActivity extends AppBaseActivity {
    static final String TAG = OutletActivity.class.getSimpleName();
    /**
     * Created in onCreate before initToolbar and the back stack listener use it; it controls
     * whether the menu icon or a back arrow is shown.
     */
    ManualActionBarDrawerToggle drawerToggle;

    FragmentManager fragmentManager;
    Context context;
    /**
     * Time in ms of the last back press that reached the exit branch of onBackPressed; it starts
     * at 0, so the first such press never exits.
     */
    private long lastBackPressTime;
    private Toast exitToast;
    private boolean showOutletLocation;
    /**
     * Feeds the back stack entry name built in replaceFragment.
     */
    private int screenIndex;

    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.nav_view)
    NavigationView navigationView;

    /**
     * Swaps the fragment in R.id.container. When args is not null it becomes the fragment's
     * arguments. addAnimation sets slide animations for enter and exit, plus their reverse for a
     * pop. addToBackstack records the transaction so a back press or the toolbar arrow can undo
     * it, which also fires the listener set in onCreate.
     */
    private void replaceFragment(final Fragment fragment, boolean addToBackstack, boolean addAnimation, Bundle args) {
        Toolbox.logDebug(TAG, "Replacing fragment, animate=" + addAnimation + " backstack=" + addToBackstack);
        if (args != null) {
            fragment.setArguments(args);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (addAnimation) {
            transaction.setCustomAnimations(R.anim.right_to_left_enter,
                    R.anim.right_to_left_exit,
                    R.anim.left_to_right_enter,
                    R.anim.left_to_right_exit);
        }
        transaction.replace(R.id.container, fragment);
        if (addToBackstack) {
            transaction.addToBackStack("screen_id_" + screenIndex);
        }
        transaction.commit();
    }

    final void startActivityDelayed(final Intent intent) {
        // Waits 500 ms on the main thread before starting the target, then uses fade animations in
        // place of the default transition.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, 500);
    }

    private void setUpNavigationView() {

        // Marks the first drawer item as selected when the screen opens.
        navigationView.getMenu().getItem(0).setChecked(true);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Shared intent for most items; only History and Track your order open their own
                // activities. load_view and place_holder are extras for PlaceHolderActivity, and
                // Wallet and Referral send only a title.
                Intent intent = new Intent(OutletActivity.this, PlaceHolderActivity.class);

                switch (item.getItemId()) {
                    case R.id.nav_history:
                        Intent orderHistoryIntent = new Intent(OutletActivity.this, OrderHistoryActivity.class);
                        orderHistoryIntent.putExtra("title", "History");
                        startActivityDelayed(orderHistoryIntent);
                        break;
                    case R.id.nav_wallet:
                        intent.putExtra("title", "Wallet");
                        startActivityDelayed(intent);
                        break;
                    case R.id.nav_social:
                        intent.putExtra("title", "Social");
                        intent.putExtra("load_view", 2);
                        intent.putExtra("place_holder", 14);
                        startActivityDelayed(intent);
                        break;
                    case R.id.nav_about:
                        intent.putExtra("title", "About us");
                        intent.putExtra("load_view", 1);
                        intent.putExtra("place_holder", 12);
                        startActivityDelayed(intent);
                        break;
                    case R.id.nav_feedback:
                        intent.putExtra("title", "Feedback");
                        intent.putExtra("place_holder", 11);
                        intent.putExtra("load_view", 1);
                        startActivityDelayed(intent);
                        break;
                    case R.id.nav_contact:
                        intent.putExtra("title", "Contact us");
                        intent.putExtra("load_view", 1);
                        intent.putExtra("place_holder", 15);
                        startActivityDelayed(intent);
                        break;
                    case R.id.nav_offers:
                        intent.putExtra("title", "Offers");
                        intent.putExtra("place_holder", 13);
                        intent.putExtra("load_view", 1);
                        startActivityDelayed(intent);
                        break;
                    case R.id.nav_referral:
                        intent.putExtra("title", "Referral");
                        startActivityDelayed(intent);
                        break;
                    case R.id.nav_track_your_order:
                        Intent trackYourOrderIntent = new Intent(OutletActivity.this, TrackOrderActivity.class);
                        trackYourOrderIntent.putExtra("title", "History");
                        startActivityDelayed(trackYourOrderIntent);
                        break;
                }
                // Close the navigation drawer
                drawerLayout.closeDrawers();
                // Returning true marks the item as handled; ids not listed start nothing but still
                // close the drawer.
                return true;
            }
        });
    }

    private void initToolbar() {
        // Init toolbar
        setupToolbar(toolbar);
        // The menu icon is tinted with ab_tint_color by multiplying its pixels, then set as the
        // home-as-up indicator.
        Drawable menu = getResources().getDrawable(R.drawable.ic_menu);
        menu.setColorFilter(getResources().getColor(R.color.ab_tint_color), PorterDuff.Mode.MULTIPLY);
        getSupportActionBar().setHomeAsUpIndicator(menu);
        getActionBarCompat().setDisplayShowHomeEnabled(true);

        drawerToggle.setDrawerIndicatorEnabled(true);
        getActionBarCompat().setDisplayHomeAsUpEnabled(true);
        getActionBarCompat().setHomeButtonEnabled(true);
        // Toggles the drawer from the toolbar icon. onBackStackChanged installs the same listener
        // again whenever the back stack empties, replacing the pop listener it sets otherwise.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Navigation clicked");
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawers(); // Close drawer
                } else {
                    drawerLayout.openDrawer(Gravity.START); // Open drawer
                }
            }
        });
    }

    /**
     * Records a screen view, then shows a dialog whose title and message are fully capitalized
     * word by word. Pressing OKAY dismisses it and also finishes this activity.
     */
    public void showNotificationDialog(String title, String message) {
        GoogleAnalyticsManager.sendScreenView(this, "Notification Screen");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
        builder.setTitle(WordUtils.capitalizeFully(title));
        builder.setMessage(WordUtils.capitalizeFully(message));
        builder.setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                finish();
            }
        });

        builder.show();

    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: an open drawer closes first, then a fragment on the
        // back stack is popped, and only when both are clear does the exit check run.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            Toolbox.logDebug(TAG, "Navigation drawer:Handling back press");
            drawerLayout.closeDrawers();
        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            Log.i("MainActivity", "popping backstack");
            fragmentManager.popBackStack();
        } else {
            // Require a second back press within two seconds to exit
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                // Example: a press at 10,000 ms stores 10,000. A second press at 11,500 gives
                // 12,000 > 11,500 and finishes, while one at 12,500 shows the message again and
                // restarts the window.
                finish();
            } else {
                if (exitToast != null) {
                    exitToast.cancel();
                }
                Toolbox.showMessageBar(this, null, "Press back again to exit", 4, 3);
            }

            // Updated after both outcomes, so each press that does not exit starts a fresh
            // two-second window.
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_outlet);
        ButterKnife.bind(this);

        // Every creation of this activity empties the shared cart before any outlet is chosen.
        Cart.getInstance().clear();
        showOutletLocation = getResources().getBoolean(R.bool.show_outlet_location_selection);

        drawerToggle = new ManualActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        fragmentManager = getSupportFragmentManager();
        // Keeps the toolbar and drawer in step with the fragment back stack. At depth 0 the drawer
        // is unlocked and the icon opens or closes it. At depth 1 or more the drawer is locked
        // closed, the back arrow is shown, and the icon pops one entry.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                Log.d(TAG, "STACK: " + count);
                if (count == 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerToggle.setDrawerIndicatorEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setHomeButtonEnabled(true);
                    drawerToggle.showMenuIcon();
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG, "Navigation clicked");
                            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                                drawerLayout.closeDrawers(); // Close drawer
                            } else {
                                drawerLayout.openDrawer(Gravity.START); // Open drawer
                            }
                        }
                    });
                }
                if (count > 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    // The check keeps repeated pushes from re-running showBackArrow and syncState
                    // while the arrow is already up.
                    if (!drawerToggle.isBackArrowShown()) {
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        getSupportActionBar().setHomeButtonEnabled(true);
                        drawerToggle.showBackArrow();
                        drawerToggle.syncState();
                    }

                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(TAG, "Navigation clicked");
                            fragmentManager.popBackStack();
                        }
                    });
                }
            }
        });
        // This must run after drawerToggle is created, because it calls drawerToggle.setDrawerIndicatorEnabled.
        initToolbar();
        setUpNavigationView();


        // A launching intent with a message extra shows the dialog, titled with the title extra;
        // its OKAY button then finishes this screen.
        if (getIntent().hasExtra("message")) {
            String message = getIntent().getStringExtra("message");
            String title = getIntent().getStringExtra("title");
            Log.e(TAG, "received msg:" + message);
            showNotificationDialog(title, message);
        }

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // fragment it held, and adding one here would stack a second copy. Neither call uses the
        // back stack or animation, so this first fragment forms the stack's base.
        if (savedInstanceState == null) {
            if (showOutletLocation) {
                replaceFragment(new OutletByLocationFragment(), false, false, new Bundle());
            } else {
                replaceFragment(new OutletFragment(), false, false, new Bundle());
            }

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs about 100 ms after onResume on the main thread. It sets the title, sends home
        // button value 1 and sends a transparent action bar color through Toolbox.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.setActionBarTitle(context, "Select outlet", null);
                Toolbox.sendHomeButtonEvent(context, 1);
                Toolbox.sendActionBarColor(context, R.color.transparent, 0);
            }
        }, 100);
    }
}
