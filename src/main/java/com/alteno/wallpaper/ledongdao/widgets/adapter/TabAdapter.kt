/*
 * Binds each TabItem to an item_tab row: a selected tab gets the dark title colour and a visible
 * indicator, an unselected one the grey colour. Row clicks go to the optional listener. The
 * adapter never changes isSelected itself.
 */
package com.alteno.wallpaper.ledongdao.widgets.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.widgets.bean.TabItem
import unnamed.extClick

class TabAdapter : BaseQuickAdapter<TabItem, BaseViewHolder>(R.layout.item_tab) {
    var listener: ((Int, TabItem) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: TabItem) {
        holder.setText(R.id.tv_title, item.title)
        holder.setTextColorRes(
            R.id.tv_title,
            if (item.isSelected) R.color.color_333333 else R.color.color_b3b3b3
        )
        holder.setVisible(R.id.view_indicator, item.isSelected)
        holder.itemView.extClick {
            // The position is read when the click fires, not at bind time, so it follows later
            // moves of the row.
            listener?.invoke(holder.adapterPosition, item)
        }
    }
}
