/*
 * Keeps the cart screen in step with the shared Cart: the fragment registers it on the cart, and
 * each change callback rewrites the bottom-bar count and total, then switches between the empty
 * state and the item list. When items are present it picks one of three outcomes: a closed-outlet
 * message, the minimum-order message, or the checkout button. It works directly on the fragment's
 * package fields, so the fragment's views must be bound and its outlet set while it is registered.
 * It ends by rebuilding the list through loadCart.
 */
package to.done.wangskitchen.cart;

import android.view.View;
import android.view.animation.AnimationUtils;

import to.done.lib.cart.CartListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;

class CartChangeListener implements CartListener {
    final CartFragment fragment;

    CartChangeListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCartChanged() {
        Toolbox.logDebug(CartFragment.TAG, "cart listener called");
        fragment.tvBottomBarTotalQuantity.setText("" + fragment.cart.getProductCount
                (fragment.outlet.getId()));
        fragment.tvBottomBarTotalCost.setText(Toolbox.formatDecimal(fragment.cart.getTotal()));

        // Whether the cart is empty is judged here by the total amount.
        if (fragment.cart.getTotal() > 0) {
            fragment.tvCartTotal.setText(Toolbox.formatDecimal(fragment.cart.getTotal()));
            fragment.relNoItems.setVisibility(View.GONE);
            fragment.cartListView.setVisibility(View.VISIBLE);
            fragment.cartFooter.setVisibility(View.VISIBLE);
            // outletOpen is captured in CartFragment.updateTotals. The closed text replaces the
            // minimum-order text prepared there, and showMinOrderMessage then reveals it and hides
            // checkout.
            if (!fragment.outletOpen) {
                fragment.tvOrderMsg.setText("Sorry, the outlet is closed for ordering now. Please visit us later.");
                fragment.showMinOrderMessage();
            } else if (fragment.cart.getTotal() < fragment.outlet.getMinOrderAmnt().floatValue()) {
                fragment.showMinOrderMessage();
            } else {
                // Visibility is checked first so each fade plays only on a real change, not on
                // every callback.
                if (fragment.tvOrderMsg.getVisibility() == View.VISIBLE) {
                    fragment.tvOrderMsg.setAnimation(AnimationUtils.loadAnimation(fragment.context, R
                            .anim.fade_out));
                    fragment.tvOrderMsg.setVisibility(View.GONE);
                }
                if (fragment.tvCheckout.getVisibility() == View.INVISIBLE) {
                    fragment.tvCheckout.setAnimation(AnimationUtils.loadAnimation(fragment.context, R
                            .anim.fade_in));
                    fragment.tvCheckout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // An empty cart collapses the sliding panel and restores the empty-state layout
            // without animation.
            fragment.slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            fragment.tvOrderMsg.setVisibility(View.GONE);
            fragment.relNoItems.setVisibility(View.VISIBLE);
            fragment.tvCheckout.setVisibility(View.INVISIBLE);
            fragment.cartListView.setVisibility(View.GONE);
            fragment.cartFooter.setVisibility(View.GONE);
        }
        // Rebuilds the adapter from the cart so rows added or removed by this change appear.
        fragment.loadCart();
    }
}
