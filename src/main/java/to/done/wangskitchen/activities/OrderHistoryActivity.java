/*
 * Hosts the order history screen. onCreate inflates the layout, binds the toolbar, wires its
 * navigation icon to the back action and places an OrderHistoryFragment in the container. Each
 * onResume then schedules the action bar's title, home button and color updates through Toolbox
 * for a moment later.
 */
package to.done.wangskitchen.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;
import to.done.wangskitchen.history.OrderHistoryFragment;

/**
 * Shows a list of orders that user has placed previously
 */
public class OrderHistoryActivity extends AppBaseActivity {

    private static final String TAG = ProductCategoryActivity.class.getSimpleName();
    Context context;
    private FragmentManager fragmentManager;
    private Resources resources;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_order_history);
        // Must follow setContentView, because binding looks the toolbar up in the inflated layout,
        // and the toolbar is used right below.
        ButterKnife.bind(this);

        resources = getResources();

        setupToolbar(toolbar);
        // Navigate back when the toolbar's navigation icon is clicked
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fragmentManager = getSupportFragmentManager();
        // Show the order history fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace rather than add, so the container holds only this fragment; the tag lets
        // findFragmentByTag locate it later.
        transaction.replace(R.id.container, new OrderHistoryFragment(), "order_history");

        transaction.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is created on the main thread here, so the Runnable runs on that thread
        // about 100 ms after onResume returns. Home button value 2 matches
        // PersonalDetailsActivity, while OutletActivity sends 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.setActionBarTitle(context, "Order history", null);
                Toolbox.sendHomeButtonEvent(context, 2);
                Toolbox.sendActionBarColor(context, R.color.transparent, 0);
                getActionBarCompat().setDisplayHomeAsUpEnabled(true);
                getActionBarCompat().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }
}
