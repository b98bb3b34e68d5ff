// Stand-in for the Xiaomi game service (sign-in), called by com.lantavan.ms.MsLogin: login answers at
// once with the signed-in account, exit answers that the player chose to leave and signs out.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

public class MiGameService {
    private static final String TAG = "MiGameService";
    public static final int CODE_LOGIN_SUCCESS = 0;
    public static final int CODE_EXIT = 10001;
    private static MiGameService instance;
    private int lastUid;
    private Account account;

    public interface LoginListener {
        void onLogin(int code, Account account);
    }

    public interface ExitListener {
        void onExit(int code);
    }

    public static class Account {
        public final String uid;
        public final String nickname;

        Account(String uid, String nickname) {
            this.uid = uid;
            this.nickname = nickname;
        }

        @Override
        public String toString() {
            return "uid:" + uid + " nickname:" + nickname;
        }
    }

    public static MiGameService getInstance() {
        if (instance == null) {
            instance = new MiGameService();
        }
        return instance;
    }

    public void login(Activity activity, LoginListener listener) {
        if (account == null) {
            lastUid++;
            account = new Account(String.valueOf(lastUid), "player" + lastUid);
        }
        Log.i(TAG, "login " + activity.getPackageName() + " " + account);
        listener.onLogin(CODE_LOGIN_SUCCESS, account);
    }

    public void exit(Activity activity, ExitListener listener) {
        Log.i(TAG, "exit " + activity.getPackageName() + " " + account);
        account = null;
        listener.onExit(CODE_EXIT);
    }
}
