/*
 * Refreshes every placed home-screen widget of the app's four widget providers in one call.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.alteno.wallpaper.ledongdao.widgets.widget.WidgetCalBigActivity
import com.alteno.wallpaper.ledongdao.widgets.widget.WidgetCalSmActivity
import com.alteno.wallpaper.ledongdao.widgets.widget.WidgetDayBigActivity
import com.alteno.wallpaper.ledongdao.widgets.widget.WidgetDaySmActivity

object WidgetHelper {

    /**
     * Has each of the four widget providers update every widget of its own.
     */
    fun updataWidgetAll(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        // New provider objects are created and their onUpdate is called directly, with the ids the
        // manager holds for each provider class.
        listOf(WidgetCalSmActivity(), WidgetCalBigActivity(), WidgetDaySmActivity(), WidgetDayBigActivity()).forEach { provider ->
            val ids = manager.getAppWidgetIds(ComponentName(context, provider.javaClass))
            // Providers with no widget on the home screen are skipped, so onUpdate never gets an
            // empty id array.
            if (ids.isNotEmpty()) {
                provider.onUpdate(context, manager, ids)
            }
        }
    }
}
