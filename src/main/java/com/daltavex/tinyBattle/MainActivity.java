/*
 * Android activity whose lifecycle, intent, result, key and permission callbacks first run the
 * framework's own handling and then pass the same arguments to the LifeCycleManger singleton.
 * Every call but the permission one also passes this activity. No fields are kept: each callback
 * fetches the singleton again, so whatever it holds is the only shared state. onBackPressed is the
 * one callback that skips the superclass, and onKeyDown lets the manager claim a key before the
 * default handling sees it.
 */
package com.daltavex.tinyBattle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lantavan.LifeCycleManger;

/**
 * The game's activity, standing where the engine's player activity stands: each callback is
 * handed to LifeCycleManger.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LifeCycleManger.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifeCycleManger.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifeCycleManger.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifeCycleManger.getInstance().onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LifeCycleManger.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifeCycleManger.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LifeCycleManger.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LifeCycleManger.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LifeCycleManger.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order of the short circuit matters: when the manager returns true the key counts as
        // consumed and super.onKeyDown is never called; on false the framework handles the key as
        // usual.
        return LifeCycleManger.getInstance().onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Leaving is decided by MsLogin.exit (reached through onKeyDown), so the default finish is not run here.
        LifeCycleManger.getInstance().onBackPressed(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike the other forwards, this one passes no activity, only the request code and the
        // two arrays.
        LifeCycleManger.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
