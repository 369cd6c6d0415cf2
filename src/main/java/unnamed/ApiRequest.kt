/*
 * Fetches the agreement list with a blocking HTTP GET on the IO dispatcher and parses the JSON
 * reply with Gson.
 */
package unnamed

import com.alteno.wallpaper.ledongdao.R
import com.alteno.wallpaper.ledongdao.app.MyApplication
import com.alteno.wallpaper.ledongdao.bean.AgreementResponse
import com.alteno.wallpaper.ledongdao.bean.ApiResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object ApiRequest {

    /**
     * Asks the API server (its address is the api_base_url setting) for this app's agreement list;
     * runs off the main thread.
     */
    suspend fun getProtocolList(): ApiResult<List<AgreementResponse?>?>? = withContext(Dispatchers.IO) {
        val context = MyApplication.appContext()
        // The package name and channel are URL-encoded, so characters such as & or spaces cannot
        // break the query string.
        val query = "appSource=" + URLEncoder.encode(context.packageName, "UTF-8") +
                "&channel=" + URLEncoder.encode(getChannel(context), "UTF-8")
        val connection = URL(context.getString(R.string.api_base_url) + "/api/protocol/list?" + query)
            .openConnection() as HttpURLConnection
        try {
            // Five-second connect and read limits; a timeout throws SocketTimeoutException to the
            // caller after the finally block disconnects.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            // inputStream throws for an HTTP error status such as 404 or 500, so only a successful
            // reply reaches Gson.
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val type = object : TypeToken<ApiResult<List<AgreementResponse?>?>>() {}.type
            // An empty body gives null, which the nullable return type allows.
            Gson().fromJson<ApiResult<List<AgreementResponse?>?>>(body, type)
        } finally {
            connection.disconnect()
        }
    }
}
