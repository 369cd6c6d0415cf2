/*
 * Shows one wallpaper category in a two-column grid. The category label arrives as the
 * "wallpaper_type" intent extra, becomes the title and selects which ten image URLs
 * buildWallpaperList generates. Tapping an item shows an interstitial ad, then opens
 * WallpaperSetActivity for it. On pause it sets "isFirst" and "isToolsFirst" back to true, which
 * lets WallPaperFragmet load its native ad again when it resumes.
 */
package com.alteno.wallpaper.ledongdao.wallpaper.activity

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseActivity
import com.alteno.wallpaper.ledongdao.wallpaper.adapter.WallpaperListAdapter
import com.alteno.wallpaper.ledongdao.wallpaper.bean.WallPaperBean
import unnamed.loadInter
import unnamed.setMmkv

class WallpaperListActivity : BaseActivity() {

    private var wallpaperType: String = "城市风光"
    private var adapter: WallpaperListAdapter? = null

    /**
     * Host segment put into every generated image URL.
     */
    private val domain: String = "wallstore"

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper_list
    }

    override fun initViews() {
        val topPanel = findCachedView(R.id.rl_wallpaper_list_top) as RelativeLayout
        setupStatusBar(topPanel, true)
        // If the extra is missing, toString() on null gives the text "null", which is shown as the
        // title and matches no branch below, so the grid stays empty.
        wallpaperType = intent.getStringExtra("wallpaper_type").toString()
        (findCachedView(R.id.iv_wallpaper_list_title) as TextView).text = wallpaperType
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

        adapter?.setList(buildWallpaperList())
    }

    /**
     * Builds the list from fixed URLs rather than loading one, and a label matching no branch
     * returns an empty list. Each known label adds ten beans whose first value is that category's
     * number, 0 to 5, and whose index 1 to 10 also names the image file. For example, "花花世界" gives
     * beans with first value 1 pointing to 1.jpg through 10.jpg in its folder.
     */
    private fun buildWallpaperList(): List<WallPaperBean> {
        val retList = ArrayList<WallPaperBean>()
        when (wallpaperType) {
            "日月星辰" -> {
                for (index in 1..10) {
                    retList.add(WallPaperBean(0, index, "", "https://icon.${domain}.example/wallpaper-20250401/SunMoonandStars/$index.jpg"))
                }
            }
            "花花世界" -> {
                for (index in 1..10) {
                    retList.add(WallPaperBean(1, index, "", "https://icon.${domain}.example/wallpaper-20250401/HuahuaWorld/$index.jpg"))
                }
            }
            "几何抽象" -> {
                for (index in 1..10) {
                    retList.add(WallPaperBean(2, index, "", "https://icon.${domain}.example/wallpaper-20250401/GeometricAbstraction/$index.jpg"))
                }
            }
            "摆件静物" -> {
                for (index in 1..10) {
                    retList.add(WallPaperBean(3, index, "", "https://icon.${domain}.example/wallpaper-20250401/StillLife/$index.jpg"))
                }
            }
            "男神女神" -> {
                for (index in 1..10) {
                    retList.add(WallPaperBean(4, index, "", "https://icon.${domain}.example/wallpaper-20250401/GodsGoddesses/$index.jpg"))
                }
            }
            "卡通动漫" -> {
                for (index in 1..10) {
                    retList.add(WallPaperBean(5, index, "", "https://icon.${domain}.example/wallpaper-20250401/CartoonAnimation/$index.jpg"))
                }
            }

        }
        return retList
    }

    override fun onPause() {
        super.onPause()
        setMmkv("isFirst", true)
        setMmkv("isToolsFirst", true)
    }

}
