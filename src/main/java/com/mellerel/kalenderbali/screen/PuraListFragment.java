/*
 * Shows a paged list of PuraObject items for the province picked in a spinner, fetched from a
 * remote server with ApiClient. Picking a province resets the page to 0, clears the list, opens a
 * progress dialog and requests the first page. The XListView load-more callback then asks for the
 * next page with the same province id. parsePuraList appends the rows and turns load-more on only
 * when a full page came back. The list and the spinner position go into the saved state and are
 * restored in onViewCreated, and the options menu opens search, or opens the add screen once a
 * user is saved.
 */
package com.mellerel.kalenderbali.screen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.adapter.PuraListAdapter;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.PuraObject;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.util.PermissionHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The spinner listener, the load-more callback and parsePuraList all share the page, propId and
 * puraList fields, so a new province has to reset them before any request is sent.
 */
public class PuraListFragment extends Fragment implements View.OnClickListener {

    public static String TAG = "PuraListScreen";
    private Button submitButton;
    private XListView listView;
    /**
     * propNames and propIds are parallel arrays indexed by spinner position, so position i always
     * maps to propIds[i]; both are filled in setupViews.
     */
    private String[] propNames;
    private int [] propIds;
    private Spinner provinceSpinner;
    private PuraListAdapter puraAdapter;
    private AllRootView rootActivity;
    private ProgressDialog loadingDialog;
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * This same list object is handed to the adapter, so appending to it is what changes the
     * visible rows; onViewCreated swaps it for the restored list.
     */
    private ArrayList<PuraObject> puraList = new ArrayList<PuraObject>();
    private int selectedSpinnerPosition;
    private int propId;
    /**
     * Stays 0 unless a saved state supplies a spinner position.
     */
    private int initialSpinnerPosition = 0;
    /**
     * page is the zero-based page index sent to the server; a response of exactly pageSize (20)
     * rows is taken as a sign that more pages may exist.
     */
    private int pageSize = 20;
    private int page = 0;
    private RelativeLayout adsWrapper;

    private Tracker analyticsTracker;

    /**
     * Runs only on API 23 and up; the request code 111 is matched again in
     * onRequestPermissionsResult.
     */
    private void requestPermissionsIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasNeededPermission = PermissionHelper.hasPermissions(getContext());

            // Request the needed permissions if they are not all granted yet
            if (!hasNeededPermission) {
                requestPermissions(PermissionHelper.PERMISSIONS, 111);
            }
        }
    }

    /**
     * Builds the paging URL from the province id and the current page; for example, propid 5 on
     * page 2 gives "...pura_list_paging.php?propid=5&page=2&pagesize=20".
     */
    private void loadPuras(int selected) {

        String url =  BaliCalendar.baseHost + BaliCalendar.prefix
                + "/pura_list_paging.php?propid=" + selected + "&page=" + page + "&pagesize=" + pageSize;

        DebugLogger.warning(TAG, "URL: " + url);

        ApiClient.getInstance().get(url, TAG, new ApiClient.Callback() {

            @Override
            public void onSuccess(String response) {

                try {
                    // loadingDialog stays null until the spinner listener first runs, so the try
                    // blocks absorb the NullPointerException a load without a dialog would raise.
                    loadingDialog.cancel();
                }catch (Exception e) {
                }

                DebugLogger.warning(TAG, "Response get pura list: " + response);
                // A null or empty body is not parsed, so the list and the load-more state stay as
                // they were.
                if (response != null && !response.equals(""))
                    parsePuraList(response);

                try {
                    loadingDialog.cancel();
                }catch (Exception e) {}

            }

            @Override
            public void onFailure(String errorMsg) {
                try {
                    loadingDialog.cancel();
                }catch (Exception e) {}

                // Turning load-more off after a failed request stops the list from asking for
                // further pages of a fetch that broke.
                listView.setPullLoadEnable(false);
                CommonViews.showToast(rootActivity, "Terjadi masalah koneksi...");
            }
        });

    }

    private void disableOptionsMenu() {
        setHasOptionsMenu(false);
    }

    /**
     * The cast assumes every adapter item is a PuraObject; the object is passed to
     * PuraDetailScreen under the extra key "puraobject".
     */
    private PuraListAdapter.OnPuraClickListener puraClickListener = new PuraListAdapter.OnPuraClickListener() {
        @Override
        public void onPuraClick(Object item, int pos) {
            PuraObject puraObject = (PuraObject)item;
            Intent i = new Intent(getActivity(), PuraDetailScreen.class);
            i.putExtra("puraobject", puraObject);
            getActivity().startActivity(i);
        }
    };

    private void refreshAdapter() {
        puraAdapter.notifyDataSetChanged();
    }

    private void setupViews(View v) {

        submitButton = (Button) v.findViewById(R.id.button_submit);
        submitButton.setOnClickListener(this);

        provinceSpinner = (Spinner) v.findViewById(R.id.propinsi);

        final List<String> propNameList = new ArrayList<String>();
        // The province JSON is parsed only once and cached in the static BaliCalendar.provinces
        // field; a parse failure is swallowed here.
        if (BaliCalendar.provinces == null) {
            try {
                BaliCalendar.provinces = new JSONArray(BaliCalendar.provinceJson);
            }catch (Exception e) {}
        }

        int len =  BaliCalendar.provinces.length();
        propNames = new String[len];
        propIds = new int[len];

        for (int i = 0; i < len; i++) {
            try {
                // The name is stored before the id, so an entry without a numeric "id" keeps its
                // name and is left with id 0; optString gives an empty name when "prop" is
                // missing.
                JSONObject each = BaliCalendar.provinces.getJSONObject(i);
                propNames[i] = each.optString("prop");
                propIds[i] = each.getInt("id");
            } catch (JSONException e) {

            }
        }

        for (int i = 0; i < len; i++) {
            propNameList.add(propNames[i]);
        }

        // The spinner is backed by propNameList in the same order as propIds, which keeps
        // positions aligned.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(rootActivity, android.R.layout.simple_spinner_item, propNameList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(adapter);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                String selected = propNameList.get(pos);
                DebugLogger.warning(TAG, "index selected: " + pos + "|Prop: " + selected);

                // RESET
                if (listView != null)
                    listView.setPullLoadEnable(false);

                // Resetting to page 0 before the request means parsePuraList treats the reply as a
                // first page.
                page = 0;

                if (puraList != null && !puraList.isEmpty()) {
                    puraList.clear();
                    puraAdapter.notifyDataSetChanged();
                }

                if (listView != null)
                    listView.stopLoadMore();

                loadingDialog = CommonViews.showProgressDialog(rootActivity, "Loading...", TAG);
                selectedSpinnerPosition = pos;
                // propId is kept in a field so that later load-more calls fetch further pages for
                // this same province.
                propId = propIds[pos];
                loadPuras(propId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // The selection is set before listView is assigned, so if this fires the listener at once,
        // the null checks above are what keep the reset from failing.
        provinceSpinner.setSelection(initialSpinnerPosition);

        // The list starts with both load-more and pull-refresh off; only parsePuraList turns
        // load-more on.
        listView = (XListView) v.findViewById(R.id.p_listview);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void onLoadMore() {
                // The page is advanced before fetching: after page 0 returns 20 rows, the next
                // request asks for page=1.
                page++;
                loadPuras(propId);
            }
        });

        puraAdapter = new PuraListAdapter(rootActivity, puraList);
        puraAdapter.setOnItemClickListener(puraClickListener);
        listView.setAdapter(puraAdapter);
    }

    private void parsePuraList(String content) {

        // Load-more is turned off first, so it stays off unless this reply turns out to be a full
        // page.
        listView.setPullLoadEnable(false);

        try {

            JSONArray json = new JSONArray(content);

            int len = json.length();
            DebugLogger.warning(TAG, "jumlah data: " + len);

            if (len > 0) {

                // On page 0 the old rows are cleared before appending; on later pages the new rows
                // are added after the existing ones.
                if (page == 0)
                    puraList.clear();

                for (int i = 0; i < len; i++) {
                    JSONObject jo = json.optJSONObject(i);
                    // Any missing key or wrong type outside the coordinates throws JSONException,
                    // which drops the rest of this page; rows already added in this loop stay in the
                    // list.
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

                    // Coordinates arrive as strings; an empty or malformed one reads as 0, no
                    // stored location.
                    double latitude = jo.optDouble("lat", 0);
                    double longitude = jo.optDouble("lng", 0);

                    puraobj.setLat(latitude);
                    puraobj.setLng(longitude);

                    puraList.add(puraobj);
                }

                DebugLogger.warning(TAG, "jumlah size puras: " + puraList.size());

                puraAdapter.setItems(puraList);

            }

            // With pageSize 20, a reply of 20 rows turns load-more on, while 19 or 0 rows mean the
            // last page was reached. A JSONException skips this check, so load-more stays off.
            if (len == pageSize)
                listView.setPullLoadEnable(true);

        } catch (JSONException e) {
            DebugLogger.warning(TAG, e.toString());
        }

        // The adapter refresh and stopLoadMore run on the main thread through uiHandler, 500 ms
        // after parsing.
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshAdapter();
                stopLoading();
            }
        }, 500);

    }

    private void stopLoading() {
        listView.stopLoadMore();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be an AllRootView; any other host makes this cast throw
        // ClassCastException.
        this.rootActivity = (AllRootView) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.warning(TAG, "onCreate");

        setHasOptionsMenu(true);

        // Requires the application class to be AnalyticsApplication.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        analyticsTracker = application.getDefaultTracker();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.puralist_menu, menu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.pura_daftar_layout, container, false);
        setupViews(v);

        adsWrapper = (RelativeLayout) v.findViewById(R.id.adsWrapper);

        CommonViews.showAdMobBanner(getActivity(), adsWrapper);

        return v;
    }

    @Override
    public void onDestroy() {

        // The ad view is removed before super.onDestroy runs.
        CommonViews.removeAdView(rootActivity, adsWrapper);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menu_search_pura) {
            Intent i = new Intent(rootActivity, PuraSearchScreen.class);
            rootActivity.startActivity(i);
            return true;
        }

        if (id == R.id.menu_tambah_pura) {

            // A null saved user means no one is logged in, so a confirm dialog is shown instead.
            // Its Login button opens LoginScreen, and Cancel only closes the dialog.
            if (CommonUtils.getSavedUser(getActivity()) != null) {
                Intent intent = new Intent(rootActivity, PuraAddScreen.class);
                rootActivity.startActivity(intent);
            }else {

                CommonViews.showConfirmDialog(rootActivity, "Silahkan login terlebih dahulu untuk menambahkan data Pura", "Login",
                        "Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(rootActivity, LoginScreen.class);
                                rootActivity.startActivity(intent);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // While the drawer is open the menu is cleared, so this fragment's actions are hidden.
        if (rootActivity.isDrawerOpen()) {
            menu.clear();
        }
        else {
            rootActivity.invalidateOptionsMenu();
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(code, permissions, results);

        // A denied permission shows an alert whose Close button hides the options menu; a granted
        // one turns the menu back on.
        if (code == 111) {
            if (!PermissionHelper.hasPermissions(getContext())) {
                CommonViews.showAlertDialog(getActivity(), "Permission gagal ditambahkan", "Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disableOptionsMenu();
                    }
                });

            }else {

                setHasOptionsMenu(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends a screen-view hit named after TAG on every resume.
        if (analyticsTracker != null) {
            analyticsTracker.setScreenName(TAG);
            analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        DebugLogger.warning(TAG, "EXECUTE onSaveInstanceState");

        if (puraList != null) {
            // The whole list is stored as a Serializable together with the spinner position, so
            // the restore in onViewCreated needs no network call.
            outState.putSerializable("data", puraList);
            outState.putInt("propselected", selectedSpinnerPosition);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // This runs after onCreateView, so the spinner and propIds already exist; propId is taken
        // from the current selection so that load-more works even before a selection event
        // arrives.
        selectedSpinnerPosition = provinceSpinner.getSelectedItemPosition();
        propId = propIds[selectedSpinnerPosition];

        if (savedInstanceState != null) {
            Serializable saved = savedInstanceState.getSerializable("data");
            if (saved != null) {
                // The field is replaced with the restored list and given to the adapter, so later
                // appends go to the restored list.
                puraList = (ArrayList<PuraObject>)saved;
                puraAdapter.setItems(puraList);

                initialSpinnerPosition = savedInstanceState.getInt("propselected");
                // The spinner is moved back to the saved province so the shown name matches the
                // restored rows.
                provinceSpinner.setSelection(initialSpinnerPosition);

                refreshAdapter();
                // Cancel the loading dialog if one is open
                if (loadingDialog != null)
                    loadingDialog.cancel();
            }
        }

        requestPermissionsIfNeeded();
    }

    /**
     * submitButton is wired to this listener, so tapping it has no effect.
     */
    @Override
    public void onClick(View v) {

    }
}
