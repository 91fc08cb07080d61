/*
 * Feeds a list of products into an Android list or grid, showing each product's name, description,
 * price, attribute badges, photo, stock label and cart quantity, with plus and minus controls that
 * change the shared cart. The constructor picks the row layout from the visibility mode and
 * registers a listener on the Cart singleton, so any cart change calls notifyDataSetChanged and
 * getView redraws the rows. getView reuses recycled rows through a ViewHolder kept in the view's
 * tag, resets the optional views, then fills them. The plus and minus handlers read the Product
 * from the button's tag, and a product with customizations opens another screen instead of
 * changing the cart.
 */
package to.done.wangskitchen.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.cart.CartListener;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.products.ProductAttribute;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.ImageListener;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;
import to.done.wangskitchen.activities.CustomizationActivity;
import to.done.wangskitchen.activities.ProductDetailActivity;

public class ProductAdapter extends BaseAdapter {
    private static final String logTag = ProductAdapter.class.getSimpleName();
    /**
     * Stock count at or below which a row shows an "item left" label; it is read from resources
     * once per adapter.
     */
    private final int stockThreshold;
    private List<Product> products;
    ProductItemVisibilityMode visibilityMode;
    Long outletId;
    private LayoutInflater inflater;
    Context context;
    Cart cart;
    /**
     * Static, so the first adapter constructed loads this text from resources and every later
     * adapter reuses it.
     */
    private static String orderNowLabel ;
    private int layoutResId = 0;


    /**
     * Redraws every row whenever the shared cart changes, so quantities stay current. The adapter
     * registers this with the cart singleton and never removes it here; its owner removes it when
     * done with the adapter.
     */
    public CartListener cartListener = new CartListener() {
        @Override
        public void onCartChanged() {
            notifyDataSetChanged();
        }
    };

    /**
     * Refreshed from DoneVolley on each getView call that may load a photo.
     */
    private ImageLoader imageLoader;

    /**
     * The products list is kept by reference, so changes to it show after notifyDataSetChanged. A
     * grid mode selects product_grid_item and any other mode selects product_item.
     */
    public ProductAdapter(Context context, Long outlet, List<Product> products, ProductItemVisibilityMode productItemVisibilityMode) {
        this.context = context;
        this.products = products;
        outletId = outlet;
        visibilityMode = productItemVisibilityMode;
        inflater = LayoutInflater.from(context);
        cart = Cart.getInstance();
        cart.addListener(cartListener);
        if (orderNowLabel == null)
            orderNowLabel = context.getResources().getString(R.string.order_now);
        stockThreshold = context.getResources().getInteger(R.integer.threshold_quantity);
        if (productItemVisibilityMode.getGridMode()) {
            layoutResId = R.layout.product_grid_item;
        } else {
            layoutResId = R.layout.product_item;
        }
    }

    /**
     * Resets a possibly recycled row before getView fills it, so a row never keeps badges, labels
     * or a quantity from the product it showed before. In image mode the photo and gradient are
     * shown and the two plain views are hidden; in other modes these four views are not touched
     * here.
     */
    private void hideOptionalViews(ViewHolder holder) {
        holder.imgVeg.setVisibility(View.GONE);
        holder.imgNonVeg.setVisibility(View.GONE);
        holder.imgSpicy.setVisibility(View.GONE);
        holder.imgOther.setVisibility(View.GONE);

        holder.tvProductAttributeOne.setVisibility(View.GONE);
        holder.tvProductAttributeTwo.setVisibility(View.GONE);

        holder.productQty.setVisibility(View.GONE);

        if (visibilityMode.getShowImage()) {
            holder.imgProduct.setVisibility(View.VISIBLE);
            holder.gradientView.setVisibility(View.VISIBLE);

            holder.viewOne.setVisibility(View.GONE);
            holder.viewTwo.setVisibility(View.GONE);
        }
    }

    /**
     * Uses List.get, so a position outside 0 to getCount minus one throws.
     */
    public Product getProduct(int position) {
        return products.get(position);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return getProduct(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are product ids rather than positions.
        return products.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Product product      = products.get(i);
        List<ProductAttribute> productAttributes = product.getProductAttributes();
        final ViewHolder holder;
        // A null view means there is no recycled row, so a new one is inflated without a parent
        // and its holder is cached in the tag.
        if (view == null) {
            view = inflater.inflate(layoutResId, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        hideOptionalViews(holder);

        // Image attributes fill these slots from the first, with imgCount as the next free slot.
        // For example, a non-veg attribute followed by a spicy one puts the non-veg icon in imgVeg
        // and the spicy icon in imgNonVeg.
        ImageView[] imageViews = {holder.imgVeg, holder.imgNonVeg, holder.imgSpicy, holder.imgOther};

        if(productAttributes != null) {
            int imgCount = 0;
            for (int x = 0, limit = productAttributes.size(); x < limit; x++) {
                ProductAttribute attr = productAttributes.get(x);
                // Switching on a null value would throw, so attributes with no display type are
                // skipped.
                if (attr.getDisplayType() == null)
                    continue;
                switch (attr.getDisplayType()) {
                    case DBManager.FILTER_TEXT:
                        break;
                    // Type 2 writes the second label and type 4 the first, each made visible.
                    case DBManager.USE_IN_FILTER_AND_PRODUCT_CELL_AS_TEXT:
                        // A later attribute of the same type overwrites this text, so only the
                        // last one shows.
                        holder.tvProductAttributeTwo.setText(attr.getName().toUpperCase());
                        holder.tvProductAttributeTwo.setVisibility(View.VISIBLE);
                        break;
                    case DBManager.USE_IN_FILTER_AND_PRODUCT_CELL_AS_IMAGE:
                        // attribute ids 1, 122 and 124 get the non-veg icon, 115 the veg icon
                        if (attr.getId() == 1 || attr.getId() == 122 || attr.getId() == 124) {
                            imageViews[imgCount++].setImageResource(R.drawable.img_nonveg);
                            imageViews[imgCount - 1].setVisibility(View.VISIBLE);
                        } else if (attr.getId() == 115) {
                            imageViews[imgCount++].setImageResource(R.drawable.img_veg);
                            imageViews[imgCount - 1].setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        holder.tvProductAttributeOne.setText(attr.getName().toUpperCase());
                        holder.tvProductAttributeOne.setVisibility(View.VISIBLE);
                        break;
                    // Type 5 draws the spicy icon only for attribute id 116; other ids of this
                    // type show nothing.
                    case 5:
                        if (attr.getId() == 116) {
                            imageViews[imgCount++].setImageResource(R.drawable.img_spicy);
                            imageViews[imgCount - 1].setVisibility(View.VISIBLE);
                        }
                }
            }
        }

        holder.productName.setText(product.getName());
        holder.productDescription.setText(product.getDescription());
        // The price shown is the sum of price and default price, so 120 and 30 show as the
        // currency sign followed by Toolbox.formatDecimal(150).
        holder.productPrice.setText("\u20B9" + Toolbox.formatDecimal(product.getPrice() + product.getDefaultPrice()));

        holder.imgPlus.setTag(getProduct(i)); //Sets Product Object as Tag for Send It To Product In Listener..
        holder.imgMinus.setTag(getProduct(i));

        // A negative count leaves the quantity hidden. In grid mode a zero count is INVISIBLE,
        // which keeps its space, while list mode shows "0".
        int count = cart.countProductsInOrder(outletId, product.getOutletProductId());
        if (count >= 0) {
            holder.productQty.setText(count + "");
            holder.productQty.setVisibility(View.VISIBLE);

            if(count == 0 && visibilityMode.getGridMode())
                holder.productQty.setVisibility(View.INVISIBLE);
        }

        // Order-button mode relabels plus with the order text and gives it weight 0.3. Otherwise
        // minus is shown and quantity visibility is set again: list mode shows any count of 0 or
        // more, grid mode shows only counts above 0, and every other case is INVISIBLE.
        if (visibilityMode.getShowOrderButton()) {
            holder.productPrice.setGravity(Gravity.LEFT);
            holder.imgPlus.setText(orderNowLabel);
            holder.imgPlus.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f));
        } else {
            holder.imgMinus.setVisibility(View.VISIBLE);
            if (count >= 0 && !visibilityMode.getGridMode()) {
                holder.productQty.setVisibility(View.VISIBLE);
            } else if (count > 0 && visibilityMode.getGridMode()) {
                holder.productQty.setVisibility(View.VISIBLE);
            } else {
                holder.productQty.setVisibility(View.INVISIBLE);
            }
        }

        // A row with no photo URL shows no image, as a fresh row does.
        if (visibilityMode.getShowImage() || visibilityMode.getGridMode()) {
            imageLoader = DoneVolley.getImageLoader();
            if (product.getPhotoUrl() != null)
                imageLoader.get(product.getPhotoUrl(), new ImageListener(holder.imgProduct, context, false));
            else
                holder.imgProduct.setImageDrawable(null);
        }

        // With a threshold of 5, a stock of 0 shows "Sold out" and disables both controls, 3 shows
        // "3 item left", and 8 hides the label. When the mode does not show quantity, this code
        // changes neither the label nor the controls.
        if (visibilityMode.getShowQuantity()) {
            int currentStock = product.getCurrentStock();
            if (currentStock == 0) {
                holder.tvProductStock.setBackground(new ColorDrawable(context.getResources().getColor(R.color.porduct_out_of_stock)));
                holder.tvProductStock.setText("Sold out");
                holder.tvProductStock.setVisibility(View.VISIBLE);
                holder.imgPlus.setEnabled(false);
                holder.imgMinus.setEnabled(false);
            } else if (currentStock <= stockThreshold) {
                holder.tvProductStock.setBackground(new ColorDrawable(context.getResources().getColor(R.color.black_trans)));
                holder.tvProductStock.setText(String.format("%d item left", currentStock));
                holder.tvProductStock.setVisibility(View.VISIBLE);
                holder.imgPlus.setEnabled(true);
                holder.imgMinus.setEnabled(true);
            } else {
                holder.tvProductStock.setVisibility(View.GONE);
                holder.imgPlus.setEnabled(true);
                holder.imgMinus.setEnabled(true);
            }
        }

        // Set again on every bind. It reads the product from the view's tag, and context must be
        // an Activity for the cast. A customized product opens the detail screen in details mode,
        // or the customization screen otherwise, passing its ids and name; any other product goes
        // straight into the cart, whose listener then redraws the list.
        holder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Product product = ((Product) v.getTag());
                if (product.getCustCount() > 0) {
                    Bundle args = new Bundle();
                    args.putLong("product_id", product.getId());
                    args.putLong("outlet_product_id", product.getOutletProductId());
                    args.putLong("outlet_id", outletId);
                    args.putString("product_name", product.getName());
                    Intent intent;
                    if(visibilityMode.getShowDetails())
                        intent = new Intent(context, ProductDetailActivity.class);
                    else
                        intent = new Intent(context, CustomizationActivity.class);
                    intent.putExtras(args);
                    ((Activity) context).startActivity(intent);
                } else {
                    cart.addProduct(Constants.COMPANY_ID, outletId, product);
                    Toolbox.slideInFromTop(holder.productQty);
                }
            }
        });

        // A customized product gets a message instead of being removed. Otherwise the product is
        // removed and notifyDataSetChanged is also called directly here.
        holder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Product product = ((Product) v.getTag());
                if (product.getCustCount() > 0) {
                    Toolbox.showMessageBar(context, null, "You have added customization for this product. Please remove it from cart.", 4, 3);
                } else {
                    cart.removeProduct(outletId, product);
                    notifyDataSetChanged();
                    Toolbox.slideInFromBottom(holder.productQty);
                }
            }
        });

        return view;
    }

    /**
     * Applies the same add and remove rules, but it picks the branch from the clicked view's id
     * and finds the quantity label through the button's parent, so that label must be a sibling of
     * the button. Its plus branch adds a fade transition, and its minus branch does not call
     * notifyDataSetChanged.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Product product = (Product) v.getTag();
            switch (v.getId()) {
                case R.id.img_plus:
                    if (product.getCustCount() > 0) {
                        Bundle args = new Bundle();
                        args.putLong("product_id", product.getId());
                        args.putLong("outlet_product_id", product.getOutletProductId());
                        args.putLong("outlet_id", outletId);
                        args.putString("product_name", product.getName());
                        Intent intent = null;

                        if (visibilityMode.getShowDetails()) {
                            intent = new Intent(context, ProductDetailActivity.class);
                        } else {
                            intent = new Intent(context, CustomizationActivity.class);
                        }
                        intent.putExtras(args);
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        cart.addProduct(Constants.COMPANY_ID, outletId, product);
                        Toolbox.slideInFromTop(((TextView) ((View) v.getParent()).findViewById(R.id.tv_product_qty)));
                    }

                    break;
                case R.id.img_minus:
                    if (product.getCustCount() > 0) {
                        Toolbox.showMessageBar(context, null, "You have added customization for this product. Please remove it from cart.", 4, 3);
                    } else {
                        TextView productQty = (TextView) ((View) v.getParent()).findViewById(R.id.tv_product_qty);
                        cart.removeProduct(outletId, product);
                        Toolbox.slideInFromBottom(productQty);
                    }
                    break;
            }
        }
    };

    /**
     * Created once for each inflated row and kept in its tag. imgPlus and imgMinus are text views
     * that act as the plus and minus controls.
     */
    static class ViewHolder {
        @Bind(R.id.img_pa_veg) ImageView imgVeg;
        @Bind(R.id.img_pa_nonveg) ImageView imgNonVeg;
        @Bind(R.id.img_pa_spicy) ImageView imgSpicy;
        @Bind(R.id.img_pa_other) ImageView imgOther;
        @Bind(R.id.tv_pa_one) FontTextView tvProductAttributeOne;
        @Bind(R.id.tv_pa_two) FontTextView tvProductAttributeTwo;
        @Bind(R.id.tv_product_name) FontTextView productName;
        @Bind(R.id.tv_product_price) FontTextView productPrice;
        @Bind(R.id.tv_product_qty) FontTextView productQty;
        @Bind(R.id.tv_product_desc) FontTextView productDescription;
        @Bind(R.id.img_plus) FontTextView imgPlus;
        @Bind(R.id.img_minus) FontTextView imgMinus;
        @Bind(R.id.img_product) ImageView imgProduct;
        @Bind(R.id.gradient_view) View gradientView;
        @Bind(R.id.view_one) View viewOne;
        @Bind(R.id.view_two) View viewTwo;
        @Bind(R.id.tv_product_stock) FontTextView tvProductStock;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
