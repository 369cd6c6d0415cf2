/*
 * Starts the TTAdSdk in mediation mode, keeps callers waiting on startup in the shared SdkState
 * listener list, can start background preloading, and reports whether a cached ad of a given kind
 * is ready. init and pre take their switches and ids from the BasisTask builder. getType maps a
 * type code to a BasisEntry. It then looks up the cached ad in AdCache under that entry's luck id.
 * If the ad is present and ready, the listener gets success. If it is missing or not ready, the
 * request goes to GromorePreloader along with the listener.
 */
package com.lorretec.provider.tools;

import android.content.Context;
import android.util.Log;

import com.lorretec.basis.BasisTask;
import com.lorretec.basis.fore.ent.BasisEntry;
import com.lorretec.provider.callback.ClassifyListener;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.List;

import unnamed.AdCache;
import unnamed.GromorePreloader;
import unnamed.PreloadRunnable;
import unnamed.SdkStartListener;
import unnamed.SdkState;

public class LuckResult {



    /**
     * The listener is queued before the initialized check. On the already-initialized path it is
     * therefore notified at once, together with any listeners still waiting. On the first call it
     * stays in SdkState.listeners.
     */
    public static void init(Context context, ClassifyListener listener) {
            if (listener != null) {
                SdkState.listeners.add(listener);
            }
            if (!SdkState.initialized) {
                Log.e("new androidx component:", "init gm start ");
                // useMediation turns on the aggregated mode, and supportMultiProcess allows use
                // across processes.
                TTAdSdk.init(context, new TTAdConfig.Builder()
                        .appId(BasisTask.obBasisBuilder().getGromoreId())
                        .useMediation(true)//使用聚合模式
                        .supportMultiProcess(true)//是否支持多进程，true支持
                        .debug(BasisTask.obBasisBuilder().isDebug())
                        .build());
                TTAdSdk.start(new SdkStartListener());
            } else {
                Log.e("new androidx component:", "init gm end ");
                List<ClassifyListener> listeners = SdkState.listeners;
                if (listeners != null && listeners.size() > 0) {
                    for (ClassifyListener list : SdkState.listeners) {
                        list.success();
                    }
                    // Clearing the list after notifying stops a later init call from calling the
                    // same listeners a second time.
                    SdkState.listeners.clear();
                }
            }
    }




    /**
     * Preloading runs only when both the builder's preload flag and BasisTask.isTotalWOnoff are
     * true. It then runs on a new thread, so the caller is not blocked.
     */
    public static void pre(Context activity) {
        if (BasisTask.obBasisBuilder().isNeedPreload() && BasisTask.isTotalWOnoff()) {
            Log.e("new androidx component:", "preloadad gromore");
            new Thread(new PreloadRunnable(activity)).start();
        }
    }




    /**
     * 判断广告是否就绪
     *
     * @param type 1、2、3 插全屏/插屏  4 开屏  9 激励视频
     */
    public static void getType(Context context, int type, ClassifyListener listener) {

        // Types 1 and 2 resolve to the same entry. Any code other than 1, 2, 3, 4 or 9 leaves this
        // null and ends in the error branch below.
        BasisEntry basisEntryByPID = null;
        switch (type) {
            case 1:
            case 2:
                basisEntryByPID = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_ONE));
                break;
            case 3:
                basisEntryByPID = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_TWO));
                break;
            case 4:
                basisEntryByPID = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_ZERO));
                break;
            case 9:
                basisEntryByPID = BasisTask.getBasisEntryByPID(BasisTask.decryption(BasisTask.BASIS_FOUR));
                break;
        }

        // The luck id is the AdCache key for every later lookup, so a missing entry or an empty id
        // stops here. The error goes to the listener only when it is non-null.
        if (basisEntryByPID == null || basisEntryByPID.getLuckId() == null || basisEntryByPID.getLuckId().length() == 0) {
            if (listener != null) {
                listener.error("\u672a\u627e\u5230xBean");
            }
            return;
        }

        if (type == 9) {
            /**
             * 激励
             */
            if (AdCache.AdCacheHolder.INSTANCE.ads.get(basisEntryByPID.getLuckId()) == null) {
                //激励广告未获取到
                GromorePreloader.preloadRewardVideoAd(context, basisEntryByPID, listener);
                return;
            }

            // If the cached object under this key is not a reward video ad, the method returns
            // without calling the listener at all.
            if (!(AdCache.AdCacheHolder.INSTANCE.ads.get(basisEntryByPID.getLuckId()) instanceof TTRewardVideoAd)) {

                return;
            }

            // An ad that is cached but not ready is loaded again. The listener is passed to the
            // preloader, which then owns reporting the result.
            if (!((TTRewardVideoAd) AdCache.AdCacheHolder.INSTANCE.ads.get(basisEntryByPID.getLuckId())).getMediationManager().isReady()) {
                GromorePreloader.preloadRewardVideoAd(context, basisEntryByPID, listener);
                return;
            }

            Log.e("new androidx component:", "gromore\u6fc0\u52b1\u5c55\u793a");
            if (listener == null) {
                return;
            }
            listener.success();
            return;
        } else if (type == 1 || type == 2 || type == 3) {
            /**
             * 插全屏/插屏
             */
            if (AdCache.AdCacheHolder.INSTANCE.ads.get(basisEntryByPID.getLuckId()) == null) {
                // Same pattern as the reward path, but the cached object must be a
                // TTFullScreenVideoAd; types 1, 2 and 3 differ only in which entry was chosen
                // above.
                GromorePreloader.preloadFullScreenVideoAd(context, basisEntryByPID, listener);
                return;
            }
            // A cached object of another kind ends the call silently, with no callback.
            if (!(AdCache.AdCacheHolder.INSTANCE.ads.get(basisEntryByPID.getLuckId()) instanceof TTFullScreenVideoAd)) {
                return;
            }
            if (!((TTFullScreenVideoAd) AdCache.AdCacheHolder.INSTANCE.ads.get(basisEntryByPID.getLuckId())).getMediationManager().isReady()) {
                GromorePreloader.preloadFullScreenVideoAd(context, basisEntryByPID, listener);
                return;
            }

            Log.e("new androidx component:", "gromore\u63d2\u5168\u5c4f\u5c55\u793a");
            if (listener != null) {
                listener.success();
            }
        } else if (type == 4) {
            // Splash readiness is checked inside try. Any exception from the lookup, cast,
            // readiness check or preload call reaches the listener as an error with the exception
            // message.
            try {
                /**
                 * 开屏
                 */

                if (AdCache.AdCacheHolder.INSTANCE.ads.get(basisEntryByPID.getLuckId()) != null) {
                    if (!(AdCache.AdCacheHolder.INSTANCE.ads.get(basisEntryByPID.getLuckId()) instanceof CSJSplashAd)) {
                        return;
                    }
                    // An ad that is present but not ready, or an empty cache slot, falls through
                    // to preloadSplashAd below.
                    if (((CSJSplashAd) AdCache.AdCacheHolder.INSTANCE.ads.get(basisEntryByPID.getLuckId())).getMediationManager().isReady()) {
                        Log.e("new androidx component:", "gromore\u5f00\u5c4f\u5c55\u793a");
                        if (listener != null) {
                            listener.success();
                        }
                        return;
                    }
                }

                //开屏广告未获取到或未就绪
                GromorePreloader.preloadSplashAd(context, basisEntryByPID, listener);
                return;

            } catch (Exception e) {
                // With no listener, the exception is swallowed.
                if (listener == null) {
                    return;
                }
                listener.error("\u5f00\u5c4f\u52a0\u8f7d\u5f02\u5e38 " + e.getMessage());
                return;
            }
        }
    }
}
