/*
 * Shows the app name from resources and the installed version name from the package manager, under
 * a title bar.
 */
package com.alteno.wallpaper.ledongdao.mine

import android.widget.TextView
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseActivity

/**
 * 关于我们：应用名称和版本号
 */
class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initViews() {
        setupTitleBar("关于我们")
        (findCachedView(R.id.tv_app_name) as TextView).text = getString(R.string.app_name)
        (findCachedView(R.id.tv_version) as TextView).text =
            "版本 " + packageManager.getPackageInfo(packageName, 0).versionName
    }
}
