/*
 * Binds a DBComposeCategoryVO to an insert into sleep_compose_category, replacing any row that
 * clashes on a key.
 */
package app.sleep.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentaro.sleep.first.db.vo.DBComposeCategoryVO;

public final class ComposeCategoryInsertAdapter extends EntityInsertionAdapter<DBComposeCategoryVO> {
    public ComposeCategoryInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `sleep_compose_category` (`category_id`,`category_name`,`position`) VALUES (?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement statement, DBComposeCategoryVO entity) {
        statement.bindLong(1, entity.getCategoryId());
        // A null name is bound as SQL NULL, since bindString does not accept null; the id and the
        // position are bound directly with no null handling.
        if (entity.getCategoryName() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getCategoryName());
        }
        statement.bindLong(3, entity.getPosition());
    }
}
