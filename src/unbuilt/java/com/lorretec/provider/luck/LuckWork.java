package com.lorretec.provider.luck;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorretec.basis.fore.ent.BasisEntry;
import com.lorretec.provider.callback.ResourceCallback;

import unnamed.LoadTask;

/**
 * Each entry point builds a fresh LoadParams and a fresh LoadTask and starts it at once; nothing
 * is reused between calls.
 */
public class LuckWork {
    /**
     * 无容器、无类型的加载
     *
     * @param activity activity
     * @param entry    配置
     * @param showWork 加载标志
     * @param listener 事件监听
     */

    public static void loadV(Activity activity, BasisEntry entry, boolean showWork, ResourceCallback listener) {
        // viewGroup and type are never assigned here, so the load runs with whatever LoadParams
        // holds for them by default.
        LoadTask.LoadParams params = new LoadTask.LoadParams(activity, entry);
        params.flag = showWork;
        params.callback = listener;
        LoadTask task = new LoadTask(params);
        task.load();
    }
    /**
     * 带容器、类型与监听的加载
     *
     * @param activity    上下文
     * @param entry       配置
     * @param adContainer 容器
     * @param showWork    加载标志
     * @param type        类型
     * @param listener    事件监听
     */
    public static void loadRN(Activity activity,
                              BasisEntry entry,
                              ViewGroup adContainer,
                              boolean showWork,
                              int type,
                              ResourceCallback listener) {
        // This is the only variant that sets all of container, type and callback.
        LoadTask.LoadParams params = new LoadTask.LoadParams(activity, entry);
        params.viewGroup = adContainer;
        params.flag = showWork;
        params.type = type;
        params.callback = listener;
        LoadTask task = new LoadTask(params);
        task.load();
    }
    /**
     * 带容器与监听的加载
     *
     * @param activity    上下文
     * @param entry       配置
     * @param adContainer 容器
     * @param showWork    加载标志
     * @param listener    事件监听
     */
    public static void loadS(Activity activity,
                             BasisEntry entry,
                             ViewGroup adContainer,
                             boolean showWork,
                             ResourceCallback listener) {
        // type is never assigned here and keeps its LoadParams default.
        LoadTask.LoadParams params = new LoadTask.LoadParams(activity, entry);
        params.viewGroup = adContainer;
        params.flag = showWork;
        params.callback = listener;
        LoadTask task = new LoadTask(params);
        task.load();
    }

    /**
     * 带容器与类型、无监听的加载
     *
     * @param activity  上下文
     * @param entry     配置
     * @param viewGroup 容器
     * @param showWork  加载标志
     * @param type      类型
     */
    public static void loadN(Activity activity, BasisEntry entry, ViewGroup viewGroup, boolean showWork, int type) {
        // callback is never assigned here, so the caller gets no events from this load.
        LoadTask.LoadParams params = new LoadTask.LoadParams(activity, entry);
        params.viewGroup = viewGroup;
        params.flag = showWork;
        params.type = type;
        LoadTask task = new LoadTask(params);
        task.load();
    }



}
