package app.sleep.dao

import com.zentaro.sleep.first.db.vo.DBComposeCategoryVO

/** The mix categories in sleep_compose_category; ComposeCategoryDaoImpl implements it. */
interface ComposeCategoryDao {
    /** Replaces all rows by [list]; the implementation runs this body in one transaction. */
    suspend fun insertAll(list: List<DBComposeCategoryVO>) {
        deleteAll()
        insert(list)
    }

    suspend fun insert(list: List<DBComposeCategoryVO>)

    suspend fun deleteAll()

    suspend fun getAll(): List<DBComposeCategoryVO>
}
