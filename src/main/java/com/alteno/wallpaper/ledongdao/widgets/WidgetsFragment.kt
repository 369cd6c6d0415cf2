/*
 * Widget catalogue screen: a horizontal tab row picks a kind, a two-column grid shows the default
 * widgets of that kind, and a tap saves a copy into the user's widget list and refreshes the
 * home-screen widgets. The tabs carry the selection themselves, and both the tab listener and the
 * first fill filter defaultWidgets by the selected tab's type. A store flag set in initView and
 * cleared in onResume decides when the native ad loads.
 */
package com.alteno.wallpaper.ledongdao.widgets

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseFragment
import com.alteno.wallpaper.ledongdao.widgets.activity.WidgetsHelpActivity
import com.alteno.wallpaper.ledongdao.widgets.adapter.TabAdapter
import com.alteno.wallpaper.ledongdao.widgets.bean.TabItem
import com.alteno.wallpaper.ledongdao.widgets.bean.WidgetsItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.ActivityRouter
import unnamed.WidgetHelper
import unnamed.defaultWidgets
import unnamed.extClick
import unnamed.getMmkvBoolean
import unnamed.insertWidget
import unnamed.loadInter
import unnamed.loadNative
import unnamed.newWidgetsItem
import unnamed.setMmkv
import unnamed.showShortToast
import java.io.File

/**
 * 组件页：按类型分组的组件，点击保存到我的小组件
 */
class WidgetsFragment : BaseFragment() {

    /**
     * The first tab starts selected; the first fill needs exactly one selected tab, since first
     * throws when there is none.
     */
    private val tabs = listOf(
        TabItem(1, "热门", true),
        TabItem(2, "纪念日"),
        TabItem(3, "照片"),
        TabItem(4, "摸鱼"),
        TabItem(5, "日历")
    )
    private val tabAdapter = TabAdapter()

    // 组件目录：显示组件自带的图片和名称
    private val widgetsAdapter = object : BaseQuickAdapter<WidgetsItem, BaseViewHolder>(R.layout.item_widgets) {
        override fun convert(holder: BaseViewHolder, item: WidgetsItem) {
            holder.setImageResource(R.id.iv_pic, item.resId)
            holder.setText(R.id.tv_nick, item.name)
            holder.itemView.extClick {
                // saveWidget runs only inside the callback handed to loadInter, not directly on
                // the tap.
                loadInter(requireActivity()) {
                    saveWidget(item)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_widgets
    }

    override fun initView() {
        fitStatusBar(getCachedView(R.id.rl_top)!!, true)
        // 标记在 onResume 中加载原生广告
        setMmkv("isWidgetsFirst", true)
        (getCachedView(R.id.rv_tab) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = tabAdapter
        }
        (getCachedView(R.id.rv_widgets) as RecyclerView).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = widgetsAdapter
        }
        // Identity comparison marks only the tapped tab as selected, and the whole row is redrawn
        // because the old selection may be anywhere. Example: tapping 日历 shows only defaultWidgets
        // whose type is 5.
        tabAdapter.listener = { _, item ->
            tabs.forEach { it.isSelected = it === item }
            tabAdapter.notifyDataSetChanged()
            widgetsAdapter.setList(defaultWidgets.filter { it.type == item.type })
        }
        tabAdapter.setList(tabs)
        widgetsAdapter.setList(defaultWidgets.filter { it.type == tabs.first { tab -> tab.isSelected }.type })
        getCachedView(R.id.tv_help)!!.extClick {
            ActivityRouter.internalStartActivity(requireActivity(), WidgetsHelpActivity::class.java, emptyArray<Pair<String, Any?>>())
        }
    }

    /**
     * A copy of the catalogue entry, with its picture written to a file as its thumb, goes first
     * in "my widgets"; the home-screen widgets are then refreshed.
     */
    private fun saveWidget(template: WidgetsItem) {
        // A new item built from the template's type and position; the picture written below comes
        // from this new item's resId.
        val item = newWidgetsItem(template.type, template.position)
        val dir = File(requireContext().filesDir, "widgets").apply { mkdirs() }
        // createTempFile picks a fresh name under files/widgets each time, so saving the same
        // template twice writes two separate thumb files.
        val thumb = File.createTempFile("widget_", ".png", dir)
        thumb.outputStream().use {
            // PNG is lossless, so the quality value of 100 has no effect; use closes the file even
            // if encoding throws.
            BitmapFactory.decodeResource(resources, item.resId).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        item.thumb = thumb.absolutePath
        insertWidget(item)
        showShortToast(requireContext(), "已保存到我的小组件")
        // Called after the insert, so any provider update it triggers runs once the new item is
        // stored.
        WidgetHelper.updataWidgetAll(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // WidgetsHelpActivity.onPause raises the flag again
        if (getMmkvBoolean("isWidgetsFirst")) {
            // Cleared before loading, so later resumes skip the ad until the flag is set to true
            // again.
            setMmkv("isWidgetsFirst", false)
            requireActivity().loadNative(getCachedView(R.id.fl_widget_n) as FrameLayout)
        }
    }
}
