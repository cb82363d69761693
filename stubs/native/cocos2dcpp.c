/*
 * Stand-in for the game's native library, libcocos2dcpp: only the engine's side of Game.payCallBack.
 * It prints the result and the pay point through Java's System.out (C's own stdout would corrupt
 * the test runner's channel).
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_yct_game_knqs_wan37_Game_payCallBack(JNIEnv *env, jclass game, jint result, jint payPoint)
{
    char line[64];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    snprintf(line, sizeof line, "payCallBack result=%d payPoint=%d", (int) result, (int) payPoint);
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}
