package app.sleep.dao

import com.zentaro.sleep.first.db.vo.DBComposeAudioVO
import com.zentaro.sleep.first.player.vo.PlayAudioVO

/** The sounds of each mix in sleep_compose_audio; ComposeAudioDaoImpl implements it. */
interface ComposeAudioDao {
    /** Replaces all rows by [list]; the implementation runs this body in one transaction. */
    suspend fun insertAll(list: List<DBComposeAudioVO>) {
        deleteAll()
        insert(list)
    }

    suspend fun insert(list: List<DBComposeAudioVO>)

    suspend fun deleteAll()

    /** The mix's sounds joined with their titles and urls in sleep_audio. */
    suspend fun getAudiosForCompose(composeId: Int): List<PlayAudioVO>
}
