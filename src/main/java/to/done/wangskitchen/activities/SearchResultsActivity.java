package to.done.wangskitchen.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Product;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;
import to.done.wangskitchen.product.ProductAdapter;
import to.done.wangskitchen.product.ProductItemVisibilityMode;

/**
 * Searches the products of one outlet by name or description as the user types. The rows are the
 * product list's own, so plus and minus change the shared cart as they do there.
 */
public class SearchResultsActivity extends AppBaseActivity {

    /**
     * This activity, kept for the delayed Runnable in onResume.
     */
    Context context;
    private long outletId;
    private DBManager dbManager;
    /**
     * The adapter keeps this list by reference and is made only once; its cart listener is
     * removed when the screen is destroyed.
     */
    private final List<Product> products = new ArrayList<>();
    private ProductAdapter adapter;
    private View tvNoResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search_results);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's arrow acts like the system back key.
                onBackPressed();
            }
        });

        // Sent as a boxed Long; without it the outlet id is 0 and nothing is found.
        outletId = getIntent().getLongExtra("outlet_id", 0);
        dbManager = ((DoneApp) getApplicationContext()).getDbManager();

        // The same switches as the product list, always in list mode.
        Resources resources = getResources();
        adapter = new ProductAdapter(this, outletId, products, new ProductItemVisibilityMode(false,
                resources.getBoolean(R.bool.show_product_item_with_image),
                resources.getBoolean(R.bool.show_product_quantity_and_soldout),
                resources.getBoolean(R.bool.show_order_button_only),
                resources.getBoolean(R.bool.show_product_details)));
        ((ListView) findViewById(R.id.lv_search_results)).setAdapter(adapter);
        tvNoResults = findViewById(R.id.tv_no_results);

        ((EditText) findViewById(R.id.edt_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke. Leading and trailing spaces are dropped, so a box
                // holding only spaces clears the list just as an empty one does.
                search(s.toString().trim());
            }
        });
    }

    /**
     * An empty term clears the list. The query compares lower-cased names and descriptions, so
     * the term is lower-cased too.
     */
    private void search(String term) {
        products.clear();
        if (!term.isEmpty()) {
            // The list is filled in place rather than replaced, because the adapter holds this
            // very list.
            products.addAll(dbManager.searchProducts(outletId, term.toLowerCase()));
        }
        adapter.notifyDataSetChanged();
        // The message only shows for a non-empty term, so an empty box shows neither rows nor the
        // message.
        tvNoResults.setVisibility(products.isEmpty() && !term.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Delayed so the base class's receivers are registered before these broadcasts are sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Toolbox.setActionBarTitle(context, getString(R.string.search), null);
                Toolbox.sendHomeButtonEvent(context, 2);
                Toolbox.sendActionBarColor(context, R.color.transparent, 0);
                getActionBarCompat().setDisplayHomeAsUpEnabled(true);
                getActionBarCompat().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the shared cart stops calling into this adapter once
        // the screen is gone.
        Cart.getInstance().removeListener(adapter.cartListener);
        super.onDestroy();
    }
}
