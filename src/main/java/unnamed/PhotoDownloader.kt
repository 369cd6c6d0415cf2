/*
 * Downloads a picture to a file in app storage named after its url, so each url maps to one local
 * file that can be checked before downloading again. The download runs on a plain background
 * thread and reports progress, completion and failure through a main-looper handler.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

object PhotoDownloader {
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The file in app storage that belongs to url, named by the url's MD5.
     */
    fun getLocalPhotoFile(context: Context, url: String): File {
        // A BigInteger with signum 1 reads the digest as a positive number; its hex text becomes
        // the file name, the same on every call with the same url.
        val md5 = BigInteger(1, MessageDigest.getInstance("MD5").digest(url.toByteArray())).toString(16)
        return File(File(context.filesDir, "photos"), "$md5.jpg")
    }

    fun isLocalPhotoExists(context: Context, url: String): Boolean = getLocalPhotoFile(context, url).exists()

    /**
     * Downloads off the main thread into a ".part" file that is renamed only once complete, so a
     * failed or cut download leaves no photo; every callback runs on the main thread.
     */
    fun downloadPhotoWithProgress(
        context: Context,
        url: String,
        onProgress: (Int) -> Unit,
        onDone: (File) -> Unit,
        onError: (Exception?) -> Unit
    ) {
        val target = getLocalPhotoFile(context, url)
        val part = File(target.parentFile, target.name + ".part")
        Thread {
            try {
                target.parentFile?.mkdirs()
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        throw IOException("HTTP " + connection.responseCode)
                    }
                    // contentLengthLong is -1 when the server sends no length; progress then stays
                    // at 0 and the size check below is skipped.
                    val total = connection.contentLengthLong
                    var read = 0L
                    var percent = -1
                    connection.inputStream.use { input ->
                        part.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val count = input.read(buffer)
                                if (count < 0) break
                                output.write(buffer, 0, count)
                                read += count
                                // Example: 250 of 1000 bytes gives 25. A post happens only when
                                // the value changes, so at most 101 progress posts reach the main
                                // thread, whatever the size.
                                val now = if (total > 0) (read * 100 / total).toInt() else 0
                                if (now != percent) {
                                    percent = now
                                    mainHandler.post { onProgress(now) }
                                }
                            }
                        }
                    }
                    // A stream that ended early, e.g. at 600 of 1000 bytes, fails here, and the
                    // catch deletes the partial file.
                    if (total > 0 && read != total) throw IOException("cut at $read of $total bytes")
                } finally {
                    connection.disconnect()
                }
                if (!part.renameTo(target)) throw IOException("cannot write " + target)
                mainHandler.post { onDone(target) }
            } catch (e: Exception) {
                // Runs for any failure, the rename included; deleting a part file that was never
                // created just returns false.
                part.delete()
                mainHandler.post { onError(e) }
            }
        }.start()
    }
}
