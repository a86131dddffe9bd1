/*
 * Lists every wuku name with its description from BalineseWukuData in a RecyclerView and filters
 * it as the user types in the action-bar SearchView. allItems is built once and never changes;
 * every search filters from it, so a shorter query can bring back items a longer one removed.
 * onQueryTextChange compares the new query length with lastQuery to choose between replacing and
 * updating the adapter's items, then scrolls to the top.
 */
package com.mellerel.kalenderbali.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.BalineseWukuData;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.adapter.AlaAyuningAdapter;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.AlaAyuningDewasaObject;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen yang menampilkan semua list ala ayuning dewasa
 * beserta artinya, dengan fitur pencarian.
 */
public class AlaAyuningDewasaListScreen extends AppCompatActivity implements SearchView.OnQueryTextListener {
    public static String TAG = "AlaAyuningDewasaListScreen";
    private Context context;
    private RelativeLayout adsWrapper;
    private Tracker tracker;
    private ActionBar actionBar;
    private RecyclerView recyclerView;
    private AlaAyuningAdapter adapter;

    // this refers to current full list of the adapter
    // will be use to filter searched item
    // initiate with empty list
    private List<AlaAyuningDewasaObject> allItems = new ArrayList<>();
    /**
     * Changes only when a query grows past its length, so it holds the longest query typed so far.
     * Clearing the field does not reset it.
     */
    private String lastQuery = "";

    /**
     * Case-insensitive substring match on the name or the detail; for example "GALUNGAN"
     * lowercases to "galungan" and matches any item whose name or text contains it. An empty query
     * matches every item.
     */
    private List<AlaAyuningDewasaObject> filter(List<AlaAyuningDewasaObject> items, String query){
        final String newQuery = query.toLowerCase();

        final List<AlaAyuningDewasaObject> filteredResult = new ArrayList<>();
        for (AlaAyuningDewasaObject alaAyuningDewasaObject : items){
            final String text = alaAyuningDewasaObject.getDetail().toLowerCase();
            final String nama = alaAyuningDewasaObject.getNama().toLowerCase();
            if (nama.contains(newQuery) || text.contains(newQuery)){
                filteredResult.add(alaAyuningDewasaObject);
            }
        }

        return filteredResult;
    }

    private void loadItems(){
        // The names and descriptions arrays are read as parallel arrays by index, so descriptions
        // must have at least as many entries as names. Each item's id is its index.
        for (int i = 0; i < BalineseWukuData.wukuNames.length; i++){
            AlaAyuningDewasaObject obj = new AlaAyuningDewasaObject(i, BalineseWukuData.wukuNames[i], BalineseWukuData.wukuDescriptions[i]);
            this.allItems.add(obj);
        }
    }

    private void setupRecyclerView(){
        // Must run before the adapter is built, because the adapter is handed allItems directly.
        loadItems();

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AlaAyuningAdapter(context, allItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; results already follow each
        // keystroke.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A longer query replaces the items. An empty query restores the full list. Any other
        // change, either shorter but not empty or the same length as lastQuery, goes through
        // updateItems. Filtering always starts from allItems, not from the adapter's current
        // contents.
        if (newText.length() > lastQuery.length()){
            // filter again
            List<AlaAyuningDewasaObject> filteredResult = filter(allItems, newText);
            adapter.replaceItems(filteredResult);
            this.lastQuery = newText;
        }else if (newText.length() <= 0){
            adapter.replaceItems(allItems);
        }else{
            // update adapter
            List<AlaAyuningDewasaObject> filteredResult = filter(allItems, newText);
            adapter.updateItems(filteredResult);
        }
        adapter.notifyDataSetChanged();
        // scroll to top
        recyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.warning(TAG, "ON CREATE DETECTEDDDDDDDDDD");
        context = this;
        setContentView(R.layout.ala_ayuning_list);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        adsWrapper = (RelativeLayout) findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(this, adsWrapper);
        // Placed after setContentView, because setupRecyclerView looks up the RecyclerView in this
        // layout.
        setupRecyclerView();
        CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));

        // load tracker
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ala_ayuning_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // This activity receives every text change from the menu's search field.
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    protected void onDestroy() {
        DebugLogger.warning(TAG, "On destroyed receivedddddd");
        CommonViews.removeAdView(this, adsWrapper);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // set analytics screen name
        if (this.tracker != null){
            tracker.setScreenName(TAG);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

}
