/*
 * A broadcast receiver whose onReceive does nothing with the context or intent it receives.
 */
package com.alteno.wallpaper.ledongdao.widgets.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class WidgetCreationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}
