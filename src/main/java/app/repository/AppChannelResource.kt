package app.repository

import com.zentaro.sleep.first.bean.result.AppChannelResult

/**
 * 渠道配置: the server's answer for the store channel (1-5), not stored.
 */
class AppChannelResource(
    repository: SleepRepository,
    channel: Int,
    appExecutors: AppExecutors
) : NetworkResource<AppChannelResult>(appExecutors, repository.apiService.getAppChannel(channel))
