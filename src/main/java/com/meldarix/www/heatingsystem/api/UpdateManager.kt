package com.meldarix.www.heatingsystem.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.meldarix.www.heatingsystem.event.DownloadChangeEvent
import com.meldarix.www.heatingsystem.rxbus.RxBus
import com.quavetia.library.log.L
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream

/**
 * Downloads the update APK and hands it to the package installer.
 */
object UpdateManager {

    /**
     * The request runs on the calling thread (DownloadService's worker), so this returns when the
     * file is written. Progress goes out on RxBus as DownloadChangeEvent after every chunk.
     */
    @JvmStatic
    fun downloadApk(ctx: Context, downloadUrl: String, apkPath: String, cd: CompositeDisposable) {
        Api.responseInfoAPI.download(downloadUrl)
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        // Adding the subscription to cd lets its owner cancel the download by
                        // disposing it.
                        cd.add(d)
                    }

                    override fun onNext(t: ResponseBody) {
                        writeFile(t, File(apkPath))
                    }

                    override fun onError(e: Throwable) {
                        // A failed download is only logged. onComplete does not follow an error,
                        // so no install starts.
                        L.e(e.message)
                    }

                    override fun onComplete() {
                        // This runs only after onNext has finished writing the file, so the
                        // installer never gets a partial APK.
                        installApk(ctx, apkPath)
                    }
                })
    }

    private fun writeFile(body: ResponseBody, file: File) {
        // contentLength is -1 when the length is unknown, so total in the events can be -1.
        val total = body.contentLength()
        var bytesReaded = 0L
        // Missing folders are created first, or FileOutputStream fails. A bare file name has no
        // parent and skips this.
        file.parentFile?.mkdirs()
        body.byteStream().use { input ->
            FileOutputStream(file).use { output ->
                val buffer = ByteArray(8192)
                var len = input.read(buffer)
                while (len != -1) {
                    output.write(buffer, 0, len)
                    bytesReaded += len
                    // One event per read: a 1,048,576-byte body in 8192-byte reads gives at least
                    // 128 events.
                    RxBus.getDefault().send(DownloadChangeEvent(bytesReaded, total))
                    len = input.read(buffer)
                }
            }
        }
    }

    /**
     * A file:// uri is allowed because App resets the StrictMode VM policy. The caller is a
     * service, so the installer needs a new task.
     */
    private fun installApk(ctx: Context, apkPath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.fromFile(File(apkPath)), "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
