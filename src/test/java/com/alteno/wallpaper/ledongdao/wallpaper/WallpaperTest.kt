/*
 * Tests the wallpaper tab and the list, set and my-wallpapers screens. serve starts an HttpServer
 * on a free local port that answers /w.png with a chosen status and body. png builds an 8x8 image
 * to serve. waitUntil pumps the main looper while background downloads run. setActivity reaches
 * WallpaperSetActivity the way the app does, through WallpaperSetActivity.start from a plain host
 * activity, then builds it from the intent that start recorded. The shared server is stopped after
 * each test.
 */
package com.alteno.wallpaper.ledongdao.wallpaper

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alteno.wallpaper.ledongdao.HostWallpaperManager
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.activity.MainActivity
import com.alteno.wallpaper.ledongdao.wallpaper.activity.MyWallpapersActivity
import com.alteno.wallpaper.ledongdao.wallpaper.activity.WallpaperListActivity
import com.alteno.wallpaper.ledongdao.wallpaper.activity.WallpaperSetActivity
import com.alteno.wallpaper.ledongdao.wallpaper.adapter.WallpaperListAdapter
import com.alteno.wallpaper.ledongdao.wallpaper.bean.WallPaperBean
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.PhotoDownloader
import unnamed.WallpaperDao
import unnamed.getWallpaperList
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class WallpaperTest {
    /**
     * A getter, so every use returns the application of the test that is running.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()
    private var server: HttpServer? = null

    @After
    fun stopServer() { server?.stop(0) }

    /**
     * An 8x8 bitmap; the set-wallpaper test later checks that the applied wallpaper is 8 pixels
     * wide.
     */
    private fun png(): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** Serves [body] with [code] at /w.png on 127.0.0.1 and returns the URL. */
    private fun serve(code: Int, body: ByteArray): String {
        // Port 0 lets the system choose a free port; the returned URL carries the chosen one.
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/w.png") { ex ->
            ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        s.start(); server = s
        return "http://127.0.0.1:${s.address.port}/w.png"
    }

    /**
     * Idles before each check, so callbacks posted by the download run first. After 10 seconds it
     * stops, and the final assert fails with "timed out".
     */
    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond() || System.currentTimeMillis() > end) break
            Thread.sleep(20)
        }
        assertTrue("timed out", cond())
    }

    private fun setActivity(url: String): WallpaperSetActivity {
        // Only the url varies; the fixed fields let the recorded bean be compared for equality
        // later.
        val bean = WallPaperBean(0, 1, "", url)
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Under Robolectric, start only records the intent on the host's shadow, so the intent is
        // read back and passed to a new controller.
        WallpaperSetActivity.start(host, bean)
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(WallpaperSetActivity::class.java, intent).setup().get()
    }

    private fun recycler(act: android.app.Activity): RecyclerView =
        act.findViewById(R.id.rv_wallpaper_list)

    @Test
    fun wallpaperTabCategoriesOpenTheirListsAndUnknownTypeIsEmpty() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val folders = mapOf(
            R.id.iv_sun_moon to ("日月星辰" to "SunMoonandStars"), R.id.iv_flower to ("花花世界" to "HuahuaWorld"),
            R.id.iv_geometry to ("几何抽象" to "GeometricAbstraction"), R.id.iv_katong to ("卡通动漫" to "CartoonAnimation"),
            R.id.iv_decoration to ("摆件静物" to "StillLife"), R.id.iv_girl to ("男神女神" to "GodsGoddesses"))
        // Each category image must open WallpaperListActivity with its display name. The list
        // title echoes that name, and the list holds 10 items whose URLs sit under the category's
        // folder.
        for ((id, nameFolder) in folders) {
            val (name, folder) = nameFolder
            main.findViewById<View>(id).performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(WallpaperListActivity::class.java.name, intent.component!!.className)
            assertEquals(name, intent.getStringExtra("wallpaper_type"))
            val list = Robolectric.buildActivity(WallpaperListActivity::class.java, intent).setup().get()
            assertEquals(name, list.findViewById<TextView>(R.id.iv_wallpaper_list_title).text.toString())
            val data = (recycler(list).adapter as WallpaperListAdapter).data
            assertEquals(10, data.size)
            assertTrue(name, data.all { it.url!!.contains("/$folder/") })
        }
        // A type outside the six categories is expected to give an empty list, not a failure.
        val unknown = Robolectric.buildActivity(WallpaperListActivity::class.java,
            android.content.Intent(ctx, WallpaperListActivity::class.java).putExtra("wallpaper_type", "城市风光")).setup().get()
        assertEquals(0, recycler(unknown).adapter!!.itemCount)
    }

    @Test
    fun downloadShowsProgressStoresFileAndHidesButton() {
        val url = serve(200, png())
        val act = setActivity(url)
        act.findViewById<View>(R.id.ll_tv_download).performClick()
        // While the download runs, the progress panel is shown and back is disabled. Afterwards
        // the progress reads 100%, the file exists at getLocalPhotoFile's path, the download
        // button is hidden and back works again.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ll_download).visibility)
        assertFalse(act.findViewById<View>(R.id.ll_back).isEnabled)
        waitUntil { act.findViewById<View>(R.id.ll_download).visibility == View.GONE }
        assertEquals("100%", act.findViewById<TextView>(R.id.tv_load_percent).text.toString())
        assertTrue(PhotoDownloader.getLocalPhotoFile(act, url).exists())
        assertEquals(View.GONE, act.findViewById<View>(R.id.ll_tv_download).visibility)
        assertTrue(act.findViewById<View>(R.id.ll_back).isEnabled)
    }

    @Test
    fun failedDownloadToastsAndLeavesNoFile() {
        val url = serve(404, ByteArray(0))
        val act = setActivity(url)
        act.findViewById<View>(R.id.ll_tv_download).performClick()
        waitUntil { act.findViewById<View>(R.id.ll_download).visibility == View.GONE }
        // A 404 gives the failure toast and leaves no local file; the download button stays so the
        // user can retry.
        assertEquals("下载失败,请重新再试", ShadowToast.getTextOfLatestToast())
        assertFalse(PhotoDownloader.getLocalPhotoFile(act, url).exists())
        assertTrue(act.findViewById<View>(R.id.ll_back).isEnabled)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.ll_tv_download).visibility)
    }

    @Test
    fun setWallpaperNeedsDownloadThenSetsAndRecordsIt() {
        // Cleared so that the width check below sees only what this test set.
        HostWallpaperManager.wallpaper = null
        // Nothing serves this URL; the test writes the local file itself, so no download takes
        // part.
        val url = "http://127.0.0.1:1/set.png"
        val act = setActivity(url)
        act.findViewById<View>(R.id.tv_set).performClick()
        // Without a local file, setting only toasts and the screen stays open.
        assertEquals("请下载后再来设置哦", ShadowToast.getTextOfLatestToast())
        assertFalse(act.isFinishing)

        // Writing a PNG at the path getLocalPhotoFile returns makes the wallpaper count as
        // downloaded.
        PhotoDownloader.getLocalPhotoFile(ctx, url).apply { parentFile!!.mkdirs(); writeBytes(png()) }
        act.findViewById<View>(R.id.tv_set).performClick()
        waitUntil { act.isFinishing }
        assertEquals(8, HostWallpaperManager.wallpaper!!.width)
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        // The applied wallpaper is recorded at the head of the saved list, equal to the bean that
        // was passed in.
        assertEquals(WallPaperBean(0, 1, "", url), getWallpaperList().first())
    }

    @Test
    fun myWallpapersListsNewestFirstAndItemOpensSetScreen() {
        val older = WallPaperBean(1, 2, "", "https://a.example/1.jpg")
        val newer = WallPaperBean(2, 3, "", "https://a.example/2.jpg")
        WallpaperDao.insertWallpaper(older)
        WallpaperDao.insertWallpaper(newer)
        val act = Robolectric.buildActivity(MyWallpapersActivity::class.java).setup().get()
        val rv = recycler(act)
        // Inserted older first and newer second, and the list is expected newest first.
        assertEquals(listOf(newer, older), (rv.adapter as WallpaperListAdapter).data)
        // Measure and layout make the RecyclerView create view holders, without which
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(WallpaperSetActivity::class.java.name, intent.component!!.className)
        // The tapped bean is expected in WallpaperSetActivity.currentWallpaper as well as in the
        // started intent.
        assertEquals(newer, WallpaperSetActivity.currentWallpaper)
    }
}
