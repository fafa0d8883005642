package com.quavetia.library.utils

import android.content.Context
import java.io.File
import java.io.IOException
import java.util.Locale

object FileUtils {

    /**
     * Copies src over dest (creating dest's folders); returns dest, or null when the copy fails.
     */
    fun copyFile(src: File, dest: File): File? = try {
        // overwrite true replaces an existing dest. A missing src throws NoSuchFileException,
        // which is an IOException, so the result is null.
        src.copyTo(dest, true)
    } catch (e: IOException) {
        null
    }

    /**
     * A file of that name in the "temp" folder of the external cache (internal cache when there
     * is no external storage); the folder is created, the file is not.
     */
    fun createFileInTempDirectory(name: String, context: Context): File {
        val dir = File(context.externalCacheDir ?: context.cacheDir, "temp")
        dir.mkdirs()
        return File(dir, name)
    }

    fun cleanInternalCache(context: Context) {
        deleteContents(context.cacheDir)
    }

    fun cleanExternalCache(context: Context) {
        deleteContents(context.externalCacheDir)
    }

    /**
     * Total size of the internal and external cache, e.g. "0B", "12.50KB", "3.20MB".
     */
    fun getCacheSize(context: Context): String = formatSize(sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir))

    private fun deleteContents(dir: File?) {
        // Only the contents are deleted; the cache folder itself stays.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * A missing folder counts as 0.
     */
    private fun sizeOf(dir: File?): Long = dir?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L

    private fun formatSize(size: Long): String {
        // For example, 500 bytes give "500B", and 1536 give kb 1.5, shown as "1.50KB". Locale.US
        // keeps a dot as the decimal mark on every device.
        val kb = size / 1024.0
        return when {
            kb < 1 -> "${size}B"
            kb < 1024 -> String.format(Locale.US, "%.2fKB", kb)
            kb < 1024 * 1024 -> String.format(Locale.US, "%.2fMB", kb / 1024)
            else -> String.format(Locale.US, "%.2fGB", kb / 1024 / 1024)
        }
    }
}
