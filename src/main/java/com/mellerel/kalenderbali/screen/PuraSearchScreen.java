/*
 * Finds puras by name. The puras of the province picked in the spinner are loaded page by page
 * from the same list PuraListFragment shows (pura_list_paging.php), and the list keeps those whose
 * name holds the text typed in the action-bar SearchView, as AlaAyuningDewasaListScreen filters its
 * list. A card opens PuraDetailScreen.
 */
package com.mellerel.kalenderbali.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.adapter.PuraListAdapter;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.PuraObject;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SearchView.OnQueryTextListener and registers itself in onCreateOptionsMenu, so each
 * change of the typed text reaches onQueryTextChange and refilters allItems into puraAdapter.
 */
public class PuraSearchScreen extends AppCompatActivity implements SearchView.OnQueryTextListener {
    public static String TAG = "PuraSearchScreen";
    /**
     * Used both as the page size requested from the server and as the test for whether another
     * page exists: with 20, a province of 45 puras takes pages 0, 1 and 2 (20, 20, 5), while one
     * of exactly 40 takes a third request that comes back short.
     */
    private int pageSize = 20;
    private RelativeLayout adsWrapper;
    private Tracker tracker;
    private Spinner provinceSpinner;
    /**
     * Parallel to the spinner entries: spinner position pos is province propIds[pos].
     */
    private int[] propIds;
    /**
     * The province currently selected; loadPuras compares each reply against it to drop replies
     * for a province the user has left.
     */
    private int propId;
    private ListView listView;
    private PuraListAdapter puraAdapter;

    // every pura of the selected province loaded so far; the search filters from it
    private ArrayList<PuraObject> allItems = new ArrayList<PuraObject>();
    /**
     * Starts empty so that, before any typing, filter keeps every loaded pura.
     */
    private String query = "";

    /**
     * Case-insensitive substring match on the pura name; an empty query matches every pura.
     */
    private ArrayList<PuraObject> filter(List<PuraObject> items, String query) {
        // Both the query and each name go through the same toLowerCase call, which makes the match
        // case-insensitive: "besakih" finds "Pura Besakih".
        final String newQuery = query.toLowerCase();

        final ArrayList<PuraObject> filteredResult = new ArrayList<PuraObject>();
        for (PuraObject pura : items) {
            if (pura.getP_name().toLowerCase().contains(newQuery)) {
                filteredResult.add(pura);
            }
        }
        return filteredResult;
    }

    private PuraListAdapter.OnPuraClickListener puraClickListener = new PuraListAdapter.OnPuraClickListener() {
        @Override
        public void onPuraClick(Object item, int position) {
            // The clicked item is cast to PuraObject and handed to PuraDetailScreen as the
            // "puraobject" extra.
            Intent i = new Intent(PuraSearchScreen.this, PuraDetailScreen.class);
            i.putExtra("puraobject", (PuraObject) item);
            startActivity(i);
        }
    };

    /**
     * Loads one page of the province and, while pages come back full, the next one. A reply for a
     * province no longer selected is dropped.
     */
    private void loadPuras(final int selected, final int page) {
        // Pages are counted from 0, as onItemSelected starts the chain with page 0.
        String url = BaliCalendar.baseHost + BaliCalendar.prefix
                + "/pura_list_paging.php?propid=" + selected + "&page=" + page + "&pagesize=" + pageSize;

        ApiClient.getInstance().get(url, TAG, new ApiClient.Callback() {
            @Override
            public void onSuccess(String response) {
                // selected was captured when the request was sent; if the spinner has since
                // changed propId, the reply is ignored and no further page is requested, so old
                // and new provinces never mix in allItems.
                if (selected != propId)
                    return;
                try {
                    // If any entry fails to parse, the entries already added stay in allItems, but
                    // the adapter is not refreshed and the next page is not requested.
                    JSONArray json = new JSONArray(response);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jo = json.getJSONObject(i);
                        PuraObject puraobj = new PuraObject(jo.getInt("id"),
                                jo.getLong("createddate"),
                                jo.getString("p_name"),
                                jo.getString("p_alamat"),
                                jo.getString("p_kab"),
                                jo.getString("p_telp"),
                                jo.getString("p_pemangku"),
                                jo.getString("p_email"),
                                jo.getString("p_note"),
                                jo.getString("by_name"),
                                jo.getInt("oda_type"),
                                jo.getInt("oda_panca"),
                                jo.getInt("oda_sapta"),
                                jo.getInt("oda_wuku"),
                                jo.getInt("oda_purnama_tilem"),
                                jo.getInt("oda_sasih"),
                                jo.getInt("propid"));
                        // An empty or malformed coordinate reads as 0, no stored location, as in the list.
                        puraobj.setLat(jo.optDouble("lat", 0));
                        puraobj.setLng(jo.optDouble("lng", 0));
                        allItems.add(puraobj);
                    }
                    // The whole accumulated list is refiltered with the current query after each
                    // page, so text typed during loading is already applied to newly arrived
                    // puras.
                    puraAdapter.setItems(filter(allItems, query));

                    // A full page (json.length() == 20) means more may follow, so the next page is
                    // requested from this callback; a shorter page ends the chain.
                    if (json.length() == pageSize)
                        loadPuras(selected, page + 1);
                } catch (Exception e) {
                    DebugLogger.warning(TAG, e.toString());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Only a toast: the pages already loaded stay in the list and nothing is retried
                // until the province is selected again.
                CommonViews.showToast(PuraSearchScreen.this, "Terjadi masalah koneksi...");
            }
        });
    }

    private void setupViews() {
        if (BaliCalendar.provinces == null) {
            try {
                // The parsed province list is kept in the shared static BaliCalendar.provinces, so
                // it is parsed only while that field is still null.
                BaliCalendar.provinces = new JSONArray(BaliCalendar.provinceJson);
            } catch (Exception e) {}
        }

        int len = BaliCalendar.provinces.length();
        List<String> propNames = new ArrayList<String>();
        propIds = new int[len];
        // propNames and propIds are filled at the same index i, which is what lets onItemSelected
        // map a spinner position to a province id.
        for (int i = 0; i < len; i++) {
            JSONObject each = BaliCalendar.provinces.optJSONObject(i);
            propNames.add(each.optString("prop"));
            propIds[i] = each.optInt("id");
        }

        provinceSpinner = (Spinner) findViewById(R.id.propinsi);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, propNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(adapter);

        listView = (ListView) findViewById(R.id.p_listview);
        puraAdapter = new PuraListAdapter(this, new ArrayList<PuraObject>());
        puraAdapter.setOnItemClickListener(puraClickListener);
        listView.setAdapter(puraAdapter);

        // A new province starts the search list over from its first page.
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // propId is set before the request goes out, so any reply still pending for the
                // previous province fails the check in loadPuras.
                propId = propIds[pos];
                // Clearing allItems and the adapter first keeps the new province's pages from
                // being appended to the old one's.
                allItems.clear();
                puraAdapter.setItems(new ArrayList<PuraObject>());
                loadPuras(propId, 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returns false so SearchView keeps its default submit handling; the filtering already
        // happened in onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        query = newText;
        puraAdapter.setItems(filter(allItems, query));
        // Scrolls back to the first row so the filtered result is seen from its top.
        listView.setSelection(0);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.warning(TAG, "ON CREATE DETECTEDDDDDDDDDD");
        setContentView(R.layout.pura_search_layout);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Cari Pura");

        adsWrapper = (RelativeLayout) findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(this, adsWrapper);

        setupViews();
        CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // Assigned after setupViews; onResume checks it for null before sending the screen view.
        tracker = application.getDefaultTracker();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search menu of AlaAyuningDewasaListScreen: one SearchView item
        getMenuInflater().inflate(R.menu.ala_ayuning_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The SearchView comes from the action view of the menu's action_search item.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    protected void onDestroy() {
        CommonViews.removeAdView(this, adsWrapper);
        // Requests were sent under TAG, so this drops every pending pura page of this screen,
        // including a paging chain still in progress.
        ApiClient.getInstance().cancelByTag(TAG);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home (up) button behaves like the back button and closes this screen.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.tracker != null) {
            // The screen is reported under TAG each time it resumes, not only when it is created.
            tracker.setScreenName(TAG);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
