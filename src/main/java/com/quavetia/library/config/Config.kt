package com.quavetia.library.config

/**
 * const vals are inlined where used, so changing one needs a rebuild of its users.
 */
object Config {
    /**
     * Development build: request and response logging on.
     */
    const val DEV = true

    /**
     * Base URL of the API.
     */
    const val BASE_URL = "http://127.0.0.1:8089/"

    /**
     * AES-128 key of the request cipher (AESUtil); the server holds the same key.
     */
    const val AES_KEY = "hEtf6ueFbl1pmO4v"
}
