/*
 * Shows a splash layout while a background thread waits about three seconds in one-second sleeps,
 * then opens MainActionActivity and finishes itself. Pressing back clears the volatile _active
 * flag, which ends the wait loop and keeps the thread from launching the main screen.
 */
package com.telsavia.smsreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

public class SplashActivity extends Activity {
    Thread splashTread;
    protected volatile boolean _active = true;
    protected int _splashTime = 3000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_activity);
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // With _splashTime at 3000 the loop runs three sleeps: waited goes to 1000,
                    // 2000 and 3000, and the check then fails; a back press during a sleep ends
                    // the loop after that sleep.
                    while (_active && (waited < _splashTime)) {
                        sleep(1000);
                        if (_active) {

                            waited += 1000;
                        }
                    }

                } catch (InterruptedException e) {

                } finally {
                    if (_active) {
                        Intent i = new Intent(SplashActivity.this,
                                MainActionActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
        };
        splashTread.start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _active = false;
            SplashActivity.this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
