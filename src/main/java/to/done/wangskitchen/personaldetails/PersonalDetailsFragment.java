/*
 * Collects who is ordering and how for one outlet, then checks the order with the server. Typing
 * exactly ten digits in the phone field starts a lookup, local database first and then the
 * network: a known user fills the details panel and address list, and an unknown number opens an
 * empty form. Tabs built from the outlet's delivery types switch between delivery, which needs an
 * address, and take away, and both need a slot from buildTimeSlots, kept in the selection buffer
 * and the Cart. onProceed validates the form, copies it into the user and Cart, then opens
 * confirmation or returns to the product list, depending on the server's answer.
 */
package to.done.wangskitchen.personaldetails;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.outlet.OutletTiming;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.entities.user.User;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.CheckOrderWrapper;
import to.done.lib.network.wrapper.FindMeWrapper;
import to.done.lib.ui.FloatingLabelEditText;
import to.done.lib.ui.FontEditText;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;
import to.done.wangskitchen.activities.AddAddressActivity;
import to.done.wangskitchen.activities.ConfirmOrderActvity;
import to.done.wangskitchen.activities.ProductActivity;

public class PersonalDetailsFragment extends Fragment {
    static final String TAG = PersonalDetailsFragment.class.getSimpleName();
    DBManager dbManager;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    RequestService requestService;
    User user;
    AddressAdapter addressAdapter;
    Context context;
    Outlet outlet;
    /**
     * Text of the chosen date and slot, shared by both tabs. It is emptied on a tab change and
     * before each picker opens, and onProceed treats an empty buffer as no time chosen. With
     * pre-order it reads like "d/m/yyyy 10:00 AM - 10:30 AM"; without it, just " 10:00 AM - 10:30
     * AM" with a leading space.
     */
    StringBuilder selection;
    /**
     * Delivery address picked in the list. It is null when nothing is picked, after a switch to
     * take away, after loadLastUsedMobile, after onAddressResult reloads the list and after an
     * order check with status 0.
     */
    Address address;
    long outletId;
    Resources resources;
    /**
     * Read from resources in onAttach; when true, both time buttons open a date picker first
     * instead of using today.
     */
    boolean preOrderSelection;

    @Bind(R.id.edt_phone_no)
    FontEditText edtPhoneNo;
    @Bind(R.id.edt_username)
    FontEditText edtUsername;
    @Bind(R.id.edt_email)
    FontEditText edtEmail;
    @Bind(R.id.float_edt_phone_no)
    FloatingLabelEditText floatEdtPhoneNo;
    @Bind(R.id.float_edt_username)
    FloatingLabelEditText floatEdtUsername;
    @Bind(R.id.float_edt_email)
    FloatingLabelEditText floatEdtEmail;
    @Bind(R.id.tv_phone_no)
    FontTextView tvPhoneNo;
    @Bind(R.id.tv_confirm_address)
    FontTextView tvConfirmAddress;
    @Bind(R.id.tv_email)
    FontTextView tvEmail;
    @Bind(R.id.tv_user_name)
    FontTextView tvUserName;
    @Bind(R.id.ll_fill_details)
    LinearLayout llFillDetails;
    @Bind(R.id.rel_display_details)
    RelativeLayout relDisplayDetails;
    @Bind(R.id.tablayout)
    TabLayout tabLayout;
    @Bind(R.id.ll_deliver_container)
    LinearLayout relDeliverContainer;
    @Bind(R.id.ll_takeaway_container)
    LinearLayout relTakeAwayContainer;
    @Bind(R.id.rel_deliver_option)
    RelativeLayout relDeliverOption;
    @Bind(R.id.add_address)
    FontTextView addAddress;
    @Bind(R.id.lv_address)
    ListView lvAddress;
    @Bind(R.id.tv_outlet_address)
    FontTextView tvOutletAddress;
    @Bind(R.id.tv_pickup_time)
    FontTextView tvPickuptime;
    @Bind(R.id.add_pickup_time)
    FontTextView addPickupTime;
    @Bind(R.id.tv_deliver_time)
    FontTextView tvDelivertime;
    @Bind(R.id.add_deliver_time)
    FontTextView addDelivertime;


    /**
     * Row of lvAddress currently drawn as selected, with its edit icon shown. It is drawn
     * unselected again on a switch to take away, on resume and when another row is picked.
     */
    View selectedView;
    BroadcastReceiver cancelReceiver;
    BroadcastReceiver detailViewReceiver;

    private List<Address> addresses;

    Cart cart;
    private String openTime;
    private String closeTime;
    private List<OutletTiming> outletTimings;
    /**
     * Slots shown by showTimeSlotPicker and rebuilt by each buildTimeSlots call; it is empty until
     * the first build, which makes the picker show its no-slots dialog.
     */
    String[] timeSlots;
    /**
     * Length of each slot in minutes, read from resources.
     */
    private int timeSlotsDifference;
    /**
     * Lead time in minutes added to the current time of day before today's first slot.
     */
    private int afterCurrentTimeDifference;
    private String outletName;
    private boolean showAreaSubarea;
    /**
     * Number of days after today that the date picker allows; -1 leaves the picker without an
     * upper bound.
     */
    private int preOrderDays;


    /**
     * Runs when editing of the name field is cancelled. The name is marked if empty but copied
     * into user either way, while the email listener below copies the address only when it is
     * valid.
     */
    FontEditText.EditCancelListener usernameCancelListener = new FontEditText.EditCancelListener() {
        @Override
        public void onEditCancel(FontEditText view, int action) {
            validateName(view, true);
            if (user != null) {
                user.setName(view.getText().toString());
            }
        }
    };
    FontEditText.EditCancelListener emailCancelListener = new FontEditText.EditCancelListener() {
        @Override
        public void onEditCancel(FontEditText view, int action) {
            if (validateEmail(view, true))
                if (user != null) {
                    user.setPrimaryEmail(view.getText().toString());
                }
        }
    };

    /**
     * Only afterTextChanged acts. Exactly ten digits start a lookup; any other non-empty text
     * hides the delivery options and marks the field; empty text hides the optional fields and
     * clears the error.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The pattern must match the whole text, so digits with a space in them, or an
            // eleventh digit, fall to the else branch.
            if (editable.toString().matches("\\d{10}")) {
                // The progress dialog opened here is hidden on each outcome below: a local hit,
                // either network answer, or no connection.
                Toolbox.showProgressDialog(context, getResources().getString(R.string.please_wait));
                edtPhoneNo.setError(null);
                String phoneNo = edtPhoneNo.getText().toString();
                User userByPrimaryMobile = dbManager.getUserByPrimaryMobile(phoneNo);
                relDeliverOption.setVisibility(View.VISIBLE);
                if (userByPrimaryMobile != null) {
                    loadUser(edtPhoneNo.getText().toString());
                    Toolbox.hideProgressDialog(context);
                } else {
                    try {
                        requestService.findMe(phoneNo, outlet, new Response.Listener<FindMeWrapper>() {
                            @Override
                            public void onResponse(FindMeWrapper findMeWrapper) {
                                Toolbox.logDebug(TAG, findMeWrapper.getStatus() + " --- " + findMeWrapper.getMessage());
                                // Status 250 takes the new-customer path: empty name and email
                                // fields appear, any listed addresses are cleared and hidden, and
                                // user becomes a blank User that onProceed fills from the form.
                                if (findMeWrapper.getStatus() == 250) {
                                    llFillDetails.setVisibility(View.VISIBLE);
                                    floatEdtEmail.setVisibility(View.VISIBLE);
                                    floatEdtUsername.setVisibility(View.VISIBLE);
                                    addDelivertime.setVisibility(View.VISIBLE);
                                    edtUsername.setText(null);
                                    edtEmail.setText(null);
                                    relDeliverOption.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                                    relDeliverOption.setVisibility(View.VISIBLE);
                                    if (addressAdapter != null) {
                                        try {
                                            addressAdapter.clear();
                                            addressAdapter.notifyDataSetInvalidated();
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    lvAddress.setVisibility(View.GONE);
                                    user = new User();
                                    Toolbox.logDebug(TAG, " new user You seem to be new here!");
                                    Toolbox.showMessageBar(context, null, "You seem to be new here!", 4, 1);
                                } else {
                                    // Any other status is taken as a found user. The returned
                                    // phone is saved as last_used_mobile, which loadLastUsedMobile
                                    // reads later, and loadUser then shows that user from the
                                    // local database.
                                    String phone = findMeWrapper.getData().getPrimaryPhone();
                                    /** Storing the user mobile no to sharedpreferences */
                                    preferencesEditor.putString("last_used_mobile", phone);
                                    boolean val = preferencesEditor.commit();
                                    Toolbox.logDebug(TAG, "editor " + val);
                                    String m = preferences.getString("last_used_mobile", null);
                                    Toolbox.logDebug(TAG, " mobile no " + m);

                                    loadUser(phone);
                                }
                                Toolbox.hideProgressDialog(context);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                String errorResponse = GsonRequest.getErrorMessage(error);
                                Toolbox.logDebug(TAG, "cannot fetch user -> " + errorResponse);
                                Toolbox.hideProgressDialog(context);
                                Toolbox.showMessageBar(context, null, errorResponse, 4, 1);
                            }
                        });
                    } catch (NoInternetException e) {
                        e.printStackTrace();
                        Toolbox.logDebug(TAG, "cannot fetch user");
                        Toolbox.hideProgressDialog(context);
                        Toolbox.showMessageBar(context, null, "It seems you have turned off your internet", 4, 1);
                    }
                }

            } else {
                if (editable.toString().length() == 0) {
                    floatEdtEmail.setVisibility(View.GONE);
                    floatEdtUsername.setVisibility(View.GONE);
                    edtPhoneNo.setError(null);
                } else {
                    relDeliverOption.setVisibility(View.GONE);
                    edtPhoneNo.setError("Please add valid phone number");
                }
            }
        }
    };

    public PersonalDetailsFragment() {
    }

    /**
     * Shows the saved customer; runs when the view is created and on a cancel_action broadcast.
     * address is cleared first so an earlier pick does not survive the reload. Without a saved
     * number, the watcher is attached and the empty form is shown.
     */
    final void loadLastUsedMobile() {
        String lastUserMobile = preferences.getString("last_used_mobile", null);
        address = null;
        Toolbox.logDebug(TAG, " mobile no 2" + lastUserMobile);
        if (lastUserMobile != null) {
            loadUser(lastUserMobile);
        } else {
            edtPhoneNo.addTextChangedListener(phoneTextWatcher);
            llFillDetails.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the time button's space in the layout. This only happens without pre-order,
     * and loadUser or the new-customer path make the button visible again later.
     */
    private void hideOptionalFields() {
        floatEdtEmail.setVisibility(View.GONE);
        floatEdtUsername.setVisibility(View.GONE);
        if (!preOrderSelection) {
            addDelivertime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing when the details panel is already visible, so repeated toggle_detail_view
     * broadcasts send toggle_cancel only once per switch.
     */
    final void showDetailsView() {
        if (relDisplayDetails.getVisibility() == View.GONE) {
            llFillDetails.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            llFillDetails.setVisibility(View.GONE);
            relDisplayDetails.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            relDisplayDetails.setVisibility(View.VISIBLE);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("toggle_cancel"));
        }
    }

    /**
     * Tabs follow the order of the comma-separated delivery types, while the listener maps
     * position 0 to delivery and position 1 to take away. "deliver,takeaway" therefore gives a
     * delivery tab and then a take-away tab, and a third type would get a tab that the listener
     * ignores.
     */
    private void setupDeliveryTabs() {
        String deliveryType = outlet.getDeliveryType();
        String[] deliveryTypes = deliveryType.split(",");
        // Only the first tab is added as selected.
        boolean first = true;
        for (String type : deliveryTypes) {
            if (type.toLowerCase().contains("deliver")) {
                tabLayout.addTab(tabLayout.newTab().setText(WordUtils.capitalizeFully("Deliver at")), first);
                // The Cart's delivery type is preset here only when some entry contains "deliver".
                cart.setDeliveryType("Deliver");
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(WordUtils.capitalizeFully(type)), first);
            }
            first = false;

        }
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    Log.d(TAG, "Position Zero");
                    relDeliverContainer.setVisibility(View.VISIBLE);
                    relTakeAwayContainer.setVisibility(View.GONE);
                    tvDelivertime.setText("");
                    // The picked time text is cleared on each switch, so the customer has to
                    // choose a time again for the new mode.
                    selection.setLength(0);
                    cart.setDeliveryType("Deliver");
                }
                if (tab.getPosition() == 1) {
                    Log.d(TAG, "Position ONE");
                    // Take away drops the picked address and draws its row unselected, so
                    // user.setAddress in onProceed receives null for a take-away order.
                    address = null;
                    if (selectedView != null) {
                        selectedView.findViewById(R.id.img_edit).setVisibility(View.GONE);
                        selectedView.setBackground(context.getResources().getDrawable(R.drawable.address_item_unselected));
                    }
                    relTakeAwayContainer.setVisibility(View.VISIBLE);
                    relDeliverContainer.setVisibility(View.GONE);
                    selection.setLength(0);
                    tvPickuptime.setText("");
                    cart.setDeliveryType("Take Away");

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // The first tab was selected before this listener existed, so its callback never ran; the
        // two lines below set the delivery panel state by hand instead.
        tabLayout.setOnTabSelectedListener(tabListener);
        relDeliverContainer.setVisibility(View.VISIBLE);
        relTakeAwayContainer.setVisibility(View.GONE);
    }


    /**
     * With slots, a single-choice list opens with the first slot preselected, so pressing OK
     * without tapping picks slot 0, and it re-enables the proceed button. With no slots, an alert
     * disables that button instead.
     */
    final void showTimeSlotPicker() {
        if (timeSlots.length > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
            builder.setTitle("Choose time");
            builder.setCancelable(false);
            builder.setSingleChoiceItems(timeSlots, 0, null);
            builder.setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tvConfirmAddress.setEnabled(true);
                    AlertDialog alert = (AlertDialog) dialog;
                    ListView listView = alert.getListView();
                    int position = listView.getCheckedItemPosition();
                    // With pre-order, this appends to the date that showDatePicker has already
                    // written into selection; otherwise the time button emptied selection before
                    // the picker opened.
                    selection.append(" " + timeSlots[position]);
                    tvDelivertime.setVisibility(View.VISIBLE);
                    tvPickuptime.setVisibility(View.VISIBLE);
                    tvPickuptime.setText(selection);
                    tvDelivertime.setText(selection);
                    tvDelivertime.setTextColor(resources.getColor(R.color.primaryText));
                    tvPickuptime.setTextColor(resources.getColor(R.color.primaryText));
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    // The Cart's delivery time is the current clock time as HH:mm:ss, not the
                    // chosen slot; the slot's bounds go to the two setters below.
                    cart.setDeliveryTime(dateFormat.format(new Date()));
                    // A slot "10:00 AM - 10:30 AM" splits on the dash into "10:00 AM " and " 10:30
                    // AM", which are trimmed before conversion; this works because buildTimeSlots
                    // puts exactly one dash in each slot, between start and end.
                    String[] slot = timeSlots[position].split("-");
                    cart.setTimeSlotFrom(Toolbox.to24HourTime(slot[0].trim()));
                    cart.setTimeSlot(Toolbox.to24HourTime(slot[1].trim()));
                }
            });

            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
            builder.setTitle("Oops");
            builder.setMessage("No time slots available");
            builder.setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tvConfirmAddress.setEnabled(false);
                }
            });
            builder.show();
        }
    }


    /**
     * Reads the user from the local database only, never from the network. When the user is found,
     * the details panel, address list and delivery options are shown and the form is filled; when
     * the user is absent, the empty form returns with the phone watcher attached.
     */
    private void loadUser(String lastUserMobile) {
        user = dbManager.getUserByPrimaryMobile(lastUserMobile);
        if (user != null) {
            relDisplayDetails.setVisibility(View.VISIBLE);
            llFillDetails.setVisibility(View.GONE);
            tvEmail.setText(user.getPrimaryEmail());
            tvPhoneNo.setText(user.getPrimaryPhone());
            tvUserName.setText(WordUtils.capitalizeFully(user.getName()));
            // Both branches run the same steps, and the flag only reaches the adapter. The adapter
            // is set on the list only when at least one address exists.
            if (showAreaSubarea) {
                addresses = dbManager.getAddressesForUser(user.getId(), outletId);
                addressAdapter = new AddressAdapter(getActivity(), addresses, showAreaSubarea, outletId);
                if (addresses != null && addresses.size() > 0)
                    lvAddress.setAdapter(addressAdapter);
            } else {
                addresses = dbManager.getAddressesForUser(user.getId(), outletId);
                addressAdapter = new AddressAdapter(getActivity(), addresses, showAreaSubarea, outletId);
                if (addresses != null && addresses.size() > 0)
                    lvAddress.setAdapter(addressAdapter);
            }

            lvAddress.setVisibility(View.VISIBLE);
            addDelivertime.setVisibility(View.VISIBLE);
            relDeliverOption.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            relDeliverOption.setVisibility(View.VISIBLE);
            // The watcher is removed before setText, so writing the phone number here does not
            // start another lookup that would call loadUser again.
            edtPhoneNo.removeTextChangedListener(phoneTextWatcher);
            Toolbox.logDebug(TAG, "edtPhone " + edtPhoneNo);
            edtPhoneNo.setText(user.getPrimaryPhone());
            edtUsername.setText(WordUtils.capitalizeFully(user.getName()));
            edtEmail.setText(user.getPrimaryEmail());
        } else {
            llFillDetails.setVisibility(View.VISIBLE);
            floatEdtEmail.setVisibility(View.GONE);
            floatEdtUsername.setVisibility(View.GONE);
            edtPhoneNo.addTextChangedListener(phoneTextWatcher);
        }
    }

    /**
     * Only emptiness is checked, so a single space passes. It returns false and, when showError is
     * set, marks the field.
     */
    private boolean validateName(EditText editText, boolean showError) {
        String name = editText.getText().toString();
        if (name.isEmpty()) {
            if (showError)
                editText.setError("Please enter valid name");
            return false;
        } else {
            editText.setError(null);
        }
        return true;
    }

    private boolean validateEmail(EditText editText, boolean showError) {
        String email = editText.getText().toString();
        String emailregex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        boolean valid = email.matches(emailregex);
        if (!valid) {
            if (showError) {
                editText.setError("Please enter valid email");
            }
            return false;
        } else {
            editText.setError(null);
        }
        return true;
    }


    /**
     * Opens on today, which is also the earliest allowed date. When preOrderDays is not -1, the
     * latest date is today plus that many days; Calendar rolls over month ends, so day 30 plus 3
     * lands on the 2nd or 3rd of the next month.
     */
    public void showDatePicker() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DATE);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Acts only while the picker is shown. The picker's month is 0-based, so month + 1
                // is written; the text becomes d/m/yyyy and the cart date y-m-d, both unpadded.
                // Slots are then built for that day and the slot picker opens.
                if (datePicker.isShown()) {
                    selection.append(day);
                    selection.append("/");
                    selection.append(month + 1);
                    selection.append("/");
                    selection.append(year);
                    tvPickuptime.setText(selection);
                    tvDelivertime.setText(selection);
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month);
                    cal.set(Calendar.DAY_OF_MONTH, day);
                    buildTimeSlots(cal);
                    cart.setDeliveryDate(year + "-" + (month + 1) + "-" + day);
                    showTimeSlotPicker();
                }
            }
        }, year, month, day);
        datePickerDialog.setCancelable(false);
        datePickerDialog.getDatePicker().setMinDate(today.getTimeInMillis());
        if (preOrderDays != -1) {
            today.set(Calendar.DATE, day + preOrderDays);
            datePickerDialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        }
        datePickerDialog.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_details, null);
        ButterKnife.bind(this, view);
        final Bundle bundle = getArguments();
        // The arguments must carry outlet_id: outlet is read from it and used at once below.
        if (null != bundle) {
            outletName = bundle.getString("outlet_name");
            outletId = bundle.getLong("outlet_id");
            outlet = dbManager.getOutlet(outletId);
        }
        outletTimings = outlet.getOutletTimings();
        // Only the first OutletTiming is used, and its open and close times bound every slot that
        // buildTimeSlots makes.
        OutletTiming outletTiming = outletTimings.get(0);
        openTime = outletTiming.getOpenTime();
        closeTime = outletTiming.getCloseTime();
        // The order matters: hideOptionalFields hides the time button first, and
        // loadLastUsedMobile may then show it again for a known user.
        hideOptionalFields();
        setupDeliveryTabs();
        loadLastUsedMobile();
        tvOutletAddress.setText(outlet.getAddressString());
        edtPhoneNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
            }
        });
        // Focus goes to the phone field only when the empty form is showing, and the focus
        // listener above then opens the keyboard.
        if (llFillDetails.getVisibility() == View.VISIBLE) {
            edtPhoneNo.requestFocus();
        }
        // Picking a row restores the previous row's look, stores the Address behind the tapped
        // row, and highlights that row with its edit icon.
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedView != null) {
                    selectedView.findViewById(R.id.img_edit).setVisibility(View.GONE);
                    selectedView.setBackground(context.getResources().getDrawable(R.drawable.address_item_unselected));
                }
                address = (Address) parent.getItemAtPosition(position);
                view.findViewById(R.id.img_edit).setVisibility(View.VISIBLE);
                view.setBackground(context.getResources().getDrawable(R.drawable.address_item_selected));
                selectedView = view;
            }
        });
        edtEmail.setEditCancelListener(emailCancelListener);
        edtUsername.setEditCancelListener(usernameCancelListener);
        // Both time buttons run the same steps. selection is emptied first because the picked date
        // and slot are appended to it. Without pre-order, the cart date is today as y-m-d and the
        // slots start from now.
        addDelivertime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preOrderSelection) {
                    selection.setLength(0);
                    showDatePicker();
                } else {
                    selection.setLength(0);
                    Calendar cal = Calendar.getInstance();
                    int day = cal.get(Calendar.DATE);
                    int month = cal.get(Calendar.MONTH) + 1;
                    int year = cal.get(Calendar.YEAR);
                    cart.setDeliveryDate(year + "-" + (month) + "-" + day);
                    buildTimeSlots(cal);
                    showTimeSlotPicker();
                }
            }
        });
        // Same steps as the delivery time button, for the take-away panel.
        addPickupTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preOrderSelection) {
                    selection.setLength(0);
                    showDatePicker();
                } else {
                    selection.setLength(0);
                    Calendar cal = Calendar.getInstance();
                    int day = cal.get(Calendar.DATE);
                    int month = cal.get(Calendar.MONTH) + 1;
                    int year = cal.get(Calendar.YEAR);
                    cart.setDeliveryDate(year + "-" + (month) + "-" + day);
                    buildTimeSlots(cal);
                    showTimeSlotPicker();
                }
            }
        });
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (user != null) {
            if (showAreaSubarea) {
                addresses = dbManager.getAddressesForUser(user.getId(), outletId);
                addressAdapter = new AddressAdapter(getActivity(), addresses, showAreaSubarea, outletId);
                lvAddress.setAdapter(addressAdapter);
                lvAddress.setVisibility(View.VISIBLE);
            } else {
                addresses = dbManager.getAddressesForUser(user.getId(), outletId);
                addressAdapter = new AddressAdapter(getActivity(), addresses, showAreaSubarea, outletId);
                lvAddress.setAdapter(addressAdapter);
                lvAddress.setVisibility(View.VISIBLE);
            }
        } else {
            // The existing list object is reused and refilled; it is created only on first use.
            if (addresses == null) {
                addresses = new ArrayList<>();
            }
            addresses.clear();
            addresses.addAll(dbManager.getAddressesForUser(null, outletId));
            addressAdapter = new AddressAdapter(getActivity(), addresses, showAreaSubarea, outletId);
            lvAddress.setAdapter(addressAdapter);
            lvAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reacts only to request code 1, the code used by addAddress, and only when data came back.
     * Without a user (no number looked up), addresses not tied to a user are listed.
     */
    public void onAddressResult(int requestCode, Intent data) {
        if (requestCode == 1) {
            if (data != null) {
                // The list is rebuilt from the database, so the address picked before (perhaps
                // the one just edited, in its old form) is dropped and must be picked again.
                address = null;
                // The blank User made on the new-customer path has a null id, so it also takes the
                // else branch and gets the addresses with no user.
                if (user != null && user.getId() != null) {
                    if (showAreaSubarea) {
                        addresses = dbManager.getAddressesForUser(user.getId(), outletId);
                        addressAdapter = new AddressAdapter(getActivity(), addresses, showAreaSubarea, outletId);
                        lvAddress.setAdapter(addressAdapter);
                        lvAddress.setVisibility(View.VISIBLE);
                    } else {
                        addresses = dbManager.getAddressesForUser(user.getId(), outletId);
                        addressAdapter = new AddressAdapter(getActivity(), addresses, showAreaSubarea, outletId);
                        lvAddress.setAdapter(addressAdapter);
                        lvAddress.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (addresses == null) {
                        addresses = new ArrayList<>();
                    } else {
                        addresses.clear();
                    }
                    addresses.addAll(dbManager.getAddressesForUser(null, outletId));
                    addressAdapter = new AddressAdapter(getActivity(), addresses, showAreaSubarea, outletId);
                    lvAddress.setAdapter(addressAdapter);
                    lvAddress.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
        preferences = SharedPreferencesManager.getPreferences(activity.getApplicationContext());
        preferencesEditor = SharedPreferencesManager.getEditor(activity.getApplicationContext());
        cart = Cart.getInstance();
        resources = activity.getResources();
        showAreaSubarea = resources.getBoolean(R.bool.show_area_subarea);
        preOrderDays = resources.getInteger(R.integer.pre_order_days);
        preOrderSelection = resources.getBoolean(R.bool.show_preorder_selection);
        timeSlotsDifference = resources.getInteger(R.integer.time_slots_difference);
        afterCurrentTimeDifference = resources.getInteger(R.integer.after_current_time_difference);
        // timeSlots stays empty until buildTimeSlots runs, and an empty selection means no time
        // has been chosen.
        timeSlots = new String[0];
        selection = new StringBuilder();
    }

    // Builds the selectable time slots between the outlet's opening and closing time for the given day.
    protected void buildTimeSlots(Calendar cal) {
        // Times are parsed with hh:mm a, so each Date falls on one fixed day and only the time of
        // day is compared. A slot end past midnight therefore wraps to early morning once it is
        // reparsed.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/mm/yyyy");

        try {
            Calendar currentCalender = Calendar.getInstance();
            Date startTime = dateFormat.parse(openTime);
            // For a day after now, currentDate is the opening time; for today, it is the current
            // time of day, cut to the minute by the format-and-parse round trip.
            Date currentDate = dateFormat.parse(dateFormat.format(cal.after(currentCalender) ? dateFormat.parse(openTime) : new Date(currentCalender.getTimeInMillis())));
            Log.d("currentDateAfterParse", "" + currentDate);

            // Only today moves the first slot. With a 60-minute lead and opening at 10:00 AM: now
            // 2:10 PM gives slots from 3:10 PM; now 9:30 AM gives 10:30 AM; now 8:00 AM is before
            // 9:00 AM, so slots start at 9:00 plus 60, which is 10:00 AM.
            if (!cal.after(currentCalender)) {
                if (currentDate.after(startTime)) {
                    startTime = new Date(currentDate.getTime() + (afterCurrentTimeDifference * 60000));
                    Log.d("currentDateAfterParse", "" + currentDate);
                } else {
                    final Date tempTime = new Date(startTime.getTime() - (afterCurrentTimeDifference * 60000));
                    if (currentDate.equals(tempTime) || currentDate.after(tempTime)) {
                        startTime = new Date(currentDate.getTime() + (afterCurrentTimeDifference * 60000));
                    } else
                        startTime = new Date(tempTime.getTime() + (afterCurrentTimeDifference * 60000));
                }
            }

            Date endTime = dateFormat.parse(closeTime);
            Date afterAddingMins = new Date(startTime.getTime() + (timeSlotsDifference * 60000));
            // Adding one minute past closing lets a slot that starts exactly at closing still
            // count. For a later day opening at 10:00 AM and closing at 10:00 PM with 30-minute
            // slots, the last slot offered is 10:00 PM - 10:30 PM.
            Date afterTimeClosed = new Date(endTime.getTime() + (1 * 60000L));
            Date afterParsing = dateFormat.parse(dateFormat.format(afterAddingMins));
            Log.d("afterAddinAfterParse", "" + afterParsing);

            List<String> Slots = new ArrayList<>();
            while (startTime.before(afterTimeClosed)) {
                // A slot is kept only if its end, reduced to a time of day, is after currentDate,
                // so a slot whose end wraps past midnight is dropped.
                if (currentDate.before(afterParsing))
                    Slots.add(dateFormat.format(startTime) + " - " + dateFormat.format(afterAddingMins));
                startTime = afterAddingMins;
                afterAddingMins = new Date(afterAddingMins.getTime() + (timeSlotsDifference * 60000));
                afterParsing = dateFormat.parse(dateFormat.format(afterAddingMins));
            }
            // On a ParseException this line is skipped, and timeSlots keeps its previous contents.
            timeSlots = Slots.toArray(new String[0]);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.add_address)
    public void addAddress(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("outlet_id", outletId);
        bundle.putBoolean("is_new_address", true);
        Intent intent = new Intent(getActivity(), AddAddressActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick(R.id.ic_edit_details)
    public void editDetails(View view) {
        edtPhoneNo.addTextChangedListener(phoneTextWatcher);
        relDisplayDetails.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
        relDisplayDetails.setVisibility(View.GONE);
        llFillDetails.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        llFillDetails.setVisibility(View.VISIBLE);
        floatEdtPhoneNo.setVisibility(View.VISIBLE);
        floatEdtEmail.setVisibility(View.VISIBLE);
        floatEdtUsername.setVisibility(View.VISIBLE);

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("toggle_cancel"));
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Personal Details Screen");
    }

    @Override
    public void onResume() {
        // Any highlighted row is drawn unselected again, though address keeps its value.
        super.onResume();
        if (selectedView != null) {
            selectedView.findViewById(R.id.img_edit).setVisibility(View.GONE);
            selectedView.setBackground(context.getResources().getDrawable(R.drawable.address_item_unselected));
        }
        // The receivers are registered each time this runs and unregistered in onPause.
        cancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relDisplayDetails.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                relDisplayDetails.setVisibility(View.VISIBLE);
                llFillDetails.setAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                llFillDetails.setVisibility(View.GONE);
                loadLastUsedMobile();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("toggle_cancel"));
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(cancelReceiver, new IntentFilter("cancel_action"));
        detailViewReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showDetailsView();
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(detailViewReceiver, new IntentFilter("toggle_detail_view"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(cancelReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(detailViewReceiver);
    }

    /**
     * Delivery needs an address, a name, a valid email and a chosen time. Take away needs only a
     * time. Both need a looked-up number. A new address has its id cleared so it is sent as
     * unsaved.
     */
    @OnClick(R.id.tv_confirm_address)
    public void onProceed(View view) {
        // The visible panel decides the mode; when neither panel is visible, no field check runs
        // before the user check.
        if (relDeliverContainer.getVisibility() == View.VISIBLE) {
            if (address == null) {
                Toolbox.showMessageBar(context, null, "Please select your address of delivery", 4, 1);
                return;
            } else if (edtUsername.getText().toString() == null || edtUsername.getText().toString().isEmpty()) {
                Toolbox.showMessageBar(context, null, "Please enter your name", 4, 1);
                return;
            } else if (edtEmail.getText().toString() == null || edtEmail.getText().toString().isEmpty() || !validateEmail(edtEmail, false)) {
                Toolbox.showMessageBar(context, null, "Please enter valid email address", 4, 1);
                return;
            }
            // This id change happens before the time check, so it stays in place even when the
            // method then returns because no time was chosen.
            if (address.isNewAddress()) {
                address.setId(null);
            }
            if (selection.length() == 0) {
                Toolbox.showMessageBar(context, null, "Please select your delivery time", 4, 1);
                return;
            }
        } else if (relTakeAwayContainer.getVisibility() == View.VISIBLE) {
            if (selection.length() == 0) {
                Toolbox.showMessageBar(context, null, "Please select your take away time", 4, 1);
                return;
            }
        }
        // user is set either by loadUser or by the status-250 branch; without a number looked up
        // there is none.
        if (user == null) {
            Toolbox.showMessageBar(context, null, "Please enter your phone number", 4, 1);
            return;
        }
        // The form text overwrites the user's fields, so edits made in the form reach the Cart
        // even for a known user.
        user.setName(edtUsername.getText().toString());
        user.setPrimaryPhone(edtPhoneNo.getText().toString());
        user.setPrimaryEmail(edtEmail.getText().toString());
        user.setAddress(address);
        cart.setUser(user);
        cart.setDate(new Date());
        cart.setPaymentType(selection.toString());
        Toolbox.logDebug(TAG, "addressSelected " + address);
        try {
            Toolbox.showProgressDialog(context, "Verifying order...");
            requestService.checkOrder(new Response.Listener<CheckOrderWrapper>() {
                @Override
                public void onResponse(CheckOrderWrapper checkOrderWrapper) {
                    Toolbox.hideProgressDialog(context);
                    // The response data is stored in the Cart for every status, before the
                    // branches below.
                    cart.setCheckOrderResponse(checkOrderWrapper.getData());
                    // Status 101 shows the server's message and stays on this screen. 155 or 156
                    // show a price-mismatch dialog whose OK empties the cart and reopens this
                    // outlet's product list. 0 clears address and opens confirmation. Any other
                    // status only closes the progress dialog.
                    if (checkOrderWrapper.getStatus() == 101) {
                        Toolbox.showMessageBar(context, null, "" + checkOrderWrapper.getMessage(), 4, 1);
                    } else if (checkOrderWrapper.getStatus() == 156 || checkOrderWrapper.getStatus() == 155) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dailog);
                        builder.setTitle(resources.getString(R.string.PRICE_MISMATCH));
                        builder.setMessage(resources.getString(R.string.MSG_PRICE_MISMATCH));
                        builder.setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cart.clear();
                                Bundle bundle = new Bundle();
                                bundle.putLong("outlet_id", outlet.getId());
                                bundle.putString("subarea_name", outlet.getName());
                                bundle.putString("outlet_name", outlet.getName());
                                Intent intent = new Intent(getActivity(), ProductActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        });
                        builder.show();
                    } else if (checkOrderWrapper.getStatus() == 0) {
                        address = null;
                        Bundle bundle = new Bundle();
                        bundle.putLong("outlet_id", outletId);
                        bundle.putString("outlet_name", outlet.getName());
                        Intent intent = new Intent(getActivity(), ConfirmOrderActvity.class);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toolbox.hideProgressDialog(context);
                    String errorResponse = GsonRequest.getErrorMessage(error);
                    Toolbox.showMessageBar(context, null, errorResponse, 4, 1);
                }
            });
        } catch (NoInternetException e) {
            // Without a connection, the progress dialog is closed and no message is shown.
            e.printStackTrace();
            Toolbox.hideProgressDialog(context);
        }


    }
}
