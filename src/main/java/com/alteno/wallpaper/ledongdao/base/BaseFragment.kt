/*
 * Base for the app's fragments: each subclass names a layout, which is inflated and then handed to
 * initView, and looks up views through a per-view cache that fills on first lookup.
 */
package com.alteno.wallpaper.ledongdao.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import unnamed.StatusBarUtil

/**
 * Fragment 基类：加载布局，视图创建后调用 initView，提供视图缓存
 */
abstract class BaseFragment : Fragment() {

    // 视图缓存容器，随视图一起重建
    private val viewCache = mutableMapOf<Int, View>()

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views cached from an earlier view of this fragment would be stale once it is recreated,
        // so the cache is emptied before initView fills it again.
        viewCache.clear()
        initView()
    }

    /**
     * Like BaseActivity.findCachedView: a missing view returns null and is not cached.
     */
    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { view?.findViewById(id) ?: return null }
    }

    /**
     * Like BaseActivity.setupStatusBar.
     */
    fun fitStatusBar(view: View, isDark: Boolean) {
        StatusBarUtil.setupStatusBar(requireActivity(), view)
        StatusBarUtil.setStatusBarDarkFont(requireActivity(), isDark)
    }
}
