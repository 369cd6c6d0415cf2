/*
 * Shows the wallpaper category screen, where six category images each open the wallpaper list for
 * one label after an interstitial ad, and a native ad goes into the top container. The
 * "isToolsFirst" flag is set in initView and consumed in onResume. So the native ad loads on the
 * first resume, and again only after something sets the flag back to true, as
 * WallpaperListActivity does when it pauses.
 */
package com.alteno.wallpaper.ledongdao.wallpaper

import android.widget.FrameLayout
import android.widget.ImageView
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseFragment
import com.alteno.wallpaper.ledongdao.wallpaper.activity.WallpaperListActivity
import unnamed.ActivityRouter
import unnamed.extClick
import unnamed.getMmkvBoolean
import unnamed.loadInter
import unnamed.loadNative
import unnamed.setMmkv

class WallPaperFragmet : BaseFragment() {

    override fun getLayoutId(): Int { return R.layout.fragment_wallpaper }

    override fun initView() {
        val iv = getCachedView(R.id.iv_wall_bg) as ImageView
        fitStatusBar(iv, false)
        // 标记在 onResume 中加载原生广告
        setMmkv("isToolsFirst", true)
        val ivSun = getCachedView(R.id.iv_sun_moon) as ImageView
        bindClick(ivSun, "日月星辰")
        val ivFlower = getCachedView(R.id.iv_flower) as ImageView
        bindClick(ivFlower, "花花世界")
        val ivGeometry = getCachedView(R.id.iv_geometry) as ImageView
        bindClick(ivGeometry, "几何抽象")
        val ivCartoon = getCachedView(R.id.iv_katong) as ImageView
        bindClick(ivCartoon, "卡通动漫")
        val ivStill = getCachedView(R.id.iv_decoration) as ImageView
        bindClick(ivStill, "摆件静物")
        val ivGod = getCachedView(R.id.iv_girl) as ImageView
        bindClick(ivGod, "男神女神")
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag before loading keeps later resumes from loading the ad again.
        if (getMmkvBoolean("isToolsFirst")) {
            setMmkv("isToolsFirst", false)
            val topAdFl = getCachedView(R.id.fl_widget_n) as FrameLayout
            requireActivity().loadNative(topAdFl)
        }
    }

    /**
     * The name is passed as the "wallpaper_type" extra and must match one of
     * WallpaperListActivity's category labels exactly, otherwise that screen builds an empty list.
     */
    fun bindClick(view: ImageView, name: String) {
        view.extClick {
            // 加载插页广告
            loadInter(requireActivity()) {
                ActivityRouter.internalStartActivity(requireActivity(), WallpaperListActivity::class.java, arrayOf("wallpaper_type" to name))
            }
        }
    }

}
