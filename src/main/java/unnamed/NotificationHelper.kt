/*
 * Reports whether this app may post notifications, and whether a given notification channel is
 * turned on. areNotificationsEnabled2 picks the check by Android version. Below O it reads the
 * post-notification app-op through reflection on AppOpsManager. On O and later it returns
 * NotificationManagerCompat's answer.
 */
package unnamed

import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat

object NotificationHelper {

    /**
     * Looks up checkOpNoThrow and the OP_POST_NOTIFICATION constant by reflection, then compares
     * the op's mode for this uid and package with MODE_ALLOWED. Any missing method or field, or
     * any failed call, yields false.
     */
    private fun isOpPostNotificationAllowed(context: Context): Boolean {
        val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val applicationInfo = context.applicationInfo
        val packageName = context.applicationContext.packageName
        val uid = applicationInfo.uid
        try {
            val c = Class.forName(AppOpsManager::class.java.name)
            val checkOp = c.getMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            // Field.get ignores its argument for a static field, so passing the Int class object
            // here still reads the constant.
            val OP_POST_NOTIFICATION = c.getDeclaredField("OP_POST_NOTIFICATION")[Int::class.javaPrimitiveType] as Int
            return checkOp.invoke(
                manager,
                OP_POST_NOTIFICATION,
                uid,
                packageName
            ) as Int == AppOpsManager.MODE_ALLOWED
        } catch (ignore: Exception) {
            return false
        }
    }

    private fun isNotificationEnabledReflect(context: Context): Boolean {
        val applicationInfo = context.applicationInfo
        val packageName = context.applicationContext.packageName
        val uid = applicationInfo.uid
        try {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val m = manager.javaClass.getDeclaredMethod("getService")
            m.isAccessible = true
            val service = m.invoke(manager)
            val m2 = service.javaClass.getDeclaredMethod(
                "areNotificationsEnabledForPackage",
                String::class.java,
                Integer.TYPE
            )
            m2.isAccessible = true
            return m2.invoke(service, packageName, uid) as Boolean
        } catch (ignore: Exception) {
        }
        return true
    }

    fun areNotificationsEnabled2(context: Context): Boolean {
        // This is computed on every version but returned only on O and later.
        val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        // Below O the app-ops check is used; O and later take the supported check's answer.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            isOpPostNotificationAllowed(context)
        } else enabled

    }


    /**
     * Needs API O because channels exist only from then on. An unknown channel id counts as
     * disabled. Otherwise the channel is on unless its importance is IMPORTANCE_NONE, which marks
     * it as blocked.
     */
    @RequiresApi(value = Build.VERSION_CODES.O)
    fun isChannelEnabled(context: Context,channelId:String?): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = manager.getNotificationChannel(channelId) ?: return false
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }


}
