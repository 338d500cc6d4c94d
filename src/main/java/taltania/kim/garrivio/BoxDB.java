package taltania.kim.garrivio;

import android.content.Context;

import app.box.BoxDataSource;

import app.tasks.Database;
import app.tasks.DatabaseFactory;

// 박스 데이터베이스 추상 클래스
public abstract class BoxDB extends Database {
    public abstract BoxDataSource boxDao();

    /**
     * Shared instance; it stays null until the first screen or task that needs it builds it.
     */
    public static BoxDB instance;

    // 공유 인스턴스를 돌려주고, 아직 없으면 먼저 만든다
    public static BoxDB getInstance(Context context) {
        synchronized (BoxDB.class) {
            if (instance == null) {
                Database.Builder builder = DatabaseFactory.newBuilder(context.getApplicationContext(), BoxDB.class, "box.db");
                builder.requireMigration = false;
                builder.allowDestructiveDowngrade = true;
                instance = (BoxDB) builder.build();
            }
        }
        return instance;
    }
}
