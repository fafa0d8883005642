/*
 * Lets calls on a builder from GlideRequests chain placeholder, error, transform and apply without
 * casting back from RequestBuilder. Each shortcut stores the changed options back in
 * requestOptions.
 */
package com.quavetia.library.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestBuilder} with the option shortcuts the image extensions chain; each one changes
 * this builder's options and returns this builder.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so these builders are created by GlideRequests.as rather than by callers.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        this.requestOptions = getMutableOptions().placeholder(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        this.requestOptions = getMutableOptions().error(resourceId);
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        this.requestOptions = getMutableOptions().transform(transformation);
        return this;
    }

    /**
     * Overridden only to narrow the return type, so the chain keeps GlideRequest after apply.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        // RequestBuilder.apply returns the same builder, so this cast holds.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }
}
