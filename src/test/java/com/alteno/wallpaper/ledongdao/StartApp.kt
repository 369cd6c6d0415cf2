/*
 * Robolectric walkthrough that drives the app screen by screen and prints the visible texts of
 * each activity and dialog. Small helpers run the main looper, wait for background work, read a
 * view tree as text, and tap views, list rows or labels; next builds whichever activity the
 * previous step asked to start. start then goes through consent, the widget and wallpaper tabs, a
 * download from a local HTTP server, the mine tab and the revoking of consent, and ends with a
 * second launch.
 */
package com.alteno.wallpaper.ledongdao

import android.app.Activity
import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alteno.wallpaper.ledongdao.activity.SplashActivity
import com.alteno.wallpaper.ledongdao.wallpaper.activity.WallpaperSetActivity
import com.alteno.wallpaper.ledongdao.wallpaper.bean.WallPaperBean
import com.alteno.wallpaper.ledongdao.widgets.widget.WidgetCalSmActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.getMmkvString
import unnamed.getWidgetList
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.time.Duration

/**
 * The README's start command, not a test (the default run leaves it out): starts the app in its
 * host the way Android does, from its launcher activity, walks through its screens as a user
 * would and prints what each one shows. The agreement list comes from the API stand-in of
 * stubs/api, which must be running.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs the tasks already posted to the main looper and those due within ms, moving the clock
     * forward; callbacks that background threads post run only through this.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to ten seconds and returns quietly on timeout; the sleep gives background
        // threads time, and idle runs what they posted to the main looper.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
    }

    /** The texts a person sees on a view tree, list rows counted. */
    private fun texts(view: View): List<String> = when {
        // Hidden views add nothing, and a list prints only its item count, e.g. "[5 items]", since
        // its rows depend on layout.
        !view.isShown -> emptyList()
        view is RecyclerView -> listOf("[${view.adapter?.itemCount ?: 0} items]")
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(title: String, view: View) = println("== $title: " + texts(view).joinToString(" | "))

    private fun show(activity: Activity) = show(activity.javaClass.simpleName, activity.window.decorView)

    private fun show(dialog: Dialog) = show(dialog.javaClass.simpleName, dialog.window!!.decorView)

    private fun toast() = println("   toast: " + ShadowToast.getTextOfLatestToast())

    private fun tap(view: View) {
        view.performClick()
        idle()
    }

    private fun tapRow(activity: Activity, listId: Int, index: Int) {
        // Measuring and laying out at 1080x1920 makes the list create its view holders, which
        // findViewHolderForAdapterPosition needs.
        val list = activity.findViewById<RecyclerView>(listId).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        tap(list.findViewHolderForAdapterPosition(index)!!.itemView)
    }

    private fun tapText(activity: Activity, text: String) = tap(find(activity.window.decorView, text)!!)

    private fun find(view: View, text: String): View? = when {
        // The tap goes to the nearest view with a click listener, the label itself or one of its
        // ancestors; first throws if none has one.
        view is TextView && view.text.toString() == text ->
            generateSequence(view as View) { it.parent as? View }.first { it.hasOnClickListeners() }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Opens the activity that [from] started, as Android would. */
    private fun next(from: Activity): Activity {
        // Starts made from the application context, such as a home-screen widget tap, are recorded
        // on the application rather than on the activity, hence the fallback.
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup runs create, start, resume and the rest of the normal start sequence.
        return Robolectric.buildActivity(type, intent).setup().get().also { show(it) }
    }

    @Test
    fun start() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        show(splash)
        val consent = ShadowDialog.getLatestDialog()
        show(consent)
        // Waits for background work to fill user_agreement in the store before the consent links
        // are tapped.
        waitFor { getMmkvString("user_agreement").isNotEmpty() }
        tap(consent.findViewById(R.id.tv_user))
        val page = next(splash)
        println("   loads " + shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        tap(consent.findViewById(R.id.tv_agree))
        // Lets three seconds of looper time pass, so delayed steps run before the started activity
        // is taken.
        idle(3000)
        val main = next(splash)

        println("-- widgets tab: the 日历 kind, its first widget saved, a small calendar widget added")
        // Index 4 is the fifth tab, 日历, whose type is 5.
        tapRow(main, R.id.rv_tab, 4)
        show(main)
        tapRow(main, R.id.rv_widgets, 0)
        toast()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Adding a widget lets its view be read back and compared with the thumb saved just
        // before.
        val widgetId = widgets.createWidget(WidgetCalSmActivity::class.java, R.layout.widgets_cal_sm)
        val picture = widgets.getViewFor(widgetId).findViewById<ImageView>(R.id.iv_widget_image)
        val saved = BitmapFactory.decodeFile(getWidgetList()[0].thumb)
        println("== home-screen widget $widgetId shows: " +
            if ((picture.drawable as BitmapDrawable).bitmap.sameAs(saved)) "the saved widget" else "its preview")
        tap(picture)
        println("   tap opens " + shadowOf(app).nextStartedActivity.component!!.shortClassName)

        println("-- wallpapers tab: 花花世界, its first wallpaper")
        tap(main.findViewById(R.id.tab_3))
        show(main)
        tap(main.findViewById(R.id.iv_flower))
        val list = next(main)
        tapRow(list, R.id.rv_wallpaper_list, 0)
        val set = next(list)
        tap(set.findViewById(R.id.ll_tv_download))
        // The download finishes on a background thread, so the wait polls until the progress view
        // is hidden.
        waitFor { set.findViewById<View>(R.id.ll_download).visibility == View.GONE }
        toast()

        println("-- a wallpaper served from this machine")
        val image = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Port 0 takes any free port; every path answers with the same 64x64 PNG and its exact
        // length.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, image.size.toLong()); it.responseBody.use { body -> body.write(image) } }
            start()
        }
        WallpaperSetActivity.start(main, WallPaperBean(9, 1, "", "http://127.0.0.1:${server.address.port}/wallpaper/1.png"))
        val local = next(main)
        tap(local.findViewById(R.id.ll_tv_download))
        waitFor { local.findViewById<View>(R.id.ll_tv_download).visibility == View.GONE }
        show(local)
        // Setting the wallpaper goes through HostWallpaperManager, which keeps the bitmap whose
        // size is printed below.
        tap(local.findViewById(R.id.tv_set))
        waitFor { local.isFinishing }
        toast()
        println("   the system wallpaper is now a ${HostWallpaperManager.wallpaper?.width}x${HostWallpaperManager.wallpaper?.height} picture")
        server.stop(0)

        println("-- mine tab")
        tap(main.findViewById(R.id.tab_2))
        show(main)
        tap(main.findViewById(R.id.ll_wallpaper))
        next(main)
        tap(main.findViewById(R.id.ll_widgets))
        next(main)
        // Each row opens an activity, which next builds and prints before the loop goes on.
        for (row in listOf("隐私协议", "关于我们", "意见反馈")) {
            tapText(main, row)
            next(main)
        }
        tapText(main, "版本更新")
        toast()
        tapText(main, "撤销同意用户协议")
        show(ShadowDialog.getLatestDialog())
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure))
        toast()
        // Three seconds of looper time let the steps after revoking run, so the line below shows
        // whether MainActivity is finishing.
        idle(3000)
        println("== after 3000 ms: MainActivity finishing=" + main.isFinishing)

        println("-- the next launch")
        // A second launch after revoking; its latest dialog is printed to show what the user now
        // sees.
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        show(ShadowDialog.getLatestDialog())
    }
}
