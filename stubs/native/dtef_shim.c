/*
 * Stand-in for the terminals' native libraries libDPOSDRV.so (the D-TEF client that
 * com.belrelia.dtefmobile.CDTEFMobile loads) and libppcomp.so (the Alvonia pinpad library that
 * br.com.alvonia.ppcomp.PPCompNative loads); neither is in the sources. This file only forwards
 * each native method to the static Java method of the same name, with the calling object first,
 * of the stand-ins com.belrelia.dtefmobile.DPOSDRV and br.com.alvonia.ppcomp.PPCompLib (stubs/),
 * which do the work. The build compiles it once and installs it under both library names.
 */
#include <jni.h>

#define DTEF "com/belrelia/dtefmobile/DPOSDRV"
#define PPC "br/com/alvonia/ppcomp/PPCompLib"
#define DTEF_FN(name) Java_com_belrelia_dtefmobile_CDTEFMobile_##name
#define PPC_FN(name) Java_br_com_alvonia_ppcomp_PPCompNative_##name

/* The stand-in's static method; NULL with the Java exception pending when it is missing. */
static jmethodID find(JNIEnv *e, const char *cls, const char *name, const char *sig, jclass *c) {
    *c = (*e)->FindClass(e, cls);
    return *c ? (*e)->GetStaticMethodID(e, *c, name, sig) : NULL;
}

#define CALL(kind, fail, cls, name, sig, ...) \
    jclass c; jmethodID m = find(e, cls, #name, sig, &c); \
    return m ? (*e)->CallStatic##kind##Method(e, c, m, self, ##__VA_ARGS__) : fail
#define CALLV(cls, name, sig, ...) \
    jclass c; jmethodID m = find(e, cls, #name, sig, &c); \
    if (m) (*e)->CallStaticVoidMethod(e, c, m, self, ##__VA_ARGS__)

#define O "Ljava/lang/Object;"
#define S "Ljava/lang/String;"
#define B "[B"

/* CDTEFMobile */
JNIEXPORT void JNICALL DTEF_FN(InitDTEFMobile)(JNIEnv *e, jobject self, jobject ctx, jobject prompt) { CALLV(DTEF, InitDTEFMobile, "(" O O O ")V", ctx, prompt); }
JNIEXPORT void JNICALL DTEF_FN(ReleaseDTEFMobile)(JNIEnv *e, jobject self) { CALLV(DTEF, ReleaseDTEFMobile, "(" O ")V"); }
JNIEXPORT void JNICALL DTEF_FN(ReleaseFuncoesPinpad)(JNIEnv *e, jobject self) { CALLV(DTEF, ReleaseFuncoesPinpad, "(" O ")V"); }
JNIEXPORT jint JNICALL DTEF_FN(ExecutaTransacao)(JNIEnv *e, jobject self, jint code, jstring valor, jstring cupom, jstring controle) { CALL(Int, -1, DTEF, ExecutaTransacao, "(" O "I" S S S ")I", code, valor, cupom, controle); }
JNIEXPORT jint JNICALL DTEF_FN(ConfirmaCartao)(JNIEnv *e, jobject self, jstring nsu) { CALL(Int, -1, DTEF, ConfirmaCartao, "(" O S ")I", nsu); }
JNIEXPORT jint JNICALL DTEF_FN(DesfazCartao)(JNIEnv *e, jobject self, jstring nsu) { CALL(Int, -1, DTEF, DesfazCartao, "(" O S ")I", nsu); }
JNIEXPORT jint JNICALL DTEF_FN(FinalizaTransacao)(JNIEnv *e, jobject self, jint status) { CALL(Int, -1, DTEF, FinalizaTransacao, "(" O "I)I", status); }
JNIEXPORT void JNICALL DTEF_FN(setParameterC)(JNIEnv *e, jobject self, jint code, jstring valor, jint size) { CALLV(DTEF, setParameterC, "(" O "I" S "I)V", code, valor, size); }
JNIEXPORT jstring JNICALL DTEF_FN(getParameterC)(JNIEnv *e, jobject self, jint code) { CALL(Object, NULL, DTEF, getParameterC, "(" O "I)" S, code); }

/* PPCompNative: the calls the Alvonia pinpad path makes */
JNIEXPORT void JNICALL PPC_FN(PP_1InitLib)(JNIEnv *e, jobject self) { CALLV(PPC, PP_InitLib, "(" O ")V"); }
JNIEXPORT jint JNICALL PPC_FN(PP_1SetDirectory)(JNIEnv *e, jobject self, jstring dir) { CALL(Int, -1, PPC, PP_SetDirectory, "(" O S ")I", dir); }
JNIEXPORT jint JNICALL PPC_FN(PP_1DspCallbacks)(JNIEnv *e, jobject self, jobject base) { CALL(Int, -1, PPC, PP_DspCallbacks, "(" O O ")I", base); }
JNIEXPORT jint JNICALL PPC_FN(PP_1Open)(JNIEnv *e, jobject self, jstring port) { CALL(Int, -1, PPC, PP_Open, "(" O S ")I", port); }
JNIEXPORT jint JNICALL PPC_FN(PP_1Close)(JNIEnv *e, jobject self, jstring msg) { CALL(Int, -1, PPC, PP_Close, "(" O S ")I", msg); }
JNIEXPORT jint JNICALL PPC_FN(PP_1Abort)(JNIEnv *e, jobject self) { CALL(Int, -1, PPC, PP_Abort, "(" O ")I"); }
JNIEXPORT jint JNICALL PPC_FN(PP_1Display)(JNIEnv *e, jobject self, jstring msg) { CALL(Int, -1, PPC, PP_Display, "(" O S ")I", msg); }
JNIEXPORT jint JNICALL PPC_FN(PP_1StartGetCard)(JNIEnv *e, jobject self, jstring in) { CALL(Int, -1, PPC, PP_StartGetCard, "(" O S ")I", in); }
JNIEXPORT jint JNICALL PPC_FN(PP_1GetCard)(JNIEnv *e, jobject self, jbyteArray out, jbyteArray notify) { CALL(Int, -1, PPC, PP_GetCard, "(" O B B ")I", out, notify); }
JNIEXPORT jint JNICALL PPC_FN(PP_1StartGetPIN)(JNIEnv *e, jobject self, jstring in) { CALL(Int, -1, PPC, PP_StartGetPIN, "(" O S ")I", in); }
JNIEXPORT jint JNICALL PPC_FN(PP_1GetPIN)(JNIEnv *e, jobject self, jbyteArray out, jbyteArray notify) { CALL(Int, -1, PPC, PP_GetPIN, "(" O B B ")I", out, notify); }
