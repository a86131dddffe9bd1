/*
 * Gets Glide request managers for a plain Context or a FragmentActivity and casts them to
 * AppRequestManager. The cast throws ClassCastException if Glide.with returns another
 * RequestManager type.
 */
package com.mellerel.kalenderbali.view;

import android.content.Context;

public final class GlideRequestProvider {
        public static AppRequestManager getGlideManager(Context context) {
            return (AppRequestManager) com.bumptech.glide.Glide.with(context);

        }

        public static AppRequestManager getGlideManagerForActivity(androidx.fragment.app.FragmentActivity activity){
            return (AppRequestManager) com.bumptech.glide.Glide.with(activity);
        }
}
