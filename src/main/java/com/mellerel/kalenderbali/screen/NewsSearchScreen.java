/*
 * Searches news through the app's web API and shows the matches in a list that loads more pages as
 * the user scrolls to its end. Submitting a query in the toolbar SearchView resets the list, the
 * paging state and the search counter, then loadNews builds the request URL. Each reply is parsed
 * on the main thread after a short delay and appended to newsList, which NewsAdapter renders. The
 * scroll listener asks for further pages by advancing the page counter and calling loadNews,
 * guarded by isLoading and isLastPage. Tapping a row opens NewsDetailScreen with that row's
 * NewsObject.
 */
package com.mellerel.kalenderbali.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.adapter.NewsAdapter;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.NewsObject;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.ItemSpacingDecoration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsSearchScreen extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    // Debug
    public static String TAG = "NewsSearchScreen";
    private Context context;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NewsAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private Tracker tracker;
    /**
     * Bound to the main looper, so the delayed parse and the adapter update in loadNews run on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same list object is handed to NewsAdapter, so adding to or clearing it and then calling
     * notifyDataSetChanged updates the view; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ArrayList<NewsObject> newsList = new ArrayList<>();
    /**
     * Set true by the scroll listener before a page request and cleared in both callbacks, so only
     * one page load runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Set by parseNews when a page is not full and reset on each new query; while true, scrolling
     * starts no request.
     */
    private boolean isLastPage = false;
    /**
     * Sent to the server as pagesize and compared with the number of rows returned.
     */
    private int pageSize = 10;
    private RelativeLayout adsWrapper;
    /**
     * page is never changed from 1, so only slot 0 is read or written; it holds the zero-based
     * page index of the current query.
     */
    private int[] pageCounters = new int[]{0,0,0};
    private boolean isReloading = false;
    private int page = 1;
    /**
     * The last submitted query, used to build the URL and put back into the search field in
     * onPrepareOptionsMenu.
     */
    private String searchText;
    /**
     * Counts the submitted searches, so a response that comes back for an earlier one is dropped.
     */
    private int searchCount = 0;
    /**
     * Null until onCreateOptionsMenu has inflated the menu.
     */
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.warning(TAG,"ON CREATE DETECTEDDDDDDDDDD");
        context = this;
        setContentView(R.layout.news_search_layout);

        CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));
        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        // Both branches run the same toolbar setup; a recreated screen starts with the fresh,
        // empty newsList.
        if(savedInstanceState != null){
            DebugLogger.warning(TAG,"jumlah data: "+newsList.size());
            setupToolbar();
        }else{
            setupToolbar();
        }

        setupRecyclerView();

        adsWrapper = findViewById(R.id.adsWrapper);
        // The banner goes into adsWrapper, and onDestroy removes it from that same wrapper.
        CommonViews.showAdMobBanner(this,adsWrapper);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();
    }

    /**
     * Requests one page for searchText using the index already in pageCounters: onQueryTextSubmit
     * sets it to 0 before the first call and the scroll listener advances it before each later
     * one.
     */
    private void loadNews(){
        showRefreshing();
        // Encode the query so it cannot add or break URL parameters
        String query;
        try {
            // String.valueOf turns a null query into "null"; a query such as "galungan kuningan"
            // becomes "galungan+kuningan". UTF-8 must exist on every Java platform, so the catch
            // branch is not expected to run.
            query = URLEncoder.encode(String.valueOf(searchText), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            query = String.valueOf(searchText);
        }
        // Each scroll load asks for the next zero-based page of the same query and appends its
        // rows.
        String url = BaliCalendar.baseHost + BaliCalendar.apiPath + "/news_search.php?ver=" + BaliCalendar.appSecret + "&search=" + query + "&pagesize=" + pageSize + "&page=" + pageCounters[page-1];
        // Captures the search number at request time; the callbacks compare it with searchCount,
        // which a newer submit has moved on.
        final int requestSearch = searchCount;
        DebugLogger.warning(TAG,"URL: "+url);
        ApiClient.getInstance().get(url, TAG, new ApiClient.Callback() {
            @Override
            public void onSuccess(final String response) {
                DebugLogger.warning(TAG, "" + response);
                // The parse is delayed 200 ms on the main handler; isLoading and the spinner are
                // cleared even when the reply is stale and dropped, so scrolling can start loads
                // again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (requestSearch == searchCount) parseNews(response);
                        isLoading = false;
                        swipeRefresh.setRefreshing(false);
                    }
                },200);
            }
            @Override
            public void onFailure(String error) {
                // The spinner stops at once; for the current query the counter steps back one,
                // e.g. 3 to 2, and Math.max keeps a failed first page at 0. A stale failure leaves
                // the counter alone.
                swipeRefresh.setRefreshing(false);
                DebugLogger.warning(TAG, "|" + error);
                // The failed page is asked again on the next scroll.
                if (requestSearch == searchCount) pageCounters[page-1] = Math.max(0, pageCounters[page-1] - 1);
                try {
                    isLoading = false;
                }catch (Exception e){

                }

                // Shown for every failure, stale ones included.
                Toast.makeText(context, "Network problem: "+error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The position comes from the adapter, which renders newsList itself, so it indexes the same
     * row that was tapped.
     */
    private void openNewsDetail(int position){
        NewsObject news = newsList.get(position);
        DebugLogger.warning(TAG, "Title: "+news.getTitle());
        Intent intent = new Intent(this, NewsDetailScreen.class);
        // Passed under the key "data", the same key NotificationLoadingScreen uses when it opens
        // NewsDetailScreen.
        intent.putExtra("data", news);
        startActivity(intent);
    }

    /**
     * Hides the title and shows the up arrow; a press on that arrow is handled in
     * onOptionsItemSelected as a back press.
     */
    private void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void setupRecyclerView(){
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new ItemSpacingDecoration(this));
        adapter = new NewsAdapter(this, newsList);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openNewsDetail(position);
            }
        });


        // Runs on every scroll step. With 10 rows, once position 9 is visible the counter goes
        // from 0 to 1 and loadNews requests page 1. A list of zero or one rows never pages,
        // because of the totalItem > 1 check.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItem = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                DebugLogger.warning(TAG, "totalItem: "+totalItem+"|lastVisibleItem: "+lastVisibleItem);
                if(!isLastPage) {
                    if (totalItem > 1) {
                        DebugLogger.warning(TAG, "isLoadingFinish false");
                        // Load the next page once the last item is visible
                        if (!isLoading && (lastVisibleItem == (totalItem - 1))) {
                            isLoading = true;
                            // The counter is advanced before loadNews so the URL carries the new
                            // index.
                            pageCounters[page-1] = (pageCounters[page-1]+1);
                            loadNews();
                        }
                    }
                }
            }
        });
    }

    /**
     * A reply that is not a JSON array is logged and leaves the list unchanged.
     */
    private void parseNews(String response){
        try{
            JSONArray array = new JSONArray(response);
            // A page shorter or longer than pageSize (10) ends paging, e.g. 7 results set
            // isLastPage so scrolling never asks again.
            if(array.length() != pageSize){
                isLastPage = true;
            }
            // A row missing any of the eight keys, or with a non-integer id, is logged and skipped
            // while the other rows are still added; the skipped row still counts toward the length
            // check above.
            for(int i = 0 ; i < array.length(); i++){
                JSONObject obj = array.getJSONObject(i);
                try{
                    int id = obj.getInt("id");
                    String title = obj.getString("title");
                    String date = obj.getString("date");
                    String content = obj.getString("content");
                    String excerpt = obj.getString("excerpt");
                    String url = obj.getString("url");
                    String imgFull = obj.getString("imgfull");
                    String imgThumb = obj.getString("imgthumb");
                    NewsObject news = new NewsObject(id, title, content, imgThumb, imgFull, date);
                    news.setUrlWeb(url);
                    news.setExcerpt(excerpt);
                    newsList.add(news);
                }catch(Exception e){
                    DebugLogger.warning(TAG, e.toString());
                }
            }
            // Called once after all rows are appended, so the list redraws once per page.
            adapter.notifyDataSetChanged();
        }catch(Exception e){
            DebugLogger.debug(TAG,e.toString());
        }
    }

    private void showRefreshing(){
        // Posted onto the view's message queue, so the spinner is turned on from the UI thread
        // after the current work.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Registered only as the SearchView's search-click listener, so this runs when the search
        // icon opens the field and only logs it.
        if(v == searchView){
            DebugLogger.warning(TAG, "search view clicked");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.news_search_menu, menu);
        // The action_search menu item must carry an androidx SearchView as its action view, or
        // this cast fails.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnSearchClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                DebugLogger.warning(TAG, "onQueryTextSubmit => " + query);
                // The list is emptied and paging starts again before loading, so results of the
                // previous query are not mixed with the new ones.
                searchText = query;
                // Incremented before loadNews, so any reply still pending for the earlier query no
                // longer matches and is dropped.
                searchCount++;
                isLastPage = false;
                pageCounters[page-1] = 0;
                newsList.clear();
                adapter.notifyDataSetChanged();
                loadNews();
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                DebugLogger.warning(TAG, "onQueryTextChange => " + newText);
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(searchView != null){
            searchView.setFocusable(true);
            if(searchText != null){
                DebugLogger.warning(TAG, "searchText: "+searchText);
                // Puts the stored query back into the field without submitting it again.
                searchView.setQuery(searchText, false);
            }
            // false expands the field, rather than leaving it collapsed to its icon.
            searchView.setIconified(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The banner is removed from its wrapper before the activity is torn down.
        CommonViews.removeAdView(this, adsWrapper);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // Only hides the refresh indicator after a short delay
                swipeRefresh.setRefreshing(false);
            }
        }, 2000);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves the same as the system back button.
        if(id == android.R.id.home){
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen-view hit is sent each time the screen comes to the foreground, named by TAG.
        if(tracker != null){
            tracker.setScreenName(TAG);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
