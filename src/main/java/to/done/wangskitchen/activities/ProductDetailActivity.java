/*
 * Shows one product's details in a ProductDetailFragment under the app toolbar, and the fragment
 * gets the intent extras unchanged as its arguments. onResume sets a fixed title with the product
 * name as subtitle after a 100 ms delay.
 */
package to.done.wangskitchen.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;
import to.done.wangskitchen.productdetails.ProductDetailFragment;

public class ProductDetailActivity extends AppBaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    String productName;
    Context context;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        context = this;
        setupToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fragmentManager = getSupportFragmentManager();
        Bundle b = getIntent().getExtras();
        // Without extras, productName stays null and the fragment receives null arguments.
        if (b != null) {
            productName = b.getString("product_name");
        }

        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        productDetailFragment.setArguments(b);
        // Added without a tag, so the fragment can only be found by its container id.
        fragmentManager.beginTransaction()
                .replace(R.id.container, productDetailFragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fixed product-detail string is the title here and the product name the
                // subtitle, the reverse of the other screens, which put their name in the title.
                Toolbox.setActionBarTitle(context, getResources().getString(R.string.product_detail), productName);
                Toolbox.sendHomeButtonEvent(context, 2);
                Toolbox.sendActionBarColor(context, R.color.action_bar_trans, 1);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }
}
