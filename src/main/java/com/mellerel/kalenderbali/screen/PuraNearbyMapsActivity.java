/*
 * Screen for nearby pura, started from PuraNearbyFragment with the extras "radius" (metres) and
 * "latlng". onCreate binds the swipe container and list through ButterKnife, sets up the action
 * bar, ad banner and tracker, then calls loadData, which lists the puras within radius of latlng,
 * nearest first. Every onResume reports the screen to the tracker and, 200 ms later on the main
 * thread, runs checkLocationPermission. That method either prompts the user to enable GPS,
 * requests location permission with code 111 (once per screen), or calls onLocationReady when it
 * is held;
 * onRequestPermissionsResult answers that code by calling onLocationReady once fine location is
 * granted. savedData is written into the saved state under KEY_DATA only when it is non-null.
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
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.adapter.PuraNearbyAdapter;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.PuraNearbyObject;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.LineDividerDecoration;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PuraNearbyMapsActivity extends AppCompatActivity {
	public static String TAG = "PuraNearbyMapsActivity";

	private RelativeLayout adsWrapper;
	/**
	 * Bound to the main looper so the delayed permission check runs on the UI thread, where
	 * dialogs and requestPermissions are called.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@BindView(R.id.swipe_container)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.recycleview)
	RecyclerView recyclerView;


	private String savedData = null;

	/** Metres, and the position the puras are searched around and measured from. */
	private int radius;
	private LatLng latLng;
	private PuraNearbyAdapter adapter;
	private LinearLayoutManager layoutManager;
	private ArrayList<PuraNearbyObject> nearbyList = new ArrayList<>();
	/** A null token means there is no further page. */
	private String nextPageToken = null;
	private boolean isLoadingMore = false;
	/** Set once the permission has been asked for, so a denial is not met with the prompt again. */
	private boolean permissionRequested = false;

	// Obtain the shared Tracker instance.
	private Tracker tracker;

	/**
	 * Returns whether the GPS location provider is enabled.
	 */
	public static boolean isGpsEnabled(Context context) {
		// Returns false instead of throwing when the system gives no LocationManager. Only the GPS
		// provider is checked, so network-only location counts as disabled.
		LocationManager service = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return service != null && service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	private void checkLocationPermission() {
		// With GPS off, Aktifkan opens the system location settings and Tidak only dismisses. No
		// permission is requested in this branch, so the check repeats on the next resume.
		if (!isGpsEnabled(this)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.gps_not_found_title);
			dialog.setMessage(R.string.gps_not_found_message);
			dialog.setPositiveButton("Aktifkan",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dlg, int which) {
							// this will open the system default location settings screen
							startActivity(new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					});
			dialog.setNegativeButton("Tidak", null);
			dialog.create().show();
		} else {
			// Runtime permissions start at API 23; below that, onLocationReady runs directly. On
			// API 23 and above, the request is made only when neither fine nor coarse location is
			// held, and only the first time.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					if (!permissionRequested) {
						permissionRequested = true;
						String[] permissionPrompt = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
						requestPermissions(permissionPrompt, 111);
					}
				} else {
					onLocationReady();
				}


			} else {
				onLocationReady();
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 111: {
				// An interrupted request comes back with empty arrays and is left alone.
				if (grantResults.length == 0)
					break;
				// The result arrays follow the request order (fine, then coarse). Fine location is
				// looked for at either position, and a grant of coarse alone never triggers
				// onLocationReady.
				if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						onLocationReady();
					}
				} else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[1])) {
					if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						onLocationReady();
					}
				}
			}
			break;
		}
	}

	@SuppressLint("MissingPermission")
	private void onLocationReady() {
		// As in PuraNearbyFragment, the last known fix (GPS over network) becomes the position,
		// and the list is loaded again for it; without a fix the position from the extras stays.
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (location != null) {
			latLng = new LatLng(location.getLatitude(), location.getLongitude());
			loadData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DebugLogger.warning(TAG, "ON CREATE DETECTEDDDDDDDDDD");

		setContentView(R.layout.pura_nearby_layout);

		// Must follow setContentView, because the generated binding looks up swipe_container and
		// recycleview in the inflated layout and throws if either is missing.
		ButterKnife.bind(this);

		CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));

		ActionBar actionBar = getSupportActionBar();
		// Enabling Up / Back navigation
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		adsWrapper = (RelativeLayout) findViewById(R.id.adsWrapper);
		CommonViews.showAdMobBanner(this, adsWrapper);


		//Tracker
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		tracker = application.getDefaultTracker();

		radius = getIntent().getIntExtra("radius", 5000);
		latLng = getIntent().getParcelableExtra("latlng");
		setupRecyclerView();

		loadData();
	}

	@Override
	protected void onDestroy() {
		CommonViews.removeAdView(this, adsWrapper);
		ApiClient.getInstance().cancelByTag(TAG);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// app icon in action bar clicked; go back
				super.onBackPressed();
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Track screens viewed by a pura.
		if (tracker != null) {
			tracker.setScreenName(TAG);
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		}

		// Because this is posted on every resume, returning from the settings screen or the
		// permission prompt runs the check again; a denied permission is not asked for again.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				checkLocationPermission();
			}
		}, 200);
	}


	private static final String KEY_DATA = "data";


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		DebugLogger.warning(TAG, "EXECUTE onSaveInstanceState");

		if (savedData != null) {
			savedInstanceState.putString(KEY_DATA, savedData);
		}

	}

	private void setupRecyclerView() {
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new LineDividerDecoration(this));
		adapter = new PuraNearbyAdapter(this, nearbyList, latLng);
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// load the next page once the last item becomes visible
				if (nextPageToken != null && !isLoadingMore
						&& layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
					isLoadingMore = true;
					loadPage(nextPageToken);
				}
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
	}

	private void loadData() {
		loadPage(null);
	}

	/**
	 * A null page token loads the first page, which replaces the list; a token appends the next
	 * page.
	 */
	private void loadPage(final String pageToken) {
		swipeRefreshLayout.setRefreshing(true);

		String url = BaliCalendar.baseHost + BaliCalendar.apiPath + "/pura_nearby_list_dev.php?latlong="
				+ latLng.latitude + "," + latLng.longitude + "&radius=" + radius;
		if (pageToken != null)
			url += "&pagetoken=" + pageToken;

		ApiClient.getInstance().get(url, TAG, new ApiClient.Callback() {
			@Override
			public void onSuccess(String response) {
				parseResponse(pageToken, response);
				swipeRefreshLayout.setRefreshing(false);
				isLoadingMore = false;
			}

			@Override
			public void onFailure(String reason) {
				swipeRefreshLayout.setRefreshing(false);
				isLoadingMore = false;
			}
		});
	}

	/**
	 * Reads the page as PuraNearbyFragment does: each result gets its distance in metres from
	 * latLng, and the list is kept sorted nearest first.
	 */
	private void parseResponse(String pageToken, String response) {
		try {
			JSONObject json = new JSONObject(response);
			nextPageToken = json.isNull("next_page_token") ? null : json.getString("next_page_token");

			if (pageToken == null)
				nearbyList.clear();

			Location curLocation = new Location("");
			curLocation.setLatitude(latLng.latitude);
			curLocation.setLongitude(latLng.longitude);

			JSONArray resArray = json.getJSONArray("results");
			for (int i = 0; i < resArray.length(); i++) {
				JSONObject itemObj = resArray.getJSONObject(i);

				PuraNearbyObject dataObj = new PuraNearbyObject();
				dataObj.setId(itemObj.optString("id"));
				dataObj.setName(itemObj.optString("name"));
				dataObj.setPlaceid(itemObj.optString("place_id"));
				dataObj.setVacinity(itemObj.optString("vicinity"));
				dataObj.setReference(itemObj.optString("reference"));
				dataObj.setPhoto_reference(itemObj.isNull("photo_reference") ? null : itemObj.optString("photo_reference"));
				dataObj.setLatitude(itemObj.optDouble("lat"));
				dataObj.setLongitude(itemObj.optDouble("lng"));

				Location vcnLocation = new Location("");
				vcnLocation.setLatitude(dataObj.getLatitude());
				vcnLocation.setLongitude(dataObj.getLongitude());
				dataObj.setDistance(vcnLocation.distanceTo(curLocation));

				nearbyList.add(dataObj);
			}

			Collections.sort(nearbyList, new Comparator<PuraNearbyObject>() {
				@Override
				public int compare(PuraNearbyObject pno1, PuraNearbyObject pno2) {
					return Float.compare(pno1.getDistance(), pno2.getDistance());
				}
			});
		} catch (Exception e) {
			DebugLogger.debug(TAG, "processData" + e.toString());
		}
		adapter.notifyDataSetChanged();
	}



}
