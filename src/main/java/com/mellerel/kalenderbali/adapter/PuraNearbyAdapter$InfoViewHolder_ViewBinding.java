/*
 * Connects a PuraNearbyAdapter.InfoViewHolder to its row views. The constructor looks up the name,
 * address, distance and image views by id and stores them in the holder's fields. It also routes
 * clicks on the container view to the holder's onClick through a debouncing listener. unbind
 * clears the fields and the listener, and it may run only once.
 */
package com.mellerel.kalenderbali.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellerel.kalenderbali.R;

public class PuraNearbyAdapter$InfoViewHolder_ViewBinding implements Unbinder {
  private PuraNearbyAdapter.InfoViewHolder target;

  private View containerView;

  public PuraNearbyAdapter$InfoViewHolder_ViewBinding(final PuraNearbyAdapter.InfoViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type. The quoted text names the field in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.pura_name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.pura_address, "field 'address'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.pura_distance, "field 'distance'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.pura_img, "field 'img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.container, "method 'onClick'");
    containerView = view;
    // The debouncing listener drops a repeat tap that arrives before its reset runs on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PuraNearbyAdapter.InfoViewHolder target = this.target;
    // target is cleared first, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.address = null;
    target.distance = null;
    target.img = null;

    // Removing the listener drops the reference it holds to the unbound holder.
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
