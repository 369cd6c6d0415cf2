/*
 * Loads or reuses one feed ad from the ad SDK and shows it inside the loader's container.
 * showCachedOrLoad is the entry point: it reports a start, sizes the ad from the screen width,
 * then either takes a ready ad from the shared cache keyed by the entry's id or requests a fresh
 * one through loadFeedAd2. Both paths end in showAd, which accepts only express ads, attaches
 * dislike and render callbacks, and calls render. The render-success callback then moves the ad
 * view into the container. Failure paths report through the listener and then call destroy, which
 * releases the held ad before the base cleanup.
 */
package unnamed;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lorretec.basis.BasisTask;
import com.lorretec.provider.R;
import com.lorretec.utils.PlateStringUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

public class FeedAdLoader extends BaseAdLoader {
    public String logTag = "GMNative";
    /**
     * Ad currently held by this loader: set from the cache or from the first loaded item, read by
     * showAd and its callbacks, and released by destroy.
     */
    public TTFeedAd feedAd;
    /**
     * Pixel width asked for in the ad slot, computed in showCachedOrLoad before any load starts.
     */
    public int adWidth;
    /**
     * Set to -2 in showCachedOrLoad and passed with the width as the accepted image size.
     */
    public int adHeight;

    /**
     * Requests a single feed ad for the entry's id at the computed size. The callbacks run later:
     * success keeps the first item and goes straight to showAd, while an error reports through the
     * listener and destroys the loader.
     */
    public final void loadFeedAd2() {
        AdSlot build = new AdSlot.Builder()
                .setCodeId(this.entry.getLuckId())
                .setImageAcceptedSize(this.adWidth, this.adHeight)
                .setAdCount(1)
                .build();
        TTAdNative createAdNative = TTAdSdk.getAdManager().createAdNative(this.context);
        createAdNative.loadFeedAd(build, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String str) {
                Log.d(logTag, "feed load fail, errCode: " + i + ", errMsg: " + str);
                AdEventListener adEventListener = listener;
                if (adEventListener != null) {
                    adEventListener.onError(PlateStringUtils.getString(R.string.gromore_type), entry.getLuckId(), str);
                }
                destroy();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty list is treated like a load error, with a fixed message, because
                // showAd needs an ad to work on.
                if (list == null || list.size() <= 0) {
                    Log.d(logTag, "feed load success, but list is null");
                    AdEventListener adEventListener = listener;
                    if (adEventListener != null) {
                        adEventListener.onError(PlateStringUtils.getString(R.string.gromore_type), entry.getLuckId(), "feed load success, but list is null");
                    }
                    destroy();
                    return;
                }
                Log.d(logTag, "feed load success");
                // Only the first item is used, matching the count of one set on the slot.
                feedAd = list.get(0);
                showAd();
            }
        });
        // Runs once per request as soon as loadFeedAd returns, whatever the callbacks later
        // report.
        BasisTask.uploadJhCountEvent();
    }

    /**
     * Releases the held ad, if any, before the base cleanup; the error paths in this class call
     * it.
     */
    @Override
    public void destroy() {
        TTNativeAd nativeAd = this.feedAd;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    /**
     * Wires the held ad to this loader's listener and container and asks it to render. An
     * exception thrown along the way becomes an onError report plus destroy, so the caller sees a
     * failure rather than a crash.
     */
    public final void showAd() {
        try {
            // With nothing loaded it only logs and returns; the listener is not told.
            if (this.feedAd == null) {
                Log.i(logTag, "请先加载广告或等待广告加载完毕后再调用show方法");
                return;
            }
            // Sent before the express check, so non-express ads get it too.
            this.feedAd.uploadDislikeEvent("mediation_dislike_event");

            MediationNativeManager mediationManager = this.feedAd.getMediationManager();
            // A missing mediation manager counts as not express.
            boolean isExpress = mediationManager != null && mediationManager.isExpress();

            // Only express ads get listeners and render(). Any other ad is reported as an error
            // and released.
            if (!isExpress) {
                if (listener != null) {
                    listener.onError(PlateStringUtils.getString(R.string.gromore_type), entry.getLuckId(), "feed ad is not express");
                }
                destroy();
                return;
            }


            // Picking a dislike option empties the container, which takes the shown ad off screen;
            // cancel and show do nothing.
            this.feedAd.setDislikeCallback(this.context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSelected(int i, String str, boolean z) {
                    Log.i(logTag, "模版信息流 强制移除view = " + z);
                    if (container != null) {
                        container.removeAllViews();
                    }
                }

                @Override
                public void onShow() {
                }
            });

            this.feedAd.setExpressRenderListener(new MediationExpressRenderListener() {

                @Override
                public void onAdClick() {
                    Log.d(logTag, "feed express click");
                    System.currentTimeMillis();
                    if (listener != null) {
                        listener.onClick(PlateStringUtils.getString(R.string.gromore_type), entry.getLuckId());
                    }
                }

                @Override
                public void onAdShow() {
                    Log.d(logTag, "feed express show");
                    if (listener != null) {
                        // onShow is reported only when a listener exists and the SDK supplies a
                        // show eCPM; otherwise the show is just logged, with no price report or
                        // preload.
                        MediationBaseManager mediationManager = feedAd.getMediationManager();
                        if (mediationManager != null) {
                            MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                            if (showEcpm != null) {
                                listener.onShow(PlateStringUtils.getString(R.string.gromore_type),entry.getLuckId(),showEcpm.getSdkName(),showEcpm.getSlotId(),
                                        AdUtils.formatEcpm(showEcpm.getEcpm(), "100", 1),showEcpm.getSdkName());

                                // The price reporter gets the same formatted eCPM string that was
                                // passed to onShow.
                                PriceReporter.Holder.INSTANCE.reportPrice(3,AdUtils.formatEcpm(showEcpm.getEcpm(), "100", 1));
                                // A preload for this entry starts only when both the global
                                // builder setting and this loader's own flag allow it.
                                if (BasisTask.obBasisBuilder().isNeedPreload() && preloadEnabled) {
                                    AdPreloader.preload(context, entry);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRenderFail(View view, String str, int i) {
                    Log.d(logTag, "feed express render fail, errCode: " + i + ", errMsg: " + str);
                    if (listener != null) {
                        listener.onError(PlateStringUtils.getString(R.string.gromore_type), entry.getLuckId(), str);
                    }
                    // A render failure ends the loader the same way a load failure does.
                    destroy();
                }

                @Override
                public void onRenderSuccess(View view, float f, float f2, boolean z) {
                    if (feedAd != null) {
                        Log.d(logTag, "feed express render success");
                        if (container != null) {
                            // The ad view is detached from any earlier parent first, because
                            // ViewGroup.addView throws when the child already has one.
                            View adView = feedAd.getAdView();
                            if (adView != null) {
                                ViewParent parent = adView.getParent();
                                if (parent instanceof ViewGroup) {
                                    ((ViewGroup) parent).removeView(adView);
                                }
                            }
                            // The container is cleared so only this ad remains in it.
                            container.removeAllViews();
                            container.addView(adView);
                        }
                    }
                }
            });
            // Called last, after both callbacks are set, so render results reach them.
            this.feedAd.render();
        } catch (Exception e) {
            AdEventListener adEventListener = this.listener;
            if (adEventListener != null) {
                adEventListener.onError(PlateStringUtils.getString(R.string.gromore_type), this.entry.getLuckId(), e.getMessage());
            }
            destroy();
        }
    }

    /**
     * Reports a start and counts a request, then chooses between a cached ad and a fresh load; an
     * exception here is reported and destroys the loader.
     */
    @Override
    public void showCachedOrLoad() {
        try {
            if (this.listener != null) {
                this.listener.onStart(PlateStringUtils.getString(R.string.gromore_type), this.entry.getLuckId());
            }
            PriceReporter.Holder.INSTANCE.recordRequests();
            // Mode 0 uses the screen width minus 20dp rounded to pixels: a 1080 px screen at
            // density 3.0 gives 1080 - (int) 60.5 = 1020. Other modes use 80%, so 1080 gives 864.
            if (this.mode == 0) {
                this.adWidth = AdUtils.getScreenWidth(this.context) - ((int) (Resources.getSystem().getDisplayMetrics().density * 20.0f + 0.5f));
            } else {
                this.adWidth = (int) (((double) AdUtils.getScreenWidth(this.context)) * 0.8);
            }
            this.adHeight = -2;

            // The cached value is used only if it exists, is a TTFeedAd and its mediation manager
            // reports ready. The assignment inside the condition stores it in feedAd as it is
            // checked.
            if (AdCacheHolder.Holder.INSTANCE.cache.get(entry.getLuckId()) == null ||
                    !(AdCacheHolder.Holder.INSTANCE.cache.get(entry.getLuckId()) instanceof TTFeedAd) ||
                    (this.feedAd = (TTFeedAd) AdCacheHolder.Holder.INSTANCE.cache.get(entry.getLuckId())) == null ||
                    !this.feedAd.getMediationManager().isReady()) {
                // Only chooses the log message: a missing or wrong-typed cache entry versus a
                // cached ad that is not ready.
                if (AdCacheHolder.Holder.INSTANCE.cache.get(entry.getLuckId()) == null ||
                        !(AdCacheHolder.Holder.INSTANCE.cache.get(entry.getLuckId()) instanceof TTFeedAd)) {
                    Log.e(this.logTag, "广告object为null -> 重新加载");
                } else {
                    Log.e(this.logTag, "无缓存 isReady false");
                }
                loadFeedAd2();
            } else {
                Log.e(this.logTag, "预缓存 to show");
                // The cache slot is emptied before showing, so a later call for the same id will
                // not reuse this ad.
                AdCacheHolder.Holder.INSTANCE.cache.put(entry.getLuckId(), null);
                showAd();
            }
        } catch (Exception e) {
            AdEventListener adEventListener = this.listener;
            if (adEventListener != null) {
                adEventListener.onError(PlateStringUtils.getString(R.string.gromore_type), this.entry.getLuckId(), e.getMessage());
            }
            destroy();
        }
    }
}
