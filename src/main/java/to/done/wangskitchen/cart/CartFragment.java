/*
 * Base screen for one outlet's cart, leaving the checkout action to subclasses. The constructor
 * takes the Cart singleton and creates a CartChangeListener, and onAttach supplies the context and
 * services. setOutlet must have been called before the view is created, because totals and list
 * loading read the outlet. onCreateView registers the listener and sets the totals and first
 * visible state, and onDestroyView unregisters it; between those, cart changes flow through the
 * listener, which rewrites these views and calls loadCart.
 */
package to.done.wangskitchen.cart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import java.util.List;

import to.done.lib.cart.Cart;
import to.done.lib.cart.CartListener;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Product;
import to.done.lib.network.RequestService;
import to.done.lib.ui.FontTextView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;

public abstract class CartFragment extends Fragment {

    static final String TAG = CartFragment.class.getSimpleName();
    /**
     * Package-private so CartChangeListener can read totals and counts through it.
     */
    Cart cart;
    public Context context;
    private Handler handler;
    protected DBManager dbManager;
    protected RequestService requestService;


    @Bind(R.id.rel_cart)
    public RelativeLayout relCartQtyView;
    @Bind(R.id.tv_bottom_bar_total_quantity)
    public FontTextView tvBottomBarTotalQuantity;
    @Bind(R.id.tv_bottom_bar_rupee)
    public FontTextView tvBottomBarRupee;
    @Bind(R.id.tv_bottom_bar_total_cost)
    public FontTextView tvBottomBarTotalCost;
    @Bind(R.id.tv_your_cart)
    public FontTextView tvYourCart;
    @Bind(R.id.rel_no_item)
    public RelativeLayout relNoItems;
    @Bind(R.id.tv_checkout)
    public FontTextView tvCheckout;
    @Bind(R.id.tv_cart_total)
    public FontTextView tvCartTotal;
    @Bind(R.id.cart_list)
    public ListView cartListView;
    @Bind(R.id.sliding_layout)
    public SlidingUpPanelLayout slidingUpPanelLayout;
    @Bind(R.id.tv_order_msg)
    public FontTextView tvOrderMsg;
    @Bind(R.id.cart_footer)
    public RelativeLayout cartFooter;
    /**
     * Set through setOutlet; every total, message and list load here dereferences it.
     */
    Outlet outlet;
    private CartAdapter cartAdapter;
    private List<Product> products;
    CartListener cartListener;
    /**
     * Set once per view creation by updateTotals and read by CartChangeListener; nothing refreshes
     * it while the view lives.
     */
    boolean outletOpen;

    public CartFragment() {
        cart = Cart.getInstance();
        handler = new Handler();
        cartListener = new CartChangeListener(this);
    }

    /**
     * Asks the cart for the outlet's distinct products and installs a fresh adapter over that
     * list. It runs on resume and after every cart change.
     */
    void loadCart() {
        products = cart.getDistinctProducts(outlet.getId());
        cartAdapter = new CartAdapter(context, outlet.getId(), products);
        cartListView.setAdapter(cartAdapter);
    }

    /**
     * Prepares the view before the first cart callback: bottom-bar count and totals, a hidden
     * minimum-order message already filled with its text, and the open state. The %d takes the
     * long value, so a minimum of 199.5 reads as ₹199.
     */
    private void updateTotals() {
        tvYourCart.setVisibility(View.INVISIBLE);
        tvBottomBarTotalQuantity.setText("" + cart.getProductCount(getOutlet().getId()));
        tvBottomBarTotalCost.setText(Toolbox.formatDecimal(cart.getTotal()));
        tvCartTotal.setText(Toolbox.formatDecimal(cart.getTotal()));
        tvOrderMsg.setVisibility(View.GONE);
        tvOrderMsg.setText(String.format("Minimum order amount for this outlet is ₹%d. " +
                "Please add more items to the cart.", outlet.getMinOrderAmnt().longValue()));
        outletOpen = dbManager.isOutletOpenNow(outlet.getId());
    }

    /**
     * Shows the message and hides checkout, fading each one only if it is not already in the
     * target state. Checkout goes INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    void showMinOrderMessage() {
        if (tvOrderMsg.getVisibility() == View.GONE) {
            tvOrderMsg.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            tvOrderMsg.setVisibility(View.VISIBLE);
        }
        if (tvCheckout.getVisibility() == View.VISIBLE) {
            tvCheckout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            tvCheckout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called when the checkout text is tapped.
     */
    public abstract void checkout();

    public Outlet getOutlet() {
        return outlet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the first totals so later cart changes reach this screen; removed
        // again in onDestroyView.
        cart.addListener(cartListener);
        updateTotals();
        // The first state follows the order count rather than the total; CartChangeListener takes
        // over on later changes.
        if (cart.getOrderCount() > 0) {
            relNoItems.setVisibility(View.GONE);
            tvCheckout.setVisibility(View.VISIBLE);
            cartListView.setVisibility(View.VISIBLE);
            cartFooter.setVisibility(View.VISIBLE);
        } else {
            relNoItems.setVisibility(View.VISIBLE);
            tvCheckout.setVisibility(View.INVISIBLE);
            cartListView.setVisibility(View.GONE);
            cartFooter.setVisibility(View.GONE);
        }
        tvCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });

        // The bound views are used above, so they must already be bound when this runs; the value
        // returned is whatever the superclass returns.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context, dbManager and requestService stay null until attach, and CartAdapter and
        // updateTotals rely on them.
        this.context = activity;
        this.dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        this.requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setOutlet(Outlet outlet) {
        this.outlet = outlet;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters once the views are destroyed, so the listener stops writing to them.
        cart.removeListener(cartListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list on every resume to pick up cart changes made while this screen was
        // paused.
        loadCart();
    }
}
