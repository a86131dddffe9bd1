package com.mellerel.kalenderbali.view;

import android.content.Context;
import android.graphics.Bitmap;

// Request builder whose chained calls keep returning this type.
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.i<TranscodeType> implements Cloneable {

    /**
     * Package-private, so builders are made only through AppRequestManager and its b override.
     */
    AppRequestBuilder(
            com.bumptech.glide.c_2 glide, com.bumptech.glide.j requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Like the other overrides, this only casts the superclass result back to this type so chains
     * keep the narrower type.
     */
    @Override
    public AppRequestBuilder<TranscodeType> m0(
            com.bumptech.glide.q.e<TranscodeType> listener) {
        return (AppRequestBuilder<TranscodeType>) super.m0(listener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(
            com.bumptech.glide.q.a_2<?> requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * Renamed wrapper over c; the cast relies on c returning an instance of this class.
     */
    public AppRequestBuilder<TranscodeType> copyBuilder() {
        return (AppRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> f(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.f(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> g(com.bumptech.glide.load.engine.j strategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h(com.bumptech.glide.load.resource.bitmap.l strategy) {
        return (AppRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> i(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.i(resourceId);
    }

    /**
     * Both thumbnail overloads and transition are named wrappers over s0, A0 and G0, not
     * overrides, so they add methods rather than replace any.
     */
    public AppRequestBuilder<TranscodeType> thumbnail(com.bumptech.glide.i<TranscodeType> thumbnailRequest) {
        return (AppRequestBuilder<TranscodeType>) super.s0(thumbnailRequest);
    }

    public AppRequestBuilder<TranscodeType> thumbnail(com.bumptech.glide.q.e<TranscodeType> thumbnailListener) {
        return (AppRequestBuilder<TranscodeType>) super.A0(thumbnailListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> B0(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.B0(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> C0(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.C0(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> D0(String path) {
        return (AppRequestBuilder<TranscodeType>) super.D0(path);
    }

    @Override
    public AppRequestBuilder<TranscodeType> O() {
        return (AppRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    public AppRequestBuilder<TranscodeType> P() {
        return (AppRequestBuilder<TranscodeType>) super.P();
    }

    /**
     * Named wrapper over R that keeps the builder type for chaining.
     */
    public AppRequestBuilder<TranscodeType> withDefaultTransition() {
        return (AppRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public AppRequestBuilder<TranscodeType> S() {
        return (AppRequestBuilder<TranscodeType>) super.S();
    }

    @Override
    public AppRequestBuilder<TranscodeType> W(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.W(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> X(int size) {
        return (AppRequestBuilder<TranscodeType>) super.X(size);
    }

    @Override
    public AppRequestBuilder<TranscodeType> Y(com.bumptech.glide.g priority) {
        return (AppRequestBuilder<TranscodeType>) super.Y(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> d0(
            com.bumptech.glide.load.g<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.d0(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> e0(com.bumptech.glide.load.f key) {
        return (AppRequestBuilder<TranscodeType>) super.e0(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> f0(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.f0(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> g0(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.g0(skip);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h0(com.bumptech.glide.load.l<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.h0(transformation);
    }

    /**
     * The transition options must accept a supertype of TranscodeType, so they can be shared
     * between builders of related types.
     */
    public AppRequestBuilder<TranscodeType> transition(com.bumptech.glide.k<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.G0(transitionOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> l0(boolean useAnimation) {
        return (AppRequestBuilder<TranscodeType>) super.l0(useAnimation);
    }
}
