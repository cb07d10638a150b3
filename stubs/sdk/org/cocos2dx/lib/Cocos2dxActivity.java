/*
 * Stand-in for the Cocos2d-x engine's activity, which this project does not rebuild. It holds only
 * what GameActivity uses of it: onCreate, runOnGLThread and showDialog. A plain view stands where
 * the GL surface would be, and the main looper stands for the GL thread: a runnable given to
 * runOnGLThread runs there later, in order, as the engine's GL thread would run it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    public void runOnGLThread(Runnable runnable) {
        // Posting to the main looper puts the runnable on the UI thread, where it may touch views,
        // unlike code on the engine's GL thread.
        glThread.post(runnable);
    }

    public void showDialog(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(Cocos2dxActivity.this).setTitle(title).setMessage(message)
                        .setPositiveButton("OK", null).show();
            }
        });
    }
}
