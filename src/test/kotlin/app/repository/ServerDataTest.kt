/*
 * Robolectric tests that run the app's resource classes against a SleepServer on a free port, with
 * SleepRepository backed by an in-memory Room database and an ApiService built like the app's.
 * Each test waits for a resource's first LiveData value by pumping the main looper. It then checks
 * the Resource status and the rows the repository stored. The last test also stops the server
 * mid-test to check how a failed connection arrives.
 */
package app.repository

import android.app.Application
import android.os.Looper.getMainLooper
import androidx.lifecycle.LiveData
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.ApiCallAdapterFactory
import app.api.ApiService
import app.api.SleepService
import com.google.gson.Gson
import com.zentaro.sleep.first.api.Resource
import com.zentaro.sleep.first.db.AppRoomDataBase
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sleepserver.SleepServer

/** The server data through the app's resources and repositories, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerDataTest {
    private lateinit var server: SleepServer
    private lateinit var db: AppRoomDataBase
    private lateinit var repository: SleepRepository

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and baseUrl() reports the port actually used.
        server = SleepServer.start(0)
        // The property is set before the repository is built, because apiService() reads
        // ApiService.baseUrl() while setUp runs.
        System.setProperty("sleep.api.url", server.baseUrl())
        // An in-memory database means each test starts empty and nothing survives close().
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppRoomDataBase::class.java).build()
        repository = SleepRepository(SleepService(), apiService(), db.downloadAudioDao(), db.playHistoryDao(),
            db.audioVolumeDao(), db.audioDao(), db.composeCategoryDao(), db.composeDao(), db.composeAudioDao(),
            db.composeVolumeDao())
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
        // Clearing the property keeps this run's port from leaking into later tests.
        System.clearProperty("sleep.api.url")
    }

    /** As the app builds it (AppSingletonComponent.apiService). */
    private fun apiService(): ApiService = Retrofit.Builder()
        .baseUrl(ApiService.baseUrl())
        .client(OkHttpClient.Builder().addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)).build())
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .addCallAdapterFactory(ApiCallAdapterFactory())
        .build().create(ApiService::class.java)

    /**
     * Observes forever and pumps the main looper every 10 ms until a value arrives or 10 seconds
     * pass. It returns the first value posted, so a resource has to post its final Resource first.
     */
    private fun <T> await(live: LiveData<Resource<T>>): Resource<T> {
        var value: Resource<T>? = null
        live.observeForever { value = it }
        val end = System.currentTimeMillis() + 10_000
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        // If nothing arrived before the deadline, value!! throws and the test fails.
        return value!!
    }

    @Test
    fun categoryRefreshStoresCategoriesMixesAndMixSounds() {
        await(CachedDataResource(repository, repository.appExecutors).result) // a mix's sounds join the sound list
        val answer = await(CategoryComposeResource(repository, repository.appExecutors).result)
        // SUCCESS only means the network call and the save completed. The stored rows are checked
        // below.
        assertEquals(Resource.Status.SUCCESS, answer.status)
        runBlocking {
            // The names arrive in the order the server sent them and the DAO returns them.
            assertEquals(listOf("睡眠", "放松", "专注"), repository.composeCategoryDao.getAll().map { it.categoryName })
            assertEquals(1, repository.composeDao.getRandom(1)!!.categoryId)
            assertEquals(listOf("森林", "溪流", "落叶"), repository.composeAudioDao.getAudiosForCompose(3).map { it.audioTitle })
        }
    }

    @Test
    fun soundListIsFetchedAndStored() {
        val answer = await(CachedDataResource(repository, repository.appExecutors).result)
        // 28 items in the answer and 28 stored rows show that every sound was saved.
        assertEquals(28, answer.data!!.size)
        val stored = runBlocking { repository.audioDao.loadAll() }
        assertEquals(28, stored.size)
        // The stored URL is the server base plus "audio/file/3.wav", so stored URLs point at this
        // run's port.
        assertEquals(server.baseUrl() + "audio/file/3.wav", stored.first { it.audioId == 3 }.audioUrl)
    }

    @Test
    fun channelAndUpdateAnswersArriveAsSuccesses() {
        // Channel 2 is one the server knows, unlike channel 9 in the error test.
        val channel = await(AppChannelResource(repository, 2, repository.appExecutors).result)
        assertEquals(Resource.Status.SUCCESS, channel.status)
        assertTrue(channel.data!!.showSetting)
        val update = await(AppUpdateResource(repository, repository.appExecutors).result)
        assertEquals(Resource.Status.SUCCESS, update.status)
        assertEquals(2, update.data!!.code)
        // The APK URL is also built on this server's base, so the update test can download from
        // it.
        assertEquals(server.baseUrl() + "app/apk/2.apk", update.data!!.url)
    }

    /** An HTTP error answer and an unreachable server both arrive as error Resources. */
    @Test
    fun serverErrorsArriveAsErrorResources() {
        val unknown = await(AppChannelResource(repository, 9, repository.appExecutors).result)
        assertEquals(Resource.Status.ERROR, unknown.status)
        // An HTTP 404 arrives as an ERROR Resource whose message is the status code and reason
        // phrase.
        assertEquals("404 Not Found", unknown.message)
        // With the server stopped, the next call cannot connect, and that failure must still
        // arrive as an ERROR Resource instead of an exception.
        server.stop()
        val down = await(AppUpdateResource(repository, repository.appExecutors).result)
        assertEquals(Resource.Status.ERROR, down.status)
    }
}
