/*
 * Holds the ButterKnife bindings for PuraNearbyMapsActivity. The constructor finds the two required
 * views in source and assigns them to the screen's fields, and unbind nulls those fields and the
 * target. A second unbind throws IllegalStateException because target is already cleared.
 */
package com.mellerel.kalenderbali.screen;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellerel.kalenderbali.R;

public class PuraNearbyMapsActivity_ViewBinding implements Unbinder {
  private PuraNearbyMapsActivity target;

  public PuraNearbyMapsActivity_ViewBinding(PuraNearbyMapsActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PuraNearbyMapsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
