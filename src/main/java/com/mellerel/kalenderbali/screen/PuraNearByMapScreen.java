/*
 * Screen for nearby pura. onCreate binds the swipe container and list through ButterKnife, sets up
 * the action bar, ad banner and tracker, then calls loadData. Every onResume reports the screen to
 * the tracker and, 200 ms later on the main thread, runs checkLocationPermission. That method
 * either prompts the user to enable GPS or requests location permission with code 111, and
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.Tracker;

public class PuraNearByMapScreen extends AppCompatActivity {
	public static String TAG = "PuraNearByMapScreen";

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
		boolean enabled = service != null && service
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return enabled;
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
			// held.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					String[] permissionPrompt = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
					requestPermissions(permissionPrompt, 111);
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
		actionBar.u(true);
		actionBar.A(true);

		adsWrapper = (RelativeLayout) findViewById(R.id.adsWrapper);
		CommonViews.showAdMobBanner(this, adsWrapper);


		//Tracker
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		tracker = application.getDefaultTracker();

		loadData();
	}

	@Override
	protected void onDestroy() {
		CommonViews.removeAdView(this, adsWrapper);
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
			tracker.F0(TAG);
			tracker.send(new com.google.android.gms.analytics.g().a());
		}

		// Because this is posted on every resume, returning from the settings screen or the
		// permission prompt runs the check again.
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

	private void loadData() {


	}



}
