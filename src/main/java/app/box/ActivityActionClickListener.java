/*
 * Routes three button actions by an int kind fixed at construction. Kind 0 leaves the add screen
 * for the main screen, kind 1 prepares a camera image file on the add screen once the camera
 * permission is held, and kind 2 goes from the main screen to the add screen. Both screen switches
 * start the next activity and then finish the current one, so the current screen is not left
 * beneath the new one.
 */
package app.box;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import activity.ActivitySupport;

import kotlin.jvm.internal.Intrinsics;

import taltania.kim.garrivio.AddBoxActivity;
import taltania.kim.garrivio.MainActivity;

import app.garrivio.util.BoxUtils;

public final class ActivityActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. The AddBoxActivity constructor supplies 0 or 1, and the
     * MainActivity constructor always supplies 2. Any value other than 0 or 1 falls to the
     * MainActivity branch.
     */
    public final int kind;

    /**
     * Held as Object so one field serves both screens; each branch casts it to the type its kind
     * implies.
     */
    public final Object target;

    /**
     * Precondition: pass 0 or 1. Any other value reaches the default branch, which casts the
     * target to MainActivity and throws ClassCastException for an AddBoxActivity.
     */
    public ActivityActionClickListener(AddBoxActivity addBoxActivity, int i) {
        this.kind = i;
        this.target = addBoxActivity;
    }

    public ActivityActionClickListener(MainActivity mainActivity) {
        this.kind = 2;
        this.target = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Activity activity = (AddBoxActivity) this.target;
                int i = AddBoxActivity.DEFAULT_SEQ;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
                return;
            }
            case 1: {
                AddBoxActivity activity = (AddBoxActivity) this.target;
                int i = AddBoxActivity.DEFAULT_SEQ;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Without the permission, the camera permission is
                // requested with request code 5, and the photo is not taken on this click.
                if (activity.checkPermission("android.permission.CAMERA", android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                    // Only the path returned by BoxUtils.createImageFile is recorded on the
                    // activity; this branch starts no other screen.
                    activity.imagePath = BoxUtils.createImageFile(activity);
                    return;
                } else {
                    ActivitySupport.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 5);
                    return;
                }
            }
            default: {
                Activity activity = (MainActivity) this.target;
                int i = MainActivity.DEFAULT_SEQ;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, AddBoxActivity.class));
                activity.finish();
                return;
            }
        }
    }
}
