package app.host;

import android.app.Activity;

import taltania.kim.garrivio.KeyboardShower;

/**
 * Base class of every screen; it tells KeyboardShower which screen is in front.
 */
public class HostActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        KeyboardShower.setFront(this);
    }
}
