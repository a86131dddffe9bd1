/*
 * Movement method for TextViews that opens a tapped URLSpan with an ACTION_VIEW intent and
 * otherwise behaves like ArrowKeyMovementMethod. withContext stores the context in a static field
 * and returns the single shared instance, so the most recent caller's context is used to open
 * links for every TextView using it. A tap is turned into a character offset, the link spans at
 * that offset are looked up, and the last span's URL is checked before an activity is started.
 */
package com.mellerel.kalenderbali.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mellerel.kalenderbali.logging.DebugLogger;

public class LinkClickMovementMethod extends ArrowKeyMovementMethod {
    private static Context context;
    /**
     * One shared instance; per-call state lives only in the static context.
     */
    private static LinkClickMovementMethod instance = new LinkClickMovementMethod();
    private String logTag = "CustomMovementMethod";

    public static MovementMethod withContext(Context newContext) {
        context = newContext;
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        // Only finger-up events are checked for links; down and move events go to the superclass.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Still need to get view bounds and event coordinates
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates into layout coordinates by removing padding and adding
            // scroll offsets, so the right line and character are found.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Several spans can cover one offset; the last one in the returned array is used.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            DebugLogger.warning(logTag, "link length: " + link.length);
            if (link.length != 0) {
                String url = link[link.length - 1].getURL();
                boolean isURL = false;
                // Each check is a substring match anywhere in the URL, so any URL containing
                // "http", "tel", "mailto" or "www" is opened, while a bare "geo:" link is not.
                isURL |= url.contains("https");
                isURL |= url.contains("tel");
                isURL |= url.contains("mailto");
                isURL |= url.contains("http");

                isURL |= url.contains("https");
                isURL |= url.contains("www");

                if(isURL) {
                    DebugLogger.warning(logTag, "url: " + url);

                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // No app on the device opens this link, e.g. a tel link without a dialer.
                    }
                }

                // Returns true for every tap on a link, whether or not it was opened, so the
                // superclass does not also handle that tap.
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

}
