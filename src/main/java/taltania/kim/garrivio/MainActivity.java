/*
 * Runs the list screen. onCreate binds one adapter over boxList to the RecyclerView and its drag
 * helper, then fills the list on a background thread. The search and all buttons each start a
 * thread that refills boxList and notifies the adapter; the search also sets Settings to search
 * mode. Settings and mainActivityContext are static, so they outlive this activity, and the tests
 * reset Settings through AppDriver.reset.
 */
package taltania.kim.garrivio;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.box.ActivityActionClickListener;
import app.box.Box;
import app.box.BoxListAdapter;
import app.box.BoxTouchCallback;
import app.host.HostActivity;
import app.tasks.BoxActionRunnable;
import app.tasks.BoxListRunnable;
import app.tasks.SearchListRunnable;

import taltania.kim.garrivio.free.R;

import java.util.ArrayList;
import java.util.List;

// 앱 시작 화면: 박스 목록 (검색, 전체 보기, 끌어서 순서 바꾸기, 삭제, 추가)
public final class MainActivity extends HostActivity {
    public static final int DEFAULT_SEQ = 0;

    // 순서 저장 작업이 데이터베이스를 열 때 쓰는 컨텍스트
    public static Context mainActivityContext;

    /**
     * Comes from BoxDB.getInstance, whose cached instance the tests clear through BoxDB.instance.
     */
    public BoxDB boxDB;

    // 목록에 보이는 박스들
    public final List<Box> boxList = new ArrayList<>();

    // 목록 표시 상태: displayMode "N"은 전체 목록, "S"는 검색 결과, displayField는 검색어
    public static final class Settings {
        public static String displayMode = "N";
        public static String displayField = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before the load thread starts, so any task that reads it already sees this screen.
        mainActivityContext = this;
        boxDB = BoxDB.getInstance(this);

        BoxListAdapter adapter = new BoxListAdapter(this, boxList);
        RecyclerView recyclerView = findViewById(R.id.boxList);
        recyclerView.setAdapter(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new BoxTouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // The adapter keeps the same helper that was attached to this list.
        adapter.itemTouchHelper = itemTouchHelper;

        // 백그라운드 스레드에서 목록 불러오기
        new Thread(new BoxListRunnable(this, adapter)).start();

        findViewById(R.id.addButton).setOnClickListener(new ActivityActionClickListener(this));
        EditText searchText = findViewById(R.id.searchText);
        // The search text is read at click time, so each click searches whatever is typed then,
        // off the main thread.
        findViewById(R.id.searchButton).setOnClickListener(view ->
                new Thread(new SearchListRunnable(this, adapter, searchText.getText().toString())).start());
        findViewById(R.id.allButton).setOnClickListener(view ->
                new Thread(new BoxActionRunnable(this, adapter)).start());
    }
}
