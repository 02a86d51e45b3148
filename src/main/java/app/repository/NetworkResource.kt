package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.zentaro.base.base.BaseResult
import com.zentaro.sleep.first.api.Resource

/**
 * One server call as a `result` LiveData: when it is observed the call runs; a success is first
 * handed to saveCallResult on appExecutors.diskIO and then posted as Resource.success(data), a
 * failure is posted as Resource.error.
 */
abstract class NetworkResource<T>(
    private val appExecutors: AppExecutors,
    call: LiveData<Resource<BaseResult<T>>>
) {
    val result = MediatorLiveData<Resource<T>>()

    init {
        result.addSource(call) { response ->
            result.removeSource(call)
            if (response.status == Resource.Status.SUCCESS) {
                val data = response.data!!.data
                appExecutors.diskIO.execute {
                    saveCallResult(data)
                    result.postValue(Resource.success(data))
                }
            } else {
                result.value = Resource.error(response.message, null)
            }
        }
    }

    /** Stores the answer; runs on appExecutors.diskIO. */
    protected open fun saveCallResult(data: T) {
    }
}
