/*
 * Exposes the Gedi services as flat methods that take codes, primitive values and arrays, and
 * hands this object to the native library through init. Each method fetches a service from the
 * owning Gedi at call time, forwards its arguments and returns that service's status code
 * unchanged. Only a few do more: the INFO and DES calls convert integers to enum values, and the
 * DUKPT KSN call reorders its arguments. onKeyPress is the one method with a native body.
 */
package br.com.alvonia.gedi.impl;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.CRYPT;
import br.com.alvonia.gedi.INFO;

public class GediNative implements Gedi_KMS.NativeCallbacks
{

	
	/**
	 * The owning instance, set before init runs. Each forward reads its accessors at call time, so
	 * it reaches whichever service objects Gedi holds at that moment.
	 */
	Gedi gedi;
	private final static Logger logger = Logger.getLogger(GediNative.class.getName());

	
	public GediNative(Gedi gedi)
	{
		try
		{
			System.loadLibrary("gedi");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		this.gedi = gedi;
		
		// init registers this object with the library. Any Throwable, including an unlinked native
		// method, is only logged, so construction still completes and the Java forwards stay
		// callable.
		try
		{
			init(this);
		}
		catch (Throwable t)
		{
			logger.error("init error.", t);
		}
		
	}
	
	public native int init(Object o);
	
	/**
	 * The raw CtrlType goes through INFO.CONTROL_NUMBER.valueOf before the call; the Set variant
	 * below converts it the same way.
	 */
	public int INFO_ControlNumberGet(int CtrlType, byte[] Data)
	{
		return gedi.Info().ControlNumberGet(INFO.CONTROL_NUMBER.valueOf(CtrlType), Data);
	}

	public int INFO_ControlNumberSet(int CtrlType, byte[] Data)
	{
		return gedi.Info().ControlNumberSet(INFO.CONTROL_NUMBER.valueOf(CtrlType), Data);
	}

	public int INFO_FirmwareVersionGet(byte[] ver)
	{
		return gedi.Info().FirmwareVersionGet(ver);
	}

	/**
	 * Each track has its own buffer and a one-element length array, and both are passed through
	 * unchanged to the MSR service.
	 */
	public int MSR_Read(byte[] ab1, int[] piLen1, byte[] ab2, int[] piLen2, byte[] ab3,
			int[] piLen3) 
	{
		return gedi.Msr().Read(ab1, piLen1, ab2, piLen2, ab3, piLen3);
	}



	public int MSR_LastErrorGet(int[] errTk1, int[] errTk2, int[] errTk3) 
	{
		return gedi.Msr().LastErrorGet(errTk1, errTk2, errTk3);
	}



	public int SMART_PowerOff(int index) 
	{
		return gedi.Smart().PowerOff(index);
	}



	public int SMART_Status(int index, int[] status) 
	{
		return gedi.Smart().Status(index, status);
	}



	/**
	 * The cold and warm reset variants pass identical argument lists to the smart card service,
	 * with the ATR buffer and one-element length and protocol arrays handed over as given.
	 */
	public int SMART_ResetEMV(int index, int iTimeUnit, byte[] pAtr,
			int[] piLen, int[] piProtocol) 
	{
		return gedi.Smart().ResetEMV(index, iTimeUnit, pAtr, piLen, piProtocol);
	}



	public int SMART_WarmResetEMV(int index, int iTimeUnit, byte[] pAtr,
			int[] piLen, int[] piProtocol) 
	{
		return gedi.Smart().WarmResetEMV(index, iTimeUnit, pAtr, piLen, piProtocol);
	}



	public int SMART_SendAPDU(int index, byte[] pApduSend,
			int iApduSendLen, byte[] pApduReceive, int[] piApduReceiveLen) 
	{
		return gedi.Smart().SendAPDU(index, pApduSend, iApduSendLen, pApduReceive, piApduReceiveLen);
	}




	public int CLOCK_RTCGet(byte[] pDay, byte[] pMonth, byte[] pYear,
			byte[] pHour, byte[] pMinute, byte[] pSecond, byte[] pWeekDay) 
	{
		return gedi.Clock().RTCGet(pDay, pMonth, pYear, pHour, pMinute, pSecond, pWeekDay);
	}

	
	public int CLOCK_RTCSet(byte bDay, byte bMonth,
			byte bYear, byte bHour, byte bMinute, byte bSecond, byte bWeekDay)
	{
		return gedi.Clock().RTCSet(bDay, bMonth, bYear, bHour, bMinute, bSecond, bWeekDay);
	}



	public int CL_SendAPDU(byte[] pApduSend, int iApduSendLen,
			byte[] pApduReceive, int[] piApduReceiveLen)
	{
		return gedi.Cl().SendAPDU(pApduSend, iApduSendLen, pApduReceive, piApduReceiveLen);
	}




	public int CL_ISOPolling(int cardType) 
	{
		return gedi.Cl().ISOPolling(cardType);
	}




	public int CL_ResetEMV(byte[] pAtr, int[] piLen)
	{
		return gedi.Cl().ResetEMV(pAtr, piLen);
	}




	/**
	 * KMS forwards go through Gedi.Kms(), which is the Gedi_KMS instance built with this object.
	 * Whatever that class overrides, rather than the KMS defaults returning NOT_AVAILABLE, decides
	 * each result.
	 */
	public int KMS_Reset() 
	{
		return gedi.Kms().Reset();
	}



	public int KMS_SavePlainKey(int KeyType, int KeyPurpose, int KeyIndex,
			byte[] abKey, byte[] abKSN) 
	{
		return gedi.Kms().SavePlainKey(KeyType, KeyPurpose, KeyIndex, abKey, abKSN);
	}
	
	public int KMS_KeyPresenceTest(int uiKeyType, int uiKeyIndex , int uiKeyPurpose)
	{
		return gedi.Kms().KeyPresenceTest(uiKeyType, uiKeyIndex, uiKeyPurpose);
	}



	/**
	 * The first and third arguments swap places: iType becomes DUKPTKSNGet's dukptType and KeyType
	 * its keyType, so KMS_DUKPTKSNGet(3, 1, 0, ksn) calls DUKPTKSNGet(0, 1, 3, ksn).
	 */
	public int KMS_DUKPTKSNGet(int KeyType, int KeyIndex, int iType,
			byte[] EncryptedKSN)
	{
		return gedi.Kms().DUKPTKSNGet(iType, KeyIndex, KeyType, EncryptedKSN);
    }



	/**
	 * echo is passed as bEchoOFF and bypass as bTimeOutOFF, and pinBlockLength is the one-element
	 * array for the block length.
	 */
	public int KMS_CapturePIN(int keyType, int keyIndex, int minLength,
			int maxLength, boolean echo, boolean bypass, byte[] pinBlock,
			int[] pinBlockLength) 
	{
		return gedi.Kms().CapturePIN(keyType, keyIndex, minLength, maxLength, echo, bypass, pinBlock, pinBlockLength);
	}

	public int KMS_GetPINBlock(int uiKeyType, int uiKeyIndex,
			byte[] PIN_data, int uiPINBlockFormat, String szPAN,
			byte[] resp, byte[] abDukptKSN) 
	{
		return gedi.Kms().GetPINBlock(uiKeyType, uiKeyIndex, PIN_data, uiPINBlockFormat, szPAN, resp, abDukptKSN);
	}

	public int KMS_EncryptData(int uiKeyType, int uiKeyIndex, int uiMode,
			byte[] abDataIn, byte[] abIV, byte[] abDataOut, byte[] abDukptKSN, byte[] abChecksum) 
	{
		return gedi.Kms().EncryptData(uiKeyType, uiKeyIndex, uiMode, abDataIn, abIV, abDataOut, abDukptKSN, abChecksum);
	}




	/**
	 * Reads go to the keypad service, whose layout and callbacks Gedi sets through KBD_Set and
	 * KBD_SetCallback.
	 */
	public int KBD_Get(int[] pucKey, int iTimeout, boolean bStartKbd) 
	{
		return gedi.Kbd().Get(pucKey, iTimeout, bStartKbd);
	}

	public int CRYPT_RNG(byte[] pabRandom) 
	{
		return gedi.Crypt().RNG(pabRandom);
	}

	public int CRYPT_RSA(byte[] pabModulus, byte[] pabExponent,
			byte[] pabDataIn, byte[] pabDataOut) 
	{
		return gedi.Crypt().RSA(pabModulus, pabExponent, pabDataIn, pabDataOut);
	}

	/**
	 * iMode is converted through CRYPT.OP.valueOf before the DES call, unlike the other CRYPT
	 * forwards, which take no mode.
	 */
	public int CRYPT_DES(int iMode, byte[] pabKey, byte[] pabDataIn,
			byte[] pabDataOut) 
	{
		return gedi.Crypt().DES(CRYPT.OP.valueOf(iMode), pabKey, pabDataIn, pabDataOut);
	}

	public int CRYPT_SHA1(byte[] pabDataIn, byte[] pabDataOut) 
	{
		return gedi.Crypt().SHA1(pabDataIn, pabDataOut);
	}
	
	/**
	 * Satisfies Gedi_KMS.NativeCallbacks with a native body, so calls through that interface go
	 * straight into the library.
	 */
	@Override
	public native void onKeyPress(int iKeyCode);
	
	
	/**
	 * Forwards to Gedi.FS_GetExternalDir, which returns the app's files directory path.
	 */
	public String getExternalDir()
	{
	    return gedi.FS_GetExternalDir();
	}
	

}
