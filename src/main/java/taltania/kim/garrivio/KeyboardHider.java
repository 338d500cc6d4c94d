/*
 * Remembers the screen last put in front and hides the soft keyboard in that screen's window.
 * HostActivity.onResume calls setFront, so hide acts on whichever screen resumed last.
 */
package taltania.kim.garrivio;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

// 앞에 있는 화면의 소프트 키보드를 숨기는 도우미
public final class KeyboardHider {
    /**
     * Weak, so a finished screen can still be collected; after that, hide returns without doing
     * anything.
     */
    private static WeakReference<Activity> front = new WeakReference<>(null);

    private KeyboardHider() {
    }

    public static void setFront(Activity activity) {
        front = new WeakReference<>(activity);
    }

    // 앞 화면에 키보드가 떠 있으면 숨기기
    public static void hide() {
        Activity activity = front.get();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token still names the window, so the keyboard can
        // be hidden.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager manager = activity.getSystemService(InputMethodManager.class);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
