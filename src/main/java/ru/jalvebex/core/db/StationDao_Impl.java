/*
 * Implements the station data-access interface with Room over a single stations table. Each write
 * runs one SQL statement inside its own transaction, and each read turns cursor rows into Station
 * objects column by column. Writes reuse precompiled statements held in fields: a method acquires
 * one, binds every parameter, executes it, ends the transaction, then releases the statement.
 * Reads come in four shapes: a blocking count, RxJava Single and Maybe values that run their query
 * once per subscription, and Flowables that Room re-runs whenever the stations table changes. The
 * navigation queries step through rows by position, or by the (sort, position) pair for favorites,
 * and report running off either end as an error.
 */
package ru.jalvebex.core.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one RoomDatabase for its whole life and builds every write statement once, in the
 * constructor. The unchecked warning comes from the raw EntityInsertionAdapter field. The cursors
 * are closed in explicit finally blocks rather than try-with-resources.
 */
@SuppressWarnings({"unchecked", "TryFinallyCanBeTryWithResources"})
public final class StationDao_Impl implements StationDao {
  // Every statement, transaction and query below goes through this database. Room tracks committed
  // writes to it, and that is what makes stationList, list, favoriteList and flowByKey emit again.
  private final RoomDatabase __db;

  // Used only by insertAll. It is declared raw, so the list of stations reaches insert without a
  // generic check.
  private final EntityInsertionAdapter insertionAdapterOfStation;

  // Each SharedSQLiteStatement wraps one fixed SQL string that is compiled on the first acquire
  // and then handed out again while no other caller holds it. An acquire that finds it in use gets
  // a fresh statement instead. A caller that never releases leaves the cached copy locked, so
  // every later call compiles anew.
  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  // Its statement deletes only the rows whose key does not start with '+', so rows keyed with a
  // leading '+' survive. remoteList selects exactly the rows this statement removes.
  private final SharedSQLiteStatement preparedStmtOfDeleteRemoteList;

  // Its statement flips the favorite flag and also rewrites sort, so one call changes a row's
  // place in every favorite ordering below.
  private final SharedSQLiteStatement preparedStmtOfToggleFavorite;

  // Its statement writes the sort column that favorites, favoriteList, firstFavorite, lastFavorite
  // and the favorite navigation queries order by before position.
  private final SharedSQLiteStatement preparedStmtOfUpdateSort;

  private final SharedSQLiteStatement preparedStmtOfUpdate;

  private final SharedSQLiteStatement preparedStmtOfSetTag;

  private final SharedSQLiteStatement preparedStmtOfDelete;

  // Builds the insertion adapter and the seven write statements. None of them opens or compiles
  // anything until first acquired, so the constructor itself does no database work.
  public StationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT makes a constraint violation on any row throw and undo that one statement.
    // Inside insertAll the surrounding transaction then rolls back the rows already inserted as
    // well.
    this.insertionAdapterOfStation = new EntityInsertionAdapter<Station>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders follow this column list, and bind below must fill indexes 1 to
        // 13 in exactly this order. Adding or moving a column therefore means changing both the
        // list and every index after it.
        return "INSERT OR ABORT INTO `stations`(`key`,`name`,`logo`,`meta`,`url`,`url_low`,`url_high`,`url_extra_low`,`is_favorite`,`timestamp`,`position`,`tag`,`sort`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Station value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLogo());
        }
        if (value.getMeta() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMeta());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        if (value.getLow() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLow());
        }
        if (value.getHigh() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHigh());
        }
        if (value.getExtraLow() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExtraLow());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0. The readers below treat any nonzero value as true,
        // while the favorite queries match only the value 1.
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.getTimestamp());
        // Position and sort are read back with getInt, so both must fit in 32 bits to round-trip.
        stmt.bindLong(11, value.getPosition());
        if (value.getTag() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTag());
        }
        stmt.bindLong(13, value.getSort());
      }
    };
    // No WHERE clause, so one execution removes every row, whatever its key.
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stations";
        return _query;
      }
    };
    this.preparedStmtOfDeleteRemoteList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // NOT LIKE '+%' keeps the keys that begin with '+'. A row with a NULL key makes the test
        // NULL rather than true, so that row is not deleted either.
        final String _query = "DELETE FROM stations WHERE `key` NOT LIKE '+%'";
        return _query;
      }
    };
    this.preparedStmtOfToggleFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite's NOT turns 1 into 0 and 0 into 1, and a NULL flag stays NULL. sort is set to
        // 2147483647, the largest int, in both directions. With favorites ordered by sort ASC, a
        // row just made a favorite lands after every favorite with a smaller sort: with sorts 0, 1
        // and 2 it comes fourth, and it stays there until updateSort gives it another value.
        final String _query = "UPDATE stations SET is_favorite = NOT is_favorite, sort = 2147483647 WHERE `key` = ?";
        return _query;
      }
    };
    this.preparedStmtOfUpdateSort = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new sort and placeholder 2 the key, which is why updateSort binds
        // sort before key.
        final String _query = "UPDATE stations SET sort = ? WHERE `key` = ?";
        return _query;
      }
    };
    this.preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only name, logo and url change. meta, the three alternate urls, the favorite flag,
        // timestamp, position, tag and sort keep their stored values.
        final String _query = "UPDATE stations SET name = ?, logo = ?, url = ? WHERE `key` = ?";
        return _query;
      }
    };
    this.preparedStmtOfSetTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL bound at placeholder 1 clears the tag column.
        final String _query = "UPDATE stations SET tag = ? WHERE `key` = ?";
        return _query;
      }
    };
    this.preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All the by-key statements share this shape. A NULL key makes `key` = NULL never true, so
        // such a call changes nothing and raises no error.
        final String _query = "DELETE FROM stations WHERE `key` = ?";
        return _query;
      }
    };
  }

  // Inserts the whole list atomically. The adapter runs its INSERT once per element, and any
  // failure skips setTransactionSuccessful, so endTransaction rolls every row back. An empty list
  // commits an empty transaction.
  @Override
  public void insertAll(final List<Station> stations) {
    // Throws IllegalStateException if reached from a coroutine context inherited from a suspending
    // transaction. Every blocking method here starts with this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      insertionAdapterOfStation.insert(stations);
      // Success is marked only after every row went in. Reaching finally without it means
      // rollback.
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction even when insert throws. Once a commit happens, Room's invalidation
      // tracking makes the observing Flowables query again.
      __db.endTransaction();
    }
  }

  // Empties the table in one transaction. The list-returning Flowables then emit an empty list.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after it ends, so
    // the cached compiled copy stays held for the whole transaction.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows, which this method discards. An
      // already empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing unlocks the shared statement. Without it, every later deleteAll would compile a
      // fresh statement, because the cached one would still look busy.
      preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes the rows that remoteList would return and leaves rows whose key begins with '+' in
  // place, all in one transaction.
  @Override
  public void deleteRemoteList() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteRemoteList.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      preparedStmtOfDeleteRemoteList.release(_stmt);
    }
  }

  // Flips the favorite flag for one key and moves that row to the end of the favorite order. An
  // unknown key changes no rows and raises nothing.
  @Override
  public void toggleFavorite(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfToggleFavorite.acquire();
    // The shared statement may still carry the previous caller's binding, so every parameter is
    // bound again on each call, a NULL included.
    if (key == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, key);
    }
    __db.beginTransaction();
    try {
      // Runs as its own transaction, so a reader never sees the flag flipped without the sort
      // reset.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      preparedStmtOfToggleFavorite.release(_stmt);
    }
  }

  // Sets a row's place in the favorite order, which sorts on this value first and uses position
  // only to break ties. Any int is accepted, including a value another row already holds. Rows
  // with equal sort are then ordered by position.
  @Override
  public void updateSort(final String key, final int sort) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateSort.acquire();
    // Index 1 is the SET value and index 2 the WHERE key. The binding follows the SQL order, not
    // the parameter order.
    _stmt.bindLong(1, sort);
    if (key == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      preparedStmtOfUpdateSort.release(_stmt);
    }
  }

  // Rewrites name, logo and url for one key. Passing null for any of them stores NULL rather than
  // keeping the old value, so a partial update needs the current values passed back in.
  @Override
  public void update(final String key, final String name, final String logo, final String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdate.acquire();
    // Placeholders 1 to 3 follow the SET list (name, logo, url), and 4 is the key in the WHERE
    // clause.
    if (name == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, name);
    }
    if (logo == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, logo);
    }
    if (url == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, url);
    }
    if (key == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      preparedStmtOfUpdate.release(_stmt);
    }
  }

  // Stores tag for one key, and a null tag clears it. Tag binds at 1 and key at 2 to follow the
  // SQL.
  @Override
  public void setTag(final String key, final String tag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfSetTag.acquire();
    if (tag == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, tag);
    }
    if (key == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      preparedStmtOfSetTag.release(_stmt);
    }
  }

  // Removes the row with this key, if there is one, in its own transaction. Observing Flowables
  // refresh afterwards; flowByKey for that key just stops emitting.
  @Override
  public void delete(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfDelete.acquire();
    if (key == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      preparedStmtOfDelete.release(_stmt);
    }
  }

  // Blocking count of all rows. It runs on the calling thread with no transaction. COUNT(*)
  // without GROUP BY always yields one row, so the 0 branch covers only a cursor that has none.
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM stations";
    // RoomSQLiteQuery objects come from a shared pool keyed by argument count. This one takes no
    // arguments and must go back through release in the finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false asks DBUtil not to copy the cursor into memory. It is read in place and closed
    // below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed, so the pooled query is not handed out again while its
      // cursor is still open.
      _statement.release();
    }
  }

  // Substring match on name. '%' || text || '%' wraps the argument, so the text "rock" matches a
  // name such as "Classic Rock" under SQLite's LIKE, which ignores ASCII case. A '%' or '_' inside
  // text also acts as a wildcard. An empty text matches every non-null name. A null text matches
  // nothing, since concatenating NULL gives NULL.
  @Override
  public Single<List<Station>> search(final String text) {
    final String _sql = "SELECT * FROM stations WHERE name LIKE '%' || ? || '%' ORDER BY position";
    // The argument is bound now, when search is called, not at subscription. Every subscription
    // reruns this same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (text == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, text);
    }
    // fromCallable defers the query to subscription time, on whatever scheduler the subscriber
    // uses. It emits the list, or fails with whatever the callable throws.
    return Single.fromCallable(new Callable<List<Station>>() {
      @Override
      public List<Station> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up once per run, not once per row. getColumnIndexOrThrow
          // throws if the result lacks any of these columns, which fails the Single.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          // Presized to the row count, so the list never grows while it is being filled.
          final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Station _item;
            _item = new Station();
            final String _tmpKey;
            // getString gives null for a NULL column, so nullable text fields come back as null
            // rather than as an empty string.
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _item.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _item.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _item.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _item.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _item.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            // Any nonzero stored value counts as a favorite here, even though the writers store
            // only 1 or 0.
            _tmpIsFavorite = _tmp != 0;
            _item.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _item.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _item.setSort(_tmpSort);
            _result.add(_item);
          }
          // No match gives an empty list rather than an error.
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping throws, for example for an
          // absent column.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query only when this callable is garbage-collected. The Single may
        // be subscribed many times and each run needs the bound statement, so it cannot be
        // released after a single call.
        _statement.release();
      }
    });
  }

  // Every row ordered by position, computed once per subscription. stationList runs the same query
  // but keeps emitting after each change.
  @Override
  public Single<List<Station>> all() {
    // Rows that share a position come back in an order SQLite does not guarantee.
    final String _sql = "SELECT * FROM stations ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Station>>() {
      @Override
      public List<Station> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Station _item;
            _item = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _item.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _item.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _item.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _item.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _item.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _item.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _item.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _item.setSort(_tmpSort);
            _result.add(_item);
          }
          // An empty table gives an empty list. Only the single-row Single queries further down
          // turn an empty result into an error.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Rows whose key does not begin with '+', ordered by position. These are exactly the rows
  // deleteRemoteList removes, because both use the same WHERE clause.
  @Override
  public Single<List<Station>> remoteList() {
    // A row with a NULL key also fails NOT LIKE, so it appears neither in this list nor in the
    // deletion.
    final String _sql = "SELECT * FROM stations WHERE `key` NOT LIKE '+%' ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Station>>() {
      @Override
      public List<Station> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Station _item;
            _item = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _item.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _item.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _item.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _item.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _item.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _item.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _item.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _item.setSort(_tmpSort);
            _result.add(_item);
          }
          // The '+' filter runs in SQL, so the loop needs no check of its own.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Live version of all. Room reruns the callable and emits a fresh list after each committed
  // write to the stations table, until the subscriber cancels.
  @Override
  public Flowable<List<Station>> stationList() {
    final String _sql = "SELECT * FROM stations ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false means the query is not wrapped in a transaction. The string array names the tables
    // whose changes trigger a new query, so a query reading another table would need that table
    // listed too.
    return RxRoom.createFlowable(__db, false, new String[]{"stations"}, new Callable<List<Station>>() {
      @Override
      public List<Station> call() throws Exception {
        // Runs again after each invalidation on a scheduler built from Room's query executor,
        // reusing the same bound _statement every time.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Station _item;
            _item = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _item.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _item.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _item.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _item.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _item.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _item.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _item.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _item.setSort(_tmpSort);
            _result.add(_item);
          }
          // Each emission is a new list of new Station objects. Lists already emitted are not
          // updated in place.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Kept until garbage collection because every new query after a table change runs through
        // this statement.
        _statement.release();
      }
    });
  }

  // Live list with favorites first. is_favorite DESC puts 1 before 0, then position orders the
  // rows within each group. For positions 1, 2 and 3 where only 3 is a favorite, the emitted order
  // is 3, 1, 2.
  @Override
  public Flowable<List<Station>> list() {
    // SQLite treats NULL as smaller than any number, so a row with a NULL favorite flag sorts
    // after the 0 rows.
    final String _sql = "SELECT * FROM stations ORDER BY is_favorite DESC, position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"stations"}, new Callable<List<Station>>() {
      @Override
      public List<Station> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Station _item;
            _item = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _item.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _item.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _item.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _item.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _item.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _item.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _item.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _item.setSort(_tmpSort);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot list of favorites ordered by sort, then by position. A row left at sort 2147483647 by
  // toggleFavorite comes after every favorite that updateSort gave a smaller sort.
  @Override
  public Single<List<Station>> favorites() {
    // is_favorite = 1 leaves out rows holding any other nonzero value, even though the mapping
    // below would read those as favorites.
    final String _sql = "SELECT * FROM stations WHERE is_favorite = 1 ORDER BY sort ASC, position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Station>>() {
      @Override
      public List<Station> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Station _item;
            _item = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _item.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _item.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _item.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _item.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _item.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _item.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _item.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _item.setSort(_tmpSort);
            _result.add(_item);
          }
          // No favorites gives an empty list, not an error.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Live version of favorites with the same query. It emits again after toggleFavorite or
  // updateSort commits, so a reorder shows up without a new subscription.
  @Override
  public Flowable<List<Station>> favoriteList() {
    final String _sql = "SELECT * FROM stations WHERE is_favorite = 1 ORDER BY sort ASC, position ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"stations"}, new Callable<List<Station>>() {
      @Override
      public List<Station> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Station _item;
            _item = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _item.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _item.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _item.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _item.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _item.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _item.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _item.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _item.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _item.setSort(_tmpSort);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement stays out of the pool for as long as the Flowable's callable is reachable,
        // because each change triggers another run.
        _statement.release();
      }
    });
  }

  // Looks up one row by key. Maybe.fromCallable completes empty when the callable returns null, so
  // an absent key gives completion without a value rather than an error. A null key also completes
  // empty, because = NULL never matches.
  @Override
  public Maybe<Station> findByKey(final String key) {
    final String _sql = "SELECT * FROM stations WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    return Maybe.fromCallable(new Callable<Station>() {
      @Override
      public Station call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Station _result;
          // Only the first row is read. Any further rows carrying the same key would be ignored.
          if(_cursor.moveToFirst()) {
            _result = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _result.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _result.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _result.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _result.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _result.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _result.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _result.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result.setSort(_tmpSort);
          } else {
            // This null is how the Maybe reports that no row was found.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Kept until collection so that each new subscription to the Maybe can run the key lookup
        // again.
        _statement.release();
      }
    });
  }

  // Live single-row lookup. It queries again after every change to the stations table, even a
  // change to other keys, so an equal Station can be emitted again. When the key has no row the
  // callable returns null, and that run emits nothing instead of failing, so deleting the row
  // pauses updates rather than ending the stream.
  @Override
  public Flowable<Station> flowByKey(final String key) {
    final String _sql = "SELECT * FROM stations WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // The key is bound once, at call time, so it stays fixed for the life of this Flowable.
    // Watching another key takes a new flowByKey call.
    return RxRoom.createFlowable(__db, false, new String[]{"stations"}, new Callable<Station>() {
      @Override
      public Station call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Station _result;
          if(_cursor.moveToFirst()) {
            _result = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _result.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _result.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _result.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _result.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _result.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _result.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _result.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result.setSort(_tmpSort);
          } else {
            // A null result makes Room skip this emission and keep the stream open.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the row with the smallest position strictly greater than the given one. With positions
  // 3, 5 and 8, next(5) gives 8 and next(4) gives 5. next(8) finds no row, so the Single fails
  // with EmptyResultSetException. The given position need not belong to an existing row.
  @Override
  public Single<Station> next(final int position) {
    // > excludes equal values, so rows sharing the current position are skipped. With two rows at
    // position 5, next(5) never returns the second one.
    final String _sql = "SELECT * FROM stations WHERE position > ? ORDER BY position ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a long when next is called. Each subscription reruns the query with this same
    // value.
    _statement.bindLong(_argIndex, position);
    return Single.fromCallable(new Callable<Station>() {
      @Override
      public Station call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Station _result;
          if(_cursor.moveToFirst()) {
            _result = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _result.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _result.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _result.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _result.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _result.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _result.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _result.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result.setSort(_tmpSort);
          } else {
            _result = null;
          }
          // A Single cannot carry null, so an empty result becomes EmptyResultSetException,
          // delivered as onError. The SQL text is in its message.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Finalizers run at an unspecified time, so this pooled query can stay out of the pool
        // long after the Single has finished.
        _statement.release();
      }
    });
  }

  // Mirror of next: the largest position strictly below the given one. With positions 3, 5 and 8,
  // previous(5) gives 3, and previous(3) fails with EmptyResultSetException.
  @Override
  public Single<Station> previous(final int position) {
    // DESC with LIMIT 1 picks the nearest lower position, not the lowest one overall.
    final String _sql = "SELECT * FROM stations WHERE position < ? ORDER BY position DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, position);
    return Single.fromCallable(new Callable<Station>() {
      @Override
      public Station call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Station _result;
          if(_cursor.moveToFirst()) {
            _result = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _result.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _result.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _result.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _result.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _result.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _result.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _result.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result.setSort(_tmpSort);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Steps forward through favorites in the (sort, position) order that favorites uses, treating
  // the pair as a two-part key. Take favorites A(sort 0, position 4), B(1, 2), C(1, 7) and
  // D(2147483647, 1). nextFavorite(2, 1) starts from B and returns C, and nextFavorite(7, 1)
  // returns D. nextFavorite(1, 2147483647) fails with EmptyResultSetException.
  @Override
  public Single<Station> nextFavorite(final int position, final int sort) {
    // A row comes later if its sort is larger, or if its sort is equal and its position is larger.
    // The current row itself never matches, and the starting pair need not belong to a favorite.
    final String _sql = "SELECT * FROM stations WHERE (sort > ? OR (sort = ? AND position > ?)) AND is_favorite = 1 ORDER BY sort ASC, position ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Binds sort, sort, then position to match the three placeholders, which reverses the method's
    // (position, sort) parameter order. Swapping them changes the result without any error.
    _statement.bindLong(_argIndex, sort);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 3;
    _statement.bindLong(_argIndex, position);
    return Single.fromCallable(new Callable<Station>() {
      @Override
      public Station call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Station _result;
          if(_cursor.moveToFirst()) {
            _result = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _result.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _result.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _result.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _result.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _result.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _result.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _result.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result.setSort(_tmpSort);
          } else {
            _result = null;
          }
          // Walking past the last favorite ends here. A caller wanting wraparound can turn to
          // firstFavorite.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Steps backward through favorites. A row is earlier if its sort is smaller, or if its sort is
  // equal and its position smaller, and DESC on both columns picks the nearest such row. With A(0,
  // 4), B(1, 2), C(1, 7) and D(2147483647, 1), previousFavorite(7, 1) from C returns B and
  // previousFavorite(2, 1) from B returns A. From A it fails with EmptyResultSetException.
  @Override
  public Single<Station> previousFavorite(final int position, final int sort) {
    final String _sql = "SELECT * FROM stations WHERE (sort < ? OR (sort = ? AND position < ?)) AND is_favorite = 1 ORDER BY sort DESC, position DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Same binding order as nextFavorite: sort twice, then position.
    _statement.bindLong(_argIndex, sort);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 3;
    _statement.bindLong(_argIndex, position);
    return Single.fromCallable(new Callable<Station>() {
      @Override
      public Station call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Station _result;
          if(_cursor.moveToFirst()) {
            _result = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _result.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _result.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _result.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _result.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _result.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _result.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _result.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result.setSort(_tmpSort);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same deferred release as the other navigation queries. The three bound values stay in
        // the pooled query until this callable is collected.
        _statement.release();
      }
    });
  }

  // The row with the lowest position. An empty table fails the Single with EmptyResultSetException
  // instead of returning null.
  @Override
  public Single<Station> first() {
    // If several rows share the lowest position, SQLite decides which one comes first.
    final String _sql = "SELECT * FROM stations ORDER BY position ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Station>() {
      @Override
      public Station call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Station _result;
          if(_cursor.moveToFirst()) {
            _result = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _result.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _result.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _result.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _result.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _result.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _result.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _result.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result.setSort(_tmpSort);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The row with the highest position. Together with first it gives both ends of the order that
  // next and previous walk.
  @Override
  public Single<Station> last() {
    final String _sql = "SELECT * FROM stations ORDER BY position DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Station>() {
      @Override
      public Station call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Station _result;
          if(_cursor.moveToFirst()) {
            _result = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _result.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _result.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _result.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _result.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _result.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _result.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _result.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result.setSort(_tmpSort);
          } else {
            _result = null;
          }
          // When this fires for last, the table is empty, since any row at all would have matched.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The first favorite in the sort ASC, position ASC order, the same row that favorites and
  // favoriteList list first. No favorites means EmptyResultSetException.
  @Override
  public Single<Station> firstFavorite() {
    // Matches the ordering of nextFavorite, so stepping forward from this row with its own
    // position and sort visits every favorite in turn.
    final String _sql = "SELECT * FROM stations WHERE is_favorite = 1 ORDER BY sort ASC, position ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Station>() {
      @Override
      public Station call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Station _result;
          if(_cursor.moveToFirst()) {
            _result = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _result.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _result.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _result.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _result.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _result.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _result.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _result.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result.setSort(_tmpSort);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The last favorite in the same order. Among favorites still at the sort 2147483647 set by
  // toggleFavorite, the one with the highest position wins.
  @Override
  public Single<Station> lastFavorite() {
    // Reversing both columns with DESC reverses the favorites order exactly, so this returns the
    // row that favorites lists last.
    final String _sql = "SELECT * FROM stations WHERE is_favorite = 1 ORDER BY sort DESC, position DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Station>() {
      @Override
      public Station call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_low");
          final int _cursorIndexOfHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "url_high");
          final int _cursorIndexOfExtraLow = CursorUtil.getColumnIndexOrThrow(_cursor, "url_extra_low");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final Station _result;
          if(_cursor.moveToFirst()) {
            _result = new Station();
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            _result.setKey(_tmpKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _result.setLogo(_tmpLogo);
            final String _tmpMeta;
            _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            _result.setMeta(_tmpMeta);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpLow;
            _tmpLow = _cursor.getString(_cursorIndexOfLow);
            _result.setLow(_tmpLow);
            final String _tmpHigh;
            _tmpHigh = _cursor.getString(_cursorIndexOfHigh);
            _result.setHigh(_tmpHigh);
            final String _tmpExtraLow;
            _tmpExtraLow = _cursor.getString(_cursorIndexOfExtraLow);
            _result.setExtraLow(_tmpExtraLow);
            final boolean _tmpIsFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp != 0;
            _result.setFavorite(_tmpIsFavorite);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _result.setTag(_tmpTag);
            final int _tmpSort;
            _tmpSort = _cursor.getInt(_cursorIndexOfSort);
            _result.setSort(_tmpSort);
          } else {
            _result = null;
          }
          // An empty result here means no row has is_favorite equal to 1, even if other rows
          // exist.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same deferred release: this query has no arguments and goes back to the pool only once
        // the callable is unreachable.
        _statement.release();
      }
    });
  }
}
