package taltania.kim.garrivio;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import activity.ActivitySupport;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.box.ActivityActionClickListener;
import app.box.AddBoxClickListener;
import app.box.SaveBoxClickListener;

import app.host.HostActivity;

import kotlin.jvm.internal.Intrinsics;

import taltania.kim.garrivio.free.R;

import java.io.File;

import app.garrivio.util.BoxUtils;

import app.tasks.Database;
import app.tasks.AddBoxRunnable;
import app.tasks.DatabaseFactory;

// 박스 추가 화면 구성을 위한 액티비티
public final class AddBoxActivity extends HostActivity {
    // box db 인스턴스
    public BoxDB boxDb;
    // 박스 사진 저장 경로 저장용 변수
    public String imagePath = "";

    public static final int DEFAULT_SEQ = 0;

    // 안드로이드 하드웨어 뒤로가기 버튼에 따른 이벤트 처리를 담당하는 onBackPressed 메서드 Override
    @Override
    public void onBackPressed() {
        // Goes back by starting MainActivity and then finishing, so this screen does not stay on
        // the back stack.
        KeyboardHider.hide();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    // Activity가 생성될 때 호출되는 생명주기 메서드
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity_add_box를 화면에 표시
        setContentView(R.layout.activity_add_box);
        // 현재 액티비티 고정 방향을 portrait로 지정(세로 모드)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 사진 삭제 버튼
        ImageButton del = findViewById(R.id.boxImageDeleteButton);
        // 사진 삭제 버튼 숨기기 설정
        del.setVisibility(View.GONE);

        // id가 adView인 애드뷰
        AdView adView = findViewById(R.id.adView);
        // 애드뷰 지금 보이게 설정
        adView.setVisibility(View.VISIBLE);
        MobileAds.initialize(this);
        // 광고 요청 생성
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);
        // 광고 불러오기
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);

        // 앱 권한 확인해서 권한이 둘 다 없으면 권한 요청
        boolean permissionCheck1;
        boolean permissionCheck2;

        permissionCheck1 = checkPermission("android.permission.READ_EXTERNAL_STORAGE",
                Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        permissionCheck2 = checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;

        // The request is made only when neither permission is granted; holding either one skips
        // it.
        if (!(permissionCheck1 || permissionCheck2)) {
            ActivitySupport.requestPermissions(this, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
        }

        // boxImage 객체 불러와서 tmpImage 이미지 뷰로 형변환
        ImageView tmpImage = findViewById(R.id.boxImage);
        if(tmpImage != null) {
            // tmpImage에 gray_box 이미지 설정
            tmpImage.setImageResource(R.drawable.gray_box);
        }

        // Builds the shared database only while BoxDB.instance is still null; otherwise the
        // existing instance is reused as is.
        if (BoxDB.instance == null) {
            synchronized (BoxDB.class) {
                // box.db 데이터베이스 생성
                Database.Builder dbBuilder = DatabaseFactory.newBuilder(getApplicationContext(), BoxDB.class, "box.db");
                dbBuilder.requireMigration = false;
                dbBuilder.allowDestructiveDowngrade = true;
                if (BoxDB.instance == null) BoxDB.instance = (BoxDB) dbBuilder.build();
            }
        }

        // 인스턴스 변수에 db 인스턴스 얻음
        boxDb = BoxDB.instance;
        AddBoxRunnable insertHandler = new AddBoxRunnable(this);

        // insertButton객체에 저장 기능 붙여주기
        Button save = findViewById(R.id.insertButton);
        // The save listener gets the handler created on this activity just above.
        save.setOnClickListener(new SaveBoxClickListener(this, insertHandler));

        Button cancel = findViewById(R.id.insertCancelButton);
        // The same listener class serves cancel and camera; the int argument picks the action (0
        // for cancel, 1 for camera).
        cancel.setOnClickListener(new ActivityActionClickListener(this, 0));

        ImageButton gal = findViewById(R.id.galleryButton);
        // Gallery and delete share one listener class; 0 selects gallery and 1 selects delete.
        gal.setOnClickListener(new AddBoxClickListener(this, 0));

        ImageButton cam = findViewById(R.id.cameraButton);
        cam.setOnClickListener(new ActivityActionClickListener(this, 1));

        // This is the same delete button hidden at the start of onCreate; it becomes visible again
        // only after an image is loaded.
        del = findViewById(R.id.boxImageDeleteButton);
        del.setOnClickListener(new AddBoxClickListener(this, 1));

        // FirebaseAnalytics 인스턴스 얻기
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Intrinsics.checkNotNullExpressionValue(mFirebaseAnalytics, "getInstance(this)");
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    // 갤러리나 카메라에서 사진을 가져오고 돌아오면 호출되는 메서드
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 기본 비트맵 객체 생성
        Bitmap image = BoxUtils.createEmptyBitmap();

        // activity의 처리 결과 resultCode가 RESULT_OK일 때만 동작
        if (resultCode == RESULT_OK) {
            // 갤러리 요청일 때
            if (requestCode == 2) {
                // intent data가 null이면 예외
                Intrinsics.checkNotNull(data);
                // getData()를 호출해 선택한 이미지의 Uri 얻음
                Uri resultImageUri = data.getData();
                Intrinsics.checkNotNull(resultImageUri);

                // The picked file's path is used only to read its orientation; the result is
                // written to a newly created path, not over the picked file.
                String cameraPath = BoxUtils.getPathFromUri(this, resultImageUri);
                float oritentation = BoxUtils.getCameraPhotoOrientation(this, resultImageUri, cameraPath);
                // 새 이미지 저장 경로 생성
                imagePath = BoxUtils.createBoxImagePath(this);

                // Decodes from the picked Uri and applies the orientation read above.
                image = BoxUtils.decodeSampledBitmap(this, data.getData(),
                        500,
                        oritentation);
            }
            else if (requestCode == 3) {
                // 카메라 앱으로 사진 촬영하면 imagePath가 이미 세팅됨
                Uri resultImageUri = Uri.fromFile(new File(imagePath));
                Intrinsics.checkNotNullExpressionValue(resultImageUri, "resultImageUri");

                // Reads the file the camera wrote at imagePath; the same path is overwritten below
                // with the rotated, resampled bitmap.
                float cameraOrientation = BoxUtils.getCameraPhotoOrientation(this, resultImageUri, imagePath);
                image = BoxUtils.decodeSampledBitmap(this, resultImageUri,
                        500,
                        cameraOrientation);
            }

            // For a successful result with any other request code, the empty bitmap from above is
            // the one saved and shown.
            BoxUtils.saveBitmapToJpeg(image, imagePath);

            // 가져온 이미지 보여주기
            ImageView tmpImage = findViewById(R.id.boxImage);
            tmpImage.setImageBitmap(image);

            // 사진 삭제 버튼 보이기
            ImageButton del = findViewById(R.id.boxImageDeleteButton);
            // The delete button is shown only once an image has been saved and displayed.
            del.setVisibility(View.VISIBLE);
        }
    }

    // 권한 요청 결과를 처리하는 메서드
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        BoxUtils.handlePermissionResult(requestCode, permissions, grantResults, this);
    }

    // activity의 화면에 ui 보여질 때 호출되는 메서드
    @Override
    public void onResume() {
        super.onResume();
    }

    // 사용자가 화면을 볼 수 없을 때 호출되는 생명주기 메서드
    @Override
    public void onStop() {
        // Clearing the view drops its reference to the bitmap while the screen is hidden. onResume
        // here does not restore it, so the view stays empty after returning.
        super.onStop();

        ImageView tmpImage = findViewById(R.id.boxImage);
        Bitmap bitmap = null;
        tmpImage.setImageBitmap(bitmap);
    }
}
