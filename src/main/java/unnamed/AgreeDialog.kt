/*
 * Consent dialog: the two agreement links call back without closing it, so the user comes back to
 * it, while agree and disagree close it before calling back.
 */
package unnamed

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.alteno.wallpaper.ledongdao.R

/**
 * 用户协议和隐私协议弹窗
 */
class AgreeDialog(
    context: Context,
    private val onAgree: () -> Unit,
    private val onDisagree: () -> Unit,
    private val onPrivacy: () -> Unit,
    private val onUser: () -> Unit,
) : BaseDialog2(context) {

    override fun getLayoutId(): Int = R.layout.dialog_agree

    override fun initView() {
        findViewById<TextView>(R.id.tv_user).setOnClickListener { onUser() }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener { onPrivacy() }
        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // Dismissed first, so nothing that onAgree opens is covered by this dialog.
            dismiss()
            onAgree()
        }
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dismiss()
            onDisagree()
        }
    }

    override fun computeWidthRatio(): Float = 0.8f

    override fun createExitAnimator(): AnimatorSet? = null

    override fun createEnterAnimator(): AnimatorSet? = null
}
