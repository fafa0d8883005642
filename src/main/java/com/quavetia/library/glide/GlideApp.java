package com.quavetia.library.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry point that delegates to {@link Glide} and returns {@link GlideRequests}.
 */
public final class GlideApp {
    /**
     * The private constructor prevents instances; every member is a static pass-through to Glide.
     */
    private GlideApp() {
    }

    /**
     * Returns the internal cache directory the Glide library uses to store image data.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Returns the cache directory with the given name that the Glide library uses to store image data.
     */
    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context,
                                        @NonNull String dirName) {
        return Glide.getPhotoCacheDir(context, dirName);
    }

    /**
     * Get the singleton.
     *
     * @return the Glide singleton
     */
    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * Initialize with a manually constructed {@link Glide} singleton.
     *
     * @param glide The manually constructed singleton.
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Glide glide) {
        // This replaces the process-wide Glide singleton. Loads already started keep the instance
        // they began with.
        Glide.init(glide);
    }

    /**
     * Initialize with a {@link GlideBuilder} that will be used to construct the Glide instance.
     *
     * @param context     The context to use to construct the Glide instance.
     * @param builder     The builder to build the Glide instance from.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull GlideBuilder builder) {
        // This must run before the first get() or with() call, because after that the singleton
        // already exists.
        Glide.init(context, builder);
    }

    /**
     * Throws away and clears the current Glide singleton. Only meant for tests.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // After this call, the next get() or with() builds a new Glide instance.
        Glide.tearDown();
    }

    /**
     * Begin a load with Glide that will be tied to the given {@link Context}.
     *
     * @param context Any context.
     * @return A GlideRequests that can be used to start a load.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Each with() overload casts Glide's request manager to GlideRequests. The cast succeeds
        // only if Glide was configured to produce GlideRequests instances.
        return (GlideRequests) Glide.with(context);
    }

    /**
     * Begin a load with Glide that will be tied to the given {@link Activity}.
     *
     * @param activity The activity that the returned GlideRequests will be tied to.
     * @return A GlideRequests that can be used to start a load.
     */
    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        // The load follows the activity's lifecycle: it pauses and clears when the activity stops
        // or is destroyed.
        return (GlideRequests) Glide.with(activity);
    }

    /**
     * Begin a load with Glide that will be tied to the given {@link FragmentActivity}.
     *
     * @param activity The activity to use.
     * @return A GlideRequests that can be used to start a load.
     */
    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return  (GlideRequests) Glide.with(activity);
    }

    /**
     * Begin a load with Glide that will be tied to the given {@link android.app.Fragment}.
     *
     * @param fragment The fragment to use.
     * @return A GlideRequests that can be used to start a load.
     */
    @NonNull
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * Begin a load with Glide that will be tied to the given {@link android.support.v4.app.Fragment}.
     *
     * @param fragment The fragment to use.
     * @return A GlideRequests that can be used to start a load.
     */
    @NonNull
    public static GlideRequests with(@NonNull android.support.v4.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * Begin a load with Glide for the given {@link View}.
     *
     * @param view      The view to use.
     * @return A GlideRequests that can be used to start a load.
     */
    @NonNull
    public static GlideRequests with(@NonNull View view) {
        // Glide resolves the owning fragment or activity from the view, and falls back to the
        // application context if it finds none.
        return (GlideRequests) Glide.with(view);
    }

}
