/* Stand-in for the game's native library libcocos2dcpp.so (the Cocos2d-x engine and the game are not here):
 * each JavaCallCpp native tells the log, under tag JavaCallCpp, which call the game received. */
#include <jni.h>

static void tell(JNIEnv *env, const char *name) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "JavaCallCpp"), (*env)->NewStringUTF(env, name));
}

#define RECEIVE(name) \
    JNIEXPORT void JNICALL Java_com_pelmevia_xiaoxiaole_JavaCallCpp_##name(JNIEnv *env, jclass cls) { tell(env, #name); }

RECEIVE(VideoAward)
RECEIVE(VideoLottery)
RECEIVE(VideoDouble)
RECEIVE(VideoHongbao)
RECEIVE(PayScucess)
RECEIVE(PayFailed)
RECEIVE(ExitGame)
RECEIVE(ShareScucess)
