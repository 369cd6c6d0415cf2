/*
 * Starts an activity from any context, with extras given as key-value pairs.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

object ActivityRouter {

    /**
     * Starts [activity] with each pair put as an intent extra: Int values as Int, the others as
     * their text.
     */
    fun internalStartActivity(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, activity)
        // Example: ("type", 2) becomes an Int extra, while ("flag", true) becomes the string
        // "true", so readers need getStringExtra for every value that is not an Int.
        params.forEach { (key, value) ->
            if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value?.toString())
        }
        context.startActivity(intent)
    }
}
