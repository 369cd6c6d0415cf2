/*
 * Shows the saved widgets in a two-column grid, read once from the widget list when the screen is
 * built.
 */
package com.alteno.wallpaper.ledongdao.widgets.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseActivity
import com.alteno.wallpaper.ledongdao.widgets.adapter.WidgetsAdapter
import unnamed.getWidgetList

/**
 * 我的小组件
 */
class MyWidgetsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_widgets
    }

    override fun initViews() {
        setupTitleBar("我的小组件")
        val adapter = WidgetsAdapter()
        (findCachedView(R.id.rv_widgets) as RecyclerView).apply {
            // Inside apply, this is the RecyclerView, so the activity is named explicitly as the
            // context; this.adapter likewise sets the RecyclerView property rather than the local
            // val.
            layoutManager = GridLayoutManager(this@MyWidgetsActivity, 2)
            this.adapter = adapter
        }
        adapter.setList(getWidgetList())
    }
}
