package app.host;

import android.app.Activity;

import taltania.kim.garrivio.KeyboardHider;

/**
 * Base class of every screen; it tells KeyboardHider which screen is in front.
 */
public class HostActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        KeyboardHider.setFront(this);
    }
}
