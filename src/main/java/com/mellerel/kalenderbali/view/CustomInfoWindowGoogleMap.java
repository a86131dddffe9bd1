/*
 * Map info window adapter that fills a custom layout with the name and vicinity of the
 * PuraNearbyObject stored as a marker's tag. getInfoWindow returns null so the map keeps its
 * default frame and calls getInfoContents for the inner content. A marker without a tag gets null
 * there, so the map shows its default contents.
 */
package com.mellerel.kalenderbali.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.object.PuraNearbyObject;

public class CustomInfoWindowGoogleMap implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter  {

    @BindView(R.id.pura_name) TextView pura_name;
    @BindView(R.id.pura_address) TextView pura_address;

    private Context context;

    public CustomInfoWindowGoogleMap(Context context){
        this.context = context;
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
        // The tag must be a PuraNearbyObject or null; any other tag type throws
        // ClassCastException.
        PuraNearbyObject puraNearbyObject = (PuraNearbyObject) marker.getTag();
        if (puraNearbyObject == null) {
            return null;
        }

        // The constructor's context must be an Activity, because it is cast to one here to get the
        // layout inflater.
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.pura_nearby_info, null);
        // Binds the two annotated fields to the views of this freshly inflated layout, so they
        // point at the latest info view.
        ButterKnife.bind(this, view);
        pura_name.setText(puraNearbyObject.getName());
        pura_address.setText(puraNearbyObject.getVacinity());

        return view;
    }
}
