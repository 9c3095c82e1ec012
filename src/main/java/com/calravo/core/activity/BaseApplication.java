package com.calravo.core.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that keeps the stack of its activities and knows whether any of them is started.
 */
public class BaseApplication extends Application {
    private final ActivityStack activityStack = new ActivityStack();
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Whether an activity of the app is started (the app is in the foreground). */
    public boolean isActive() {
        return startedActivities > 0;
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }

    /** The activities that are not on top of the task. */
    public static class ActivityStack {
        private final List<Activity> activities = new ArrayList<>();

        public void addActivity(Activity activity) {
            activities.add(activity);
        }

        public void removeActivity(Activity activity) {
            activities.remove(activity);
        }
    }
}
