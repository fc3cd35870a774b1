/*
 * Hosts the cocos2d-x game and connects it to ad, billing, analytics and platform SDKs. Static
 * methods such as sendEvent post integer codes to one static Handler. On the main thread that
 * Handler starts a purchase (codes 10–99), loads an interstitial tied to a reward kind (101–105),
 * opens a URL or runs the exit dialogs. The reward kind waits in _state until the interstitial's
 * click callback reports it back through JavaCallCpp. A purchase tries GameInterface billing first
 * and, on failure or cancel, falls back to Xiaomi login and offline payment. Remote switch values
 * read three seconds after start are exposed through static getters.
 */
package com.pelmevia.xiaoxiaole;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.pzwy.wcnt.axjf.Cfg;
import com.pzwy.wcnt.axjf.M;
import com.pzwy.wcnt.axjf.std.ISpotListener;
import com.pzwy.wcnt.axjf.std.IVideoListener;
import com.theKezi.decode;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.UUID;

import org.ci.lqap;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Static fields let static entry points reach the live activity and handler, so onCreate must have
 * run before any static method that uses handler or STATIC_REF.
 */
public class fruitxiaoxiao extends Cocos2dxActivity {
	
	
	/**
	 * mAdWorker is the one interstitial used for every reward kind and mBannerAd is the bottom
	 * banner; either stays null if its factory call throws.
	 */
	private IAdWorker mAdWorker,mBannerAd;
	private static final String POSITION_ID = "YOUR_MIMO_INTERSTITIAL_POSITION_ID";
	private static final String BANNER_POS_ID = "YOUR_MIMO_BANNER_POSITION_ID";
    private static final String APP_ID = "";
	
    public static Context STATIC_REF = null;
    /**
     * Reward kind for the next interstitial click: 1 VideoAward, 2 VideoLottery, 3 VideoDouble, 4
     * VideoHongbao, 0 none; set by handler codes 102–105 and reset to 0 after a click.
     */
    private static int _state = 0;
    
    /**
     * These three are filled from decode by the delayed task in onCreate and read 0 until it has
     * run.
     */
    private static int _controlstate = 0;
    private static int _spendingLimit = 0;
    private static int _giftInterval = 0;
    
    private static int extraValue = 1;
    
    private static final int HANDLER_OPENWEB = 200;
    private static final int HANDLER_EXIT = 201;
    private static Handler handler;
    private static Activity actInstance;
    
    private static String ChannelString = "xiaomi";
    
    /**
     * Product number from the last purchase message, kept so xiaomipay can reuse it if SMS billing
     * fails or is cancelled.
     */
    private static int xiaomiPayNid = 0;
    
    static {
        // Runs when the class is loaded, before onCreate, so the engine's native methods are bound
        // before the Cocos2dx activity starts.
        System.loadLibrary("cocos2dcpp");
        
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Both statics are set before initAd and decode.init, which read STATIC_REF.
        fruitxiaoxiao.actInstance = this;
        
        fruitxiaoxiao.STATIC_REF = this;
        
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", ChannelString,UMConfigure.DEVICE_TYPE_PHONE,"");
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
        // 初始化组件化基础库, 统计SDK/推送SDK/分享SDK都必须调用此初始化接口
        // 初始化单机类型游戏的统计SDK
        UMGameAgent.init(this);
        
        lqap.dm(actInstance);
        
        GameInterface.initializeApp(actInstance);
		// Created on the main thread in onCreate, so every message, whatever thread sent it, is
		// handled on the UI thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				

				Log.e("test", "msg.what =" + msg.what);
	            // Codes 10–99 become product id what-10, with 0 mapped to 9: what 15 gives 5 and
	            // billing code "005", what 10 gives 9 and "009", what 25 gives 15 and "0015".
	            if (msg.what >= 10 && msg.what < 100) {
	            	int payid = msg.what - 10;
	            	if (payid == 0) {
	            		payid = 9;
	            	}
	            	
	            	xiaomiPayNid = payid;
	            	getExtraValue();
	            	ukPay(payid);
	            	
	            }
	            else if (msg.what == 101) {
	            	// Loads only when no ad is ready; the ad is shown from onAdLoaded once loading
	            	// ends.
	            	try {
						if (!mAdWorker.isReady()) {
							mAdWorker.load(POSITION_ID);
						}						
					} catch (Exception e) {
						e.printStackTrace();
					}	          
	            	Log.e("test", "调用插屏广告");
	            }
	            else if (msg.what == 102) {
	            	Log.e("test", "调用视频广告--免费金币");
	            	// Set before loading so the interstitial click callback knows which reward to
	            	// send to native code.
	            	_state = 1;
	            	try {
	            		if (!mAdWorker.isReady()) {
						    mAdWorker.load(POSITION_ID);
						}						
					} catch (Exception e) {
						e.printStackTrace();
					}	          		            	
	            }
	            else if (msg.what == 103) {
	            	Log.e("test", "调用视频广告--转盘");
	            	_state = 2;
	            	try {
	            		if (!mAdWorker.isReady()) {
						    mAdWorker.load(POSITION_ID);
						}						
					} catch (Exception e) {
						e.printStackTrace();
					}	          	            	
	            }
	            else if (msg.what == 104) {
	            	Log.e("test", "调用视频广告--双倍连续");
	            	_state = 3;
	            	try {
	            		if (!mAdWorker.isReady()) {
						    mAdWorker.load(POSITION_ID);
						}						
					} catch (Exception e) {
						e.printStackTrace();
					}	          	            	
	            }
	            else if (msg.what == 105) {
	            	Log.e("test", "调用视频广告--红包");
	            	_state = 4;
	            	try {
	            		if (!mAdWorker.isReady()) {
						    mAdWorker.load(POSITION_ID);
						}						
					} catch (Exception e) {
						e.printStackTrace();
					}	          	            	
	            }
	            else if (msg.what == HANDLER_OPENWEB) {
	            	// Expects msg.obj to hold a String URL, as MyOpenWeb builds it.
	            	String strURL = (String) msg.obj;
	            	Uri uri = Uri.parse(strURL);
			    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    	startActivity(intent);
	            }
	            else if (msg.what == HANDLER_EXIT) {
	            	
	            	// Two dialogs in a row: only result 10001 from the Xiaomi exit dialog opens
	            	// the GameInterface exit dialog, and only its confirm calls native ExitGame;
	            	// other codes do nothing.
	            	MiCommplatform.getInstance().miAppExit(actInstance, new OnExitListner() {
			    		
			    		@Override
			    		public void onExit(int errorcode) {  
			    		
			    			Log.e("errorCode===",""+errorcode);
			    			// 10001: the Xiaomi exit dialog was confirmed
			    			if(errorcode==10001){
			    				GameInterface.exit(fruitxiaoxiao.this, new GameInterface.GameExitCallback() {							
							        @Override
							        public void onConfirmExit() {
							        	JavaCallCpp.ExitGame();
							        }   //游戏确定退出的时候调用							
							        @Override
							        public void onCancelExit() {
							             // 不退出游戏
							        	Toast.makeText(STATIC_REF, "取消退出", Toast.LENGTH_SHORT).show();
							        }//游戏取消退出的时候调用							
							    });
			    			}
					    
		    			}
                        
		    		});
	            }
	        }
		};
		
		// Runs after the handler exists and before the delayed task, so the banner worker has been
		// created before it is loaded.
		initAd();
		
		// Must run before the delayed task below reads decode's values.
		decode.init(STATIC_REF,fruitxiaoxiao.actInstance,"200112","2022"); 
		
		// Waits 3000 ms on the main thread after decode.init; until then the getters for control
		// state, spending limit and gift interval return 0.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				
				_controlstate = decode.getNumber();
				int[] switchNumber = decode.getSwitchNumber();
				// Index 2 of the switch array is the spending limit and index 0 the gift interval;
				// index 1 is not read here.
				_spendingLimit = switchNumber[2];
				_giftInterval = switchNumber[0];
				Log.e("test", "decode.getNumber() " + decode.getNumber() + " " + _giftInterval + " " + _spendingLimit);
				try {
					// The banner is loaded and shown only after the delay, inside the same task.
					mBannerAd.loadAndShow(BANNER_POS_ID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

		}, 3000);
        
        
        PushAgent.getInstance(STATIC_REF).onAppStart();
        
        PushAgent.getInstance(this).setDebugMode(false);

        
    }
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // this line is need on some device if we specify an alpha bits
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
    
    /**
     * Creates the interstitial and banner workers first, then passes a Cfg carrying the channel
     * string to M.c before M.ism.
     */
    private void initAd() {
    	initMimoAd();
    	initMimoBanner();
    	
    	Cfg cfg = new Cfg();

		cfg.mChannelID = ChannelString;
		
		M.c(STATIC_REF, cfg);
		M.ism(STATIC_REF, "YOUR_AD_APP_ID", "YOUR_AD_APP_SECRET");
    }
    
    private void initMimoAd(){
        // The interstitial is attached directly to the window's decor view
        try {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            mAdWorker = AdWorkerFactory.getAdWorker(this, decorView, new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.e("test", "onAdPresent");
                }

                @Override
                public void onAdClick() {
                	Log.e("test", "onAdClick");
	            	// A click, not a completed view, grants the reward; resetting _state
	            	// afterwards means one request grants at most once.
	            	if (_state == 1) {
	                	JavaCallCpp.VideoAward();
            		} else if (_state == 2) {
	            		JavaCallCpp.VideoLottery();
            		} else if (_state == 3) {
            			JavaCallCpp.VideoDouble();
            		} else if (_state == 4) {
            			JavaCallCpp.VideoHongbao();
            		}
            		_state = 0;
                }

                @Override
                public void onAdDismissed() {
                    Log.e("test", "onAdDismissed");
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e("test", "onAdFailed");
                }

                @Override
                public void onAdLoaded() {
                    Log.e("test", "ad loaded");
                    try {
                        // Shows as soon as loading finishes, so each load started by the handler
                        // ends in a show attempt.
                        mAdWorker.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, AdType.AD_INTERSTITIAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initMimoBanner(){

		// Full-width vertical container pinned to the bottom centre of the window; the inner
		// layout centres the banner horizontally.
		LinearLayout adMiniLayout = new LinearLayout(this);
		adMiniLayout.setOrientation(LinearLayout.VERTICAL);

		FrameLayout.LayoutParams lp_mini = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_mini.gravity = Gravity.CENTER | Gravity.BOTTOM;
		addContentView(adMiniLayout, lp_mini);

		LinearLayout miniLayout = new LinearLayout(this);
		miniLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		adMiniLayout.addView(miniLayout);

		try {
			mBannerAd = AdWorkerFactory.getAdWorker(this, miniLayout  , new MimoAdListener() {
				@Override
				public void onAdPresent() {
					Log.e("test", "onAdPresent");
				}

				@Override
				public void onAdClick() {
					Log.e("test", "onAdClick");
				}

				@Override
				public void onAdDismissed() {
				}

				@Override
				public void onAdFailed(String s) {
				}

				@Override
				public void onAdLoaded() {
				}
			}, AdType.AD_BANNER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Compresses to PNG, where the quality value 100 has no effect because PNG is lossless, and
     * recycles the bitmap afterwards only when needRecycle is true.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Only login code 0 goes on to xiaomipay; any other code is logged and the purchase stops.
     */
    private void xiaomiLogin() {
    	MiCommplatform.getInstance().miLogin(actInstance, new OnLoginProcessListener() {

                    @Override
                    public void finishLoginProcess(int code,
                            MiAccountInfo accountInfo) {
                    	Log.e("test", "finishLoginProcess + " + code);
                        switch (code) {
                            case 0:
                            	// 登陆成功----accountInfo为用户登录信息
		                        accountInfo.getUid();
		                        xiaomipay();
                                break;
                        }

                    }
                });
    }
    
    /**
     * Swaps ids 6 and 7 before building the product code: xiaomiPayNid 6 gives "bz07", 7 gives
     * "bz06", and 5 stays "bz05".
     */
    private void xiaomipay() {
    	int tempPayid = xiaomiPayNid;
    	if (xiaomiPayNid == 6) {
    		tempPayid = 7;
    	}
    	if (xiaomiPayNid == 7) {
    		tempPayid = 6;
    	}
		MiBuyInfoOffline miBuy = new MiBuyInfoOffline();
		// A new random order id is generated on each attempt, so retries never share one.
		miBuy.setCpOrderId(UUID.randomUUID().toString());
		String payStr = "bz0" + tempPayid;
		miBuy.setProductCode(payStr);
		miBuy.setCount(1);
		MiCommplatform.getInstance().miUniPayOffline(actInstance,
		                miBuy,
		                new OnPayProcessListener() {
		                    @Override
		                    public void finishPayProcess(int code) {
		                    	Log.e("test", "finishPayProcess " + code);
		                        // Only code 0 tells native code the purchase succeeded; every
		                        // other code is only logged.
		                        switch (code) {
		                            case 0:
		                            	JavaCallCpp.PayScucess();
		                                break;
		                            default:
		                                break;
		                        }
		                    }
		                });
    }

    /**
     * Result 1 is success unless extra reads "10", the SMS billing timeout, which neither rewards
     * nor falls back. Result 2 (failure) and any other result (cancel) both start Xiaomi login to
     * pay that way instead.
     */
    final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

        @Override
        public void onResult(int resultCode, String billingIndex,Object extra) {
        	
        	lqap.dd(resultCode, billingIndex);
        	
            String result = "";
            switch (resultCode) {
            case 1:
                if ("10".equals(extra.toString())) {
                    result = "短信计费超时";
                    break;
                }
                result = "购买道具：[" + billingIndex + "] 成功！";
                JavaCallCpp.PayScucess();
                break;
            case 2:
                result = "购买道具：[" + billingIndex + "] 失败！";
                fruitxiaoxiao.this.xiaomiLogin();
                break;
            default:
                result = "购买道具：[" + billingIndex + "] 取消！";
                fruitxiaoxiao.this.xiaomiLogin();
                break;
            }
            // The toast shows in every branch, including the timeout.
            Toast.makeText(STATIC_REF, result, Toast.LENGTH_SHORT).show();
        }
    };
	
	/**
	 * Builds the billing code as "00" plus the id, so 3 becomes "003"; the result arrives later in
	 * payCallback.
	 */
	private void ukPay(final int nId) {
        String payStr = "00" + nId;

        //通过sdk调用短信计费功能；参数分别为：Context、计费类型、计费代码、扩展信息(可为null)，回调接口。
        lqap.cc();
        GameInterface.doBilling(this, 2, payStr, null, payCallback);
    }
    
    /**
     * Returns 1 when hasSimCard reports no SIM and 0 otherwise.
     */
    public static int getExtraValue() {
    	int value = 0;
    	if (!hasSimCard()) {
    		value = 1;
    	}
    	return value;
    }
    
    /**
     * Only the ABSENT and UNKNOWN states count as no SIM; any other state, such as a locked SIM,
     * counts as present.
     */
    public static boolean hasSimCard() {
		TelephonyManager telMgr = (TelephonyManager) Cocos2dxActivity
				.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telMgr.getSimState();
		boolean result = true;
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			result = false; // 没有SIM卡
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			result = false;
			break;
		}
		Log.d("test", result ? "有SIM卡" : "无SIM卡");
		return result;
	}
    
    /**
     * Posts to the handler so startActivity runs on the main thread whichever thread calls this.
     */
    public static void MyOpenWeb(String strURL) {
		Message msg = new Message();
		msg.what = HANDLER_OPENWEB;
		msg.obj = strURL;
		handler.sendMessage(msg);
	}
    
    /**
     * The event code is used as msg.what, so it must be one of the codes the handler checks;
     * others are only logged.
     */
    public static void sendEvent(int event) {
    	handler.sendEmptyMessage(event);
    }
    
    public static boolean isSDExist() {
	
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
	}
    
    public static int getControlState() {
    	Log.e("test", "dgetNumber = " + _controlstate);
    	return _controlstate;
    }
    
    public static int getSpendingLimit() {
    	Log.e("test", "getSpendingLimit = " + _spendingLimit);
    	return _spendingLimit;
    }
    
    public static int getGiftInterval() {
    	Log.e("test", "getGiftInterval = " + _giftInterval);
    	return _giftInterval;
    }
    
    /**
     * Always returns 10001.
     */
    public static int getChannelState() {
    	return 10001;
    }
    
    /**
     * Returns an empty string when external storage is not mounted.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        return sdDir == null ? "" : sdDir.toString();
    }
    
    public static void exitGame() {
        Message msg = new Message();
        msg.what = HANDLER_EXIT;
        handler.sendMessage(msg);
    }
    
    public static String getGameVersion() {
    	return getLocalVersionName(fruitxiaoxiao.STATIC_REF);
    }

    /**
     * Always returns 1.
     */
    public static int geAdTipsState() {
    	return 1;
    }
        
    /**
     * Returns an empty string if the package cannot be found.
     */
    public static String getLocalVersionName(final Context ctx) {  
        String localVersion = "";  
        try {  
            PackageInfo packageInfo = ctx.getApplicationContext()  
                    .getPackageManager()  
                    .getPackageInfo(ctx.getPackageName(), 0);  
            localVersion = packageInfo.versionName;  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }  
        return localVersion;  
    }  

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        UMGameAgent.onResume(this);
    }
    @Override
	protected void onPause() {
		super.onPause();
		
		// 停止游戏内置统计服务，记录游戏的暂停状态
        UMGameAgent.onPause(this);
	}

    @Override
    protected void onStop() {
        
        super.onStop();
    }
    /**
     * Releases both ad workers after super.onDestroy; any exception thrown while recycling is
     * printed and swallowed.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (mAdWorker != null) {
                mAdWorker.recycle();
            }
            mBannerAd.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Logs load and show failures with their error codes; the other callbacks do nothing.
     */
    private ISpotListener spotListener = new ISpotListener() {

		@Override
		public void onLoadSucc() {
		
		}
	
		@Override
		public void onLoadFail(int error) {
			// 失败处理
			Log.e("test", "调用插屏广告 error = " + error);
		}
	
		@Override
		public void onShowFail(int error) {
			
			Log.e("test", "调用插屏广告 error = " + error);
		}
	
		@Override
		public void onShow() {
		
		}
	
		@Override
		public void onClick() {
		
		}
	
		@Override
		public void onClose() {
			
		}
	
	};
    /**
     * Logs each playback event; on completion it sends VideoAward for _state 1 or VideoLottery for
     * 2, does nothing for other states and leaves _state unchanged.
     */
    private IVideoListener videoListener1 = new IVideoListener() {

		@Override
		public void onReady(boolean is_vaild) {
			Log.e("test", "调用视频广告 error = " + is_vaild);
		}
	
		@Override
		public void onPlayStart() {
			Log.e("test", "调用视频广告 onPlayStart");
		}
	
		@Override
		public void onPlayInterrupted() {
			Log.e("test", "调用视频广告 onPlayInterrupted");
		}
	
		@Override
		public void onPlayFail(int error) {
			Log.e("test", "调用视频广告 error = " + error);
		}
	
		@Override
		public void onPlayCompleted() {
			Log.e("test", "调用视频广告 onPlayCompleted");
			if (_state == 1) {
            	JavaCallCpp.VideoAward();
            } else if (_state == 2) {
            	JavaCallCpp.VideoLottery();
            }
			
		}
	
		@Override
		public void onClose() {
			Log.e("test", "调用视频广告 onClose");
		}
	
		@Override
		public void onClick() {
			Log.e("test", "调用视频广告 onClick");
		}
	
	};
}
