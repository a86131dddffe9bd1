/*
 * Lists the entries of Zodiak's parallel arrays in a RecyclerView, one card per entry of
 * Zodiak.tanggal_range. Each card shows that range text, the name from Zodiak.nama_terurut at the
 * same position, and an image loaded from the app assets. Taps on a card go through the
 * ViewHolder's own click handler to the OnZodiakClickListener set with setOnItemClickListener.
 */
package com.mellerel.kalenderbali.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.Zodiak;

import java.io.IOException;
import java.io.InputStream;

public class ZodiakAdapter extends RecyclerView.Adapter<ZodiakAdapter.ZodiakViewHolder> {

    private String TAG = "ZodiakAdapter";
    Context context;

    public ZodiakAdapter(Context context){
        this.context = context;
    }

    /**
     * Null until setOnItemClickListener is called; taps before that are dropped.
     */
    OnZodiakClickListener listener;

    public void setOnItemClickListener(OnZodiakClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ZodiakAdapter.ZodiakViewHolder viewHolder, final int position) {

        // position indexes two parallel arrays, so nama_terurut must be at least as long as
        // tanggal_range, which sets the count.
        viewHolder.dateText.setText(Zodiak.tanggal_range[position]);
        viewHolder.titleText.setText(Zodiak.nama_terurut[position]);

        viewHolder.cardView.setTag(viewHolder);
        // The asset path is built from the lowercased name, e.g. a name Aries loads
        // zodiak/aries.png; the stream is decoded into a new bitmap on every bind, then closed.
        try (InputStream stream = context.getAssets().open("zodiak/" + Zodiak.nama_terurut[position].toLowerCase() + ".png")) {
            viewHolder.image.setImageBitmap(
            BitmapFactory.decodeStream(stream));
        }catch(IOException ex){
            DebugLogger.debug(TAG,ex.toString());
        }
    }

    @Override
    public ZodiakViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.zodiak_list_adapter, viewGroup, false);
        return new ZodiakViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The row count comes only from tanggal_range.
        return Zodiak.tanggal_range.length;
    }

    public interface OnZodiakClickListener {
        void onZodiakClick(View view, int position);
    }

    public class ZodiakViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dateText;
        TextView titleText;
        ImageView image;
        LinearLayout cardView;

        public ZodiakViewHolder(final View itemView) {
            super(itemView);

            cardView = (LinearLayout) itemView.findViewById(R.id.card_view);
            dateText = (TextView) itemView.findViewById(R.id.tgl);
            titleText = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.img);

            // The holder handles its own card's clicks, so whether a listener is set is checked at
            // click time, not at bind time.
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only clicks on this holder's card container are forwarded, and only once a listener
            // is set; the listener gets the clicked view and the value of getAdapterPosition().
            if (cardView== v && listener != null) {
                listener.onZodiakClick(v, getAdapterPosition());
            }
        }
    }

}
