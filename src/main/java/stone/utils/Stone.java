package stone.utils;

import java.util.List;

import stone.environment.Environment;
import stone.user.UserModel;

/**
 * The SDK's global state: GlobalInformations' session and pinpad list, plus the host app's name,
 * the environment in use and this device's PAL information.
 */
public class Stone extends GlobalInformations {

    /**
     * getSdkVersion always reports this fixed string.
     */
    private static final String SDK_VERSION = "4.8.0";

    private static String appName;
    /**
     * The environment is PRODUCTION unless changed elsewhere.
     */
    private static Environment environment = Environment.PRODUCTION;
    private static SelveTixDevice selveTixDevice;

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        Stone.appName = appName;
    }

    public static Environment getEnvironment() {
        return environment;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * This is synchronized so that concurrent first calls share one SelveTixDevice.
     */
    public static synchronized SelveTixDevice getSelveTixDevice() {
        if (selveTixDevice == null) {
            selveTixDevice = new SelveTixDevice(PalHandler.INSTANCE);
        }
        return selveTixDevice;
    }

    /**
     * The table version of the first activated user, or a new user's default when none is.
     */
    public static String getTablesVersion(android.content.Context context) {
        // Index 0 is the first user, and the context argument is not used. Without a user, a fresh
        // UserModel supplies the default.
        UserModel userModel = getUserModel(0);
        return userModel != null ? userModel.getTableVersion() : new UserModel().getTableVersion();
    }

    /**
     * The activated user with this sale affiliation key, or null.
     */
    public static UserModel getUserBySak(String saleAffiliationKey) {
        // A null key or a missing session gives null instead of throwing.
        if (saleAffiliationKey == null || sessionApplication == null) {
            return null;
        }
        List<UserModel> userModelList = sessionApplication.getUserModelList();
        if (userModelList == null) {
            return null;
        }
        for (UserModel userModel : userModelList) {
            // The comparison is case-sensitive, and the first match wins.
            if (saleAffiliationKey.equals(userModel.getSaleAffiliationKey())) {
                return userModel;
            }
        }
        return null;
    }

    public static boolean hasUserModel() {
        return getUserModel(0) != null;
    }
}
