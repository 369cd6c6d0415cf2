/*
 * STAND-IN for the ad SDK (an ad service, which is not rebuilt here). It is compiled into the app
 * where its callers look for it: no ad is loaded or shown, every callback runs at once, and the
 * native-ad container stays as it is.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

/**
 * Starts the ad SDK: the stand-in has nothing to start.
 */
fun initAds(context: Context) {
}

// 插屏广告
fun loadInter(activity: Activity, callback: () -> Unit) {
    callback()
}

// 激励视频广告
fun Activity.loadReward(callback: () -> Unit) {
    callback()
}

// 信息流广告
fun Activity.loadNative(container: FrameLayout) {
}
