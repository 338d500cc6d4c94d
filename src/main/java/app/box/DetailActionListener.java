/*
 * Click handler for DetailActivity whose action depends on kind. With kind 0 it goes back to
 * MainActivity. Any other kind prepares a camera image path, or asks for the camera permission
 * when it is not yet granted.
 */
package app.box;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import activity.ActivitySupport;
import app.garrivio.util.BoxUtils;
import kotlin.jvm.internal.Intrinsics;

import taltania.kim.garrivio.DetailActivity;
import taltania.kim.garrivio.MainActivity;

public final class DetailActionListener implements View.OnClickListener {
    /**
     * Only 0 is singled out; every other value takes the camera branch.
     */
    public final int kind;
    public final DetailActivity activity;

    public DetailActionListener(DetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                Activity detailActivity = this.activity;
                int i = DetailActivity.DEFAULT_SEQ;
                Intrinsics.checkNotNullParameter(detailActivity, "this$0");
                // Starts MainActivity and then finishes the detail activity, so going back does
                // not return to it.
                Intent intent = new Intent(detailActivity, MainActivity.class);
                detailActivity.startActivity(intent);
                detailActivity.finish();
                break;
            }
            default: {
                DetailActivity detailActivity = this.activity;
                int i = DetailActivity.DEFAULT_SEQ;
                Intrinsics.checkNotNullParameter(detailActivity, "this$0");
                // If the camera permission is already held, a new file path from
                // BoxUtils.createImageFile is stored in imagePath. Otherwise the permission is
                // requested with request code 5 and imagePath is left unchanged.
                if (detailActivity.checkPermission("android.permission.CAMERA", android.os.Process.myPid(),
                        android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                    detailActivity.imagePath = BoxUtils.createImageFile(detailActivity);
                } else {
                    ActivitySupport.requestPermissions(detailActivity, new String[]{"android.permission.CAMERA"}, 5);
                }
            }
        }
    }
}
