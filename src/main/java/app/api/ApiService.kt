package app.api

import androidx.lifecycle.LiveData
import com.zentaro.base.base.BaseResult
import com.zentaro.sleep.first.api.Resource
import com.zentaro.sleep.first.bean.result.AppChannelResult
import com.zentaro.sleep.first.bean.result.AppUpdateResult
import com.zentaro.sleep.first.bean.result.CategoryComposeResult
import com.zentaro.sleep.first.db.vo.DBAudioVO
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The app server's endpoints. ApiCallAdapterFactory turns each call into a LiveData that runs the
 * request once it is observed.
 */
interface ApiService {

    /** 分类、混合和混合音频 */
    @GET("compose/list")
    fun getCategoryCompose(): LiveData<Resource<BaseResult<CategoryComposeResult>>>

    /** 音频列表 */
    @GET("audio/list")
    fun getAudioList(): LiveData<Resource<BaseResult<List<DBAudioVO>>>>

    /** 渠道配置, channel 1-5 */
    @GET("app/channel")
    fun getAppChannel(@Query("channel") channel: Int): LiveData<Resource<BaseResult<AppChannelResult>>>

    /** 版本更新 */
    @GET("app/update")
    fun getAppUpdate(): LiveData<Resource<BaseResult<AppUpdateResult>>>

    companion object {
        /**
         * The server's base URL: the system property sleep.api.url (runs and tests point it at the
         * stand-in in stubs/), else the app's server.
         */
        @JvmStatic
        fun baseUrl(): String = System.getProperty("sleep.api.url") ?: "https://api.sleepapp.example/zm/v3/api/"
    }
}
