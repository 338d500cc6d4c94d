package taltania.kim.garrivio;

import app.box.BoxDataSource;

import app.tasks.b0_2;

// 박스 데이터베이스 추상 클래스
public abstract class BoxDB extends b0_2 {
    public abstract BoxDataSource boxDao();

    /**
     * Shared instance; it stays null until AddBoxActivity.onCreate assigns it.
     */
    public static BoxDB instance;
}
