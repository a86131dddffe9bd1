/*
 * Shows a detail page for one pura passed in the launching Intent as the serializable extra
 * "puraobject". onCreate reads that extra, then initViews fills the text fields, the odalan card
 * and the direction button, and asks the map fragment for its map. When onMapReady fires, a pura
 * with a nonzero latitude gets a marker and a visible direction button. A pura with latitude 0
 * instead gets a button that leads to adding a location. addLocation and addDetail, reached from
 * the menu and that button, require a saved user and otherwise offer a login dialog, and every
 * screen started from here receives the same PuraObject.
 */
package com.mellerel.kalenderbali.screen;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Implements LocationListener so that a received fix is stored as the start point of the
 * directions link; the other listener callbacks are left empty.
 */
public class PuraDetailScreen extends AppCompatActivity implements OnMapReadyCallback,LocationListener {
	public static String TAG = "PuraDetailScreen";
    private Context context;
    private PuraObject puraObject;
    private RelativeLayout adsWrapper;

    private TextView nameText, addressText,regencyText,provinceText,odalanText;
    private LinearLayout odalanCard;
    private TextView priestText,emailText, phoneText,infoText;
    private Button directionButton;
	/**
	 * Start point for the directions URL; both stay 0.0 until onLocationChanged stores a fix with
	 * a nonzero latitude.
	 */
	private double userLat,userLng;
	private ActionBar actionBar;

	// Obtain the shared Tracker instance.
	private Tracker tracker;


	/**
	 * Without a saved user, shows a confirm dialog whose Login button opens LoginScreen and whose
	 * Cancel does nothing; otherwise opens PuraAddLocation with this pura. The user check runs on
	 * every call, so after logging in and returning, the next tap goes through.
	 */
	private void addLocation(){
		if(CommonUtils.getSavedUser(this)==null){
			CommonViews.showConfirmDialog(context, "Silahkan login terlebih dahulu.", "Login", "Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					Intent intent=new Intent(context, LoginScreen.class);
					context.startActivity(intent);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {

				}
			});
		}else{
			Intent intent=new Intent(context,PuraAddLocation.class);
			intent.putExtra("puraobject",puraObject);
			context.startActivity(intent);
		}
	}

	/**
	 * Same login gate as addLocation, but with a user present it opens PuraAddDetailScreen with
	 * this pura.
	 */
	private void addDetail(){
		if(CommonUtils.getSavedUser(this)==null){
			CommonViews.showConfirmDialog(context, "Silahkan login terlebih dahulu.", "Login", "Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					Intent intent=new Intent(context, LoginScreen.class);
					context.startActivity(intent);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {

				}
			});
		}else{
			Intent intent=new Intent(context,PuraAddDetailScreen.class);
			intent.putExtra("puraobject",puraObject);
			context.startActivity(intent);
		}
	}

	/**
	 * Builds the odalan label from the pura's oda_* fields, choosing the format by oda_type. Type
	 * 1 joins a saptawara, pancawara and wuku name; type 2 joins a moon-phase and sasih name. The
	 * click handler in initViews treats the " - " result as having no odalan.
	 */
	private String formatOdalan(PuraObject puraObject){
		// Remains the result when oda_type is neither 1 nor 2. Type 1 shifts its indexes: wuku is
		// 1-based (wuku 1 reads wukuNames[0]), pancawara is rotated by one mod 5 (oda_panca 4
		// gives pancawaraNames[0], 0 gives pancawaraNames[1]), and saptawara is used as stored. Type 2
		// reads purnama_tilem as 1-based and sasih as stored.
		String odalan=" - ";
		//check type
		if(puraObject.getOda_type()==1){
			//menurut wuku saptawara pancawara
			odalan=BaliCalendar.saptawaraNames[puraObject.getOda_sapta()]+" - "+BaliCalendar.pancawaraNames[
					(puraObject.getOda_panca()+1)%5]+" - "+ BaliCalendar.wukuNames[puraObject.getOda_wuku()-1];
		}else if(puraObject.getOda_type()==2){
			//menurut Purnama tilem dan sasih
			odalan=BaliCalendar.moonPhaseNames[puraObject.getOda_purnama_tilem()-1]+" - "+BaliCalendar.sasihNames[puraObject.getOda_sasih()];
		}
		return odalan;
	}


	/**
	 * Must run after setContentView and after puraObject is assigned, because every lookup and
	 * setText depends on both. Fields are shown with fixed Indonesian prefixes, and the province
	 * text comes from CommonUtils.getPropById with the stored id.
	 */
	private void initViews() {
        nameText = (TextView) findViewById(R.id.pura_nama);
        nameText.setText(puraObject.getP_name());

        addressText = (TextView) findViewById(R.id.txt_alamat);
        regencyText = (TextView) findViewById(R.id.txt_kabupaten);
        provinceText = (TextView) findViewById(R.id.txt_propinsi);

        addressText.setText("Alamat: "+puraObject.getP_alamat());
        regencyText.setText("Kabupaten: "+puraObject.getP_kab());
        provinceText.setText("Propinsi: "+CommonUtils.getPropById(puraObject.getP_propid()));

		odalanText = (TextView) findViewById(R.id.txt_odalan);
		odalanText.setText(formatOdalan(puraObject));

		odalanCard=(LinearLayout) findViewById(R.id.card_odalan);
		odalanCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recomputes the label on each tap, so a pura with no recognised odalan type
				// ignores the tap and only a formatted date opens OdalanScreenTabbed.
				if(formatOdalan(puraObject).equals(" - ")){
					//do nothing
				}else {
					Intent intent = new Intent(context, OdalanScreenTabbed.class);
					intent.putExtra("puraobject", puraObject);
					context.startActivity(intent);
				}
			}
		});


        priestText = (TextView) findViewById(R.id.txt_pemangku);
        phoneText = (TextView) findViewById(R.id.txt_telp);
        emailText = (TextView) findViewById(R.id.txt_email);

        priestText.setText("Pemangku: "+puraObject.getP_pemangku());
        phoneText.setText("Telp: "+puraObject.getP_telp());
        emailText.setText("Email: "+puraObject.getP_email());

        infoText = (TextView) findViewById(R.id.txt_info);
        // Concatenating with an empty string turns a null note into the text "null" instead of
        // passing null to setText.
        infoText.setText(puraObject.getP_note()+"");

        directionButton = (Button) findViewById(R.id.bt_direction);
		// Latitude 0 means no stored location: the button is relabelled and wired to addLocation.
		// Otherwise it keeps its layout label and receives directionClickListener later, in
		// onMapReady or onLocationChanged.
		if(puraObject.getLat()==0){
			directionButton.setText("TAMBAH LOKASI PURA");
			directionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addLocation();
				}
			});
		}

        //End initViews

        /**
         * init map
         */
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, which relies on directionButton already
        // being assigned above.
        mapFragment.getMapAsync(this);
    }

    public void closeScreen() {
        finish();
    }
	@Override
    public void onMapReady(GoogleMap googleMap) {


		// Uses the same latitude-0 test as initViews. A located pura gets a marker at its
		// coordinates and a zoom-17 camera update centred on it. The direction button is then
		// shown with directionClickListener.
		if(puraObject.getLat()!=0){
			LatLng latLng = new LatLng(puraObject.getLat(), puraObject.getLng());

			googleMap.addMarker(new MarkerOptions().position(latLng)
					.title(""+puraObject.getP_name()));

			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

			directionButton.setVisibility(View.VISIBLE);
			directionButton.setOnClickListener(directionClickListener);
		}

    }
	@Override
	public void onLocationChanged(Location location) {

			DebugLogger.warning(TAG,"lat: "+location.getLatitude() + "|lng: " + location.getLongitude());
			// A latitude of 0 is treated as no fix and ignored. The button is wired only when
			// initViews has run and the pura has coordinates, so an unlocated pura keeps its
			// add-location action.
			if(location.getLatitude()!=0) {
				userLat=location.getLatitude();
				userLng=location.getLongitude();
				if(directionButton!=null&&puraObject.getLat()!=0) {
					directionButton.setVisibility(View.VISIBLE);
					directionButton.setOnClickListener(directionClickListener);
				}
			}

	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	@Override
	public void onProviderEnabled(String provider) {

	}
	@Override
	public void onProviderDisabled(String provider) {

	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLogger.warning(TAG, "ON CREATE DETECTEDDDDDDDDDD");

        // Kept so the anonymous listeners can start activities with this activity as the context.
        context = this;

        setContentView(R.layout.pura_detail_layout);

		actionBar = getSupportActionBar();

		// Enabling Up / Back navigation
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle("Detail Pura");


        adsWrapper= (RelativeLayout) findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(this, adsWrapper);

        Bundle extras = getIntent().getExtras();
        // The launching Intent must carry the "puraobject" extra, because initViews dereferences
        // puraObject right after.
        puraObject = (PuraObject) extras.getSerializable("puraobject");


        initViews();


        //Tracker
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		tracker = application.getDefaultTracker();


        // Increments the static counter in BaliCalendar once per creation of this screen.
        BaliCalendar.counter++;

		CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));
    }

	/**
	 * Opens a Google Maps directions URL through ACTION_VIEW, from the stored user position to the
	 * pura. For example, user -8.65,115.21 and pura -8.5,115.3 give
	 * saddr=-8.65,115.21&daddr=-8.5,115.3.
	 */
	View.OnClickListener directionClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Creating intent with action view and pass data
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?saddr="+userLat+","+userLng+"&daddr="+puraObject.getLat()+","+puraObject.getLng()));
			startActivity(intent);

		}
	};

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.puradetail_menu, menu);
        return true;
    }



    @Override
    protected void onDestroy() {
        CommonViews.removeAdView(this, adsWrapper);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back and returns true at once; the two add items run their login-gated action
        // and then fall through to the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:

                // app icon in action bar clicked; go back
                super.onBackPressed();

                return true;
			case R.id.menu_add_lokasi:
				addLocation();
				break;
			case R.id.menu_add_info:
				addDetail();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onMenuButtonClick(View v) {
        closeScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Track screens viewed by a pura.
		if (tracker != null) {
			// Runs on every resume, so each return to this screen hands TAG to the tracker and
			// sends one hit, but only when the application supplied a tracker.
			tracker.setScreenName(TAG);
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		}
		// While shown, network and GPS fixes reach onLocationChanged, the directions' start point.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, this);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);
		}

    }

	@Override
	protected void onPause() {
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
		super.onPause();
	}


	public void onCancelClick(View v) {
		finish();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		DebugLogger.warning(TAG,"EXECUTE onSaveInstanceState");


	}
}
