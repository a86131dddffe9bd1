package com.mellerel.kalenderbali.screen;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.util.CommonViews;

/**
 * Hosts the three reminder screens as tabs, each running as its own embedded activity through
 * LocalActivityManager.
 */
public class ReminderTabbedScreen extends AppCompatActivity {
    
    private TabHost tabHost;
    private LocalActivityManager localActivityManager;
    private RelativeLayout adsWrapper;
    private ActionBar actionBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_container_tabbed);
        
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Pembuatan Reminder");
        
        // ------------  admob
        adsWrapper = (RelativeLayout) findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(this, adsWrapper);
        
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // TabHost needs a LocalActivityManager to run Intent-based tab content. dispatchCreate
        // must happen before setup so the child activities get the saved state.
        localActivityManager = new LocalActivityManager(this, false);
        localActivityManager.dispatchCreate(savedInstanceState);
        tabHost.setup(localActivityManager);
        
        // Tab for First
        TabHost.TabSpec firstTab = tabHost.newTabSpec("First");
        // setting tab name
        firstTab.setIndicator("Wewaran");
        // reminder pawukon screen, content
        firstTab.setContent(new Intent(this, ReminderPawukonScreen.class));
        
        // Tab for Second
        TabHost.TabSpec secondTab = tabHost.newTabSpec("Second");
        // setting tab name
        secondTab.setIndicator("Masehi");
        // reminder masehi screen, content
        secondTab.setContent(new Intent(this, ReminderMasehiScreen.class));
        
        // Tab for Third
        TabHost.TabSpec thirdTab = tabHost.newTabSpec("Third");
        // setting tab name
        thirdTab.setIndicator("Sasih");
        // reminder sasih screen, content
        thirdTab.setContent(new Intent(this, ReminderSasihScreen.class));
        
        // Adding the created tab
        tabHost.addTab(firstTab);
        tabHost.addTab(secondTab);
        tabHost.addTab(thirdTab);
    }
    
    @Override
    protected void onDestroy() {
        // The ad view is removed before super.onDestroy while the activity is still valid, and the
        // tab activities are destroyed with this one.
        CommonViews.removeAdView(this, adsWrapper);
        localActivityManager.dispatchDestroy(isFinishing());
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // app icon in action bar clicked; go back
            super.onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    protected void onPause() {
        // Child tab activities get no lifecycle calls of their own, so pause and resume are passed
        // on to them by hand. isFinishing tells them whether they are going away.
        localActivityManager.dispatchPause(isFinishing());
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }
}
