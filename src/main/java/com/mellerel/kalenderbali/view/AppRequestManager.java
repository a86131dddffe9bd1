package com.mellerel.kalenderbali.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AppRequestManager extends com.bumptech.glide.j {
    public AppRequestManager(com.bumptech.glide.c_2 glide, com.bumptech.glide.n.h lifecycle, com.bumptech.glide.n.m treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> e() {
        return (AppRequestBuilder<Bitmap>) super.e();
    }

    @Override
    public AppRequestBuilder<Drawable> k() {
        return (AppRequestBuilder<Drawable>) super.k();
    }

    public AppRequestBuilder<Drawable> loadResourceId(Integer integer) {
        return (AppRequestBuilder<Drawable>) super.p(integer);
    }

    public AppRequestBuilder<Drawable> loadPath(String s) {
        return (AppRequestBuilder<Drawable>) super.q(s);
    }

    // Wraps foreign request options into AppRequestOptions before applying them
    @Override
    protected void v(com.bumptech.glide.q.f toSet) {
        // Options that are already AppRequestOptions are passed through unchanged; any other kind
        // is merged into a fresh AppRequestOptions so stored options are always this type.
        if (toSet instanceof AppRequestOptions) {
            super.v(toSet);
        } else {
            super.v(new AppRequestOptions().a(toSet));
        }
    }

    /**
     * Every builder made by this manager is an AppRequestBuilder, which is what lets the casts in
     * e, k, loadResourceId and loadPath succeed.
     */
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> b(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<ResourceType>(o, this, resourceClass, p);
    }
}
