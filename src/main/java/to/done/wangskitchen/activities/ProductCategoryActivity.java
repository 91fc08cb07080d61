/*
 * Lists an outlet's product categories in a ProductCategoryFragment under the app toolbar.
 * onCreate binds the toolbar, reads the outlet extras and hands the whole extras bundle to the
 * fragment. onResume sets the outlet name as the title after a delay, and back asks before
 * discarding a non-empty cart.
 */
package to.done.wangskitchen.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.cart.Cart;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;
import to.done.wangskitchen.product.ProductCategoryFragment;

public class ProductCategoryActivity extends AppBaseActivity {

    private static final String TAG = ProductCategoryActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    Context context;
    String outletName;
    private long outletId;
    private FragmentManager fragmentManager;
    private Resources resources;

    @Override
    public void onBackPressed() {
        // Unlike the product screen, this check has no child-category exception: any order in the
        // Cart returned by getInstance triggers the dialog, and only an empty cart lets back
        // proceed normally.
        if (Cart.getInstance().getOrders().entrySet().size() > 0) {
            final AlertDialog.Builder clearCart = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
            clearCart.setTitle(resources.getString(R.string.CLEAR_CART));
            clearCart.setMessage(resources.getString(R.string.ALERT_MSG_CART_GOING_BACK));
            // The cart is cleared before finish, so it is already empty when the previous screen
            // resumes; dismissing afterwards closes the dialog of the finishing activity.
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
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_product_category);
        // Binding must come after setContentView so the toolbar exists; setupToolbar and the
        // navigation listener then use the bound field.
        ButterKnife.bind(this);
        resources = getResources();

        setupToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle leaves outletName null and outletId 0, and the fragment then
        // receives null arguments.
        if (bundle != null) {
            outletName = bundle.getString("outlet_name");
            outletId = bundle.getLong("outlet_id");

        }

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ProductCategoryFragment productCategoryfragment = new ProductCategoryFragment();
        productCategoryfragment.setArguments(bundle);
        // Replace removes any fragment already in the container before adding this one under the
        // products_category tag.
        transaction.replace(R.id.container, productCategoryfragment, "products_category");
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** Set custom action bars */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after each resume and titles the bar with the outlet name and the
                // select-category subtitle.
                Toolbox.setActionBarTitle(context, outletName, getResources().getString(R.string.select_category));
                Toolbox.sendHomeButtonEvent(context, 2);
                Toolbox.sendActionBarColor(context, R.color.action_bar_trans, 0);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }
}
