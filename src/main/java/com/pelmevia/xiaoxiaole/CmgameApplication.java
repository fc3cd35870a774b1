/*
 * Runs once when the app process starts, before any activity, to load native code and start the
 * platform SDKs. It builds the MiAppInfo kept in the static appInfo field and passes it to
 * MiCommplatform.Init. It then starts MimoSdk with debug output on and registers with Umeng push,
 * whose callback logs either the device token or the two failure strings.
 */
package com.pelmevia.xiaoxiaole;

import android.app.Application;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.common.UmLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class CmgameApplication extends Application {
	private static final String APP_ID = "YOUR_XIAOMI_APP_ID";
    private static final String APP_KEY = "fake_app_key";
    private static final String APP_TOKEN = "fake_app_token";
    /**
     * Static so activity code can reach the same object; it stays null until onCreate has run.
     */
    public static MiAppInfo appInfo;
    
    private final static String TAG = CmgameApplication.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();
        
        System.loadLibrary("megjb");
        
        appInfo = new MiAppInfo();
	    appInfo.setAppId("YOUR_XIAOMI_APP_ID");
		appInfo.setAppKey("YOUR_XIAOMI_APP_KEY");
	    MiCommplatform.Init(this, appInfo);
			
		MimoSdk.init(this, APP_ID, APP_KEY, APP_TOKEN);
    	MimoSdk.setDebugOn();
		
		PushAgent mPushAgent = PushAgent.getInstance(this);
		//注册推送服务，每次调用register方法都会回调该接口
		mPushAgent.setDebugMode(false);
		mPushAgent.register(new IUmengRegisterCallback() {

		    @Override
		    public void onSuccess(String deviceToken) {
		        //注册成功会返回device token
		    	UmLog.i(TAG, "device token: " + deviceToken);
		    }

		    @Override
		    public void onFailure(String s, String s1) {
		    	UmLog.i(TAG, "register failed: " +  s + " " + s1);
		    }
		});
    }
    
}
