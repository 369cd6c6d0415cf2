/*
 * Base for screens: onCreate sets the theme, inflates the layout from getLayoutId, registers with
 * PlateInsideActivityUtil, sets immersive bars, then calls initViews. findCachedView fills
 * viewCache by id and backs setupTitleBar, and mainHandler's queue is emptied in onDestroy.
 */
package com.alteno.wallpaper.ledongdao.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorretec.utils.PlateInsideActivityUtil
import com.gyf.immersionbar.ImmersionBar
import com.alteno.wallpaper.ledongdao.R
import unnamed.StatusBarUtil

/**
 * Activity 基类
 * 作用：
 * 1. 统一初始化逻辑（布局加载、视图绑定等）
 * 2. 管理公共功能（主线程Handler、生命周期释放）
 * 3. 提供通用扩展方法（如视图缓存）
 */
abstract class BaseActivity : AppCompatActivity() {

    // 主线程Handler，用于跨线程更新UI和定时任务管理
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    // 视图缓存容器：避免重复findViewById，提升性能
    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    /**
     * 生命周期：Activity创建
     * 初始化主题、布局、状态栏，并调用子类的视图初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置主题
        setTheme(R.style.AppTheme)
        // The theme is set before super.onCreate and setContentView so the window and inflated
        // views pick it up.
        super.onCreate(savedInstanceState)
        // 加载布局文件（由子类实现具体布局id）
        setContentView(getLayoutId())

        PlateInsideActivityUtil.getInstance().addActivity(this)

        // 状态栏和导航栏初始化
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.color_ffffff)
            .init()

        // initViews runs last, so subclasses can already find views in the inflated layout.
        initViews()
    }

    /**
     * 返回当前Activity的布局资源ID（由子类实现）
     */
    abstract fun getLayoutId(): Int

    /**
     * 生命周期：Activity销毁
     * 清理Handler消息，防止内存泄漏
     */
    override fun onDestroy() {
        super.onDestroy()
        // 移除所有Handler消息（避免Handler持有Activity引用导致泄漏）
        mainHandler.removeCallbacksAndMessages(null)

    }

    /**
     * 初始化Activity相关视图、监听器等（由子类实现具体逻辑）
     */
    abstract fun initViews()

    /**
     * 视图缓存扩展方法：优先从缓存获取View，未命中时通过findViewById查找并缓存
     * @param id View的资源ID
     * @return 对应的View（若不存在则返回null）
     */
    open fun findCachedView(id: Int): View? {
        // The return inside getOrPut exits findCachedView with null before anything is stored, so
        // a missing id is looked up again on every call while found views are reused.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    /**
     * 根据顶部视图适配状态栏，并传入状态栏相关开关
     */
    fun setupStatusBar(rlTop: View, isDark: Boolean) {
        StatusBarUtil.setupStatusBar(this, rlTop)
        StatusBarUtil.setStatusBarDarkFont(this, isDark)
    }

    /**
     * 标题栏（layout_title_bar）：适配状态栏，显示标题，返回键关闭页面
     */
    fun setupTitleBar(title: String?) {
        // Requires rl_top, tv_title and iv_back in the current layout; if any is missing, the !!
        // or the TextView cast throws.
        setupStatusBar(findCachedView(R.id.rl_top)!!, true)
        (findCachedView(R.id.tv_title) as TextView).text = title
        findCachedView(R.id.iv_back)!!.setOnClickListener { finish() }
    }

    /**
     * 清空视图缓存
     */
    open fun clearViewCache() {
        // Cached views are never refreshed otherwise, so clear after swapping content views to
        // avoid returning stale ones.
        viewCache.clear()
    }

    /**
     * 获取主线程Handler（供子类更新UI）
     */
    fun getMainHandler(): Handler {
        return mainHandler
    }

}
