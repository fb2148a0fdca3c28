/*
 * Shows an app-open ad whenever the app as a whole comes to the foreground. The constructor
 * registers this object for both activity callbacks and process lifecycle events. It then creates
 * the shared ad held on InstaBoxApplication and starts loading it. The activity callbacks keep
 * currentActivity pointing at the latest started or resumed activity. The process ON_START handler
 * hands that activity to the ad and then asks the ad to show.
 */
package com.miribex.styleinstabox.levelpart;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.levelpart.ads.AppOpenAd;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    String adPlacement = "partadmobappopen";
    private final Application application;
    /**
     * Set on start and resume and set to null by onActivityDestroyed, so it can be null when
     * onStart runs.
     */
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        InstaBoxApplication.appOpenAd = new AppOpenAd("base_appopenad", application);
        InstaBoxApplication.appOpenAd.load();
    }

    // ActivityLifecycleCallback methods
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        this.currentActivity = null;
    }

    // LifecycleObserver methods
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        InstaBoxApplication.appOpenAd.setActivity(currentActivity);
        InstaBoxApplication.appOpenAd.show();
    }

}
