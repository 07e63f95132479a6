/*
 * A plain stand-in for the Xiaomi game center SDK (a sign-in and billing service that can't be had
 * here), so that the channel layer runs. Init opens a new session and answers on the main thread's
 * next turn, as the real one answers later; login and account switch answer with the code and
 * account set on it (none signed in at first); pay answers unpaid unless a test's own call sets it
 * paid; exit answers the code set on it.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {

    private static MiCommplatform instance = null;

    private int loginCode = -1;
    private MiAccountInfo account = null;
    private int payCode = -1;
    private int exitCode = 0;

    public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
        instance = new MiCommplatform();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.finishInitProcess(new ArrayList<String>(), 0);
            }
        });
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void setLoginAnswer(int code, MiAccountInfo account) {
        this.loginCode = code;
        this.account = account;
    }

    // 0 is paid, any other code unpaid.
    public void setPayCode(int code) {
        this.payCode = code;
    }

    public void setExitCode(int code) {
        this.exitCode = code;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode, account);
    }

    public void miChangeAccountLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode, account);
    }

    // A buy names a product code or an amount.
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        if (buyInfo.getProductCode() == null && buyInfo.getAmount() <= 0) {
            throw new IllegalArgumentException("no product code or amount");
        }
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }
}
