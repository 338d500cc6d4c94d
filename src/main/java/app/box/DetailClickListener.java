/*
 * Click handler for DetailActivity's image controls, chosen by kind. With kind 0 it opens the
 * image picker through BoxUtils. Any other kind removes the chosen image and its delete button.
 */
package app.box;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.garrivio.util.BoxUtils;
import kotlin.jvm.internal.Intrinsics;

import taltania.kim.garrivio.DetailActivity;
import taltania.kim.garrivio.free.R;

public final class DetailClickListener implements View.OnClickListener {
    /**
     * Only 0 opens the picker; every other value clears the image.
     */
    public final int kind;
    public final DetailActivity activity;

    public DetailClickListener(DetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                DetailActivity detailActivity = this.activity;
                int i = DetailActivity.DEFAULT_SEQ;
                Intrinsics.checkNotNullParameter(detailActivity, "this$0");
                BoxUtils.openImagePicker(detailActivity);
                break;
            }
            default: {
                DetailActivity detailActivity = this.activity;
                int i = DetailActivity.DEFAULT_SEQ;
                Intrinsics.checkNotNullParameter(detailActivity, "this$0");
                // Clearing puts the gray_box placeholder into detailBoxImage, only if that view is
                // found, then sets imagePath to empty and hides the delete button.
                View viewById = detailActivity.findViewById(R.id.detailBoxImage);
                ImageView imageView = (ImageView) viewById;
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.gray_box);
                }
                detailActivity.imagePath = "";
                View viewById2 = detailActivity.findViewById(R.id.detailBoxImageDeleteButton);
                ImageButton imageButton = (ImageButton) viewById2;
                imageButton.setVisibility(View.GONE);
                break;
            }
        }
    }
}
