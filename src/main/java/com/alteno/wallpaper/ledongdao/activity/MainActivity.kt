/*
 * Runs a three-tab home screen that swaps three page fragments inside one container and calls
 * loadInter at a few one-time moments. initViews takes back any pages the fragment manager
 * restored, then shows tab 1. Each tab click goes through selectTab, which hides every existing
 * page, resets all tab visuals, then adds or shows the chosen page in one transaction. Pages are
 * created on first use and kept, so later switches only toggle visibility. Boolean flags let each
 * loadInter call run at most once per activity instance, and leaving needs two back presses within
 * 2000 ms.
 */
package com.alteno.wallpaper.ledongdao.activity

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.gyf.immersionbar.ImmersionBar
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseActivity
import com.alteno.wallpaper.ledongdao.mine.MineFragment
import com.alteno.wallpaper.ledongdao.wallpaper.WallPaperFragmet
import com.alteno.wallpaper.ledongdao.widgets.WidgetsFragment
import kotlinx.android.synthetic.main.activity_main.*
import unnamed.loadInter
import unnamed.showShortToast
import unnamed.WidgetHelper

/**
 * <pre>
 * desc   : 项目首页
 * </pre>
 */
class MainActivity : BaseActivity() {

    /**
     * Each page field stays null until its page is first shown or recovered. Once non-null, the
     * page is already in the container, so selectTab shows it instead of adding it again.
     */
    private var widgetsFragment: WidgetsFragment? = null
    private var mineFragment: MineFragment? = null
    private var wallpaperFragment: WallPaperFragmet? = null

    // 各入口的插屏广告只在第一次时加载
    private var isFirstHomeTabClick = true
    private var isFirstMineTabClick = true
    private var isFirstWallpaperTabClick = true
    /**
     * Once cleared, a quick second back press does nothing more. Closing then depends only on the
     * loadInter callback.
     */
    private var isFirstExit = true
    private var isFirstResume = true

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initViews() {
        // After a re-creation the fragment manager holds the restored pages: they are taken back.
        widgetsFragment = supportFragmentManager.fragments.filterIsInstance<WidgetsFragment>().firstOrNull()
        mineFragment = supportFragmentManager.fragments.filterIsInstance<MineFragment>().firstOrNull()
        wallpaperFragment = supportFragmentManager.fragments.filterIsInstance<WallPaperFragmet>().firstOrNull()
        // Runs after the pages are recovered, so a restored page is shown instead of a duplicate
        // being added.
        selectTab(1)
        tab_1.setOnClickListener {
            // Clicking the tab that is already selected leaves the page as it is and skips the
            // first-click loadInter.
            if (tab_1.isSelected) return@setOnClickListener
            // 第一次切换到组件页时加载广告
            if (isFirstHomeTabClick) {
                isFirstHomeTabClick = false
                loadInter(this@MainActivity) {
                }
            }
            selectTab(1)
        }
        tab_2.setOnClickListener {
            if (tab_2.isSelected) return@setOnClickListener
            // 第一次切换到我的页时加载广告
            if (isFirstMineTabClick) {
                isFirstMineTabClick = false
                loadInter(this@MainActivity) {
                }
            }
            selectTab(2)
        }
        tab_3.setOnClickListener {
            if (tab_3.isSelected) return@setOnClickListener
            // 第一次切换到壁纸页时加载广告
            if (isFirstWallpaperTabClick) {
                isFirstWallpaperTabClick = false
                loadInter(this@MainActivity) {
                }
            }
            selectTab(3)
        }

        WidgetHelper.updataWidgetAll(this)
    }

    /**
     * Hiding and showing happen in the same transaction, so only the chosen page stays visible.
     * Example: the first switch from tab 1 to tab 3 hides the widgets page and adds a new
     * wallpaper page. A number other than 1 to 3 still hides all pages and greys every tab, but
     * commits nothing.
     */
    private fun selectTab(tabNumber: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        hideFragments(fragmentTransaction)
        resetTabs()
        when (tabNumber) {
            1 -> {
                ImmersionBar.with(this).statusBarDarkFont(false).init()
                if (widgetsFragment == null) {
                    widgetsFragment = WidgetsFragment()
                    // The page is added to fl_container and kept there. Later switches only show
                    // or hide it.
                    fragmentTransaction.add(com.lorretec.provider.R.id.fl_container, widgetsFragment!!)
                } else {
                    fragmentTransaction.show(widgetsFragment!!)
                }
                tv_1.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                iv_1.setImageResource(R.mipmap.tab_home_selected)
                tab_1.isSelected = true
                // Allows the switch to commit even after the activity state is saved. The change
                // may then be missing if the activity is restored.
                fragmentTransaction.commitAllowingStateLoss()
            }
            2 -> {
                ImmersionBar.with(this).statusBarDarkFont(false).init()
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                    fragmentTransaction.add(com.lorretec.provider.R.id.fl_container, mineFragment!!)
                } else {
                    fragmentTransaction.show(mineFragment!!)
                }
                tv_2.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                iv_2.setImageResource(R.mipmap.tab_mine_selected)
                tab_2.isSelected = true
                fragmentTransaction.commitAllowingStateLoss()
            }
            3 -> {
                ImmersionBar.with(this).statusBarDarkFont(false).init()
                if (wallpaperFragment == null) {
                    wallpaperFragment = WallPaperFragmet()
                    fragmentTransaction.add(com.lorretec.provider.R.id.fl_container, wallpaperFragment!!)
                } else {
                    fragmentTransaction.show(wallpaperFragment!!)
                }
                tv_3.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                iv_3.setImageResource(R.mipmap.tab_wallpaper_selected)
                tab_3.isSelected = true
                fragmentTransaction.commitAllowingStateLoss()
            }
        }

    }

    /**
     * A null transaction hides nothing. A page that was never created is skipped.
     */
    private fun hideFragments(transaction: FragmentTransaction?) {
        if (widgetsFragment != null && transaction != null) {
            transaction.hide(widgetsFragment!!)
        }
        if (mineFragment != null && transaction != null) {
            transaction.hide(mineFragment!!)
        }
        if (wallpaperFragment != null && transaction != null) {
            transaction.hide(wallpaperFragment!!)
        }
    }

    /**
     * Clears the selection and highlight on all three tabs. selectTab then marks only the chosen
     * tab.
     */
    private fun resetTabs() {
        tab_1.isSelected = false
        tab_2.isSelected = false
        tab_3.isSelected = false
        iv_1.setImageResource(R.mipmap.tab_home)
        iv_2.setImageResource(R.mipmap.tab_mine)
        iv_3.setImageResource(R.mipmap.tab_wallpaper)
        tv_1.setTextColor(ContextCompat.getColor(this, R.color.color_d6d6d6))
        tv_2.setTextColor(ContextCompat.getColor(this, R.color.color_d6d6d6))
        tv_3.setTextColor(ContextCompat.getColor(this, R.color.color_d6d6d6))
    }

    private var lastBackPressTime = 0L

    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        // lastBackPressTime starts at 0, so the first press always shows the toast. Example: a
        // second press 1500 ms later reaches the exit branch. A press 2500 ms later shows the
        // toast again and restarts the window.
        if (now - lastBackPressTime > 2000) {
            showShortToast(this, "再按一次退出程序")
            lastBackPressTime = now
        } else if (isFirstExit) {
            // 第二次按返回键：加载广告，在回调中 finish
            isFirstExit = false
            // finish runs only inside the callback, so the activity closes only when loadInter
            // invokes it.
            loadInter(this) {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 第一次回到前台时加载广告
        if (isFirstResume) {
            // The flag is cleared before the call, so later returns to the foreground skip
            // loadInter.
            isFirstResume = false
            loadInter(this) {
            }
        }
    }
}
