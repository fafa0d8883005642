package com.meldarix.www.heatingsystem.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream

/**
 * App-side helpers; the general ones are in the library's Kits.
 */
object Kits {

    object BitmapUtils {

        /**
         * Reads the picture at path and returns its JPEG bytes as Base64 text (standard alphabet,
         * no line wraps), the body of an up[] upload part.
         */
        fun BitmapPath2StrByBase64(path: String): String {
            val bitmap = BitmapFactory.decodeFile(path)
            val bos = ByteArrayOutputStream()
            // Quality 100 keeps the most detail at the largest size. The bitmap is recycled right
            // away because only the bytes are needed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bitmap.recycle()
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)
        }
    }
}
