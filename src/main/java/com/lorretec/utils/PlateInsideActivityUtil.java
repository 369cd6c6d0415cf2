/*
 * Process-wide registry of activities, created eagerly as a single instance, that can finish all
 * of them in one call.
 */
package com.lorretec.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every activity that BaseActivity creates, so that the app can close them all at once.
 */
public class PlateInsideActivityUtil {

    private static final PlateInsideActivityUtil INSTANCE = new PlateInsideActivityUtil();

    /**
     * The references are weak, so the list never keeps a destroyed activity in memory; an entry
     * whose activity was collected reads as null.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static PlateInsideActivityUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every activity added so far.
     */
    public void popAllActivity() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied afterwards, so the next call sees only activities added after this one.
        activities.clear();
    }
}
