// Stand-in for the Cocos2d-x engine's activity, which is not served by any registry.
// The engine runs GL-thread work on its render thread; here it is posted to the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the engine's activity, this sets up no GL view.
 */
public class Cocos2dxActivity extends Activity {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }
}
