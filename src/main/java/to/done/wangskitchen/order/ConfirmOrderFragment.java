/*
 * Shows the order-confirmation screen for one outlet and turns the user's payment choice into a
 * server request. onAttach takes the shared Cart instance, its user and its last check-order
 * response, and builds the enabled payment options from boolean resources; onCreateView binds the
 * views and loads the outlet, and onResume fills contact details, address, item list and total
 * from that state. Place order either saves a cash-on-delivery order directly or opens a picker,
 * where the "payu" choice saves the cart first and passes the returned transaction data to a
 * payment-gateway activity. Redeeming a coupon writes the code into the cart's orders and reruns
 * the check-order request to refresh charges, discounts and total. canPlaceOrder, together with
 * the button's enabled state, blocks a second order while one is in flight.
 */
package to.done.wangskitchen.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.order.AppliedExtraCharge;
import to.done.lib.database.entities.order.AppliedOffer;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.user.User;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.response.CheckOrderResponse;
import to.done.lib.network.response.SaveCartResponse;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.wrapper.CheckOrderWrapper;
import to.done.lib.network.wrapper.SaveCartWrapper;
import to.done.lib.network.wrapper.SaveOrderWrapper;
import to.done.lib.ui.FontEditText;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;
import to.done.wangskitchen.activities.OutletActivity;
import to.done.wangskitchen.activities.ThankYouActivity;

public class ConfirmOrderFragment extends Fragment {
    /**
     * Log tag used when a coupon check reports a price mismatch.
     */
    static final String TAG = ConfirmOrderFragment.class.getSimpleName();
    Context context;
    DBManager dbManager;
    @Bind(R.id.tv_phone_no)
    FontTextView tvPhoneNo;
    @Bind(R.id.tv_email)
    FontTextView tvEmail;
    @Bind(R.id.tv_user_name)
    FontTextView tvUserName;
    @Bind(R.id.tv_address)
    FontTextView tvAddress;
    @Bind(R.id.tv_outlet_address)
    FontTextView tvOutletAddress;
    @Bind(R.id.lv_order_details)
    ListView lvOrderDetails;
    @Bind(R.id.tv_confirm_order_total_value)
    FontTextView tvConfirmOrderTotalValue;
    @Bind(R.id.edt_coupon_code)
    FontEditText edtCouponCode;
    @Bind(R.id.tv_place_order)
    FontTextView tvPlaceOrder;
    /**
     * Taken from Cart.getInstance() in onAttach; user and checkOrderResponse are read from it at
     * the same moment.
     */
    Cart cart;
    User user;
    private Outlet outlet;
    /**
     * Set from the "outlet_id" argument in onCreateView. It selects both the outlet row and the
     * cart products the list shows.
     */
    private Long outletId;
    /**
     * Built once by addFooter and kept so that later coupon responses can refill the charge and
     * discount rows in place.
     */
    private LinearLayout footerView;
    private LinearLayout extraChargesLayout;
    private LinearLayout discountsLayout;
    private OrderDetailAdapter orderDetailAdapter;
    /**
     * Assigned in onResume just before populateViews, the first method that inflates footer and
     * charge rows with it.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private LayoutInflater layoutInflater;
    /**
     * Starts as the cart's stored response and is replaced by each successful coupon check. The
     * total, the footer rows and the coupon label are all read from its first order.
     */
    CheckOrderResponse checkOrderResponse;
    Resources resources;
    /**
     * Display strings in resource order. placeOrder compares them case-insensitively with fixed
     * labels, so the string resources must match those labels for a choice to do anything.
     */
    List<String> paymentOptions;
    /**
     * Cleared while an order or cart save is in flight; error and cancel paths set it back to
     * true.
     */
    public boolean canPlaceOrder = true;
    /**
     * Set from a successful save-cart response and sent as txnid by buildPayuParams.
     */
    String transactionId;
    private boolean showAreaSubarea;
    /**
     * Sent as the payment amount. It is set in populateViews and refreshed only when a coupon
     * response carries offers.
     */
    double orderAmount;
    private RequestService requestService;
    /**
     * Holds the user, order id and order number that buildPayuParams reads, so it must be set
     * before that method runs.
     */
    SaveCartResponse saveCartResponse;

    /**
     * Fills the list in a fixed order: cash, online, payu, paytm. If all four flags are false the
     * list is empty, and placeOrder then shows a picker with no items.
     */
    private void loadPaymentOptions()
    {
        paymentOptions = new ArrayList<>();
        if(resources.getBoolean(R.bool.cash_on_delivery))
            paymentOptions.add(resources.getString(R.string.cod));
        if(resources.getBoolean(R.bool.online_payment))
            paymentOptions.add(resources.getString(R.string.online_payment));
        if(resources.getBoolean(R.bool.payu))
            paymentOptions.add(resources.getString(R.string.payu));
        if(resources.getBoolean(R.bool.paytm))
            paymentOptions.add(resources.getString(R.string.paytm));
    }

    /**
     * Runs on every resume, so the adapter and the footer are each created only once; the adapter
     * is set on the list again each time.
     */
    private void populateViews()
    {
        tvEmail.setText(user.getPrimaryEmail());
        tvPhoneNo.setText(user.getPrimaryPhone());
        tvUserName.setText(WordUtils.capitalizeFully(user.getName()));
        // Any delivery type other than exactly "Deliver" is treated as pickup: the outlet address
        // is shown and the user's address view is hidden.
        if (cart.getDeliveryType().equals("Deliver")) {
            // The payment type follows the label, and Html.fromHtml turns the br tag into a line
            // break before the built address.
            Spanned html = Html.fromHtml(String.format("Your address: \t\t\t\t\t\t\t\t %s<br/> %s",
                    cart.getPaymentType(), user.getAddress().buildAddress(showAreaSubarea)));
            tvAddress.setText(html);
        } else {
            Spanned html = Html.fromHtml(String.format("Outlet address: \t\t\t\t\t\t\t %s<br/><bold>%s,</bold><br/> %s",
                    cart.getPaymentType(), outlet.getName(), outlet.getAddressString()));
            tvOutletAddress.setText(html);
            tvAddress.setVisibility(View.GONE);
            tvOutletAddress.setVisibility(View.VISIBLE);
        }
        // The rupee sign is followed by the raw amount, concatenated with no number formatting.
        tvConfirmOrderTotalValue.setText("\u20B9 " + checkOrderResponse.getTotalAmount());
        if (orderDetailAdapter == null) {
            orderDetailAdapter = new OrderDetailAdapter(context, outletId, cart.getDistinctProducts(outletId));
        }
        // A ListView keeps its footers when the adapter is set again, so a second addFooter would
        // duplicate the charge rows; the count check keeps it to one.
        if (lvOrderDetails.getFooterViewsCount() == 0) {
            addFooter();
        }
        lvOrderDetails.setAdapter(orderDetailAdapter);
        orderAmount = checkOrderResponse.getTotalAmount();
    }

    /**
     * Marks the cart's instructions as "COD" and sends saveOrder. canPlaceOrder is cleared first
     * so that taps during the round trip return early in placeOrder.
     */
    final void placeCodOrder()
    {
        try {
            Toolbox.showProgressDialog(context,"Placing your order...");
            canPlaceOrder = false;
            cart.setInstructions("COD");
            requestService.saveOrder(new Response.Listener<SaveOrderWrapper>() {

                @Override
                public void onResponse(SaveOrderWrapper response) {
                    Toolbox.hideProgressDialog(context);
                    // Status 0 opens the thank-you screen with the order number under
                    // "order_number".
                    if (response.getStatus() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("order_number",response.getData().getOrderNumber());
                        Intent intent = new Intent(getActivity(), ThankYouActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else if (response.getStatus() == 155 || response.getStatus() == 156) {
                        showPriceMismatchDialog();
                    } else if (response.getStatus() == 101) {
                        // Status 101 reports a server-side problem and lets the user tap place
                        // order again.
                        Toolbox.showMessageBar(context, null, "Something seems to be wrong on our side. Please try again.", 4, 1);
                        canPlaceOrder = true;
                        tvPlaceOrder.setEnabled(true);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only closes the dialog and re-enables ordering.
                    canPlaceOrder = true;
                    tvPlaceOrder.setEnabled(true);
                    Toolbox.hideProgressDialog(context);
                }
            });
        } catch (NoInternetException e) {
            e.printStackTrace();
            Toolbox.hideProgressDialog(context);
            canPlaceOrder = true;
            tvPlaceOrder.setEnabled(true);
        }
    }

    /**
     * The dialog has only an OK button. Pressing it empties the cart and opens OutletActivity with
     * an empty bundle.
     */
    final void showPriceMismatchDialog()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.AppTheme_Dailog);
        dialogBuilder.setTitle(resources.getString(R.string.PRICE_MISMATCH));
        dialogBuilder.setMessage(resources.getString(R.string.MSG_PRICE_MISMATCH));
        dialogBuilder.setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                cart.clear();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), OutletActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        dialogBuilder.show();
    }

    /**
     * Only the extra charges are filled here; the discounts container stays empty until a coupon
     * check returns offers.
     */
    private void addFooter() {
        footerView = (LinearLayout) layoutInflater.inflate(R.layout.confirm_order_footer_item, null);
        extraChargesLayout = (LinearLayout) footerView.findViewById(R.id.rel_extra_charges);
        discountsLayout = (LinearLayout) footerView.findViewById(R.id.rel_discounts);
        showExtraCharges(checkOrderResponse.getOrders().get(0).getAppliedExtraCharges());
        // Older platform versions require addFooterView before setAdapter, an order populateViews
        // keeps by calling this first.
        lvOrderDetails.addFooterView(footerView);
    }
    @OnClick(R.id.tv_place_order)
    public void placeOrder()
    {
        if (!canPlaceOrder)
        {
            return;
        }
        // Disabled at once so the button cannot start a second request while the dialog or request
        // is pending.
        tvPlaceOrder.setEnabled(false);
        if (paymentOptions.size() == 1 && paymentOptions.get(0).equalsIgnoreCase("Cash on delivery")) {
            placeCodOrder();
        }
        else
        {
            // Passing a zero-length array lets toArray allocate a String array of the right size.
            String[] paymentItems = new String[0];
            final String[] paymentDatabaseItems = paymentOptions.toArray(paymentItems);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.AppTheme_Dailog);
            dialogBuilder.setTitle("Choose payment option");
            dialogBuilder.setSingleChoiceItems(paymentDatabaseItems, -1, null);
            // Not cancelable, so the dialog can only close through OK or Cancel, and both of those
            // paths decide the button state.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Reads the choice from the dialog's list; -1 means the user pressed OK
                    // without choosing.
                    int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                    // nothing was selected in the list
                    if (position < 0)
                    {
                        canPlaceOrder = true;
                        tvPlaceOrder.setEnabled(true);
                        return;
                    }
                    // Matching is by label text, so the checked index is used to look up the label
                    // in paymentOptions.
                    if (paymentOptions.get(position).equalsIgnoreCase("Cash on delivery"))
                    {
                        placeCodOrder();
                    }
                    else if(paymentOptions.get(position).equalsIgnoreCase("Online payment"))
                    {
                        // no action for online payment
                    }
                    else if (paymentOptions.get(position).equalsIgnoreCase("payu"))
                    {
                        // The "payu" choice saves the cart with payment type "online".
                        placeOrderWithPayment("online");
                    }
                    else if (paymentOptions.get(position).equalsIgnoreCase("paytm"))
                    {
                        // no action for paytm
                    }
                }
            });
            // Cancel only re-enables ordering.
            dialogBuilder.setNegativeButton(resources.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    canPlaceOrder = true;
                    tvPlaceOrder.setEnabled(true);
                }
            });
            dialogBuilder.show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
    {
        View rootView = inflater.inflate(R.layout.fragment_confirm_order, null);
        // Binding must happen before any bound field is used. onAttach has already run, so
        // dbManager is ready for the outlet lookup below.
        ButterKnife.bind(this, rootView);
        Bundle extras = getArguments();
        // Without arguments, outletId and outlet both stay null.
        if (extras != null) {
            this.outletId = extras.getLong("outlet_id");
            outlet = dbManager.getOutlet(this.outletId);
        }
        return rootView;
    }

    /**
     * Returns a flat list in which each key is followed by its value, for the gateway activity to
     * post. For example, transactionId "T1" and orderAmount 250.0 make the list start
     * "txnid","T1","amount","250.0".
     */
    final ArrayList<String> buildPayuParams() {
        ArrayList<String> params = new ArrayList<>();
        params.add("txnid");
        params.add(transactionId);
        params.add("amount");
        // Concatenating the double gives its Java text, such as "250.0".
        params.add(orderAmount + "");
        params.add("firstname");
        params.add(user.getName());
        params.add("email");
        params.add(user.getPrimaryEmail());
        params.add("phone");
        params.add(user.getPrimaryPhone());
        params.add("productinfo");
        params.add("One order placed");
        params.add("udf1");
        // udf1 to udf4 carry the new-user flag, user id, first order id and order number from the
        // save-cart response.
        params.add(saveCartResponse.getUser().getIsNewUser()+"");
        params.add("udf2");
        params.add(saveCartResponse.getUser().getId()+"");
        params.add("udf3");
        params.add(saveCartResponse.getOrders().get(0).getOrderId()+"");
        params.add("udf4");
        params.add(saveCartResponse.getOrderNumber()+"");
        params.add("udf5");
        // udf5 to udf8 carry the cart's delivery and time-slot values as text, printing "null"
        // when a value is unset.
        params.add(cart.getDeliveryDate()+"");
        params.add("udf6");
        params.add(cart.getDeliveryTime()+"");
        params.add("udf7");
        params.add(cart.getTimeSlot()+"");
        params.add("udf8");
        params.add(cart.getTimeSlotFrom()+"");
        params.add("udf9");
        // getTime gives milliseconds; long division by 1000 truncates to whole seconds, so 1500 ms
        // becomes 1.
        params.add(cart.getDate().getTime() / 1000 + "");
        // The success and failure keys carry the same address.
        params.add("surl");
        params.add("http://shop.example/mobile_Payu.php");
        params.add("furl");
        params.add("http://shop.example/mobile_Payu.php");
        params.add("service_provider");
        params.add("payu_money");
        // The last three pairs send fixed values regardless of the order.
        String pg = "pg";
        params.add(pg);
        params.add("wallet");
        params.add("bankcode");
        params.add("payuw");
        return params;
    }

    /**
     * Clears and rebuilds the discount rows. An offer with zero discount gets no row, and every
     * row is labelled with the first order's coupon code in upper case rather than a name from the
     * offer. Rows reuse the extra-charge layout, with the amount after a minus and a rupee sign.
     */
    private void showDiscounts(List<AppliedOffer> appliedOffers) {
        int position = 0;
        if (discountsLayout.getChildCount() > 0) {
            discountsLayout.removeAllViews();
        }
        if (appliedOffers != null && appliedOffers.size() > 0) {
            for (AppliedOffer appliedOffer : appliedOffers) {
                if (appliedOffer.getDiscountAmount() != 0) {
                    RelativeLayout extraChargesView = (RelativeLayout) layoutInflater
                            .inflate(R.layout.layout_extra_charges, null);
                    FontTextView valueTextView = (FontTextView) extraChargesView
                            .findViewById(R.id.tv_value);
                    FontTextView nameTextView = (FontTextView) extraChargesView
                            .findViewById(R.id.tv_extra_charge_name);
                    nameTextView.setText(checkOrderResponse.getOrders().get(0)
                            .getCouponCode().toUpperCase());
                    valueTextView
                            .setText(" -\u20B9"
                                    + Toolbox.formatDecimal(appliedOffer
                                    .getDiscountAmount()));
                    // position++ keeps the rows in the same order as the list.
                    discountsLayout.addView(extraChargesView, position++);
                }
            }
        }
    }

    /**
     * Clears and rebuilds one row for each charge with a non-zero amount, showing a plus and rupee
     * sign before the formatted amount.
     */
    private void showExtraCharges(List<AppliedExtraCharge> extraCharges) {
        int position = 0;
        if (extraChargesLayout.getChildCount() > 0) {
            extraChargesLayout.removeAllViews();
        }
        if (extraCharges != null && extraCharges.size() > 0) {
            for (AppliedExtraCharge extraCharge : extraCharges) {
                if (extraCharge.getExtraChargedAmt() != 0) {
                    RelativeLayout extraChargesView = (RelativeLayout) layoutInflater
                            .inflate(R.layout.layout_extra_charges, null);
                    FontTextView valueTextView = (FontTextView) extraChargesView
                            .findViewById(R.id.tv_value);
                    FontTextView nameTextView = (FontTextView) extraChargesView
                            .findViewById(R.id.tv_extra_charge_name);
                    // Percent charges add their rate to the label: a charge named "service tax"
                    // with value 5 reads "Service Tax 5%".
                    if (extraCharge.getType().toLowerCase().equals("percent")) {
                        nameTextView.setText(WordUtils.capitalizeFully(extraCharge
                                .getName()) + " " + extraCharge.getValue() + "%");
                    } else {
                        nameTextView.setText(WordUtils.capitalizeFully(extraCharge
                                .getName()));
                    }
                    valueTextView
                            .setText(" + \u20B9"
                                    + Toolbox.formatDecimal(extraCharge
                                    .getExtraChargedAmt()));
                    extraChargesLayout.addView(extraChargesView, position++);
                }
            }
        }
    }

    /**
     * Runs before onCreateView and onResume, so everything they read is set here: dbManager, cart,
     * user, checkOrderResponse, resources and paymentOptions. The application context is cast to
     * DoneApp, so the app must run with that Application class.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp)activity.getApplicationContext()).getRequestService();
        cart = Cart.getInstance();
        user = cart.getUser();
        checkOrderResponse = cart.getCheckOrderResponse();
        resources = activity.getResources();
        showAreaSubarea = resources.getBoolean(R.bool.show_area_subarea);
        loadPaymentOptions();
    }

    /**
     * Saves the cart with the given payment type instead of placing an order. Status 0 stores the
     * response and transaction id and shows the id. Pressing OK then starts the gateway activity
     * with buildPayuParams and the order number, and finishes the host activity.
     */
    public void placeOrderWithPayment(final String paymentType) {
        try {
            Toolbox.showProgressDialog(getActivity(), "Contacting server...");
            cart.setInstructions(paymentType);
            requestService.saveCart(paymentType,new Response.Listener<SaveCartWrapper>() {

                @Override
                public void onResponse(SaveCartWrapper response) {
                    Toolbox.hideProgressDialog(getActivity());
                    if (response.getStatus() == 0) {
                        // Must be stored before the OK handler runs buildPayuParams, which reads
                        // it.
                        saveCartResponse = response.getData();
                        transactionId = saveCartResponse.getTxnId();
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(),R.style.AppTheme_Dailog);
                        dialogBuilder
                                .setMessage("Transaction id is :"
                                        + transactionId
                                        + ".Please note this transaction id for reference.");
                        dialogBuilder.setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(),
                                        PayuPaymentGateway.class);
                                intent.putStringArrayListExtra("post_val",
                                        buildPayuParams());
                                intent.putExtra("order_number",
                                        saveCartResponse.getOrderNumber());
                                getActivity().startActivity(intent);
                                // Finishing the host activity takes this screen off the back
                                // stack, so returning from the gateway does not land here.
                                getActivity().finish();
                            }
                        });
                        dialogBuilder.show();
                    } else if (response.getStatus() == 155 || response.getStatus() == 156) {
                        showPriceMismatchDialog();
                    } else if (response.getStatus() == 101) {
                        Toolbox.showMessageBar(context, null, "Something seems to be wrong on our side. Please try again.", 4, 1);
                        canPlaceOrder = true;
                        tvPlaceOrder.setEnabled(true);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toolbox.hideProgressDialog(getActivity());
                    // Unlike the cash path, a network error here also shows the error message from
                    // the response.
                    Toolbox.showMessageBar(context, null, GsonRequest.getErrorMessage(error), 4, 1);
                    canPlaceOrder = true;
                    tvPlaceOrder.setEnabled(true);
                }
            });
        } catch (NoInternetException e) {
            e.printStackTrace();
            Toolbox.hideProgressDialog(getActivity());
            canPlaceOrder = true;
            tvPlaceOrder.setEnabled(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported on every start, so returning to the screen counts again.
        GoogleAnalyticsManager.sendScreenView(getActivity(),"Confirm Order Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taken here because populateViews, called next, needs it for addFooter.
        layoutInflater = getActivity().getLayoutInflater();
        populateViews();
    }

    /**
     * Stores the lower-cased code on the cart and on each non-null order. checkOrder is sent even
     * when the field is empty, which reruns the check with whatever code the cart already holds.
     */
    @OnClick(R.id.tv_redeem_coupon)
    public void redeemCoupon(View view)
    {
        String promoCode = edtCouponCode.getText().toString();
        if (promoCode != null && !promoCode.isEmpty()) {
            promoCode = promoCode.toLowerCase();
            Map<Long, Order> map = cart.getOrders();
            for (Long key : map.keySet()) {
                Order order = map.get(key);
                if (order != null) {
                    cart.setPromoCode(promoCode);
                    order.setCouponCode(promoCode);
                }
            }
        }
        try {
            Toolbox.showProgressDialog(context, "Applying coupon...");
            requestService.checkOrder(new com.android.volley.Response.Listener<CheckOrderWrapper>() {

                @Override
                public void onResponse(CheckOrderWrapper response) {
                    Toolbox.hideProgressDialog(context);
                    // Status 600 only shows the server's message; charges and total stay as they
                    // are.
                    if (response.getStatus() == 600) {
                        Toolbox.showMessageBar(context, null, response.getMessage(), 4, 1);
                    } else if (response.getStatus() == 155 || response.getStatus() == 156) {
                        showPriceMismatchDialog();
                        Toolbox.logDebug(TAG, " responsemsg & responcode " + response.getMessage() + "-" + response.getStatus());
                    } else {
                        // Every other status counts as success. Charges are redrawn at once, but
                        // the total, the cart's stored offers and the discount rows change only
                        // when the first order carries at least one offer.
                        checkOrderResponse = response.getData();
                        showExtraCharges(checkOrderResponse.getOrders().get(0).getAppliedExtraCharges());
                        List<AppliedOffer> appliedOffers = checkOrderResponse.getOrders().get(0).getAppliedOffer();
                        if (appliedOffers != null && appliedOffers.size() > 0) {
                            orderAmount = checkOrderResponse.getTotalAmount();
                            cart.getFirstOrder().setAppliedOffer(appliedOffers);
                            showDiscounts(appliedOffers);
                            // response.getData() is the same object just stored in
                            // checkOrderResponse, so this matches orderAmount.
                            tvConfirmOrderTotalValue.setText("\u20B9 " + response.getData().getTotalAmount());
                            Toolbox.showMessageBar(context, null, response.getMessage(), 4, 1);
                        }
                    }
                }
            }, new com.android.volley.Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    // Network errors leave the coupon code on the cart and orders as already set
                    // above.
                    Toolbox.showMessageBar(context, null,GsonRequest.getErrorMessage(error),4,1);
                    Toolbox.hideProgressDialog(context);
                }
            });
        } catch (NoInternetException e)
        {
            e.printStackTrace();
            // The progress dialog is closed here as well, since no response will arrive to close
            // it.
            Toolbox.showMessageBar(context, null,"It seems you have turned off your internet",4,1);
            Toolbox.hideProgressDialog(context);
        }
    }
}
