/*
 * Stand-in for the game's native C++ engine, which is not part of this project. It implements
 * every native that the Java layer declares (AsuraLib and AsuraAmazonAPI) plainly, and prints one
 * line a call, "engine: name(arguments)", through System.err. The build compiles it with gcc into
 * libguns4hire.so, the library that ProjectConfig names.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static void say(JNIEnv *env, const char *fmt, ...)
{
    char line[2048] = "engine: ";
    va_list args;
    va_start(args, fmt);
    vsnprintf(line + strlen(line), sizeof line - strlen(line), fmt, args);
    va_end(args);

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject err = (*env)->GetStaticObjectField(env, system, (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;"));
    jclass stream = (*env)->GetObjectClass(env, err);
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, err, (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"), text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, stream);
    (*env)->DeleteLocalRef(env, err);
    (*env)->DeleteLocalRef(env, system);
}

/* Copies a Java string into buf as modified UTF-8; null becomes "null". */
static const char *str(JNIEnv *env, jstring s, char *buf, size_t size)
{
    if (s == NULL)
        return "null";
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

#define LIB(ret, name) JNIEXPORT ret JNICALL Java_com_velsatia_asura_AsuraLib_##name
#define AMAZON(ret, name) JNIEXPORT ret JNICALL Java_com_velsatia_asura_amazon_AsuraAmazonAPI_##name
#define EVENT(name) LIB(void, name)(JNIEnv *env, jclass cls) { say(env, #name "()"); }

/* The hash that the Java layer's constants use: 31 * h + c over the UTF-16 units, as String.hashCode. */
LIB(jint, getHashID)(JNIEnv *env, jclass cls, jstring tag)
{
    char buf[512];
    jsize length = (*env)->GetStringLength(env, tag);
    const jchar *chars = (*env)->GetStringChars(env, tag, NULL);
    unsigned int hash = 0;
    for (jsize i = 0; i < length; i++)
        hash = 31 * hash + chars[i];
    (*env)->ReleaseStringChars(env, tag, chars);
    say(env, "getHashID(%s) = %d", str(env, tag, buf, sizeof buf), (jint)hash);
    return (jint)hash;
}

LIB(jstring, getLocalisedString)(JNIEnv *env, jclass cls, jint group, jint id)
{
    char text[64];
    snprintf(text, sizeof text, "text %d.%d", group, id);
    say(env, "getLocalisedString(%d, %d) = %s", group, id, text);
    return (*env)->NewStringUTF(env, text);
}

LIB(void, init)(JNIEnv *env, jclass cls, jint width, jint height) { say(env, "init(%d, %d)", width, height); }

EVENT(onStart)
EVENT(onRestart)
EVENT(onResume)
EVENT(onPause)
EVENT(onStop)
EVENT(onDestroy)
EVENT(onSurfaceCreated)
EVENT(onSurfaceDestroyed)
EVENT(onApplicationCreate)
EVENT(onCreate)
EVENT(setBackPressed)
EVENT(onFocusGained)
EVENT(onFocusLost)
EVENT(onLowBattery)

LIB(void, setMenuPressed)(JNIEnv *env, jclass cls, jboolean pressed) { say(env, "setMenuPressed(%s)", pressed ? "true" : "false"); }

LIB(jboolean, step)(JNIEnv *env, jclass cls) { say(env, "step() = true"); return JNI_TRUE; }

LIB(void, setTouchInfo)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys)
{
    char line[1024] = "";
    jsize count = (*env)->GetArrayLength(env, ids);
    jint *id = (*env)->GetIntArrayElements(env, ids, NULL);
    jfloat *x = (*env)->GetFloatArrayElements(env, xs, NULL);
    jfloat *y = (*env)->GetFloatArrayElements(env, ys, NULL);
    for (jsize i = 0; i < count; i++)
        snprintf(line + strlen(line), sizeof line - strlen(line), "%s%d:(%.2f, %.2f)", i ? ", " : "", id[i], x[i], y[i]);
    (*env)->ReleaseIntArrayElements(env, ids, id, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, xs, x, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, ys, y, JNI_ABORT);
    say(env, "setTouchInfo([%s])", line);
}

LIB(void, setPaths)(JNIEnv *env, jclass cls, jstring source, jstring save)
{
    char a[512], b[512];
    say(env, "setPaths(%s, %s)", str(env, source, a, sizeof a), str(env, save, b, sizeof b));
}

LIB(void, setPathsForExpansionAPK)(JNIEnv *env, jclass cls, jstring path, jstring package)
{
    char a[512], b[512];
    say(env, "setPathsForExpansionAPK(%s, %s)", str(env, path, a, sizeof a), str(env, package, b, sizeof b));
}

LIB(jboolean, isDebugOutputEnabled)(JNIEnv *env, jclass cls) { say(env, "isDebugOutputEnabled() = true"); return JNI_TRUE; }
LIB(jboolean, isSubmissionBuild)(JNIEnv *env, jclass cls) { say(env, "isSubmissionBuild() = false"); return JNI_FALSE; }

LIB(jboolean, processItemPurchased)(JNIEnv *env, jclass cls, jstring sku)
{
    char buf[512];
    say(env, "processItemPurchased(%s) = true", str(env, sku, buf, sizeof buf));
    return JNI_TRUE;
}

LIB(void, processItemRevoked)(JNIEnv *env, jclass cls, jstring sku)
{
    char buf[512];
    say(env, "processItemRevoked(%s)", str(env, sku, buf, sizeof buf));
}

/* The alarm's data is printed in hex. */
LIB(void, alarmCallback)(JNIEnv *env, jclass cls, jint handle, jbyteArray data)
{
    char hex[1024] = "null";
    if (data != NULL)
    {
        jsize length = (*env)->GetArrayLength(env, data);
        jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
        hex[0] = '\0';
        for (jsize i = 0; i < length && 2 * i + 2 < (jsize)sizeof hex; i++)
            sprintf(hex + 2 * i, "%02x", (unsigned char)bytes[i]);
        (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    }
    say(env, "alarmCallback(%d, %s)", handle, hex);
}

AMAZON(void, onProductDataReceived)(JNIEnv *env, jclass cls, jstring id, jstring title, jstring description, jstring price)
{
    char a[256], b[256], c[512], d[64];
    say(env, "onProductDataReceived(%s, %s, %s, %s)", str(env, id, a, sizeof a), str(env, title, b, sizeof b),
        str(env, description, c, sizeof c), str(env, price, d, sizeof d));
}

AMAZON(void, onFailedToRetrieveProductData)(JNIEnv *env, jclass cls) { say(env, "onFailedToRetrieveProductData()"); }

AMAZON(void, onPurchasesRestored)(JNIEnv *env, jclass cls, jintArray ids)
{
    char line[1024] = "";
    jsize count = (*env)->GetArrayLength(env, ids);
    jint *id = (*env)->GetIntArrayElements(env, ids, NULL);
    for (jsize i = 0; i < count; i++)
        snprintf(line + strlen(line), sizeof line - strlen(line), "%s%d", i ? ", " : "", id[i]);
    (*env)->ReleaseIntArrayElements(env, ids, id, JNI_ABORT);
    say(env, "onPurchasesRestored([%s])", line);
}

AMAZON(void, onFinishedRestoringPurchases)(JNIEnv *env, jclass cls) { say(env, "onFinishedRestoringPurchases()"); }
