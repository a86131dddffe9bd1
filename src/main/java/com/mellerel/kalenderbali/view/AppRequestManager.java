/*
 * Glide RequestManager that hands out AppRequestBuilder instances and stores its default options
 * as AppRequestOptions. The superclass routes the typed factory calls through as, so overriding
 * that single method is enough for each cast here to succeed.
 */
package com.mellerel.kalenderbali.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AppRequestManager extends com.bumptech.glide.RequestManager {
    public AppRequestManager(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Drawable> load(Integer integer) {
        return (AppRequestBuilder<Drawable>) super.load(integer);
    }

    @Override
    public AppRequestBuilder<Drawable> load(String s) {
        return (AppRequestBuilder<Drawable>) super.load(s);
    }

    // Wraps foreign request options into AppRequestOptions before applying them
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions toSet) {
        // Options that are already the subclass are stored as they are. Any other RequestOptions
        // is merged into a new AppRequestOptions, so the stored defaults are always that type.
        if (toSet instanceof AppRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(toSet));
        }
    }

    /**
     * Every builder made by this manager is an AppRequestBuilder, which is what lets the casts in
     * asBitmap, asDrawable and both load overloads succeed.
     */
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }
}
