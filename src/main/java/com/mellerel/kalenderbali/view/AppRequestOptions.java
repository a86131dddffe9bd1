package com.mellerel.kalenderbali.view;

import android.graphics.Bitmap;

// Request options whose chained calls keep returning this type.
public final class AppRequestOptions extends com.bumptech.glide.q.f implements Cloneable {

    /**
     * Each override only narrows the return type by casting the result of the superclass call; the
     * cast holds only while the superclass returns this instance or a clone of this class.
     */
    @Override
    public AppRequestOptions W(int width, int height) {
        return (AppRequestOptions) super.W(width, height);
    }

    @Override
    public AppRequestOptions X(int size) {
        return (AppRequestOptions) super.X(size);
    }

    @Override
    public AppRequestOptions Y(com.bumptech.glide.g priority) {
        return (AppRequestOptions) super.Y(priority);
    }

    @Override
    public <Y> AppRequestOptions d0(
            com.bumptech.glide.load.g<Y> option, Y value) {
        return (AppRequestOptions) super.d0(option, value);
    }

    @Override
    public AppRequestOptions e0(com.bumptech.glide.load.f key) {
        return (AppRequestOptions) super.e0(key);
    }

    @Override
    public AppRequestOptions f0(float sizeMultiplier) {
        return (AppRequestOptions) super.f0(sizeMultiplier);
    }

    @Override
    public AppRequestOptions g0(boolean skip) {
        return (AppRequestOptions) super.g0(skip);
    }

    @Override
    public AppRequestOptions h0(com.bumptech.glide.load.l<Bitmap> transformation) {
        return (AppRequestOptions) super.h0(transformation);
    }

    @Override
    public AppRequestOptions l0(boolean useAnimation) {
        return (AppRequestOptions) super.l0(useAnimation);
    }

    /**
     * Merging options from another instance keeps this type, so callers can continue chaining
     * methods declared here.
     */
    @Override
    public AppRequestOptions a(com.bumptech.glide.q.a_2<?> requestOptions) {
        return (AppRequestOptions) super.a(requestOptions);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    /**
     * The clone must stay an AppRequestOptions; the request manager depends on that when it stores
     * options.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions f(Class<?> resourceClass) {
        return (AppRequestOptions) super.f(resourceClass);
    }

    @Override
    public AppRequestOptions g(com.bumptech.glide.load.engine.j strategy) {
        return (AppRequestOptions) super.g(strategy);
    }

    @Override
    public AppRequestOptions h(com.bumptech.glide.load.resource.bitmap.l strategy) {
        return (AppRequestOptions) super.h(strategy);
    }

    @Override
    public AppRequestOptions i(int resourceId) {
        return (AppRequestOptions) super.i(resourceId);
    }

    @Override
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    public AppRequestOptions S() {
        return (AppRequestOptions) super.S();
    }
}
