/*
 * Singleton wrapper around MiCommplatform that runs SDK init, login, account switching, payment
 * and exit, and reports each outcome to SodaSDK through onResult or onLoginResult. Progress is
 * tracked in one shared SDKState field that init, login and switch callbacks all write. A login
 * requested before init finishes sets loginAfterInited, starts init, and the init callback then
 * calls login again. Pay requires the logined state and builds a MiBuyInfo either from the goods
 * map that loadGoods fills from an asset XML (fixed pay) or from a plain amount.
 */
package com.ixmevia.sdk;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.ixmevia.sdk.mi.GoodInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMSDK {

	/**
	 * Declaration order matters: isInited and isLogined compare ordinals, so any state inserted
	 * later counts as at least every state before it.
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	};

	/**
	 * Moves Default to Initing to Inited to Logined; a failed login or switch sets it back to
	 * Inited, and a throwing Init sets it back to Default.
	 */
	private SDKState state;
	private static final int PM_CODE = 100001;

	private static XMSDK instance = null;

	private String appID;
	private String appKey;
	/**
	 * Chooses how pay prices an order (product code and count versus amount) and whether loadGoods
	 * parses anything.
	 */
	private boolean fixedPay = false;
	/**
	 * Keyed by the game's product ID; for a duplicated ID the first entry read is kept.
	 */
	private Map<String, GoodInfo> goods;
	/**
	 * Replaced on every pay call that gets past its checks and returned by getCurrBuyInfo.
	 */
	private MiBuyInfo miBuyInfo; // 发起支付的相关信息
	/**
	 * Set by login when called before init completes; the init callback clears it and runs login
	 * once.
	 */
	private boolean loginAfterInited;

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static XMSDK getInstance() {
		if (instance == null) {
			instance = new XMSDK();
		}
		return instance;
	}

	private XMSDK() {
		goods = new HashMap<String, GoodInfo>();
		state = SDKState.StateDefault;
		miBuyInfo = null;
		fixedPay = false;
		loginAfterInited = false;
	}

	/**
	 * Example: sid "123", token "abc" gives {"sid":"123","token":"abc"}; if a put throws, the
	 * object built so far is returned.
	 */
	private String encodeLoginResult(String sid, String token) {
		JSONObject jso = new JSONObject();
		try {
			jso.put("sid", sid);
			jso.put("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jso.toString();
	}

	/**
	 * Returns null for an unknown ID, which makes pay fall back to the raw product ID.
	 */
	private GoodInfo getGoodInfo(String productId) {
		if (goods.containsKey(productId)) {
			return goods.get(productId);
		}
		return null;
	}

	/**
	 * Only a call made while init is already in progress is skipped; from any other state, even
	 * Inited or Logined, init is started again.
	 */
	private void initSDK(Application myapp) {
		if (state == SDKState.StateIniting) {
			Log.d("SodaSDK", "sdk now initing...");
		} else {
			state = SDKState.StateIniting;
			try {
				MiAppInfo appInfo = new MiAppInfo();
				appInfo.setAppId(appID);
				appInfo.setAppKey(appKey);
				MiCommplatform.Init(myapp, appInfo,
						new OnInitProcessListener() {

							@Override
							public void finishInitProcess(
									List<String> msgs, int code) {
								// The state becomes StateInited whatever code arrives.
								Log.d("SodaSDK", "xiaomi sdk init finished."
										+ code);
								state = SDKState.StateInited;
								// The flag is cleared before login runs, so the deferred login
								// happens once per init.
								if (loginAfterInited) {
									loginAfterInited = false;
									login();
								}
							}

							@Override
							public void onMiSplashEnd() {

							}
						});
			} catch (Exception e) {
				// Falling back to Default lets a later login start init again.
				state = SDKState.StateDefault;
				e.printStackTrace();
			}
		}
	}

	private void parseSDKParams(SDKParams params) {
		appID = params.getString("MiAppID");
		appKey = params.getString("MiAppKey");
		fixedPay = params.getBoolean("MiFixedPay");
	}

	public void exit() {
		// Only code 10001 finishes the activity and ends the process; any other code leaves the
		// app running.
		MiCommplatform.getInstance().miAppExit(SodaSDK.getInstance().getContext(),
				new OnExitListner() {

					@Override
					public void onExit(int code) {
						if (code == 10001) {
							SodaSDK.getInstance().getContext().finish();
							System.exit(0);
							android.os.Process
									.killProcess(android.os.Process.myPid());
						}
					}
				});
	}

	public MiBuyInfo getCurrBuyInfo() {
		return miBuyInfo;
	}

	public void initOnCreate() {
		loadGoods();
		// Code 1 is reported whether or not any goods were loaded.
		SodaSDK.getInstance().onResult(1, "init success");
	}

	// 初始化SDK
	public void initSDK(Application myapp, SDKParams params) {
		Log.d("SodaSDK", "init sdk begin.");
		// Params must be parsed first because the private initSDK reads appID and appKey from the
		// fields.
		parseSDKParams(params);
		initSDK(myapp);
	}

	public boolean isInited() {
		// True for Inited, Login and Logined.
		return state.ordinal() >= SDKState.StateInited.ordinal();
	}

	public boolean isLogined() {
		return state.ordinal() >= SDKState.StateLogined.ordinal();
	}

	public void loadGoods() {
		String xmlFileName = "xiaomi_pay.xml";

		// fixedPay is set only by parseSDKParams, so goods are loaded here only if initSDK with
		// params has already run; otherwise goods stays empty.
		if (!fixedPay) {
			Log.d("SodaSDK", "now not fix pay. ");
		} else {
			String str = SDKTools.getAssetConfigs(SodaSDK.getInstance()
					.getContext(), xmlFileName);
			if (str == null) {
				Log.e("SodaSDK", "fail to load " + xmlFileName);
			} else {
				Log.e("SodaSDK", "The xiaomi_pay Str:" + str);
				XmlPullParser xmlParser = Xml.newPullParser();
				try {
					xmlParser.setInput(new StringReader(str));
					int evtType = xmlParser.getEventType();
					while (evtType != XmlPullParser.END_DOCUMENT) {
						switch (evtType) {
						case XmlPullParser.START_TAG: {
							// Example: <good productID="p1" waresid="w1"/> adds goods entry p1
							// with waresid w1; other tags are ignored.
							if ("good".equals(xmlParser.getName())) {
								String productId = xmlParser.getAttributeValue(
										null, "productID");
								String waresId = xmlParser.getAttributeValue(
										null, "waresid");
								GoodInfo goodInfo = new GoodInfo(productId,
										waresId);
								// A repeated productID keeps the earlier entry, though the line
								// after still logs the repeated one.
								if (!goods.containsKey(productId)) {
									goods.put(productId, goodInfo);
								} else {
									Log.e("SodaSDK", "Curr Good: " + productId
											+ " has duplicated.");
								}
								Log.d("SodaSDK", "Curr Good: " + productId
										+ "; waresid:" + waresId);
							}
							break;
						}
						case XmlPullParser.END_TAG: {
							break;
						}
						}
						evtType = xmlParser.next();
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void login() {

		// Until init finishes, the flag leaves the login to the init callback.
		if (state.ordinal() < SDKState.StateInited.ordinal()) {
			loginAfterInited = true;
			// Init is given the application and params held by SodaSDK; this call then returns
			// without logging in.
			initSDK(SodaSDK.getInstance().getApplication(), SodaSDK.getInstance()
					.getSDKParams());
			return;
		}

		// Checked only once init is done, so a deferred login can still fail here after init
		// succeeds.
		if (!SDKTools.isNetworkAvailable(SodaSDK.getInstance().getContext())) {
			SodaSDK.getInstance().onResult(
					0,
					"The network now is unavailable");
			return;
		}

		try {
			MiCommplatform.getInstance().miLogin(SodaSDK.getInstance().getContext(),
					new OnLoginProcessListener() {
						@Override
						public void finishLoginProcess(int code,
								MiAccountInfo account) {
							// Code 0 stores Logined and passes the uid and session ID as JSON; any
							// other code drops back to Inited and reports code 5.
							switch (code) {
							case 0: {
								state = SDKState.StateLogined;
								String uid = account.getUid();
								String sessionId = account.getSessionId();
								String loginResult = encodeLoginResult(uid,
										sessionId);
								SodaSDK.getInstance().onLoginResult(loginResult);
								break;
							}

							default: {
								state = SDKState.StateInited;
								SodaSDK.getInstance().onResult(
										5,
										"login failed.code:" + code);
							}
							}
						}
					});
		} catch (Exception e) {
			// A throw from miLogin reports code 5 and leaves state unchanged.
			SodaSDK.getInstance().onResult(5,
					e.getMessage());
			e.printStackTrace();
		}
	}

	public void pay(final PayParams params) {
		// Both checks return before miBuyInfo is touched, so a rejected call keeps the previous
		// buy info.
		if (!isLogined()) {
			SodaSDK.getInstance()
					.onResult(2,
							"The sdk is not logined.");
			return;
		}
		if (!SDKTools.isNetworkAvailable(SodaSDK.getInstance().getContext())) {
			SodaSDK.getInstance().onResult(
					0,
					"The network now is unavailable");
			return;
		}
		miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(params.getOrderID());
		miBuyInfo.setCpUserInfo(params.getExtension());
		// Example with fixed pay and a known product: buyNum 3 gives count 3, buyNum 0 gives count
		// 1; an unknown product always uses count 1 and its own ID as the code.
		if (fixedPay) {
			GoodInfo goodInfo = getGoodInfo(params.getProductId());
			if (goodInfo != null) {
				Log.d("SodaSDK", "pay product id:" + params.getProductId()
						+ "; xiaomi product id:" + goodInfo.getWaresid());
				miBuyInfo.setProductCode(goodInfo.getWaresid());
				miBuyInfo.setCount(params.getBuyNum() > 0 ? params.getBuyNum()
						: 1);
			} else {
				Log.d("SodaSDK",
						"cannot find good info in assets. just use defualt product id");
				miBuyInfo.setProductCode(params.getProductId());
				miBuyInfo.setCount(1);
			}
		} else {
			// Without fixed pay, only the price is set; no product code or count is sent.
			miBuyInfo.setAmount(params.getPrice());
		}

		Bundle mBundle = new Bundle();
		// Numbers are turned into strings by concatenation, e.g. role level 12 becomes "12".
		mBundle.putString("balance", "" + params.getCoinNum());// 账号的游戏币余额
		mBundle.putString("vip", params.getVip());// 账号的VIP等级
		mBundle.putString("lv", "" + params.getRoleLevel());// 游戏角色等级
		// The party name is always this fixed value, whatever the params hold.
		mBundle.putString("partyName", "默认");// 工会，帮派
		mBundle.putString("roleName", params.getRoleName());// 角色名称
		mBundle.putString("roleId", params.getRoleId());// 角色id
		mBundle.putString("serverName", params.getServerName());// 所在服务器名
		miBuyInfo.setExtraInfo(mBundle);
		try {
			MiCommplatform.getInstance().miUniPay(SodaSDK.getInstance().getContext(),
					miBuyInfo, new OnPayProcessListener() {
						@Override
						public void finishPayProcess(int code) {
							// Code 0 is paid (10); any other code is a failed or cancelled pay (11).
							if (code == 0) {
								SodaSDK.getInstance().onResult(10, "" + code);
							} else {
								SodaSDK.getInstance().onResult(11, "" + code);
							}
						}
					});
		} catch (Exception e) {
			// A throw from miUniPay is reported with the same code as a failed pay.
			SodaSDK.getInstance().onResult(11, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Unlike login, there is no init or network check here, and a failed switch sets state to
	 * Inited even if the user was logged in before.
	 */
	public void switchLogin() {
		MiCommplatform.getInstance().miChangeAccountLogin(
				SodaSDK.getInstance().getContext(), new OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code, MiAccountInfo account) {
						switch (code) {
						case 0: {
							state = SDKState.StateLogined;
							String uid = account.getUid();
							String sessionId = account.getSessionId();
							String loginResult = encodeLoginResult(uid,
									sessionId);
							SodaSDK.getInstance().onLoginResult(loginResult);
							break;
						}

						default: {
							state = SDKState.StateInited;
							SodaSDK.getInstance().onResult(
									5,
									"login failed.code:" + code);
						}
						}
					}
				});
	}

}
