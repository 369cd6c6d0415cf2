/*
 * Checks MainActivity's bottom tab bar: each tab shows its own fragment, hides the others, and
 * swaps the icon and text colour of its button. Fragments must be reused, both when tabs are
 * revisited and after the activity is recreated. The private extensions read an icon's resource id
 * and a label's colour. They tap a view and then drain the main looper, so fragment transactions
 * posted by the click have run before anything is asserted. The last test covers the two-press
 * back exit.
 */
package com.alteno.wallpaper.ledongdao.activity

import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.base.BaseFragment
import com.alteno.wallpaper.ledongdao.mine.MineFragment
import com.alteno.wallpaper.ledongdao.wallpaper.WallPaperFragmet
import com.alteno.wallpaper.ledongdao.widgets.WidgetsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * The shadow records which resource the drawable was inflated from, so icons are compared by
     * resource id rather than by pixels; the cast fails if the view has no drawable.
     */
    private fun MainActivity.icon(id: Int): Int = shadowOf(findViewById<ImageView>(id).drawable as Drawable).createdFromResId

    private fun MainActivity.textColor(id: Int): Int = findViewById<TextView>(id).currentTextColor

    private fun MainActivity.tap(id: Int) {
        findViewById<android.view.View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tabsShowTheirFragmentCreatedOnceWithTheirIconAndColour() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val accent = ContextCompat.getColor(activity, R.color.colorAccent)
        val plain = ContextCompat.getColor(activity, R.color.color_d6d6d6)
        // single throws on zero or several matches, so this also checks that startup added exactly
        // one WidgetsFragment.
        val widgets = activity.supportFragmentManager.fragments.single { it is WidgetsFragment }
        assertTrue(widgets.isVisible)
        assertEquals(R.mipmap.tab_home_selected, activity.icon(R.id.iv_1))
        assertEquals(accent, activity.textColor(R.id.tv_1))

        activity.tap(R.id.tab_2)
        val mine = activity.supportFragmentManager.fragments.single { it is MineFragment }
        assertTrue(mine.isVisible && widgets.isHidden)
        assertEquals(R.mipmap.tab_home, activity.icon(R.id.iv_1))
        assertEquals(R.mipmap.tab_mine_selected, activity.icon(R.id.iv_2))
        assertEquals(plain, activity.textColor(R.id.tv_1))
        assertEquals(accent, activity.textColor(R.id.tv_2))

        activity.tap(R.id.tab_3)
        assertTrue(activity.supportFragmentManager.fragments.single { it is WallPaperFragmet }.isVisible)
        assertEquals(R.mipmap.tab_wallpaper_selected, activity.icon(R.id.iv_3))
        assertTrue(mine.isHidden)

        activity.tap(R.id.tab_1)
        // assertSame shows that returning to the first tab brings back the original fragment
        // instance, not a new one.
        assertSame(widgets, activity.supportFragmentManager.fragments.single { it is WidgetsFragment })
        assertTrue(widgets.isVisible)
        // Three tabs visited give three BaseFragment instances, one per tab.
        assertEquals(3, activity.supportFragmentManager.fragments.count { it is BaseFragment })

        // Tapping the tab that is already selected must change nothing: the same fragment stays
        // visible and selected, and no fragment is added.
        activity.tap(R.id.tab_1)
        assertTrue(widgets.isVisible && activity.findViewById<android.view.View>(R.id.tab_1).isSelected)
        assertEquals(3, activity.supportFragmentManager.fragments.count { it is BaseFragment })
    }

    @Test
    fun aRecreatedActivityTakesBackItsRestoredFragments() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().tap(R.id.tab_2)
        // recreate rebuilds the activity from saved state, so its fragment manager already holds
        // the restored fragments; the widgets tab is expected visible again and mine hidden.
        val activity = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<BaseFragment>()
        assertEquals(listOf(true, false), listOf(WidgetsFragment::class, MineFragment::class).map { k -> pages.single { k.isInstance(it) }.isVisible })

        activity.tap(R.id.tab_2)
        // A count of 2 shows that the restored MineFragment was taken back instead of a second one
        // being added.
        assertEquals(2, activity.supportFragmentManager.fragments.count { it is BaseFragment })
    }

    @Test
    fun backTwiceWithin2000msExitsAndALaterPressOnlyWarns() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first press only shows the warning toast; the activity stays open.
        activity.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        // the app reads the wall clock
        Thread.sleep(2100)
        activity.onBackPressed()
        // More than 2000 ms after the first press, so this press counts as a new first press: a
        // second toast, and no exit.
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(activity.isFinishing)

        // This press comes right after the previous one, inside the 2000 ms window, so the
        // activity finishes.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
