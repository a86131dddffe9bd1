package com.mellerel.kalenderbali.view;

import android.content.Context;

import com.bumptech.glide.Registry;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide module that loads images through OkHttp.
 */
public final class OkHttp3GlideModule extends com.bumptech.glide.o.a_2 {

    @Override
    public void a(Context context, com.bumptech.glide.c_2 glide, Registry registry) {
        // Redirects are followed, including HTTP-to-HTTPS switches, so images behind redirected
        // URLs still load.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .build();

        com.bumptech.glide.integration.okhttp3.c_2.a_2 factory = new com.bumptech.glide.integration.okhttp3.c_2.a_2(okClient);
        // Replaces the default URL loader so all matching model loads go through this client.
        glide.j().r(com.bumptech.glide.load.n.g.class, InputStream.class, factory);
    }

    @Override
    public void b(Context context, com.bumptech.glide.d_2 builder) {
        super.b(context, builder);
    }
}
