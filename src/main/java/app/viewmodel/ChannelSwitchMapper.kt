/*
 * Maps an Int input to the LiveData of a repository resource, picking the resource kind from the
 * type fixed at construction; the repository and its executors always come from the view model.
 */
package app.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import app.repository.AppChannelResource
import app.repository.CategoryComposeResource
import com.zentaro.sleep.first.api.Resource
import com.zentaro.sleep.first.bean.result.AppChannelResult
import com.zentaro.sleep.first.bean.result.CategoryComposeResult
import com.zentaro.sleep.first.ui.model.MainViewModel

class ChannelSwitchMapper(
    private val viewModel: MainViewModel,
    private val type: Int
) : Function<Int, LiveData<*>> {

    // Builds a new resource on each trigger and hands out its result LiveData
    override fun apply(input: Int?): LiveData<*> {
        // Type 0 ignores the input and builds a CategoryComposeResource; any other type builds an
        // AppChannelResource keyed by the input.
        return when(type) {
            0 -> {
                val repository = viewModel.repository
                CategoryComposeResource(repository, repository.appExecutors).result as LiveData<Resource<CategoryComposeResult>>
            }
            else -> {
                val repository = viewModel.repository
                // The input must be non-null here; a null value throws.
                AppChannelResource(repository, input!!, repository.appExecutors).result as LiveData<Resource<AppChannelResult>>
            }
        }
    }
}
