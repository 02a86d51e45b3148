package com.zentaro.sleep.first.api

/**
 * A server answer as the screens see it: SUCCESS with its data, or ERROR with a message.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {

    enum class Status { SUCCESS, ERROR }

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(message: String?, data: T?): Resource<T> = Resource(Status.ERROR, data, message)
    }
}
