/*
 * Supplies device facts through the AndroidDeviceInfo interface: whether the app was built
 * debuggable, the device model, and a Handler tied to the main thread's looper.
 */
package br.com.calnolio.payment.domain.wrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import br.com.calnolio.payment.domain.FeatureToggle;
import br.com.calnolio.payment.domain.interfaces.AndroidDeviceInfo;

public class AndroidDeviceInfoWrapper implements AndroidDeviceInfo {
    private Context context;

    public AndroidDeviceInfoWrapper(Context context) {
        this.context = context;
    }

    @Override
    public boolean isDebuggable() {
        // Masks out only the debuggable bit of the application flags, so any other flags set do
        // not affect the result.
        return (context.getApplicationInfo().flags &
                ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public String getModel() {
        // When the mock toggle reports enabled, a fixed model string replaces the real one.
        if(FeatureToggle.INSTANCE.isMockEnabled()) {
            return "MOCK";
        }else{
            return Build.MODEL;
        }
    }

    @Override
    public Handler getMainHandler() {
        // Builds a new Handler on each call; anything posted to it runs on the main thread.
        return new Handler(Looper.getMainLooper());
    }
}
