/*
 * Pay plugin contract: paying, checking failed orders and reporting which methods it supports.
 */
package com.ixmevia.sdk;

/**
 * The channel's pay plugin.
 */
public interface IAdditionalPay {

    void checkFailedOrder(PayParams params);

    boolean isSupportMethod(String methodName);

    boolean needQueryResult();

    void pay(PayParams params);
}
