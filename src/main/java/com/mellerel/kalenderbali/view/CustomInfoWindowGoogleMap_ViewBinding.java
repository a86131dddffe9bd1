/*
 * View binding for CustomInfoWindowGoogleMap. The constructor looks up the two TextViews by id in
 * the source view and assigns them to the target's fields, and unbind sets those fields back to
 * null. findRequiredViewAsType throws when a view is missing or has another type, and the error
 * message names the field.
 */
package com.mellerel.kalenderbali.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellerel.kalenderbali.R;

public class CustomInfoWindowGoogleMap_ViewBinding implements Unbinder {
  private CustomInfoWindowGoogleMap target;

  public CustomInfoWindowGoogleMap_ViewBinding(CustomInfoWindowGoogleMap target, View source) {
    this.target = target;

    target.pura_name = Utils.findRequiredViewAsType(source, R.id.pura_name, "field 'pura_name'", TextView.class);
    target.pura_address = Utils.findRequiredViewAsType(source, R.id.pura_address, "field 'pura_address'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomInfoWindowGoogleMap target = this.target;
    // Unbinding is allowed once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pura_name = null;
    target.pura_address = null;
  }
}
