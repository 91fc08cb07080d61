/*
 * Shows the company's outlets in a grid or a list, chosen by a resource flag, with an
 * auto-advancing image slider as the header, and opens the product category screen for a tapped
 * outlet. onAttach takes the database manager, request service and layout flag from the
 * application, and onCreateView then builds the list from the database, passes a location listener
 * to Toolbox.getBestLocation, sets up the Map/Outlets tabs and starts a download of outlets.
 * Whenever a location update arrives or the download returns, setUpList runs again and sorts the
 * outlets by distance once currentLocation is known. The slider's Timer only posts to a Handler,
 * and onDestroyView cancels the timer and the location updates.
 */
package to.done.wangskitchen.outlet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import to.done.lib.Constants;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.ui.HeaderGridView;
import to.done.lib.ui.pageindicator.CirclePageIndicator;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;
import to.done.wangskitchen.activities.ProductCategoryActivity;

public class OutletFragment extends Fragment {

    static final String TAG = OutletFragment.class.getSimpleName();
    private DBManager dbManager;
    private RequestService requestService;
    private OutletAdapter adapter;
    Context context;
    LocationManager locationManager;
    /**
     * Null until setUpList first loads it from the database; the download callback sets it back to
     * null to force a reload.
     */
    List<Outlet> outlets;
    @Bind(R.id.outlet_grid) HeaderGridView gvOutlet;
    @Bind(R.id.outlet_list) ListView lvOutlet;
    @Bind(R.id.tablayout) TabLayout tabLayout;
    @Bind(R.id.llListContainer) LinearLayout llListContainer;
    @Bind(R.id.llMaps) LinearLayout llMaps;
    /**
     * While null, setUpList leaves the outlets in database order instead of sorting them by
     * distance.
     */
    Location currentLocation;
    private boolean isGridView;
    private LocationListener locationListener;
    ViewPager imagePager;
    Handler handler = new Handler();
    private Timer sliderTimer;
    /**
     * Index of the next slider page; sliderRunnable wraps it modulo 3 before use.
     */
    int sliderPosition = 0;

    /**
     * On the first fix it unregisters itself only if a last known GPS location exists, so without
     * one it keeps receiving events and can show the message again.
     */
    public GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    Toolbox.showMessageBar(context, null, "GPS_SEARCHING", 4, 3);
                    Toolbox.logDebug(TAG, "TAG - GPS searching: ");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    Toolbox.logDebug(TAG, "TAG - GPS Stopped");
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Toolbox.showMessageBar(context, null, "GPS_LOCKED", 4, 3);
                    Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (location != null) {
                        System.out.println("GPS Info:" + location.getLatitude() + ":" + location.getLongitude());
                        locationManager.removeGpsStatusListener(gpsStatusListener);
                    }
                    break;
            }
        }
    };

    /**
     * Map is tab 0 and Outlets is tab 1, and Outlets is added as selected before the listener is
     * set, so that listener does not run for the initial selection.
     */
    private void setUpTabs() {
        boolean showMaps = getActivity().getResources().getBoolean(R.bool.show_maps);

        tabLayout.addTab(tabLayout.newTab().setText("Map"), false);
        tabLayout.addTab(tabLayout.newTab().setText("Outlets"), true);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab.getPosition() == 0) {
                    Log.d(TAG, "Position Zero");
                    llMaps.setVisibility(View.VISIBLE);
                    llListContainer.setVisibility(View.GONE);
                }
                if (tab.getPosition() == 1) {
                    Log.d(TAG, "Position ONE");
                    llMaps.setVisibility(View.GONE);
                    llListContainer.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Because the listener did not run, the starting visibility is set here: with maps hidden
        // the whole tab bar goes away, otherwise the map container starts hidden to match the
        // preselected Outlets tab.
        if (!showMaps) {
            tabLayout.setVisibility(View.GONE);
            llListContainer.setVisibility(View.VISIBLE);
        } else {
            llMaps.setVisibility(View.GONE);
            llListContainer.setVisibility(View.VISIBLE);
        }


    }

    private void setUpLocation() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        Toolbox.logDebug(TAG, "called 3");

        // Handles only one update: after any callback it removes itself, so later fixes never
        // re-sort the list.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

                Toolbox.logDebug(TAG, "called onLocationChanged");
                // If the outlets are not loaded yet, the fix is dropped rather than stored in
                // currentLocation.
                if (location != null && outlets != null) {
                    currentLocation = location;
                    setUpList();

                }
                locationManager.removeUpdates(this);

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Toolbox.logDebug(TAG, "called onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String provider) {
                Toolbox.logDebug(TAG, "called onProviderEnabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                Toolbox.logDebug(TAG, "called onProviderDisabled");
            }
        };

        // Get the name of the best provider
        currentLocation = Toolbox.getBestLocation(getActivity(), locationManager, locationListener);
    }

    /**
     * Orders outlets nearest first by kilometres from currentLocation, so it needs currentLocation
     * to be non-null, which setUpList checks. For example, outlets at 1.2 km and 3.5 km give -1
     * and the first sorts earlier; as a side effect each compared outlet gets its distance stored
     * through setDistanceReal.
     */
    Comparator<Outlet> distanceComparator = new Comparator<Outlet>() {

        public int compare(Outlet o1, Outlet o2) {

            return compareByDistance(o1, o2);
        }

        public int compareByDistance(Outlet outlet1, Outlet outlet2) {

            int returnVal = 0;
            if (outlet1 != null && outlet2 != null) {
                // The outlet coordinates are narrowed to float before the distance is computed,
                // while the current location keeps double precision.
                double distance1 = Toolbox.distanceKm(currentLocation.getLatitude(), currentLocation.getLongitude(), outlet1.getLat().floatValue(), outlet1.getLon().floatValue());
                double distance2 = Toolbox.distanceKm(currentLocation.getLatitude(), currentLocation.getLongitude(), outlet2.getLat().floatValue(), outlet2.getLon().floatValue());
                if (distance1 < distance2) {
                    returnVal = -1;
                } else if (distance1 > distance2) {
                    returnVal = 1;
                } else {
                    returnVal = 0;
                }
                outlet1.setDistanceReal((float) distance1);
                outlet2.setDistanceReal((float) distance2);
            } else {
                // When either outlet is null the result is 1, whichever argument it is.
                returnVal = 1;
            }
            return returnVal;
        }

    };

    private void sortOutletsByDistance() {
        Toolbox.logDebug(TAG, "called 2");
        // With one outlet the sort is skipped, so that outlet never gets its distance set.
        if (outlets.size() > 1)
            Collections.sort(outlets, distanceComparator);
    }

    /**
     * Runs more than once per view: from onCreateView, from the location listener and from the
     * download callback. An existing adapter is reused, so fresh data shows only after
     * fetchOutlets clears both outlets and adapter.
     */
    final void setUpList() {
        if (outlets == null) {
            outlets = dbManager.getOutletsByCompany();
        }
        if (currentLocation != null) {
            sortOutletsByDistance();
        } else {
            Toolbox.logDebug(TAG, "Location is null");
        }
        if (adapter == null) {
            adapter = new OutletAdapter(context, outlets, isGridView);
        }
        Toolbox.logDebug(TAG, "isGridView : " + isGridView);
        if (isGridView) {
            // The header check keeps repeated calls from stacking sliders; each added header also
            // starts its own slider timer.
            if (gvOutlet.getHeaderViewCount() == 0)
                gvOutlet.addHeaderView(createHeaderSlider());

            gvOutlet.setAdapter(adapter);
            gvOutlet.setVisibility(View.VISIBLE);
            lvOutlet.setVisibility(View.GONE);

            gvOutlet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Outlet outlet = (Outlet) parent.getAdapter().getItem(position);
                    openProductCategory(outlet);
                }
            });
        } else {
            if (lvOutlet.getHeaderViewsCount() == 0)
                lvOutlet.addHeaderView(createHeaderSlider());
            lvOutlet.setAdapter(adapter);
            lvOutlet.setVisibility(View.VISIBLE);
            gvOutlet.setVisibility(View.GONE);

            lvOutlet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // parent.getAdapter() is the ListView's header-wrapping adapter, so the
                    // position counts the slider header and still maps to the right outlet.
                    Outlet outlet = (Outlet) parent.getAdapter().getItem(position);
                    openProductCategory(outlet);
                }
            });
        }
    }

    /**
     * Downloads the company's outlets; when they arrive the list is built again from the
     * database.
     */
    private void fetchOutlets() {
        try {
            requestService.fetchOutlets(new Response.Listener<OutletWrapper>() {
                @Override
                public void onResponse(OutletWrapper response) {
                    // Clearing both makes setUpList reread the outlets from the database and build
                    // a new adapter instead of reusing the old list.
                    outlets = null;
                    adapter = null;
                    setUpList();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toolbox.showMessageBar(context, null, GsonRequest.getErrorMessage(error), 4, 3);
                }
            });
        } catch (NoInternetException e) {
            // The no-internet case is thrown before any request is queued, so only this message is
            // shown and the current list stays as it is.
            Toolbox.showMessageBar(context, null, e.getMessage(), 4, 3);
        }
    }

    /**
     * Builds a three-page pager of remote images with a cross-fade, binds the page indicator and
     * starts the timer that drives sliderRunnable. The page count of three must match the modulo
     * in sliderRunnable.
     */
    private View createHeaderSlider() {
        List<String> images = new ArrayList<>();
        images.add(Constants.BASE_URL + "mobile/2.png");
        images.add(Constants.BASE_URL + "mobile/4.png");
        images.add(Constants.BASE_URL + "mobile/6.png");

        LayoutInflater lay = LayoutInflater.from(context);
        View view = lay.inflate(R.layout.layout_slider, null);

        imagePager = ButterKnife.findById(view, R.id.image_pager);
        CirclePageIndicator indicator = ButterKnife.findById(view, R.id.indicator);
        ViewPagerAdapter adapter = new ViewPagerAdapter(context, images);
        imagePager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

                // Shifting each page by its own width times -position cancels the pager's
                // horizontal slide, so pages stay in place and only fade.
                page.setTranslationX(page.getWidth() * -position);

                // Pages one full step away or more are fully transparent; in between alpha falls
                // linearly, e.g. position 0.25 gives alpha 0.75.
                if (position <= -1.0F || position >= 1.0F) {
                    page.setAlpha(0.0F);
                } else if (position == 0.0F) {
                    page.setAlpha(1.0F);
                } else {
                    // position is between -1.0F & 0.0F OR 0.0F & 1.0F
                    page.setAlpha(1.0F - Math.abs(position));
                }
            }
        });

        imagePager.setAdapter(adapter);

        //Bind the indicator to the pager
        indicator.setViewPager(imagePager);

        /*After setting the adapter use the timer */
        sliderTimer = new Timer();
        // First advance after 5 seconds, then every 5 seconds, until onDestroyView. The task runs
        // on the timer thread, so it only posts to the handler.
        sliderTimer.schedule(new AutoScrollTask(), 5000, 5000);

        return view;
    }

    /**
     * Wraps, then shows and increments: the pages go 0, 1, 2, 0, and so on. The first run shows
     * page 0, which is already current, so the first visible advance comes after about ten
     * seconds.
     */
    Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            sliderPosition = sliderPosition % 3;
            imagePager.setCurrentItem(sliderPosition++, true);
            Toolbox.logDebug(TAG, "slider changed");

        }
    };

    /**
     * Both the subarea and outlet name extras carry the outlet's own name.
     */
    private void openProductCategory(Outlet o) {
        Bundle b = new Bundle();
        b.putLong("outlet_id", o.getId());
        b.putString("subarea_name", o.getName());
        b.putString("outlet_name", o.getName());
        Intent i = new Intent(getActivity(), ProductCategoryActivity.class);
        i.putExtras(b);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must come first because every setUp method touches the bound views;
        // setUpList runs before any location is known, so the first list appears unsorted.
        View container_ = inflater.inflate(R.layout.fragment_outlet, null);
        ButterKnife.bind(this, container_);
        setUpList();
        setUpLocation();
        setUpTabs();
        fetchOutlets();
        return container_;
    }

    /**
     * Runs before onCreateView, so context, dbManager, requestService and isGridView are set by
     * the time setUpList needs them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
        isGridView = activity.getResources().getBoolean(R.bool.show_outlet_as_grid_view);
        Log.d(TAG, "Attaching Outlet");
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Outlet Screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        Toolbox.logDebug(TAG, "Outlet onResume called ----- ready to call setUpList");
    }

    /**
     * The slider's timer and the location updates started in onCreateView end with its view; a
     * new view starts them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sliderTimer.cancel();
        locationManager.removeUpdates(locationListener);
    }

    // Advances the header slider on the UI thread
    private class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            Toolbox.logDebug(TAG, "timer updates");

            handler.post(sliderRunnable);
        }

    }

}
