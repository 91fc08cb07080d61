/*
 * Feeds the cart list with one row per product of one outlet, reading each row's quantity from the
 * shared Cart and its customization text and price from DBManager. The plus, minus and delete
 * buttons in every row share one CartItemClickListener. That listener finds the product through
 * the button's tag and calls back into the package-private cart, outletId and products fields and
 * into showRemoveDialog. The products list is held by reference, so in-place changes made by the
 * listener appear after notifyDataSetChanged.
 */
package to.done.wangskitchen.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;

public class CartAdapter extends BaseAdapter {

    private static final String TAG = CartAdapter.class.getSimpleName();
    private final Context context;
    private final LayoutInflater inflater;
    private final DBManager dbManager;
    /**
     * Read by CartItemClickListener and passed to every Cart call here, so all quantity lookups
     * and removals are scoped to this outlet.
     */
    final long outletId;

    final Cart cart;
    /**
     * Not copied: CartItemClickListener clears and refills this same list object, and
     * CartFragment.loadCart passes its own list in, so both see the same contents.
     */
    List<Product> products;
    /**
     * One listener instance serves every row and tells the buttons apart by view id rather than by
     * row.
     */
    private View.OnClickListener onClickListener = new CartItemClickListener(this);


    public CartAdapter(Context context, long outletId, List<Product> products) {
        this.context = context;
        this.outletId = outletId;
        cart = Cart.getInstance();
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        inflater = LayoutInflater.from(context);
        this.products = products;
    }

    /**
     * Asks for confirmation before removing: on OK the cart drops products matching this one for
     * the outlet and the rows are redrawn, while Cancel only closes the dialog and leaves the cart
     * untouched.
     */
    void showRemoveDialog(final Product product) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
        builder.setTitle("Remove " + product.getName());
        builder.setMessage(String.format("Are you sure you want to remove %s from the cart?",
                product.getName()));
        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cart.removeMatchingProducts(outletId, product);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), null);
        builder.show();

    }

    public Product getProduct(int position) {
        return products.get(position);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Product product = getProduct(position);

        // Rows are recycled, so a row is inflated and its ViewHolder stored in the tag only when
        // no old view is handed in; otherwise the stored holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cart_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tags are reset on every bind because a recycled row's buttons would otherwise still
        // carry the product of the row they showed before, and the click listener acts on whatever
        // product the tag holds.
        holder.imgPlus.setTag(getProduct(position));
        holder.imgMinus.setTag(getProduct(position));
        holder.imgDelete.setTag(getProduct(position));

        // The quantity comes from the cart, not from the product. It is written as plain text,
        // which CartItemClickListener later parses back to decide whether minus removes a unit or
        // asks for confirmation.
        int quantity = cart.countProduct(outletId, getProduct(position));
        holder.tvProductQuantity.setText(quantity + "");
        holder.tvProductName.setText(product.getName());
        Customization customization = dbManager.getCustomizationString(product.getCustomizations());
        // A missing or empty customization hides the description line.
        if (customization == null || customization.getCustomizationString().isEmpty()) {
            holder.tvProductDesc.setVisibility(View.GONE);
        } else {
            // recycled rows may have had the description hidden
            holder.tvProductDesc.setVisibility(View.VISIBLE);
            holder.tvProductDesc.setText(customization.getCustomizationString());
        }
        Toolbox.logDebug(TAG, "-------------" + customization.getCustomizationString());
        // The unit price is the product price plus the customization price. For example, quantity
        // 3, price 120 and customization 20 give a total of 3 × 140 = 420, and the line below
        // shows the unit amount 140 after a multiplication sign.
        holder.tvProductTotalPrice.setText("₹" + Toolbox.formatDecimal(quantity * (getProduct(position).getPrice() + customization.getPrice())));
        holder.tvProductPrice.setText("  ×  " + "₹" + Toolbox.formatDecimal(product.getPrice()+ customization.getPrice()));

        // Listeners are set on every bind, reusing the one shared instance so no per-row objects
        // are created.
        holder.imgPlus.setOnClickListener(onClickListener);
        holder.imgMinus.setOnClickListener(onClickListener);
        holder.imgDelete.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Holds a row's views once ButterKnife has bound them, so later binds skip the lookups; the
     * three buttons are text views as well.
     */
    static class ViewHolder {

        @Bind(R.id.tv_cart_product_name)
        FontTextView tvProductName;
        @Bind(R.id.tv_cart_product_desc)
        FontTextView tvProductDesc;
        @Bind(R.id.tv_cart_product_price)
        FontTextView tvProductPrice;
        @Bind(R.id.tv_cart_product_total_price)
        FontTextView tvProductTotalPrice;
        @Bind(R.id.tv_cart_product_qty)
        FontTextView tvProductQuantity;
        @Bind(R.id.img_cart_plus)
        FontTextView imgPlus;
        @Bind(R.id.img_cart_minus)
        FontTextView imgMinus;
        @Bind(R.id.img_cart_delete)
        FontTextView imgDelete;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

    }
}
