/*
 * Shows an outlet's product pager under a tinted toolbar and coordinates it with a cart panel and
 * a filter menu. Two static flags, changed from outside through the setters, record whether the
 * panel and the filters are open, and onBackPressed reads them to decide what back does. Local
 * broadcasts connect the parts: filter_applied updates the filter badge in the menu, and filters
 * is sent when the filter action is tapped or when back closes open filters. The receiver is
 * registered in onCreate and removed in onDestroy.
 */
package to.done.wangskitchen.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.cart.Cart;
import to.done.lib.ui.FontTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;
import to.done.wangskitchen.cart.CartFragment;
import to.done.wangskitchen.product.ProductPagerFragment;

public class ProductActivity extends AppBaseActivity {

    private static final String TAG = ProductActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    Context context;
    FontTextView filterView;
    String outletName, categoryName;
    private Long outletId;
    boolean childCategory;
    private FragmentManager fragmentManager;
    private Resources resources;
    /**
     * Static, so the values are shared by every instance and outlive a single activity; within
     * this class they change only through the setters below.
     */
    private static boolean panelOpen, filtersOpen;


    public static void setPanelOpen(boolean panelOpen) {
        ProductActivity.panelOpen = panelOpen;
    }

    public static void setFiltersOpen(boolean filtersOpen) {
        ProductActivity.filtersOpen = filtersOpen;
    }

    public static boolean isPanelOpen() {
        return panelOpen;
    }

    public static boolean isFiltersOpen() {
        return filtersOpen;
    }

    /**
     * Updates the filter badge from the filters_type extra. Values 1 and 2 swap the badge
     * background, 3 changes only its text, and 5 clears both text and background. A missing extra
     * (-1) or any other value leaves the badge as it is. Depends on filterView, which
     * onCreateOptionsMenu assigns.
     */
    private BroadcastReceiver filterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int filterType = intent.getIntExtra("filters_type", -1);

            switch (filterType) {
                case 1:
                    filterView.setBackground(getResources().getDrawable(R.drawable.filter_nonveg_selected));
                    break;
                case 2:
                    filterView.setBackground(getResources().getDrawable(R.drawable.filter_veg_selected));
                    break;
                case 3:
                    filterView.setText("\u20b9");
                    break;
                case 5:
                    filterView.setText("");
                    filterView.setBackground(null);

                default:
                    break;
            }
        }
    };

    @Override

    public void onBackPressed() {
        // Back acts only when the container holds a ProductPagerFragment; with any other fragment,
        // or none, the press is ignored.
        Fragment productPagerFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        Toolbox.logDebug(TAG, isPanelOpen() + "");
        if (productPagerFragment != null && productPagerFragment instanceof ProductPagerFragment) {
            // Checks run in a fixed order: open panel, then a non-empty cart outside a child
            // category, then open filters, then default back. For example, with the panel open and
            // two orders in the cart, the first press only collapses the panel and the second
            // shows the clear-cart dialog.
            if (isPanelOpen()) {
                ((CartFragment) productPagerFragment).slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                setPanelOpen(false);
            } else if (Cart.getInstance().getOrders().entrySet().size() > 0 && !childCategory) {
                // Leaving a top-level category with items in the cart asks first. Confirming
                // empties the Cart returned by getInstance before finishing, while cancel keeps
                // both the cart and this screen.
                final AlertDialog.Builder clearCart = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                clearCart.setTitle(resources.getString(R.string.CLEAR_CART));
                clearCart.setMessage(resources.getString(R.string.ALERT_MSG_CART_GOING_BACK));
                clearCart.setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int arg1) {
                        Cart.getInstance().clear();
                        finish();
                        dialog.dismiss();
                    }
                });
                clearCart.setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int arg1) {
                        dialog.cancel();
                    }
                });
                clearCart.show();
            } else if (isFiltersOpen()) {
                // Sends the same filters broadcast as the filter menu item and marks the filters
                // closed at once, without waiting for the receiver.
                Intent filterIntent = new Intent("filters");
                LocalBroadcastManager.getInstance(ProductActivity.this).sendBroadcast(filterIntent);
                setFiltersOpen(false);
            } else
                super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Set before setContentView so the inflated layout picks up this theme; views already
        // inflated would not be restyled by a later call.
        setTheme(R.style.DoneTheme_Trans);

        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);

        resources = getResources();
        // Tints the back arrow by multiplying its pixels with the tint colour before it becomes
        // the navigation icon.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        upArrow.setColorFilter(getResources().getColor(R.color.ab_product_screen_tint_color), PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationIcon(upArrow);
        toolbar.getWrapper().getContext().setTheme(R.style.AppTheme_Toolbar_Trans);

        setupToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Registered here and unregistered in onDestroy, so the badge receiver lives exactly as
        // long as this activity instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(filterReceiver, new IntentFilter("filter_applied"));

        /** Getting intents */
        Bundle bundle = getIntent().getExtras();
        // Without extras, the names stay null, outletId stays null and childCategory stays false;
        // the same possibly null bundle is then handed to the pager fragment as its arguments.
        if (bundle != null) {
            outletName = bundle.getString("outlet_name");
            outletId = bundle.getLong("outlet_id");
            childCategory = bundle.getBoolean("get_child_category");
            categoryName = bundle.getString("category_name");
        }
        /** Fragment transaction */
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ProductPagerFragment productPagerfragment = new ProductPagerFragment();
        productPagerfragment.setArguments(bundle);
        // Replacing rather than adding leaves only the pager in the container, which onBackPressed
        // expects when it looks the fragment up by container id.
        transaction.replace(R.id.container, productPagerfragment, "products");
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_product_page, menu);
        final MenuItem item = menu.findItem(R.id.action_filter);
        // A custom action view does not pass its own taps to onOptionsItemSelected, so the
        // listener below forwards clicks on the badge layout there by hand.
        MenuItemCompat.setActionView(item, R.layout.action_filter_badge_layout);
        View relFilters = MenuItemCompat.getActionView(item).findViewById(R.id.rel_action_filter);
        // Kept in a field so filterReceiver can restyle the badge; the field is reassigned
        // whenever the menu is created again.
        filterView = (FontTextView) MenuItemCompat.getActionView(item).findViewById(R.id.tv_action_filter);
        relFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(filterReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        switch (id) {

            case R.id.action_filter:
                intent = new Intent("filters");
                LocalBroadcastManager.getInstance(ProductActivity.this).sendBroadcast(intent);
                break;

            // Passes the outlet id read in onCreate to the search screen, then replaces the
            // default transition with a fade.
            case R.id.action_search:
                intent = new Intent(this, SearchResultsActivity.class);
                intent.putExtra("outlet_id", outletId);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Inside a child category the category name becomes the title, otherwise the
                // outlet name does; both get the select-menu subtitle.
                if (childCategory)
                    Toolbox.setActionBarTitle(context, categoryName, getResources().getString(R.string.select_menu));
                else
                    Toolbox.setActionBarTitle(context, outletName, getResources().getString(R.string.select_menu));
                Toolbox.sendHomeButtonEvent(context, 2);
                Toolbox.sendActionBarColor(context, R.color.action_bar_trans, 1);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }
}
