package com.quavetia.library.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * Holds the view and the model. Java, so that Kotlin subclasses can use both the fields
 * ({@code model = X()}, {@code rootView?.x()}) and {@code getModel()}/{@code setModel()}.
 */
public abstract class BasePresenter<V extends IView, M extends IModel> implements IPresenter {

    protected M model;

    /**
     * Null once the view is detached.
     */
    protected V rootView;

    public M getModel() {
        return model;
    }

    public void setModel(M model) {
        this.model = model;
    }

    /**
     * Sets the model; runs when the view is attached, before any request.
     */
    public abstract void initModel();

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(IView view) {
        // Unchecked because V is erased, so a view of the wrong type fails only where rootView is
        // used.
        rootView = (V) view;
        // Runs after rootView is set, so initModel can read it.
        initModel();
    }

    @Override
    public void detachView() {
        rootView = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        detachView();
        // Removing the observer stops the lifecycle from holding the presenter.
        owner.getLifecycle().removeObserver(this);
    }
}
