/*
 * Small view helpers: a short toast, a click shortcut, dp-to-pixel conversion and a null-or-empty
 * check.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.Toast
import com.alteno.wallpaper.ledongdao.app.MyApplication

fun showShortToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

fun View.extClick(onClick: () -> Unit) {
    setOnClickListener { onClick() }
}

/**
 * Example: at density 3, 16 dp gives 48 px.
 */
fun dp2px(dp: Float): Float = dp * MyApplication.appContext().resources.displayMetrics.density

fun String?.isNotEmptyOrNull(): Boolean = !isNullOrEmpty()
