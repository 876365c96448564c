/*
 * Room implementation of the station database. createOpenHelper wraps a RoomOpenHelper whose
 * delegate creates, drops, validates and opens the single `stations` table at schema version 7.
 * createInvalidationTracker watches that same table, and clearAllTables empties it.
 * stationDao$core_release lazily builds one StationDao_Impl bound to this instance. The delegate
 * hooks run when the helper opens the database: table creation or migration checks come first,
 * then onOpen, which stores the database handle.
 */
package ru.jalvebex.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class Database_Impl extends Database
{
	/**
	 * Volatile so that a DAO published inside the synchronized block is seen by threads that read
	 * it without taking the lock.
	 */
	private volatile StationDao _stationDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration)
	{
		// The 7 is the schema version; the first hash must equal the one written into
		// room_master_table by createAllTables.
		final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7)
		{
			@Override
			public void createAllTables(SupportSQLiteDatabase database)
			{
				database.execSQL("CREATE TABLE IF NOT EXISTS `stations` (`key` TEXT NOT NULL, `name` TEXT, `logo` TEXT, `meta` TEXT, `url` TEXT, `url_low` TEXT, `url_high` TEXT, `url_extra_low` TEXT, `is_favorite` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `position` INTEGER NOT NULL, `tag` TEXT, `sort` INTEGER NOT NULL, PRIMARY KEY(`key`))");
				database.execSQL("CREATE  INDEX `index_stations_name` ON `stations` (`name`)");
				database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Row id 42 holds the schema identity hash that is compared on later opens to
				// detect a changed schema.
				database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7b222adb0a143faee2f7732f0d9693e2')");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase database)
			{
				// Only `stations` is dropped; room_master_table stays.
				database.execSQL("DROP TABLE IF EXISTS `stations`");
			}

			@Override
			protected void onCreate(SupportSQLiteDatabase database)
			{
				if (mCallbacks != null)
				{
					for (int i = 0, size = mCallbacks.size(); i < size; i++)
					{
						mCallbacks.get(i).onCreate(database);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase database)
			{
				// The handle is stored before the tracker is initialised and before the callbacks
				// run, so both can already use it.
				mDatabase = database;
				internalInitInvalidationTracker(database);
				if (mCallbacks != null)
				{
					for (int i = 0, size = mCallbacks.size(); i < size; i++)
					{
						mCallbacks.get(i).onOpen(database);
					}
				}
			}

			@Override
			public void onPreMigrate(SupportSQLiteDatabase database)
			{
				DBUtil.dropFtsSyncTriggers(database);
			}

			@Override
			public void onPostMigrate(SupportSQLiteDatabase database)
			{
			}

			@Override
			protected void validateMigration(SupportSQLiteDatabase database)
			{
				final HashMap<String, TableInfo.Column> _columnsStations = new HashMap<String, TableInfo.Column>(13);
				// Arguments are name, type, not-null and primary-key position; `key` is the only
				// key column at position 1, matching PRIMARY KEY(`key`), while 0 marks non-key
				// columns.
				_columnsStations.put("key", new TableInfo.Column("key", "TEXT", true, 1));
				_columnsStations.put("name", new TableInfo.Column("name", "TEXT", false, 0));
				_columnsStations.put("logo", new TableInfo.Column("logo", "TEXT", false, 0));
				_columnsStations.put("meta", new TableInfo.Column("meta", "TEXT", false, 0));
				_columnsStations.put("url", new TableInfo.Column("url", "TEXT", false, 0));
				_columnsStations.put("url_low", new TableInfo.Column("url_low", "TEXT", false, 0));
				_columnsStations.put("url_high", new TableInfo.Column("url_high", "TEXT", false, 0));
				_columnsStations.put("url_extra_low", new TableInfo.Column("url_extra_low", "TEXT", false, 0));
				_columnsStations.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0));
				_columnsStations.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
				_columnsStations.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
				_columnsStations.put("tag", new TableInfo.Column("tag", "TEXT", false, 0));
				_columnsStations.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysStations = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesStations = new HashSet<TableInfo.Index>(1);
				_indicesStations.add(new TableInfo.Index("index_stations_name", false, Arrays.asList("name")));
				final TableInfo _infoStations = new TableInfo("stations", _columnsStations, _foreignKeysStations, _indicesStations);
				// Reads the real schema from the database; any difference in columns, nullability
				// or the name index makes equals fail and throws with both descriptions.
				final TableInfo _existingStations = TableInfo.read(database, "stations");
				if (!_infoStations.equals(_existingStations))
				{
					throw new IllegalStateException("Migration didn't properly handle stations(ru.jalvebex.core.db.Station).\n"
							+ " Expected:\n" + _infoStations + "\n"
							+ " Found:\n" + _existingStations);
				}
			}
		}, "7b222adb0a143faee2f7732f0d9693e2", "edb8894c214e8db55dede6558ab00f1a");
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build();
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	protected InvalidationTracker createInvalidationTracker()
	{
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		// Empty maps because there are no shadow tables or views; only `stations` is tracked.
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "stations");
	}

	@Override
	public void clearAllTables()
	{
		// Throws when called on the main thread, since the delete, checkpoint and VACUUM block.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try
		{
			super.beginTransaction();
			_db.execSQL("DELETE FROM `stations`");
			super.setTransactionSuccessful();
		}
		finally
		{
			// endTransaction runs in finally so the transaction closes even if the delete throws.
			super.endTransaction();
			// A full WAL checkpoint writes the log back into the main file before it is compacted.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// VACUUM is skipped while an outer transaction is still open, because SQLite rejects
			// VACUUM inside a transaction.
			if (!_db.inTransaction())
			{
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	public StationDao stationDao$core_release()
	{
		// Double-checked locking: the fast path skips the lock once set, and the second null check
		// inside the lock keeps two threads from each creating a DAO.
		if (_stationDao != null)
		{
			return _stationDao;
		}
		else
		{
			synchronized (this)
			{
				if (_stationDao == null)
				{
					_stationDao = new StationDao_Impl(this);
				}
				return _stationDao;
			}
		}
	}
}
