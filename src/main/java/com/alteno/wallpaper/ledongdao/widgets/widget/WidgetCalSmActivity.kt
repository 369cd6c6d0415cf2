/*
 * Refreshes widgets of this provider. For each widget id, it inflates widgets_cal_sm into
 * RemoteViews and shows the image at the path getWidgetPath returns for that id and type 9, or the
 * bundled preview if no image decodes. It then sets a tap action, and whether an image decoded
 * decides the target: MyWidgetsActivity or SplashActivity. The id and the type are passed to that
 * activity as extras.
 */
package com.alteno.wallpaper.ledongdao.widgets.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.RemoteViews
import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.activity.SplashActivity
import com.alteno.wallpaper.ledongdao.widgets.activity.MyWidgetsActivity
import unnamed.getWidgetPath
import unnamed.isNotEmptyOrNull

/**
 * Implementation of App Widget functionality.
 *
 * 小日历桌面组件
 */
class WidgetCalSmActivity : AppWidgetProvider() {
    /**
     * Only defers to the AppWidgetProvider dispatch, which routes update broadcasts to onUpdate.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context?,
                          appWidgetManager: AppWidgetManager?,
                          appWidgetIds: IntArray?) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds!!) {
            // The non-null assertions on context here and on appWidgetIds above throw if the
            // system passes null.
            val packageName = context!!.packageName
            val views = RemoteViews(packageName, R.layout.widgets_cal_sm)

            // The type 9 used here must stay equal to the from_widget_type extra set below.
            val widgetPath = getWidgetPath(appWidgetId, 9)
            // 加载 Bitmap
            var widgetBitmap: Bitmap? = null
            var bHaveWidgetImage = false
            if (widgetPath.isNotEmptyOrNull()) {
                widgetBitmap = BitmapFactory.decodeFile(widgetPath)
            }

            // A null bitmap, from an empty path or a file decodeFile cannot read, falls back to
            // the preview drawable and leaves bHaveWidgetImage false.
            if (widgetBitmap != null) {
                views.setImageViewBitmap(R.id.iv_widget_image, widgetBitmap)
                bHaveWidgetImage = true
            } else {
                views.setImageViewResource(R.id.iv_widget_image, R.mipmap.widgets_cal_sm_preview)
            }

            // 如果没有图片，返回我的组件页面，有则返回设计的页面
            val startIntent: Intent
            var flags = 0
            if (!bHaveWidgetImage) {
                startIntent = Intent(context, MyWidgetsActivity::class.java)
                // NEW_TASK is needed to start an activity from a non-activity context, and
                // CLEAR_TASK empties any existing task first.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            } else {
                startIntent = Intent(context, SplashActivity::class.java)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startIntent.flags = flags
            startIntent.putExtra("from_widget", true)
            startIntent.putExtra("from_widget_type", 9)
            startIntent.putExtra("widget_id", appWidgetId)
            // Using the widget id as request code keeps one PendingIntent per widget, so the
            // widget_id extras of two widgets cannot overwrite each other. FLAG_UPDATE_CURRENT
            // refreshes the extras of a matching existing intent.
            val pendingIntent = PendingIntent.getActivity(context,
                appWidgetId,
                startIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.iv_widget_image, pendingIntent)

            // Instruct the widget manager to update the widget
            appWidgetManager!!.updateAppWidget(appWidgetId, views)
        }
    }
}
