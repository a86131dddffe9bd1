/*
 * Lets a user attach a map position to a pura passed in the launching intent, then send that
 * position to the server. onCreate reads the PuraObject, binds the views, asks for the map
 * asynchronously and builds a location client and location request. onStart connects the client
 * unless a place was already picked. onConnected then either uses the last known fix or subscribes
 * for updates, and every fix goes through updateLocation, while a place chosen in the picker goes
 * through showLocation. Both paths write latitudeText and longitudeText, which onSubmitClick posts
 * along with device and user fields.
 */
package com.mellerel.kalenderbali.screen;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.PuraObject;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class PuraAddLocation extends AppCompatActivity implements
		View.OnClickListener, GoogleApiClient.OnConnectionFailedListener,
		GoogleApiClient.ConnectionCallbacks, LocationListener {
	/**
	 * Serves as the log tag, the analytics screen name, and the tag handed to ApiClient and the
	 * progress dialog.
	 */
	public static String TAG = "PuraAddLocation";

	private ProgressDialog progressDialog;
	private Context context;
	private RelativeLayout adsContainer;
	private MarkerOptions markerOptions;
	private GoogleMap map;
	private Tracker tracker;
	private Button pickerButton;
	private LocationRequest locationRequest;
	private GoogleApiClient googleApiClient;
	private PuraObject pura;
	private ActionBar actionBar;
	private TextView puraNameView, locationResultView;
	private EditText userNameInput;
	private Marker marker;
	/**
	 * Both stay null until a fix or a picked place arrives; until then onSubmitClick sends nothing
	 * and asks for a location.
	 */
	private String latitudeText, longitudeText;
	/**
	 * Matched in onActivityResult to tell the picker result apart from other results, such as the
	 * 9000 request started in onConnectionFailed.
	 */
	private int placePickerRequestCode = 111;
	/**
	 * Set when a place is picked and never reset here, so later onStart calls stop reconnecting
	 * the location client and no device fix overwrites the chosen spot.
	 */
	private boolean placeSelected = false;

	private void finishActivity() {
		finish();
	}

	/**
	 * Handles a picked place. It keeps the full-precision strings for submission but shows six
	 * decimals, so a latitude of -8.6500001 is displayed as "-8.650000" while "-8.6500001" is what
	 * gets posted. map must already be set by onMapReady.
	 */
	private void showLocation(LatLng location) {
		latitudeText = String.valueOf(location.latitude);
		longitudeText = String.valueOf(location.longitude);

		locationResultView.setText(String.format("%.6f", location.latitude) + ", "
				+ String.format("%.6f", location.longitude));

		DebugLogger.warning(TAG, "Lat: " + latitudeText);
		DebugLogger.warning(TAG, "Long: " + longitudeText);

		// The marker title is "Lokasi " followed by the pura name.
		markerOptions = new MarkerOptions().position(location)
				.title("Lokasi " + pura.getP_name());
		map.clear();
		marker = map.addMarker(markerOptions);
		marker.showInfoWindow();

		CameraPosition position = new CameraPosition.Builder()
				.target(location).zoom(17.0f).build();
		map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only reached after onConnected has called requestLocationUpdates because no last
		// location was available.
		DebugLogger.warning(TAG, "onLocationChanged ==> " + location.toString());
		updateLocation(location);
	}

	/**
	 * Does the same job as showLocation for a device fix: it stores full-precision strings, shows
	 * six decimals and moves the camera to the fix. If the pura has a stored position, it then
	 * adds the pura marker and moves the camera to the pura at zoom 17, so the view ends on the
	 * pura rather than on the device.
	 */
	private void updateLocation(Location location) {
		DebugLogger.warning(TAG, "handleNewLocation ==> " + location.toString());
		double currentLatitude = location.getLatitude();
		double currentLongitude = location.getLongitude();
		LatLng latLng = new LatLng(currentLatitude, currentLongitude);

		latitudeText = String.valueOf(latLng.latitude);
		longitudeText = String.valueOf(latLng.longitude);

		locationResultView.setText(String.format("%.6f", latLng.latitude) + ", "
				+ String.format("%.6f", latLng.longitude));

		// A fix that comes before the map keeps only the text; onMapReady shows the pura marker.
		if (map == null) return;
		map.clear();
		map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
		// Zoom in
		map.animateCamera(CameraUpdateFactory.zoomTo(15));

		// A latitude of exactly 0 is taken to mean the pura has no stored position.
		if (pura.getLat() != 0) {
			// This local shadows the field, so the field is reached through this.pura.
			LatLng pura = new LatLng(this.pura.getLat(), this.pura.getLng());
			map.addMarker(new MarkerOptions().position(pura)
					.title("" + this.pura.getP_name()));

			map.moveCamera(CameraUpdateFactory.newLatLngZoom(pura, 17.0f));
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// The resolution is started with request code 9000, which onActivityResult does not match,
		// so that result goes to super.onActivityResult.
		if (connectionResult.hasResolution()) {
			// Error can be fixed, so fix it
			try {
				connectionResult.startResolutionForResult(this,
						9000);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		} else {
			// No resolution available.
			DebugLogger.warning(
					TAG,
					"Location services connection failed with code "
							+ connectionResult.getErrorCode());
		}
	}

	/**
	 * Called by Location Services when the request to connect the client
	 * finishes successfully. At this point, you can request the current
	 * location or start periodic updates
	 */
	@Override
	public void onConnected(Bundle bundle) {
		// The picker's result comes after onStart has reconnected; a picked place stays as it is.
		if (placeSelected) return;
		// Returns only when both permissions are missing; either one alone is enough to continue.
		// When it returns, the location text and the camera are left unchanged.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat
						.checkSelfPermission(this,
								Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// No location permission granted
			return;
		}
		Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
		// getLastLocation may return null when no fix is cached. In that case the activity
		// subscribes with locationRequest and waits for onLocationChanged.
		if (location == null) {
			LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
		} else {
			updateLocation(location);
		}
	}

	/*
	 * Called by Location Services if the connection to the location client
	 * drops because of an error.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This request is used to identify a place picker request.
		DebugLogger.warning(TAG, "onActivityResult == " + requestCode);

		// A cancelled picker (any result other than RESULT_OK) changes nothing and leaves
		// placeSelected false.
		if (requestCode == placePickerRequestCode) {
			if (resultCode == RESULT_OK) {
				// Retrive the place data selected by the user
				Place place = PlacePicker.getPlace(this,
						data);
				// Set before showing the place, so later onStart calls skip reconnecting and the
				// picked position stays in latitudeText and longitudeText.
				placeSelected = true;
				showLocation(place.getLatLng());
			}
		} else {
			// Default Handling
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onCancelClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// If building the picker intent fails, the exception is only logged, so no picker opens
		// and the user sees nothing.
		if (v == pickerButton) {
			try {
				Intent intent = new PlacePicker.IntentBuilder().build(this);

				startActivityForResult(intent, placePickerRequestCode);

			} catch (GooglePlayServicesRepairableException e) {
				DebugLogger.debug(TAG, e.toString());
			} catch (GooglePlayServicesNotAvailableException e) {
				DebugLogger.debug(TAG, e.toString());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.pura_add_location_layout);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		// Requires a Serializable PuraObject under "puraobject". Every later method dereferences
		// pura, so the screen cannot work without it.
		pura = (PuraObject) getIntent().getExtras().getSerializable("puraobject");

		// Setup ads
		adsContainer = (RelativeLayout) findViewById(R.id.adsWrapper);
		CommonViews.showAdMobBanner(this, adsContainer);

		// Must run after setContentView and after pura is read, since it shows the pura name.
		initViews();

		tracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

		setupMap();

		/*
		 * Create a new location client, using the enclosing class to handle
		 * callbacks.
		 */
		googleApiClient = new GoogleApiClient.Builder(
				this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();

		// Create the LocationRequest object
		locationRequest = LocationRequest.create()
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
				.setInterval(10000L)
				.setFastestInterval(1000L);

		CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));
	}

	@Override
	protected void onDestroy() {
		// The ads are torn down before the activity itself is destroyed.
		CommonViews.removeAdView(this, adsContainer);
		super.onDestroy();
	}

	public void onMenuButtonClick(View v) {
		closeScreen();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		// The action bar home item behaves like the back button.
		if (id == android.R.id.home) {
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// If the client is connected
		if (googleApiClient.isConnected()) {
			/*
			 * Remove location updates for a listener. The current Activity is
			 * the listener, so the argument is "this".
			 */
			LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
			googleApiClient.disconnect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLogger.warning(TAG, "onResume ===");

		// Track the page impression.
		if (tracker != null) {
			tracker.setScreenName(TAG);
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()
					.build());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);
		DebugLogger.warning(TAG, "EXECUTE onSaveInstanceState");
	}

	@Override
	protected void onStart() {
		super.onStart();
		DebugLogger.warning(TAG, "onStart ===");
		/*
		 * Connect the client.
		 */
		if (!placeSelected) {
			setupMap();
			googleApiClient.connect();
		}
	}

	public void onSubmitClick(View v) {
		if (latitudeText == null) {
			CommonViews.showMessageDialog(this, "Lokasi Pura tidak boleh kosong");
			return;
		}
		// The device id is sent twice, as "pin" in the body and as "devid" in the query. The name
		// in userNameInput is not included in the request.
		androidx.collection.ArrayMap params = new androidx.collection.ArrayMap<>();
		params.put("pin", CommonUtils.getDeviceId(context));
		params.put("imsi", CommonUtils.getDeviceId(context));
		params.put("puraid", "" + pura.getId());
		params.put("lat", "" + latitudeText);
		params.put("lng", "" + longitudeText);
		params.put("userid",
				"" + CommonUtils.getSavedUser(context).getUserid());
		params.put("ua", CommonUtils.getUserAgent(context));

		// The URL is the base host plus the api path plus the endpoint, with ver and devid as
		// query parameters.
		String requestUrl = BaliCalendar.baseHost + BaliCalendar.apiPath
				+ "/pura_add_location.php?ver="
				+ BaliCalendar.appSecret + "&devid="
				+ CommonUtils.getDeviceId(context);

		// Kept in a field so that both callbacks can cancel it before showing their result.
		progressDialog = CommonViews.showProgressDialog(this, "Silahkan tunggu...", TAG);

		ApiClient.getInstance().post(requestUrl, params, TAG,
				new ApiClient.Callback() {
					@Override
					public void onSuccess(String content) {
						progressDialog.cancel();
						DebugLogger.warning(TAG, "Return: " + content);
						// The activity closes only when the user presses OK on this alert.
						CommonViews.showAlertDialog(
								context,
								"Data sudah di terima dan akan di verifikasi terlebih dahulu sebelum tampil di aplikasi",
								"OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finishActivity();
									}
								});
					}

					@Override
					public void onFailure(String content) {
						// On failure the activity stays open with the chosen position kept, so the
						// user can submit again.
						progressDialog.cancel();
						DebugLogger.warning(TAG, "Error: " + content);
						CommonViews.showMessageDialog(context,
								"Terjadi masalah, mohon diulangi beberapa saat lagi");
					}
				});
	}

	private void setupMap() {
		if (map == null) {
			((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap map) {
					// The field is assigned before the null check, so a null map leaves the field
					// null and setupMap will try again.
					PuraAddLocation.this.map = map;
					if (map != null) {
						showPuraMarker();
						// The pura marker is shown regardless of permission; the features below
						// are turned on only when a location permission is granted.
						if (ContextCompat.checkSelfPermission(PuraAddLocation.this,
								Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
								&& ContextCompat.checkSelfPermission(PuraAddLocation.this,
										Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							// No location permission granted
							return;
						}
						map.setMyLocationEnabled(true);
						UiSettings settings = map.getUiSettings();
						settings.setMyLocationButtonEnabled(true);
						settings.setZoomControlsEnabled(true);
						settings.setCompassEnabled(true);
					}
				}
			});
		}
	}

	/**
	 * Adds the pura marker and zooms to it at 17, but only when the pura has a nonzero stored
	 * latitude.
	 */
	private void showPuraMarker() {
		if (pura.getLat() != 0) {
			LatLng pura = new LatLng(this.pura.getLat(),
					this.pura.getLng());
			map.addMarker(new MarkerOptions().position(pura)
					.title("" + this.pura.getP_name()));

			map.moveCamera(CameraUpdateFactory.newLatLngZoom(pura, 17.0f));
		}
	}

	private void initViews() {
		puraNameView = (TextView) findViewById(R.id.pura_nama);
		puraNameView.setText("" + pura.getP_name());

		locationResultView = (TextView) findViewById(R.id.location_result);

		pickerButton = (Button) findViewById(R.id.button_place_picker);
		pickerButton.setOnClickListener(this);

		userNameInput = (EditText) findViewById(R.id.my_nama);
		// The field is prefilled with the stored user's name.
		userNameInput.setText(CommonUtils.getSavedUser(this)
				.getFbUsername());

	}

	/**
	 * Shared by onMenuButtonClick.
	 */
	public void closeScreen() {
		finish();
	}

}
