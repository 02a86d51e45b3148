package app.sleep.dao

import com.zentaro.sleep.first.db.vo.DBComposeVO

/** The mixes of each category in sleep_compose; ComposeDaoImpl implements it. */
interface ComposeDao {
    /** Replaces all rows by [list]; the implementation runs this body in one transaction. */
    suspend fun insertAll(list: List<DBComposeVO>) {
        deleteAll()
        insert(list)
    }

    suspend fun insert(list: List<DBComposeVO>)

    suspend fun deleteAll()

    /** A mix of the category drawn at random, null when it has none. */
    suspend fun getRandom(categoryId: Int): DBComposeVO?

    /** The category's mix after [composeId] (by id), wrapping to its first; null when it has none. */
    suspend fun getNext(categoryId: Int, composeId: Int): DBComposeVO?
}
