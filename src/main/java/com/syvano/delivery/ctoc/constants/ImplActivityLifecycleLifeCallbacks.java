/*
 * Implements every Application.ActivityLifecycleCallbacks method with an empty body, so a subclass
 * registered with the Application overrides only the callbacks it needs.
 */
package com.syvano.delivery.ctoc.constants;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * ActivityLifecycleCallbacks的空实现，子类只重写需要的方法
 */
public class ImplActivityLifecycleLifeCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * All bodies here are empty, so a subclass loses nothing if it skips calling super.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
