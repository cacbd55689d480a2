/*
 * Stand-in for the payment SDK's native key library libnative-lib.so, which
 * stone.utils.keys.KeyUtil loads and which is not in the sources. No keys ship with the sources,
 * so each of KeyUtil's five native methods gives an empty value.
 */
#include <jni.h>

#define KEY(name) \
    JNIEXPORT jstring JNICALL Java_stone_utils_keys_KeyUtil_##name(JNIEnv *e, jobject self) { return (*e)->NewStringUTF(e, ""); }

KEY(getSalt)
KEY(getClientKey)
KEY(getOwlEmailKey)
KEY(getQRCodeProviderId)
KEY(getQRCodeAuthorization)
