/*
 * Stand-in for the game's native side (the Cocos2d-x C++ game is not rebuilt): each native that the
 * Java code calls prints one line with its name and arguments to stdout. The lines are also kept so
 * that a test can read them (NativeCalls.log in the tests).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char calls[65536];

static void print_call(JNIEnv *env, const char *name, jstring arg) {
    const char *s = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
    char line[1024];
    snprintf(line, sizeof line, "%s(%s)\n", name, s ? s : "");
    if (s) (*env)->ReleaseStringUTFChars(env, arg, s);
    fputs(line, stdout);
    fflush(stdout);
    if (strlen(calls) + strlen(line) < sizeof calls) strcat(calls, line);
}

JNIEXPORT void JNICALL Java_jp_norvavex_apptw_hensaiHan3_BirdmanActivity_onSuccess(JNIEnv *env, jclass c, jstring itemId) { print_call(env, "onSuccess", itemId); }
JNIEXPORT void JNICALL Java_jp_norvavex_apptw_hensaiHan3_BirdmanActivity_onCancel(JNIEnv *env, jclass c) { print_call(env, "onCancel", NULL); }
JNIEXPORT void JNICALL Java_jp_norvavex_apptw_hensaiHan3_BirdmanActivity_shareOK(JNIEnv *env, jclass c) { print_call(env, "shareOK", NULL); }
JNIEXPORT void JNICALL Java_jp_norvavex_apptw_hensaiHan3_BirdmanActivity_setUniqueID(JNIEnv *env, jclass c, jstring id) { print_call(env, "setUniqueID", id); }
JNIEXPORT void JNICALL Java_jp_norvavex_apptw_hensaiHan3_BirdmanActivity_exitApp(JNIEnv *env, jclass c) { print_call(env, "exitApp", NULL); }

/* The ad networks in priority order: 1 Unity, 3 Vungle, 5 Tapjoy. */
JNIEXPORT jintArray JNICALL Java_jp_norvavex_apptw_hensaiHan3_JoeVideoReward_setPriorityArray(JNIEnv *env, jclass c) {
    const jint order[] = {1, 3, 5};
    jintArray result = (*env)->NewIntArray(env, 3);
    (*env)->SetIntArrayRegion(env, result, 0, 3, order);
    return result;
}

JNIEXPORT void JNICALL Java_jp_tjkapp_adfurikun_movienative_cocos2dx_AdfurikunNativeActivityBridge_onNativeMovieAdViewLoadFinish(JNIEnv *env, jclass c, jstring appId) { print_call(env, "onNativeMovieAdViewLoadFinish", appId); }
JNIEXPORT void JNICALL Java_jp_tjkapp_adfurikun_movienative_cocos2dx_AdfurikunNativeActivityBridge_onNativeMovieAdViewLoadError(JNIEnv *env, jclass c, jstring appId) { print_call(env, "onNativeMovieAdViewLoadError", appId); }

/* Read by the tests: every line printed so far. */
JNIEXPORT jstring JNICALL Java_jp_norvavex_apptw_hensaiHan3_NativeCalls_log(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, calls); }
