/*
 * Shows nearby places as rows, each with a name, its vicinity, a distance and a photo. bind turns
 * the distance into metres under 1000 and kilometres at 1000 or more. It loads the photo from the
 * Places photo endpoint when a photo reference exists, and otherwise loads the ongkara drawable.
 * ButterKnife fills the holder's views and wires taps on the container to onClick. onClick passes
 * each tap to the listener with the holder's adapter position.
 */
package com.mellerel.kalenderbali.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.object.PuraNearbyObject;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.view.GlideRequestProvider;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class PuraNearbyAdapter extends RecyclerView.Adapter<PuraNearbyAdapter.InfoViewHolder> {
    private ArrayList<PuraNearbyObject> places;
    private PuraNearbyAdapter.OnPuraClickListener clickListener;
    private String logTag = "PuraNearbyAdapter";

    public interface OnPuraClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * Only the list is kept, stored by reference, so the caller's later changes show up after a
     * notify call.
     */
    public PuraNearbyAdapter(Context c, ArrayList<PuraNearbyObject> data, LatLng userLocation){
        places = data;
    }

    public void setUserLocation(LatLng userLocation){
        // Intentionally left empty.
    }

    public void setOnItemClickListener(PuraNearbyAdapter.OnPuraClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public PuraNearbyAdapter.InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pura_nearby_row, parent, false);
        return new InfoViewHolder(v);
    }


    @Override
    public void onBindViewHolder(PuraNearbyAdapter.InfoViewHolder holder, int position) {
        holder.bind(places.get(position));
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.pura_name)
        TextView name;

        @BindView(R.id.pura_address)
        TextView address;

        @BindView(R.id.pura_distance)
        TextView distance;

        @BindView(R.id.pura_img)
        ImageView img;

        InfoViewHolder(View itemView){
            super(itemView);
            // Fills the four annotated views and hooks the container click to onClick. Without
            // this call the fields stay null and bind would throw.
            ButterKnife.bind(this, itemView);
        }

        void bind(PuraNearbyObject pura){
            this.name.setText(pura.getName());
            this.address.setText(pura.getVacinity());
            float dist = pura.getDistance();
            String stringDistance = "";
            // Values under 1000 keep their unit with an "m" suffix. Values at 1000 or more are
            // divided by 1000 and get "km"; for example, 2500 becomes 2.5 before formatting.
            // Exactly 0 skips formatting and shows "0m".
            if (dist != 0){
                if (dist < 1000)
                    stringDistance = CommonUtils.formatNumber(dist,2,true,'.',',')+"m";
                else
                    stringDistance = CommonUtils.formatNumber(dist/1000,2,true,'.',',')+"km";
            } else {
                stringDistance = "0m";
            }
            this.distance.setText(stringDistance);
            // The URL is built even when the reference is null, but the check below uses it only
            // when a reference exists.
            String photoUrl = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=400&photoreference="+pura.getPhoto_reference()+"&sensor=true&key=YOUR_API_KEY";
            if ((pura.getPhoto_reference() != null)){
                // If loading fails, error() shows the ongkara drawable. RoundedCorners(16) rounds
                // the photo's corners by 16 pixels.
                GlideRequestProvider.getGlideManager(img.getContext())
                        .load(photoUrl)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.ongkara)
                        .transform(new RoundedCorners(16))
                        .into(img);
            } else {
                GlideRequestProvider.getGlideManager(img.getContext())
                        .load(R.drawable.ongkara)
                        .placeholder(R.drawable.progress_animation)
                        .into(img);
            }
        }

        @OnClick(R.id.container)
        public void onClick(View view){
                if (null != clickListener) {
                    // getAdapterPosition() gives the holder's adapter position at the time of the
                    // click.
                    clickListener.onItemClick(view, getAdapterPosition());
                }
        }
    }


}
