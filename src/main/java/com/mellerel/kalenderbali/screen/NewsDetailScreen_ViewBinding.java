/*
 * Assigns the six view fields of a NewsDetailScreen from views found by id under the given root,
 * and clears them again on unbind; ButterKnife.bind in NewsDetailScreen.onCreate creates this
 * binding.
 */
package com.mellerel.kalenderbali.screen;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellerel.kalenderbali.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class NewsDetailScreen_ViewBinding implements Unbinder {
  private NewsDetailScreen target;

  public NewsDetailScreen_ViewBinding(NewsDetailScreen target, View source) {
    this.target = target;

    // Each lookup throws, with the field named in the description string, if the id is absent from
    // the layout or the view has another type.
    target.adsWrapper = Utils.findRequiredViewAsType(source, R.id.adsWrapper, "field 'adsWrapper'", RelativeLayout.class);
    target.image_single = Utils.findRequiredViewAsType(source, R.id.image_single, "field 'image_single'", ImageView.class);
    target.news_title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'news_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    NewsDetailScreen target = this.target;
    // A second unbind throws, because the first one cleared target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adsWrapper = null;
    target.image_single = null;
    target.news_title = null;
    target.tv_content = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
  }
}
