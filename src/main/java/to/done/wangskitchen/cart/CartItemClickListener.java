/*
 * Handles taps on the plus, minus and delete buttons of every cart row, reading the row's product
 * from the button tag set by CartAdapter.getView. Plus adds one unit and minus removes one unless
 * only one is left. Delete, or minus on the last unit, opens the adapter's confirmation dialog.
 * Each tap then refills the adapter's product list in place from the cart and redraws it.
 */
package to.done.wangskitchen.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import to.done.lib.Constants;
import to.done.lib.database.entities.products.Product;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;

class CartItemClickListener implements View.OnClickListener {

    final CartAdapter adapter;

    CartItemClickListener(CartAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        TextView textView;
        Product product = (Product) v.getTag();
        switch (v.getId()) {
            case R.id.img_cart_minus:
                ViewGroup parent = (ViewGroup) v.getParent();
                textView = (TextView) parent.findViewById(R.id.tv_cart_product_qty);
                // The quantity is parsed back from the row's text: for example, "3" removes one
                // unit, while "1" opens the dialog instead.
                int qty = Integer.parseInt(textView.getText().toString());
                // the last unit is only removed after confirmation
                if (qty > 1) {
                    adapter.cart.removeProduct(adapter.outletId, product);
                    textView = (TextView) ((View) v.getParent()).findViewById
                            (R.id.tv_cart_product_qty);
                    Toolbox.slideInFromBottom(textView);
                } else {
                    adapter.showRemoveDialog(product);
                }
                break;
            case R.id.img_cart_plus:
                // Adding needs the company id as well as the outlet id; no upper limit is checked
                // here.
                adapter.cart.addProduct(Constants.COMPANY_ID, adapter.outletId, product);
                textView = (TextView) ((View) v.getParent()).findViewById(R.id.tv_cart_product_qty);
                Toolbox.slideInFromTop(textView);
                break;
            case R.id.img_cart_delete:
                adapter.showRemoveDialog(product);
                break;
        }
        // Runs for every button, even before a dialog is answered, so a confirmed removal is
        // redrawn by the dialog itself. The list is refilled in place because the adapter keeps
        // this same object.
        adapter.products.clear();
        adapter.products.addAll(adapter.cart.getDistinctProducts(adapter.outletId));
        adapter.notifyDataSetChanged();
    }
}
