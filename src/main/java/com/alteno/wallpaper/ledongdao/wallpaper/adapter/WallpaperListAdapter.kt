/*
 * Grid of wallpaper pictures that Glide loads from each bean's url, with taps reported through one
 * listener.
 */
package com.alteno.wallpaper.ledongdao.wallpaper.adapter

import android.widget.ImageView
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.wallpaper.bean.WallPaperBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.extClick

class WallpaperListAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_wallpaper) {
    private var onWallpaperClick: ((WallPaperBean) -> Unit)? = null

    fun setOnWallpaperClick(listener: (WallPaperBean) -> Unit) {
        onWallpaperClick = listener
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        Glide.with(holder.itemView).load(item.url).into(holder.getView<ImageView>(R.id.iv_wallpaper))
        // The lambda reads onWallpaperClick when tapped, not when bound, so a listener set after
        // rows are shown still gets taps; with none set, a tap does nothing.
        holder.itemView.extClick {
            onWallpaperClick?.invoke(item)
        }
    }
}
