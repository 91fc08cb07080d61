/*
 * Fills a list of past orders, one row per OrderHistory, and lets the user place any of them
 * again. getView fills the row header, then rebuilds orderMap from scratch through
 * addHistoryToOrders. getDistinctProducts collapses that order's products into distinct lines,
 * each with a quantity from countMatchingProducts, and nonzero extra charges are appended after
 * them. The reorder button clears the shared Cart and fills it with the user, the delivery type, a
 * time slot starting from now, and the history's products. If the outlet is open, reorder then
 * asks the server to check the order and moves to ConfirmOrderActvity or OutletActivity based on
 * the reply status.
 */
package to.done.wangskitchen.history;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.cart.CartListener;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.database.entities.order.AppliedExtraCharge;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.wrapper.CheckOrderWrapper;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;
import to.done.wangskitchen.activities.ConfirmOrderActvity;
import to.done.wangskitchen.activities.OrderHistoryActivity;
import to.done.wangskitchen.activities.OutletActivity;

public class OrderHistoryAdapter extends BaseAdapter {

    final Context context;
    final DBManager dbManager;
    private final LayoutInflater inflater;
    /**
     * Held as the list passed in, and read directly by position in getCount, getItem and
     * getItemId.
     */
    private final List<OrderHistory> orderHistories;
    /**
     * Maps order id to an Order assembled from history products, in insertion order. It is
     * replaced on every getView call, so the grouping helpers only ever see the row currently
     * being drawn.
     */
    private Map<Long, Order> orderMap;
    private final RequestService requestService;

    /**
     * Both the DBManager and the RequestService come from the application object, so
     * context.getApplicationContext() must be a DoneApp. reorder also casts context to
     * OrderHistoryActivity.
     */
    public OrderHistoryAdapter(Context context, List<OrderHistory> orderHistories) {
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        this.context = context;
        this.orderHistories = orderHistories;
        inflater = LayoutInflater.from(context);
        requestService = ((DoneApp) context.getApplicationContext()).getRequestService();
    }

    /**
     * Counts products in the order with the same outlet product id whose customizations pair up
     * exactly. Ids 7 and 9 against 7 and 9 give 2 matches, equal to the larger size 2, so the
     * product counts; 7 against 7 and 9 gives 1 of 2 and does not. Each add-on counts once, so
     * 7 and 7 against 7 and 7 gives 2, not 4.
     */
    private synchronized int countMatchingProducts(long oid, Product ptm) {
        int ret = 0;
        // An order id that is not in orderMap yields 0.
        if (orderMap.containsKey(oid)) {
            for (Product p : orderMap.get(oid).getProducts()) {
                if (p.getOutletProductId().longValue() == ptm.getOutletProductId().longValue()) {
                    int customMatches = 0;
                    for (Customization c1 : ptm.getCustomizations()) {
                        for (Customization c2 : p.getCustomizations()) {
                            if (c1.getOutletProductId().longValue() == c2.getOutletProductId().longValue()) {
                                customMatches++;
                                break;
                            }
                        }
                    }

                    int countToCompare = ptm.getCustomizations().size() >
                            p.getCustomizations().size() ? ptm.getCustomizations().size() : p.getCustomizations().size();

                    // Two products with no add-ons give 0 matches against a larger size of 0, so
                    // plain products with the same outlet product id always count.
                    if (customMatches == countToCompare) {
                        ret++;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Produces the add-on names in brackets for the product line, or an empty string when there
     * are none. For add-ons Cheese and Olives, the builder holds "(Cheese, Olives, ". Cutting from
     * the last comma leaves "(Cheese, Olives", and the closing bracket gives "(Cheese, Olives)".
     * With no add-ons the builder stays "(" with length 1, so the empty string is returned.
     */
    private String buildCustomizationText(Product p) {
        String ret = "";

        StringBuilder builder = new StringBuilder("(");
        for (Customization c : p.getCustomizations()) {
            builder.append(c.getName()).append(", ");
        }

        if (builder.length() > 1) {
            builder = builder.delete(builder.lastIndexOf(","), builder.length());
            builder.append(")");
            ret = builder.toString();
        }

        return ret;
    }

    /**
     * Returns one representative per group of products that share an outlet product id and add-on
     * set, in the order they first appear. For each p1 from the fixed sourceList, every matching
     * p2 is removed from the working copy products, and p1 is recorded once. Each product matches
     * itself, so the first pass over sourceList empties products. An unknown order id gives an
     * empty list.
     */
    private synchronized List<Product> getDistinctProducts(long oid) {
        List<Product> retList = new ArrayList<Product>();

        if (orderMap.containsKey(oid)) {
            List<Product> sourceList = new ArrayList<Product>(orderMap.get(oid).getProducts());
            List<Product> products = new ArrayList<Product>(orderMap.get(oid).getProducts());

            while (products.size() > 0) {
                for (Product p1 : sourceList) {
                    ListIterator<Product> iterator = products.listIterator();
                    Product toBeAdded = null;
                    while (iterator.hasNext()) {
                        Product p2 = iterator.next();

                        // A product without add-ons groups only with others that also have none,
                        // whatever their outlet product id's add-on variants.
                        if (p1.getCustomizations().size() == 0) {
                            if (p2.getCustomizations().size() == 0) {
                                if (p1.getOutletProductId().longValue() == p2.getOutletProductId().longValue()) {
                                    iterator.remove();
                                    toBeAdded = p1;
                                }
                            }
                        } else {
                            // With add-ons, the outlet product id and the add-on ids are compared,
                            // using the same larger-size rule as countMatchingProducts.
                            int indexes = 0;
                            for (Customization c1 : p1.getCustomizations()) {
                                for (Customization c2 : p2.getCustomizations()) {
                                    if (c1.getOutletProductId().longValue() == c2.getOutletProductId().longValue()) {
                                        indexes++;
                                        break;
                                    }
                                }
                            }
                            int compacityToCompare = p1.getCustomizations().size() > p2.getCustomizations().size() ?
                                    p1.getCustomizations().size() : p2.getCustomizations().size();

                            if (indexes == compacityToCompare
                                    && p1.getOutletProductId().longValue() == p2.getOutletProductId().longValue()) {
                                iterator.remove();
                                toBeAdded = p1;
                            }
                        }

                        // toBeAdded stays set for the rest of the inner loop, so the contains
                        // check keeps p1 from being listed twice.
                        if (toBeAdded != null) {
                            if (!retList.contains(toBeAdded)) {
                                retList.add(toBeAdded);
                            }
                        }
                    }
                }
            }
        }

        return retList;
    }

    /**
     * Appends p to the order for orderId in orderMap, creating Order(companyId, orderId) first if
     * it is absent. It also adds the line's price plus every add-on price to the order total. For
     * a price of 120 with add-ons of 20 and 10, the total grows by 150.
     */
    private synchronized void addProductToOrder(long companyId, long orderId, Product p) {

        double p1Total = p.getPrice();

        if (p.getCustomizations() != null && p.getCustomizations().size() > 0)
            for (Customization c : p.getCustomizations()) {
                p1Total += c.getPrice();
            }

        if (orderMap.containsKey(orderId)) {
            Order o = orderMap.get(orderId);
            o.getProducts().add(p);
            o.setTotal(p1Total + o.getTotal());
        } else {
            Order o = new Order(companyId, orderId);
            o.getProducts().add(p);
            orderMap.put(orderId, o);
            o.setTotal(p1Total + o.getTotal());
        }
    }

    /**
     * Loads every product of a history entry into orderMap. When a product repeats the previous
     * one with the same add-ons, the previous product is added in its place.
     */
    private void addHistoryToOrders(OrderHistory history) {
        boolean isMatching = true;
        Product ptmp = null;

        for (Product p : history.getProducts()) {
            // Only the immediately previous product is compared. The comparison uses getId rather
            // than the outlet product id, and requires equal add-on counts before the ids are
            // checked.
            if (ptmp != null && ptmp.getId().longValue() == p.getId().longValue()
                    && ptmp.getCustomizations().size() == p.getCustomizations().size()) {
                int matches = 0;
                for (Customization c1 : p.getCustomizations()) {
                    for (Customization c2 : ptmp.getCustomizations()) {
                        if (c1.getOutletProductId().longValue() == c2.getOutletProductId().longValue()) {
                            matches++;
                            break;
                        }
                    }
                }
                isMatching = matches == p.getCustomizations().size();
                if (isMatching) {
                    // On a match, the previous object is added again instead of p, so a run of
                    // identical products becomes repeated references to one instance in orderMap.
                    addProductToOrder(Constants.COMPANY_ID, history.getOrderId(), ptmp);
                } else {
                    addProductToOrder(Constants.COMPANY_ID, history.getOrderId(), p);
                }
            } else {
                addProductToOrder(Constants.COMPANY_ID, history.getOrderId(), p);
            }
            // The previous product advances on every item, whether or not it matched.
            ptmp = p;
        }
    }

    /**
     * Gives the per-unit add-on cost used for a line price. It is 0 for a product without add-ons.
     */
    private double sumCustomizationPrices(Product p) {
        double sum = 0D;
        for (Customization c : p.getCustomizations()) {
            sum += c.getPrice();
        }
        return sum;
    }

    /**
     * Uses the same previous-product comparison as addHistoryToOrders, but adds to the singleton
     * Cart under the history's outlet id. The history's order id and orderMap are not involved.
     */
    private void addHistoryToCart(OrderHistory history) {
        boolean isMatching = true;
        Product ptmp = null;

        for (Product p : history.getProducts()) {
            if (ptmp != null && ptmp.getId().longValue() == p.getId().longValue()
                    && ptmp.getCustomizations().size() == p.getCustomizations().size()) {
                int matches = 0;
                for (Customization c1 : p.getCustomizations()) {
                    for (Customization c2 : ptmp.getCustomizations()) {
                        if (c1.getOutletProductId().longValue() == c2.getOutletProductId().longValue()) {
                            matches++;
                            break;
                        }
                    }
                }
                isMatching = matches == p.getCustomizations().size();
                if (isMatching) {
                    Cart.getInstance().addProduct(Constants.COMPANY_ID, history.getOutletId(), ptmp);
                } else {
                    Cart.getInstance().addProduct(Constants.COMPANY_ID, history.getOutletId(), p);
                }
            } else {
                Cart.getInstance().addProduct(Constants.COMPANY_ID, history.getOutletId(), p);
            }
            ptmp = p;

        }
    }

    /**
     * Verifies the cart that the reorder click has already filled. checkOrder may throw
     * NoInternetException before any request goes out. Each reply first closes the progress dialog
     * and stores the check data in the Cart; only statuses 101, 155, 156 and 0 lead to a further
     * action.
     */
    final void reorder(final OrderHistory history) {
        try {
            Toolbox.showProgressDialog(context, "Verifying order...");

            requestService.checkOrder(new Response.Listener<CheckOrderWrapper>() {
                @Override
                public void onResponse(CheckOrderWrapper response) {
                    Toolbox.hideProgressDialog(context);
                    Cart.getInstance().setCheckOrderResponse(response.getData());
                    // Status 101 only shows the server's message, and the user stays on the
                    // history screen.
                    if (response.getStatus() == 101) {
                        Toolbox.showMessageBar(context, null, "" + response.getMessage(), 4, 1);
                    } else if (response.getStatus() == 156 || response.getStatus() == 155) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                        builder.setTitle(context.getResources().getString(R.string.PRICE_MISMATCH));
                        builder.setMessage(context.getResources().getString(R.string.MSG_PRICE_MISMATCH));
                        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(context, OutletActivity.class);
                                context.startActivity(intent);
                                ((OrderHistoryActivity) (context)).finish();

                            }
                        });
                        builder.show();
                    } else if (response.getStatus() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("outlet_id", history.getOutletId());
                        bundle.putString("outlet_name", dbManager.getOutlet(history.getOutletId()).getName());
                        Intent intent = new Intent(context, ConfirmOrderActvity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((OrderHistoryActivity) (context)).finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request closes the dialog and shows the message that GsonRequest
                    // derives from the Volley error.
                    Toolbox.hideProgressDialog(context);
                    Toolbox.showMessageBar(context, null, GsonRequest.getErrorMessage(error), 4, 1);
                }
            });
        } catch (NoInternetException e) {
            // With no connection no request is sent; the progress dialog is closed and the user told.
            e.printStackTrace();
            Toolbox.hideProgressDialog(context);
            Toolbox.showMessageBar(context, null, e.getMessage(), 4, 1);
        }
    }

    public OrderHistory getOrderHistory(int position) {
        return orderHistories.get(position);
    }

    @Override
    public int getCount() {
        return orderHistories.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderHistory(position);
    }

    @Override
    public long getItemId(int position) {
        // The order id doubles as the list item id.
        return orderHistories.get(position).getOrderId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderHistory ohistory = getOrderHistory(position);
        ViewHolder vh;

        if (convertView == null) {
            // A new row and holder are made only when there is no view to recycle. A reused view
            // gets its holder back from the tag.
            convertView = inflater.inflate(R.layout.order_history_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A fresh map for each row, so products from orders drawn earlier never merge into this
        // one.
        orderMap = new LinkedHashMap<Long, Order>();
        vh.tvOrderNo.setText("" + ohistory.getOrderNumber());
        vh.tvOrderStatus.setText(dbManager.getOrderStatus(ohistory.getOrderStatusId()));
        vh.tvPaymentType.setText(ohistory.getPaymentMethod());
        vh.tvOultetName.setText(dbManager.getOutlet(ohistory.getOutletId()).getName());
        vh.tvUserName.setText(ohistory.getUser().getName());
        vh.tvPhoneNo.setText(ohistory.getUser().getPrimaryPhone());

        // Any delivery type that contains "deliver", in any case, shows the address. Every other
        // type hides both the address and the tvAdd view.
        if (ohistory.getDeliverType().toLowerCase().contains("Deliver".toLowerCase())) {
            // Shown again, as a recycled row may have hidden them for a pickup order.
            vh.tvAdd.setVisibility(View.VISIBLE);
            vh.tvAddress.setVisibility(View.VISIBLE);
            vh.tvAddress.setText(ohistory.getUser().getAddress().buildAddress(true));
        } else {
            vh.tvAdd.setVisibility(View.GONE);
            vh.tvAddress.setVisibility(View.GONE);
        }

        vh.tvTotal.setText("" + Toolbox.formatDecimal(ohistory.getTotalAmount()));
        // Must run before getDistinctProducts and countMatchingProducts, because both read
        // orderMap.
        addHistoryToOrders(ohistory);
        // A recycled row still holds the previous order's product and charge rows, so they are
        // removed before new ones are added.
        vh.llProductDetails.removeAllViews();

        int i = 0;
        for (Product p : getDistinctProducts(ohistory.getOrderId())) {
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.layout_oh_product_details, null);
            String customizationsList = buildCustomizationText(p);

            FontTextView tvProductName = (FontTextView) row.findViewById(R.id.tv_product_name),
                    tvProductQty = (FontTextView) row.findViewById(R.id.tv_product_qty),
                    tvProductPrice = (FontTextView) row.findViewById(R.id.tv_product_price);

            int qty = countMatchingProducts(ohistory.getOrderId(), p);
            tvProductName.setText(p.getName() + customizationsList);
            // The line price is the quantity times the base price plus add-ons. A quantity of 2 at
            // a price of 100 with one add-on of 15 shows "₹ 230.0", because the double is
            // concatenated without formatting, unlike the total.
            tvProductPrice.setText("\u20b9 " + (qty * (p.getPrice() + sumCustomizationPrices(p))));
            tvProductQty.setText(qty + "");
            // Explicit indexes place the product rows first, and the running i puts the extra
            // charges after them.
            vh.llProductDetails.addView(row, i, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            i++;
        }

        // Zero-amount extra charges are skipped.
        if (ohistory.getAppliedExtraCharges() != null && ohistory.getAppliedExtraCharges().size() > 0) {
            for (AppliedExtraCharge extra : ohistory.getAppliedExtraCharges()) {
                if (extra.getExtraChargedAmt() != 0D) {
                    RelativeLayout extraRow = (RelativeLayout) inflater.inflate(R.layout.layout_extra_charges, null);

                    FontTextView tvValue = (FontTextView) extraRow.findViewById(R.id.tv_value),
                            tvExtraChargeName = (FontTextView) extraRow.findViewById(R.id.tv_extra_charge_name);

                    // A type of "percent", in any case, appends the charge's value and a percent
                    // sign to the capitalized name. Other types show the name alone.
                    if (extra.getType().toLowerCase().equals("percent")) {
                        tvExtraChargeName.setText(WordUtils.capitalizeFully(extra.getName())
                                + " " + extra.getValue() + "%");
                    } else {
                        tvExtraChargeName.setText(WordUtils.capitalizeFully(extra.getName()));
                    }
                    tvValue.setText(" + \u20b9" + Toolbox.formatDecimal(extra.getExtraChargedAmt()));

                    vh.llProductDetails.addView(extraRow, i);
                    i++;
                }
            }
        }

        // The history travels in the button's tag, so a recycled row's listener always reorders
        // the order drawn into it last.
        vh.tvReorder.setTag(ohistory);
        vh.tvReorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderHistory o = ((OrderHistory) view.getTag());
                Cart cart = Cart.getInstance();
                // The cart is emptied first so the reorder contains only this history's products.
                cart.clear();
                cart.addListener(new CartListener() {
                    @Override
                    public void onCartChanged() {

                    }
                });
                cart.setUser(o.getUser());
                cart.setDeliveryType(o.getDeliverType());
                cart.setDate(new Date());
                cart.setDeliveryTime(new SimpleDateFormat("HH:mm:ss").format(new Date()));
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH is zero-based, hence the +1. The fields are not zero-padded, so
                // March 5 gives month 3 and day 5.
                cart.setDeliveryDate(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
                // The slot starts a fixed number of minutes from now and ends
                // time_slots_difference minutes later. With resource values of 30 and 60 and a
                // current time of 10:00, it runs from 10:30 AM to 11:30 AM. Each end is stored
                // after Toolbox.to24HourTime converts it.
                calendar.add(Calendar.MINUTE, context.getResources().getInteger(R.integer.after_current_time_difference));
                String fromTime = new SimpleDateFormat("hh:mm a").format(new Date(calendar.getTimeInMillis()));
                cart.setTimeSlotFrom(Toolbox.to24HourTime(fromTime.trim()));
                calendar.add(Calendar.MINUTE, context.getResources().getInteger(R.integer.time_slots_difference));
                String toTime = new SimpleDateFormat("hh:mm a").format(new Date(calendar.getTimeInMillis()));
                cart.setTimeSlot(Toolbox.to24HourTime(toTime.trim()));
                cart.setPaymentType(fromTime + " - " + toTime);
                // The cart is filled before the outlet-open check, so when the outlet is closed
                // the items stay in the cart and only the message is shown.
                addHistoryToCart(o);

                if (dbManager.isOutletOpenNow(o.getOutletId())) {
                    reorder(o);
                } else {
                    Toolbox.showMessageBar(context, null, "Sorry, the outlet is closed for ordering now. Please visit us later.",
                            4, 1);
                }

            }
        });

        return convertView;
    }

    /**
     * Its fields are filled by the generated OrderHistoryAdapter$ViewHolder$$ViewBinder when the
     * constructor calls ButterKnife.bind. Every view must exist in order_history_item.
     */
    static class ViewHolder {
        @Bind(R.id.tv_order_no)
        FontTextView tvOrderNo;

        @Bind(R.id.tv_order_status)
        FontTextView tvOrderStatus;

        @Bind(R.id.tv_outlet_name)
        FontTextView tvOultetName;

        @Bind(R.id.tv_payment_type)
        FontTextView tvPaymentType;

        @Bind(R.id.ll_product_details)
        LinearLayout llProductDetails;

        @Bind(R.id.tv_user_name)
        FontTextView tvUserName;

        @Bind(R.id.tv_phone_no)
        FontTextView tvPhoneNo;

        @Bind(R.id.tv_address)
        FontTextView tvAddress;

        @Bind(R.id.tv_total_value)
        FontTextView tvTotal;

        @Bind(R.id.tv_reorder)
        FontTextView tvReorder;

        @Bind(R.id.tv_add)
        FontTextView tvAdd;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
