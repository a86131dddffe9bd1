/*
 * Shows a list of Message comments as cards, each with a relative time, a name, the message text
 * and an avatar. bind picks the avatar source from getPp(); if that is empty and getVia() is 1, it
 * builds a picture URL from getFbid(). Otherwise, or if anything fails, it shows the noavatar
 * drawable. Only an avatar loaded from an http link is made tappable, and a tap opens it full size
 * in GalleryDetailActivity. Taps on the row container are passed to clickListener along with the
 * holder's adapter position.
 */
package com.mellerel.kalenderbali.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.mellerel.kalenderbali.listener.TouchFeedbackListener;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.Message;
import com.mellerel.kalenderbali.object.NewsObject;
import com.mellerel.kalenderbali.screen.GalleryDetailActivity;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.view.GlideRequestProvider;
import com.mellerel.kalenderbali.view.ImageTransformation;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.InfoViewHolder> {
    private Context context;
    private ArrayList<Message> messages;
    private Message currentMessage;
    /**
     * Package-visible and checked for null before each use, so container taps do nothing while it
     * is unset.
     */
    CommentsAdapter.OnCommentClickListener clickListener;
    private String logTag = "CommentsAdapter";

    public interface OnCommentClickListener {
        void onItemClick(View v, int pos);
    }

    public CommentsAdapter(Context c, ArrayList<Message> data){
        context = c;
        messages = data;
    }

    @Override
    public CommentsAdapter.InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_card_row, parent, false);
        InfoViewHolder vh = new InfoViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        // Holds the most recently bound message, which changes with every bind as rows scroll.
        currentMessage = messages.get(position);
        holder.bind(currentMessage);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.komentar_created)
        TextView tgl;

        @BindView(R.id.komentar_name)
        TextView name;

        @BindView(R.id.komentar_msg)
        TextView comments;

        @BindView(R.id.avatar)
        ImageView img;

        public InfoViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind sets the four annotated fields and wires the container click to
            // onClick. The findViewById calls that follow set the same fields again.
            ButterKnife.bind(this, itemView);
            tgl = (TextView) itemView.findViewById((R.id.komentar_created));
            name = (TextView) itemView.findViewById(R.id.komentar_name);
            comments = (TextView) itemView.findViewById(R.id.komentar_msg);
            img = (ImageView) itemView.findViewById(R.id.avatar);
        }

        public void bind(Message message) {
            // getCreated() must be a numeric string. parseLong sits outside the try below, so a
            // non-numeric value throws out of bind.
            long now = Long.parseLong(message.getCreated());
            tgl.setText(CommonUtils.timeAgo(now));
            name.setText(message.getName());
            comments.setText(message.getMessage());
            Integer noavatar = R.drawable.noavatar;
            // A recycled holder drops the tap of the row it showed before; only a loaded avatar
            // gets one again below.
            img.setOnTouchListener(null);
            img.setOnClickListener(null);
            img.setClickable(false);

            // Stays null unless getPp() or the Facebook branch supplies a link. A null link falls
            // through to the noavatar drawable.
            String avaLink = null;
            if (message.getUserid()!= 0){
                //Logged in user
                img.setVisibility(View.VISIBLE);
                try{
                    // An empty string and the literal text "null" are treated the same as a
                    // missing profile picture.
                    if ((message.getPp() != null) && (!message.getPp().equals(""))
                            && (!message.getPp().equals("null"))){
                        avaLink = message.getPp();

                    } else {
                        if (message.getVia() == 1){
                            avaLink = "http://graph.facebook.com/"+message.getFbid()+"/picture?width=200&height=200";
                        }
                    }
                    DebugLogger.warning(logTag, message.getPp());
                    // The startsWith("http") check also covers https. Any other value, such as a
                    // relative path, gets the noavatar drawable instead.
                    if (avaLink != null && avaLink.startsWith("http") ){
                        // A final copy of the link, so the click listener below can capture it.
                        final String shownLink = avaLink;
                        GlideRequestProvider.getGlideManager(img.getContext())
                                .load(avaLink)
                                .placeholder(R.drawable.progress_animation)
                                .transform(new ImageTransformation())
                                .into(img);

                        img.setOnTouchListener(new TouchFeedbackListener(context));
                        img.setClickable(true);
                        // The message is stored on the view under the avatar's own id as the key,
                        // and the click handler reads it back with the same key.
                        img.setTag(img.getId(), message);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Message dataclicked = (Message) view.getTag(view.getId());
                                DebugLogger.warning(logTag, "==============Click via: "+dataclicked.getVia());
                                // A Facebook user opens the link the avatar was loaded from, which
                                // is built from getFbid() when getPp() is empty.
                                if (dataclicked.getVia() == 1){
                                    NewsObject data = new NewsObject(0,null,null,shownLink, shownLink,null);
                                    Intent i = new Intent(img.getContext(), GalleryDetailActivity.class); //call image enlarger
                                    i.putExtra("data", data);

                                    img.getContext().startActivity(i);
                                } else {
                                    // Any user whose via is not 1 opens getPp() read from the
                                    // tagged message. This is the same link the avatar was loaded
                                    // from in that case.
                                    NewsObject data = new NewsObject(0,null,null,dataclicked.getPp(), dataclicked.getPp(),null);
                                    Intent i = new Intent(img.getContext(), GalleryDetailActivity.class); //call image enlarger
                                    i.putExtra("data", data);

                                    img.getContext().startActivity(i);
                                }
                            }
                        });
                    } else {
                        // Reached when the link is null or does not start with http. The
                        // placeholder is still shaped by ImageTransformation, like loaded avatars.
                        GlideRequestProvider.getGlideManager(img.getContext())
                                .load(noavatar)
                                .transform(new ImageTransformation())
                                .into(img);
                    }
                }catch (Exception e){
                    // Any exception while choosing or loading the avatar is logged, and the
                    // noavatar drawable is shown instead.
                    DebugLogger.debug(logTag, e.toString());
                    GlideRequestProvider.getGlideManager(img.getContext())
                            .load(noavatar)
                            .transform(new ImageTransformation())
                            .into(img);
                }
            } else {
                // A userid of 0 never gets a link or a tap handler; only the noavatar drawable is
                // loaded.
                DebugLogger.debug(logTag, "userid == 0");
                GlideRequestProvider.getGlideManager(img.getContext())
                        .load(noavatar)
                        .transform(new ImageTransformation())
                        .into(img);
            }
        }

        /**
         * The click is reported with the holder's adapter position from getAdapterPosition(), not
         * with currentMessage.
         */
        @OnClick(R.id.container)
        public void onClick(View view){
            if (null != clickListener) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
