/*
 * Lets ApiService methods return LiveData<Resource<T>>. get unwraps two generic layers to find the
 * body type. The adapter it returns wraps each Call in a LiveData that enqueues the call once, and
 * results arrive through postValue from Retrofit's callback thread.
 */
package app.api

import androidx.lifecycle.LiveData
import com.zentaro.sleep.first.api.Resource
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Adapts ApiService methods returning LiveData<Resource<T>>: the request runs when the LiveData
 * first becomes active, and its answer arrives as Resource.success(body), or Resource.error with
 * the HTTP or connection failure message.
 */
class ApiCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other factories for any return type other than
        // LiveData.
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }
        // For LiveData<Resource<BaseResult<X>>>, the first bound is Resource<BaseResult<X>> and
        // the second is BaseResult<X>, which becomes the body type that Retrofit converts. A raw
        // LiveData or Resource fails these casts.
        val resourceType = getParameterUpperBound(0, returnType as ParameterizedType)
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, resourceType as ParameterizedType))
    }

    class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<Resource<R>>> {

        override fun responseType(): Type = responseType

        override fun adapt(call: Call<R>): LiveData<Resource<R>> = object : LiveData<Resource<R>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                // onActive runs again whenever observers come back after going inactive, but
                // compareAndSet lets the Call be enqueued only on the first activation.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            postValue(
                                if (response.isSuccessful) Resource.success(response.body())
                                else Resource.error("${response.code()} ${response.message()}", null)
                            )
                        }

                        override fun onFailure(call: Call<R>, throwable: Throwable) {
                            // throwable.message can be null, in which case the error Resource
                            // carries no text.
                            postValue(Resource.error(throwable.message, null))
                        }
                    })
                }
            }
        }
    }
}
