/*
 * Lists the wallpapers returned by getWallpaperList in a two-column grid. Tapping one shows an
 * interstitial ad, then opens WallpaperSetActivity with that wallpaper.
 */
package com.alteno.wallpaper.ledongdao.wallpaper.activity

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseActivity
import com.alteno.wallpaper.ledongdao.wallpaper.adapter.WallpaperListAdapter
import unnamed.getWallpaperList
import unnamed.loadInter
import unnamed.setMmkv

class MyWallpapersActivity : BaseActivity() {

    private var adapter: WallpaperListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_wallpapers
    }

    override fun initViews() {
        val topPanel = findCachedView(R.id.rl_wallpaper_list_top) as RelativeLayout
        setupStatusBar(topPanel, true)
        (findCachedView(R.id.iv_wallpaper_list_back) as ImageView).setOnClickListener { finish() }
        (findCachedView(R.id.rv_wallpaper_list) as RecyclerView?)?.layoutManager = GridLayoutManager(this, 2)
        adapter = WallpaperListAdapter()
        adapter?.setOnWallpaperClick { wallpaper ->
            // 加载插页广告
            loadInter(this) {
                WallpaperSetActivity.start(this, wallpaper)
            }
        }
        (findCachedView(R.id.rv_wallpaper_list) as RecyclerView?)?.adapter = adapter
        // The list is set only once, here, and nothing refreshes it in onResume, so changes made
        // while another screen is on top appear only when this activity is created again.
        adapter?.setList(getWallpaperList())
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when WallpaperSetActivity opens on top, and sets both
        // flags back to true.
        setMmkv("isFirst", true)
        setMmkv("isMineFirst", true)
    }

}
