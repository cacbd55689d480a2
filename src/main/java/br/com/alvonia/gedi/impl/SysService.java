/*
 * Implements the SYS system-settings operations by forwarding each one to a DeviceConnection,
 * which reaches the platform manager through reflection. Each method except SecuritySetup calls
 * one bridge method inside a try block. The three key-setting methods also check the bridge's int
 * result, and SilentUninstall checks its boolean. The other setters count any normal return from
 * the bridge as success. The class keeps no state besides the bridge, so calls are ordered only by
 * the bridge's own lock.
 */
package br.com.alvonia.gedi.impl;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.SYS;

/**
 * Maps device bridge calls to the SYS return-code convention: OK on success and SYS_ERROR on any
 * failure. Exceptions are logged with a stack trace and never reach the caller.
 */
class SysService extends SYS {
    private static final Logger log = Logger.getLogger(SysService.class.getName());
    /**
     * Set once in the constructor and never replaced.
     */
    private DeviceConnection bridge;


    public SysService(DeviceConnection bridge) {
        this.bridge = bridge;
    }


    @Override
    public int FactoryKeySet(String key) {
        try {
            // Any nonzero result from the bridge becomes the single code SYS_ERROR, so the device's
            // own result code is not passed on.
            if (bridge.setFactoryKey(key) != 0)
                return GEDI.RET.SYS_ERROR;
        } catch (Exception e) {
            // The logger receives only the exception's toString, while printStackTrace writes the
            // full trace to standard error.
            log.error("[FactoryKeySet] Error={}", e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        return GEDI.RET.OK;
    }

    @Override
    public int EnhancedKeySet(String key) {
        try {
            // Uses the same result check as FactoryKeySet, where zero is the only success.
            if (bridge.setEnhancedKey(key) != 0)
                return GEDI.RET.SYS_ERROR;
        } catch (Exception e) {
            log.error("[EnhancedKeySet] Error={}", e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        return GEDI.RET.OK;
    }

    @Override
    public int CustomerKeySet(String key) {
        try {
            if (bridge.setCustomerKey(key) != 0)
                return GEDI.RET.SYS_ERROR;
        } catch (Exception e) {
            log.error("[CustomerKeySet] Error={}", e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        return GEDI.RET.OK;
    }

    @Override
    public int ADBModeEnable(boolean enable) {
        try {
            // true is sent as 0 and false as 1; for example, ADBModeEnable(true) calls
            // setAdbMode(0).
            bridge.setAdbMode(enable ? 0 : 1);
        } catch (Exception e) {
            log.error("[ADBModeEnable] Error={}", e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        return GEDI.RET.OK;
    }

    @Override
    public int SecuritySetup(int mode, int action) {
        return GEDI.RET.OK;
    }

    @Override
    public int ControlHomeKeyEnable(boolean enable) {
        try {
            // The boolean is passed through unchanged, unlike ADBModeEnable and StatusBarEnable,
            // which turn it into an inverted int.
            bridge.setPropForControlHomeKey(enable);
        } catch (Exception e) {
            log.error("[ControlHomeKeyEnable] Error={}", e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        return GEDI.RET.OK;
    }

    @Override
    public int ControlBackKeyEnable(boolean enable) {
        try {
            bridge.setPropForControlBackKey(enable);
        } catch (Exception e) {
            log.error("[ControlBackKeyEnable] Error={}", e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        return GEDI.RET.OK;
    }

    @Override
    public int ControlDoubleHomeKeyEnable(boolean enable) {
        try {
            bridge.setPropForControlDoubleHomeKey(enable);
        } catch (Exception e) {
            log.error("[ControlDoubleHomeKeyEnable] Error={}", e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        return GEDI.RET.OK;
    }

    @Override
    public int ControlMenuKeyEnable(boolean enable) {
        try {
            bridge.setPropForControlMenuKey(enable);
        } catch (Exception e) {
            log.error("[ControlMenuKeyEnable] Error={}", e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        return GEDI.RET.OK;
    }

    @Override
    public int ControlRecentKeyEnable(boolean enable) {
        try {
            bridge.setPropForControlShowRecents(enable);
        } catch (Exception e) {
            log.error("[ControlRecentKeyEnable] Error={}", e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        return GEDI.RET.OK;
    }

    @Override
    public int StatusBarEnable(boolean enable) {
        try {
            // Uses the same inversion as ADBModeEnable: enable=true sends mode 0 and enable=false
            // sends mode 1.
            bridge.setStatusbarMode(enable ? 0 : 1);
        } catch (Exception e) {
            log.error("[StatusBarEnable] Error={}", e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        return GEDI.RET.OK;
    }

    @Override
    public int HomeWhiteListSet(boolean clear, String app_list) {
        try {
            bridge.setHomeWhiteList(app_list);
        } catch (Exception e) {
            log.error("[HomeWhiteListSet] Error={}", e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        return GEDI.RET.OK;
    }

    @Override
    public int DefaultLauncherSet(String app_package, String app_activity) {
        try {
            // Both strings reach the platform as given, with no check for null or empty values.
            bridge.setDefaultLauncher(app_package, app_activity);
        } catch (Exception e) {
            log.error("[DefaultLauncherSet] Error={}", e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        return GEDI.RET.OK;
    }

    @Override
    public int SilentUninstall(String app_package) {
        boolean result;
        try {
            // The uninstall reports its outcome as a boolean. Both a false result and an exception
            // end in SYS_ERROR.
            result = bridge.silentUninstall(app_package);
        } catch (Exception e) {
            // Unlike the other methods, this log line also records the argument, the package name.
            log.error("[SilentUninstall] Package={}; Error={}", app_package, e.toString());
            e.printStackTrace();
            return GEDI.RET.SYS_ERROR;
        }

        if (!result)
            return GEDI.RET.SYS_ERROR;

        return GEDI.RET.OK;
    }
}
