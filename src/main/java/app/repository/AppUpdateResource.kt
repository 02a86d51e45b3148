package app.repository

import com.zentaro.sleep.first.bean.result.AppUpdateResult

/**
 * 版本更新: the server's newest version, not stored.
 */
class AppUpdateResource(
    repository: SleepRepository,
    appExecutors: AppExecutors
) : NetworkResource<AppUpdateResult>(appExecutors, repository.apiService.getAppUpdate())
