/*
 * Glide app module that sends Glide's URL loads through an OkHttp client that follows redirects,
 * including redirects between HTTP and HTTPS. registry.replace removes the loaders already
 * registered for GlideUrl-to-InputStream and uses this factory in their place. applyOptions only
 * calls the superclass.
 */
package com.mellerel.kalenderbali.view;

import android.content.Context;

import com.bumptech.glide.Registry;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public final class OkHttp3GlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        // followSslRedirects lets a redirect switch between http and https; followRedirects alone
        // covers redirects within the same scheme.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .build();

        com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory factory = new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(okClient);
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class, factory);
    }

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
