/*
 * Runs on the diskIO thread. runBlocking lets the non-suspending saveCallResult wait for the
 * suspending saves, which run in order: categories, then mixes, then mix sounds.
 */
package app.repository

import app.viewmodel.SaveCategoryListContinuation
import app.viewmodel.SaveComposeAudioListContinuation
import app.viewmodel.SaveComposeListContinuation
import com.zentaro.sleep.first.bean.result.CategoryComposeResult
import kotlinx.coroutines.runBlocking

/**
 * 分类、混合和混合音频: fetched from the server and stored in sleep_compose_category,
 * sleep_compose and sleep_compose_audio.
 */
class CategoryComposeResource(
    private val repository: SleepRepository,
    appExecutors: AppExecutors
) : NetworkResource<CategoryComposeResult>(appExecutors, repository.apiService.getCategoryCompose()) {

    /**
     * Blocking here means NetworkResource posts the success only after all three saves have
     * returned.
     */
    override fun saveCallResult(data: CategoryComposeResult) = runBlocking {
        SaveCategoryListContinuation(repository, data.categoryList).save()
        SaveComposeListContinuation(repository, data.categoryComposeList).save()
        SaveComposeAudioListContinuation(repository, data.composeAudioList).save()
    }
}
