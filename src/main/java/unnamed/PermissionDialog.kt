/*
 * Shows a full-screen explanation of one permission, chosen by code "0" or "1", until that code's
 * dialog has been dismissed once. show checks the dismissed flags and refreshes the text, and
 * dismiss sets the flag for the current code. Because code is a public var, one dialog can be
 * reused for both permissions.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import com.alteno.wallpaper.ledongdao.R

class PermissionDialog(context: Context,var code :String? = "0") : Dialog(context) {
    // Set once the dialog for the matching code has been dismissed, so it is not shown again
    var zeroDismissed = false
    var oneDismissed = false
    /**
     * Any other code leaves the text the layout or an earlier call set.
     */
    private fun updatePermissionText() {
        if (code == "0") {
            findViewById<TextView>(R.id.tv_permission_name).setText("设备权限")
            findViewById<TextView>(R.id.tv_permission_content).setText("用于识别设备，进行设备安全保障等功能")
        } else if (code == "1") {
            findViewById<TextView>(R.id.tv_permission_name).setText("存储权限")
            findViewById<TextView>(R.id.tv_permission_content).setText("用于缓存图片，存储相关必要信息")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_dialog_permission)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        updatePermissionText()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击了返回键，直接退出APP
            ownerActivity?.finish()
        }
        // Returning true consumes every key, so back finishes the owner activity instead of
        // cancelling the dialog.
        return true
    }
    override fun dismiss() {
        Log.e("Permissdialog", "dismiss:" + System.currentTimeMillis() + " code = " + code)

        // The flag set follows code at dismiss time, not the code used when shown.
        when(code) {
            "0" -> zeroDismissed = true
            "1" -> oneDismissed = true
        }
        super.dismiss()
    }
    override fun show() {
        Log.e("Permissdialog", "show:" + System.currentTimeMillis() + " code = " + code)

        // Any other code, null included, returns without showing.
        when(code) {
            "0" -> if(zeroDismissed) return;
            "1" -> if(oneDismissed) return;
            else -> return
        }

        super.show()
        // super.show runs onCreate on first show, so the views exist here; later calls pick up a
        // changed code.
        updatePermissionText()
    }
}
