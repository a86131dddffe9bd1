/*
 * Collects a new temple record and posts it to the server: name, address, regency, province,
 * contact fields, the submitter's name, an optional anniversary schedule in one of two calendar
 * modes, and a map location. onCreate fills the form's spinners from BaliCalendar arrays, asks for
 * the map asynchronously and builds the location client. onStart connects that client, onConnected
 * centres the map on the last known device position, and onPause disconnects it again. Picking a
 * place through PlacePicker sets placeSelected and stores the coordinates; from then on onStart
 * and onConnected no longer move the camera. onSubmitClick checks four text fields, builds the
 * parameter map and shows a progress dialog, and the screen closes once the success alert is
 * acknowledged.
 */
package com.mellerel.kalenderbali.screen;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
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
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the place-picker button click, for location changes and for
 * GoogleApiClient connection events, so these callbacks all read and write the same fields.
 */
public class PuraAddScreen extends AppCompatActivity implements View.OnClickListener, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Serves as the log tag, the analytics screen name, and the tag handed to the progress dialog
     * and to ApiClient.post.
     */
    public static String logTag = "PuraAddScreen";
    /**
     * onActivityResult matches results against this code; any other request code is passed to
     * super.
     */
    public static int placePickerRequestCode = 111;
    private FusedLocationProviderClient locationClient;
    private GoogleMap map;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private TextView locationText;
    private Button placePickerButton;
    /**
     * Only showPlaceOnMap writes latitude and longitude, as full-precision strings, so they stay
     * null until a place is picked. Device positions shown by handleNewLocation never reach them.
     */
    private String latitude;
    private String longitude;
    /**
     * Holds whichever marker was added last, either by showPlaceOnMap or by handleNewLocation.
     */
    private Marker marker;

    private EditText nameInput, addressInput, regencyInput;
    private EditText priestInput, phoneInput, emailInput, noteInput;
    private EditText myNameInput;

    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Set to true only in onActivityResult after a successful pick, and never reset by this class.
     * Once set, it keeps the map on the picked place for the rest of the screen's life.
     */
    private boolean placeSelected = false;

    private Spinner provinceSpinner;
    /**
     * provinceNames and provinceIds are parallel arrays: index i holds the name and id of the same
     * JSON entry. The spinner position chosen at submit indexes provinceIds.
     */
    private String[] provinceNames;
    private int[] provinceIds;

    private RadioGroup odalanTypeGroup;
    private Spinner pancawaraSpinner, saptawaraSpinner, wukuSpinner;
    private Spinner sasihSpinner, rerainanSpinner;
    private LinearLayout pawukonLayout, sasihLayout;

    private Tracker tracker;
    private ActionBar actionBar;
    private RelativeLayout adsWrapper;

    /**
     * The order matters. setContentView must come before initForm and setupMap, which look up
     * views and the map fragment. Location requests and the client are only built here; the
     * connection is made in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before initForm, which reads the saved user through context to prefill the
        // submitter name.
        context = this;

        setContentView(R.layout.pura_add_layout);

        actionBar = getSupportActionBar();
        // Home taps on the action bar are handled in onOptionsItemSelected, where they act as a
        // back press.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("TAMBAH DATA PURA");

        // add AdMob Banner
        adsWrapper = (RelativeLayout) findViewById(R.id.adsWrapper);
        // The banner is put into adsWrapper here, and onDestroy removes it from the same wrapper.
        CommonViews.showAdMobBanner(this, adsWrapper);

        // location service client
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // initialize form
        initForm();

        // tracker
        tracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

        // map options
        setupMap();

        // create location api client
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // location request
        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000) // 10 seconds
                .setFastestInterval(1000); // 1 second

        // set statusbar color
        CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));
    }

    /**
     * The ad view is removed before super.onDestroy, while the activity and its views still exist.
     */
    @Override
    protected void onDestroy() {
        CommonViews.removeAdView(this, adsWrapper);
        super.onDestroy();
    }

    private void closeAfterSubmit() {
        finish();
    }

    /**
     * Stores the raw coordinates for submission and shows them rounded to six decimals. For
     * example, latitude -8.65004567 is kept as "-8.65004567" but displayed as -8.650046. The map
     * must already be ready, because map is used without a check.
     */
    private void showPlaceOnMap(LatLng latLng) {
        latitude = String.valueOf(latLng.latitude);
        longitude = String.valueOf(latLng.longitude);
        locationText.setText(String.format("%.6f", latLng.latitude) + ", " +
                String.format("%.6f", latLng.longitude));

        DebugLogger.warning(logTag, "Lat: " + latitude);
        DebugLogger.warning(logTag, "Long: " + longitude);

        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title("Lokasi Pura");
        // Clearing first removes the default marker at 0,0 and any device-position markers, so
        // only the picked place stays pinned.
        map.clear();
        marker = map.addMarker(markerOptions);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(17).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Pins the device position and zooms to 15 without clearing the map, so the default 0,0 marker
     * and earlier markers remain. It does not touch latitude or longitude, so this position is not
     * what gets submitted.
     */
    private void handleNewLocation(Location location) {

        DebugLogger.warning(logTag, "handleNewLocation ==> " + location.toString());
        // A fix that comes before the map has nowhere to be shown.
        if (map == null) return;

        double currentLatitude = location.getLatitude();
        double currentLongitude = location.getLongitude();

        LatLng latLng = new LatLng(currentLatitude, currentLongitude);

        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .title("I am here!");
        marker = map.addMarker(options);

        // Centres the camera instantly, then animates the zoom from that centre.
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        map.animateCamera(CameraUpdateFactory.zoomTo(15f));

        marker.hideInfoWindow();
    }

    /**
     * Binds the form views, fills the province spinner, wires the anniversary-type radio group and
     * fills the calendar spinners. It must run after setContentView.
     */
    private void initForm() {
        locationText = (TextView) findViewById(R.id.location_result);

        nameInput = (EditText) findViewById(R.id.edit_nama);
        addressInput = (EditText) findViewById(R.id.edit_alamat);
        regencyInput = (EditText) findViewById(R.id.edit_kab);
        priestInput = (EditText) findViewById(R.id.edit_pemangku);
        phoneInput = (EditText) findViewById(R.id.edit_telp);
        emailInput = (EditText) findViewById(R.id.edit_email);
        noteInput = (EditText) findViewById(R.id.edit_note);
        myNameInput = (EditText) findViewById(R.id.my_nama);

        // The submitter field is prefilled from the saved user; it is validated again at submit
        // like the other required fields.
        myNameInput.setText(CommonUtils.getSavedUser(context).getFbUsername());

        provinceSpinner = (Spinner) findViewById(R.id.propinsi);
        List<String> list = new ArrayList<String>();
        // The province list is parsed from BaliCalendar.provinceJson only once and cached in the
        // static BaliCalendar.provinces for later screens. A parse failure is swallowed here.
        if (BaliCalendar.provinces == null) {
            try {
                BaliCalendar.provinces = new JSONArray(BaliCalendar.provinceJson);
            } catch (Exception e) {
            }
        }

        int i;
        int size = BaliCalendar.provinces.length();
        JSONObject jdata;
        provinceNames = new String[size];
        provinceIds = new int[size];
        // An entry that throws keeps default values for whatever was not yet set. A missing id
        // leaves the name in place and the id at 0; a missing object leaves the name null and the
        // id 0. optString gives "" for a missing name.
        for (i=0; i < size; i++) {
            try {
                jdata = BaliCalendar.provinces.getJSONObject(i);
                provinceNames[i] = jdata.optString("prop");
                provinceIds[i] = jdata.getInt("id");
            } catch (JSONException e) {

            }
        }

        // Names are added in index order, so a spinner position equals an index into provinceIds.
        for (i=0; i < size; i++) {
            list.add(provinceNames[i]);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        provinceSpinner.setAdapter(dataAdapter);

        odalanTypeGroup = (RadioGroup) findViewById(R.id.odalan_type);
        // Shows at most one schedule section. odalan_0 collapses both, odalan_1 shows only the
        // pawukon spinners and odalan_2 shows only the sasih spinners. The listener fires only on
        // changes, so which section is visible at first comes from the layout.
        odalanTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.odalan_0:
                        CommonViews.collapseView(pawukonLayout);
                        CommonViews.collapseView(sasihLayout);
                        break;
                    case R.id.odalan_1:
                        CommonViews.collapseView(sasihLayout);
                        CommonViews.expandView(pawukonLayout);
                        break;
                    case R.id.odalan_2:
                        CommonViews.collapseView(pawukonLayout);
                        CommonViews.expandView(sasihLayout);
                        break;
                }
            }
        });

        // The radio listener above uses pawukonLayout and sasihLayout, which are assigned by these
        // two calls. User input can only arrive after initForm returns, so they are set in time.
        setupPawukonSpinners();

        setupSasihSpinners();

        placePickerButton = (Button) findViewById(R.id.button_place_picker);
        placePickerButton.setOnClickListener(this);
    }

    /**
     * Each spinner lists its BaliCalendar name array in order. At submit, saptawara and wuku are
     * sent as raw positions, while pancawara is remapped.
     */
    private void setupPawukonSpinners() {

        pawukonLayout = (LinearLayout) findViewById(R.id.odalan_pawukon);

        // saptawara
        saptawaraSpinner = (Spinner) findViewById(R.id.spinner_saptawara);
        // Spinner Drop down elements
        List<String> saptawaraList = new ArrayList<String>();
        for (int i=0; i < BaliCalendar.saptawaraNames.length; i++) {
            saptawaraList.add(BaliCalendar.saptawaraNames[i]);
        }
        // Creating adapter for spinner
        ArrayAdapter<String> saptawaraAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, saptawaraList);
        // Drop down layout style - list view with radio button
        saptawaraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        saptawaraSpinner.setAdapter(saptawaraAdapter);

        // pancawara
        pancawaraSpinner = (Spinner) findViewById(R.id.spinner_pancawara);
        List<String> pancawaraList = new ArrayList<String>();
        for (int i=0; i < BaliCalendar.pancawaraNames.length; i++) {
            pancawaraList.add(BaliCalendar.pancawaraNames[i]);
        }
        // Creating adapter for spinner
        ArrayAdapter<String> pancawaraAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, pancawaraList);
        // Drop down layout style - list view with radio button
        pancawaraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        pancawaraSpinner.setAdapter(pancawaraAdapter);

        // wuku
        wukuSpinner = (Spinner) findViewById(R.id.spinner_wuku);
        List<String> wukuList = new ArrayList<String>();
        for (int i=0; i < BaliCalendar.wukuNames.length; i++) {
            wukuList.add(BaliCalendar.wukuNames[i]);
        }
        // Creating adapter for spinner
        ArrayAdapter<String> wukuAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, wukuList);
        // Drop down layout style - list view with radio button
        wukuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        wukuSpinner.setAdapter(wukuAdapter);

    }

    /**
     * The sasih spinner follows BaliCalendar.sasihNames and the rerainan spinner follows
     * BaliCalendar.moonPhaseNames. Their positions are sent unchanged when the sasih type is
     * chosen.
     */
    private void setupSasihSpinners() {

        sasihLayout = (LinearLayout) findViewById(R.id.odalan_sasih);

        // sasih
        sasihSpinner = (Spinner) findViewById(R.id.spinner_sasih);
        // Spinner Drop down elements
        List<String> sasihList = new ArrayList<String>();
        for (int i=0; i < BaliCalendar.sasihNames.length; i++) {
            sasihList.add(BaliCalendar.sasihNames[i]);
        }
        ArrayAdapter<String> sasihAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, sasihList);
        sasihAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sasihSpinner.setAdapter(sasihAdapter);

        // rerainan
        rerainanSpinner = (Spinner) findViewById(R.id.spinner_rerainan);
        // Spinner Drop down elements
        List<String> rerainanList = new ArrayList<String>();
        for (int i=0; i < BaliCalendar.moonPhaseNames.length; i++) {
            rerainanList.add(BaliCalendar.moonPhaseNames[i]);
        }
        ArrayAdapter<String> rerainanAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, rerainanList);
        rerainanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rerainanSpinner.setAdapter(rerainanAdapter);

    }

    /**
     * Places a placeholder pin at latitude 0, longitude 0 as soon as the map is ready. It stays
     * until showPlaceOnMap clears the map.
     */
    private void addDefaultMarker() {
        // add marker on map
        LatLng latLng = new LatLng(0, 0);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title("Marker");
        map.addMarker(markerOptions);
    }

    /**
     * Called from onCreate and onStart. It asks for the map only while map is null, so once
     * onMapReady has assigned it, later calls do nothing.
     */
    private void setupMap() {
        // create map if null
        if (map == null) {
            // Try to obtain the map from the MapFragment
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    if (map != null) {

                        // first pin default marker
                        addDefaultMarker();

                        // check permission
                        if (ContextCompat.checkSelfPermission(PuraAddScreen.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(PuraAddScreen.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // Without either location permission, the map still shows with the
                            // default marker, but the my-location layer, its button, zoom controls
                            // and compass are not turned on.
                            return;
                        }

                        // set my location on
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

    // close the screen
    public void closeScreen() {
        finish();
    }

    /**
     * The resolution activity is started with request code 9000. onActivityResult passes that code
     * straight to super, since it only handles placePickerRequestCode.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // Google Play services can resolve some errors it detects.
        // If the error has a resolution, try sending an Intent to
        // start a Google Play services activity that can resolve
        // error.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        } else {
            // If no resolution is available, log the error code.
            DebugLogger.warning(logTag, "Location services connection failed with code " + connectionResult.getErrorCode());
        }

    }

    /**
     * Runs after apiClient.connect in onStart. It only reads the last known position once; it does
     * not subscribe to continuous updates.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // The picker's result comes after onStart has reconnected; a picked place stays as it is.
        if (placeSelected) return;
        // check permission
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The last location is read through the fused provider client rather than apiClient. The
        // success listener is bound to this activity, so it is dropped when the activity stops.
        Task<Location> locationResult = locationClient.getLastLocation();
        locationResult.addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // Got last known location. In some rare situations this can be null.
                if (location != null) {
                    // Logic to handle location object
                    handleNewLocation(location);
                }
            }
        });
    }

    /**
     * Only a RESULT_OK from the picker changes state. A cancelled pick leaves the coordinates and
     * placeSelected as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLogger.warning(logTag, "onActivityResult == " + requestCode);

        if (requestCode == placePickerRequestCode) {
            if (resultCode == RESULT_OK) {
                final Place place = PlacePicker.getPlace(data, this);
                // The flag is set before the place is drawn, so an onConnected that arrives
                // afterwards returns early and does not add a device-position marker over the
                // pick.
                placeSelected = true;
                showPlaceOnMap(place.getLatLng());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Closes the form without sending anything.
     */
    public void onCancelClick(View v) {
        finish();
    }

    /**
     * The place-picker button is the only view this activity registers for clicks. If Play
     * services is missing or needs repair, the error is only logged and the user sees no message.
     */
    @Override
    public void onClick(View v) {

        if (v == placePickerButton) {
            try {

                PlacePicker.IntentBuilder builder =
                        new PlacePicker.IntentBuilder();

                Intent intent = builder.build(this);

                startActivityForResult(intent, placePickerRequestCode);

            } catch (GooglePlayServicesRepairableException e) {
                DebugLogger.debug(logTag, e.toString());
            } catch (GooglePlayServicesNotAvailableException e) {
                DebugLogger.debug(logTag, e.toString());
            }
        }

    }

    /**
     * Hands each reported position to handleNewLocation, which adds a new marker every time.
     */
    @Override
    public void onLocationChanged(Location location) {
        DebugLogger.warning(logTag, "onLocationChanged ==> " + location.toString());
        handleNewLocation(location);
    }

    public void onMenuButtonClick(View v) {
        closeScreen();
    }

    /**
     * The home item behaves like the back button and closes the screen; every other item is passed
     * on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates are removed and the client disconnected only while it is connected. onStart
     * reconnects it unless a place has been picked.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // check if connected and disconnect
        if (apiClient.isConnected()) {
            // stop location updates
            LocationServices.FusedLocationApi
                    .removeLocationUpdates(apiClient, this);

            apiClient.disconnect();
        }
    }

    /**
     * Sends a screen-view hit on every resume, including returns from the place picker, under the
     * logTag screen name.
     */
    @Override
    protected void onResume() {
        super.onResume();

        DebugLogger.warning(logTag, "onResume ===");

        if (tracker != null) {
            tracker.setScreenName(logTag);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        DebugLogger.warning(logTag, "EXECUTE onSaveInstanceState");
    }

    /**
     * Runs before onResume on every return, including the return from the picker, which is why the
     * placeSelected check below is needed.
     */
    @Override
    protected void onStart() {
        super.onStart();

        DebugLogger.warning(logTag, "onStart ===");

        // Once a place has been picked, later onStart calls keep the map and location client from
        // reconnecting and moving the camera back to the device position.
        if (!placeSelected) {
            // setup map
            setupMap();

            // connect the api client
            apiClient.connect();
        }
    }

    /**
     * Validates the required fields in order and stops at the first failure: name, address,
     * regency, then submitter name. Each must be at least three characters, so "ab" is rejected.
     * The failing field is only made focusable; focus is not moved to it.
     */
    public void onSubmitClick(View v) {
        String pura_nama = nameInput.getText().toString();
        if (pura_nama.equals("") || pura_nama.length() < 3) {
            CommonViews.showMessageDialog(this, "Nama Pura tidak boleh kosong");
            nameInput.setFocusable(true);
            return;
        }

        String pura_alamat = addressInput.getText().toString();
        if (pura_alamat.equals("") || pura_alamat.length() < 3) {
            CommonViews.showMessageDialog(this, "Alamat Pura tidak boleh kosong");
            addressInput.setFocusable(true);
            return;
        }

        String pura_kab = regencyInput.getText().toString();
        if (pura_kab.equals("") || pura_kab.length() < 3) {
            CommonViews.showMessageDialog(this, "Kabupaten atau Kota tidak boleh kosong");
            regencyInput.setFocusable(true);
            return;
        }

        String myName = myNameInput.getText().toString();
        if (myName.equals("") || myName.length() < 3) {
            CommonViews.showMessageDialog(this, "Silahkan isi nama anda");
            myNameInput.setFocusable(true);
            return;
        }

        // The optional fields are sent even when empty, as "".
        String pura_pemangku = priestInput.getText().toString();
        String pura_email = emailInput.getText().toString();
        String pura_telp = phoneInput.getText().toString();
        String pura_note = noteInput.getText().toString();

        // The two buttons are looked up again here rather than read from odalanTypeGroup; neither
        // checked means no schedule is sent.
        RadioButton pawukonRadioButton = (RadioButton) findViewById(R.id.odalan_1);
        RadioButton sasihRadioButton = (RadioButton) findViewById(R.id.odalan_2);

        ArrayMap<String, Object> requestParams = new ArrayMap<String, Object>();
        requestParams.put("pin", CommonUtils.getAndroidId(context));
        requestParams.put("imsi", CommonUtils.getDeviceId(context));
        // The province id is taken from the parallel array at the spinner's current position.
        requestParams.put("p_prop", "" + provinceIds[provinceSpinner.getSelectedItemPosition()]);
        requestParams.put("p_nama", "" + pura_nama);
        requestParams.put("p_alamat", "" + pura_alamat);
        requestParams.put("p_kab", "" + pura_kab);
        requestParams.put("p_telp", "" + pura_telp);
        requestParams.put("p_pemangku", "" + pura_pemangku);
        requestParams.put("p_email", "" + pura_email);
        requestParams.put("p_note", "" + pura_note);
        // If no place was picked, latitude and longitude are still null, and 0, no location, is
        // sent.
        requestParams.put("lat", latitude == null ? "0" : latitude);
        requestParams.put("lng", longitude == null ? "0" : longitude);
        // oda_type is 1 for pawukon, 2 for sasih and 0 when neither button is checked. The
        // starting value 1 is replaced in every branch except the pawukon one.
        int odaTypeSelection = 1;
        if (pawukonRadioButton.isChecked()) {

            int selectedPancawara = pancawaraSpinner.getSelectedItemPosition();
            // The server numbers pancawara differently from the spinner order. Spinner position 0
            // is sent as 4 and positions 1 to 4 are sent as 0 to 3. For example, position 2 is
            // sent as 1. Changing the order of BaliCalendar.pancawaraNames changes what is sent.
            if (selectedPancawara == 0) {
                // the first spinner entry is sent as 4, the others shift down by one
                selectedPancawara = 4;
            } else {
                selectedPancawara -= 1;
            }

            requestParams.put("oda_pancawara", "" + selectedPancawara);
            // Saptawara and wuku are sent as raw positions in BaliCalendar.saptawaraNames and
            // BaliCalendar.wukuNames.
            requestParams.put("oda_saptawara", "" + saptawaraSpinner.getSelectedItemPosition());
            requestParams.put("oda_wuku", "" + wukuSpinner.getSelectedItemPosition());
        } else if (sasihRadioButton.isChecked()) {
            odaTypeSelection = 2;
            // Rerainan and sasih are also sent as raw positions from BaliCalendar.moonPhaseNames
            // and BaliCalendar.sasihNames.
            requestParams.put("oda_purnama", "" + rerainanSpinner.getSelectedItemPosition());
            requestParams.put("oda_sasih", "" + sasihSpinner.getSelectedItemPosition());
        } else {
            odaTypeSelection = 0;
        }
        requestParams.put("oda_type", "" + odaTypeSelection);

        // userid and ua come from the saved user and CommonUtils.getUserAgent. The Android ID sent
        // as pin is also repeated in the URL as devid.
        requestParams.put("userid", "" + CommonUtils.getSavedUser(context).getUserid());
        requestParams.put("ua", CommonUtils.getUserAgent(context));
        // The endpoint is built from BaliCalendar.baseHost and apiPath, with
        // BaliCalendar.appSecret and the Android ID added as query parameters.
        String apiUrl = BaliCalendar.baseHost + BaliCalendar.apiPath + "/pura_add.php?ver=" + BaliCalendar.appSecret +
                "&devid=" + CommonUtils.getAndroidId(context);

        // The dialog is kept in a field so that both ApiClient callbacks can cancel it.
        progressDialog = CommonViews.showProgressDialog(this,
                "Mengirimkan data, silahkan tunggu...", logTag);

        ApiClient
                .getInstance()
                .post(apiUrl, requestParams, logTag, new ApiClient.Callback() {
                    // On success the screen stays open until the alert's OK button is pressed,
                    // which then calls closeAfterSubmit.
                    @Override
                    public void onSuccess(String response) {
                        // dismiss progress dialog
                        progressDialog.cancel();

                        DebugLogger.warning(logTag, "Return: " + response);

                        CommonViews.showAlertDialog(context,
                                "Data sudah di terima dan akan di verifikasi terlebih dahulu sebelum tampil di aplikasi",
                                "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // close the screen
                                closeAfterSubmit();
                            }
                        });
                    }

                    // On failure the dialog is cancelled and the form is left filled in, so the
                    // user can submit again.
                    @Override
                    public void onFailure(String errorString) {
                        // dismiss progress dialog
                        progressDialog.cancel();

                        DebugLogger.warning(logTag, "Error: " + errorString);

                        CommonViews.showMessageDialog(context,
                                "Terjadi masalah, mohon diulangi beberapa saat lagi");
                    }
                });
    }

    /**
     * A suspended connection is ignored here; nothing is re-requested until the client is
     * connected again.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }
}
