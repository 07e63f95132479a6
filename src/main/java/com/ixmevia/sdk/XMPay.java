/*
 * Payment adapter that passes each pay request to the XMSDK singleton; it reports support for any
 * method name, asks for result queries and does nothing on failed-order checks.
 */
package com.ixmevia.sdk;

import android.app.Activity;

public class XMPay implements IAdditionalPay {

    public XMPay(Activity context) {
    }

    @Override
    public void checkFailedOrder(PayParams params) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public boolean needQueryResult() {
        return true;
    }

    @Override
    public void pay(PayParams params) {
        XMSDK.getInstance().pay(params);
    }
}
