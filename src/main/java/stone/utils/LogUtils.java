package stone.utils;

import android.util.Log;

import stone.environment.Environment;

/**
 * Classe de utilitário que facilita a visualização dos logs no LogCat
 *
 */
public class LogUtils {

    /**
     * The Internal variants do nothing at all.
     */
    public static void logvInternal(String tag, String msg) {
    }

    public static void logdInternal(String tag, String msg) {
    }

    public static void logeInternal(String tag, String msg, Throwable r) {
    }


    public static void logeInternal(String tag, String msg) {
    }


    /**
     * Envia uma mensagem verbose para o logcat, caso o ambiente não seja PRODUCTION
     *
     * @param tag Identificador da mensagem
     * @param msg Mensagem a ser enviada para o logCat
     */
    public static void logv(String tag, String msg) {
        if (Stone.getEnvironment() != Environment.PRODUCTION) {
            Log.v(tag, msg);
        }
    }

    /**
     * Envia uma mensagem debug para o logcat, caso o ambiente não seja PRODUCTION
     *
     * @param tag Identificador da mensagem
     * @param msg Mensagem a ser enviada para o logCat
     */
    public static void logd(String tag, String msg) {
        if (Stone.getEnvironment() != Environment.PRODUCTION) {
            Log.d(tag, msg);
        }
    }

    /**
     * Envia uma mensagem para o logcat (Error), caso o ambiente não seja PRODUCTION
     *
     * @param tag Identificador da mensagem
     * @param msg Mensagem de erro a ser enviada para o logCat
     * @param r   um objeto Throwable
     */
    public static void loge(String tag, String msg, Throwable r) {
        if (Stone.getEnvironment() != Environment.PRODUCTION) {
            Log.e(tag, msg, r);
        }
    }

    /**
     * Envia uma mensagem para o logcat (Error), caso o ambiente não seja PRODUCTION
     *
     * @param tag Identificador da mensagem
     * @param msg Mensagem de erro a ser enviada para o logCat
     */
    public static void loge(String tag, String msg) {
        if (Stone.getEnvironment() != Environment.PRODUCTION) {
            Log.e(tag, msg);
        }
    }

    /**
     * Envia uma mensagem para o logcat (Warning)
     *
     * @param tag Identificador da mensagem
     * @param msg Mensagem a ser enviada para o logCat
     */
    public static void logw(String tag, String msg) {
        Log.w(tag, msg);
    }
}
