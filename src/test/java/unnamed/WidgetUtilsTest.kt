/*
 * Tests the widget helpers under Robolectric: a stored widget list that new items join at the
 * front, binding of unbound items to widget ids through getWidgetPath, background drawables chosen
 * by backgroundType and backgroundAlpha, and lookups from small keys to colors and resource ids.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.widgets.bean.WidgetsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetUtilsTest {

    /**
     * Builds an item of the given type and position, sets its thumb and optional fishStr, and
     * inserts it.
     */
    private fun insert(type: Int, position: Int, thumb: String, fish: String? = null) =
        insertWidget(newWidgetsItem(type, position).also { it.thumb = thumb; it.fishStr = fish })

    @Test
    fun widgetPathClaimsOnlyTheNewestUnboundItemOfItsKind() {
        // When no item matches, the result is an empty string, not null.
        assertEquals("", getWidgetPath(7, 9))
        insert(5, 1, "/old.png")
        insert(5, 4, "/new.png", "摸鱼") // small calendars: clickIndex 9

        // clickIndex 10 matches neither item, so nothing is bound and the newest item keeps
        // widgetId 0.
        assertEquals("", getWidgetPath(7, 10))
        assertEquals(0, getWidgetList()[0].widgetId)
        assertEquals("/new.png", getWidgetPath(7, 9))
        // Only the newest matching item takes widget id 7, and the older one stays at 0.
        assertEquals(listOf(7, 0), getWidgetList().map { it.widgetId })
        // Asking again with the same widget id gives the same path.
        assertEquals("/new.png", getWidgetPath(7, 9))
        // the newest is bound, so a second widget claims nothing, not even the older unbound one
        assertEquals("", getWidgetPath(8, 9))
        // getWidgetIds returns only the items that are bound.
        assertEquals(listOf("/new.png"), getWidgetIds().map { it.thumb })
        // An id with no bound item gives an empty fishStr.
        assertEquals("摸鱼" to "", getWidgetFishStr(7) to getWidgetFishStr(8))
    }

    @Test
    fun widgetListKeepsAtMost200AndCanBeEmptied() {
        // After 199 items and one insert, the new item is first and the oldest, t198, is dropped.
        setWidgetList(MutableList(199) { i -> newWidgetsItem(1, 1).also { it.thumb = "t$i" } })
        insert(2, 1, "newest")
        val list = getWidgetList()
        assertTrue(list.size <= 200)
        assertEquals(listOf("newest", "t0"), list.take(2).map { it.thumb })
        assertTrue(list.none { it.thumb == "t198" })

        setWidgetList(mutableListOf())
        assertTrue(getWidgetList().isEmpty())
    }

    private fun item(backgroundType: Int) =
        newWidgetsItem(2, 1).also { it.backgroundType = backgroundType; it.backgroundAlpha = 50 }

    @Test
    fun drawablesFollowBackgroundTypeAndAlpha() {
        val own = getDrawable(item(0))
        // Alpha 50 becomes 127, which is 50% of 255 (127.5) truncated.
        assertEquals(R.mipmap.widgets_edit_day_rab_bg_sm to 127, shadowOf(own).createdFromResId to own.alpha)

        val clear = getDrawable(item(2)) as GradientDrawable
        assertEquals(0, Color.alpha(clear.color!!.defaultColor))

        // Types 3 to 9 map in order to the seven colors below, each at alpha 127.
        val solid = (3..9).map { (getDrawable(item(it)) as GradientDrawable).let { d -> d.color!!.defaultColor to d.alpha } }
        val colors = listOf("#ffffff", "#000000", "#FF67D4", "#0097FF", "#37D578", "#FF8F00", "#BC57FF")
        assertEquals(colors.map { Color.parseColor(it) to 127 }, solid)

        val take = newWidgetsItem(3, 2)
        assertEquals(
            listOf(take.takeDefaultResId1, take.takeDefaultResId2),
            listOf(1, 2).map { shadowOf(getTakeDrawable(it, take)).createdFromResId }
        )
    }

    @Test
    fun colorThemeAndWeekLookups() {
        // Unknown keys give 0 rather than throwing.
        assertEquals(Color.WHITE to 0, getTextColor(1) to getTextColor(99))
        assertEquals(R.mipmap.widgets_edit_fish_diangan_theme_3 to 0, getThemeResId(3) to getThemeResId(0))
        val week6 = R.mipmap.widgets_edit_cal_dgr_week_6
        // The first two names share one resource, and an unknown name gives 0.
        assertEquals(listOf(week6, week6, 0), listOf("周六", "周日", "星期八").map { getWeekResId(it) })
    }
}
