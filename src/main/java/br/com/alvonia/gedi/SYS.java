package br.com.alvonia.gedi;

/**
 * System settings; every operation returns GEDI.RET.NOT_AVAILABLE unless a subclass overrides it.
 */
public abstract class SYS
{
    /**
     * See {@link #SecuritySetup(int, int)}
     */
    public static int SEC_KMS_DUPLICATES = 1;

    /**
	 * See {@link #SecuritySetup(int, int)}
     */
	public static int SEC_DISABLE_TRANSPORT_KEY_CHECK = 2;

    /**
	 * See {@link #SecuritySetup(int, int)}
     */
	public static int SEC_KMS_DES = 3;

    /**
	 * See {@link #SecuritySetup(int, int)}
     */
	public static int SEC_KMS_DUKPT_DES = 4;


    /**
	 * See {@link #SecuritySetup(int, int)}
     */
	public static int SEC_KMS_RSA_MIN = 5;

    /**
	 * See {@link #SecuritySetup(int, int)}
     */
	public static int SEC_KMS_SHA1 = 6;

    /**
	 * See {@link #SecuritySetup(int, int)}
	 * 
	 * PIN max rate setting
	 * 
     */
	public static int SEC_KMS_PIN_MAX_RATE = 7;

    /**
	 * See {@link #SecuritySetup(int, int)}
	 * 
	 * PIN Capture Timeout
	 * 
     */
	public static int SEC_KMS_PIN_MAX_TIMEOUT = 8;

    /**
	 * See {@link #SecuritySetup(int, int)}
	 * 
	 * Key Capture Timeout
	 * 
     */
	public static int SEC_KMS_PIN_MAX_EVENT_TIMEOUT = 13;

    /**
     * See {@link #SecuritySetup(int, int)}
	 * 
	 * Restore default   
     */
	public static int SEC_RESTORE_DEFAULT;

    /**
	 * See {@link #SecuritySetup(int, int)}
	 * 
	 * Enable WEP Connection at wireless network
	 * 
     */
	public static int SEC_WIFI_WEP = 9;

    /**
	 * See {@link #SecuritySetup(int, int)}
	 * 
	 * Enable OPEN Connection at wireless network
	 * 
     */
	public static int SEC_WIFI_OPEN = 10;

	/**
	 * See {@link #SecuritySetup(int, int)}
     */
	public static int SEC_KMS_PINBLOCK_ENABLE_PLAINTEXT = 11;
	
	/**
	 * See {@link #SecuritySetup(int, int)}
	 * 
	 * Disable PIN Block algorithm check
	 * 
     */
	public static int SEC_KMS_PINBLOCK_DISABLE_ALGORITHM_CHECK = 12;

	/**
	 * Allows you to set different system security parameters.
	 *
     * @param eOpt  Security Option to be set, one of the SYS.SEC_* values.
	 *
	 * @param args Setup parameters. 
	 * 
	 * @return Function status code.
	 */
    public int SecuritySetup(int eOpt , int args) {return GEDI.RET.NOT_AVAILABLE;}	

    /**
     * Each key-set call takes a request string and returns a status code.
     */
    public int FactoryKeySet(java.lang.String request) {return GEDI.RET.NOT_AVAILABLE;}
    public int CustomerKeySet(java.lang.String request) {return GEDI.RET.NOT_AVAILABLE;}
    public int EnhancedKeySet(java.lang.String request) {return GEDI.RET.NOT_AVAILABLE;}


	public int HomeWhiteListSet(boolean enabled, java.lang.String szEnableApp) {return GEDI.RET.NOT_AVAILABLE;}

	public int StatusBarEnable(boolean status) {return GEDI.RET.NOT_AVAILABLE;}

	public int DefaultLauncherSet(String type, String packageName) {return GEDI.RET.NOT_AVAILABLE;}

	public int SilentUninstall(String packageName) {return GEDI.RET.NOT_AVAILABLE;}

	public int ControlRecentKeyEnable(boolean enabled) {return GEDI.RET.NOT_AVAILABLE;}
	public int ControlDoubleHomeKeyEnable(boolean enabled) {return GEDI.RET.NOT_AVAILABLE;}

	/**
	 * Default does nothing and returns NOT_AVAILABLE.
	 */
	public int ADBModeEnable(boolean enabled) 
	{
		return GEDI.RET.NOT_AVAILABLE;
	}
	
	public int ControlHomeKeyEnable(boolean enabled)
	{
		return GEDI.RET.NOT_AVAILABLE;
	}
	
	public int ControlBackKeyEnable(boolean enabled)
	{
		return GEDI.RET.NOT_AVAILABLE;
	}
	
	public int ControlMenuKeyEnable(boolean enabled)
	{
		return GEDI.RET.NOT_AVAILABLE;
	}

}
