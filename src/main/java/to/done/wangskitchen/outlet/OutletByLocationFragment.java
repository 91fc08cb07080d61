package to.done.wangskitchen.outlet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.Constants;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.areas.SolrArea;
import to.done.lib.database.entities.areas.SolrCity;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.wrapper.CityWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.network.wrapper.SubareaWrapper;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;
import to.done.wangskitchen.activities.ProductCategoryActivity;
import to.done.wangskitchen.outlet.locationadapter.AreaAdapter;
import to.done.wangskitchen.outlet.locationadapter.CityAdapter;
import to.done.wangskitchen.outlet.locationadapter.OutletArrayAdapter;

/**
 * Picks an outlet by place: a city, then an area with its subarea, then one of the outlets
 * nearest to that city. The chosen subarea is kept in Constants for the new address, and the
 * outlet opens as on the outlet list. Row 0 of each spinner is a grey placeholder.
 */
public class OutletByLocationFragment extends Fragment {

    /**
     * The host activity, set in onAttach; used for the adapters and Toolbox calls.
     */
    Context context;
    private DBManager dbManager;
    private RequestService requestService;
    /**
     * The adapters keep these lists by reference, so they are refilled in place.
     */
    private final List<SolrCity> cities = new ArrayList<>();
    private final List<SolrArea> areas = new ArrayList<>();
    private final List<Outlet> outlets = new ArrayList<>();
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;
    private OutletArrayAdapter outletAdapter;
    private Spinner spnCity;
    private Spinner spnArea;
    private Spinner spnOutlet;

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            showError(GsonRequest.getErrorMessage(volleyError));
        }
    };

    private void showError(String message) {
        Toolbox.hideProgressDialog(context);
        Toolbox.showMessageBar(context, null, message, 4, 3);
    }

    /**
     * Keeps the placeholder, puts the data (if any) after it and selects the placeholder.
     */
    private static <T> void fill(List<T> list, List<T> data, ArrayAdapter adapter, Spinner spinner) {
        // Requires the placeholder at index 0. On an empty list subList(1, 0) throws, so onAttach
        // must have run first.
        list.subList(1, list.size()).clear();
        // Null leaves only the placeholder, which is how a city change empties the area and outlet
        // spinners.
        if (data != null) {
            list.addAll(data);
        }
        adapter.notifyDataSetChanged();
        // Selecting the placeholder reports position 0, which both listeners ignore, so Constants
        // keeps its last subarea.
        spinner.setSelection(0);
    }

    private void loadCities() {
        try {
            Toolbox.showProgressDialog(context, "Getting cities...");
            // The reply is stored before this listener runs.
            requestService.fetchCities(new Response.Listener<CityWrapper>() {
                @Override
                public void onResponse(CityWrapper response) {
                    Toolbox.hideProgressDialog(context);
                    // Reads the stored cities, not the reply itself.
                    fill(cities, dbManager.getCities(), cityAdapter, spnCity);
                }
            }, errorListener);
        } catch (NoInternetException e) {
            showError(e.getMessage());
        }
    }

    /**
     * The areas and subareas are asked for by the city's id; the reply is not stored.
     */
    private void loadAreas(long cityId) {
        try {
            Toolbox.showProgressDialog(context, "Getting areas...");
            requestService.fetchSubareas(cityId, new Response.Listener<SubareaWrapper>() {
                @Override
                public void onResponse(SubareaWrapper response) {
                    Toolbox.hideProgressDialog(context);
                    // A null docs list leaves only the placeholder.
                    fill(areas, response.getSubareaData().getDocs(), areaAdapter, spnArea);
                }
            }, errorListener);
        } catch (NoInternetException e) {
            showError(e.getMessage());
        }
    }

    /**
     * The reply replaces every stored outlet, so the database then holds only this city's nearest
     * outlets.
     */
    private void loadOutlets(long cityId) {
        try {
            Toolbox.showProgressDialog(context, "Getting outlets...");
            requestService.fetchNearestOutlets(cityId, new Response.Listener<OutletWrapper>() {
                @Override
                public void onResponse(OutletWrapper response) {
                    Toolbox.hideProgressDialog(context);
                    // After the replace, the stored outlets are just this city's nearest ones.
                    fill(outlets, dbManager.getOutletsByCompany(), outletAdapter, spnOutlet);
                }
            }, errorListener);
        } catch (NoInternetException e) {
            showError(e.getMessage());
        }
    }

    /**
     * The same extras as OutletFragment sends, except that subarea_name is the chosen subarea.
     */
    private void openProductCategory(Outlet o) {
        Bundle b = new Bundle();
        b.putLong("outlet_id", o.getId());
        // Proceed requires an area to be chosen, and choosing one set this value.
        b.putString("subarea_name", Constants.selectedSubareaName);
        b.putString("outlet_name", o.getName());
        Intent i = new Intent(getActivity(), ProductCategoryActivity.class);
        i.putExtras(b);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
        // The lists outlive the view; without this check, re-attaching would add a second
        // placeholder to each.
        if (cities.isEmpty()) {
            // Each placeholder has only its display name set.
            SolrCity city = new SolrCity();
            city.setCityName(activity.getString(R.string.select_city));
            cities.add(city);
            SolrArea area = new SolrArea();
            area.setAreaName(activity.getString(R.string.select_area));
            areas.add(area);
            Outlet outlet = new Outlet();
            outlet.setName(activity.getString(R.string.select_outlet));
            outlets.add(outlet);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_outlet_by_location, container, false);
        spnCity = (Spinner) rootView.findViewById(R.id.spn_city);
        spnArea = (Spinner) rootView.findViewById(R.id.spn_area);
        spnOutlet = (Spinner) rootView.findViewById(R.id.spn_outlet);
        // Rebuilt on each view creation over the same lists, so data already loaded shows at once.
        cityAdapter = new CityAdapter(context, R.layout.spnr_dropdown, cities);
        areaAdapter = new AreaAdapter(context, R.layout.spnr_dropdown, areas);
        outletAdapter = new OutletArrayAdapter(context, R.layout.spnr_dropdown, outlets);
        spnCity.setAdapter(cityAdapter);
        spnArea.setAdapter(areaAdapter);
        spnOutlet.setAdapter(outletAdapter);

        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, which the spinner also reports when it first lays
                // out; it starts no requests.
                if (position > 0) {
                    // The old city's areas and outlets go at once, not when the replies come.
                    fill(areas, null, areaAdapter, spnArea);
                    fill(outlets, null, outletAdapter, spnOutlet);
                    // Adapter positions count the placeholder, so position maps straight to the
                    // adapter row.
                    long cityId = cityAdapter.getCity(position).getCityId();
                    // The area and outlet requests run together, and each shows and hides the
                    // progress dialog.
                    loadAreas(cityId);
                    loadOutlets(cityId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Read by AddAddressFragment, which gives a new address this subarea.
                if (position > 0) {
                    // Position counts the placeholder, as with the city.
                    SolrArea area = areaAdapter.getArea(position);
                    Constants.selectedSubareaName = area.getSubareaName();
                    Constants.selectedSubareaId = area.getSubareaId();
                    Constants.selectedAreaId = Long.valueOf(area.getAreaId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        rootView.findViewById(R.id.tv_proceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An area can only be chosen once a city is.
                if (spnArea.getSelectedItemPosition() < 1 || spnOutlet.getSelectedItemPosition() < 1) {
                    Toolbox.showMessageBar(context, null, getString(R.string.select_location), 4, 3);
                } else {
                    // Outlet position counts the placeholder; only positions of 1 and above reach
                    // here.
                    openProductCategory(outletAdapter.getOutlet(spnOutlet.getSelectedItemPosition()));
                }
            }
        });
        return rootView;
    }

    /**
     * The cities are fetched on the first resume, when the host shows the progress dialog and
     * message bar; later resumes keep the choices made.
     */
    @Override
    public void onResume() {
        super.onResume();
        // One entry means only the placeholder, so a failed load is tried again on the next
        // resume.
        if (cities.size() == 1) {
            loadCities();
        }
    }
}
