/*
 * Full-screen zoomable viewer for the full-size image of one NewsObject passed in the "data"
 * extra. onCreate sets the layout and toolbar, loads the image with Glide into a TouchImageView
 * when the object is present, and shows a banner ad that onDestroy removes. The toolbar's home
 * button acts as back, and the object is written back into the saved state.
 */
package com.mellerel.kalenderbali.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.NewsObject;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.GlideRequestProvider;
import com.mellerel.kalenderbali.view.TouchImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.analytics.Tracker;

public class GalleryDetailActivity extends AppCompatActivity {

	private NewsObject news;
	private RelativeLayout adsWrapper;
	private Context context;
	private Tracker tracker;
	private String tag = "GalleryDetailActivity";
	private TouchImageView imageView;
	private Toolbar toolbar;

	private void loadImage(){
		imageView = (TouchImageView) findViewById(R.id.img_to_zoom);
		// The listener puts the bitmap on imageView itself; returning false from both callbacks
		// lets Glide still pass the result or the error on to the target passed to into().
		GlideRequestProvider.getGlideManagerForActivity(this)
				.asBitmap()
				.load(news.getImgFull())
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
				.placeholder(R.drawable.progress_animation)
				.listener(new RequestListener<Bitmap>() {
					@Override
					public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
						DebugLogger.warning(tag,"onResourceReady: "+isFirstResource);
						imageView.setImageBitmap(resource);
						return false;
					}

					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap>  target, boolean isFirstResource) {
						return false;
					}
				})
				.into(imageView);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		setContentView(R.layout.gallery_view_detail);
		CommonUtils.setupUrlAndVersion(this);
		setupToolbar();
		
		// Without a NewsObject no image request is made and the view keeps its layout defaults.
		news = (NewsObject) getIntent().getExtras().getSerializable("data");
				
		if(news!=null){
			loadImage();
		}
		
		// The banner is removed again in onDestroy.
		adsWrapper = (RelativeLayout) findViewById(R.id.adsWrapper);
		CommonViews.showAdMobBanner(this, adsWrapper);
		
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		tracker = application.getDefaultTracker();

		//Sets the status bar to transparent color.
		CommonUtils.setStatusBarColor(this,ContextCompat.getColor(this, android.R.color.transparent));

	}
	

	   @Override
	    protected void onDestroy() {
		   CommonViews.removeAdView(this, adsWrapper);
		   super.onDestroy();
	   }

    private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setTitle(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes the viewer the same way the back key does.
            case android.R.id.home:
                super.onBackPressed();    
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    

	@Override
	protected void onResume() {
		super.onResume();
		if (tracker != null) {
			tracker.setScreenName(tag);
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(news!=null){
			// Saved under the same "data" key that onCreate reads from the intent extras.
			outState.putSerializable("data", news);
		}
		
	}
	
}
