/*
 * Builds the SQLite open helper for the box database and the objects that sit on it. A delegate
 * passed to RoomOpenHelper creates the box and box_detail tables and drops them. On open it
 * enables foreign keys and runs the registered callbacks, and it compares the live schema with a
 * hand-built expected description. createOpenHelper wraps that delegate in a
 * FrameworkSQLiteOpenHelper using the configuration's context and name. createInvalidationTracker
 * watches the same two tables, and boxDao hands out one lazily built BoxDao per database instance,
 * while the delegate writes the inherited mDatabase field and reads the inherited mCallbacks list.
 */
package taltania.kim.garrivio;

import android.content.Context;

import app.box.BoxDao;
import app.box.BoxDataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.tasks.Database;
import app.tasks.DatabaseConfiguration;
import app.tasks.InvalidationTracker;
import app.tasks.RoomOpenHelper;

import app.db.DbUtil;
import app.db.TableInfo;

import app.sqlite.FrameworkSQLiteOpenHelper;
import app.sqlite.FrameworkSQLiteOpenHelperFactory;
import app.sqlite.SupportSQLiteDatabase;
import app.sqlite.SupportSQLiteOpenHelper;

// BoxDB를 상속하는 데이터베이스 구현 클래스
@SuppressWarnings("unchecked")
public final class BoxDB_Impl extends BoxDB {

    // boxDao()가 돌려주는 인스턴스 캐시
    public volatile BoxDataSource _boxDao;


    // 테이블 생성, 삭제, 검증을 담당하는 open helper 생성
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The first hash passed here must equal the identity_hash written into room_master_table
        // in createAllTables().
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // IF NOT EXISTS lets every statement here run without an error against a file that
            // already has these tables or the index.
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // Only box_seq is declared NOT NULL, and it alone forms the key; _columnsBox in
                // onValidateSchema must list these nine columns with the same types.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `box` (`box_seq` INTEGER NOT NULL, `box_name` TEXT, `photo` TEXT, `memo` TEXT, `registration_datetime` TEXT, `last_update_datetime` TEXT, `is_delete` INTEGER, `delete_datetime` TEXT, `sort_order` INTEGER, PRIMARY KEY(`box_seq`))");
                // With foreign_keys switched on in onOpen, a box_detail row with box_seq 5 can
                // only be inserted while a box row with box_seq 5 exists, and NO ACTION makes
                // deleting that box fail while the detail row remains.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `box_detail` (`box_detail_seq` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `box_seq` INTEGER NOT NULL, `box_item` TEXT, `registration_datetime` TEXT, `last_update_datetime` TEXT, `is_delete` INTEGER, `delete_datetime` TEXT, `sort_order` INTEGER, FOREIGN KEY(`box_seq`) REFERENCES `box`(`box_seq`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // Index on box_seq for per-box detail lookups; onValidateSchema() expects this exact index name
                // and column.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_box_detail_box_seq` ON `box_detail` (`box_seq`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps room_master_table at one row even when
                // this statement runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4a2056dd28aefbae58e75864dde64644')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // DROP TABLE also removes the table's indexes, so index_box_detail_box_seq needs
                // no statement of its own.
                _db.execSQL("DROP TABLE IF EXISTS `box`");
                _db.execSQL("DROP TABLE IF EXISTS `box_detail`");

                // No callback method is called here; the loop only throws NullPointerException if
                // an entry of mCallbacks is null.
                final List<? extends Database.Callback> _callbacks = BoxDB_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(BoxDB_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                // Same null check as in dropAllTables; the callbacks' own methods are not invoked
                // on creation.
                final List<? extends Database.Callback> _callbacks = BoxDB_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(BoxDB_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The opened database is stored before internalInitInvalidationTracker() and the callbacks run, so they can use
                // it.
                BoxDB_Impl.this.mDatabase = _db;
                // SQLite keeps foreign key enforcement off by default and per connection, so it is
                // set on every open; without it the box_detail reference to box goes unchecked.
                _db.execSQL("PRAGMA foreign_keys = ON");
                BoxDB_Impl.this.internalInitInvalidationTracker(_db);
                final List<? extends Database.Callback> _callbacks = BoxDB_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    // Callbacks receive the open database in list order, after the invalidation
                    // tracker is initialised.
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        BoxDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {}

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                DbUtil.dropFtsSyncTriggers(_db);
            }

            // Returns at the first table that differs, so a bad box table is reported before
            // box_detail is read; the failure message holds both the expected and the found
            // description.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Validates the live schema. Every entry below must mirror the CREATE statements
                // in createAllTables(); changing a column in only one place fails validation.
                final HashMap<String, TableInfo.Column> _columnsBox = new HashMap<String, TableInfo.Column>(9);
                // Only box_seq passes true and 1 as the third and fourth arguments, matching its
                // NOT NULL primary key; the other columns pass false and 0 to match their
                // nullable, non-key declarations.
                _columnsBox.put("box_seq", new TableInfo.Column("box_seq", "INTEGER", true, 1, null, 1));
                _columnsBox.put("box_name", new TableInfo.Column("box_name", "TEXT", false, 0, null, 1));
                _columnsBox.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
                _columnsBox.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, 1));
                _columnsBox.put("registration_datetime", new TableInfo.Column("registration_datetime", "TEXT", false, 0, null, 1));
                _columnsBox.put("last_update_datetime", new TableInfo.Column("last_update_datetime", "TEXT", false, 0, null, 1));
                _columnsBox.put("is_delete", new TableInfo.Column("is_delete", "INTEGER", false, 0, null, 1));
                _columnsBox.put("delete_datetime", new TableInfo.Column("delete_datetime", "TEXT", false, 0, null, 1));
                _columnsBox.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", false, 0, null, 1));
                // Empty sets mirror that the box CREATE statement declares no foreign key and no
                // index.
                final HashSet<TableInfo.ForeignKey> _foreignKeysBox = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBox = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBox = new TableInfo("box", _columnsBox, _foreignKeysBox, _indicesBox);
                // The actual layout is read back from the opened database and compared with the
                // expected one by equals.
                final TableInfo _existingBox = TableInfo.read(_db, "box");
                if (!_infoBox.equals(_existingBox)) {
                    return new RoomOpenHelper.ValidationResult(false, "box(taltania.kim.garrivio.Box).\n"
                            + " Expected:\n" + _infoBox + "\n"
                            + " Found:\n" + _existingBox);
                }
                final HashMap<String, TableInfo.Column> _columnsBoxDetail = new HashMap<String, TableInfo.Column>(8);
                _columnsBoxDetail.put("box_detail_seq", new TableInfo.Column("box_detail_seq", "INTEGER", true, 1, null, 1));
                // Here box_seq is NOT NULL but passes 0, since box_detail_seq holds the key
                // position.
                _columnsBoxDetail.put("box_seq", new TableInfo.Column("box_seq", "INTEGER", true, 0, null, 1));
                _columnsBoxDetail.put("box_item", new TableInfo.Column("box_item", "TEXT", false, 0, null, 1));
                _columnsBoxDetail.put("registration_datetime", new TableInfo.Column("registration_datetime", "TEXT", false, 0, null, 1));
                _columnsBoxDetail.put("last_update_datetime", new TableInfo.Column("last_update_datetime", "TEXT", false, 0, null, 1));
                _columnsBoxDetail.put("is_delete", new TableInfo.Column("is_delete", "INTEGER", false, 0, null, 1));
                _columnsBoxDetail.put("delete_datetime", new TableInfo.Column("delete_datetime", "TEXT", false, 0, null, 1));
                _columnsBoxDetail.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBoxDetail = new HashSet<TableInfo.ForeignKey>(1);
                // Mirrors the FOREIGN KEY clause: referenced table box, NO ACTION for both delete
                // and update, box_seq mapped to box_seq.
                _foreignKeysBoxDetail.add(new TableInfo.ForeignKey("box", "NO ACTION", "NO ACTION", Arrays.asList("box_seq"), Arrays.asList("box_seq")));
                final HashSet<TableInfo.Index> _indicesBoxDetail = new HashSet<TableInfo.Index>(1);
                // The false argument matches the plain, non-unique CREATE INDEX in
                // createAllTables.
                _indicesBoxDetail.add(new TableInfo.Index("index_box_detail_box_seq", false, Arrays.asList("box_seq")));
                final TableInfo _infoBoxDetail = new TableInfo("box_detail", _columnsBoxDetail, _foreignKeysBoxDetail, _indicesBoxDetail);
                final TableInfo _existingBoxDetail = TableInfo.read(_db, "box_detail");
                if (!_infoBoxDetail.equals(_existingBoxDetail)) {
                    return new RoomOpenHelper.ValidationResult(false, "box_detail(taltania.kim.garrivio.BoxDetail).\n"
                            + " Expected:\n" + _infoBoxDetail + "\n"
                            + " Found:\n" + _existingBoxDetail);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "4a2056dd28aefbae58e75864dde64644", "e3aa518ba06a70ce75e5e67ce0030df6");


        final Context _context = configuration.context;
        final String _name = configuration.name;

        // A null context is rejected before the helper is built.
        if(_context == null) throw new IllegalArgumentException("Must set a non-null context to create the configuration.");

        final FrameworkSQLiteOpenHelperFactory _factory = configuration.sqliteOpenHelperFactory;
        // The helper is built from the context, the configured name and the delegate-backed
        // callback.
        return new FrameworkSQLiteOpenHelper(_context, _name, _openCallback, false);
    }

    /**
     * There are no shadow tables or views, so both maps are empty and only box and box_detail are
     * tracked by name.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "box", "box_detail");
    }

    /**
     * Declares that BoxDataSource needs no type converters by mapping it to an empty list.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BoxDataSource.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once a DAO exists, and the second
     * check under synchronized(this) means that if threads A and B both see null, A creates the
     * BoxDao and B, entering after it, returns A's; volatile makes the finished object visible to
     * other threads.
     */
    @Override
    public BoxDataSource boxDao() {
        if (_boxDao != null)
            return _boxDao;
        else {
            synchronized(this) {
                if(_boxDao == null)
                    _boxDao = new BoxDao(this);
                return _boxDao;
            }
        }
    }
}
