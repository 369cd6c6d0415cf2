/*
 * Shows a splash screen that refreshes the stored agreement URLs, then either goes straight to an
 * animation and a delayed jump to the main screen, or first asks for consent. Accepting saves
 * consent, starts the SDK and takes the same delayed path. The agreement links open a web page and
 * pass it the storage key name, not the URL itself. The back key is swallowed, so the splash
 * cannot be dismissed mid-flow.
 */
package com.alteno.wallpaper.ledongdao.activity

import android.view.KeyEvent
import android.view.View
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.app.MyApplication
import com.alteno.wallpaper.ledongdao.base.BaseActivity
import com.alteno.wallpaper.ledongdao.mine.WebAgreeActivity
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityRouter
import unnamed.AgreeDialog
import unnamed.ApiRequest
import unnamed.getChannel
import unnamed.isAgree
import unnamed.setAgree
import unnamed.setMmkv

class SplashActivity : BaseActivity() {

    private fun showAgreeDialog() {
        // The four callbacks are, in order: accept, decline, open the privacy agreement and open
        // the user agreement.
        val dialog = AgreeDialog(this, {
            // Consent is saved before the SDK starts, so later launches skip the dialog and call
            // next() directly.
            setAgree(true)
            MyApplication.getInstance().initSdk()
            next()
        }, {
            finish()
        }, {
            ActivityRouter.internalStartActivity(
                this,
                WebAgreeActivity::class.java,
                arrayOf(Pair("url", "privacy_agreement"), Pair("title", "隐私协议"), Pair("type", 1))
            )

        }, {
            ActivityRouter.internalStartActivity(
                this,
                WebAgreeActivity::class.java,
                arrayOf(Pair("url", "user_agreement"), Pair("title", "用户协议"), Pair("type", 1))
            )
        })
        dialog.show()
    }

    private fun toMain() {
        ActivityRouter.internalStartActivity(this, MainActivity::class.java, arrayOf())
        finish()
    }

    private fun next() {
        iv_ani.visibility = View.VISIBLE
        iv_ani.playAnimation()
        // The 3000 ms delay lets the animation play before toMain finishes this activity.
        getMainHandler().postDelayed(toMainTask, 3000)
    }
    private val toMainTask = Runnable {
        toMain()
    }

    private fun getAgreementList() {
        // Channels containing "baidu" get fixed URLs with no network call, and all others fetch
        // them.
        if (getChannel(this).contains("baidu")) {
            setMmkv(
                "privacy_agreement",
                "https://h5.protocol.example/protocol-config/app/81983abf9fc649d792775fdb14721616.html"
            )
            setMmkv(
                "user_agreement",
                "https://h5.protocol.example/protocol-config/app/da58cd69c1004016938161a7814195e1.html"
            )
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result = ApiRequest.getProtocolList()
                    // Only code 200 with data writes anything; protocolType 1 maps to the privacy
                    // key and 2 to the user key, and a null URL stores an empty string.
                    if (result?.code == 200 && result.data != null) {
                        result.data?.forEach {
                            if (it?.protocolType == 1) {
                                setMmkv("privacy_agreement", it?.protocolUrl ?: "")
                            }
                            if (it?.protocolType == 2) {
                                setMmkv("user_agreement", it?.protocolUrl ?: "")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Failures leave the stored agreement URLs unchanged
                }
            }

        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The event!! throws if a null event is passed in.
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        } else
            return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initViews() {
        // The fetch runs asynchronously, so the dialog may appear before the URLs it links to are
        // updated.
        getAgreementList()
        if (isAgree()) {
            next()
        } else {
            showAgreeDialog()
        }
    }


}
