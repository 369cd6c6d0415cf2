/*
 * A base for dialogs whose subclasses supply the layout, the view setup, a width ratio and
 * optional enter and exit animator sets. onCreate inflates the layout into a transparent,
 * untitled, non-cancelable window, caches the display metrics and then calls initView. Once the
 * dialog is attached to a window, it sets the window width from the ratio and plays the enter
 * animation. dismiss plays the exit animation first and closes the dialog only when that animation
 * finishes or is cancelled.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.alteno.wallpaper.ledongdao.R

abstract class BaseDialog2(context: Context) : Dialog(context, R.style.BaseDialogTheme) {
    var hostContext: Context? = context
    var mAnimatorSetEnter: AnimatorSet? = null
    var mAnimatorSetExit: AnimatorSet? = null
    /**
     * A ratio of 0 makes the window wrap its content. Any other value is taken as a fraction of
     * the screen width.
     */
    var widthRatio = 1.0f
    var width = 0
    var displayMetrics: DisplayMetrics? = null

    abstract fun getLayoutId(): Int

    abstract fun initView(
    )


    abstract fun computeWidthRatio(): Float

    abstract fun createExitAnimator(): AnimatorSet?

    abstract fun createEnterAnimator(): AnimatorSet?

    override fun dismiss() {
        // A new exit animator is requested on every dismiss call. When it is null, the dialog
        // closes at once.
        mAnimatorSetExit = createExitAnimator()
        if (mAnimatorSetExit == null) {
            dismissImmediately()
        } else {
            mAnimatorSetExit!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    dismissImmediately()
                }

                // A cancelled exit animation still closes the dialog, so the dialog cannot be left
                // open.
                override fun onAnimationCancel(animation: Animator) {
                    dismissImmediately()
                }

                override fun onAnimationStart(animation: Animator) {}
            })
            mAnimatorSetExit!!.start()
        }
    }

    /**
     * Calls Dialog.dismiss directly and skips the exit animation.
     */
    fun dismissImmediately() {
        super.dismiss()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = window
        widthRatio = computeWidthRatio()
        // For example, a ratio of 0.8 on a screen 1080 pixels wide gives 864 pixels. This relies
        // on displayMetrics having been set in onCreate.
        width = if (widthRatio == 0.0f) {
            WindowManager.LayoutParams.WRAP_CONTENT
        } else {
            (displayMetrics!!.widthPixels * widthRatio).toInt()
        }
        val attrs = window!!.attributes
        attrs.width = width
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attrs
        mAnimatorSetEnter = createEnterAnimator()
        if (mAnimatorSetEnter != null) {
            mAnimatorSetEnter!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                }

                // If the enter animation is cancelled, the dialog closes without playing its exit
                // animation.
                override fun onAnimationCancel(animation: Animator) {
                    dismissImmediately()
                }

                override fun onAnimationStart(animation: Animator) {}
            })
            mAnimatorSetEnter!!.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout id must be positive. Otherwise this throws before any window setup.
        if (getLayoutId() <= 0) {
            throw RuntimeException("layout resId undefind")
        }
        // The title feature has to be requested before setContentView, so these two lines must
        // stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        val window = window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Kept for the width calculation in onAttachedToWindow.
        displayMetrics = hostContext!!.resources.displayMetrics
        initView()
    }
}
