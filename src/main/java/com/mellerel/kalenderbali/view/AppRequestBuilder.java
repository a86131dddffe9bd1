/*
 * Narrows the return type of Glide's RequestBuilder methods so that a load chain started from
 * AppRequestManager stays typed as AppRequestBuilder until the request is sent. Each override
 * calls the same-named superclass method and casts the result, adding no behaviour of its own. The
 * casts hold only while the superclass hands back this builder or a copy made through clone,
 * because Object.clone keeps the runtime class. TranscodeType is the type of resource the request
 * finally delivers, such as Bitmap or Drawable.
 */
package com.mellerel.kalenderbali.view;

import android.content.Context;
import android.graphics.Bitmap;

// Request builder whose chained calls keep returning this type.
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so builders are made only through AppRequestManager and its as override.
     */
    AppRequestBuilder(
            com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        // All four values go unchanged to Glide's RequestBuilder; transcodeClass is the resource
        // class that AppRequestManager.as picked for this builder.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> addListener(
            com.bumptech.glide.request.RequestListener<TranscodeType> listener) {
        // addListener keeps any listeners added earlier, while the listener override further down
        // replaces them with the single one given.
        return (AppRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(
            com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Merges only the settings made explicitly on the given options into this builder, so any
        // BaseRequestOptions subtype works here, not just AppRequestOptions.
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * The cast relies on centerCrop returning an instance of this class.
     */
    @Override
    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The copy comes from Object.clone underneath, so it is again an AppRequestBuilder and can
        // be changed without touching this builder.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    /**
     * The error builder, the listener and the transition overrides also only narrow the
     * return type, like the others.
     */
    @Override
    public AppRequestBuilder<TranscodeType> error(com.bumptech.glide.RequestBuilder<TranscodeType> errorBuilder) {
        return (AppRequestBuilder<TranscodeType>) super.error(errorBuilder);
    }

    @Override
    public AppRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // The String and Integer overloads stay separate from this one, so a path or a resource id
        // reaches the matching superclass overload; all three return this builder type.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String path) {
        return (AppRequestBuilder<TranscodeType>) super.load(path);
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * Keeps the builder type for chaining.
     */
    @Override
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(com.bumptech.glide.Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(
            com.bumptech.glide.load.Option<Y> option, Y value) {
        // Y ties the value to the Option's own type parameter, so a value of the wrong type fails
        // at compile time instead of when the image loads.
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide rejects multipliers outside 0 to 1; for example, 0.5f asks for half of the
        // target's width and height.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transition(com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean useAnimation) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(useAnimation);
    }
}
