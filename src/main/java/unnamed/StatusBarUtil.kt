/*
 * Thin wrappers over ImmersionBar for status-bar padding and text colour.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtil {

    /**
     * Pads the top view by the status bar's height, so its content stays clear of the bar.
     */
    fun setupStatusBar(activity: Activity, topView: View) {
        ImmersionBar.setTitleBar(activity, topView)
    }

    /**
     * Dark status-bar text when isDark, light text otherwise.
     */
    fun setStatusBarDarkFont(activity: Activity, isDark: Boolean) {
        // init applies the chosen text colour to the activity's window.
        ImmersionBar.with(activity).statusBarDarkFont(isDark).init()
    }
}
