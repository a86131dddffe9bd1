/*
 * Supplies Drawables for image tags when Html builds text for a TextView. getDrawable returns a
 * target drawable at once and starts a Glide bitmap load into it. When the bitmap, a placeholder
 * or an error drawable arrives, the target stores it, sizes itself to the TextView's width and
 * resets the TextView's text so the image span is laid out again. The TextView given to the
 * constructor both limits image width and is the view that gets refreshed.
 */
package com.mellerel.kalenderbali.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

public class HtmlImageGetter implements Html.ImageGetter {
    private Context context;
    private TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String url) {
        // Returned before the load finishes, so Html inserts this object as the image and it is
        // updated in place later.
        final HtmlDrawableTarget drawable = new HtmlDrawableTarget();
        GlideRequestProvider.getGlideManager(context)
                .asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .load(url)
                .apply(new com.bumptech.glide.request.RequestOptions().override(600, 400))
                .into(drawable);
        return drawable;
    }

    private class HtmlDrawableTarget extends BitmapDrawable implements com.bumptech.glide.request.target.Target<Bitmap> {
        /**
         * Latest drawable to paint; it stays null until the first callback, so draw paints nothing
         * before that.
         */
        protected Drawable drawable;

        HtmlDrawableTarget() {
            // The 1x1 bitmap only gives BitmapDrawable a valid bitmap; draw is overridden, so it
            // is never painted.
            super(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            resizeAndSetDrawable(drawable);
        }

        // Scales the image down to the text view's width, keeping its aspect ratio
        private void resizeAndSetDrawable(Drawable newDrawable){
            // Both this wrapper and the inner drawable get the same bounds, because the text
            // layout sizes the span from the wrapper while drawing goes to the inner drawable. A
            // 1200x800 image in a 600-pixel-wide view becomes 600x400. An unmeasured view has
            // width 0, which gives the image 0x0 bounds.
            drawable = newDrawable;
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            int textWidth = textView.getMeasuredWidth();

            if (width > textWidth) {
                int resizeHeight = (height * textWidth) / width;
                drawable.setBounds(0, 0, textWidth, resizeHeight);
                setBounds(0, 0, textWidth, resizeHeight);
            }
            else {
                drawable.setBounds(0, 0, width, height);
                setBounds(0, 0, width, height);
            }

            // Setting the same text again makes the TextView lay out anew and pick up the span's
            // new size.
            textView.setText(textView.getText());
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        /**
         * A null placeholder is ignored, so whatever was drawn before stays.
         */
        @Override
        public void onLoadStarted(Drawable placeholder) {
            if(placeholder != null)
                resizeAndSetDrawable(placeholder);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            if(placeholder != null)
                resizeAndSetDrawable(placeholder);
        }

        /**
         * A null error drawable is ignored, so whatever was drawn before stays.
         */
        @Override
        public void onLoadFailed(Drawable errorDrawable){
            if(errorDrawable != null)
                resizeAndSetDrawable(errorDrawable);
        }

        @Override
        public com.bumptech.glide.request.Request getRequest() {
            // The target holds no request, so Glide finds no earlier request on it to clear.
            return null;
        }

        @Override
        public void setRequest(com.bumptech.glide.request.Request request) {
        }

        @Override
        public void getSize(com.bumptech.glide.request.target.SizeReadyCallback callback) {
            // Posted so the width and height are read after the view's pending layout pass.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSizeReady(textView.getWidth(), textView.getHeight());
                }
            });
        }

        @Override
        public void removeCallback(com.bumptech.glide.request.target.SizeReadyCallback callback) {
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
