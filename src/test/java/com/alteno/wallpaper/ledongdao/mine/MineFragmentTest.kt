/*
 * Tests the mine tab of MainActivity and the screens and dialogs it reaches. openMine taps the
 * second tab as a user would. rows reads menuContainer's child rows, and tapRow picks one by its
 * tvTitle text, clicks it and drains the looper, so started activities and shown dialogs are
 * recorded. Other tests drive the dialogs directly. Revoke and account deletion must clear consent
 * and finish activities exactly 3000 ms after the final confirmation. BaseDialog2 sizes itself
 * from a width ratio and stays open while its exit animation runs. PermissionDialog shows only for
 * known codes. NotificationHelper's checks follow the shadow NotificationManager.
 */
package com.alteno.wallpaper.ledongdao.mine

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.activity.MainActivity
import com.alteno.wallpaper.ledongdao.wallpaper.activity.MyWallpapersActivity
import com.alteno.wallpaper.ledongdao.widgets.activity.MyWidgetsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AccountDialog
import unnamed.BaseDialog2
import unnamed.DeleteAppDialog
import unnamed.NotificationHelper
import unnamed.PermissionDialog
import unnamed.RevokeAgreementDialog
import unnamed.isAgree
import unnamed.setAgree
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** MainActivity on its mine tab, the way the app reaches it. */
    private fun openMine(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tab_2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun Activity.rows(): List<View> {
        val container = findViewById<LinearLayout>(R.id.menuContainer)
        // The container's direct children, in order; every row is expected to hold a tvTitle
        // TextView, which tapRow and the channel test read.
        return (0 until container.childCount).map { container.getChildAt(it) }
    }

    private fun Activity.tapRow(title: String) {
        // single fails if no row or more than one row carries the title, so duplicated rows also
        // break this.
        rows().single { it.findViewById<TextView>(R.id.tvTitle).text == title }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Advances the main looper's clock by ms and runs everything posted with a delay up to that
     * point.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun menuRowsAndEntriesOpenTheirScreens() {
        val activity = openMine()
        assertEquals(7, activity.rows().size)
        // the view is created again: the rows are not doubled
        val mine = activity.supportFragmentManager.fragments.single { it is MineFragment }
        // Detaching and then attaching destroys and rebuilds the fragment's view while keeping the
        // instance; the count must still be 7, so the menu is rebuilt rather than appended to.
        activity.supportFragmentManager.beginTransaction().detach(mine).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(mine).commitNow()
        assertEquals(7, activity.rows().size)
        val expected = listOf(
            "用户协议" to WebAgreeActivity::class.java, "隐私协议" to WebAgreeActivity::class.java,
            "关于我们" to AboutUsActivity::class.java, "意见反馈" to FeedbackActivity::class.java
        )
        for ((title, screen) in expected) {
            activity.tapRow(title)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // Agreement rows open WebAgreeActivity with type 0, so the url extra is a storage key;
            // the other rows only need to open the right screen.
            if (screen == WebAgreeActivity::class.java) {
                assertEquals(title, intent.getStringExtra("title"))
                assertEquals(0, intent.getIntExtra("type", -1))
            }
        }
        activity.tapRow("版本更新")
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.tv_beian).performClick()
        val beian = shadowOf(activity).nextStartedActivity
        // The footer link uses type 2, so its url extra is loaded as given rather than looked up.
        assertEquals(2, beian.getIntExtra("type", -1))
        assertTrue(beian.getStringExtra("url")!!.startsWith("https://beian.miit.gov.cn"))
        activity.findViewById<View>(R.id.ll_widgets).performClick()
        assertEquals(MyWidgetsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.ll_wallpaper).performClick()
        assertEquals(MyWallpapersActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun vivoChannelHasNoAccountDeletionRow() {
        // With this channel the account-deletion row is expected to be left out, leaving six rows.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "vivo_store")
        val rows = openMine().rows()
        assertEquals(6, rows.size)
        assertFalse(rows.any { it.findViewById<TextView>(R.id.tvTitle).text == "账号注销" })
    }

    @Test
    fun revokeClearsConsentAndClosesEveryActivity3000msAfterConfirm() {
        setAgree(true)
        val activity = openMine()
        // A second open activity checks that confirmation finishes every activity, not only the
        // host.
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()

        activity.tapRow("撤销同意用户协议")
        val cancelled = ShadowDialog.getLatestDialog() as RevokeAgreementDialog
        // Cancelling closes the dialog; idling a full 3000 ms shows that no exit or consent change
        // was scheduled.
        cancelled.findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(cancelled.isShowing)
        idle(3000)
        assertTrue(isAgree())

        activity.tapRow("撤销同意用户协议")
        val dialog = ShadowDialog.getLatestDialog() as RevokeAgreementDialog
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // At 2999 ms consent is still stored and nothing is finishing; one more millisecond clears
        // consent and finishes both activities at once.
        idle(2999)
        assertTrue(isAgree() && !activity.isFinishing)
        idle(1)
        assertFalse(isAgree())
        assertTrue(activity.isFinishing && about.isFinishing)
    }

    @Test
    fun accountDeletionAsksTwiceBeforeItExits() {
        setAgree(true)
        val activity = openMine()
        activity.tapRow("账号注销")
        val first = ShadowDialog.getLatestDialog() as AccountDialog
        // The first confirmation only opens a new AccountDialog; the 3000 ms wait that follows
        // shows that nothing was scheduled yet.
        first.findViewById<View>(R.id.tv_sure).performClick()
        val second = ShadowDialog.getLatestDialog() as AccountDialog
        assertNotSame(first, second)
        assertTrue(second.isShowing)
        idle(3000)
        assertTrue(isAgree())

        // Only the second confirmation toasts and, 3000 ms later, clears consent and finishes the
        // activity.
        second.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        idle(3000)
        assertFalse(isAgree())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aboutShowsNameAndVersionAndFeedbackRefusesEmptyText() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals(context.getString(R.string.app_name), about.findViewById<TextView>(R.id.tv_app_name).text)
        // The version label is expected to read exactly this text for the build's version.
        assertEquals("版本 1.0.0", about.findViewById<TextView>(R.id.tv_version).text)

        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // An empty submit warns and keeps the screen open; once text is entered, the submit thanks
        // the user and finishes.
        feedback.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        feedback.findViewById<EditText>(R.id.et_feedback).setText("很好用")
        feedback.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun deleteAppDialogOpensThisAppsDetailsAtItsWidthRatio() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val dialog = DeleteAppDialog(activity)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        // The width is 80% of the screen width, truncated to an int; for example, 1080 px gives
        // 864.
        assertEquals((context.resources.displayMetrics.widthPixels * 0.8f).toInt(), dialog.window!!.attributes.width)

        dialog.findViewById<View>(R.id.tv_sure).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // Confirming opens the system details page for this package through a package: URI and
        // closes the dialog.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:" + context.packageName, intent.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun baseDialogWithRatio0WrapsAndClosesWhenItsExitAnimationEnds() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // An anonymous subclass tests BaseDialog2 on its own: ratio 0, a 300 ms exit animation and
        // no enter animation.
        val dialog = object : BaseDialog2(activity) {
            override fun getLayoutId() = R.layout.dialog_delete_app
            override fun initView() {}
            override fun computeWidthRatio() = 0f
            override fun createExitAnimator() = AnimatorSet().apply { play(ValueAnimator.ofFloat(0f, 1f).setDuration(300)) }
            override fun createEnterAnimator(): AnimatorSet? = null
        }
        dialog.show()
        // idle(0) runs whatever show posted without moving the clock.
        idle(0)
        // A ratio of 0 leaves the width at WRAP_CONTENT instead of a fraction of the screen.
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, dialog.window!!.attributes.width)
        dialog.dismiss()
        // dismiss only starts the exit animation; the dialog stays showing until the animation
        // ends, and 400 ms covers its 300 ms.
        assertTrue(dialog.isShowing)
        idle(400)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun permissionDialogShowsItsCodesTextOnlyUntilDismissed() {
        val activity = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // Codes "0" and "1" show different permission names; the unknown code "2" is expected not
        // to show the dialog at all.
        val dialog = PermissionDialog(activity, "0")
        dialog.show()
        assertEquals("设备权限", dialog.findViewById<TextView>(R.id.tv_permission_name).text)
        dialog.dismiss()
        // After a dismiss, show with the same code leaves the dialog hidden; setting a new code
        // lets the next show display that code's name.
        dialog.show()
        assertFalse(dialog.isShowing)
        dialog.code = "1"
        dialog.show()
        assertEquals("存储权限", dialog.findViewById<TextView>(R.id.tv_permission_name).text)

        val other = PermissionDialog(activity, "2")
        other.show()
        assertFalse(other.isShowing)
    }

    @Test
    fun notificationsOffWhenBlockedOrChannelMissingOrOfImportanceNone() {
        val manager = context.getSystemService(NotificationManager::class.java)
        // Robolectric starts with notifications enabled; turning them off through the shadow turns
        // areNotificationsEnabled2 false.
        assertTrue(NotificationHelper.areNotificationsEnabled2(context))
        shadowOf(manager).setNotificationsEnabled(false)
        assertFalse(NotificationHelper.areNotificationsEnabled2(context))
        // A channel that was never created counts as off, as does IMPORTANCE_NONE; the
        // IMPORTANCE_DEFAULT channel counts as on even though app notifications were turned off
        // above.
        assertFalse(NotificationHelper.isChannelEnabled(context, "missing"))
        manager.createNotificationChannel(NotificationChannel("none", "none", NotificationManager.IMPORTANCE_NONE))
        assertFalse(NotificationHelper.isChannelEnabled(context, "none"))
        manager.createNotificationChannel(NotificationChannel("on", "on", NotificationManager.IMPORTANCE_DEFAULT))
        assertTrue(NotificationHelper.isChannelEnabled(context, "on"))
    }
}
