/*
 * Shows a two-tab screen whose tabs are separate activities, each started from an Intent and
 * embedded in a TabHost through a LocalActivityManager. The fragment owns that manager and
 * forwards its own create, pause, resume and destroy events to it, so the embedded activities
 * follow the fragment's lifecycle. A PuraObject, read from arguments or saved state, goes to both
 * tab activities as the "puraobject" extra and picks the tab shown first. An ad banner is attached
 * when the view is built and removed on destroy, and each resume sends an analytics screen view.
 */
package com.mellerel.kalenderbali.screen;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import androidx.fragment.app.Fragment;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.object.PuraObject;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class OdalanTabbedFragment extends Fragment {
    private AllRootView activity;
    private PuraObject puraObject;

    private LocalActivityManager localActivityManager;
    private TabHost tabHost;
    private RelativeLayout adsWrapper;

    private Tracker tracker;
    private String screenName = "OdalanFragmentTabbed";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast means attaching to any host that is not an AllRootView throws
        // ClassCastException; this host is the Context for both tab Intents and the activity
        // manager.
        this.activity = (AllRootView) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get tracker.
        tracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_odalan_container, container, false);

        adsWrapper = (RelativeLayout) rootView.findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(getActivity(), adsWrapper);

        //Add Tabs
        tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);

        // false lets the manager keep several embedded activities, one per tab; dispatchCreate
        // moves it out of its initial state before addTab starts the first tab's activity through
        // it.
        localActivityManager = new LocalActivityManager(activity, false);
        localActivityManager.dispatchCreate(savedInstanceState);
        tabHost.setup(localActivityManager);

        // puraObject comes from the "puraobject" argument, or back from saved state on
        // recreation; the drawer passes none, so there it stays null.
        if (savedInstanceState != null)
            puraObject = (PuraObject) savedInstanceState.getSerializable("puraobject");
        else if (getArguments() != null)
            puraObject = (PuraObject) getArguments().getSerializable("puraobject");


        //TAB #1
        TabSpec tabOne = tabHost.newTabSpec("First");
        tabOne.setIndicator("Berdasarkan Pawukon");

        Intent intentTabOne = new Intent(activity, OdalanScreenPawukon.class);
        // Without a PuraObject the extra is left out entirely, so the tab activities receive no
        // "puraobject" extra.
        if (puraObject != null)
            intentTabOne.putExtra("puraobject", puraObject);

        tabOne.setContent(intentTabOne);

        //TAB #2
        TabSpec tabTwo = tabHost.newTabSpec("Second");
        tabTwo.setIndicator("Berdasarkan Sasih");

        Intent intentTabTwo = new Intent(activity, OdalanScreenSasih.class);
        if (puraObject != null)
            intentTabTwo.putExtra("puraobject", puraObject);

        tabTwo.setContent(intentTabTwo);


        tabHost.addTab(tabOne);
        tabHost.addTab(tabTwo);

        //Pilih Tab Odalan berdasar konfigurasi data
        if (puraObject != null) {
            // An oda_type of 2 opens the second (Sasih) tab and any other value the first; with no
            // PuraObject nothing is chosen here and the first added tab, which addTab makes
            // current, stays shown.
            if (puraObject.getOda_type() == 2)
                tabHost.setCurrentTab(1);
            else
                tabHost.setCurrentTab(0);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        CommonViews.removeAdView(activity, adsWrapper);
        // Passes whether the host activity is finishing on to the embedded activities as they are
        // destroyed.
        localActivityManager.dispatchDestroy(activity.isFinishing());
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // puraObject may be null, in which case a recreated fragment reads null back and
        // preselects no tab.
        outState.putSerializable("puraobject", puraObject);
    }

    @Override
    public void onPause() {
        // The manager pauses before the fragment's own pause and resumes after it in onResume, so
        // the tab activities are never running while the fragment is paused.
        localActivityManager.dispatchPause(activity.isFinishing());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();

        // GA Change screen name.
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

}
