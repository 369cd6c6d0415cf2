/*
 * Two-button confirmation dialogs: a base class with a fixed title and message, and two subclasses
 * that only choose the texts. Callers attach the confirm action through setOnConfirmListener,
 * which returns the dialog so the call can be chained before show. AccountDialog shows its first
 * warning for type 0 and its final one for any other value.
 */
package unnamed

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.TextView
import com.alteno.wallpaper.ledongdao.R

/**
 * A title, a message, confirm and cancel: confirm calls the listener and closes, cancel only
 * closes.
 */
abstract class ConfirmDialog(activity: Activity, private val title: String, private val content: String) :
    BaseDialog2(activity) {
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit): ConfirmDialog {
        onConfirm = listener
        return this
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Dismissed before the listener runs; with no listener set, confirm acts like cancel.
            dismiss()
            onConfirm?.invoke()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun computeWidthRatio(): Float = 0.8f

    override fun createExitAnimator(): AnimatorSet? = null

    override fun createEnterAnimator(): AnimatorSet? = null
}

/**
 * 注销账号：type 0 第一次提醒，type 1 最终确认
 */
class AccountDialog(activity: Activity, type: Int) : ConfirmDialog(
    activity,
    "账号注销",
    if (type == 0) "注销后将清除您在本应用的全部数据，是否继续？" else "注销后无法恢复，确定注销账号吗？"
)

/**
 * 撤销同意用户协议
 */
class RevokeAgreementDialog(activity: Activity) : ConfirmDialog(
    activity,
    "撤销同意",
    "撤销同意用户协议和隐私协议后，应用将退出，再次打开时需要重新同意。"
)
