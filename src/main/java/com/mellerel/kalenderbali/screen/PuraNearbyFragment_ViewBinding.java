/*
 * Wires PuraNearbyFragment to its layout: the constructor looks up three views by id in source and
 * stores them in the fragment's fields, failing if any is missing or of the wrong type. unbind
 * sets those fields to null again.
 */
package com.mellerel.kalenderbali.screen;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.dotprogressbar.DotProgressBar;

public class PuraNearbyFragment_ViewBinding implements Unbinder {
  private PuraNearbyFragment target;

  @UiThread
  public PuraNearbyFragment_ViewBinding(PuraNearbyFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.progress_next = Utils.findRequiredViewAsType(source, R.id.progress_next, "field 'progress_next'", DotProgressBar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", DotProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PuraNearbyFragment target = this.target;
    // A second unbind throws, because the target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progress_next = null;
    target.progress = null;
  }
}
