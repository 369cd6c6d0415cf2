/*
 * Builds the "mine" screen: a menu list, links to the user's widgets and wallpapers, and a
 * one-time native view load. addMenuItems fills menuItems, and initView turns each entry into an
 * inflated row whose click handler finds its action by matching the title string. Every click
 * action is passed as a callback to loadInter rather than run directly. The revoke and
 * account-deletion flows end in exitApp, which runs on mainHandler three seconds later. initView
 * sets the isMineFirst flag to true, and onResume clears it, so the native load into fl_mine runs
 * once after each initView.
 */
package com.alteno.wallpaper.ledongdao.mine

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isGone

import com.lorretec.utils.PlateInsideActivityUtil
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseFragment
import com.alteno.wallpaper.ledongdao.wallpaper.activity.MyWallpapersActivity
import com.alteno.wallpaper.ledongdao.widgets.activity.MyWidgetsActivity

import unnamed.AccountDialog
import unnamed.ActivityRouter
import unnamed.RevokeAgreementDialog
import unnamed.extClick
import unnamed.getChannel
import unnamed.getMmkvBoolean
import unnamed.loadInter
import unnamed.loadNative
import unnamed.setAgree
import unnamed.setMmkv
import unnamed.showShortToast

/**
 * Menu rows are rebuilt on every initView call, and each row's action is chosen by its title text.
 */
class MineFragment : BaseFragment() {

    /**
     * Equality covers both the icon and the title, and the indexOf call in initView relies on that
     * equality.
     */
    data class MenuItem(val iconRes: Int, val title: String)

    /**
     * Delayed exit runnables are posted here, and exitApp clears everything pending on this
     * handler.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The order of entries sets the order of the rows, and the first entry's row has no separator
     * line.
     */
    private val menuItems = mutableListOf<MenuItem>()

    /**
     * Each title added here must match a branch of the when in initView exactly, or its row does
     * nothing on click.
     */
    private fun addMenuItems() {
        // initView runs again when the view is re-created, so the list is built afresh.
        menuItems.clear()
        menuItems.add(MenuItem(R.mipmap.ic_menu_protocol, "用户协议"))
        menuItems.add(MenuItem(R.mipmap.ic_menu_privacy, "隐私协议"))
        menuItems.add(MenuItem(R.mipmap.ic_menu_about, "关于我们"))
        menuItems.add(MenuItem(R.mipmap.ic_menu_update, "版本更新"))
        menuItems.add(MenuItem(R.mipmap.ic_menu_feedback, "意见反馈"))
        menuItems.add(MenuItem(R.mipmap.ic_menu_revoke, "撤销同意用户协议"))
        /**
         * The check is case-sensitive, so the deletion entry is left out only when the channel
         * contains lowercase "vivo".
         */
        val channel = getChannel(requireContext())
        //VIVO渠道不显示注销按钮
        if (channel.contains("vivo")) {
        } else {
            // With this entry there are seven rows, and without it there are six.
            menuItems.add(MenuItem(R.mipmap.ic_menu_delete, "账号注销"))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    @SuppressLint("MissingInflatedId")
    override fun initView() {
        // Setting the flag to true makes the next onResume load the native view once.
        setMmkv("isMineFirst",true)
        addMenuItems()
        // The beian text is drawn underlined, and clicking it opens WebAgreeActivity with type 2.
        requireView().findViewById<TextView>(R.id.tv_beian)!!.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tv_beian)!!.extClick {
            //备案链接
            ActivityRouter.internalStartActivity(requireActivity(), WebAgreeActivity::class.java, arrayOf("url" to "https://beian.miit.gov.cn/#/Integrated/recordQuery","title" to "备案","type" to 2))
        }
        val menuContainer = requireView().findViewById<LinearLayout>(R.id.menuContainer)!!
        // Clearing the old rows first stops a second initView from adding the same menu twice.
        menuContainer.removeAllViews()
        menuItems.forEach { item ->
            LayoutInflater.from(requireContext())
                .inflate(R.layout.item_mine_menu, menuContainer, false).apply {
                    findViewById<ImageView>(R.id.ivIcon).setImageResource(item.iconRes)
                    findViewById<TextView>(R.id.tvTitle).text = item.title
                    // Rows are matched by equality, so the first item (index 0) hides its
                    // separator and every later row shows it.
                    findViewById<View>(R.id.view_line).isGone = menuItems.indexOf(item) == 0
                    extClick {
                        // A title with no matching branch does nothing.
                        when (item.title) {
                            "用户协议" -> {
                                loadInter(requireActivity()) {
                                    //用户协议
                                    ActivityRouter.internalStartActivity(requireActivity(), WebAgreeActivity::class.java, arrayOf("url" to "user_agreement","title" to "用户协议","type" to 0))
                                }
                            }
                            "隐私协议" -> {
                                loadInter(requireActivity()) {
                                    //隐私协议
                                    ActivityRouter.internalStartActivity(requireActivity(), WebAgreeActivity::class.java, arrayOf("url" to "privacy_agreement","title" to "隐私协议","type" to 0))
                                }
                            }
                            "关于我们" -> {
                                loadInter(requireActivity()) {
                                    //关于我们
                                    ActivityRouter.internalStartActivity(requireActivity(), AboutUsActivity::class.java, emptyArray<Pair<String, Any?>>())
                                }
                            }
                            "版本更新" -> {
                                loadInter(requireActivity()) {
                                    //版本更新
                                    showShortToast(requireContext(),"您已是最新版本")
                                }
                            }
                            "意见反馈" -> {
                                loadInter(requireActivity()) {
                                    //意见反馈
                                    ActivityRouter.internalStartActivity(requireActivity(), FeedbackActivity::class.java, emptyArray<Pair<String, Any?>>())
                                }
                            }
                            "撤销同意用户协议" -> {
                                loadInter(requireActivity()) {
                                    showRevokeAgreementDialog()
                                }
                            }
                            "账号注销" -> {
                                loadInter(requireActivity()) {
                                    showAccountDialog(0)
                                }
                            }
                            "第三方SDK列表" -> {
                                loadInter(requireActivity()) {
                                    //第三方SDK列表
                                    ActivityRouter.internalStartActivity(requireActivity(), WebAgreeActivity::class.java, arrayOf("url" to "sdk_list_agreement","title" to "第三方SDK列表","type" to 0))
                                }
                            }
                            "个人信息明示清单" -> {
                                loadInter(requireActivity()) {
                                    //个人信息明示清单
                                    ActivityRouter.internalStartActivity(requireActivity(), WebAgreeActivity::class.java, arrayOf("url" to "detailed_list_agreement","title" to "个人信息明示清单","type" to 0))
                                }
                            }
                        }
                    }
                    // The row is inflated with attachToRoot set to false, so it is added here only
                    // after its click handler is set.
                    menuContainer.addView(this)
                }
        }

         // The widgets and wallpapers entries are fixed views, not menu rows, but they open their
         // screens through the same loadInter callback.
         requireView().findViewById<LinearLayout>(R.id.ll_widgets)!!.extClick {
             loadInter(requireActivity()) {
                 ActivityRouter.internalStartActivity(requireActivity(), MyWidgetsActivity::class.java, emptyArray<Pair<String, Any?>>())
             }
         }
        requireView().findViewById<LinearLayout>(R.id.ll_wallpaper)!!.extClick {
            loadInter(requireActivity()) {
                ActivityRouter.internalStartActivity(requireActivity(), MyWallpapersActivity::class.java, emptyArray<Pair<String, Any?>>())
            }
        }
    }

    /**
     * Deletion takes two confirmations: confirming the type 0 dialog opens a type 1 dialog, and
     * only confirming that one schedules the exit.
     */
    private fun showAccountDialog(type: Int) {
        AccountDialog(requireActivity(), type).setOnConfirmListener {
            if (type == 0) {
                showAccountDialog(1)
            } else {
                // 回调处理
                showShortToast(requireActivity(), "已注销，3s后将自动退出应用")
                // The toast tells the user the app will close in three seconds, and the 3000 ms
                // delay matches it.
                mainHandler.postDelayed({ exitApp() }, 3000)
            }
        }.show()
    }

    /**
     * Revoking needs a single confirmation, then it shows a toast and schedules the same delayed
     * exit as account deletion.
     */
    private fun showRevokeAgreementDialog() {
        RevokeAgreementDialog(requireActivity()).setOnConfirmListener {
            // 回调处理
            showShortToast(requireActivity(), "已撤销协议，3s后将自动退出应用")
            mainHandler.postDelayed({ exitApp() }, 3000)
        }.show()
    }

    /**
     * Runs after the delay from either confirm listener.
     */
    private fun exitApp() {
        // Clearing the handler first drops any other exit still waiting, so a second confirmation
        // cannot run the exit again.
        mainHandler.removeCallbacksAndMessages(null)
        // The agreement flag is reset before the activities are closed.
        setAgree(false)
        PlateInsideActivityUtil.getInstance().popAllActivity()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The flag is true only if initView has set it since the last time it was cleared here.
        var isMineFirst = getMmkvBoolean("isMineFirst")
        if (isMineFirst) {
            // The flag is cleared before loading, so later resumes skip the load until initView
            // runs again.
            setMmkv("isMineFirst",false)
            //加载广告
            requireActivity().loadNative(requireView().findViewById<FrameLayout>(R.id.fl_mine))
        }
    }

}
