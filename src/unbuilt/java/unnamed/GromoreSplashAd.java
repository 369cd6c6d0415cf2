/*
 * Shows a splash ad through the bytedance open ad SDK's mediation layer, either by reusing an ad
 * kept in the shared cache under the entry's luck id or by loading a new one. showFromCache picks
 * between the cached ad and loadSplashAd2, and both paths end in bindSplashAd, which attaches the
 * interaction callbacks and puts the ad's view into the container. Load failures, render failures
 * and the close event all call destroy2, which releases the ad's mediation manager before the base
 * cleanup. The cache slot for the luck id is set to null before a cached ad is bound, when a new
 * load starts, and again when the ad is shown.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lorretec.basis.BasisTask;
import com.lorretec.provider.R;
import com.lorretec.utils.PlateStringUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class GromoreSplashAd extends BaseAdLoader {
    /**
     * The ad currently bound. It is set from the cache or on render success, and destroy2 reads it
     * to release its mediation manager.
     */
    public CSJSplashAd splashAd;
    public String logTag = "GMLoadSplash";
    public TTAdNative adNative;

    @Override
    public void destroy2() {
        // Both checks let destroy2 run safely when no ad was obtained, as on a load failure.
        if (splashAd != null
                && splashAd.getMediationManager() != null) {
            splashAd.getMediationManager().destroy();
        }
        super.destroy2();
    }

    /**
     * 有可展示的缓存广告时直接展示，否则重新加载开屏广告。
     */
    @Override
    public void showFromCache() {
        // Any exception during the cache lookup or binding is reported with its message, and then
        // destroy2 ends the loader.
        try {
            if (listener != null) {
                listener.reportLoad(PlateStringUtils.getString(R.string.gromore_type), entry.getLuckId());
            }
            PriceReporter.Holder.INSTANCE.recordRequests();
            // Only a non-null CSJSplashAd counts as a cached ad. Any other object stored under the
            // same id falls through to a new load.
            if (AdCacheHolder.Holder.INSTANCE.cache.get(entry.getLuckId()) != null
                    && AdCacheHolder.Holder.INSTANCE.cache.get(entry.getLuckId()) instanceof CSJSplashAd) {
                splashAd = (CSJSplashAd) AdCacheHolder.Holder.INSTANCE.cache.get(entry.getLuckId());
                // A cached ad whose mediation manager is not ready is dropped in favour of a new
                // load rather than shown.
                if (splashAd != null && splashAd.getMediationManager().isReady()) {
                    Log.e(logTag, "有缓存 to show");
                    // The slot is emptied before binding so the same cached ad cannot be handed
                    // out a second time.
                    AdCacheHolder.Holder.INSTANCE.cache.put(entry.getLuckId(), null);
                    bindSplashAd(splashAd);
                } else {
                    Log.e(logTag, "无缓存 isReady false");
                    loadSplashAd2();
                }
            } else {
                Log.e(logTag, "无缓存  adNativeLoader null");
                loadSplashAd2();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.reportError(PlateStringUtils.getString(R.string.gromore_type), entry.getLuckId(), e.getMessage());
            }
            destroy2();
        }
    }

    public final void loadSplashAd2() {
        // Clearing the slot first means any ad left under this id is not reused once a new request
        // has started.
        AdCacheHolder.Holder.INSTANCE.cache.put(entry.getLuckId(), null);
        // 创建 AdSlot（广告位配置）
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(entry.getLuckId()) // 传入广告位 id
                .setImageAcceptedSize(context.getResources().getDisplayMetrics().widthPixels,
                        AdUtils.getImageHeight(context)) // 传入开屏图片尺寸
                .build();
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        // The image size asks for the full screen width and the height from
        // AdUtils.getImageHeight. 5000 is passed to the SDK as the load timeout.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
                Log.d(logTag, "onSplashLoadSuccess");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d(logTag, "onSplashLoadFail");
                if (listener != null) {
                    listener.reportError(PlateStringUtils.getString(R.string.gromore_type), entry.getLuckId(), csjAdError.getMsg());
                }
                destroy2();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Log.d(logTag, "onSplashRenderSuccess");
                // Stored so that destroy2 can release this ad later.
                splashAd = csjSplashAd;
                bindSplashAd(csjSplashAd);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.d(logTag, "onSplashRenderFail");
                if (listener != null) {
                    listener.reportError(PlateStringUtils.getString(R.string.gromore_type), entry.getLuckId(), csjAdError.getMsg());
                }
                destroy2();
            }
        }, 5000);
        // The count event is sent once the request has been issued, whatever its outcome.
        BasisTask.uploadJhCountEvent();
    }

    /**
     * Attaches the show, click and close callbacks and moves the ad's view into the container.
     * Cached ads and freshly rendered ads take this same path.
     */
    public void bindSplashAd(CSJSplashAd splashAd) {
        // 设置交互监听
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd splashAd) {
                Log.d(logTag, "onSplashAdShow");
                // An ad that has been shown must not stay in the cache for reuse.
                AdCacheHolder.Holder.INSTANCE.cache.put(entry.getLuckId(), null);
                if (listener != null) {
                    MediationBaseManager mediationManager = splashAd.getMediationManager();
                    if (mediationManager != null) {
                        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                        if (showEcpm != null) {
                            // Show and price are reported only when the mediation manager gives an
                            // eCPM record. Both reports get the same value, formatted by
                            // AdUtils.formatEcpm with "100" and 1.
                            listener.reportShow(PlateStringUtils.getString(R.string.gromore_type), entry.getLuckId(), showEcpm.getSdkName(),
                                    showEcpm.getSlotId(), AdUtils.formatEcpm(showEcpm.getEcpm(), "100", 1), showEcpm.getSdkName());
                            PriceReporter.Holder.INSTANCE.reportPrice(1, AdUtils.formatEcpm(showEcpm.getEcpm(), "100", 1));
                            // 满足预加载条件时预加载广告
                            if (BasisTask.obBasisBuilder().isNeedPreload() && BasisTask.getPreKaiPSwitch() == 1
                                    && preloadEnabled) {
                                SplashPreloader.preload(context, entry, null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd splashAd) {
                Log.d(logTag, "onSplashAdClick");
                System.currentTimeMillis();
                if (listener != null) {
                    listener.reportClick(PlateStringUtils.getString(R.string.gromore_type), entry.getLuckId());
                }
            }

            @Override
            public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
                Log.d(logTag, "onSplashAdClose");
                if (listener != null) {
                    listener.reportClose(PlateStringUtils.getString(R.string.gromore_type), entry.getLuckId());
                }
                // Closing ends this loader's use: the listener is told first, then destroy2
                // releases the ad.
                destroy2();
            }
        });
        // 将广告视图添加到容器中
        if (container != null) {
            View splashView = splashAd.getSplashView(); // 获取广告视图
            if (splashView != null) {
                // A view still attached to another parent must be detached first, because
                // ViewGroup.addView throws if the child already has a parent.
                ViewParent parent = splashView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(splashView);
                }
            }
            // The container is emptied so only this ad's view is shown; a missing view adds nothing.
            container.removeAllViews();
            if (splashView != null) {
                container.addView(splashView);
            }
        }
    }
}
