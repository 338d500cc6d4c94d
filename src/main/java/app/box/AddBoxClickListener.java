/*
 * Handles the two image buttons of the add screen by an int kind. Kind 0 opens the image picker.
 * Any other kind clears the chosen image by showing the gray placeholder, blanking imagePath and
 * hiding the delete button.
 */
package app.box;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import taltania.kim.garrivio.AddBoxActivity;
import taltania.kim.garrivio.free.R;

import app.garrivio.util.BoxUtils;

public final class AddBoxClickListener implements View.OnClickListener {
    /**
     * 0 selects the picker; every other value selects the clearing branch.
     */
    public final int kind;

    public final AddBoxActivity activity;

    public AddBoxClickListener(AddBoxActivity addBoxActivity, int i) {
        this.kind = i;
        this.activity = addBoxActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AddBoxActivity activity = this.activity;
                int i = AddBoxActivity.DEFAULT_SEQ;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                BoxUtils.openImagePicker(activity);
                return;
            }
            default: {
                AddBoxActivity activity = this.activity;
                int i = AddBoxActivity.DEFAULT_SEQ;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ImageView imageView = (ImageView) activity.findViewById(R.id.boxImage);
                // The image view is null-checked, but the delete button lookup below is not, so
                // the activity's layout must contain that button.
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.gray_box);
                }
                // Empty path marks "no image" for the save step; the delete button is then hidden.
                activity.imagePath = "";
                ((ImageButton) activity.findViewById(R.id.boxImageDeleteButton)).setVisibility(View.GONE);
                return;
            }
        }
    }
}
