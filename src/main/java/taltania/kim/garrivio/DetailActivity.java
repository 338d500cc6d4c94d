package taltania.kim.garrivio;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import activity.ActivitySupport;

import app.box.BoxItemClickListener;
import app.box.DetailActionListener;
import app.box.DetailClickListener;
import app.box.DetailRunnable;

import app.garrivio.util.BoxUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.host.HostActivity;

import kotlin.jvm.internal.Intrinsics;

import taltania.kim.garrivio.free.R;

import java.io.File;

// 박스 상세 화면 구성을 위한 액티비티
public final class DetailActivity extends HostActivity  {
    public static final int DEFAULT_SEQ = 0;

    // 박스 사진 저장 경로 저장용 변수
    public String imagePath = "";

    // 안드로이드 하드웨어 뒤로가기 버튼에 따른 이벤트 처리를 담당하는 onBackPressed 메서드 Override
    @Override
    public void onBackPressed() {
        // Hides the keyboard, then starts MainActivity and finishes, so this screen is not left on
        // the back stack.
        KeyboardHider.hide();
        Log.d("tag", "detailActivity onBackPressed");

        startActivity(new Intent(DetailActivity.this, MainActivity.class));
        finish();
    }

    // Activity가 생성될 때 호출되는 생명주기 메서드
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity_detail를 화면에 표시
        setContentView(R.layout.activity_detail);
        // 현재 액티비티 고정 방향을 portrait로 지정(세로 모드)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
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
            ActivitySupport.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
        }

        // mainActivity에서 넘겨준 boxSeq 값을 받음
        String st = getIntent().getStringExtra("boxSeq");
        Intrinsics.checkNotNull(st);
        // boxSeq arrives as a string extra; a value that is not a decimal integer throws
        // NumberFormatException here.
        int boxSeq = Integer.parseInt(st);

        // Two runnables built with the same seq through different constructors: only mthread is
        // started here, and dr goes to the save listener.
        DetailRunnable mthread = new DetailRunnable(this, boxSeq);
        DetailRunnable dr = new DetailRunnable(boxSeq, this);
        // 백그라운드 스레드에서 실행
        new Thread(mthread).start();

        Button cancel = findViewById(R.id.updateCancelButton);
        // The same listener class serves cancel and camera; 0 selects cancel and 1 selects camera.
        cancel.setOnClickListener(new DetailActionListener(this, 0));

        // updateButton객체에 저장 기능 붙여주기
        Button save = findViewById(R.id.updateButton);
        save.setOnClickListener(new BoxItemClickListener(this, dr));

        ImageButton gal = findViewById(R.id.detailGalleryButton);
        // Gallery and delete share DetailClickListener; 0 selects gallery and 1 selects delete.
        gal.setOnClickListener(new DetailClickListener(this, 0));

        ImageButton cam = findViewById(R.id.detailCameraButton);
        cam.setOnClickListener(new DetailActionListener(this, 1));

        ImageButton del = findViewById(R.id.detailBoxImageDeleteButton);
        del.setOnClickListener(new DetailClickListener(this, 1));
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
                // written to a newly created path.
                String cameraPath = BoxUtils.getPathFromUri(this, resultImageUri);
                float oritentation = BoxUtils.getCameraPhotoOrientation(this, resultImageUri, cameraPath);
                // 새 이미지 저장 경로 생성
                imagePath = BoxUtils.createBoxImagePath(this);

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
            ImageView tmpImage = findViewById(R.id.detailBoxImage);
            tmpImage.setImageBitmap(image);

            // 사진 삭제 버튼 보이기
            ImageButton del = findViewById(R.id.detailBoxImageDeleteButton);
            del.setVisibility(View.VISIBLE);
        }
    }

    // 권한 요청 결과를 처리하는 메서드
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");

        BoxUtils.handlePermissionResult(requestCode, permissions, grantResults, this);
    }

    // activity의 화면에 ui 보여질 때 호출되는 메서드
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the image cleared in onStop is reloaded from imagePath.
        // onActivityResult runs before onResume, so a newly saved image is picked up here too.
        loadBoxImage(imagePath);
        Log.d("tag", "detailActivity onResume");

    }

    // 사용자가 화면을 볼 수 없을 때 호출되는 생명주기 메서드
    @Override
    public void onStop() {
        super.onStop();

        // Drops the view's bitmap reference while hidden; onResume restores it from imagePath.
        ImageView tmpImage = findViewById(R.id.detailBoxImage);
        Bitmap bitmap = null;
        tmpImage.setImageBitmap(bitmap);

        Log.d("tag", "detailActivity onStop");}

    // path 경로에 이미지 파일이 있으면 gray_box 이미지 대신 보여주기
    public final void loadBoxImage(String path)  {
        // path가 null이거나 비어 있을 때
        if (path == null || path.length() ==0) {
            // Null or empty path: show the gray placeholder and hide the delete button.
            ImageView tmpImage2 = findViewById(R.id.detailBoxImage);
            if(tmpImage2 != null) {
                tmpImage2.setImageResource(R.drawable.gray_box);
            }
            ImageButton del = findViewById(R.id.detailBoxImageDeleteButton);
            del.setVisibility(View.GONE);
        } else {
            // path 경로에 파일이 존재할 때
            if (new File(path).exists()) {
                // 비트맵 이미지 형태로 이미지 가져와서 보여주고 imagePath에 저장
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                ImageView tmpImage = findViewById(R.id.detailBoxImage);
                if(tmpImage != null) {
                    tmpImage.setImageBitmap(bitmap);
                }
                // imagePath is updated only when the file exists; on the other branches it keeps
                // its previous value.
                imagePath = path;
                ImageButton del = findViewById(R.id.detailBoxImageDeleteButton);
                del.setVisibility(View.VISIBLE);
            }
            else {
                // path 경로에 파일이 존재하지 않을 때 gray_box 이미지 보여주기
                ImageView tmpImage = findViewById(R.id.detailBoxImage);
                // The file is missing: show the placeholder and hide delete, leaving imagePath
                // unchanged.
                if(tmpImage != null) {
                    tmpImage.setImageResource(R.drawable.gray_box);
                }
                ImageButton del = findViewById(R.id.detailBoxImageDeleteButton);
                del.setVisibility(View.GONE);
            }
        }
    }
}
