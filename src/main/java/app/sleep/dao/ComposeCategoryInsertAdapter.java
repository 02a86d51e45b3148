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
        // category_id is bound as given, so a row with an existing category_id replaces the stored
        // category under OR REPLACE.
        return "INSERT OR REPLACE INTO `sleep_compose_category` (`category_id`,`category_name`,`position`) VALUES (?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, DBComposeCategoryVO dBComposeCategoryVO) {
        DBComposeCategoryVO dBComposeCategoryVO2 = dBComposeCategoryVO;
        supportSQLiteStatement.bindLong(1, dBComposeCategoryVO2.getCategoryId());
        // A null name is bound as SQL NULL, so bindString only ever receives a non-null value.
        if (dBComposeCategoryVO2.getCategoryName() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, dBComposeCategoryVO2.getCategoryName());
        }
        supportSQLiteStatement.bindLong(3, dBComposeCategoryVO2.getPosition());
    }
}
