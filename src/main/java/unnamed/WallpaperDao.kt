/*
 * Keeps the history of set wallpapers as one JSON list in the store, newest first.
 */
package unnamed

import com.alteno.wallpaper.ledongdao.wallpaper.bean.WallPaperBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object WallpaperDao {

    /**
     * Records a wallpaper that was set: it goes first, and an earlier record of the same url goes.
     */
    fun insertWallpaper(bean: WallPaperBean) {
        val list = getWallpaperList()
        // Example: [A, B] plus a new B gives [B, A]; only the url decides what counts as a
        // duplicate.
        list.removeAll { it.url == bean.url }
        list.add(0, bean)
        setMmkv("wallpaper_list", Gson().toJson(list))
    }
}

/// 设置过的壁纸，最新的在前
fun getWallpaperList(): MutableList<WallPaperBean> {
    val listStr = getMmkvString("wallpaper_list")
    if (listStr.isEmpty()) {
        return ArrayList()
    }
    val type = object : TypeToken<MutableList<WallPaperBean>>() {}.type
    // Each call parses a fresh list, so callers may change it; changes are saved only by
    // insertWallpaper's write.
    return Gson().fromJson(listStr, type)
}
