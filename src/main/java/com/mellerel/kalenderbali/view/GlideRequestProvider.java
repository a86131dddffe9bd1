package com.mellerel.kalenderbali.view;

import android.content.Context;

public final class GlideRequestProvider {
        public static AppRequestManager getGlideManager(Context context) {
            // The cast holds only if the generated request manager type is AppRequestManager.
            return (AppRequestManager) com.bumptech.glide.c_2.t(context);

        }

        public static AppRequestManager getGlideManagerForFragment(androidx.fragment.app.d_2 fragment){
            return (AppRequestManager) com.bumptech.glide.c_2.u(fragment);
        }
}
