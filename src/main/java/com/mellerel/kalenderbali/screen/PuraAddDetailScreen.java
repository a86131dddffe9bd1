/*
 * Lets a user attach a note to an existing temple and send it to the server for verification.
 * onCreate reads the required temple from the intent and fills the view. onSubmitClick checks the
 * note and posts it with device and user identifiers, keeping a progress dialog up until the
 * callback runs. A successful post shows a confirmation whose OK button closes the screen, while a
 * failure shows an error and leaves the form as it was so the user can send again.
 */
package com.mellerel.kalenderbali.screen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.PuraObject;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.ApiClient.Callback;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PuraAddDetailScreen extends AppCompatActivity {
	
	private PuraObject pura;
	private ActionBar actionBar;
	private TextView puraNameView;
	private EditText noteField;
	private EditText nameField;
	private ProgressDialog progressDialog;
	
	/**
	 * Used as the log tag, the analytics screen name, and the tag passed with the progress dialog
	 * and the API request.
	 */
	public static String screenTag = "PuraAddDetailScreen";
	
	/**
	 * Holds this activity so the anonymous callback and dialog listeners can reach it.
	 */
	private Context context;
	private RelativeLayout adsWrapper;
	private Tracker tracker;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLogger.warning(screenTag, "ON CREATE DETECTEDDDDDDDDDD");
		context = this;
		setContentView(R.layout.pura_add_detail_layout);

		/* Setup Action Bar */
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Tambah Detail Pura");
        
        /* AdMob Banner */
		CommonViews.showAdMobBanner(this, adsWrapper = (RelativeLayout)findViewById(R.id.adsWrapper));
		
		/* Get data passed from previous intent */
        Bundle extras = getIntent().getExtras();
		// There is no null check here, so the intent must carry a puraobject; initViews reads its
		// name.
		pura = (PuraObject) extras.getSerializable("puraobject");
		
		initViews();
		
		/* Google Analytics Tracker Listener*/
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		tracker = application.getDefaultTracker();
		
		// Set Status BAR Color
		CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));

	}
	
	@Override
	protected void onDestroy() {
		CommonViews.removeAdView(this, adsWrapper);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (tracker != null){
			tracker.setScreenName(screenTag);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		DebugLogger.warning(screenTag, "EXECUTE onSaveInstanceState");
	}

	
	private void initViews() {
		puraNameView = (TextView) findViewById(R.id.pura_nama);
		puraNameView.setText(pura.getP_name());
		
		noteField = (EditText)findViewById(R.id.edit_note);
		
		nameField = (EditText)findViewById(R.id.my_nama);
		// Prefilled from the saved user's username; getSavedUser is called again in onSubmitClick
		// to get the user id.
		nameField.setText(CommonUtils.getSavedUser(context).getFbUsername());
	}
	
	
	public void onSubmitClick(View view) {
		String note = noteField.getText().toString();
		// The length check alone also rejects the empty string: two characters fail and three
		// pass.
		if (note.equals("") || note.length() < 3) {
			CommonViews.showMessageDialog(context, "Info tambahan tidak boleh kosong");
			noteField.setFocusable(true);
		}else{
			ArrayMap<String, Object> params = new ArrayMap<>();
			params.put("pin", CommonUtils.getAndroidId(context));
			params.put("imsi", CommonUtils.getDeviceId(context));
			// All values are sent as Strings, and the empty-string prefixes convert the note, the
			// temple id and the user id.
			params.put("p_note", ""+note);
			params.put("p_id", ""+pura.getId());
			params.put("userid", ""+CommonUtils.getSavedUser(context).getUserid());
			params.put("ua", CommonUtils.getUserAgent(context));
			
			
			// Besides the posted params, the query string carries a ver value from BaliCalendar
			// and the Android ID as devid.
			String publicUrl = BaliCalendar.baseHost+BaliCalendar.apiPath+"/pura_add_info.php"+"?ver="+BaliCalendar.appSecret+"&devid="+CommonUtils.getAndroidId(context);
			// The dialog is kept in a field so either callback can cancel it.
			progressDialog = CommonViews.showProgressDialog(context, "Mengirimkan data, silahkan tunggu...", screenTag);
			ApiClient.getInstance().post(publicUrl, params, screenTag,
					new Callback() {
						@Override
						public void onSuccess(String response) {
							// Each callback cancels the dialog first, so it closes whatever the
							// outcome.
							progressDialog.cancel();
							DebugLogger.warning(screenTag, "Return: "+response);
	    		        	CommonViews.showAlertDialog(context, "Terima kasih, data yang anda submit akan di verifikasi terlebih dahulu", "OK", new DialogInterface.OnClickListener() {
	    		        		@Override
								public void onClick(DialogInterface dialog, int which) {
									// The screen closes only after the user taps OK on the
									// confirmation.
									finishAfterSubmit();
								}
							});
						}
						
						@Override
						public void onFailure(String e) {
							progressDialog.cancel();
							DebugLogger.warning(screenTag, "Error: "+e);
							// The activity stays open with the typed note intact, so the user can
							// retry.
							CommonViews.showMessageDialog(context, "Terjadi masalah, mohon diulangi beberapa saat lagi");
						}
					});
			
		}//End of else
	}
	
	private void finishAfterSubmit() {
		finish();
	}

	/**
	 * closeScreen, onMenuButtonClick and onCancelClick all finish the activity without sending
	 * anything.
	 */
	public void closeScreen() {
		finish();
	}
	
	/**
	 * Handle menu button click
	 * @param view
	 */
	public void onMenuButtonClick(View view) {
		closeScreen();
	}
	
	/**
	 * Handle button click
	 * @param view
	 */
	public void onCancelClick(View view) {
		this.finish();
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			// The up arrow acts as the back key.
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}


}
