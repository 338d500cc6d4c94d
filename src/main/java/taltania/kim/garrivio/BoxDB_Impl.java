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
import app.tasks.c0_2;
import app.tasks.i_2;
import app.tasks.q_2;

// BoxDB를 상속하는 데이터베이스 구현 클래스
@SuppressWarnings("unchecked")
public final class BoxDB_Impl extends BoxDB {

    // boxDao()가 돌려주는 인스턴스 캐시
    public volatile BoxDataSource _boxDao;


    // 테이블 생성, 삭제, 검증을 담당하는 open helper 생성
    @Override
    public z0.b_2 d(final i_2 configuration) {
        // The first hash passed here must equal the identity_hash written into room_master_table
        // in a().
        final c0_2 _openCallback = new c0_2(configuration, new c0_2.a_2(1) {
            @Override
            public void a(final z0.a_2 _db) {
                // box_seq has no AUTOINCREMENT, so every inserted box must carry its own unique
                // box_seq.
                _db.i("CREATE TABLE IF NOT EXISTS `box` (`box_seq` INTEGER NOT NULL, `box_name` TEXT, `photo` TEXT, `memo` TEXT, `registration_datetime` TEXT, `last_update_datetime` TEXT, `is_delete` INTEGER, `delete_datetime` TEXT, `sort_order` INTEGER, PRIMARY KEY(`box_seq`))");
                // With foreign keys on, a detail row needs an existing box row. Under NO ACTION,
                // deleting a box that still has details fails instead of cascading.
                _db.i("CREATE TABLE IF NOT EXISTS `box_detail` (`box_detail_seq` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `box_seq` INTEGER NOT NULL, `box_item` TEXT, `registration_datetime` TEXT, `last_update_datetime` TEXT, `is_delete` INTEGER, `delete_datetime` TEXT, `sort_order` INTEGER, FOREIGN KEY(`box_seq`) REFERENCES `box`(`box_seq`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
                // Index on box_seq for per-box detail lookups; g() expects this exact index name
                // and column.
                _db.i("CREATE INDEX IF NOT EXISTS `index_box_detail_box_seq` ON `box_detail` (`box_seq`)");
                _db.i("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row for this id even when the statement runs
                // again.
                _db.i("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4a2056dd28aefbae58e75864dde64644')");
            }

            @Override
            public void b(final z0.a_2 _db) {
                _db.i("DROP TABLE IF EXISTS `box`");
                _db.i("DROP TABLE IF EXISTS `box_detail`");

                // This loop only checks that each registered callback is non-null; a null entry
                // throws NullPointerException.
                final List<? extends Database.b_2> _callbacks = BoxDB_Impl.this.g;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(BoxDB_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void c(final z0.a_2 _db) {
                final List<? extends Database.b_2> _callbacks = BoxDB_Impl.this.g;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        Objects.requireNonNull(BoxDB_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void d(final z0.a_2 _db) {
                // The opened database is stored before i() and the callbacks run, so they can use
                // it.
                BoxDB_Impl.this.a = _db;
                // SQLite enables foreign keys per connection, so this runs on every open; without
                // it the box_detail reference is not enforced.
                _db.i("PRAGMA foreign_keys = ON");
                BoxDB_Impl.this.i(_db);
                final List<? extends Database.b_2> _callbacks = BoxDB_Impl.this.g;
                if (_callbacks != null) {
                    for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
                        BoxDB_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void e(final z0.a_2 _db) {}

            @Override
            public void f(final z0.a_2 _db) {
                y0.c_2.a(_db);
            }

            @Override
            public c0_2.b_2 g(final z0.a_2 _db) {
                // Validates the live schema. Every entry below must mirror the CREATE statements
                // in a(); changing a column in only one place fails validation.
                final HashMap<String, y0.d_2.a_2> _columnsBox = new HashMap<String, y0.d_2.a_2>(9);
                _columnsBox.put("box_seq", new y0.d_2.a_2("box_seq", "INTEGER", true, 1, null, 1));
                _columnsBox.put("box_name", new y0.d_2.a_2("box_name", "TEXT", false, 0, null, 1));
                _columnsBox.put("photo", new y0.d_2.a_2("photo", "TEXT", false, 0, null, 1));
                _columnsBox.put("memo", new y0.d_2.a_2("memo", "TEXT", false, 0, null, 1));
                _columnsBox.put("registration_datetime", new y0.d_2.a_2("registration_datetime", "TEXT", false, 0, null, 1));
                _columnsBox.put("last_update_datetime", new y0.d_2.a_2("last_update_datetime", "TEXT", false, 0, null, 1));
                _columnsBox.put("is_delete", new y0.d_2.a_2("is_delete", "INTEGER", false, 0, null, 1));
                _columnsBox.put("delete_datetime", new y0.d_2.a_2("delete_datetime", "TEXT", false, 0, null, 1));
                _columnsBox.put("sort_order", new y0.d_2.a_2("sort_order", "INTEGER", false, 0, null, 1));
                final HashSet<y0.d_2.b_2> _foreignKeysBox = new HashSet<y0.d_2.b_2>(0);
                final HashSet<y0.d_2.d_3> _indicesBox = new HashSet<y0.d_2.d_3>(0);
                final y0.d_2 _infoBox = new y0.d_2("box", _columnsBox, _foreignKeysBox, _indicesBox);
                final y0.d_2 _existingBox = y0.d_2.a(_db, "box");
                // The first mismatch returns at once, so box_detail is not checked when box
                // already differs.
                if (!_infoBox.equals(_existingBox)) {
                    return new c0_2.b_2(false, "box(taltania.kim.garrivio.Box).\n"
                            + " Expected:\n" + _infoBox + "\n"
                            + " Found:\n" + _existingBox);
                }
                final HashMap<String, y0.d_2.a_2> _columnsBoxDetail = new HashMap<String, y0.d_2.a_2>(8);
                _columnsBoxDetail.put("box_detail_seq", new y0.d_2.a_2("box_detail_seq", "INTEGER", true, 1, null, 1));
                _columnsBoxDetail.put("box_seq", new y0.d_2.a_2("box_seq", "INTEGER", true, 0, null, 1));
                _columnsBoxDetail.put("box_item", new y0.d_2.a_2("box_item", "TEXT", false, 0, null, 1));
                _columnsBoxDetail.put("registration_datetime", new y0.d_2.a_2("registration_datetime", "TEXT", false, 0, null, 1));
                _columnsBoxDetail.put("last_update_datetime", new y0.d_2.a_2("last_update_datetime", "TEXT", false, 0, null, 1));
                _columnsBoxDetail.put("is_delete", new y0.d_2.a_2("is_delete", "INTEGER", false, 0, null, 1));
                _columnsBoxDetail.put("delete_datetime", new y0.d_2.a_2("delete_datetime", "TEXT", false, 0, null, 1));
                _columnsBoxDetail.put("sort_order", new y0.d_2.a_2("sort_order", "INTEGER", false, 0, null, 1));
                final HashSet<y0.d_2.b_2> _foreignKeysBoxDetail = new HashSet<y0.d_2.b_2>(1);
                // Mirrors the FOREIGN KEY clause: box_detail.box_seq refers to box.box_seq, with
                // NO ACTION on update and delete.
                _foreignKeysBoxDetail.add(new y0.d_2.b_2("box", "NO ACTION", "NO ACTION", Arrays.asList("box_seq"), Arrays.asList("box_seq")));
                final HashSet<y0.d_2.d_3> _indicesBoxDetail = new HashSet<y0.d_2.d_3>(1);
                // The name and column must match the CREATE INDEX statement exactly.
                _indicesBoxDetail.add(new y0.d_2.d_3("index_box_detail_box_seq", false, Arrays.asList("box_seq")));
                final y0.d_2 _infoBoxDetail = new y0.d_2("box_detail", _columnsBoxDetail, _foreignKeysBoxDetail, _indicesBoxDetail);
                final y0.d_2 _existingBoxDetail = y0.d_2.a(_db, "box_detail");
                if (!_infoBoxDetail.equals(_existingBoxDetail)) {
                    return new c0_2.b_2(false, "box_detail(taltania.kim.garrivio.BoxDetail).\n"
                            + " Expected:\n" + _infoBoxDetail + "\n"
                            + " Found:\n" + _existingBoxDetail);
                }
                // Reached only when both tables match their expected shape.
                return new c0_2.b_2(true, null);
            }
        }, "4a2056dd28aefbae58e75864dde64644", "e3aa518ba06a70ce75e5e67ce0030df6");


        final Context _context = configuration.b;
        final String _name = configuration.c;

        // A null context fails here, before the helper is constructed.
        if(_context == null) throw new IllegalArgumentException("Must set a non-null context to create the configuration.");

        final a1.c_2 _factory = (a1.c_2) configuration.a;
        return new a1.b_2(_context, _name, _openCallback, false);
    }

    @Override
    public q_2 c() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Both table names must be listed here; no shadow tables or views are registered.
        return new q_2(this, _shadowTablesMap, _viewTables, "box", "box_detail");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> e() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // BoxDataSource is registered with no type converters.
        _typeConvertersMap.put(BoxDataSource.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public BoxDataSource boxDao() {
        // Double-checked lazy creation: volatile lets the unlocked read see a fully built BoxDao,
        // and the lock ensures only one is created.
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
