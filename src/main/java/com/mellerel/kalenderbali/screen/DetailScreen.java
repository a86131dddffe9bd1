/*
 * Activity that shows the Balinese calendar details for one chosen day. It takes a ready
 * DayDetailObject from the intent extras, or takes a Calendar and builds the object on a worker
 * thread through LoadDayTask, buildDayDetail and showDayDetail. Both paths set dayDetail, dayDate
 * and nationalHoliday before populateViews fills the holiday cards, the title, the lunar day, the
 * wewaran names and the expandable detail rows. populateViews also stores the icon and container
 * fields that onClick later matches by identity. onClick either expands or collapses a detail row,
 * or opens another screen and passes it dayDetail.
 */
package com.mellerel.kalenderbali.screen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.billing.AdLoader;
import com.mellerel.kalenderbali.listener.AdListener;
import com.mellerel.kalenderbali.listener.TouchFeedbackListener;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.object.EkaJalaRsi;
import com.mellerel.kalenderbali.object.Ingkel;
import com.mellerel.kalenderbali.object.Jejapan;
import com.mellerel.kalenderbali.object.LiburNationalObject;
import com.mellerel.kalenderbali.object.Lintang;
import com.mellerel.kalenderbali.object.ObjectRainan;
import com.mellerel.kalenderbali.object.PancaSudha;
import com.mellerel.kalenderbali.object.Pangarasan;
import com.mellerel.kalenderbali.object.Rakam;
import com.mellerel.kalenderbali.object.WatekAlit;
import com.mellerel.kalenderbali.object.WatekMadya;
import com.mellerel.kalenderbali.object.Wuku;
import com.mellerel.kalenderbali.object.Zodiak;
import com.mellerel.kalenderbali.util.BaliCalendar;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.util.CalendarUtil;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.util.PermissionHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * Holds different pieces of information for the day chosen by the user from the calendar.
 */
public class DetailScreen extends AppCompatActivity implements OnClickListener {

	private TextView ekawaraText;
	private TextView dwiwaraText;
	private TextView triwaraText;
	private TextView caturwaraText;
	private TextView pancawaraText;
	private TextView sadwaraText;
	private TextView saptawaraText;
	private TextView astawaraText;
	private TextView sangawaraText;
	private TextView dasawaraText;

	private TextView cakaNameText;
	private TextView sasihNameText;
	private TextView ingkelNameText;
	private TextView wukuText;
	private TextView bhataraText;
	private TextView jejapanText;
	private TextView watekMadyaText;
	private TextView watekAlitText;
	private TextView rakamText;
	private TextView pangarasanText;
	private TextView ekaJalaRsiText;
	private TextView lintangText;
	private TextView pancaSudhaText;
	private TextView zodiakText;
	private TextView uripText;

	private TextView ingkelDetailContent;
	private TextView wukuDetailContent;
	private TextView jejapanDetailContent;
	private TextView watekMadyaDetailContent;
	private TextView watekAlitDetailContent;
	private TextView rakamDetailContent;
	private TextView pangarasanDetailContent;
	private TextView ekaJalaRsiDetailContent;
	private TextView lintangDetailContent;
	private TextView pancaSudhaDetailContent;

	private ImageView ingkelDetailIcon;
	private ImageView wukuDetailIcon;
	private ImageView jejapanDetailIcon;
	private ImageView watekMadyaDetailIcon;
	private ImageView watekAlitDetailIcon;
	private ImageView rakamDetailIcon;
	private ImageView pangarasanDetailIcon;
	private ImageView ekaJalaRsiDetailIcon;
	private ImageView lintangDetailIcon;
	private ImageView pancaSudhaDetailIcon;
	private ImageView zodiakDetailIcon;

	private LinearLayout ingkelDetailContainer;
	private LinearLayout wukuDetailContainer;
	private LinearLayout jejapanDetailContainer;
	private LinearLayout watekMadyaDetailContainer;
	private LinearLayout watekAlitDetailContainer;
	private LinearLayout rakamDetailContainer;
	private LinearLayout pangarasanDetailContainer;
	private LinearLayout ekaJalaRsiDetailContainer;
	private LinearLayout lintangDetailContainer;
	private LinearLayout pancaSudhaDetailContainer;
	private LinearLayout nationalContainer;
	private LinearLayout rainanContainer;
	private LinearLayout linZodiakLayout;
	private LinearLayout aaddetailLayout;

	private RelativeLayout adsWrapper;
	private CardView rainanContainerCard;
	private CardView nationalContainerCard;

	private ActionBar actionBar;
	/** Shows whether the day is counted as penanggal or pangelong. */
	private TextView pangpangLabel;
	private TextView pangpangValue;
	/**
	 * Null when the day has no national holiday. Set by buildDayDetail on the async path or by
	 * onCreate on the direct path, and read only by populateViews.
	 */
	private LiburNationalObject nationalHoliday;
	private Tracker tracker;
	private Context context;
	/**
	 * Used both as the log tag and as the analytics screen name sent in onResume.
	 */
	public static String logTag = "DetailScreen";
	/**
	 * dayDate always holds dayDetail.getTgl(). onCreate and showDayDetail assign the two together
	 * so they stay in step.
	 */
	private DayDetailObject dayDetail;
	private BaliDate dayDate;
	private Calendar calendar;
	/**
	 * Created by loadCalendarAsync before the task starts and cancelled in
	 * LoadDayTask.onPostExecute.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Read from the extras. The value "notif" sends onCreate down the AdLoader path instead of
	 * showing the banner directly.
	 */
	private String caller;

	/**
	 * Converts a Gregorian Calendar into a DayDetailObject. It chains computeWuku, computeLunar
	 * and computeHolidays, with each step taking the BaliDate returned by the one before. It then
	 * attaches the rainan list and looks up the national holiday. This runs inside
	 * LoadDayTask.doInBackground, so it runs off the main thread, and it writes the
	 * nationalHoliday field as a side effect that populateViews reads later.
	 */
	private DayDetailObject buildDayDetail(Calendar cal) {

		Vector<ObjectRainan> rainan = null;
		// Calendar.MONTH is zero-based and is passed to BaliDate unchanged.
		BaliDate balidate = new BaliDate(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

		BaliCalendar balicalendar = new BaliCalendar();
		BaliDate tgl = balicalendar.computeHolidays(balicalendar.computeLunar(balicalendar.computeWuku(balidate)));

		DayDetailObject dayDetail = new DayDetailObject(tgl);

		try {
			// If the holiday lookup throws, rainan stays null and is stored as is. populateViews
			// then shows no rainan rows.
			rainan = CalendarUtil.getRainan(tgl.wuku, tgl.pancawara, tgl.saptawara);
		} catch (Exception e) {
			DebugLogger.debug(logTag, "Exception on getHariRaya: " + e.toString());
		}

		dayDetail.setObjRainan(rainan);

		// get national holiday
		nationalHoliday = CalendarUtil.getNationalHoliday(this, dayDetail.getTgl());

		return dayDetail;
	}

	int counter = 0;
	int limit = 15;

	/**
	 * requestPermissions exists only from API 23, so older devices skip the check. Request code
	 * 188 is the one onRequestPermissionsResult tests for. onCreate calls this 300 ms after
	 * start-up.
	 */
	private void checkPermissions() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!PermissionHelper.hasPermissions(this)) {
				requestPermissions(PermissionHelper.PERMISSIONS, 188);
			}
		}
	}

	private void closeScreen() {
		finish();
	}

	boolean isLoaded = false;

	/**
	 * Used only when the screen was opened with caller "notif". The banner is shown only after
	 * AdLoader reports success and only if the premium flag in the default shared preferences is
	 * false. Otherwise the ad wrapper is hidden. A failure is only logged. An exception while
	 * creating or starting the loader is swallowed, so the screen still opens without ads.
	 */
	private void loadAds() {

		DebugLogger.warning(logTag, "initadshere");

		CommonUtils.setupUrlAndVersion(this);

		try {
			AdLoader adLoader = new AdLoader(
					this);

			adLoader.load(new AdListener(){

				@Override
				public void onSuccess(Object data) {

					// Uses the context field that onCreate sets before it calls loadAds.
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
					if (!sharedPreferences.getBoolean("com.mellerel.kalenderbali.user.new.premium.already.key", false)) {
						CommonViews.showAdMobBanner(context, adsWrapper);
					} else {
						adsWrapper.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(Object data) {
					DebugLogger.debug(logTag, "onFailure disini");
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Fills every view from dayDate, dayDetail and nationalHoliday, so all three and actionBar
	 * must be set first. Views are looked up again on each call. Both holiday containers are
	 * emptied with removeAllViews before rows are added, so calling this a second time does not
	 * duplicate rows.
	 */
	private void populateViews() {

		DebugLogger.debug(logTag, "APKAH NYEPI ---> " + (dayDate.nyepi ? "YESSS" : "noooooooo"));

		nationalContainerCard = (CardView) findViewById(R.id.national_container_card);
		if (nationalHoliday == null) {
			nationalContainerCard.setVisibility(View.GONE);
		} else {
			nationalContainerCard.setVisibility(View.VISIBLE);
			nationalContainer = (LinearLayout) findViewById(R.id.national_container);
			nationalContainer.removeAllViews();
			DebugLogger.warning(logTag, "Libur:" + nationalHoliday.getKeterangan());
			// The description field can hold several holiday names separated by "|". split takes a
			// regex, so the pipe is escaped. For example, "A|B" gives two black rows, "A" and "B".
			String [] liburNames = nationalHoliday.getKeterangan().split("\\|");
			for (int i=0;i< liburNames.length;i++) {
				TextView tv = new TextView(this);
				tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				tv.setTextColor(Color.BLACK);
				tv.setText(liburNames[i]);
				nationalContainer.addView(tv);
			}

		}

		aaddetailLayout = (LinearLayout) findViewById(R.id.aaddetail);
		aaddetailLayout.setOnClickListener(this);

		linZodiakLayout = (LinearLayout) findViewById(R.id.linzodiak);
		linZodiakLayout.setOnClickListener(this);
		rainanContainerCard = (CardView) findViewById(R.id.rainan_container_card);
		// The card starts hidden. Each of the four row sources below (rainan list, Purnama/Tilem,
		// Siwaratri, Nyepi) makes it visible only when it adds a row. The card therefore shows
		// only when it has at least one row.
		rainanContainerCard.setVisibility(View.GONE);
		rainanContainer = (LinearLayout) findViewById(R.id.rainan_container);
		rainanContainer.removeAllViews();
		Vector<ObjectRainan> rainans = dayDetail.getObjRainan();
		// Only the card's visibility depends on this list, which a failed lookup leaves null. The
		// Purnama/Tilem, Siwaratri and Nyepi rows below add to the same container and turn the
		// card back on by themselves.
		if (rainans != null && rainans.size() > 0) {
			Enumeration<ObjectRainan> enumeration = rainans.elements();
			while (enumeration.hasMoreElements()) {
				ObjectRainan rainan = enumeration.nextElement();
				TextView tv = new TextView(this);
				tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				tv.setTextAppearance(this, android.R.style.TextAppearance_Medium);
				tv.setTextColor(Color.RED);
				// Concatenating with "" turns whatever getRainan returns into a String for
				// setText.
				tv.setText(rainan.getRainan() + "");
				rainanContainer.addView(tv);
			}
			rainanContainerCard.setVisibility(View.VISIBLE);
		}

		// day 15, or day 14 counted together with 15, is purnama or tilem
		if((dayDate.ngunaratri && dayDate.lunarDay == 14) || dayDate.lunarDay == 15){
			TextView tv = new TextView(this);
			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			tv.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			tv.setTextColor(Color.RED);
			// In the pangelong half of the month the qualifying day is named Tilem; in the
			// penanggal half it is named Purnama.
			if(dayDate.pangelong){
				// sasih is negative for a leap month, so its absolute value is used, then shifted
				// down by one for the zero-based sasihNames array. For example, sasih -12 or 12
				// reads sasihNames[11].
				tv.setText("Tilem " + com.mellerel.kalenderbali.BaliCalendar.sasihNames[Math.abs(dayDate.sasih) - 1]);
			} else {
				tv.setText("Purnama " + com.mellerel.kalenderbali.BaliCalendar.sasihNames[Math.abs(dayDate.sasih) - 1]);
			}
			rainanContainer.addView(tv);
			rainanContainerCard.setVisibility(View.VISIBLE);
		}

		if(dayDate.siwaratri){
			TextView tv = new TextView(this);
			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			tv.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			tv.setTextColor(Color.RED);
			tv.setText("HARI RAYA SIWARATRI");
			rainanContainer.addView(tv);
			rainanContainerCard.setVisibility(View.VISIBLE);
		}


		if(dayDate.nyepi){
			TextView tv = new TextView(this);
			tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			tv.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			tv.setTextColor(Color.RED);
			tv.setText("HARI RAYA NYEPI");
			rainanContainer.addView(tv);
			rainanContainerCard.setVisibility(View.VISIBLE);
		}

		int tanggal = dayDate.get(Calendar.DATE);
		String strtglbulan = com.mellerel.kalenderbali.BaliCalendar.monthNames[dayDate.get(Calendar.MONTH)];
		int tahun = dayDate.get(Calendar.YEAR);
		// Builds a title such as "17 AUGUST 2024". monthNames is indexed by Calendar.MONTH, which
		// is zero-based.
		String title = tanggal + " " + strtglbulan.toUpperCase(Locale.ENGLISH) + " " + tahun;
		// The title is already upper case. Only a leading space is added before it is set on the
		// action bar.
		actionBar.setTitle(" " + title.toUpperCase(Locale.ENGLISH));

		pangpangLabel = (TextView) findViewById(R.id.pangpangstr);
		pangpangValue = (TextView) findViewById(R.id.pangpangvalue);

		pangpangLabel.setText(dayDate.pangelong ? "Pangelong" : "Penanggal");
		// On a ngunaratri day two lunar days share one date, so both are shown. For example,
		// lunarDay 9 displays "9/10".
		String lunarDayText = "" + dayDate.lunarDay;
		if (dayDate.ngunaratri) {
			lunarDayText = dayDate.lunarDay + "/" + (dayDate.lunarDay + 1);
		}
		pangpangValue.setText(lunarDayText);
		// Only penanggal days are coloured red. Pangelong days keep the layout's colour, since the
		// colour is never set on that branch.
		if (!dayDate.pangelong) {
			pangpangValue.setTextColor(Color.RED);
		}

		ekawaraText = (TextView) findViewById(R.id.ekawara);
		dwiwaraText = (TextView) findViewById(R.id.dwiwara);
		triwaraText = (TextView) findViewById(R.id.triwara);
		caturwaraText = (TextView) findViewById(R.id.caturwara);
		pancawaraText = (TextView) findViewById(R.id.pancawara);
		sadwaraText = (TextView) findViewById(R.id.sadwara);
		saptawaraText = (TextView) findViewById(R.id.saptawara);
		astawaraText = (TextView) findViewById(R.id.astawara);
		sangawaraText = (TextView) findViewById(R.id.sangawara);
		dasawaraText = (TextView) findViewById(R.id.dasawara);

		// The ten wewaran names are copied directly from dayDate, with no lookup here.
		ekawaraText.setText(dayDate.ekawaraName);
		dwiwaraText.setText(dayDate.dwiwaraName);
		triwaraText.setText(dayDate.triwaraName);
		caturwaraText.setText(dayDate.caturwaraName);
		pancawaraText.setText(dayDate.pancawaraName);
		sadwaraText.setText(dayDate.sadwaraName);
		saptawaraText.setText(dayDate.saptawaraName);
		astawaraText.setText(dayDate.astawaraName);
		sangawaraText.setText(dayDate.sangawaraName);
		dasawaraText.setText(dayDate.dasawaraName);

		cakaNameText = (TextView) findViewById(R.id.cakaname);
		// The int is concatenated into a String first so that setText(CharSequence) is used.
		// TextView.setText(int) would treat the number as a string resource id.
		cakaNameText.setText(dayDate.sakaYear + "");
		sasihNameText = (TextView) findViewById(R.id.sasihname);
		sasihNameText.setText(dayDate.sasihName);

		ingkelNameText = (TextView) findViewById(R.id.ingkelname);

		ingkelDetailIcon = (ImageView) findViewById(R.id.ingkeldetail);
		// Each icon is registered here before its container and content fields are assigned. This
		// is harmless because clicks can only arrive after populateViews returns.
		setupDetailToggle(ingkelDetailIcon);
		// Each detail object is built from dayDate and follows the same pattern: its name goes
		// into the always-visible text and its makna goes into the hidden detail text.
		Ingkel ing = new Ingkel(dayDate);
		ingkelNameText.setText(ing.getName());
		ingkelDetailContainer = (LinearLayout) findViewById(R.id.ingkel_detail_con);
		ingkelDetailContent = (TextView) findViewById(R.id.ingkel_detail_content);
		ingkelDetailContent.setText(ing.getMakna());

		Wuku wuku = new Wuku(dayDate);
		wukuText = (TextView) findViewById(R.id.wuku);
		wukuText.setText(wuku.getName());
		wukuDetailIcon = (ImageView) findViewById(R.id.wukudetail);
		setupDetailToggle(wukuDetailIcon);
		wukuDetailContainer = (LinearLayout) findViewById(R.id.wuku_detail_con);
		wukuDetailContent = (TextView) findViewById(R.id.wuku_detail_content);
		// Wuku differs from the others: its detail text is getSifat rather than a makna, and a
		// separate bhatara row shows getPelindung.
		wukuDetailContent.setText(wuku.getSifat());
		bhataraText = (TextView) findViewById(R.id.bhatara);
		bhataraText.setText(wuku.getPelindung());

		Jejapan jejapan = new Jejapan(dayDate);
		jejapanText = (TextView) findViewById(R.id.jejapan);
		jejapanDetailIcon = (ImageView) findViewById(R.id.jejapanldetail);
		setupDetailToggle(jejapanDetailIcon);
		jejapanText.setText(jejapan.getName());
		jejapanDetailContainer = (LinearLayout) findViewById(R.id.jejapan_detail_con);
		jejapanDetailContent = (TextView) findViewById(R.id.jejapan_detail_content);
		jejapanDetailContent.setText(jejapan.getMakna());

		WatekMadya wmadya = new WatekMadya(dayDate);
		watekMadyaText = (TextView) findViewById(R.id.watekmadya);
		watekMadyaText.setText(wmadya.getName());
		watekMadyaDetailIcon = (ImageView) findViewById(R.id.watekmadyadetail);
		setupDetailToggle(watekMadyaDetailIcon);
		watekMadyaDetailContainer = (LinearLayout) findViewById(R.id.watek_madya_detail_con);
		watekMadyaDetailContent = (TextView) findViewById(R.id.watek_madya_detail_content);
		watekMadyaDetailContent.setText(wmadya.getMakna());

		WatekAlit walit = new WatekAlit(dayDate);
		watekAlitText = (TextView) findViewById(R.id.watekalit);
		watekAlitText.setText(walit.getName());
		watekAlitDetailIcon = (ImageView) findViewById(R.id.watekalitdetail);
		setupDetailToggle(watekAlitDetailIcon);
		watekAlitDetailContainer = (LinearLayout) findViewById(R.id.watek_alit_detail_con);
		watekAlitDetailContent = (TextView) findViewById(R.id.watek_alit_detail_content);
		watekAlitDetailContent.setText(walit.getMakna());

		EkaJalaRsi ekarshi = new EkaJalaRsi(dayDate);
		ekaJalaRsiText = (TextView) findViewById(R.id.ekajalarsi);
		ekaJalaRsiText.setText(ekarshi.getName());
		ekaJalaRsiDetailIcon = (ImageView) findViewById(R.id.ekajalarsidetail);
		setupDetailToggle(ekaJalaRsiDetailIcon);
		ekaJalaRsiDetailContainer = (LinearLayout) findViewById(R.id.ekajalarsi_detail_con);
		ekaJalaRsiDetailContent = (TextView) findViewById(R.id.ekajalarsi_detail_content);
		ekaJalaRsiDetailContent.setText(ekarshi.getMakna());

		Lintang lintang = new Lintang(dayDate);
		lintangText = (TextView) findViewById(R.id.lintang);
		lintangText.setText(lintang.getName());
		lintangDetailIcon = (ImageView) findViewById(R.id.lintangdetail);
		setupDetailToggle(lintangDetailIcon);
		lintangDetailContainer = (LinearLayout) findViewById(R.id.lintang_detail_con);
		lintangDetailContent = (TextView) findViewById(R.id.lintang_detail_content);
		lintangDetailContent.setText(lintang.getMakna());

		PancaSudha pancasudha = new PancaSudha(dayDate);
		pancaSudhaText = (TextView) findViewById(R.id.pancasuda);
		pancaSudhaText.setText(pancasudha.getName());
		pancaSudhaDetailIcon = (ImageView) findViewById(R.id.pancasudadetail);
		setupDetailToggle(pancaSudhaDetailIcon);
		pancaSudhaDetailContainer = (LinearLayout) findViewById(R.id.pancasudha_detail_con);
		pancaSudhaDetailContent = (TextView) findViewById(R.id.pancasudha_detail_content);

		pancaSudhaDetailContent.setText(pancasudha.getMakna());
		DebugLogger.warning(logTag, "Pancasuda: " + pancasudha.getMakna());

		Pangarasan pangarasan = new Pangarasan(dayDate);
		pangarasanText = (TextView) findViewById(R.id.pangarasan);
		pangarasanText.setText(pangarasan.getName());
		pangarasanDetailIcon = (ImageView) findViewById(R.id.pangarasandetail);
		setupDetailToggle(pangarasanDetailIcon);
		pangarasanDetailContainer = (LinearLayout) findViewById(R.id.pengarasan_detail_con);
		pangarasanDetailContent = (TextView) findViewById(R.id.pengarasan_detail_content);
		pangarasanDetailContent.setText(pangarasan.getMakna());

		Rakam rakam = new Rakam(dayDate);
		rakamText = (TextView) findViewById(R.id.rakam);
		rakamText.setText(rakam.getName());
		rakamDetailIcon = (ImageView) findViewById(R.id.rakamdetail);
		setupDetailToggle(rakamDetailIcon);
		rakamDetailContainer = (LinearLayout) findViewById(R.id.rakam_detail_con);
		rakamDetailContent = (TextView) findViewById(R.id.rakam_detail_content);
		rakamDetailContent.setText(rakam.getMakna());

		// Zodiak has no inline detail container. Its icon, like the linzodiak row, opens
		// ZodiakDetailScreen from onClick.
		Zodiak zodiak = new Zodiak(dayDate);
		zodiakText = (TextView) findViewById(R.id.zodiak);
		zodiakText.setText(zodiak.getName());
		zodiakDetailIcon = (ImageView) findViewById(R.id.zodiakdetail);
		setupDetailToggle(zodiakDetailIcon);

		uripText = (TextView) findViewById(R.id.urip);
		// The urip value is the sum of the saptawara and pancawara urip. For example, 5 and 9
		// display "14". Concatenating with "" avoids the resource-id overload of setText.
		uripText.setText("" + (dayDate.uripSaptawara + dayDate.uripPancawara));
	}

	/**
	 * Runs on the main thread from onPostExecute. nationalHoliday was already set by
	 * buildDayDetail, so only the two day fields need assigning before populateViews.
	 */
	private void showDayDetail(DayDetailObject dayObj) {
		this.dayDetail = dayObj;
		this.dayDate = dayDetail.getTgl();
		populateViews();
	}

	/**
	 * Requires calendar to be non-null; onCreate checks this. The dialog is shown before the task
	 * starts so that onPostExecute always has one to cancel.
	 */
	private void loadCalendarAsync() {
		progressDialog = CommonViews.showProgressDialog(this, "Mohon tunggu...", null);
		new LoadDayTask().execute(calendar);
	}

	/**
	 * The tag starts at "0" (collapsed) and toggleDetail flips it to "1" or back. The tag is only
	 * written and logged, though; toggleDetail chooses its direction from the detail view's
	 * visibility.
	 */
	private void setupDetailToggle(ImageView icon) {
		icon.setOnTouchListener(new TouchFeedbackListener(this));
		icon.setOnClickListener(this);
		icon.setTag("0");
	}

	/**
	 * The detail text is measured at exactly the container's width minus its left padding, with
	 * unspecified height. This gives the full wrapped height to expand to even while the text is
	 * hidden. The container argument is used only for this width.
	 */
	private void toggleDetail(ImageView icon, LinearLayout container, TextView detail) {

		detail.measure(MeasureSpec.makeMeasureSpec(container.getWidth() - container.getPaddingLeft(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		// Hidden text expands to the measured height and shows the up arrow. Visible text
		// collapses and shows the down arrow.
		if (detail.getVisibility() == View.GONE) {
			icon.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_up));
			CommonViews.expandViewToHeight(detail, detail.getMeasuredHeight());
			icon.setTag("1");
		} else {
			icon.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_down));
			CommonViews.collapseView(detail);
			icon.setTag("0");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ingkelDetailIcon) {
			DebugLogger.warning(logTag, "onclick ingkel: "+ingkelDetailIcon.getTag());
			toggleDetail(ingkelDetailIcon, ingkelDetailContainer, ingkelDetailContent);
		} else if (v == wukuDetailIcon) {
			toggleDetail(wukuDetailIcon, wukuDetailContainer, wukuDetailContent);
		} else if (v == jejapanDetailIcon) {
			toggleDetail(jejapanDetailIcon, jejapanDetailContainer, jejapanDetailContent);
		} else if (v == watekMadyaDetailIcon) {
			toggleDetail(watekMadyaDetailIcon, watekMadyaDetailContainer, watekMadyaDetailContent);
		} else if (v == watekAlitDetailIcon) {
			toggleDetail(watekAlitDetailIcon, watekAlitDetailContainer, watekAlitDetailContent);
		} else if (v == ekaJalaRsiDetailIcon) {
			toggleDetail(ekaJalaRsiDetailIcon, ekaJalaRsiDetailContainer, ekaJalaRsiDetailContent);
		} else if (v == lintangDetailIcon) {
			toggleDetail(lintangDetailIcon, lintangDetailContainer, lintangDetailContent);
		} else if (v == pancaSudhaDetailIcon) {
			toggleDetail(pancaSudhaDetailIcon, pancaSudhaDetailContainer, pancaSudhaDetailContent);
		} else if (v == pangarasanDetailIcon) {
			toggleDetail(pangarasanDetailIcon, pangarasanDetailContainer, pangarasanDetailContent);
		} else if (v == rakamDetailIcon) {
			toggleDetail(rakamDetailIcon, rakamDetailContainer, rakamDetailContent);
		} else if (v == zodiakDetailIcon || v == linZodiakLayout) {

			Intent intent = new Intent(this, ZodiakDetailScreen.class);
			intent.putExtra("dayobject", dayDetail);
			startActivity(intent);

		} else if(v == aaddetailLayout){
			Intent intent = new Intent(this, AlaAyuningDewasaScreen.class);
			intent.putExtra("dayobject", dayDetail);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DebugLogger.warning(logTag,"ON CREATE DETECTEDDDDDDDDDD");
		context = this;

		setContentView(R.layout.detail_layout);

		CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color
				.red));

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		adsWrapper = (RelativeLayout) findViewById(R.id.adsWrapper);

		DebugLogger.warning(logTag, "onCreate");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Any failure while reading the extras is swallowed. dayDetail and caller then stay
			// null, which leads to the non-notif ad path and the calendar fallback.
			try {
				// read incoming bundle here
				dayDetail = (DayDetailObject) bundle.getSerializable("dayobject");
				caller = bundle.getString("caller");
			} catch (Exception e) {

			}
		}

		// The notif path goes through AdLoader and the premium preference check in loadAds. Every
		// other caller shows the banner directly.
		if (caller != null && caller.equals("notif")) {
			DebugLogger.warning(logTag, "caller is not null");
			loadAds();
		} else {
			DebugLogger.warning(logTag, "caller is null, go to prepareAds");
			CommonViews.showAdMobBanner(this, adsWrapper);
		}

		if (dayDetail != null) {
			dayDate = dayDetail.getTgl();
			// The national holiday is not carried inside DayDetailObject, so it is looked up again
			// here and must be set before populateViews runs.
			nationalHoliday = CalendarUtil.getNationalHoliday(this, dayDetail.getTgl());
			populateViews();
		} else {
			try {
				calendar = (Calendar) bundle.getSerializable("calendar");
			} catch (Exception e) {

			}

			if (calendar != null) {
				loadCalendarAsync();
			}
		}

		// The tracker is fetched after rendering. onResume tolerates it being null.
		tracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

		// The permission check is posted to the main looper with a 300 ms delay instead of running
		// during onCreate.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				checkPermissions();
			}
		}, 300);

	}

	@Override
	protected void onDestroy() {
		DebugLogger.warning(logTag, "On destroyed receivedddddd");

		super.onDestroy();
	}

	public void onMenuButtonClick(View v) {
		// Ends the activity through closeScreen, which only calls finish.
		closeScreen();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// For request code 188 the result is only logged; the grant results are not inspected.
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);

		if(requestCode==188) {
			DebugLogger.warning(logTag, "All request permission result");
		}
	}

	/**
	 * doInBackground calls buildDayDetail on a worker thread. Because the result type is Void, the
	 * result is carried to onPostExecute in the dayObject field. onPostExecute runs on the main
	 * thread, cancels the progress dialog and renders the day.
	 */
	class LoadDayTask extends AsyncTask<Calendar, String, Void> {

		DayDetailObject dayObject;

		@Override
		protected Void doInBackground(Calendar... params) {
			dayObject = buildDayDetail(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			progressDialog.cancel();
			showDayDetail(dayObject);

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (tracker != null) {
			tracker.setScreenName(logTag);
			tracker.send(new HitBuilders.ScreenViewBuilder()
					.build());
		}
	}

	/**
	 * Moves the view down by its own height over 2000 ms. setFillAfter keeps it at the end
	 * position, while its visibility and layout space stay unchanged.
	 */
	public void slideToBottom(View view) {
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
		animate.setDuration(2000);
		animate.setFillAfter(true);
		view.startAnimation(animate);
	}

	/**
	 * Starts a 500 ms upward move by the view's own height and sets the view GONE right after the
	 * animation is started.
	 */
	public void slideToTop(View view) {

		TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -view.getHeight());
		animate.setDuration(500);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		view.setVisibility(View.GONE);
	}
}
