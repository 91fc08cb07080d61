/*
 * Shows past orders, one row per OrderHistory, with the order number, status, outlet, customer,
 * delivery address, total and a list of products and extra charges. getView fills a recycled row
 * and then rebuilds orderMap for that order. Each product of the history goes in through
 * addProductToOrder, getUniqueProducts merges products with the same outlet product id and
 * customizations, and countProduct gives the quantity of each. orderMap is reset at the start of
 * every getView call, so the helpers that read it see only the current row's order, and only after
 * its products were added.
 */
package to.done.wangskitchen.trackorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import to.done.lib.Constants;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.database.entities.order.AppliedExtraCharge;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;

public class TrackOrderAdapter extends BaseAdapter
{

  // Class members.
  private final DBManager dbManager;
  private final Context    context;
  private final List<OrderHistory> orderHistories;
  private final LayoutInflater inflater;
  /**
   * Keyed by order id; getView only ever adds under its row's order id, so the map holds at most
   * one order.
   */
  private Map<Long, Order> orderMap;

  /**
   * Counts how many products of the stored order match p under the same rule getUniqueProducts
   * uses, and that count is the quantity shown for p's row. Returns 0 when the order id is not in
   * orderMap. For example, an order with two plain copies of a product and one customized copy
   * gives 2 for the plain one.
   */
  private synchronized int countProduct (long orderID, Product p)
  {
    int cnt = 0;
    if (orderMap.containsKey(orderID))
    {
      List<Product> products = orderMap.get(orderID).getProducts();
      for (Product product : products)
      {
        if (product.getOutletProductId().longValue() == p.getOutletProductId().longValue())
        {
           // Product is the same, check for customizations.
          int customizationMatch = 0;
          // Each customization of p scores one hit when product has any customization with the
          // same outlet product id; the break stops a second hit for the same customization of p.
          for (Customization customization1 : p.getCustomizations())
          {
            for (Customization customization2 : product.getCustomizations())
            {
              if (customization1.getOutletProductId().longValue() == customization2.getOutletProductId().longValue())
              {
                ++customizationMatch;
                break;
              }
            }
          }

          // Each customization of p counts once, so a customization listed twice counts twice, not
          // four times. Two products with no customizations match, because 0 equals max(0, 0).
          if (customizationMatch == Math.max(p.getCustomizations().size(), product.getCustomizations().size()))
          {
            ++cnt;
          }
        }
      }
    }
    return cnt;
  }

  /**
   * Turns the customization names into a title suffix, such as "(Egg, Spicy)" for Egg and Spicy:
   * the trailing ", " after the last comma is cut off before ")" is added. With no customizations
   * the builder holds only "(", so the empty string is returned.
   */
  private String buildCustomizationLabel (Product product)
  {
    // Match with this product has customizations, what are they?
    StringBuilder sb = new StringBuilder("(");
    for (Customization c : product.getCustomizations())
    {
      sb.append(c.getName());
      sb.append(", ");
    }
    String cstmzn = "";
    if (sb.length() > 1)
    {
      cstmzn = sb.substring(0, sb.lastIndexOf(",")) + ")";
    }
    return cstmzn;
  }

  /**
   * Returns a list of unique products which are part of order
   */
  private synchronized List<Product> getUniqueProducts (long orderID)
  {
    // first supplies the candidates in order and second holds the products not yet matched. Each
    // match is removed from second so it counts toward only one candidate, and each candidate
    // enters the result at most once, in the order the products were added.
    List<Product> ordersList = new ArrayList<>();

    if (orderMap.containsKey(orderID))
    {
      // Make two lists!. If the match is found,
      // Remove the found match from complete list.
      List<Product> first  = new ArrayList<>(orderMap.get(orderID).getProducts());
      List<Product> second = new ArrayList<>(orderMap.get(orderID).getProducts());

      // Each product matches itself under the rules below, so each entry of second is removed
      // during the first pass over first, and the while loop ends after that pass.
      while (second.size() > 0)
      {
        for (Product product1 : first)
        {
          ListIterator<Product> iterator = second.listIterator();
          Product added = null;
          while (iterator.hasNext())
          {
            Product product2 = iterator.next();
            int customizationMatch = 0;
            // A product without customizations only matches another customization-free product
            // with the same outlet product id.
            if (product1.getCustomizations().size() == 0)
            {
              // Intuitively, there are no customizations.
              if (product2.getCustomizations().size() == 0 &&
                      (product1.getOutletProductId().longValue() == product2.getOutletProductId().longValue()))
              {
                // Remove the match.
                iterator.remove();
                added = product1;
              }
            }
            else
            {
              // Match with this product has customizations, what are they?
              for (Customization customization1 : product1.getCustomizations())
              {
                for (Customization customization2 : product2.getCustomizations())
                {
                  if (customization1.getOutletProductId().longValue() == customization2.getOutletProductId().longValue())
                  {
                    ++customizationMatch;
                    break;
                  }
                }
              }

              // Same rule as countProduct: the outlet product ids must be equal and the number of
              // matched customizations must equal the larger customization count.
              if (customizationMatch == Math.max(product1.getCustomizations().size(), product2.getCustomizations().size())
                      && product1.getOutletProductId().longValue() == product2.getOutletProductId().longValue())
              {
                iterator.remove();
                added = product1;
              }

            }

            // added stays set for the rest of the scan after the first match, so the contains
            // check stops product1 from being listed again on later matches.
            if (added != null && !ordersList.contains(added))
            {
              // Add the unique product to list.
              ordersList.add(added);
            }
          }
        }
      }
    }

    return ordersList;
  }

  /**
   * Adds outProduct to the order stored under orderLID, creating that Order with companyId if it
   * is absent. The order total goes up by the product price plus all its customization prices, so
   * a price of 100 with customizations of 20 and 10 adds 130. A null customization list adds
   * nothing.
   */
  private synchronized void addProductToOrder (long companyId, long orderLID, Product outProduct)
  {
    double addOnPrice = outProduct.getPrice();
    if (outProduct.getCustomizations() != null && outProduct.getCustomizations().size() > 0)
    {
      for (Customization customization: outProduct.getCustomizations())
      {
        addOnPrice += customization.getPrice();
      }
    }

    if(orderMap.containsKey(orderLID))
    {
      Order order = orderMap.get(orderLID);
      order.getProducts().add(outProduct);
      order.setTotal(addOnPrice + order.getTotal());
    }
    else
    {
      Order order = new Order(companyId, orderLID);
      order.getProducts().add(outProduct);
      orderMap.put(orderLID, order);
      order.setTotal(addOnPrice + order.getTotal());
    }
  }

  /**
   * Sums the customization prices only, without the product price; an empty list gives 0.
   */
  private double sumCustomizationPrices (Product product)
  {
    double addOnPrice = 0;
    for (Customization customization : product.getCustomizations())
    {
      addOnPrice += customization.getPrice();
    }
    return addOnPrice;
  }

  /**
   * Constructor.
   * @param context The context.
   * @param orderHistories A list of order histories derived from server.
   */
  public TrackOrderAdapter(Context context, List<OrderHistory> orderHistories)
  {
    // The application object must be a DoneApp, or this cast fails.
    this.dbManager       = ((DoneApp)context.getApplicationContext()).getDbManager();
    this.context         = context;
    this.orderHistories  = orderHistories;
    this.inflater        = LayoutInflater.from(context);
  }

  public OrderHistory getOrderHistory (int position) { return orderHistories.get(position); }

  @Override public int     getCount       () { return orderHistories.size();                 }
  @Override public Object  getItem        (int position) { return getOrderHistory(position);}
  @Override public long    getItemId      (int position) { return orderHistories.get(position).getOrderId(); }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    final OrderHistory orderHistory = getOrderHistory(position);

    ViewHolder holder;
    if (convertView == null)
    {
      // The holder is stored as the view's tag, so a recycled view reuses its bound fields without
      // looking up the views again.
      convertView = inflater.inflate(R.layout.order_history_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    else
      holder = (ViewHolder) convertView.getTag();

    // Top
    orderMap = new LinkedHashMap<>();
    // orderMap was just reset, so the products added below are the only ones the helpers see for
    // this row; the reorder view is hidden on every row.
    holder.tvReorder.setVisibility(View.GONE);
    holder.tvOrderNo.setText(orderHistory.getOrderNumber() + "");
    holder.tvOrderStatus.setText(dbManager.getOrderStatus(orderHistory.getOrderStatusId()));
    holder.tvPaymentType.setText(orderHistory.getPaymentMethod());

    // User
    holder.tvOultetName.setText(dbManager.getOutlet(orderHistory.getOutletId()).getName());
    holder.tvUserName.setText(orderHistory.getUser().getName());
    holder.tvPhoneNo.setText(orderHistory.getUser().getPrimaryPhone());

    // The comparison ignores case: any deliver type containing "deliver" shows the address.
    // A recycled row that was used for pickup has the address hidden, so it is shown again.
    if(orderHistory.getDeliverType().toLowerCase().contains("Deliver".toLowerCase()))
    {
      holder.tvAdd.setVisibility(View.VISIBLE);
      holder.tvAddress.setVisibility(View.VISIBLE);
      holder.tvAddress.setText(orderHistory.getUser().getAddress().buildAddress(true));
    }
    else
    {
      holder.tvAdd.setVisibility(View.GONE);
      holder.tvAddress.setVisibility(View.GONE);
    }

    // Bottom
    holder.tvTotal.setText(Toolbox.formatDecimal(orderHistory.getTotalAmount()) + "");

    // Details

    // Product details.
    Product lastProduct = null;
    // Walks the history's products in order. When a product has the same id, the same
    // customization count and all its customizations found in the previous product, the earlier
    // Product is stored in its place; otherwise the product itself is stored. Either way, each
    // history product adds one entry and its price to the order.
    boolean matchFound = true;
    for (Product product: orderHistory.getProducts())
    {
      if(lastProduct != null && lastProduct.getId().longValue() == product.getId().longValue()
              && lastProduct.getCustomizations().size() == product.getCustomizations().size())
      {
        int matches = 0;
        for (Customization customization1 : product.getCustomizations())
        {
          for (Customization customization2 : lastProduct.getCustomizations())
          {
            if(customization1.getOutletProductId().longValue() == customization2.getOutletProductId().longValue())
            {
              matches++;
              break;
            }
          }
        }
        matchFound = matches == product.getCustomizations().size();

        if(matchFound)
          addProductToOrder(Constants.COMPANY_ID,orderHistory.getOrderId(), lastProduct);
        else
          addProductToOrder(Constants.COMPANY_ID,orderHistory.getOrderId(), product);
      }

      else
        addProductToOrder(Constants.COMPANY_ID,orderHistory.getOrderId(), product);

      lastProduct = product;
    }

    // Old entries are removed first, because a recycled row still holds the product and charge
    // views of the order it showed before.
    holder.llProductDetails.removeAllViews();
    // cnt is the insert position: products take positions from 0 upward, and the extra charges
    // follow the last product.
    int cnt = 0;

    for (Product product : getUniqueProducts(orderHistory.getOrderId()))
    {
      LinearLayout productly = (LinearLayout) inflater.inflate(R.layout.layout_oh_product_details, null);
      String label = buildCustomizationLabel(product);
      FontTextView ftvTitle = ((FontTextView) productly.findViewById(R.id.tv_product_name));
      FontTextView ftvQty   = ((FontTextView) productly.findViewById(R.id.tv_product_qty));
      FontTextView ftvPrice = ((FontTextView) productly.findViewById(R.id.tv_product_price));
      // The row price is quantity times unit price, where the unit price is the product price plus
      // its customization prices. For example, 2 copies at 100 with add-ons of 30 show 260.
      int pCount = countProduct(orderHistory.getOrderId(), product);
      ftvTitle.setText(product.getName() + label);
      ftvPrice.setText("\u20B9 " + (pCount * (product.getPrice() + sumCustomizationPrices(product))));
      ftvQty.setText(pCount + "");
      holder.llProductDetails.addView(productly, cnt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT));
      cnt++;
    }
    // Charges are listed only when their charged amount is non-zero.
    if(orderHistory.getAppliedExtraCharges()!=null && orderHistory.getAppliedExtraCharges().size()>0) {
      for (AppliedExtraCharge ds : orderHistory.getAppliedExtraCharges()) {
       if(ds.getExtraChargedAmt()!=0){
         RelativeLayout progres = (RelativeLayout) inflater.inflate(R.layout.layout_extra_charges, null);
         FontTextView value = ((FontTextView) progres.findViewById(R.id.tv_value));
         FontTextView fontTextView = ((FontTextView) progres.findViewById(R.id.tv_extra_charge_name));
         String charge = "";
         // The type test ignores case. A percent charge shows its rate after the name, other types
         // show only the name, and the charged amount fills the value view in both cases.
         if(ds.getType().toLowerCase().equals("percent")) {
           charge = WordUtils.capitalizeFully(ds.getName())+" "+ds.getValue()+"%";
           fontTextView.setText(charge);
         }
         else {
           charge = WordUtils.capitalizeFully(ds.getName());
           fontTextView.setText(charge);
         }

         value.setText(" + \u20B9" + Toolbox.formatDecimal(ds.getExtraChargedAmt()));
         holder.llProductDetails.addView(progres, cnt);
         cnt++;
       }
      }
    }

    return convertView;
  }

  /**
   * Holds one order row's views; ButterKnife fills them when the holder is built, and they are
   * reused each time the row is recycled.
   */
  static class ViewHolder
  {
    /** Order related views.  */
    @Bind(R.id.tv_order_no     ) FontTextView tvOrderNo;
    @Bind(R.id.tv_order_status ) FontTextView tvOrderStatus;
    @Bind(R.id.tv_outlet_name  ) FontTextView tvOultetName;
    @Bind(R.id.tv_payment_type ) FontTextView tvPaymentType;

    /** Info related views.  */
    @Bind(R.id.ll_product_details             ) LinearLayout llProductDetails;

    /** User related views.  */
    @Bind(R.id.tv_user_name    ) FontTextView tvUserName;
    @Bind(R.id.tv_phone_no     ) FontTextView tvPhoneNo;
    @Bind(R.id.tv_address      ) FontTextView tvAddress;

    /** The total view.      */
    @Bind(R.id.tv_total_value  ) FontTextView tvTotal;

    /** Reorder and address label views. */
    @Bind(R.id.tv_reorder) FontTextView tvReorder;
    @Bind(R.id.tv_add)    FontTextView tvAdd;

    public ViewHolder(View view)
    {
      ButterKnife.bind(this, view);
    }
  }

}
