package app.logging

import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor

class MessageLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        // Forwards every message to Platform.log with the default level and no throwable.
        Platform.get().log(message)
    }
}
