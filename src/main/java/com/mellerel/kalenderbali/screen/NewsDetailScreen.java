/*
 * Shows one news item handed over in an Intent: Glide loads the thumbnail into the collapsing
 * header, and the title and HTML body are rendered with inline images and clickable links.
 * onCreate must inflate the layout and bind the views with ButterKnife before showNewsFromIntent
 * runs, because that method writes into the bound views. A newly delivered Intent goes through the
 * same method and replaces the item shown. The share action snapshots the header image into a
 * cache file and sends it with the excerpt and web link through a chooser.
 */
package com.mellerel.kalenderbali.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.NewsObject;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.GlideRequestProvider;
import com.mellerel.kalenderbali.view.HtmlImageGetter;
import com.mellerel.kalenderbali.view.LinkClickMovementMethod;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.File;
import java.io.FileOutputStream;

public class NewsDetailScreen extends AppCompatActivity {
    public static String TAG = "NewsDetailScreen";

    @BindView(R.id.adsWrapper)
    RelativeLayout adsWrapper;

    @BindView(R.id.image_single)
    ImageView image_single;

    @BindView(R.id.news_title)
    TextView news_title;

    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    private Context context;
    private String sender = null;
    private String destination = null;
    /**
     * The item on screen. The header's tap handler and shareNews read this field when they run, so
     * after a new Intent they use the newest item.
     */
    private NewsObject newsItem;

    private Tracker analyticsTracker; // Analytics Google Analytics Source
    private Handler handler = new Handler();
    private boolean adsLoaded = false;


    private void showNewsFromIntent(Intent intent){
        setupToolbar();
        if (intent.hasExtra("sender")){
            if (intent.getExtras().getString("sender") != null){
                sender = getIntent().getExtras().getString("sender");
            }
        }
        // The caller must put a Serializable NewsObject under "data", as
        // NewsListScreen.openNewsDetail does. Without it, newsItem is null and getImgThumb below
        // throws.
        newsItem = (NewsObject)intent.getExtras().getSerializable("data");
        GlideRequestProvider.getGlideManager(this).
                load(newsItem.getImgThumb())
                .centerCrop()
                .placeholder(R.drawable.progress_animation).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The gallery tap handler is attached only once the thumbnail has loaded,
                        // so the image does nothing while loading or after a failed load.
                        // Returning false lets Glide still set the drawable into image_single.
                        image_single.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, GalleryDetailActivity.class);
                                intent.putExtra("data",newsItem);
                                startActivity(intent);
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(image_single);
        // A transparent expanded title keeps the toolbar title hidden while the header is
        // expanded, leaving news_title to show it.
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, android.R.color.transparent));
        news_title.setText(Html.fromHtml(newsItem.getTitle()));
        collapsingToolbarLayout.setTitle(newsItem.getTitle());
        // HtmlImageGetter, built with tv_content, supplies the drawables for img tags. No custom
        // tag handler is passed.
        tv_content.setText(Html.fromHtml(newsItem.getContent(),new HtmlImageGetter(this, tv_content),null));
        tv_content.setMovementMethod(LinkClickMovementMethod.withContext(this));
    }

    private void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void shareNews() {
        try {
            // The bitmap takes the view's current size. If the view has no width or height yet,
            // createBitmap throws and the catch below only logs it.
            Bitmap bitmap = Bitmap.createBitmap(image_single.getWidth(), image_single.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Drawing the view captures whatever it shows now, which is the placeholder animation
            // if the thumbnail is still loading.
            image_single.draw(canvas);
            File file = new File(getExternalCacheDir(), "share.png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
            fOut.flush();
            fOut.close();
            // The cache file is made readable by all apps; the receiver opens it through the
            // content Uri granted below.
            file.setReadable(true, false);

            String title = newsItem.getTitle();
            // The text sent is the excerpt, a new line, "Selengkapnya:" with the item's web URL,
            // then the footer with a separator line and the download link.
            String content = newsItem.getExcerpt()+"\nSelengkapnya:  "+newsItem.getUrlWeb();
            String footer = "\n=====================================\nDownload Apps Kalender Bali di: "+"https://play.google.com/store/apps/details?id=com.mellerel.kalenderbali";
            content+=footer;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // Appending "" turns a null title or content into the text "null" rather than a null
            // extra.
            intent.putExtra(Intent.EXTRA_SUBJECT, title + "");
            intent.putExtra(Intent.EXTRA_TEXT, content + "");
            // The authority, package name plus ".fileprovider", must match a FileProvider declared
            // for this app whose paths cover the external cache directory; otherwise getUriForFile
            // throws.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Send Via"));

        } catch (Exception e) {
            // Every failure here ends in this log line: the user sees no message and no chooser.
            DebugLogger.debug(TAG, e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.warning(TAG, "ON CREATE DETECTEDDDDDDDDDD");
        setContentView(R.layout.news_detail);
        // Binding must follow setContentView, since ButterKnife looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        CommonUtils.setupUrlAndVersion(this);
        context = this;
        showNewsFromIntent(getIntent());
        adsLoaded = false;
        adsWrapper = findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(this,adsWrapper);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        analyticsTracker = application.getDefaultTracker();
        CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, android.R.color.transparent));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news_detail, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        CommonViews.removeAdView(this,adsWrapper);
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showNewsFromIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (id == R.id.menu_share) {
            // After sharing, control falls through to the superclass result instead of returning
            // true.
            shareNews();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view named by TAG is sent on every resume, including returns from the chooser
        // or the gallery.
        if (analyticsTracker != null) {
            analyticsTracker.setScreenName(TAG);
            analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }


}
