/*
 * Builds the Room database by name on the Robolectric application context and exercises each DAO
 * with small fixed rows. Each test gets a database that is opened before it and closed after it.
 * Suspend DAO calls run inside runBlocking. Inserts that run on Dispatchers.IO are kept off the
 * test's main thread. LiveData queries are read through the await helper, which pumps the main
 * looper until Room delivers a matching value. Expected lists are compared whole, so order,
 * replacement and join behaviour are all part of each assertion.
 */
package com.zentaro.sleep.first.db

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zentaro.sleep.first.db.vo.*
import com.zentaro.sleep.first.player.vo.PlayAudioVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The DAOs through the database as the app builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppRoomDataBaseTest {
    private lateinit var db: AppRoomDataBase

    @Before
    fun open() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The builder adds no main-thread allowance or migrations. Each test starts from this
        // freshly opened database and closes it in close().
        db = Room.databaseBuilder(context, AppRoomDataBase::class.java, "noisli-db").build()
    }

    @After
    fun close() = db.close()

    /** Room posts LiveData values to the main looper: observe until one passes [ok]. */
    private fun <T> LiveData<T>.await(ok: (T) -> Boolean): T {
        val seen = ArrayList<T>()
        val observer = Observer<T> { seen.add(it) }
        observeForever(observer)
        try {
            // Runs up to 300 rounds of idling the main looper and then sleeping 10 ms, roughly
            // three seconds of real time, so Room's query thread can post. Only the newest value
            // seen is tested each round; the error lists every value received.
            repeat(300) {
                shadowOf(Looper.getMainLooper()).idle()
                seen.lastOrNull()?.let { if (ok(it)) return it }
                Thread.sleep(10)
            }
            throw AssertionError("LiveData gave $seen")
        } finally {
            // Removed in finally, even when the wait fails, so the observer does not keep the
            // LiveData active after the test.
            removeObserver(observer)
        }
    }

    @Test
    fun soundsInsertedAndRead() = runBlocking {
        val dao = db.audioDao()
        val sounds = listOf(DBAudioVO(1, "rain", "u1", 10, 5L), DBAudioVO(2, "wind", "u2", 20, 6L))
        // The insert runs on Dispatchers.IO rather than on the test's main thread; the reads that
        // follow are made directly.
        withContext(Dispatchers.IO) { dao.insert(sounds) }
        assertEquals(sounds, dao.loadAll())
        assertEquals(sounds, dao.observeAll().await { it.size == 2 })
    }

    @Test
    fun soundVolumeSavedAndReplaced() = runBlocking {
        val dao = db.audioVolumeDao()
        dao.insert(DBAudioVolumeVO(3, 40))
        // A second insert with the same key 3 must replace the row: the table ends with the single
        // row holding 70.
        dao.insert(DBAudioVolumeVO(3, 70))
        assertEquals(listOf(DBAudioVolumeVO(3, 70)), dao.getAll())
    }

    @Test
    fun downloadsInsertedReadAndDeleted() = runBlocking {
        val dao = db.downloadAudioDao()
        val rain = DBDownloadAudioVO(1, "rain", "u1", 100, 2, 100, true, 7L)
        val wind = DBDownloadAudioVO(2, "wind", "u2", 50, 1, 10, false, 8L)
        dao.insert(rain)
        dao.insert(wind)
        assertEquals(rain, dao.getById(1))
        // Id 9 has no row and is simply absent from the result. The set comparison ignores the
        // order in which the rows come back.
        assertEquals(setOf(rain, wind), dao.getByIds(arrayListOf("1", "2", "9")).toSet())
        dao.deleteById(1)
        assertNull(dao.getById(1))
    }

    @Test
    fun categoriesReplaced() = runBlocking {
        val dao = db.composeCategoryDao()
        dao.insertAll(listOf(DBComposeCategoryVO(1, "sleep", 0), DBComposeCategoryVO(2, "focus", 1)))
        // insertAll replaces the whole table: the earlier categories 1 and 2 are gone, not merged
        // with 3.
        dao.insertAll(listOf(DBComposeCategoryVO(3, "relax", 0)))
        assertEquals(listOf(DBComposeCategoryVO(3, "relax", 0)), dao.getAll())
    }

    @Test
    fun randomAndNextMixStayInTheCategory() = runBlocking {
        val dao = db.composeDao()
        dao.insertAll(listOf(DBComposeVO(5, 1, "a"), DBComposeVO(9, 1, "b"), DBComposeVO(7, 2, "c")))
        assertEquals(1, dao.getRandom(1)!!.categoryId)
        // Category 1 holds ids 5 and 9, so the next after 5 is 9, and the next after 9 wraps round
        // to 5. Id 7 belongs to category 2 and is never picked.
        assertEquals(9, dao.getNext(1, 5)!!.composeId)
        assertEquals(5, dao.getNext(1, 9)!!.composeId)
        // A category with no mixes gives null, not an exception.
        assertNull(dao.getRandom(3))
    }

    @Test
    fun mixSoundsJoinedWithTitles() = runBlocking {
        withContext(Dispatchers.IO) {
            db.audioDao().insert(listOf(DBAudioVO(1, "rain", "u1", 1, 0L), DBAudioVO(2, "wind", "u2", 1, 0L)))
        }
        val dao = db.composeAudioDao()
        // Mix 5 has audios 1, 2 and 3. Audio 3 has no sound row, so the join drops it. The row for
        // audio 1 in mix 6 must not leak into mix 5's result.
        dao.insertAll(listOf(DBComposeAudioVO(1, 1, 30, 5), DBComposeAudioVO(2, 2, 60, 5),
            DBComposeAudioVO(3, 3, 90, 5), DBComposeAudioVO(4, 1, 10, 6)))
        assertEquals(listOf(PlayAudioVO("1", "rain", "u1", 30), PlayAudioVO("2", "wind", "u2", 60)),
            dao.getAudiosForCompose(5).sortedBy { it.audioId })
    }

    @Test
    fun mixVolumeUpserted() = runBlocking {
        val dao = db.composeVolumeDao()
        // Called as (40, 1, 5). The second call for the same audio and mix must overwrite the
        // volume rather than add a row, so the list stays a single element.
        dao.upsertVolume(40, 1, 5)
        assertEquals(listOf(40), dao.getVolumesForCompose(5).map { it.audioVolume })
        dao.upsertVolume(80, 1, 5)
        assertEquals(listOf(80), dao.getVolumesForCompose(5).map { it.audioVolume })
    }

    @Test
    fun historyStoredReadAndDeleted() = runBlocking {
        val dao = db.playHistoryDao()
        val sounds = listOf(PlayAudioVO("1", "rain", "u1", 30), PlayAudioVO("2", "wind", "u2", 60))
        // Id 0 on both inserts lets the database assign the keys. The sound list must round-trip
        // intact through storage, as the later audioList checks show.
        dao.insert(DBPlayHistoryVO(0, "1,2", "rain,wind", "md5a", null, sounds, 1L))
        dao.insert(DBPlayHistoryVO(0, "3", "fire", "md5b", "mine", emptyList(), 2L))
        assertEquals("md5b", dao.getLatest()!!.audioWhiteNoiseMD5)
        assertEquals(sounds, dao.getByMd5("md5a")!!.audioList)
        val recent = dao.getRecentLive().await { it.size == 2 }
        // The newest row comes first: md5b was inserted second with the larger time.
        assertEquals(listOf("md5b", "md5a"), recent.map { it.audioWhiteNoiseMD5 })
        assertEquals(sounds, recent[1].audioList)
        // After md5b is removed, md5a becomes the latest. deleteAll then leaves getLatest
        // returning null.
        dao.deleteByMd5("md5b")
        assertEquals("md5a", dao.getLatest()!!.audioWhiteNoiseMD5)
        dao.deleteAll()
        assertNull(dao.getLatest())
    }
}
