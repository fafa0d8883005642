package com.meldarix.www.heatingsystem.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewPager
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * ViewPager for a PDF at a url. Building it starts downloading the file into the cache dir on a
 * worker thread; progress, success (with the local path) and failure reach the listener on the
 * main thread. The caller then sets a PDFPagerAdapter on the downloaded file to show the pages.
 */
class UrlPDFViewPager(context: Context, private val url: String, private val listener: DownloadFile.Listener) : ViewPager(context) {

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // The last path segment names the cache file, e.g. ".../docs/manual.pdf" gives
        // "manual.pdf". A query string stays in the name, and the same url overwrites the earlier
        // copy.
        val destination = File(context.cacheDir, url.substring(url.lastIndexOf('/') + 1))
        Thread { download(destination) }.start()
    }

    private fun download(destination: File) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            // This is -1 when the server sends no length, and that value reaches onProgressUpdate
            // as the total.
            val total = connection.contentLength
            var downloaded = 0
            connection.inputStream.use { input ->
                FileOutputStream(destination).use { output ->
                    val buffer = ByteArray(8192)
                    var len = input.read(buffer)
                    while (len != -1) {
                        output.write(buffer, 0, len)
                        downloaded += len
                        // Copied to a val because the posted lambda would otherwise read the
                        // counter's later value when it runs.
                        val progress = downloaded
                        mainHandler.post { listener.onProgressUpdate(progress, total) }
                        len = input.read(buffer)
                    }
                }
            }
            connection.disconnect()
            mainHandler.post { listener.onSuccess(url, destination.absolutePath) }
        } catch (e: Exception) {
            // Any exception while connecting, reading or writing ends up here and is reported on
            // the main thread.
            mainHandler.post { listener.onFailure(e) }
        }
    }
}
