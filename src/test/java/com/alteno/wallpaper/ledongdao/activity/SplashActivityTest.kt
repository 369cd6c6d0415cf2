/*
 * Tests SplashActivity's consent dialog, its delayed start of MainActivity, and its fetch of
 * agreement URLs. A first launch shows AgreeDialog, whose buttons store or refuse consent and open
 * WebAgreeActivity for each agreement. Once consent is stored, the dialog is skipped and
 * MainActivity opens after 3000 ms. serve binds an HttpServer on the port of the app's
 * api_base_url string, so the activity's request reaches the test, and the returned latch tells
 * the test that a request arrived. stopServer runs after every test because the port is fixed, and
 * a second bind on it would fail.
 */
package com.alteno.wallpaper.ledongdao.activity

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.mine.WebAgreeActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AgreeDialog
import unnamed.getMmkvString
import unnamed.isAgree
import unnamed.setAgree
import unnamed.setMmkv
import java.net.InetSocketAddress
import java.net.URI
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Kept so that stopServer can release the port; it stays null in tests that never call serve.
     */
    private var server: HttpServer? = null

    @After
    fun stopServer() {
        server?.stop(0)
    }

    /** The test's own API server on the address of the app's api_base_url setting. */
    private fun serve(status: Int, body: String): CountDownLatch {
        val asked = CountDownLatch(1)
        val port = URI(context.getString(R.string.api_base_url)).port
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange ->
                val bytes = body.toByteArray()
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
                // The latch counts down after the reply is written, so a test woken by it knows
                // the app already has its answer.
                asked.countDown()
            }
            start()
        }
        return asked
    }

    /**
     * Polls for up to 10 seconds; the sleep leaves time for the background request, and the idle
     * runs callbacks it posted to the main thread. On timeout it returns quietly, and the
     * following assertion reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        while (!condition() && System.nanoTime() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun firstLaunchAgreeStoresConsentAndOpensMainAfter3000ms() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AgreeDialog
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(isAgree())
        // 2999 ms followed by 1 ms pins the delay at exactly 3000 ms: nothing is started before
        // the boundary, and MainActivity is started at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999))
        assertNull(shadowOf(activity).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun disagreeClosesAndTheLinksOpenTheirAgreements() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AgreeDialog

        dialog.findViewById<View>(R.id.tv_privacy).performClick()
        val privacy = shadowOf(activity).nextStartedActivity
        assertEquals(WebAgreeActivity::class.java.name, privacy.component!!.className)
        // The extra holds a storage key, not a URL, with type 1; the last test shows
        // WebAgreeActivity loading the stored value for such a key.
        assertEquals("privacy_agreement", privacy.getStringExtra("url"))
        assertEquals(1, privacy.getIntExtra("type", -1))
        dialog.findViewById<View>(R.id.tv_user).performClick()
        assertEquals("user_agreement", shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        dialog.findViewById<View>(R.id.tv_disagree).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(isAgree())
    }

    @Test
    fun returningLaunchSkipsTheDialogAndSwallowsBack() {
        setAgree(true)
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())

        // onKeyDown returning true means back is consumed, so the splash stays and the delayed
        // start still happens.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun agreementListFromTheServerIsStored() {
        serve(200, """{"code":200,"message":"ok","data":[
            {"protocolType":1,"protocolUrl":"http://127.0.0.1/privacy.html"},{"protocolType":2,"protocolUrl":null}]}""")
        setMmkv("user_agreement", "old")
        Robolectric.buildActivity(SplashActivity::class.java).setup()

        // Waits on the stored value because the fetch finishes off the main thread.
        idleUntil { getMmkvString("privacy_agreement").isNotEmpty() }
        assertEquals("http://127.0.0.1/privacy.html", getMmkvString("privacy_agreement"))
        assertEquals("", getMmkvString("user_agreement"))
    }

    @Test
    fun failingOrRefusedAgreementListKeepsWhatIsStored() {
        setMmkv("privacy_agreement", "kept")
        // Two refused replies, an HTTP 404 and a 200 whose JSON code is 500; in both cases the
        // stored value must survive.
        for ((status, body) in listOf(404 to "", 200 to """{"code":500,"message":"no","data":[{"protocolType":1,"protocolUrl":"x"}]}""")) {
            val asked = serve(status, body)
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            assertTrue(asked.await(10, TimeUnit.SECONDS))
            // The latch only proves that the server answered; the sleep and idle give the app time
            // to handle the reply before the check.
            Thread.sleep(200)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("kept", getMmkvString("privacy_agreement"))
            // Stopped inside the loop so the next pass can bind the same fixed port.
            stopServer()
        }
    }

    @Test
    fun baiduChannelStoresTheFixedUrlsWithoutACall() {
        // Sets CHANNEL in the app's manifest metadata before launch; this channel is expected to
        // store built-in https URLs without asking the server.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "baidu_store")
        val asked = serve(200, """{"code":200,"message":"ok","data":[]}""")
        Robolectric.buildActivity(SplashActivity::class.java).setup()

        assertTrue(getMmkvString("privacy_agreement").startsWith("https://"))
        assertTrue(getMmkvString("user_agreement").startsWith("https://"))
        // The latch never counted down within 300 ms, so no request was made.
        assertFalse(asked.await(300, TimeUnit.MILLISECONDS))
    }

    @Test
    fun agreementPageLoadsTheStoredUrlForTypes0And1AndTheUrlItselfForType2() {
        setMmkv("user_agreement", "http://127.0.0.1/user.html")
        // Types 0 and 1 treat the url extra as a storage key and load the stored URL; type 2 loads
        // the extra exactly as given.
        for ((type, url) in listOf(0 to "http://127.0.0.1/user.html", 1 to "http://127.0.0.1/user.html", 2 to "user_agreement")) {
            val intent = Intent(context, WebAgreeActivity::class.java)
                .putExtra("url", "user_agreement").putExtra("title", "用户协议").putExtra("type", type)
            val page = Robolectric.buildActivity(WebAgreeActivity::class.java, intent).setup().get()
            assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }
}
