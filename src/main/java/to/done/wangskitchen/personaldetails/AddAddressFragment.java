/*
 * Lets the user enter or edit a delivery address for an outlet and saves it to the local database.
 * onAttach must run first: it stores the context and DBManager and reads the show_area_subarea
 * flag, which onCreateView and the spinner listener depend on. onCreateView reads the outlet id,
 * the new-address flag and the address from the fragment arguments. It then pre-fills the fields
 * or creates a fresh Address, and fills the locality spinner through loadSubareas with a
 * placeholder at index 0. The add button runs addAddress, which validates the input, copies the
 * text into the Address, inserts it and finishes the host activity with result 1.
 */
package to.done.wangskitchen.personaldetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.sql.SQLException;
import java.util.ArrayList;

import to.done.lib.Constants;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.areas.Subarea;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.user.Address;
import to.done.lib.ui.FontEditText;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;

public class AddAddressFragment extends Fragment {

    DBManager dbManager;
    SubareaAdapter subareaAdapter;
    Subarea selectedSubarea = null;
    /**
     * The address being edited. It comes from the arguments or is created in onCreateView, is
     * updated by the spinner listener and validateFields, and is saved by addAddress.
     */
    Address address;
    /**
     * Read from R.bool.show_area_subarea in onAttach. When it is false, the spinner is hidden,
     * spinner selections are ignored, and validateFields assigns a default subarea.
     */
    boolean areaSubareaEnabled;
    @Bind(R.id.edt_address_1)
    FontEditText edtAddressOne;
    @Bind(R.id.edt_address_2)
    FontEditText edtAddressTwo;
    @Bind(R.id.edt_address_3)
    FontEditText edtAddressThree;
    @Bind(R.id.edt_tag)
    FontEditText edtTag;
    @Bind(R.id.spn_out_subarea)
    Spinner spnOutletSubarea;
    /**
     * Comes from the "is_new_address" argument. When true, addAddress resets the id to 0 and
     * copies the city and state from the outlet.
     */
    private boolean isNewAddress;
    private long outletId;
    private Context context;
    private ArrayList<Subarea> subareas;
    private Resources resources;

    public AddAddressFragment() {
    }

    /**
     * A null or empty tag is shown as "Home", matching how AddressAdapter labels rows. The spinner
     * prompt shows the saved locality, and the spinner is disabled so an existing address keeps
     * its subarea on this screen.
     */
    private void fillFields() {
        edtAddressOne.setText(address.getFlatNo());
        edtAddressTwo.setText(address.getStreet());
        edtAddressThree.setText(address.getLandmark());
        String tag;
        if (address.getTag() != null && address.getTag().length() != 0) {
            tag = WordUtils.capitalizeFully(address.getTag());
        } else {
            tag = "Home";
        }
        edtTag.setText(tag);

        spnOutletSubarea.setPrompt(address.getSubAreaName());
        spnOutletSubarea.setEnabled(false);

    }

    /**
     * Checks are made in order and stop at the first failure, which shows one message and returns
     * false. For example, an empty street with an empty landmark reports only the street. When
     * area selection is disabled and no subarea is set, this method also writes a subarea into
     * address as a side effect. That step needs at least one real subarea after the placeholder.
     */
    private boolean validateFields() {
        boolean isValid = false;
        if (edtAddressOne.getText().toString().isEmpty()) {
            Toolbox.showMessageBar(context, null, "Please enter building name/wing etc", 4, 1);
        } else if (edtAddressTwo.getText().toString().isEmpty()) {
            Toolbox.showMessageBar(context, null, "Please enter street", 4, 1);
        } else if (edtAddressThree.getText().toString().isEmpty()) {
            Toolbox.showMessageBar(context, null, "Please enter landmark", 4, 1);
        } else if (edtTag.getText().toString().isEmpty()) {
            Toolbox.showMessageBar(context, null, "Please add tag", 4, 1);
        } else if (address.getSubareaId() == null) {
            if (!areaSubareaEnabled) {
                // Without area selection the first subarea entry after the placeholder is used
                Subarea subarea = subareas.get(1);
                address.setSubAreaName(subarea.getSubareaName());
                address.setSubareaId(subarea.getId());
                address.setAreaId(subarea.getAreaId());
                isValid = true;
            } else {
                Toolbox.showMessageBar(context, null, "Please select subarea", 4, 1);
            }
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * The outlet's subareas are loaded, and an id-less placeholder is inserted at index 0. Its
     * text is either "Select locality..." or the address's current subarea name, so the closed
     * spinner starts on that text. showPrompt is also passed to the adapter, where it picks the
     * closed-state text colour and arrow.
     */
    private void loadSubareas(final boolean showPrompt) {
        subareas = (ArrayList<Subarea>) dbManager.getAllSubsForOutlet(outletId);
        Subarea subArea;

        if (showPrompt) {
            subArea = new Subarea();
            subArea.setSubareaName("Select locality...");
            subareas.add(0, subArea);
        } else {
            subArea = new Subarea();
            subArea.setSubareaName(address.getSubAreaName());
            subareas.add(0, subArea);
        }

        // The listener is installed before the adapter. The spinner's initial report of position 0
        // therefore falls on the placeholder and changes nothing.
        spnOutletSubarea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (areaSubareaEnabled) {
                    // The placeholder at 0 is ignored; real subareas start at 1.
                    if (position > 0) {
                        Subarea subarea = subareaAdapter.getSubarea(position);
                        address.setSubareaId(subarea.getId());
                        address.setAreaId(subarea.getAreaId());
                        address.setSubAreaName(subarea.getSubareaName());
                        address.setSubareaId(subarea.getId());
                        address.setAreaId(subarea.getAreaId());
                        // If the area lookup throws, the stack trace is printed and the area name
                        // keeps its old value. The subarea id, area id and subarea name set above
                        // remain changed.
                        try {
                            address.setAreaName(dbManager.getAreaById(subarea.getAreaId()).getAreaName());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        subareaAdapter = new SubareaAdapter(context, R.layout.spnr_dropdown, subareas, showPrompt);


        spnOutletSubarea.setAdapter(subareaAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_address, container, false);
        ButterKnife.bind(this, v);

        // With no arguments, outletId stays 0, isNewAddress stays false and address stays null.
        // The screen then takes one of the new-address branches below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            outletId = bundle.getLong("outlet_id");
            isNewAddress = bundle.getBoolean("is_new_address");
            address = (Address) bundle.getSerializable("address");

        }

        // The spinner is only hidden, not skipped. loadSubareas still runs so that validateFields
        // can pick a default entry from the subareas list.
        if (!areaSubareaEnabled) {
            spnOutletSubarea.setVisibility(View.GONE);
        }
        if (address != null) {
            fillFields();
            loadSubareas(false);
        } else {
            // This branch runs when no location was picked earlier: the address starts empty and
            // the spinner offers the "Select locality..." prompt.
            if (!context.getResources().getBoolean(R.bool.show_outlet_location_selection)) {
                address = new Address();
                loadSubareas(true);
            } else {
                // The locality chosen earlier is read from static fields in Constants and copied
                // into the new address. The spinner is locked to that choice.
                address = new Address();
                address.setSubAreaName(Constants.selectedSubareaName);
                address.setSubareaId(Constants.selectedSubareaId);
                address.setAreaId(Constants.selectedAreaId);
                loadSubareas(false);
                spnOutletSubarea.setEnabled(false);
            }
        }

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        this.resources = activity.getResources();
        areaSubareaEnabled = resources.getBoolean(R.bool.show_area_subarea);
    }

    @OnClick(R.id.tv_add_address)
    public void addAddress() {
        if (validateFields()) {
            address.setFlatNo(WordUtils.capitalizeFully(edtAddressOne.getText().toString()));
            address.setStreet(WordUtils.capitalizeFully(edtAddressTwo.getText().toString()));
            address.setLandmark(WordUtils.capitalizeFully(edtAddressThree.getText().toString()));
            address.setTag(WordUtils.capitalizeFully(edtTag.getText().toString()));
            // Only a new address gets id 0 and the outlet's city and state. An edited address
            // keeps the values it arrived with.
            if (isNewAddress) {
                Outlet outlet = dbManager.getOutlet(outletId);
                address.setId(0L);
                address.setNewAddress(isNewAddress);
                address.setCityId(outlet.getCityId());
                address.setStateId(outlet.getStateId());
            }
            address.setUserId(address.getUserId());
            // A failed insert is reported and the screen stays open.
            try {
                dbManager.insertAddress(address);
            } catch (SQLException e) {
                e.printStackTrace();
                Toolbox.showMessageBar(context, null, "The address could not be saved. Please try again.", 4, 1);
                return;
            }
            Intent intent = new Intent();
            // Result code 1 is what the caller receives after a successful save.
            getActivity().setResult(1, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Add Address Screen");
    }

}
