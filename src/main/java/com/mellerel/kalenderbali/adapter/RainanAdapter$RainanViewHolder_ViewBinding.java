/*
 * Connects a RainanAdapter.RainanViewHolder to its date and text views and to its card view. Taps
 * on the card call onClickContainer through a debouncing listener, with the tapped view cast to
 * RelativeLayout. unbind clears the fields and the listener, and it may run only once.
 */
package com.mellerel.kalenderbali.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellerel.kalenderbali.R;

public class RainanAdapter$RainanViewHolder_ViewBinding implements Unbinder {
  private RainanAdapter.RainanViewHolder target;

  private View cardView;

  public RainanAdapter$RainanViewHolder_ViewBinding(final RainanAdapter.RainanViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Throws if list_tgl or textView2 is missing from the layout or has the wrong type.
    target.tgl = Utils.findRequiredViewAsType(source, R.id.list_tgl, "field 'tgl'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_view, "method 'onClickContainer'");
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws if the clicked card view is not a RelativeLayout, so the layout's
        // card_view must be one.
        target.onClickContainer(Utils.castParam(p0, "doClick", 0, "onClickContainer", 0, RelativeLayout.class));
      }
    });
  }

  @Override
  public void unbind() {
    RainanAdapter.RainanViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tgl = null;
    target.textView = null;

    // Removing the listener drops the reference it holds to the unbound holder.
    cardView.setOnClickListener(null);
    cardView = null;
  }
}
