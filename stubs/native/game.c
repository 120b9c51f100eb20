/*
 * Stand-in for the native game library (libCrazySprite.so). The real engine is not rebuilt:
 * each native method that MangHuangJiApp declares hands its name and argument on to
 * android.util.Log (tag "CrazySpriteGame"), so that a run can read what the game received.
 */
#include <jni.h>

static void log_call(JNIEnv *env, const char *name, jstring arg)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "CrazySpriteGame");
    jstring msg = arg != NULL ? arg : (*env)->NewStringUTF(env, "");
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring head = (*env)->NewStringUTF(env, name);
    jstring line = (jstring)(*env)->CallObjectMethod(env, head, concat, msg);
    (*env)->CallStaticIntMethod(env, log, i, tag, line);
}

JNIEXPORT void JNICALL Java_com_fenvitra_manghuangji_MangHuangJiApp_nativesdkLoginSucceed(JNIEnv *env, jclass cls, jstring info)
{
    log_call(env, "nativesdkLoginSucceed:", info);
}

JNIEXPORT void JNICALL Java_com_fenvitra_manghuangji_MangHuangJiApp_nativereStartGame(JNIEnv *env, jclass cls)
{
    log_call(env, "nativereStartGame", NULL);
}

JNIEXPORT void JNICALL Java_com_fenvitra_manghuangji_MangHuangJiApp_nativedestroyGame(JNIEnv *env, jclass cls)
{
    log_call(env, "nativedestroyGame", NULL);
}

JNIEXPORT void JNICALL Java_com_fenvitra_manghuangji_MangHuangJiApp_nativepaySucceed(JNIEnv *env, jclass cls)
{
    log_call(env, "nativepaySucceed", NULL);
}

JNIEXPORT void JNICALL Java_com_fenvitra_manghuangji_MangHuangJiApp_nativedoStartGame(JNIEnv *env, jclass cls)
{
    log_call(env, "nativedoStartGame", NULL);
}
