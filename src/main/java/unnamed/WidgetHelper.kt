package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.alteno.wallpaper.ledongdao.widgets.widget.WidgetCalBigActivity
import com.alteno.wallpaper.ledongdao.widgets.widget.WidgetCalSmActivity
import com.alteno.wallpaper.ledongdao.widgets.widget.WidgetDayBigActivity
import com.alteno.wallpaper.ledongdao.widgets.widget.WidgetDaySmActivity

object WidgetHelper {

    /**
     * Asks each of the four widget providers to update every widget of its own.
     */
    fun updataWidgetAll(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        listOf(
            WidgetCalSmActivity::class.java,
            WidgetCalBigActivity::class.java,
            WidgetDaySmActivity::class.java,
            WidgetDayBigActivity::class.java
        ).forEach { provider ->
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            if (ids.isNotEmpty()) {
                context.sendBroadcast(
                    Intent(context, provider)
                        .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                )
            }
        }
    }
}
