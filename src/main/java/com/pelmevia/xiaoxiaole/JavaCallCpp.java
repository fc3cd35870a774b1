/*
 * Declares the native callbacks through which Java reports ad rewards, payment results, exit
 * confirmation and sharing to the game's native code.
 */
package com.pelmevia.xiaoxiaole;

public class JavaCallCpp {
	public static native void VideoAward();
	public static native void VideoLottery();
	public static native void VideoDouble();
	public static native void VideoHongbao();
	public static native void PayScucess();
	public static native void PayFailed();
	public static native void ExitGame();
	public static native void ShareScucess();
}
