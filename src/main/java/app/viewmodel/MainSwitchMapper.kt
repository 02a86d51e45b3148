/*
 * Maps an Int input to the LiveData of a repository resource chosen by the constructor's type,
 * ignoring the input value in both branches.
 */
package app.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import app.repository.AppUpdateResource
import app.repository.CachedDataResource
import com.zentaro.sleep.first.api.Resource
import com.zentaro.sleep.first.bean.result.AppUpdateResult
import com.zentaro.sleep.first.ui.model.MainViewModel

class MainSwitchMapper(
    private val viewModel: MainViewModel,
    private val type: Int
) : Function<Int, LiveData<*>> {

    // Builds a new resource on each trigger and hands out its result LiveData
    override fun apply(input: Int?): LiveData<*> {
        // Type 0 yields CachedDataResource's result, left untyped; every other type yields
        // AppUpdateResource's result as a Resource<AppUpdateResult> LiveData.
        return when(type) {
            0 -> {
                val repository = viewModel.repository
                CachedDataResource(repository, repository.appExecutors).result as LiveData<*>
            }
            else -> {
                val repository = viewModel.repository
                AppUpdateResource(repository, repository.appExecutors).result as LiveData<Resource<AppUpdateResult>>
            }
        }
    }
}
