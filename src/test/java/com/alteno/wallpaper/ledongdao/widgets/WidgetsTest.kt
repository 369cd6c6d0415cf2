/*
 * Tests the widgets tab of MainActivity, the My Widgets screen, the small calendar home-screen
 * widget and the help screen. rv lays a RecyclerView out at 1080x1920 so that view holders exist.
 * data reads a BaseQuickAdapter's item list. click taps an item by position and drains the looper.
 * save combines these to pick a tab and then a catalogue entry. Widget checks go through the
 * shadow AppWidgetManager, which applies the provider's RemoteViews to real views that can be
 * inspected and clicked.
 */
package com.alteno.wallpaper.ledongdao.widgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.activity.MainActivity
import com.alteno.wallpaper.ledongdao.activity.SplashActivity
import com.alteno.wallpaper.ledongdao.widgets.activity.MyWidgetsActivity
import com.alteno.wallpaper.ledongdao.widgets.activity.WidgetsHelpActivity
import com.alteno.wallpaper.ledongdao.widgets.bean.TabItem
import com.alteno.wallpaper.ledongdao.widgets.bean.WidgetsItem
import com.alteno.wallpaper.ledongdao.widgets.widget.WidgetCalSmActivity
import com.chad.library.adapter.base.BaseQuickAdapter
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
import unnamed.getMmkvBoolean
import unnamed.getWidgetList
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * measure(0, 0) measures unconstrained, and the fixed layout then gives the list real bounds;
     * without both no view holder is created.
     */
    private fun rv(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    @Suppress("UNCHECKED_CAST")
    private fun <T> data(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<T, *>).data

    private fun click(a: Activity, id: Int, i: Int) {
        rv(a, id).findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** In MainActivity's widgets tab, taps tab [tab] and then catalogue entry [item]. */
    private fun save(tab: Int, item: Int) = main().also { click(it, R.id.rv_tab, tab); click(it, R.id.rv_widgets, item) }

    @Test
    fun tabShowsItsSixWidgetsAndBecomesSelected() {
        val main = main()
        // The tab at position 1 has type 2. Its six widgets are all type 2, it is the only
        // selected tab, and its indicator is visible.
        click(main, R.id.rv_tab, 1)
        val widgets = data<WidgetsItem>(rv(main, R.id.rv_widgets))
        assertEquals(6, widgets.size)
        assertTrue(widgets.all { it.type == 2 })
        val tabs = rv(main, R.id.rv_tab)
        assertEquals(listOf(2), data<TabItem>(tabs).filter { it.isSelected }.map { it.type })
        assertEquals(View.VISIBLE, tabs.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.view_indicator).visibility)
    }

    @Test
    fun tappingCatalogueWidgetSavesItAndMyWidgetsListsIt() {
        save(1, 2)
        val saved = getWidgetList()[0]
        // Catalogue index 2 under the type-2 tab is stored with position 3; the thumb is a file
        // written when the widget is saved.
        assertEquals(2 to 3, saved.type to saved.position)
        assertTrue(File(saved.thumb).exists())
        assertEquals("已保存到我的小组件", ShadowToast.getTextOfLatestToast())

        val my = Robolectric.buildActivity(MyWidgetsActivity::class.java).setup().get()
        val rv = rv(my, R.id.rv_widgets)
        assertEquals(saved.thumb, data<WidgetsItem>(rv)[0].thumb)
        // My Widgets lists the saved entry with the same thumb file and shows its nickname.
        assertEquals("倒计时大", rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_nick).text.toString())
    }

    /**
     * A getter, so each use shadows the manager of the test that is running.
     */
    private val manager get() = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))

    @Test
    fun calSmWidgetWithNothingSavedShowsPreviewAndOpensMyWidgets() {
        // createWidget creates the provider instance and applies the given layout. With nothing
        // saved, the widget is expected to show the preview image, and a tap opens
        // MyWidgetsActivity.
        val id = manager.createWidget(WidgetCalSmActivity::class.java, R.layout.widgets_cal_sm)
        val preview = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().resources, R.mipmap.widgets_cal_sm_preview)
        assertTrue(imageOf(id).bitmap.sameAs(preview))
        assertEquals(MyWidgetsActivity::class.java.name, tapWidget(id).component!!.className)
    }

    @Test
    fun calSmWidgetShowsSavedSmallCalendarAndOpensSplash() {
        val id = manager.createWidget(WidgetCalSmActivity::class.java, R.layout.widgets_cal_sm)
        save(4, 0) // 日历 tab, 打工人一周小: type 5, position 1; saving refreshes the widget
        val thumb = getWidgetList()[0].thumb
        // the provider decoded the saved thumb into the widget's picture
        assertTrue(imageOf(id).bitmap.sameAs(BitmapFactory.decodeFile(thumb)))
        val intent = tapWidget(id)
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        // The tap opens SplashActivity marked as coming from a widget, with type 9 and this
        // widget's id.
        assertEquals(listOf(true, 9, id), listOf(intent.getBooleanExtra("from_widget", false), intent.getIntExtra("from_widget_type", 0), intent.getIntExtra("widget_id", 0)))
    }

    /**
     * The cast fails if the provider set anything other than a bitmap on the image.
     */
    private fun imageOf(id: Int) = manager.getViewFor(id).findViewById<ImageView>(R.id.iv_widget_image).drawable as BitmapDrawable

    /** Taps the widget's picture: its RemoteViews click sends the provider's PendingIntent. */
    private fun tapWidget(id: Int): Intent {
        manager.getViewFor(id).findViewById<ImageView>(R.id.iv_widget_image).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The PendingIntent is sent from the application, so the started intent is read from the
        // application's shadow rather than from an activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun helpHighlightsKeyPhrasesAndPauseRaisesWidgetsFlag() {
        val main = main()
        // The flag is false before the help screen has been seen.
        assertFalse(getMmkvBoolean("isWidgetsFirst"))
        main.findViewById<TextView>(R.id.tv_help).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(WidgetsHelpActivity::class.java.name, started.component!!.className)
        val help = Robolectric.buildActivity(WidgetsHelpActivity::class.java, started).setup()
        val a = help.get()
        val app = a.getString(R.string.app_name)
        assertEquals(listOf("“保存到我的小组件”"), phrases(a.findViewById(R.id.tv_help_2)))
        assertEquals(listOf("长按桌面", "双指缩放", "“组件”"), phrases(a.findViewById(R.id.tv_help_3)))
        assertEquals(listOf("“$app”", "桌面"), phrases(a.findViewById(R.id.tv_help_4)))
        // Only pausing the help screen is expected to set the flag.
        help.pause()
        assertTrue(getMmkvBoolean("isWidgetsFirst"))
    }

    /** The text under purple spans, checked to be exactly the text under bold spans. */
    private fun phrases(tv: TextView): List<String> {
        val s = tv.text as Spanned
        fun range(span: Any) = s.getSpanStart(span) to s.getSpanEnd(span)
        val colors = s.getSpans(0, s.length, ForegroundColorSpan::class.java).sortedBy { s.getSpanStart(it) }
        // Every colour span must use this one colour, and every style span must be bold.
        assertTrue(colors.all { it.foregroundColor == 0xFF7653FF.toInt() })
        val bold = s.getSpans(0, s.length, StyleSpan::class.java).sortedBy { s.getSpanStart(it) }
        assertTrue(bold.all { it.style == Typeface.BOLD })
        // With both lists sorted by start, the ranges compare pair by pair, so a coloured phrase
        // without a matching bold span fails.
        assertEquals(colors.map(::range), bold.map(::range))
        return colors.map { s.substring(s.getSpanStart(it), s.getSpanEnd(it)) }
    }
}
