/*
 * Checks that MessageLogger writes each message to the java.util.logging logger named after
 * OkHttpClient. It does this by attaching a handler that collects the messages during one call.
 */
package app.logging

import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

class MessageLoggerTest {
    @Test
    fun forwardsEachMessageToThePlatformLog() {
        val logged = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) {
                logged += record.message
            }
            override fun flush() {}
            override fun close() {}
        }
        // Named loggers are shared, so this is the same logger MessageLogger is expected to write
        // to.
        val platformLog = Logger.getLogger(OkHttpClient::class.java.name)
        platformLog.addHandler(handler)
        try {
            MessageLogger().log("--> GET /zm/v3/api/")
            // logged.toString() is the failure message, so a failure shows what did arrive.
            assertTrue(logged.toString(), "--> GET /zm/v3/api/" in logged)
        } finally {
            // The handler is removed in finally so a failed assertion does not leave it on the
            // shared logger for later tests.
            platformLog.removeHandler(handler)
        }
    }
}
