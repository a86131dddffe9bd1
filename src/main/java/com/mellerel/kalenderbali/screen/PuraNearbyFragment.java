/*
 * Shows nearby places fetched from the app's API and sorts them by straight-line distance from the
 * device. onViewCreated posts a delayed call to requestLocationPermission. That call checks GPS
 * and permissions, then calls fetchLastLocation, which registers locationListener. Each location
 * update calls refreshPuras, which requests the first page; parseResponse then fills nearbyList,
 * the same list the adapter renders. Scrolling to the last row loads further pages through
 * nextPageToken, with isLoadingMore allowing only one page request at a time. Picking a radius
 * from the menu empties the list and reloads it.
 */
package com.mellerel.kalenderbali.screen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.adapter.PuraListAdapter;
import com.mellerel.kalenderbali.adapter.PuraNearbyAdapter;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.dotprogressbar.DotProgressBar;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.PuraNearbyObject;
import com.mellerel.kalenderbali.object.PuraObject;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.LineDividerDecoration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host context must be an AllRootView, because onAttach casts it to that type.
 */
public class PuraNearbyFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and used for the adapter context, drawer state and menu invalidation.
     */
    private AllRootView activity;
    /**
     * Taken from the application in onCreate; onResume checks it for null before sending a screen
     * view.
     */
    private Tracker tracker;

    /**
     * Carries the delayed location check from onViewCreated; onDestroyView clears it so it can't
     * run without a view.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the banner ad; onDestroy removes the ad from it.
     */
    private RelativeLayout adsWrapper;
    /**
     * Shown while a first page loads; progress_next is shown instead for later pages.
     */
    @BindView(R.id.progress)
    DotProgressBar progress;
    @BindView(R.id.progress_next)
    DotProgressBar progress_next;

    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    private PuraNearbyAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<PuraObject> puras = new ArrayList<PuraObject>();
    /**
     * Used as the log tag, the analytics screen name and the ApiClient request tag, so onDestroy
     * can cancel pending requests by this value.
     */
    public static String TAG = PuraNearbyFragment.class.getSimpleName();

    private LocationManager locationManager;
    /**
     * The position as "lat,lng" text, sent as the latlong query parameter and split again for the
     * map view; it stays "0,0" until a location arrives.
     */
    private String latLong = "0,0";
    /**
     * Origin for the distances computed in parseResponse; also handed to the adapter.
     */
    private LatLng currentLatLng;
    /**
     * Search radius in meters; the menu sets 5000, 10000, 20000 or 50000, and onPrepareOptionsMenu
     * matches these exact values.
     */
    private int radius = 5000;
    /**
     * The adapter holds this same list, so every change here must be followed by a notify call on
     * the adapter.
     */
    private ArrayList<PuraNearbyObject> nearbyList = new ArrayList<>();
    /**
     * A null value means there is no further page, and the scroll listener then never pages.
     */
    private String nextPageToken = null;
    private boolean initialized = false;
    /**
     * Set by the scroll listener before it requests a page and cleared in both request callbacks,
     * so a second page request can't start while one is pending.
     */
    private boolean isLoadingMore = false;

    /**
     * Casts the item to PuraObject and opens PuraDetailScreen with it as the "puraobject" extra.
     */
    private PuraListAdapter.OnPuraClickListener puraClickListener = new PuraListAdapter.OnPuraClickListener() {
        @Override
        public void onPuraClick(Object item, int position) {
            PuraObject pura = (PuraObject) item;
            Intent intent = new Intent(getActivity(), PuraDetailScreen.class);
            intent.putExtra("puraobject", pura);
            getActivity().startActivity(intent);
        }
    };

    /**
     * The token is cleared and the list emptied before the refresh, so the new radius starts from
     * page one; invalidating the menu moves the check mark.
     */
    private void setRadius(int radius) {
        this.radius = radius;
        nextPageToken = null;
        nearbyList.clear();
        adapter.notifyDataSetChanged();
        refreshPuras();
        activity.invalidateOptionsMenu();
    }

    /**
     * Leads to one of three outcomes: a dialog when GPS is off, a permission request, or a
     * location fetch.
     */
    private void requestLocationPermission() {

        // Only the GPS provider is checked here. If GPS is off, the method returns after the
        // dialog even when the network provider is on, and the positive button opens the system
        // location settings.
        if (!isGpsEnabled(getContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.gps_not_found_title);
            builder.setMessage(R.string.gps_not_found_message);
            builder.setPositiveButton("Aktifkan", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
            builder.setNegativeButton("Tidak", null);
            builder.create().show();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions are only asked for on API 23 and above
            if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // The request is made only when neither permission is held; code 111 is matched in
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 111);

            } else {
                fetchLastLocation();
            }

        } else {
            fetchLastLocation();
        }
    }

    /**
     * Callers reach this only after the permission check, hence the lint suppression. It registers
     * locationListener on each enabled provider (at least 5000 ms and 10 m between updates) and
     * reads a cached fix, but loads no list itself; the first listener update does that.
     */
    @SuppressLint("MissingPermission")
    private void fetchLastLocation() {

        // getting GPS status
        boolean isGPSEnabled = locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER);

        // getting network status
        boolean isNetworkEnabled = locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER);

        Location location = null;

        // With both providers off, nothing is registered and the snackbar stays until dismissed.
        if (!isGPSEnabled && !isNetworkEnabled) {

            Snackbar.make(recyclerView, R.string.error_location_provider, Snackbar.LENGTH_INDEFINITE).show();

        } else {

            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        5000,
                        10, locationListener);

                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (isGPSEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        5000,
                        10, locationListener);
                // GPS is read after network, so when both are enabled the GPS value replaces the
                // network one.
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }


        // getLastKnownLocation can return null when no fix is cached; latLong and currentLatLng
        // then keep their earlier values.
        if (location != null) {
            DebugLogger.verbose(TAG, String.format("getCurrentLocation(%f, %f)", location.getLatitude(), location.getLongitude()));
            latLong = location.getLatitude() + "," + location.getLongitude();
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            adapter.setUserLocation(currentLatLng);
        }
    }

    private void refreshPuras() {
        loadPuraPage(null);
    }

    /**
     * A null pageToken means the first page and shows the main progress bar; any token means a
     * following page and shows the bottom bar.
     */
    private void loadPuraPage(final String pageToken) {

        // Both bars are hidden first, so exactly one is visible during the request.
        progress.setVisibility(View.GONE);
        progress_next.setVisibility(View.GONE);

        if (pageToken == null) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress_next.setVisibility(View.VISIBLE);
        }

        // For example, radius 10000 at -8.65,115.21 gives
        // "...pura_nearby_list_dev.php?latlong=-8.65,115.21&radius=10000", with "&pagetoken=..."
        // appended for later pages.
        String url = BaliCalendar.baseHost + BaliCalendar.apiPath + "/pura_nearby_list_dev.php?latlong=" + latLong + "&radius=" + radius;

        if (pageToken != null)
            url += "&pagetoken=" + pageToken;

        // The TAG request tag lets onDestroy cancel this call.
        ApiClient.getInstance().get(url, TAG, new ApiClient.Callback() {

            @Override
            public void onSuccess(String response) {
                DebugLogger.warning(TAG, response);
                // Parsing runs before isLoadingMore is cleared, so the scroll listener can't ask
                // for another page until this one is in the list.
                parseResponse(pageToken, response);

                progress.setVisibility(View.GONE);
                progress_next.setVisibility(View.GONE);
                isLoadingMore = false;
            }

            // A failure leaves the list and nextPageToken unchanged, so scrolling to the last row
            // again retries the same page.
            @Override
            public void onFailure(String reason) {
                progress.setVisibility(View.GONE);
                progress_next.setVisibility(View.GONE);
                isLoadingMore = false;
            }
        });
    }

    /**
     * Orders by distance in meters, nearest first; Float.compare gives NaN a fixed place after all
     * numbers.
     */
    class DistanceComparator implements Comparator<PuraNearbyObject> {
        @Override
        public int compare(PuraNearbyObject pno1, PuraNearbyObject pno2) {
            return Float.compare(pno1.getDistance(), pno2.getDistance());
        }
    }

    /**
     * Called after both location permissions are denied; it removes this fragment's menu items.
     */
    private void disableOptionsMenu() {
        setHasOptionsMenu(false);
    }

    /**
     * Each update, from either registered provider, moves the origin and reloads the first page
     * for it.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            if (location != null) {
                DebugLogger.verbose(TAG, "onLocationChanged: " + String.format("%f, %f", location.getLatitude(), location.getLongitude()));
                latLong = location.getLatitude() + "," + location.getLongitude();
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                adapter.setUserLocation(currentLatLng);
                // Going through the first-page path clears the old list and resets paging when the
                // response arrives.
                refreshPuras();
            } else {
                DebugLogger.verbose(TAG, "Location is null");
            }

        }

        // Left empty: status and provider changes trigger nothing here.
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * The adapter gets a reference to nearbyList and a (0,0) origin until setUserLocation supplies
     * the real one.
     */
    private void setupRecyclerView(View v) {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LineDividerDecoration(getActivity()));
        adapter = new PuraNearbyAdapter(activity, nearbyList, new LatLng(0, 0));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With no token there are no more pages, so scrolling does nothing.
                if (nextPageToken != null) {
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    DebugLogger.warning(TAG, "totalItem: " + totalItemCount + "|lastVisibleItem: " + lastVisibleItem);
                    // load the next page once the last item becomes visible
                    if (!isLoadingMore && (lastVisibleItem == (totalItemCount - 1))) {
                        // Set before the call so later scroll events during the request don't
                        // start a duplicate.
                        isLoadingMore = true;
                        loadPuraPage(nextPageToken);
                    }
                }
            }
        });

        // Opens the place in Google Maps through a geo URI, for example
        // "geo:-8.5,115.2?z=10&q=Name%20Here". setPackage limits the intent to the Maps app, and
        // if that app is not installed resolveActivity returns null and nothing happens.
        adapter.setOnItemClickListener(new PuraNearbyAdapter.OnPuraClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // The position indexes nearbyList directly, because the adapter renders that same
                // list.
                PuraNearbyObject data = nearbyList.get(position);

                String geoUri = "geo:" + data.getLatitude() + "," + data.getLongitude() +
                        "?z=10" +
                        "&q=" + Uri.encode(data.getName());

                Uri gmmIntentUri = Uri.parse(geoUri);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(mapIntent);
                }
            }
        });
    }

    public PuraNearbyFragment() {
        // Required empty public constructor
    }

    /**
     * Returns true only when the location service exists and its GPS provider is enabled; the
     * network provider is not considered.
     */
    public static boolean isGpsEnabled(Context context) {

        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Reads the next-page token, replaces the list on a first page or appends on later pages,
     * computes each item's distance and re-sorts. Parse errors are logged and swallowed.
     */
    private void parseResponse(String pageToken, String response) {

        try {
            JSONObject json = new JSONObject(response);

            // optString returns "" for a missing key. A JSON null comes back as the text "null".
            // Both are mapped to a Java null.
            if (json.optString("next_page_token").equals("null") || json.optString("next_page_token").isEmpty())
                nextPageToken = null;
            else
                nextPageToken = json.getString("next_page_token");
            DebugLogger.warning(TAG, "next_page_token > " + nextPageToken);

            // The clear comes after the top-level JSON has parsed, so a response that is not valid
            // JSON leaves the old list in place.
            if (pageToken == null) {
                nearbyList.clear();
            }

            PuraNearbyObject dataObj;

            JSONArray resArray = json.getJSONArray("results");
            if (resArray.length() > 0) {

                // Needs currentLatLng, which is set once fetchLastLocation or the listener has
                // seen a location.
                Location curLocation = new Location("");
                curLocation.setLatitude(currentLatLng.latitude);
                curLocation.setLongitude(currentLatLng.longitude);

                for (int i = 0; i < resArray.length(); i++) {
                    JSONObject itemObj = resArray.getJSONObject(i);

                    dataObj = new PuraNearbyObject();

                    // optString returns "" for missing keys, so these fields are never null.
                    dataObj.setId(itemObj.optString("id"));
                    dataObj.setName(itemObj.optString("name"));
                    dataObj.setPlaceid(itemObj.optString("place_id"));
                    dataObj.setVacinity(itemObj.optString("vicinity"));
                    dataObj.setReference(itemObj.optString("reference"));

                    if (itemObj.optString("photo_reference").equals("null") || itemObj.optString("photo_reference") == null)
                        dataObj.setPhoto_reference(null);
                    else
                        dataObj.setPhoto_reference(itemObj.optString("photo_reference"));

                    // optDouble returns NaN for a missing or non-numeric value.
                    double latitude = itemObj.optDouble("lat");
                    double longitude = itemObj.optDouble("lng");

                    dataObj.setLatitude(latitude);
                    dataObj.setLongitude(longitude);

                    Location vcnLocation = new Location("");
                    vcnLocation.setLatitude(latitude);
                    vcnLocation.setLongitude(longitude);

                    // Straight-line distance in meters as a float, not a route distance.
                    dataObj.setDistance(vcnLocation.distanceTo(curLocation));

                    nearbyList.add(dataObj);
                }

                // The whole list is sorted, so items from a later page are merged by distance with
                // earlier ones instead of being placed after them.
                if (nearbyList.size() > 0) {
                    sortByDistance();
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty result still notifies the adapter, so a first page that was just
                // cleared shows as empty.
                sortByDistance();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Items added before the failure stay in the list, but the adapter is not notified
            // here.
            DebugLogger.debug(TAG, "processData" + e.toString());
        }

    }

    private void sortByDistance() {
        Collections.sort(nearbyList, new DistanceComparator());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an AllRootView.
        this.activity = (AllRootView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLogger.warning(TAG, "onCreate");
        // Turns on this fragment's menu items; disableOptionsMenu turns them off again.
        setHasOptionsMenu(true);

        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        tracker = application.getDefaultTracker();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.pura_nearby_menu, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.pura_nearby_layout, container, false);

        // Binding must come before setupRecyclerView, which uses recyclerView. The adapter it
        // creates exists before the delayed location check in onViewCreated can use it.
        ButterKnife.bind(this, v);
        setupRecyclerView(v);

        adsWrapper = v.findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(getContext(), adsWrapper);

        return v;
    }

    @Override
    public void onDestroyView() {
        // The location check posted in onViewCreated and the updates it asked for end with the
        // view; a new view asks again.
        mainHandler.removeCallbacksAndMessages(null);
        // Stops updates so the listener no longer reloads or touches the adapter; locationManager
        // comes from onViewCreated.
        locationManager.removeUpdates(locationListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Removes the banner and cancels any request tagged with TAG, so no callback updates the
        // list after the fragment is gone.
        CommonViews.removeAdView(activity, adsWrapper);
        ApiClient.getInstance().cancelByTag(TAG);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_nearby_mapview:

                // Splitting "lat,lng" gives two parts; before any location this opens the map at
                // (0,0).
                String[] latLongString = latLong.split(",");
                LatLng currentLatLng = new LatLng(Double.parseDouble(latLongString[0]), Double.parseDouble(latLongString[1]));
                Intent intent = new Intent(getActivity(), PuraNearbyMapsActivity.class);
                intent.putExtra("radius", radius);
                intent.putExtra("latlng", currentLatLng);
                startActivity(intent);
                return true;
            case R.id.menu_radius_5km:
                // Radii are given in meters: 5 km is 5000.
                setRadius(5*1000);
                return true;
            case R.id.menu_radius_10km:
                setRadius(10*1000);
                return true;
            case R.id.menu_radius_20km:
                setRadius(20*1000);
                return true;
            case R.id.menu_radius_50km:
                setRadius(50*1000);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // An open drawer empties the menu, and findItem below then returns null, so the check mark
        // step is skipped.
        if (activity.isDrawerOpen())
            menu.clear();
        else
            activity.invalidateOptionsMenu();

        if(menu.findItem(R.id.menu_radius_50km) != null){
            DebugLogger.warning(TAG,"============== is not null");

            menu.findItem(R.id.menu_radius_5km).setIcon(null);
            menu.findItem(R.id.menu_radius_5km).setIcon(null);
            menu.findItem(R.id.menu_radius_10km).setIcon(null);
            menu.findItem(R.id.menu_radius_20km).setIcon(null);

            // Only the four menu values match a case; any other radius sets no check mark.
            switch(radius){

                case 5000:
                    menu.findItem(R.id.menu_radius_5km).setIcon(R.drawable.ic_menu_check_black);
                    break;
                case 10000:
                    menu.findItem(R.id.menu_radius_10km).setIcon(R.drawable.ic_menu_check_black);
                    break;
                case 20000:
                    menu.findItem(R.id.menu_radius_20km).setIcon(R.drawable.ic_menu_check_black);
                    break;
                case 50000:
                    menu.findItem(R.id.menu_radius_50km).setIcon(R.drawable.ic_menu_check_black);
                    break;
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request comes back with empty arrays and is left alone.
        if (requestCode == 111 && grantResults.length > 0) {
            // Both grant results are read, as both requested permissions come back. The options
            // menu is hidden only when both were denied.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                // Closing the dialog turns the menu off.
                CommonViews.showAlertDialog(getActivity(), "Permission gagal ditambahkan", "Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disableOptionsMenu();
                    }
                });
            } else {
                // At least one permission was granted, so location is fetched.
                fetchLastLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends a screen view with TAG as the screen name on each resume.
        if (tracker != null) {
            tracker.setScreenName(TAG);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved; only a log entry is written.
        DebugLogger.warning(TAG, "EXECUTE onSaveInstanceState");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // locationManager is assigned before the delayed check, and onDestroyView relies on it
        // already being set.
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Postponed by 200 ms; the callback is dropped in onDestroyView if the view goes first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLocationPermission();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {

    }
}
