/*
 * Lists news from a web API in three categories chosen from a toolbar spinner. It loads pages of
 * pageSize items as the user scrolls to the end and fetches newer items on pull-to-refresh.
 * ApiClient responses are handed to the main looper 200 ms later, parsed into newsItems (the same
 * list the adapter displays), and copied into the cache for the current category. The 1-based
 * category indexes pageNumbers and picks the cache, while isLoading and isLastPage decide whether
 * a scroll may ask for another page. onCreate calls loadNews before setupRecyclerView; the parse
 * still finds the adapter because it runs from a posted Runnable, after onCreate returns.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import com.mellerel.kalenderbali.util.ApiClient.Callback;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.ItemSpacingDecoration;
import com.mellerel.kalenderbali.view.LineDividerDecoration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListScreen extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * TAG also serves as the request tag given to ApiClient and as the analytics screen name.
     */
    public static String TAG = "NewsListScreen";
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NewsAdapter newsAdapter;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is the list handed to NewsAdapter, so it is changed in place and each change is
     * followed by a notify. Assigning a new list to this field would leave the adapter showing the
     * old one.
     */
    private ArrayList<NewsObject> newsItems = new ArrayList<>();
    /**
     * Caches for categories 1, 2 and 3. After each parse the matching one is replaced by a copy of
     * newsItems, and changeCategory shows it without a request.
     */
    private ArrayList<NewsObject> infoNewsItems = new ArrayList<>();
    private ArrayList<NewsObject> beritaNewsItems = new ArrayList<>();
    private ArrayList<NewsObject> otherNewsItems = new ArrayList<>();

    /**
     * isLoading is set only by the scroll listener and cleared in each callback of loadNews and
     * refreshNews. isLastPage turns true when a page does not hold exactly pageSize items, and
     * back to false on a category change.
     */
    private boolean isLoading = false, isLastPage = false;
    private boolean isLoaded = false;
    private int pageSize = 10, category = 1;
    /**
     * Next page index per category, starting at 0: the first load asks for page 0, and each scroll
     * to the end raises the counter before asking, so pages go 0, 1, 2.
     */
    private int[] pageNumbers = {0, 0, 0};

    private Toolbar toolbar;
    private Spinner categorySpinner;
    private List<String> categoryNames;

    private Tracker analyticsTracker; // Analytics Google Analytics Source
    private RelativeLayout adsWrapper;

    private void openSearch() {
        Intent intent = new Intent(this, NewsSearchScreen.class);
        startActivity(intent);
    }

    private void loadNews() {
        showRefreshing();
        String url = BaliCalendar.baseHost + BaliCalendar.apiPath + "/news_list.php?ver=" + BaliCalendar.appSecret + "&cat=" + category + "&pagesize=" + pageSize + "&page=" + pageNumbers[category - 1];
        // Category and page are copied into finals so the later callbacks can tell whether the
        // user has switched categories, and which counter to roll back.
        final int requestCategory = category, requestPage = pageNumbers[category - 1];
        DebugLogger.warning(TAG, "URL: " + url);
        ApiClient.getInstance().get(url, TAG, new Callback() {

            @Override
            public void onSuccess(String response) {
                DebugLogger.warning(TAG, response + "");
                // Parsing and clearing isLoading happen 200 ms later on the main looper, where the
                // adapter and refresh spinner are updated. A page of a category the user has left
                // is dropped, and that category asks for it again on its next scroll.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: page 3 of category 2 arrives after the user moved to category
                        // 1. pageNumbers[1] drops back to 2, so the next scroll in category 2
                        // raises it to 3 and asks again; Math.max keeps a first page that was
                        // dropped at 0.
                        if (requestCategory == category) parseNewsPage(response);
                        else pageNumbers[requestCategory - 1] = Math.max(0, requestPage - 1);
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 200);

            }

            @Override
            public void onFailure(String error) {
                swipeRefreshLayout.setRefreshing(false);
                // The failed page is asked again on the next scroll.
                pageNumbers[requestCategory - 1] = Math.max(0, requestPage - 1);
                try {
                    isLoading = false;
                } catch (Exception ex) {

                }
                Toast.makeText(context, "Network problem: " + error, Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * A cached list is shown at once with no request, and paging goes on from that category's
     * saved counter. An empty cache gives an empty list and a first request 300 ms later.
     */
    private void changeCategory(int cat) {
        category = cat;
        // Clearing in place empties what the adapter shows. Each branch then either refills the
        // list from the cache or hands the emptied list to setNews before loading.
        newsItems.clear();
        // Paging starts afresh in the new category, whether or not it has a cached list.
        isLastPage = false;

        // Cases 1 to 3 differ only in which cache they read. The default branch is reached only
        // for a category outside 1 to 3, which the spinner does not produce.
        switch (category) {
            case 1:
                DebugLogger.warning(TAG, "jumalh data info == " + infoNewsItems.size());
                if (infoNewsItems != null && infoNewsItems.size() > 0) {
                    DebugLogger.warning(TAG, "jumalh info object: " + infoNewsItems.size());
                    isLastPage = false;
                    newsItems.addAll(infoNewsItems);
                    newsAdapter.notifyDataSetChanged();
                    break;
                }
                newsAdapter.setNews(newsItems);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNews();
                    }
                }, 300);
                break;
            case 2:
                if (beritaNewsItems != null && beritaNewsItems.size() > 0) {
                    isLastPage = false;
                    newsItems.addAll(beritaNewsItems);
                    newsAdapter.notifyDataSetChanged();
                    break;
                }
                newsAdapter.setNews(newsItems);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNews();
                    }
                }, 300);
                break;
            case 3:
                if (otherNewsItems != null && otherNewsItems.size() > 0) {
                    isLastPage = false;
                    newsItems.addAll(otherNewsItems);
                    newsAdapter.notifyDataSetChanged();
                    break;
                }
                newsAdapter.setNews(newsItems);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNews();
                    }
                }, 300);
                break;
            default:
                newsAdapter.setNews(newsItems);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNews();
                    }
                }, 300);
        }
    }

    /**
     * Asks for items newer than the top one shown: lastid is the id at index 0, or 0 when the list
     * is empty. It is sent with the category's current page number.
     */
    private void refreshNews() {
        int currentMaxId = newsItems.size() > 0 ? newsItems.get(0).getId() : 0;
        String url = BaliCalendar.baseHost + BaliCalendar.apiPath + "/news_list.php?ver=" + BaliCalendar.appSecret + "&cat=" + category +
                "&pagesize=" + pageSize + "&page=" + pageNumbers[category - 1] + "&lastid=" + currentMaxId;
        // Only the category is captured. The page counter is not changed here, so a dropped or
        // failed refresh has nothing to roll back.
        final int requestCategory = category;
        DebugLogger.warning(TAG, "URL: " + url);
        ApiClient.getInstance().get(url, TAG, new Callback() {
            @Override
            public void onSuccess(String response) {
                DebugLogger.warning(TAG, response + "");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (requestCategory == category) parseNewerNews(response);
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 200);

            }

            @Override
            public void onFailure(String error) {
                swipeRefreshLayout.setRefreshing(false);
                DebugLogger.warning(TAG, "|" + error);
                try {
                    isLoading = false;
                } catch (Exception ex) {

                }
                Toast.makeText(context, "Network problem: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * newsPosition indexes newsItems directly, which matches the adapter's positions because the
     * adapter holds the same list.
     */
    private void openNewsDetail(int newsPosition) {
        NewsObject selectedItem = newsItems.get(newsPosition);
        DebugLogger.warning(TAG, "Title: " + selectedItem.getTitle());
        Intent intent = new Intent(this, NewsDetailScreen.class);
        // NewsDetailScreen reads the item back with getSerializable("data").
        intent.putExtra("data", selectedItem);
        startActivity(intent);
    }

    private void setupSpinner() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        categorySpinner = (Spinner) findViewById(R.id.spinner);
        // The order of these names sets spinner positions 0, 1 and 2, which map to categories 1, 2
        // and 3.
        categoryNames = new ArrayList<>();
        categoryNames.add("Informasi");
        categoryNames.add("Berita");
        categoryNames.add("Lainnya");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item,
                categoryNames);
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        // This later call replaces the resource set just above, so dropdown rows use
        // layout_drop_list.
        dataAdapter.setDropDownViewResource(R.layout.layout_drop_list);
        categorySpinner.setAdapter(dataAdapter);
        // The spinner reports this initial selection to the listener once laid out. The check
        // below ignores it because it equals category, so no second load starts.
        categorySpinner.setSelection(category - 1);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The selected view is recoloured white on each selection; if it is null or
                    // not a TextView, the error is only logged.
                    TextView textView = (TextView) categorySpinner.getSelectedView();
                    textView.setTextColor(Color.WHITE);
                } catch (Exception ex) {
                    DebugLogger.debug(TAG, ex.toString());
                }
                // Spinner positions count from 0 and categories from 1, so position 1 ("Berita")
                // becomes category 2.
                position++;
                if (position != category) {
                    changeCategory(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this));
        newsAdapter = new NewsAdapter(this, newsItems);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new LineDividerDecoration(this));
        newsAdapter.setOnItemClickListener(new NewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openNewsDetail(position);
            }
        });

        // Load the next page when the last item becomes visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView,dx,dy);
                int totalItem = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                DebugLogger.warning(TAG, "totalItem: " + totalItem + "|lastVisibleItem: " + lastVisibleItem);
                // An empty or one-item list does not trigger paging, and neither does a category
                // whose last page has arrived.
                if (isLastPage || totalItem <= 1) return;
                DebugLogger.warning(TAG, "isLoadingFinish false");
                // isLoading blocks a second request while one is in flight. The page counter is
                // raised before the request, and loadNews lowers it again if the request fails.
                if (!isLoading && lastVisibleItem == totalItem - 1) {
                    // Example: with 10 items loaded, lastVisibleItem 9 equals totalItem - 1, so
                    // the counter goes from 0 to 1 and page 1 is requested.
                    isLoading = true;
                    pageNumbers[category - 1]++;
                    loadNews();
                }
            }
        });
    }

    private void parseNewsPage(String responseString) {
        try {
            JSONArray jArr = new JSONArray(responseString);
            // The length check uses the raw array, before any item is skipped. A page of 7 ends
            // paging, while a full page of 10 with one malformed item does not.
            if (jArr.length() != pageSize) {
                isLastPage = true;
            }
            for (int i = 0; i < jArr.length(); i++) {
                // Read data from each iteration
                JSONObject jObject = jArr.getJSONObject(i);
                try {
                    // Retrieve JSON Objects data
                    int id = jObject.getInt("id");
                    String title = jObject.getString("title");
                    String date = jObject.getString("date");
                    String content = jObject.getString("content");
                    String excerpt = jObject.getString("excerpt");
                    String url = jObject.getString("url");
                    String imageFull = jObject.getString("imgfull");
                    String imageThumb = jObject.getString("imgthumb");
                    NewsObject currentItem = new NewsObject(id, title, content, imageThumb, imageFull, date);
                    currentItem.setUrlWeb(url);
                    currentItem.setExcerpt(excerpt);
                    newsItems.add(currentItem);
                } catch (Exception ex) {
                    DebugLogger.warning(TAG, ex.toString());
                }

            }
            // The cache gets a copy of the whole list, not just this page, so switching back
            // restores everything loaded so far.
            switch (category) {
                case 1:
                    infoNewsItems.clear();
                    infoNewsItems.addAll(newsItems);
                    break;
                case 2:
                    beritaNewsItems.clear();
                    beritaNewsItems.addAll(newsItems);
                    break;
                case 3:
                    otherNewsItems.clear();
                    otherNewsItems.addAll(newsItems);
                    break;
            }
            newsAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            DebugLogger.debug(TAG, ex.toString());
        }
    }

    /**
     * Each newer item is inserted at index 0 in turn, so a response [A, B] ends up as [B, A,
     * ...older items].
     */
    private void parseNewerNews(String responseString) {
        try {
            JSONArray jArr = new JSONArray(responseString);
            for (int i = 0; i < jArr.length(); i++) {
                // Read data from each iteration
                JSONObject jObject = jArr.getJSONObject(i);
                try {
                    int id = jObject.getInt("id");
                    String title = jObject.getString("title");
                    String date = jObject.getString("date");
                    String content = jObject.getString("content");
                    String excerpt = jObject.getString("excerpt");
                    String url = jObject.getString("url");
                    String imageFull = jObject.getString("imgfull");
                    String imageThumb = jObject.getString("imgthumb");
                    NewsObject currentItem = new NewsObject(id, title, content, imageThumb, imageFull, date);
                    currentItem.setUrlWeb(url);
                    currentItem.setExcerpt(excerpt);
                    newsItems.add(0,currentItem);
                } catch (Exception ex) {
                    DebugLogger.warning(TAG, ex.toString());
                }

            }
            switch (category) {
                case 1:
                    infoNewsItems.clear();
                    infoNewsItems.addAll(newsItems);
                    break;
                case 2:
                    beritaNewsItems.clear();
                    beritaNewsItems.addAll(newsItems);
                    break;
                case 3:
                    otherNewsItems.clear();
                    otherNewsItems.addAll(newsItems);
                    break;
            }
            newsAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            DebugLogger.debug(TAG, ex.toString());
        }
    }

    /**
     * Posting through the view runs the change from the main thread's queue. The callbacks in
     * loadNews and refreshNews turn the indicator off again.
     */
    private void showRefreshing() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.warning(TAG, "ON CREATE DETECTEDDDDDDDDDD");
        context = this;
        setContentView(R.layout.news_layout);
        CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(
                Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);

        // Only the category is read back here, and its first page is loaded again.
        if (savedInstanceState != null) {
            DebugLogger.warning(TAG, "jumlah data: " + newsItems.size());
            // The restored value must be 1 to 3, because it sets the spinner position and indexes
            // pageNumbers. The counters themselves start again at 0.
            category = savedInstanceState.getInt("cat");
            setupSpinner();
            loadNews();
        } else {
            setupSpinner();
            loadNews();
        }

        setupRecyclerView();
        adsWrapper = findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(this, adsWrapper);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        analyticsTracker = application.getDefaultTracker();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.news_list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        CommonViews.removeAdView(this, adsWrapper);
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (id == R.id.action_search) {
            openSearch();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout already shows its indicator when the user pulls, and the refreshNews
        // callbacks stop it.
        refreshNews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (analyticsTracker != null) {
            analyticsTracker.setScreenName(TAG);
            analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        DebugLogger.warning(TAG, "onSaveInstanceState");
        // Requires NewsObject to be Serializable. The whole visible list is written into the saved
        // state; onCreate reads back only the category and loads the list again.
        state.putSerializable("data", newsItems);
        // The category is stored so that a recreated Activity reopens the same category.
        state.putInt("cat", category);
    }
}
