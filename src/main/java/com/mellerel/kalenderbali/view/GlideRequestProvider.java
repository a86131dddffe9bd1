package com.mellerel.kalenderbali.view;

import android.content.Context;

public final class GlideRequestProvider {
        public static AppRequestManager getGlideManager(Context context) {
            // The cast holds only if the generated request manager type is AppRequestManager.
            return (AppRequestManager) com.bumptech.glide.Glide.with(context);

        }

        public static AppRequestManager getGlideManagerForFragment(androidx.fragment.app.FragmentActivity fragment){
            return (AppRequestManager) com.bumptech.glide.Glide.with(fragment);
        }
}
