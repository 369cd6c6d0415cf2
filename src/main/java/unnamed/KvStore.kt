/*
 * Small key-value helpers over one private SharedPreferences file named mmkv, plus the agreement
 * flag and the manifest channel.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.alteno.wallpaper.ledongdao.app.MyApplication

/**
 * The app's key-value store, on SharedPreferences (MMKV's native code does not load on this host).
 */
private fun store(): SharedPreferences =
    MyApplication.appContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE)

/**
 * Booleans are stored as booleans, every other value as its text.
 */
fun setMmkv(key: String, value: Any?) {
    // apply updates memory at once and writes to disk in the background, so a read right after
    // this sees the new value.
    val editor = store().edit()
    // Example: 5 is saved as "5"; a null value is put as a null string, which removes the key.
    if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value?.toString())
    editor.apply()
}

fun getMmkvBoolean(key: String): Boolean = store().getBoolean(key, false)

fun getMmkvString(key: String): String = store().getString(key, "") ?: ""

// 是否同意了用户协议
fun setAgree(agree: Boolean) = setMmkv("is_agree", agree)

fun isAgree(): Boolean = getMmkvBoolean("is_agree")

// 渠道名：清单里随应用发布的 CHANNEL
fun getChannel(context: Context): String =
    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.getString("CHANNEL") ?: ""
