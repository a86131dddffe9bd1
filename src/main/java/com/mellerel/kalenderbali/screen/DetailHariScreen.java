/*
 * Shows a detail screen for one date, converted into the Balinese calendar. A background task runs
 * buildDayDetail to turn a Gregorian Calendar into a DayDetailObject, and the result then goes
 * through setDayDetail into populateDetails, which fills the layout with holidays, rainan, lunar
 * day, the wewaran names, caka year, sasih and each derived attribute. The calendar,
 * liburNational, dayDetail and balineseDate fields are shared state: calendar picks the date,
 * liburNational must be set before the task finishes, and dayDetail and balineseDate are always
 * replaced together. Expandable sections use the icon's tag, "0" or "1", to remember whether their
 * detail text is shown.
 */
package com.mellerel.kalenderbali.screen;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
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
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.TitledDatePickerDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

public class DetailHariScreen extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = DetailHariScreen.class.getSimpleName();
    int count = 0;
    int limit = 15;
    boolean enabled = false;
    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
    private ActionBar actionBar;
    private TextView cakaNameText;
    private TextView sasihNameText;
    private TextView ingkelNameText;
    private TextView wukuText;
    private TextView bhataraText;
    private TextView jejapanText;
    private TextView watekMadyaText;
    private TextView watekAlitText;
    private TextView ekaJalaRsiText;
    private TextView lintangText;
    private TextView pancaSudhaText;
    private TextView pangarasanText;
    private TextView rakamText;
    private TextView zodiakText;
    private ImageView ingkelDetailIcon;
    private ImageView wukuDetailIcon;
    private ImageView jejapanDetailIcon;
    private ImageView watekMadyaDetailIcon;
    private ImageView watekAlitDetailIcon;
    private ImageView ekaJalaRsiDetailIcon;
    private ImageView lintangDetailIcon;
    private ImageView pancaSudhaDetailIcon;
    private ImageView pangarasanDetailIcon;
    private ImageView rakamDetailIcon;
    private ImageView zodiakDetailIcon;
    private LinearLayout ingkelDetailLayout;
    private TextView ingkelDetailText;
    private LinearLayout wukuDetailLayout;
    private TextView wukuDetailText;
    private LinearLayout jejapanDetailLayout;
    private TextView jejapanDetailText;
    private LinearLayout watekMadyaDetailLayout;
    private TextView watekMadyaDetailText;
    private LinearLayout watekAlitDetailLayout;
    private TextView watekAlitDetailText;
    private LinearLayout ekaJalaRsiDetailLayout;
    private TextView ekaJalaRsiDetailText;
    private LinearLayout lintangDetailLayout;
    private TextView lintangDetailText;
    private LinearLayout pancaSudhaDetailLayout;
    private TextView pancaSudhaDetailText;
    private LinearLayout pangarasanDetailLayout;
    private TextView pangarasanDetailText;
    private LinearLayout rakamDetailLayout;
    private TextView rakamDetailText;
    /**
     * Date being shown. It stays null when the intent has no "calendar" extra, until loadDayDetail
     * falls back to the current date; the date picker changes this same instance in place.
     */
    private Calendar calendar;
    private RelativeLayout adsWrapper;
    /**
     * National holiday for the date in calendar, or null when there is none; populateDetails hides
     * the holiday card on null. It is recomputed whenever calendar changes.
     */
    private LiburNationalObject liburNational;
    private TextView pangpangLabelText;
    private TextView pangpangValueText;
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
    private TextView uripText;
    private LinearLayout rainanContainer;
    private CardView rainanContainerCard;
    private LinearLayout nationalContainer;
    private CardView nationalContainerCard;
    /**
     * Result of the last background load; it is handed unchanged to the zodiac and ala ayuning
     * dewasa screens.
     */
    private DayDetailObject dayDetail;
    /**
     * Always dayDetail.getTgl(), assigned in setDayDetail right before the UI is rebuilt from it.
     */
    private BaliDate balineseDate;
    /**
     * Spinner for the load in progress; replaced on each loadDayDetail and cancelled by the task's
     * onPostExecute.
     */
    private ProgressDialog progressDialog;
    private LinearLayout aadDetailLayout;

    /**
     * Runs on the AsyncTask worker thread, so it reads only its argument and touches no views.
     * Calendar.MONTH is zero-based and is passed as is, so BaliDate receives month 0 for the first
     * month. The date goes through computeWuku, computeLunar and computeHolidays to get the Balinese
     * fields filled in. If getRainan throws, the error is logged and a null rainan list is
     * stored instead of failing the load.
     */
    private DayDetailObject buildDayDetail(Calendar chosenCalendar) {
        BaliDate inputDate = new BaliDate(chosenCalendar.get(Calendar.YEAR), chosenCalendar.get(Calendar.MONTH),
                chosenCalendar.get(Calendar.DATE));
        BaliCalendar baliCalendar = new BaliCalendar();
        BaliDate resultDate = baliCalendar.computeHolidays(baliCalendar.computeLunar(baliCalendar.computeWuku(inputDate)));
        DayDetailObject dayObject = new DayDetailObject(resultDate);

        Vector<ObjectRainan> rainanVector;
        try {
            // Holy days are looked up from the wuku, pancawara and saptawara indices of the
            // converted date alone.
            rainanVector = CalendarUtil.getRainan(resultDate.wuku, resultDate.pancawara,
                    resultDate.saptawara);
        } catch (Exception e) {
            DebugLogger.warning(TAG, "Exception on getHariRaya: " + e.toString());
            rainanVector = null;
        }
        dayObject.setObjRainan(rainanVector);
        return dayObject;
    }

    /**
     * Opens the picker at the date now shown, with Calendar.MONTH used directly because DatePicker
     * months are also zero-based.
     */
    private void showDatePicker() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        // A new listener, and so a new dateHandled flag, is made for each dialog, so the guard
        // allows exactly one date per opening of the picker.
        TitledDatePickerDialog dialog = new TitledDatePickerDialog(DetailHariScreen.this, "Pilih tanggal:", new DatePickerDialog.OnDateSetListener() {

            //guards against the listener firing twice
            boolean dateHandled = false;

            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                if (dateHandled) {
                    DebugLogger.warning("PEW PEW", "Double fire occured. Silently-ish returning");
                    return;
                }
                dateHandled = true;
                // Order matters here: the shared calendar is changed first, the holiday is looked
                // up for the new date, and only then is the reload started, so populateDetails
                // never pairs a new date with an old holiday.
                calendar.set(selectedYear, selectedMonth, selectedDay);
                liburNational = CalendarUtil.getNationalHoliday(DetailHariScreen.this, calendar);
                loadDayDetail();
            }
        }, year, month, day);

        dialog.show();
    }

    private void exitScreen() {
        finish();
    }

    /**
     * Runs on the main thread once the background task finishes, and again after each date change.
     * Every container is cleared with removeAllViews before it is refilled, so a reload replaces
     * entries instead of stacking them. It needs liburNational, dayDetail, balineseDate and
     * actionBar to be set already.
     */
    private void populateDetails() {
        //libur nasional
        nationalContainerCard = (CardView) findViewById(R.id.national_container_card);
        if (liburNational == null) {
            nationalContainerCard.setVisibility(View.GONE);
        } else {
            nationalContainerCard.setVisibility(View.VISIBLE);
            nationalContainer = (LinearLayout) findViewById(R.id.national_container);
            nationalContainer.removeAllViews();

            DebugLogger.warning(TAG, "Libur:" + liburNational.getKeterangan());
            // Several holidays share one string separated by '|', and each gets its own red line;
            // for example "A|B" gives two TextViews, "A" and "B". The pipe is escaped because
            // split takes a regular expression.
            String[] liburNames = liburNational.getKeterangan().split("\\|");

            for (int i = 0; i < liburNames.length; i++) {
                TextView liburView = new TextView(this);
                liburView.setLayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                liburView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                liburView.setTextColor(Color.RED);
                liburView.setText(liburNames[i]);
                nationalContainer.addView(liburView);
            }
        }

        //ala ayuning dewasa
        aadDetailLayout = (LinearLayout) findViewById(R.id.aaddetail);
        aadDetailLayout.setOnClickListener(this);

        //rainan
        rainanContainerCard = (CardView) findViewById(R.id.rainan_container_card);
        // The rainan card starts hidden on each rebuild and is shown only when at least one entry
        // below adds a line to it.
        rainanContainerCard.setVisibility(View.GONE);
        rainanContainer = (LinearLayout) findViewById(R.id.rainan_container);
        rainanContainer.removeAllViews();

        Vector<ObjectRainan> rainanVector = dayDetail.getObjRainan();

        // A failed lookup leaves no list, which shows no rainan rows.
        if (rainanVector != null && rainanVector.size() > 0) {
            Enumeration<ObjectRainan> enumRainan = rainanVector.elements();
            while (enumRainan.hasMoreElements()) {
                ObjectRainan rainan = enumRainan.nextElement();
                TextView rainanView = new TextView(this);
                rainanView.setLayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                rainanView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                rainanView.setTextColor(Color.RED);
                rainanView.setText(rainan.getRainan() + "");
                rainanContainer.addView(rainanView);
            }
            rainanContainerCard.setVisibility(View.VISIBLE);
        }

        // A full or new moon falls on lunar day 15, or on day 14 when ngunaratri marks a skipped
        // day. The pangelong flag chooses "Tilem" over "Purnama".
        if ((balineseDate.ngunaratri && balineseDate.lunarDay == 14) || balineseDate.lunarDay == 15) {
            TextView rainanView = new TextView(this);
            rainanView.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            rainanView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            rainanView.setTextColor(Color.RED);

            if (balineseDate.pangelong) {
                // The sign of sasih (negative for a leap month) is dropped before the 1-based index
                // becomes a 0-based array position: sasih 12 and -12 both read sasihNames[11].
                rainanView.setText("Tilem " + com.mellerel.kalenderbali.BaliCalendar.sasihNames[Math.abs(balineseDate.sasih) - 1]);
            } else {
                rainanView.setText("Purnama " + com.mellerel.kalenderbali.BaliCalendar.sasihNames[Math.abs(balineseDate.sasih) - 1]);
            }


            rainanContainer.addView(rainanView);
            rainanContainerCard.setVisibility(View.VISIBLE);

        }

        //Special Rainan
        if (balineseDate.siwaratri) {
            // Siwaratri and Nyepi come from flags on the date itself, not from the wuku-based
            // rainan list, so they are added on their own. Either one also makes the card visible.
            TextView rainanView = new TextView(this);
            rainanView.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            rainanView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            rainanView.setTextColor(Color.RED);
            rainanView.setText("HARI RAYA SIWARATRI");
            rainanContainer.addView(rainanView);
            rainanContainerCard.setVisibility(View.VISIBLE);
        }
        if (balineseDate.nyepi) {
            TextView rainanView = new TextView(this);
            rainanView.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            rainanView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            rainanView.setTextColor(Color.RED);
            rainanView.setText("HARI RAYA NYEPI");
            rainanContainer.addView(rainanView);
            rainanContainerCard.setVisibility(View.VISIBLE);

        }


        //set judul tanggal
        int tgl = balineseDate.get(Calendar.DAY_OF_MONTH);
        // monthNames is indexed by the zero-based Calendar.MONTH. Day 5 of month index 0 gives "5
        // " + monthNames[0] in upper case + " " + the year.
        String bulan = com.mellerel.kalenderbali.BaliCalendar.monthNames[balineseDate.get(Calendar.MONTH)];
        int tahun = balineseDate.get(Calendar.YEAR);
        String namaHari = tgl + " " + bulan.toUpperCase(Locale.ENGLISH) + " " + tahun;
        actionBar.setTitle(" " + namaHari.toUpperCase(Locale.ENGLISH));

        //set penanggal / pangelong
        pangpangLabelText = (TextView) findViewById(R.id.pangpangstr);
        pangpangValueText = (TextView) findViewById(R.id.pangpangvalue);

        pangpangLabelText.setText(balineseDate.pangelong ? "Pangelong" : "Penanggal");

        // On a ngunaratri day two lunar days share one date, so both are shown; for example
        // lunarDay 14 shows "14/15".
        String tglNengah = String.valueOf(balineseDate.lunarDay);

        if (balineseDate.ngunaratri) {
            tglNengah = balineseDate.lunarDay + "/" + (balineseDate.lunarDay + 1);
        }

        pangpangValueText.setText(tglNengah);
        // Penanggal (waxing) values are shown in red; pangelong values keep their current color.
        if (!balineseDate.pangelong) {
            pangpangValueText.setTextColor(Color.RED);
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

        ekawaraText.setText(balineseDate.ekawaraName);
        dwiwaraText.setText(balineseDate.dwiwaraName);
        triwaraText.setText(balineseDate.triwaraName);
        caturwaraText.setText(balineseDate.caturwaraName);
        pancawaraText.setText(balineseDate.pancawaraName);
        sadwaraText.setText(balineseDate.sadwaraName);
        saptawaraText.setText(balineseDate.saptawaraName);
        astawaraText.setText(balineseDate.astawaraName);
        sangawaraText.setText(balineseDate.sangawaraName);
        dasawaraText.setText(balineseDate.dasawaraName);

        //set caka year
        cakaNameText = (TextView) findViewById(R.id.cakaname);
        cakaNameText.setText(balineseDate.sakaYear + "");

        //set sasih
        sasihNameText = (TextView) findViewById(R.id.sasihname);
        sasihNameText.setText(balineseDate.sasihName);

        //set ingkel
        ingkelNameText = (TextView) findViewById(R.id.ingkelname);
        ingkelDetailIcon = (ImageView) findViewById(R.id.ingkeldetail);
        // Each expandable section follows the same steps: the icon gets the shared click handler
        // and tag "0", the detail layout and text are looked up, and the text is set from the
        // attribute's getMakna or getSifat. The layout itself is opened by toggleSection from
        // onClick.
        attachToggleListeners(ingkelDetailIcon);

        // Ingkel and all later attribute objects are built from balineseDate alone, so they always
        // match the date in the title.
        Ingkel ingkel = new Ingkel(balineseDate);
        ingkelNameText.setText(ingkel.getName());
        ingkelDetailLayout = (LinearLayout) findViewById(R.id.ingkel_detail_con);
        ingkelDetailText = (TextView) findViewById(R.id.ingkel_detail_content);
        ingkelDetailText.setText(ingkel.getMakna());

        //set wuku
        Wuku wuku = new Wuku(balineseDate);
        wukuText = (TextView) findViewById(R.id.wuku);
        wukuText.setText(wuku.getName());

        wukuDetailIcon = (ImageView) findViewById(R.id.wukudetail);
        attachToggleListeners(wukuDetailIcon);
        wukuDetailLayout = (LinearLayout) findViewById(R.id.wuku_detail_con);
        wukuDetailText = (TextView) findViewById(R.id.wuku_detail_content);
        wukuDetailText.setText(wuku.getSifat());

        bhataraText = (TextView) findViewById(R.id.bhatara);
        // The wuku gives both the section text (getSifat) and the separate bhatara line
        // (getPelindung).
        bhataraText.setText(wuku.getPelindung());

        //set jejapan
        Jejapan jejapan = new Jejapan(balineseDate);
        jejapanText = (TextView) findViewById(R.id.jejapan);
        jejapanDetailIcon = (ImageView) findViewById(R.id.jejapanldetail);
        attachToggleListeners(jejapanDetailIcon);
        jejapanText.setText(jejapan.getName());

        jejapanDetailLayout = (LinearLayout) findViewById(R.id.jejapan_detail_con);
        jejapanDetailText = (TextView) findViewById(R.id.jejapan_detail_content);
        jejapanDetailText.setText(jejapan.getMakna());

        //set watek madya
        WatekMadya watekmadya = new WatekMadya(balineseDate);
        watekMadyaText = (TextView) findViewById(R.id.watekmadya);
        watekMadyaText.setText(watekmadya.getName());

        watekMadyaDetailIcon = (ImageView) findViewById(R.id.watekmadyadetail);
        attachToggleListeners(watekMadyaDetailIcon);
        watekMadyaDetailLayout = (LinearLayout) findViewById(R.id.watek_madya_detail_con);
        watekMadyaDetailText = (TextView) findViewById(R.id.watek_madya_detail_content);
        watekMadyaDetailText.setText(watekmadya.getMakna());

        //set watek alit
        WatekAlit watekalit = new WatekAlit(balineseDate);
        watekAlitText = (TextView) findViewById(R.id.watekalit);
        watekAlitText.setText(watekalit.getName());

        watekAlitDetailIcon = (ImageView) findViewById(R.id.watekalitdetail);
        attachToggleListeners(watekAlitDetailIcon);
        watekAlitDetailLayout = (LinearLayout) findViewById(R.id.watek_alit_detail_con);
        watekAlitDetailText = (TextView) findViewById(R.id.watek_alit_detail_content);
        watekAlitDetailText.setText(watekalit.getMakna());

        //set eka jala rsi
        EkaJalaRsi ekaJalaRsi = new EkaJalaRsi(balineseDate);
        ekaJalaRsiText = (TextView) findViewById(R.id.ekajalarsi);
        ekaJalaRsiText.setText(ekaJalaRsi.getName());

        ekaJalaRsiDetailIcon = (ImageView) findViewById(R.id.ekajalarsidetail);
        attachToggleListeners(ekaJalaRsiDetailIcon);
        ekaJalaRsiDetailLayout = (LinearLayout) findViewById(R.id.ekajalarsi_detail_con);
        ekaJalaRsiDetailText = (TextView) findViewById(R.id.ekajalarsi_detail_content);
        ekaJalaRsiDetailText.setText(ekaJalaRsi.getMakna());

        //set lintang
        Lintang lintang = new Lintang(balineseDate);
        lintangText = (TextView) findViewById(R.id.lintang);
        lintangText.setText(lintang.getName());

        lintangDetailIcon = (ImageView) findViewById(R.id.lintangdetail);
        attachToggleListeners(lintangDetailIcon);
        lintangDetailLayout = (LinearLayout) findViewById(R.id.lintang_detail_con);
        lintangDetailText = (TextView) findViewById(R.id.lintang_detail_content);
        lintangDetailText.setText(lintang.getMakna());

        //set pancasuda
        PancaSudha pancasudha = new PancaSudha(balineseDate);
        pancaSudhaText = (TextView) findViewById(R.id.pancasuda);
        pancaSudhaText.setText(pancasudha.getName());

        pancaSudhaDetailIcon = (ImageView) findViewById(R.id.pancasudadetail);
        attachToggleListeners(pancaSudhaDetailIcon);
        pancaSudhaDetailLayout = (LinearLayout) findViewById(R.id.pancasudha_detail_con);
        pancaSudhaDetailText = (TextView) findViewById(R.id.pancasudha_detail_content);
        pancaSudhaDetailText.setText(pancasudha.getMakna());

        //set pengrasan
        Pangarasan pengarasan = new Pangarasan(balineseDate);
        pangarasanText = (TextView) findViewById(R.id.pangarasan);
        pangarasanText.setText(pengarasan.getName());

        pangarasanDetailIcon = (ImageView) findViewById(R.id.pangarasandetail);
        attachToggleListeners(pangarasanDetailIcon);
        pangarasanDetailLayout = (LinearLayout) findViewById(R.id.pengarasan_detail_con);
        pangarasanDetailText = (TextView) findViewById(R.id.pengarasan_detail_content);
        pangarasanDetailText.setText(pengarasan.getMakna());

        //set rakam
        Rakam rakam = new Rakam(balineseDate);
        rakamText = (TextView) findViewById(R.id.rakam);
        rakamText.setText(rakam.getName());

        rakamDetailIcon = (ImageView) findViewById(R.id.rakamdetail);
        attachToggleListeners(rakamDetailIcon);
        rakamDetailLayout = (LinearLayout) findViewById(R.id.rakam_detail_con);
        rakamDetailText = (TextView) findViewById(R.id.rakam_detail_content);
        rakamDetailText.setText(rakam.getMakna());

        //set zodiak
        Zodiak zodiak = new Zodiak(balineseDate);
        zodiakText = (TextView) findViewById(R.id.zodiak);
        zodiakText.setText(zodiak.getName());
        zodiakDetailIcon = (ImageView) findViewById(R.id.zodiakdetail);
        // The zodiac icon gets the same listeners but has no inline detail layout; onClick opens
        // ZodiakDetailScreen for it instead.
        attachToggleListeners(zodiakDetailIcon);

        //set urip
        uripText = (TextView) findViewById(R.id.urip);
        // Urip is the sum of the two urip fields, shown as text; for example 5 and 4 show "9".
        uripText.setText((balineseDate.uripSaptawara + balineseDate.uripPancawara) + "");
    }

    /**
     * Stores the task result before populateDetails runs, since that method reads both fields and
     * not its argument.
     */
    private void setDayDetail(DayDetailObject dayObject) {
        this.dayDetail = dayObject;
        this.balineseDate = dayObject.getTgl();
        populateDetails();
    }

    /**
     * Defaults to today when no date came from the intent, so calendar is never null after this
     * call. The progress dialog stays up until LoadDetailTask.onPostExecute cancels it.
     */
    private void loadDayDetail() {

        if (calendar == null) {
            calendar = new GregorianCalendar();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Mohon Tunggu...");
        progressDialog.show();

        new DetailHariScreen.LoadDetailTask().execute(calendar);
    }

    /**
     * Tag "0" means the section is collapsed. The tag is reset on every populateDetails, since
     * each reload attaches the listeners again.
     */
    private void attachToggleListeners(ImageView view) {
        view.setOnTouchListener(new TouchFeedbackListener(this));
        view.setOnClickListener(this);
        view.setTag("0");
    }

    /**
     * Reads the icon's tag to flip the section: "0" shows the detail with an up arrow and sets
     * "1"; anything else hides it with a down arrow and sets "0".
     */
    private void toggleSection(ImageView icon, LinearLayout detailLayout) {
        if (icon.getTag() == "0") {
            icon.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_up));
            detailLayout.setVisibility(View.VISIBLE);
            // detail_layout keeps the text inside the layout gone (DetailScreen expands the text itself).
            detailLayout.getChildAt(0).setVisibility(View.VISIBLE);
            icon.setTag("1");
        } else {
            icon.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_arrow_down));
            detailLayout.setVisibility(View.GONE);
            icon.setTag("0");
        }
    }

    /**
     * Finds the clicked view by identity against the fields set in populateDetails, so it only
     * works after the first load has filled them. Each arrow icon toggles its own section, while
     * the zodiac icon and the ala ayuning dewasa row each open a new screen.
     */
    @Override
    public void onClick(View view) {

        //ingkel detail layout toggle
        if (view == ingkelDetailIcon) {
            DebugLogger.warning(TAG, "onclick ingkel: " + ingkelDetailIcon.getTag());
            toggleSection(ingkelDetailIcon, ingkelDetailLayout);
        } else if (view == wukuDetailIcon) {
            toggleSection(wukuDetailIcon, wukuDetailLayout);
        } else if (view == jejapanDetailIcon) {
            toggleSection(jejapanDetailIcon, jejapanDetailLayout);
        } else if (view == watekMadyaDetailIcon) {
            toggleSection(watekMadyaDetailIcon, watekMadyaDetailLayout);
        } else if (view == watekAlitDetailIcon) {
            toggleSection(watekAlitDetailIcon, watekAlitDetailLayout);
        } else if (view == ekaJalaRsiDetailIcon) {
            toggleSection(ekaJalaRsiDetailIcon, ekaJalaRsiDetailLayout);
        } else if (view == lintangDetailIcon) {
            toggleSection(lintangDetailIcon, lintangDetailLayout);
        } else if (view == pancaSudhaDetailIcon) {
            toggleSection(pancaSudhaDetailIcon, pancaSudhaDetailLayout);
        } else if (view == pangarasanDetailIcon) {
            toggleSection(pangarasanDetailIcon, pangarasanDetailLayout);
        } else if (view == rakamDetailIcon) {
            toggleSection(rakamDetailIcon, rakamDetailLayout);
        } else if (view == zodiakDetailIcon) {
            Intent gotoZodiakScreen = new Intent(this, ZodiakDetailScreen.class);
            // The current DayDetailObject is passed under "dayobject", so the next screen works on
            // the same converted date without running the conversion again.
            gotoZodiakScreen.putExtra("dayobject", dayDetail);
            startActivity(gotoZodiakScreen);
        } else if (view == aadDetailLayout) {
            //start new screen
            Intent gotoAAdScreen = new Intent(this, AlaAyuningDewasaScreen.class);
            gotoAAdScreen.putExtra("dayobject", dayDetail);
            startActivity(gotoAAdScreen);
        }

    }

    /**
     * Sets up the layout and action bar, reads an optional "calendar" extra, shows the ad banner,
     * starts the load and looks up the national holiday.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.warning(TAG, "ON CREATE DETECTEDDDDDDDDDD");
        setContentView(R.layout.detail_layout);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // The holiday is looked up after loadDayDetail has started the task. This still works
        // because onPostExecute runs on the main thread, which cannot happen before onCreate
        // returns. By then liburNational is set, and calendar is no longer null because
        // loadDayDetail fills it in when needed.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            calendar = (Calendar) extra.getSerializable("calendar");
        }

        //show ads banner
        adsWrapper = (RelativeLayout) findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(this, adsWrapper);

        //load selected date
        loadDayDetail();

        //load hari libur
        liburNational = CalendarUtil.getNationalHoliday(this, calendar);

        //obtain the google analytics tracker instance
        analyticsTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.tanggaldetail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        DebugLogger.warning(TAG, "On destroyed receivedddddd");
        //destroy ads banner
        CommonViews.removeAdView(this, adsWrapper);
        super.onDestroy();
    }

    public void onMenuButtonClick(View view) {
        exitScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.menu_date_to) {
            showDatePicker();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The tracker is read from the application object in onCreate and used only when it is not
        // null.
        if (analyticsTracker != null) {
            analyticsTracker.setScreenName(TAG);
            analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }

    private Tracker analyticsTracker;
    public void slideToBottom(View view) {
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, view.getHeight());
        translate.setDuration(2000);
        translate.setFillAfter(true);
        view.startAnimation(translate);
    }

    public void slideToTop(View view) {
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -view.getHeight());
        translate.setDuration(500);
        translate.setFillAfter(true);
        view.startAnimation(translate);
        view.setVisibility(View.GONE);
    }

  //background task
  class LoadDetailTask extends AsyncTask<Calendar, String, Void> {

    /**
     * Non-static inner task, so it can call the activity's buildDayDetail and setDayDetail. The
     * result is kept in this field between doInBackground and onPostExecute, and AsyncTask hands
     * it from the worker thread to the main thread.
     */
    DayDetailObject dayDetailResult;

    public LoadDetailTask() {

    }

    @Override
    protected Void doInBackground(Calendar... params) {
      // Only the first Calendar passed to execute is used; loadDayDetail always passes the shared
      // calendar field.
      dayDetailResult = buildDayDetail(params[0]);
      return null;
    }

    /**
     * After completing object, update UI.
     */
    @Override
    protected void onPostExecute(Void result) {
      // Cancels whichever dialog the progressDialog field holds at this moment, then rebuilds the
      // UI on the main thread.
      progressDialog.cancel();
      setDayDetail(dayDetailResult);
    }

    @Override
    protected void onProgressUpdate(String... values) {
      super.onProgressUpdate(values);
    }

  }
}
