/*
 * Builds each row from a Product in the given list. It takes the quantity from the shared Cart for
 * the outlet, and the customization names and extra price from the database, falling back to the
 * product's own customization lines.
 */
package to.done.wangskitchen.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;

/**
 * Read-only cart lines of one outlet for the confirm screen: name with its customizations,
 * quantity and line total, as in the cart but without the plus, minus and delete buttons.
 */
public class OrderDetailAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final DBManager dbManager;
    private final long outletId;
    private final List<Product> products;

    public OrderDetailAdapter(Context context, long outletId, List<Product> products) {
        this.outletId = outletId;
        this.products = products;
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_oh_product_details, parent, false);
        }
        Product product = products.get(position);
        // The count comes from the Cart, not from the product, so the row shows what the cart
        // holds for this outlet when the row is drawn.
        int quantity = Cart.getInstance().countProduct(outletId, product);
        Customization customization = dbManager.getCustomizationString(product.getCustomizations());
        if (customization.getCustomizationString().isEmpty()) {
            // The stored menu lacks them (an outlet download empties it before a re-order), so
            // the names and prices the cart line holds are shown.
            StringBuilder names = new StringBuilder();
            // For lines Cheese at 20 and Olives at 15, this gives the names "Cheese, Olives" and a
            // price of 35. The joined names and the sum overwrite the values on the object the
            // database returned.
            double price = 0;
            for (Customization line : product.getCustomizations()) {
                names.append(names.length() == 0 ? "" : ", ").append(line.getName());
                price += line.getPrice();
            }
            customization.setCustomizationString(names.toString());
            customization.setPrice(price);
        }
        // Continuing the example, a product priced 150 with quantity 2 shows as "name (Cheese,
        // Olives)" with a total of 2 × (150 + 35) = 370. With no customization lines, the fallback
        // leaves an empty string and a price of 0, so the name stays bare and the total is
        // quantity × product price.
        String name = product.getName();
        if (!customization.getCustomizationString().isEmpty()) {
            name += " (" + customization.getCustomizationString() + ")";
        }
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.tv_product_qty)).setText(String.valueOf(quantity));
        ((TextView) convertView.findViewById(R.id.tv_product_price)).setText("₹" + Toolbox.formatDecimal(
                quantity * (product.getPrice() + customization.getPrice())));
        return convertView;
    }
}
