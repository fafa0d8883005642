/*
 * An OkHttp interceptor configured through its Builder. build() hands the builder itself to the
 * interceptor, which reads the flags on every call. Each call may log the method, URL and body
 * before it proceeds, and the status, URL and body after. A side whose flag is off is not logged,
 * and both flags are off by default.
 */
package com.quavetia.library.interceptor

import com.quavetia.library.log.L
import com.quavetia.library.utils.AESUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

/**
 * Logs requests and/or responses through [L]; requests and responses go on unchanged (the
 * response body is peeked, not consumed). With useAES the encrypted "para" form field is logged
 * decrypted (as sent when it does not decrypt).
 */
class LoggingInterceptor private constructor(private val builder: Builder) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (builder.isRequest) {
            // Request lines are logged before the call proceeds, so they still appear when the
            // call then fails.
            log(listOf("Request: ${request.method()} ${request.url()}", "Body: ${requestBody(request)}"))
        }
        val response = chain.proceed(request)
        if (builder.isResponse) {
            log(listOf(
                "Response: ${response.code()} ${response.request().url()}",
                "Body: ${response.peekBody(Long.MAX_VALUE).string()}"
            ))
        }
        return response
    }

    private fun requestBody(request: Request): String {
        val body = request.body() ?: return ""
        if (builder.isAES && body is FormBody) {
            // Example: fields a=1 and para=<cipher text> are logged as a=1&para= followed by the
            // plain text. The values are the decoded form values, not the encoded bytes that go
            // out.
            return (0 until body.size()).joinToString("&") { i ->
                val value = body.value(i)
                "${body.name(i)}=" + if (body.name(i) == "para") runCatching { AESUtil.decrypt(value) }.getOrDefault(value) else value
            }
        }
        // Any other body, binary included, is written into a new buffer and read back as UTF-8
        // text.
        val buffer = Buffer()
        body.writeTo(buffer)
        return buffer.readUtf8()
    }

    private fun log(lines: List<String>) {
        // Unless hideVerticalLine was called, each line starts with a box-drawing bar.
        val prefix = if (builder.hideLine) "" else "│ "
        lines.forEach { L.e(builder.logTag, prefix + it) }
    }

    /**
     * Each setter returns the same builder, so calls chain; hideVerticalLine can only turn the bar
     * off.
     */
    class Builder {
        internal var isAES = false
        internal var logTag = "LoggingI"
        internal var isRequest = false
        internal var isResponse = false
        internal var hideLine = false

        fun useAES(useAES: Boolean): Builder {
            isAES = useAES
            return this
        }

        fun tag(tag: String): Builder {
            logTag = tag
            return this
        }

        fun request(request: Boolean): Builder {
            isRequest = request
            return this
        }

        fun response(response: Boolean): Builder {
            isResponse = response
            return this
        }

        fun hideVerticalLine(): Builder {
            hideLine = true
            return this
        }

        fun build(): LoggingInterceptor = LoggingInterceptor(this)
    }
}
