/*
 * Opens a page in a WebView, titled by the intent's title extra, and picks the address from the
 * url and type extras.
 */
package com.alteno.wallpaper.ledongdao.mine

import android.webkit.WebView
import android.webkit.WebViewClient
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseActivity
import unnamed.getMmkvString

/**
 * 协议网页：type 0、1 时 url 是保存协议地址的键，type 2 时 url 就是网址
 */
class WebAgreeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_web_agree
    }

    override fun initViews() {
        setupTitleBar(intent.getStringExtra("title"))
        val url = intent.getStringExtra("url") ?: ""
        val webView = findCachedView(R.id.web_view) as WebView
        // A plain WebViewClient keeps link taps inside this WebView rather than handing them to a
        // browser.
        webView.webViewClient = WebViewClient()
        // type is 0 when absent; ActivityRouter puts Int values as Int extras, so getIntExtra
        // reads a type passed through it.
        webView.loadUrl(if (intent.getIntExtra("type", 0) == 2) url else getMmkvString(url))
    }
}
