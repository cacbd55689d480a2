/*
 * Defines the shared pinpad contract: the PP_* result codes, the property keys, and the abstract
 * device operations that a provider implements. The build method creates the APOS provider and
 * calls init to store the caller's parameter map and callbacks on it. It then asks the provider's
 * check whether the device is usable, and hands back the instance only when check succeeds. The
 * property helpers read and write that same stored map, so they need init to have run first.
 * Operations return a PP_* code or a PinpadOutput, and those given a PinpadOutputHandler report
 * their result through it.
 */
package com.alnolix.lar.bc;

import com.alnolix.lar.bc.apos.PinpadProviderAPOS;

import java.util.Map;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for all supported pinpads and their functions
 */

public abstract class Pinpad {

	@Deprecated
	public static final String PARAM_IMPLEMENTATION = "pin-impl";
	/**
	 * Keys into the properties map passed to build; providers look them up through getProperties
	 * or getPropertiesBoolean.
	 */
	public static final String PARAM_REGION = "region";
	public static final String PARAM_CONTEXT = "context";
	@Deprecated
	public static final String PARAM_CLASSLOADER = "class-loader";
	public static final String PARAM_EXTENDED_AID_TABLE_ALLOWED = "extended-aid-table";
	public static final String PARAM_BYPASS_ALLOWED = "bypass-allowed";
	public static final String PARAM_PIN_EXTRA_CONFIG = "pin-extra-config";
	public static final String PARAM_KEYMAP = "keymap";
	public static final String PARAM_ST_TIMEOUT = "st-timeout";

	public static final String PARAM_KAP = "kap";
	@Deprecated
	public static final String PARAM_DEVICE_TYPE = "device-type";
	public static final String PARAM_PIN_BLOCK_FORMAT = "pinBlockFormat";
	public static final String PARAM_LOOP_SEARCH_RF_CARD = "loop-search-rf-card";
	public static final String PARAM_CLSS_MS_DISABLED = "clss-ms-disabled";
	public static final String PARAM_DUKPT_KEY_FOR_DATA_ENCRYPT_USING_PIN_VARIANT = "dukpt_key_for_pin_derivation";

//	 Enum equivalents
	public static final int TYPE_AUTO = 0;
	public static final int TYPE_APOS = 1;
	@SuppressWarnings("unused")
	public static final int TYPE_MPOS = 2;

	/**
	 * Result codes shared by every int-returning operation and by PinpadOutput.getResultCode;
	 * PP_OK (0) is the only success value, and the numbers are grouped by meaning rather than
	 * being contiguous.
	 */
	public static final int PP_OK		   =0;				// Pinpad return values
	public static final int PP_NOTIFY	   =2;
	public static final int PP_INVCALL	   =10;
	public static final int PP_INVPARM	   =11;
	public static final int PP_CANCEL	   =13;
	public static final int PP_NOFUNC      =18;
	public static final int PP_ALREADYOPEN =14;
	public static final int PP_NOTOPEN	   =15;
	public static final int PP_BACKSP	   =8;

	public static final int PP_PROCESSING  =1;
	public static final int PP_TIMEOUT     =12;
	public static final int PP_EXECERR     =16;

	public static final int PP_COMMERR	   =31;
	public static final int PP_COMMTOUT	   =34;
	public static final int PP_PORTERR	   =30;
	public static final int PP_RSPERR	   =33;
	public static final int PP_UNKNOWNSTAT =32;

	public static final int PP_TABERR	   =21;
	public static final int PP_TABEXP	   =20;
	public static final int PP_NOAPPLIC    =22;
	public static final int PP_INVMODEL    =17;

	public static final int PP_INTERR      =40;
	public static final int PP_MCDATAERR   =41;
	public static final int PP_ERRPIN	   =42;
	public static final int PP_NOCARD	   =43;
	public static final int PP_PINBUSY     =44;
	public static final int PP_SAMERR	   =50;
	public static final int PP_NOSAM       =51;
	public static final int PP_SAMINV	   =52;
	public static final int PP_DUMBCARD    =60;
	public static final int PP_ERRCARD     =61;
	public static final int PP_CARDINV     =62;
	public static final int PP_CARDBLOCKED =63;
	public static final int PP_CARDNAUTH   =64;
	public static final int PP_CARDEXPIRED =65;
	public static final int PP_CARDERRSTRUCT =66;
	public static final int PP_CARDINVALIDAT =67;
	public static final int PP_CARDPROBLEMS =68;
	public static final int PP_CARDINVDATA =69;
	public static final int PP_CARDAPPNAV  =70;
	public static final int PP_CARDAPPNAUT =71;
	public static final int PP_NOBALANCE   =72;
	public static final int PP_LIMITEXC    =73;
	public static final int PP_CARDNOTEFFECT =74;
	public static final int PP_VCINVCURR   =75;
	public static final int PP_ERRFALBACK  =76; //Fallback non autorise (cse)

	public static final int PP_CTLSSMULTIPLE =80;   //Plus d'une carte sans contact présente
	public static final int PP_ERRCTLSS     =81;
	public static final int PP_CTLSSINVALIDAT =82;
	public static final int PP_CTLSSPROBLEMS =83;
	public static final int PP_CTLSSAPPNAV	=84;    //Application non valide Card entry with a valid kernel selected
	public static final int PP_CTLSSAPPNAUT   =85;  //Application non autorisée
	public static final int PP_CTLSSEXTCVM   =86;   //Extended CVM
	public static final int PP_CTLSFALLBACK   =87; //CTLS fallback logic required

	public static final int PP_LOCKED        =777;

	/**
	 * Function-key codes occupy 4 to 7, a range that no other PP_ code uses, so a key result
	 * cannot be mistaken for a status.
	 */
	public static final int PP_F1 			 =4;
	public static final int PP_F2 			 =5;
	public static final int PP_F3 			 =6;
	public static final int PP_F4 			 =7;

	private static final Logger LOG = LoggerFactory.getLogger("Pinpad");

	private static ServiceLoader<Pinpad> pinpadLoader = ServiceLoader.load(Pinpad.class);

	/**
	 * Holds the caller's own map by reference rather than a copy, so entries added by
	 * setProperties are visible to the caller; it stays null until init runs.
	 */
	private Map<String, Object> mProps;

	/**
	 * Set by init; subclasses reach it through getCallbacks to show menus, messages and PIN entry.
	 */
	private PinpadCallbacks mCallbacks = null;

	/*
	 * Get the Pinpad Instance
	 */
	public static Pinpad build(Map<String, Object> params, PinpadCallbacks callbacks) {


		LOG.info("BC version = {}", "005.17 221108");

		LOG.info("Pinpad.build(params = [{}], callbacks = [{}])", params, callbacks);

		// The provider is chosen here without consulting params, and init returns the same object
		// so the call can be chained.
		Pinpad pinpad = ((Pinpad) new PinpadProviderAPOS()).init(params, callbacks);

		LOG.info("Pinpad.build: pp.init = {}", pinpad);

		// A failed check makes build return null, so callers must test the result before using it.
		if (pinpad.check()) {
			LOG.info("Pinpad.build: pinpad = {}, check OK", pinpad);
		} else {
			LOG.info("Pinpad.build: pinpad = {}, check FAILED", pinpad);
			pinpad = null;
		}

		return pinpad;
	}

	/**
	 * Stores both arguments as given, without null checks or copying, and returns this so build
	 * can chain the call.
	 */
	protected Pinpad init(Map<String, Object> params, PinpadCallbacks callbacks) {
		mProps = params;
		mCallbacks = callbacks;
		return this;
	}

	public Map<String, Object> getProperties() {
		return mProps;
	}

	protected PinpadCallbacks getCallbacks() {
		return mCallbacks;
	}

	/*
	 * Add a property to the currents properties
	 */

	public int setProperties(String key, Object value) {
		// Writes into the map handed to init; this throws if init was never called, if params was
		// null, or if the caller passed an unmodifiable map, and otherwise always returns PP_OK.
		mProps.put(key, value);
		return PP_OK;
	}

	/*
	** Get a boolean parameter from properties.
	*/
	public boolean getPropertiesBoolean(String key, boolean defValue) {
		// Only a value actually stored as a Boolean is returned; a missing key, a null value or a
		// string such as "true" all fall back to defValue.
		try {
			Object value = mProps.get(key);
			if (value instanceof Boolean) {
				return (boolean)value;
			} else {
				return defValue;
			}
		} catch(ClassCastException e) {
			// A ClassCastException thrown by the lookup is logged and treated like a missing key,
			// while a null map is not caught here.
			LOG.error("Accessing parameter '" + key + "'", e);
			return defValue;
		}
	}

	/**
	 * Operations taking a PinpadOutputHandler deliver their PinpadOutput through it, and the
	 * others return a PP_ code or a PinpadOutput directly.
	 */
	public abstract int open();
	public abstract boolean check();
	public abstract int close();
	public abstract int close(String input);
	public abstract PinpadOutput getInfo(String input);
	public abstract PinpadOutput getKernelVersions();
	public abstract int ownerLock1(String input);
	public abstract int ownerLock2(PinpadOutputHandler handler);
	public abstract int ownerLock3(String input);
	public abstract int display(String input);
	public abstract int displayEx(String input);
	public abstract PinpadOutput encryptBuffer(String input);
	public abstract PinpadOutput getDUKPT(String input);
	public abstract PinpadOutput defineWKPAN(String input);
	public abstract PinpadOutput getTimeStamp(String input);
	public abstract PinpadOutput finishChip(String input);
	public abstract PinpadOutput finishChip(String input, String extraInput);
	public abstract int chipDirect(String input, PinpadOutputHandler handler);
	public abstract int getCard(String input, PinpadOutputHandler handler);
	public abstract int getKey(PinpadOutputHandler handler);
	public abstract int getPIN(String input, PinpadOutputHandler handler);
	public abstract int removeCard(String input, PinpadOutputHandler handler);
	public abstract int changeParameter(String input);
	public abstract int goOnChip(String input, PinpadOutputHandler handler);
	public abstract int goOnChip(String firstInput, String secondInput, String thirdInput, PinpadOutputHandler handler);
	public abstract int checkEvent(String input, PinpadOutputHandler handler);
	public abstract int genericCmd(String input, PinpadOutputHandler handler);
	public abstract int tableLoadInit(String input);
	public abstract int tableLoadRec(String input);
	public abstract int tableLoadEnd();
	public abstract int resumeGetCard();
	public abstract void abort();
}
