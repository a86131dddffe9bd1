/*
 * Connects a CommentsAdapter.InfoViewHolder to its row views. The constructor looks up the date,
 * name, message and avatar views by id and stores them in the holder's fields. It also routes
 * clicks on the container view to the holder's onClick through a debouncing listener. unbind
 * undoes all of this, and it may run only once.
 */
package com.mellerel.kalenderbali.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellerel.kalenderbali.R;

public class CommentsAdapter$InfoViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.InfoViewHolder target;

  private View containerView;

  public CommentsAdapter$InfoViewHolder_ViewBinding(final CommentsAdapter.InfoViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong view
    // type. The quoted text names the field in that error.
    target.tgl = Utils.findRequiredViewAsType(source, R.id.komentar_created, "field 'tgl'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.komentar_name, "field 'name'", TextView.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.komentar_msg, "field 'comments'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.container, "method 'onClick'");
    containerView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before its reset runs on the main
    // thread, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentsAdapter.InfoViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tgl = null;
    target.name = null;
    target.comments = null;
    target.img = null;

    // The listener is taken off the container so it no longer holds a reference to the unbound
    // holder.
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
