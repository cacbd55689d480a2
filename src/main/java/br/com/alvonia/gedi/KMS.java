package br.com.alvonia.gedi;

import br.com.alvonia.Utils;

/**
 * Key Management Service interface.
 * <p>The Key Management Service interface contains all the methods of the SDK that handle encryption keys.</p>
 * <p>The default implementation of every operation returns GEDI.RET.NOT_AVAILABLE.</p>
 */
public abstract class KMS {



    /**
     * This operation can be used to test if a specific key already exist in the Device.
     *
     * @param uiKeyType      Key type, one of the KMS.KEYTYPE_* values
     * @param uiKeyIndex     Key index
     * @param uiKeyPurpose   Key purpose, one of the KMS.KEYPURPOSE_* values
     * @return Function status code.
     */
    public int KeyPresenceTest(int uiKeyType, int uiKeyIndex , int uiKeyPurpose){return GEDI.RET.NOT_AVAILABLE;}

    /**
     * Removes all keys from the Device.
     *
     * @return Function status code.
     */
    public int Reset(){return GEDI.RET.NOT_AVAILABLE;}
    
    /**
     * Stub that returns NOT_AVAILABLE like every other default here; a subclass must override it for any
     * effect.
     */
    public int SaveClearPINKey(){return GEDI.RET.NOT_AVAILABLE;}

    /**
     * This operation is used to load a clear key on the Device.
     * The purpose of the key and it's type is informed by respective KeyType and KeyPurpose parameters.
     *
     * @param KeyType    Key type, one of the KMS.KEYTYPE_* values
     * @param KeyPurpose Key purpose, one of the KMS.KEYPURPOSE_* values
     * @param KeyIndex   Key index
     * @param abKey      Key to be saved
     * @param abKSN      KSN to be saved
     * @return Function status code.
     */
    public int SavePlainKey(int  KeyType,
            int  KeyPurpose,
            int  KeyIndex,
            byte abKey[],
            byte abKSN[]){
        // Default result; a subclass that does not override this never stores a key.
        return GEDI.RET.NOT_AVAILABLE;
    }

    public static final int KEYTYPE_DES        = 0;	//Single DES Key
    public static final int KEYTYPE_TDES       = 1;	//Triple DES Key

    public static final int KEYTYPE_DUKPT_DES  = 2;	//DUKPT with Single DES
    public static final int KEYTYPE_DUKPT_TDES = 3;	//Triple DUKPT DES Key

    /**
     * AES sits between the DES families and RSA, so code that tests ranges of key types must not
     * assume every symmetric type is below 4.
     */
    public static final int KEYTYPE_AES        = 4; 
    public static final int KEYTYPE_RSA        = 5;	//RSA Key


    /**
     * Purpose values run 0 to 4 with no gaps; St_SaveKey.getDescription maps exactly this range
     * and prints "Unknown" for anything else.
     */
    public static final int KEYPURPOSE_PIN     = 0;	//PIN Key
    public static final int KEYPURPOSE_DATA    = 1;	//Data Key
    public static final int KEYPURPOSE_KEK     = 2;	//Key encryption key
    public static final int KEYPURPOSE_SRED    = 3;     
	public static final int KEYPURPOSE_AUTH    = 4;



    /**
     * Passed as uiMode to EncryptData; only these two values are defined.
     */
    public static final int OP_ENCRYPT                     = 0; 
    public static final int OP_DECRYPT                     = 1;


    /**
     * ANSI formats use 0 and 1, while the ISO family starts at 0x10, so the two cannot collide.
     */
    public static final int BLOCKTYPE_ANSI_0           = 0;  
    public static final int BLOCKTYPE_ANSI_1           = 1;
    /**
     * The high nibble groups formats by family (0x1x ISO, 0x2x VISA, 0x3x ECI, 0xCx CEF); the low
     * nibble is the variant number.
     */
    public static final int BLOCKTYPE_ISO_0            = 0x10;
    public static final int BLOCKTYPE_ISO_1            = 0x11;
    public static final int BLOCKTYPE_ISO_2            = 0x12;
    public static final int BLOCKTYPE_ISO_3            = 0x13;
    public static final int BLOCKTYPE_ISO_4            = 0x14;
    public static final int BLOCKTYPE_VISA_1           = 0x21;
    public static final int BLOCKTYPE_VISA_2           = 0x22;
    public static final int BLOCKTYPE_VISA_3           = 0x23;
    public static final int BLOCKTYPE_VISA_4           = 0x24;
    public static final int BLOCKTYPE_ECI_1            = 0x31;
    public static final int BLOCKTYPE_ECI_2            = 0x32;
    public static final int BLOCKTYPE_ECI_3            = 0x33;
    public static final int BLOCKTYPE_ECI_4            = 0x34;
    public static final int BLOCKTYPE_CEF_0            = 0xC0;
    public static final int BLOCKTYPE_CEF_1            = 0xC1;
    public static final int BLOCKTYPE_CEF_PWR          = 0xCA;
    public static final int BLOCKTYPE_CEF_CID          = 0xCC;
    public static final int BLOCKTYPE_AS2805_1         = 0xA1;
    public static final int BLOCKTYPE_AS2805_8         = 0xA8;
    public static final int BLOCKTYPE_IBM_3621              = 0x41;
    public static final int BLOCKTYPE_IBM_3624              = 0x42;
    public static final int BLOCKTYPE_IBM_5906              = 0x43;
    public static final int BLOCKTYPE_IBM_4704              = 0x44;



    public static final int BLOCKTYPE_BANKSYS               = 0x50;
    public static final int BLOCKTYPE_DIEBOLD               = 0x51;
    public static final int BLOCKTYPE_DIEBOLD_CN            = 0x52;
    public static final int BLOCKTYPE_NCR              = 0x54;


    public static final int BLOCKTYPE_OEM_1            = 0x55;
    /**
     * 0x40 sits just below the IBM values 0x41 to 0x44; new constants must not reuse any value
     * already listed.
     */
    public static final int BLOCKTYPE_BBB_16            = 0x40;
    public static final int BLOCKTYPE_DOCUTEL           = 0xD1;
    public static final int BLOCKTYPE_DOCUTEL_2         = 0xD2;
    public static final int BLOCKTYPE_ALVONIA_0          = 0xE0;
    public static final int BLOCKTYPE_ALVONIA_1          = 0xE1;
    
    
    /**
     * Plain holder of the fields passed to SavePlainKey; it has no constructor, so callers fill
     * every field themselves.
     */
    public static class St_SaveKey
    {
    	/** Structure version */
    	public byte bVersion;           
    	/** Key purpose: PIN(0), DATA(1), KEK(2), SRED(3) or AUTH(4) */           
    	public int eKeyPurpose;      
    	/** Key Type: DES, TDES, DUKPT_DES, DUKPT_TDES, AES or RSA */                      
    	public int eKeyType;          
    	/** Key length */                             
    	public int uiKeyLen;     
    	/** Key slot index */
    	public int uiKeyIndex;   
    	/** Key to be saved	*/                       
    	public byte [] abKey;       
    	/** KSN to be saved, only valid for DUKPT keys */
    	public byte [] abKSN;  
    	
    	//Convert struct to a readable String
    	public String getDescription()
    	{
    		   // Builds "Type: X;Purpose: Y;Index: N;Key: HEX;" followed by "KSN: HEX" only when a
    		   // KSN is set.
    		   StringBuffer sb = new StringBuffer();

     		   sb.append("Type: ");

    		   switch (eKeyType){
    		   case KMS.KEYTYPE_DES:
    			   sb.append("DES");
    			   break;
    		   case KMS.KEYTYPE_TDES:
    			   sb.append("TDES");
    			   break;
    		   case KMS.KEYTYPE_DUKPT_DES:
    			   sb.append("DUKPT_DES");
    			   break;
    		   case KMS.KEYTYPE_DUKPT_TDES:
    			   sb.append("DUKPT_TDES");
    			   break;
    		   case KMS.KEYTYPE_AES:
    			   sb.append("AES");
    			   break;
    		   case KMS.KEYTYPE_RSA:
    			   sb.append("RSA");
    			   break;
    		   // Values outside KEYTYPE_DES to KEYTYPE_RSA are shown as "Unknown" instead of
    		   // throwing.
    		   default:
    			   sb.append("Unknown");
    			   break;
    		   }
    		   sb.append(";");
    		   
    		   sb.append("Purpose: ");

    		   switch (eKeyPurpose){
    		   case KMS.KEYPURPOSE_PIN:
    			   sb.append("PIN");
    			   break;
    		   case KMS.KEYPURPOSE_DATA:
    			   sb.append("DATA");
    			   break;
    		   case KMS.KEYPURPOSE_KEK:
    			   sb.append("KEK");
    			   break;
    		   case KMS.KEYPURPOSE_SRED:
    			   sb.append("SRED");
    			   break;
    		   case KMS.KEYPURPOSE_AUTH:
    			   sb.append("AUTH");
    			   break;
    		   default:
    			   sb.append("Unknown");
    			   break;
    		   }
    		   sb.append(";");

    		   sb.append("Index: ");
    		   sb.append(uiKeyIndex);
    		   sb.append(";");
    		   
    		   sb.append("Key: ");
    		   // Only the first uiKeyLen bytes of abKey are printed, so uiKeyLen must be set to
    		   // match the key.
    		   sb.append(Utils.byteArrayToHexString(abKey, uiKeyLen));
    		   sb.append(";");    		   
    		   
    		   // Non-DUKPT keys leave abKSN null, and then the KSN part is omitted with no
    		   // trailing separator.
    		   if (abKSN != null)
    		   {
    			   sb.append("KSN: ");
    			   sb.append(Utils.byteArrayToHexString(abKSN));
    		   }
    		   
    		   return sb.toString();
    	}


    }
    
    /**
	 * This method is used to save the key described by the given structure on the Device.
	 * @return Function status code.
	 */ 
	public int SavePlainKey(St_SaveKey SaveKey)
	{
		// uiKeyLen and bVersion are not forwarded; the overload receives the whole abKey array.
		return SavePlainKey(SaveKey.eKeyType, SaveKey.eKeyPurpose, SaveKey.uiKeyIndex, SaveKey.abKey, SaveKey.abKSN);
	}
	
	

    /**
     * This method is used to get a encrypted PIN.
     *
     * @param iKeyType      Key type
     * @param iKeyIndex     Key index
     * @param iMinDigits    Minimum number of PIN digits
     * @param iMaxDigits    Maximum number of PIN digits
     * @param bEchoOFF      Echo flag for the PIN input
     * @param bTimeOutOFF   Don't use timeout
     * @param PIN_Block     Encrypted PIN Block (output)
     * @param iPIN_BlockLen Length of the Encrypted PIN Block in bytes (output)
     * @return Function status code.
     */
    public int CapturePIN(int iKeyType, 
                            int iKeyIndex, 
                            int  iMinDigits,
                            int  iMaxDigits,
                            boolean  bEchoOFF,
                            boolean bTimeOutOFF, 
                            byte PIN_Block[],
                            int  iPIN_BlockLen[])
    {
    	// The outputs PIN_Block and iPIN_BlockLen are left untouched by this default.
    	return GEDI.RET.NOT_AVAILABLE;
    }



    /**
     * This operation gets the DUKPT Key Serial Number.
     *
     * @param ksn Key Serial Number (output)
     * @return Function status code.
     */
    public int DUKPTKSNGet(int dukptType,
            int keyIndex,
            int keyType, 
            byte[] ksn)
    {
    	return GEDI.RET.NOT_AVAILABLE;
    }

    
    /**
     * This operation can be used to calculate a PIN Block.
     *
     * @param uiKeyType         Key type
     * @param uiKeyIndex        Key index
     * @param PIN_data          PIN data
     * @param uiPINBlockFormat  PIN Block format, one of the KMS.BLOCKTYPE_* values
     * @param PAN               PAN (Primary Account Number)
     * @param PIN_Block         PIN Block (output)
     * @param abDukptKSN        Key Serial Number (output)
     * @return Function status code.
     */
    public int GetPINBlock(int uiKeyType,
            int uiKeyIndex, 
            byte PIN_data[],
            int  uiPINBlockFormat,
            java.lang.String  PAN,
            byte PIN_Block[],
            byte abDukptKSN[])
    {
		// Default result; PIN_Block and abDukptKSN are not written.
		return GEDI.RET.NOT_AVAILABLE;
    }


    /**
	 * This method is used for encrypt or decrypt operations using the symmetric keys stored on the Key Management Services.
	 *
	 * @param uiKeyType    Key type, one of the KMS.KEYTYPE_* values
	 * @param uiKeyIndex   Key index
	 * @param uiMode       Operation: encrypt(OP_ENCRYPT) ,decrypt(OP_DECRYPT) 
	 * @param abDataIn     Input (plain or encrypted) data
	 * @param abIV         Initialization Vector
	 * @param abDataOut    Output (encrypted or decrypted) data
	 * @param abDukptKSN   Key Serial Number (output)
	 * @param abChecksum   Checksum (output)
	 * @return Function status code.
	 */
	public int EncryptData(  int uiKeyType,   
			       int uiKeyIndex,
			       int uiMode,      
			       byte abDataIn[],   
			       byte abIV[],        
			       byte abDataOut[],  
			       byte abDukptKSN[], 
			       byte abChecksum[])
	{
		// Default result; abDataOut, abDukptKSN and abChecksum are not written.
		return GEDI.RET.NOT_AVAILABLE;
	}


}
