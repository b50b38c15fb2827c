/*
 * Stores, removes and reads Category rows of the category table through Room. The constructor
 * builds one adapter per write strategy: inserts that abort, ignore or replace on conflict,
 * deletes and updates matched by trace_id, and a shared statement that empties the table. The
 * coroutine-facing methods wrap these adapters in a begin, mark-successful, end transaction
 * bracket and run them through CoroutinesRoom.execute. Blocking reads acquire a RoomSQLiteQuery,
 * map each cursor row to a Category, then close the cursor and release the query. getAllLiveData
 * instead registers a query with the invalidation tracker, so the list is recomputed when the
 * category table changes.
 */
package de.priraria.box.database.daos;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import de.priraria.box.database.entities.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Every write and read goes through the single RoomDatabase passed to the constructor. All
 * adapters are created once and reused for the life of the object.
 */
public final class CategoryDao_Impl extends CategoryDao {
    /**
     * Shared by every adapter, statement and query below. Transactions are begun and ended on this
     * instance.
     */
    private final RoomDatabase __db;
    /**
     * Used by both delete(Category) and deleteAll(List). Rows are matched only on trace_id.
     */
    private final EntityDeletionOrUpdateAdapter<Category> __deletionAdapterOfCategory;
    /**
     * Abort-on-conflict insert, used only by insert(Category).
     */
    private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;
    /**
     * Ignore-on-conflict insert, used only by insertAll.
     */
    private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory_1;
    /**
     * Replace-on-conflict insert, used only by insertAllReplace.
     */
    private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory_2;
    /**
     * Backs the no-argument deleteAll(). It is acquired and released around each use so the
     * compiled statement can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Used by update and updateAll. Rows are located by trace_id.
     */
    private final EntityDeletionOrUpdateAdapter<Category> __updateAdapterOfCategory;

    public CategoryDao_Impl(@NonNull RoomDatabase database) {
        this.__db = database;
        // nullif(?, 0) lets the database assign trace_id when it is still 0
        this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // With OR ABORT, a constraint conflict makes the statement throw. The exception
                // leaves insert() before setTransactionSuccessful, so endTransaction rolls the
                // write back.
                return "INSERT OR ABORT INTO `category` (`trace_id`,`id`,`name`,`parent_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull Category category) {
                // Positions 1 to 4 follow the column order in createQuery. Each bind call must
                // keep that order, or values land in the wrong columns.
                statement.bindLong(1, category.getTraceId());
                statement.bindLong(2, category.getId());
                if (category.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, category.getName());
                }
                // A null parent is stored as SQL NULL rather than 0, which is what
                // getAllRootAndSpecialCat selects on.
                if (category.getParentId() == null) {
                    statement.bindNull(4);
                } else {
                    // The Integer is unboxed to int and then widened to long for bindLong, so the
                    // stored value is unchanged.
                    statement.bindLong(4, category.getParentId().intValue());
                }
            }
        };
        this.__insertionAdapterOfCategory_1 = new EntityInsertionAdapter<Category>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // With OR IGNORE, a conflicting row is skipped without an error. SQLite then
                // reports -1 as that row's id in the list insertAll returns.
                return "INSERT OR IGNORE INTO `category` (`trace_id`,`id`,`name`,`parent_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull Category category) {
                statement.bindLong(1, category.getTraceId());
                statement.bindLong(2, category.getId());
                if (category.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, category.getName());
                }
                if (category.getParentId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, category.getParentId().intValue());
                }
            }
        };
        this.__insertionAdapterOfCategory_2 = new EntityInsertionAdapter<Category>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // With OR REPLACE, an existing row that conflicts on a unique or primary key is
                // deleted before the new row is inserted. The call therefore succeeds where the
                // abort variant would throw.
                return "INSERT OR REPLACE INTO `category` (`trace_id`,`id`,`name`,`parent_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull Category category) {
                statement.bindLong(1, category.getTraceId());
                statement.bindLong(2, category.getId());
                if (category.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, category.getName());
                }
                if (category.getParentId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, category.getParentId().intValue());
                }
            }
        };
        this.__deletionAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // Only the trace id of the passed Category matters; its other fields are ignored.
                // A trace id that matches no row deletes nothing and raises no error.
                return "DELETE FROM `category` WHERE `trace_id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull Category category) {
                statement.bindLong(1, category.getTraceId());
            }
        };
        this.__updateAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                // trace_id is bound both as the new value (position 1) and as the WHERE key
                // (position 5). Both come from getTraceId, so the key never changes; only id, name
                // and parent_id are overwritten. OR ABORT makes a constraint conflict throw.
                return "UPDATE OR ABORT `category` SET `trace_id` = ?,`id` = ?,`name` = ?,`parent_id` = ? WHERE `trace_id` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull Category category) {
                statement.bindLong(1, category.getTraceId());
                statement.bindLong(2, category.getId());
                if (category.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, category.getName());
                }
                if (category.getParentId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, category.getParentId().intValue());
                }
                // The WHERE key must be bound last because it is the fifth placeholder in the
                // query.
                statement.bindLong(5, category.getTraceId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                // There is no WHERE clause, so the statement removes every row in the table.
                return "DELETE FROM category";
            }
        };
    }

    /**
     * The list is empty because every column maps directly to long, int, String or Integer, so
     * Room needs no type converters.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object delete(final Category category, Continuation<? super Unit> continuation) {
        // Passing true asks Room to run the callable as a transaction-scoped write. The Object
        // returned is the suspend-function result that CoroutinesRoom.execute produces together
        // with the continuation.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                CategoryDao_Impl.this.__db.beginTransaction();
                try {
                    // handle deletes one row. The affected-row count it yields is discarded, so
                    // callers cannot tell whether anything matched.
                    CategoryDao_Impl.this.__deletionAdapterOfCategory.handle(category);
                    // This is reached only if the adapter call returned normally. The call to endTransaction()
                    // in finally runs on every path, including when the adapter throws.
                    CategoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CategoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final List<? extends Category> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                CategoryDao_Impl.this.__db.beginTransaction();
                try {
                    // All rows are handled within one call() invocation, under the same
                    // beginTransaction()/setTransactionSuccessful()/endTransaction() bracket as a single delete.
                    CategoryDao_Impl.this.__deletionAdapterOfCategory.handleMultiple(list);
                    CategoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CategoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final Category category, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                CategoryDao_Impl.this.__db.beginTransaction();
                try {
                    // The generated row id is discarded here, unlike insertAll, which returns ids.
                    CategoryDao_Impl.this.__insertionAdapterOfCategory.insert(category);
                    CategoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CategoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List<? extends Category> list, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
            @Override
            @NonNull
            public List<Long> call() {
                CategoryDao_Impl.this.__db.beginTransaction();
                try {
                    // The result holds one id per input, in list order. Example: for three
                    // categories where the second conflicts, the result is [id1, -1, id3]. An
                    // empty input gives an empty list.
                    List<Long> insertAndReturnIdsList = CategoryDao_Impl.this.__insertionAdapterOfCategory_1.insertAndReturnIdsList(list);
                    CategoryDao_Impl.this.__db.setTransactionSuccessful();
                    return insertAndReturnIdsList;
                } finally {
                    CategoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAllReplace(final List<? extends Category> list, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
            @Override
            @NonNull
            public List<Long> call() {
                CategoryDao_Impl.this.__db.beginTransaction();
                try {
                    // Ids are returned in input order, as in insertAll. A replaced row gets a
                    // fresh row id rather than -1, because the conflicting row is deleted and
                    // reinserted.
                    List<Long> insertAndReturnIdsList = CategoryDao_Impl.this.__insertionAdapterOfCategory_2.insertAndReturnIdsList(list);
                    CategoryDao_Impl.this.__db.setTransactionSuccessful();
                    return insertAndReturnIdsList;
                } finally {
                    CategoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final Category category, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                CategoryDao_Impl.this.__db.beginTransaction();
                try {
                    // If no row has the given trace id, nothing is updated and no error is raised.
                    CategoryDao_Impl.this.__updateAdapterOfCategory.handle(category);
                    CategoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CategoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateAll(final List<? extends Category> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() {
                CategoryDao_Impl.this.__db.beginTransaction();
                try {
                    // All rows are updated in one transaction, so a conflict on any element throws
                    // and rolls back the updates already made to earlier elements.
                    CategoryDao_Impl.this.__updateAdapterOfCategory.handleMultiple(list);
                    CategoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CategoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void deleteAll() {
        // This method blocks the calling thread. The assertion rejects the call while a suspending
        // transaction is active instead of running it outside that transaction's thread.
        this.__db.assertNotSuspendingTransaction();
        // The nested try blocks ensure the transaction is ended first and the shared statement is
        // then always released, even when executeUpdateDelete throws.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteAll.release(acquire);
        }
    }

    @Override
    public List<Category> getAll() {
        // The second argument is the number of bind placeholders, which is 0 here.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM category", 0);
        // Same blocking-call guard as deleteAll(). Each blocking read below performs it before
        // querying.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow
            // throws if a column is missing, so a schema mismatch surfaces as an exception rather
            // than as misread values.
            int traceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trace_id");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
            int count = cursor.getCount();
            // The list is pre-sized to the row count so it does not grow while rows are added.
            ArrayList<Category> arrayList = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                long traceId = cursor.getLong(traceIdIndex);
                int id = cursor.getInt(idIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                // Cursor.getInt yields 0 for NULL, so the isNull check is what keeps a missing
                // parent as null instead of turning it into parent 0.
                Integer parentId = cursor.isNull(parentIdIndex) ? null : Integer.valueOf(cursor.getInt(parentIdIndex));
                arrayList.add(new Category(traceId, id, name, parentId));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the pooled query is released back to Room.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public String getNameToId(int id) {
        // The result stays null when no category has the requested id.
        String str = null;
        // LIMIT 1 stops after the first match. If several rows share an id, which name is returned
        // is not fixed by the query.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT name FROM category WHERE id = ? LIMIT 1", 1);
        statement.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                // Column 0 is name, the only column selected.
                str = cursor.getString(0);
            }
            return str;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public LiveData<List<Category>> getAllLiveData() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM category", 0);
        // The callable is re-run whenever the tracker reports the category table as changed while
        // the LiveData is observed. Passing false means it does not run inside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"category"}, false, new Callable<List<Category>>() {
            @Override
            protected void finalize() {
                // The same query object is reused on every refresh, so it is released only when
                // this callable is finalized rather than after each call.
                statement.release();
            }

            @Override
            public List<Category> call() {
                Cursor cursor = DBUtil.query(CategoryDao_Impl.this.__db, statement, false, null);
                try {
                    int traceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trace_id");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
                    int count = cursor.getCount();
                    ArrayList<Category> arrayList = new ArrayList<>(count);
                    while (cursor.moveToNext()) {
                        long traceId = cursor.getLong(traceIdIndex);
                        int id = cursor.getInt(idIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        Integer parentId = cursor.isNull(parentIdIndex) ? null : Integer.valueOf(cursor.getInt(parentIdIndex));
                        arrayList.add(new Category(traceId, id, name, parentId));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here; releasing the statement would break the next
                    // refresh.
                    cursor.close();
                }
            }
        });
    }

    @Override
    public Object getAllSuspend(Continuation<? super List<Category>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM category", 0);
        // Passing false runs the read outside a transaction. The cancellation signal lets
        // cancelling the coroutine abort the running query.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<Category>>() {
            @Override
            @NonNull
            public List<Category> call() {
                Cursor cursor = DBUtil.query(CategoryDao_Impl.this.__db, statement, false, null);
                try {
                    int traceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trace_id");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
                    int count = cursor.getCount();
                    ArrayList<Category> arrayList = new ArrayList<>(count);
                    while (cursor.moveToNext()) {
                        long traceId = cursor.getLong(traceIdIndex);
                        int id = cursor.getInt(idIndex);
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        Integer parentId = cursor.isNull(parentIdIndex) ? null : Integer.valueOf(cursor.getInt(parentIdIndex));
                        arrayList.add(new Category(traceId, id, name, parentId));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    // This query runs once, so unlike getAllLiveData it is released right after
                    // its cursor is closed.
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public List<Category> getAllRootAndSpecialCat() {
        // IS NULL is required because parent_id = NULL never matches in SQL. Only categories
        // stored without a parent are returned.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM category WHERE parent_id IS NULL", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            int traceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trace_id");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
            int count = cursor.getCount();
            ArrayList<Category> arrayList = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                long traceId = cursor.getLong(traceIdIndex);
                int id = cursor.getInt(idIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                Integer parentId = cursor.isNull(parentIdIndex) ? null : Integer.valueOf(cursor.getInt(parentIdIndex));
                // Rows are mapped exactly as in getAll, with NULL name and parent kept as null.
                arrayList.add(new Category(traceId, id, name, parentId));
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
