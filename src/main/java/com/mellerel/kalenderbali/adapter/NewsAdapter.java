/*
 * Shows a list of NewsObject entries as rows, each with a formatted date, an HTML-rendered title
 * and an optional thumbnail. setNews replaces the whole list and redraws it. Taps on a row's card
 * view reach the OnItemClickListener through NewsViewHolder, with the holder's adapter position.
 * Thumbnails go through the shared Glide manager with data caching and center cropping.
 */
package com.mellerel.kalenderbali.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.object.NewsObject;
import com.mellerel.kalenderbali.view.GlideRequestProvider;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    List<NewsObject> news;
    /**
     * The pattern is "MMMM dd, yyyy kk:mm", where kk is the hour from 1 to 24. SimpleDateFormat is
     * not thread-safe; this one is shared by every bind on the main thread.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy kk:mm");
    NewsAdapter.OnItemClickListener clickListener;
    Context context;

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_list_adapter, parent, false);
        return new NewsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NewsAdapter.NewsViewHolder holder, int position) {
        NewsObject data = news.get(position);
        // getTgl() holds seconds, while Date takes milliseconds, hence the × 1000. For example,
        // "1500" becomes new Date(1500000).
        holder.dateView.setText(dateFormat.format(new Date(Long.parseLong(data.getTgl())* 1000)));
        // Html.fromHtml renders markup in the title, such as entities or bold tags, instead of
        // showing it literally.
        holder.titleView.setText(Html.fromHtml(data.getTitle()));
        // The card view carries its holder as a tag, so code that has only the view can recover
        // the holder and its position through getTag().
        holder.cardView.setTag(holder);


        // A thumbnail of four characters or fewer, or a null one, hides the image. Both branches
        // set visibility, so a recycled row never keeps the state of the row it showed before.
        if (data.getImgThumb() != null && data.getImgThumb().length() > 4){
            holder.imageView.setVisibility(View.VISIBLE);
            GlideRequestProvider
                    .getGlideManager(context)
                    .load(data.getImgThumb())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .placeholder(R.drawable.progress_animation)
                    .into(holder.imageView);

        } else {
            holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    /**
     * The list is stored by reference; later changes to it show up only after another notify call.
     */
    public void setNews(List<NewsObject> news) {
        this.news = news;
        // notifyDataSetChanged() redraws every row, since the whole list is replaced.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public void setOnItemClickListener(NewsAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private int state = 0; //No Touch
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();
            int pos = holder.getAdapterPosition();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (state == 0){ // No touch
                        state = 1; //touch begin
                    } else {
                        state = 3;
                    }
                    ((CardView) view).setCardBackgroundColor(Color.parseColor("#e3f2fd"));
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state == 1 || state == 2 ) { //Touched
                        state = 2; //move
                    } else {
                        state = 3;  //cancelled
                    }
                    ((CardView) view).setCardBackgroundColor(Color.parseColor("#ffffff"));
                    break;
                case MotionEvent.ACTION_UP:
                    if (state != 2){ //no move
                        state = 0; //no touch
                        if (null != clickListener) {
                            clickListener.onItemClick(view, pos);
                        }
                    }
                    else if (state == 2){ //moved
                        state = 0; //no touch
                    }
                    else  //cancelled
                        state = 3;
                    ((CardView) view).setCardBackgroundColor(Color.parseColor("#ffffff"));
                    break;
                default:
                    state = 3;  //cancelled
                    ((CardView) view).setCardBackgroundColor(Color.parseColor("#ffffff"));
                    break;

            }
            return true;
        }
    };


    /**
     * Listens only on cardView. onClick compares the view so that clicks from any other source are
     * ignored.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout cardView;
        TextView dateView;
        TextView titleView;
        ImageView imageView;
        public NewsViewHolder(View itemView){
            super(itemView);
            cardView = (RelativeLayout) itemView.findViewById(R.id.card_view);
            dateView = (TextView) itemView.findViewById(R.id.tgl);
            titleView = (TextView) itemView.findViewById(R.id.title);
            imageView = (ImageView) itemView.findViewById((R.id.img));
            cardView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (cardView == v) {
                if (null != clickListener) {
                    // getAdapterPosition() returns RecyclerView.NO_POSITION while the holder is
                    // not tied to a current item. That value is passed on unchanged.
                    clickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }

    public NewsAdapter(Context context, List<NewsObject> news){
        this.news = news;
        this.context = context;
    }

}
