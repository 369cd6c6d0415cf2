/*
 * Shows a dialog whose confirm button opens the system settings details screen for this app and
 * whose cancel button only closes it. The overrides give BaseDialog2 its layout, a width ratio and
 * null enter and exit animators, and initView wires the two buttons.
 */
package unnamed

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView

import com.alteno.wallpaper.ledongdao.R

class DeleteAppDialog(mActivity: Activity) : BaseDialog2(mActivity) {
    val activity: Activity = mActivity

    private fun openAppDetails(view: View?) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" scheme with this app's own package name points the details screen at this
        // app.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null))
        activity.startActivity(intent)
        // Closes the dialog once the settings screen has been launched.
        dismiss()
    }

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    /**
     * Width ratio handed to BaseDialog2.
     */
    override fun computeWidthRatio(): Float {
        return 0.8f
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_delete_app
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_sure).setOnClickListener { view -> openAppDetails(view) }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { v -> onCancelClick(v) }
    }

    override fun createExitAnimator(): AnimatorSet? = null

    override fun createEnterAnimator(): AnimatorSet? = null
}
