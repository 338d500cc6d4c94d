// Stand-in, in stubs/, for the ads SDK's banner view: an empty view that shows nothing (no
// network).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad: shows nothing. */
    public void loadAd(AdRequest request) {
    }
}
