/*
 * Binds WidgetsItem entries to item_widgets cells. It sizes the thumbnail by the item's size class
 * and shows it with rounded corners. The label is taken from the nickname or the name, and clicks
 * pass the item to the optional listener.
 */
package com.alteno.wallpaper.ledongdao.widgets.adapter

import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.widgets.bean.WidgetsItem
import unnamed.dp2px
import unnamed.extClick
import unnamed.isNotEmptyOrNull

class WidgetsAdapter : BaseQuickAdapter<WidgetsItem, BaseViewHolder>(R.layout.item_widgets) {
    var listener: ((WidgetsItem) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: WidgetsItem) {
        val ivPic = holder.getView<ImageView>(R.id.iv_pic)
        val params = ivPic.layoutParams
        // Big items (positions 2, 3 and 6) get 160dp and all others 105dp. The params are assigned
        // back so the view picks up the new height.
        params.height = dp2px(if (item.isBig()) 160f else 105f).toInt()
        ivPic.layoutParams = params
        // 圆角 Drawable
        val circleDrawable = RoundedBitmapDrawableFactory.create(context.resources, item.thumb)
        circleDrawable.cornerRadius = dp2px(12f) // 半径
        ivPic.setImageDrawable(circleDrawable)

        // A non-empty nickname replaces the default name on the label.
        holder.setText(
            R.id.tv_nick,
            if (item.nickname.isNotEmptyOrNull()) item.nickname else item.name
        )
        holder.itemView.extClick {
            listener?.invoke(item)
        }
    }
}
