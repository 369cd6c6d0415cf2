/*
 * Preloads four kinds of ads (splash, feed, full-screen video and reward video) through TTAdSdk
 * and keeps each loaded ad in the shared AdCache.Holder.INSTANCE.adMap under the entry's luck id.
 * Every preload method first puts null for that id, builds an AdSlot, starts the load with a
 * callback listener and then reports a count event. The callbacks later either store the ad or
 * leave null in the map. Each finished load reports type 0 through upload, and each failure also
 * reports type 2 with a reason, before the optional ClassifyListener hears success or error. A
 * null map value means there is no usable ad for that id, whether the load is pending or has
 * failed.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.lorretec.basis.BasisTask;
import com.lorretec.basis.fore.ent.BasisEntry;
import com.lorretec.provider.R;
import com.lorretec.provider.callback.ClassifyListener;
import com.lorretec.utils.PlateStringUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import java.util.HashMap;
import java.util.List;

public class GromorePreloader {
    /**
     * The listener may be null. Success fires only when the splash ad exists and its mediation
     * manager reports ready.
     */
    public static void preloadSplashAd(Context context, BasisEntry provider, ClassifyListener adListener) {
        // Clearing the entry first means a stale ad from an earlier load is not left in the map
        // while this request is pending.
        AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), null);
        // Requests a splash sized to the full screen width and to the height from
        // AdUtils.getAdHeight.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(provider.getLuckId())
                .setImageAcceptedSize(context.getResources().getDisplayMetrics().widthPixels,
                        AdUtils.getAdHeight(context))
                .build();

        // The final argument, 5000, is the load timeout in milliseconds.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                Log.d("GMPreloadUtils", "pre onSplashLoadSuccess");
                upload(provider, 0, "");
                // A non-null ad that is not ready is handled like a missing one: the map keeps
                // null and type 2 is reported.
                if (ad == null || !ad.getMediationManager().isReady()) {
                    String failReason = "isAdReady为false";
                    AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), null);
                    upload(provider, 2, failReason != null ? failReason : "");
                    if (adListener != null) {
                        adListener.error("TTFullScreenVideoAd isAdReady为false");
                    }
                    return;
                }
                AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), ad);
                if (adListener != null) {
                    adListener.success();
                }
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // On load failure the SDK error message is only logged. The reported reason and
                // the listener message are fixed strings.
                Log.d("GMPreloadUtils", Builders.stringBuilder("pre onSplashLoadFail").append(error.getMsg()).toString());
                AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), null);
                upload(provider, 0, "");
                String failReason = "isAdReady为false";
                upload(provider, 2, failReason != null ? failReason : "");
                if (adListener != null) {
                    adListener.error("TTFullScreenVideoAd isAdReady为false");
                }
            }

            // Render callbacks only log. Caching and listener notification happen entirely in
            // onSplashLoadSuccess.
            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                Log.d("GMPreloadUtils", "pre onSplashRenderSuccess");
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                Log.d("GMPreloadUtils", Builders.stringBuilder("pre onSplashRenderFail").append(error.getMsg()).toString());
            }

        }, 5000);
        // Runs once per preload call, right after the request is handed to the SDK, whatever the
        // outcome.
        BasisTask.uploadJhCountEvent();
    }

    /**
     * Feed preload takes no listener, so its result is visible only through the map entry and the
     * uploaded reports.
     */
    public static void preloadFeedAd(Context context, BasisEntry provider) {
        AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), null);
        // Width is 80 percent of the screen, truncated by the int cast; a 1080 px wide screen
        // gives 864 px. Only one ad is requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(provider.getLuckId())
                .setImageAcceptedSize((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8), -2)
                .setAdCount(1)
                .build();

        TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("GMPreloadUtils", "pre onError " + s);
                AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), null);
                upload(provider, 0, "");
                String failReason = "isAdReady为false";
                upload(provider, 2, failReason != null ? failReason : "");
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                upload(provider, 0, "");
                // Only the first ad of a non-empty list is cached. A null or empty list is
                // reported as a failure with the reason feed is empty.
                if (list != null && list.size() > 0) {
                    Log.d("GMPreloadUtils", "pre feed load success");
                    TTFeedAd ad = list.get(0);
                    AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), ad);
                } else {
                    Log.d("GMPreloadUtils", "pre feed load success, but list is null");
                    String failReason = "feed is empty";
                    AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), null);
                    upload(provider, 2, failReason != null ? failReason : "");
                }
            }
        });
        BasisTask.uploadJhCountEvent();
    }

    public static void preloadFullScreenVideoAd(Context context, BasisEntry provider, ClassifyListener adListener) {
        AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), null);
        // The mediation slot starts full-screen video muted at volume 0, with bid notification
        // turned on.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(provider.getLuckId())
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.0F)
                        .setBidNotify(true)
                        .build())
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String s) {
                Log.d("GMPreloadUtils", "pre InterstitialFull onError code = " + code + " msg = " + s);
                AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), null);
                upload(provider, 0, "");
                String failReason;
                // The reason is capped at 50 characters for the report, so a 120-character message
                // keeps its first 50, while the listener still gets the full message. A null
                // message is reported as an empty string.
                if (s != null && s.length() > 50) {
                    failReason = s.substring(0, 50);
                } else {
                    failReason = s;
                }
                upload(provider, 2, failReason != null ? failReason : "");
                if (adListener != null) {
                    adListener.error(s);
                }
            }

            // This callback and the no-argument cached callback only log. The ad is stored only by
            // the cached overload that receives it.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d("GMPreloadUtils", "pre InterstitialFull onFullScreenVideoAdLoad");
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d("GMPreloadUtils", "pre InterstitialFull onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d("GMPreloadUtils", "pre InterstitialFull onFullScreenVideoCached params");
                upload(provider, 0, "");
                if (ttFullScreenVideoAd == null || !ttFullScreenVideoAd.getMediationManager().isReady()) {
                    String failReason = "isAdReady为false";
                    AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), null);
                    upload(provider, 2, failReason != null ? failReason : "");
                    if (adListener != null) {
                        adListener.error("TTFullScreenVideoAd isAdReady为false");
                    }
                    return;
                }
                AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), ttFullScreenVideoAd);
                if (adListener != null) {
                    adListener.success();
                }
            }
        });
        BasisTask.uploadJhCountEvent();
    }

    /**
     * Same flow as full-screen video, but no mediation settings are put on this slot.
     */
    public static void preloadRewardVideoAd(Context context, BasisEntry provider, ClassifyListener adListener) {
        AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), null);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(provider.getLuckId())
                .setOrientation(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("GMPreloadUtils", "pre loadRewardVideoAd onError " + s);
                AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), null);
                upload(provider, 0, "");
                String failReason;
                // Same 50-character cap as the full-screen error path. The listener again receives
                // the untruncated message.
                if (s != null && s.length() > 50) {
                    failReason = s.substring(0, 50);
                } else {
                    failReason = s;
                }
                upload(provider, 2, failReason != null ? failReason : "");
                if (adListener != null) {
                    adListener.error(s);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.d("GMPreloadUtils", "pre onRewardVideoAdLoad");
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("GMPreloadUtils", "pre onRewardVideoCached");
            }

            // Caching happens here rather than in onRewardVideoAdLoad, so the map holds the ad
            // only once it is cached and reports ready.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.d("GMPreloadUtils", "pre onRewardVideoCached ttRewardVideoAd");
                upload(provider, 0, "");
                if (ad == null || !ad.getMediationManager().isReady()) {
                    String failReason = "isAdReady为false";
                    AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), null);
                    upload(provider, 2, failReason != null ? failReason : "");
                    if (adListener != null) {
                        adListener.error("TTFullScreenVideoAd isAdReady为false");
                    }
                    return;
                }

                AdCache.Holder.INSTANCE.adMap.put(provider.getLuckId(), ad);
                if (adListener != null) {
                    adListener.success();
                }
            }
        });
        BasisTask.uploadJhCountEvent();
    }

    // Reports a load progress event of the given report type for the entry
    private static void upload(BasisEntry provider, int reportType, String msg) {
        // The source field is the gromore_type string resource passed through
        // BasisTask.decryption, so all reports from this class share one source value.
        String type = PlateStringUtils.getString(R.string.gromore_type);
        String luckId = provider.getLuckId();
        String positionName = provider.getPositionName();
        String positionId = provider.getPositionId();
        // Each report carries the luck id, the position name and id, the report type and the
        // message. msg is never null, because every caller passes either an empty string or a
        // non-null reason.
        HashMap map = Builders.hashMapOf("bt_id", luckId);
        map.put("report_type", reportType);
        map.put("bt_pname", positionName);
        map.put("bt_pid", positionId);
        map.put("source", BasisTask.decryption(type));
        map.put("msg", msg);
        BasisTask.uploadProgree(map);
    }
}
