package br.com.alvonia.gedi;

/**
 * The interface to GEDI subsystem interfaces.
 *
 */
public interface GEDI {
	/**
	 * This interface contains definitions for SDK return codes.
	 */
	public interface RET {
		/// success case
		public static final int OK = 0;
	
		/// function not found
		public static final int FUNCTION_NOT_FOUND = 1;
	
		/// test failed
		public static final int TEST_FAIL = 2;
	
		/// pointer parameter is NULL
		public static final int NULL_PARAMETER = 3;
	
		/// invalid parameter value
		public static final int INVALID_PARAMETER = 4;
	
		/// call timed out
		public static final int TIMEOUT = 5;
	
		/// operation was cancelled
		public static final int CANCELLED = 6;
	
		/// could not allocate memory
		public static final int COULD_NOT_ALLOCATE_MEMORY = 7;
	
		/// allocated buffer is not large enough
		public static final int BUFFER_NOT_ENOUGH = 8;
	
		/// a buffer overflow was detected
		public static final int OUT_OF_BOUNDS = 9;
	
		/// end of list was reached
		public static final int END_OF_LIST = 10;
	
		/// operation is not supported
		public static final int NOT_SUPPORTED = 11;
	
	
	
		/// indicates an error on the platform, driver errors
		public static final int PLATFORM_ERROR = 10000;
	
		/// indicates an unavailable module, incorrect build, etc.
		public static final int MODULE_NOT_FOUND = 10001;
	
		/// indicates the function is not available
		public static final int NOT_AVAILABLE = 10002;
	
		/// indicates an errno related to a syscall
		public static final int LINUX_ERROR = 10003;
	
	
	
		/// General clock error.
		public static final int CLOCK_ERROR = 10200;
	
	
	
		/// general crypt error
		public static final int CRYPT_ERROR = 10300;
	
		/// could not be generated RSA key pair
		public static final int RSA_GEN_FAIL = 10301;
	
	
	
		/// general error
		public static final int FS_ERROR = 10400;
	
		/**
		 * Invalid handle.
		 *
		 * <p>The handle provided was not opened or previously freed.</p>
		 **/
		public static final int FS_INVALID_HANDLE = 10401;
	
		/**
		 * Invalid file name.
		 **/
		public static final int FS_INVALID_NAME = 10402;
	
		/**
		 * Access denied.
		 **/
		public static final int FS_ACCESS_DENIED = 10403;
	
		/**
		 * File already exists.
		 **/
		public static final int FS_ALREADY_EXIST = 10404;
	
		/**
		 * File does not exist.
		 **/
		public static final int FS_NOT_EXIST = 10405;
	
		/**
		 * No more objects.
		 *
		 * <p>End of enumeration reached.</p>
		 **/
		public static final int FS_EOF = 10406;
	
	
	
		/// INFO general error.
		public static final int INFO_ERROR = 10500;
	
	
	
		/// KMS general error.
		public static final int KMS_ERROR = 12200;
	
		/// operation did not succeed
		public static final int KMS_INVALID_OPERATION = 12201;
	
		/// KMS_KEY
		public static final int KMS_INVALID_KEY = 12202;
	
		/// KMS_LEN
		public static final int KMS_INVALID_LENGTH = 12203;
	
		/// KMS_PUR
		public static final int KMS_INVALID_PURPOSE = 12204;
	
		/// KMS_TYPE
		public static final int KMS_INVALID_TYPE = 12205;
	
		/// KMS_IDX
		public static final int KMS_INVALID_INDEX = 12206;
	
		/// KMS_INVALID_MODE
		public static final int KMS_INVALID_MODE = 12207;
	
		/// KMS_INVALID_KCV
		public static final int KMS_INVALID_KCV = 12208;
	
		/// KMS_INVALID_CERTIFICATE
		public static final int KMS_INVALID_CERTIFICATE = 12209;
	
		/// KMS_INVALID_HASH
		public static final int KMS_INVALID_HASH = 12210;
	
		/// KMS_KEY_NOT_UNIQUE
		public static final int KMS_KEY_NOT_UNIQUE = 12211;
	
		/// KMS_KEY_ON_COOLDOWN
		public static final int KMS_KEY_ON_COOLDOWN = 12212;
	
		/// KMS_KEY_EXPIRED
		public static final int KMS_KEY_EXPIRED = 12213;
	
		/// KMS_USER_CANCELLED
		public static final int KMS_USER_CANCELLED = 12214;
	
		/// Null PIN was supplied
		public static final int KMS_NULL_PIN = 12215;
	
		/// Invalid PIN len
		public static final int KMS_INVALID_PIN_LEN = 12216;
	
		/// PIN mode already started
		public static final int KMS_PINMODE_ACTIVE = 12217;
	
		/// PIN mode was not started at time of removal
		public static final int KMS_PINMODE_INACTIVE = 12218;
	
		/// PIN mode was started without any key inserted
		public static final int KMS_PINMODE_NO_KEY = 12219;
	
		/// The KEK is invalid
		public static final int KMS_INVALID_KEK = 12220;
	
		/// The KMS is full
		public static final int KMS_FULL = 12221;
	
	
	
		/// CL general error.
		public static final int CL_ERROR = 11600;
	
		/// CL no response
		public static final int CL_NO_RESPONSE = 11601;
	
		/// CL collision error.
		public static final int CL_COLLISION = 11602;
	
		/// CL protocol error.
		public static final int CL_PROTOCOL_ERROR = 11603;
	
		/// CL byte error.
		public static final int CL_BYTE_ERROR = 11604;
	
		/// CL SN error.
		public static final int CL_SN = 11605;
	
		/// CL CRC error.
		public static final int CL_CRC_ERROR = 11606;
	
	
	
		/// SYS general error.
		public static final int SYS_ERROR = 11400;
	
	
	
		/// Smart general error.
		public static final int SMART_ERROR = 11300;
	
		/// Smart not present.
		public static final int SMART_ABSENT = 11301;
	
		/// Smart communication failure.
		public static final int SMART_COMM_ERROR = 11302;
	
		/// No Smart answer to RST.
		public static final int SMART_MUTE = 11303;
	
		/// Smart parity error.
		public static final int SMART_PARITY_ERROR = 11304;
	
		/// Smart EDC error.
		public static final int SMART_EDC_ERROR = 11305;
	
		/// Deactivated protocol.
		public static final int SMART_DEACTIVATED_PROTOCOL = 11306;
	
		/// Bad TS.
		public static final int SMART_BAD_TS = 11307;
	
		/// Atr too long.
		public static final int SMART_ATR_TOO_LONG = 11308;
	
		/// Invalid ATR.
		public static final int SMART_INVALID_ATR = 11309;
	
		/// Smart TA1 non supported.
		public static final int SMART_TA1_NOT_SUPPORTED = 11310;
	
		/// PTS response error.
		public static final int SMART_PTS_RESPONSE_ERROR = 11311;
	
		/// Smart procedure byte conflict.
		public static final int SMART_PROCEDURE_BYTE_CONFLICT = 11312;
	
		/// Smart power control failed.
		public static final int SMART_POWER_FAILED = 11313;
	
		/// Smart not activated.
		public static final int SMART_NOT_ACTIVATED = 11314;
	
	
	
		/// MSR general error.
		public static final int MSR_ERROR = 10900;
	
		/// no data available to be read
		public static final int MSR_NO_SWIPE = 10901;
	
		/// error detected during track decoding
		public static final int MSR_TRACK_ERROR = 10902;
	}

	/**
	 * Accessors for the subsystem interfaces; each returns that subsystem's implementation.
	 */
	CL Cl();

	CLOCK Clock();

	CRYPT Crypt();

	INFO Info();

	KBD Kbd();

	MSR Msr();

	KMS Kms();

	SMART Smart();

	SYS Sys();

	/**
	 * Gets engine identification.
	 * @return (0) - Success, (!= 0) - Error Code.
	 */
	public int EnterEng(/** engine identification*/
			String engID);

	/**
	 * This interface implements keyboard subsystem functions.
	 *
	 */
	public interface KBD {
		/// \enum native KBD key(s)
		/// no key pressed
		public static final int KEY_NONE = 1;
	
		/// unknown key
		public static final int KEY_UNKNOWN = 2;
	
		/// invalid key
		public static final int KEY_INVALID = 0;
	
		/// key F1
		public static final int KEY_F1 = 100;
	
		/// key F2
		public static final int KEY_F2 = 101;
	
		/// key F3
		public static final int KEY_F3 = 102;
	
		/// key F4
		public static final int KEY_F4 = 103;
	
		/// key Up
		public static final int KEY_UP = 104;
	
		/// key Down
		public static final int KEY_DOWN = 105;
	
		/// key 0
		public static final int KEY_NUM0 = 106;
	
		/// key 1
		public static final int KEY_NUM1 = 107;
	
		/// key 2
		public static final int KEY_NUM2 = 108;
	
		/// key 3
		public static final int KEY_NUM3 = 109;
	
		/// key 4
		public static final int KEY_NUM4 = 110;
	
		/// key 5
		public static final int KEY_NUM5 = 111;
	
		/// key 6
		public static final int KEY_NUM6 = 112;
	
		/// key 7
		public static final int KEY_NUM7 = 113;
	
		/// key 8
		public static final int KEY_NUM8 = 114;
	
		/// key 9
		public static final int KEY_NUM9 = 115;
	
		/// key Shift
		public static final int KEY_SHIFT = 116;
	
		/// key. (point)
		public static final int KEY_DOT = 117;
	
		/// key * (aestherisk)
		public static final int KEY_ASTERISK = 3;
	
		/// key Cancel
		public static final int KEY_CANCEL = 118;
	
		/// key Clear
		public static final int KEY_CLEAR = 119;
	
		/// key Enter
		public static final int KEY_ENTER = 120;

        /// key Power
        public static final int KEY_POWER = 121;
	
		/**
		 * Polls keyboard for keystate and returns its value.
		 *
		 * @return Key
		 **/
		public int Get(
				/// key press expected
				int[] kKey,
				/// time out in ms
				int Timeout,
				///true to wait for one of the expected keys, and false otherwise
				boolean Wait);
	}

	/**
	 * This interface implements magnetic stripe subsystem functions.
	 * 
	 *
	 */
	public interface MSR {
		/**
		 * Status: operation sucessful
		 **/
		public static final int STATUS_SUCCESS = 0;
	
	// error codes returned by MSR_Read
		/**
		 * MSR_LastErrorGet state: start sentinel not found
		 **/
		public static final int STATUS_STX_NOT_FOUND = 1;
	
		/**
		 * MSR_LastErrorGet state: no data
		 **/
		public static final int STATUS_NO_DATA = 2;
	
		/**
		 * MSR_LastErrorGet state: buffer overflow
		 **/
		public static final int STATUS_BUF_OVERFLOW = 3;
	
		/**
		 * MSR_LastErrorGet state: end sentinel not found
		 **/
		public static final int STATUS_ETX_NOT_FOUND = 4;
	
		/**
		 * MSR_LastErrorGet state: LRC not found
		 **/
		public static final int STATUS_LRC_NOT_FOUND = 5;
	
		/**
		 * MSR_LastErrorGet state: LRC error
		 **/
		public static final int STATUS_LRC_ERR = 6;
	
		/**
		 * MSR_LastErrorGet state: unknown character
		 **/
		public static final int STATUS_UNKNOWN_CHAR = 7;
	
		/**
		 * MSR_LastErrorGet state: track not present in input buffer
		 **/
		public static final int STATUS_ABSENT_TRACK = 8;
	
		/**
		 * Returns the status of the last MSR Read operation.
		 *
		 * @return Error code from @SDKError enum.
		 **/
		public int LastErrorGet(
				/// error code from @MSROperationStatus_t enum, or its values added
				int[] status,
				/// one of MSROperationStatus_t_TRACK_DEPEND value
				int[] TrackId,
				/// bad character code (if known)
				int[] ErrorCode);

		/**
		 * Reads the magnetic card tracks.
		 *
		 * @return Error code from @SDKError enum.
		 **/
		public int Read(
				/// Track 1 data buffer.
				byte[] Trk1Buf,
				/// track 1 data length. If return is StatusOk, the number of valid data bytes in Trk1Buf. If return is MSR_STATUS_NO_DATA, the minimun length for Trk1Buf. Set to zero if track was not read
				int[] Trk1Len,
				/// Track 2 data buffer.
				byte[] Trk2Buf,
				/// track 2 data length. If return is StatusOk, the number of valid data bytes in Trk2Buf. If return is MSR_STATUS_NO_DATA, the minimun length for Trk2Buf. Set 0 to skip reading the track.
				int[] Trk2Len,
				/// Track 3 data buffer.
				byte[] Trk3Buf,
				/// track 3 data length. if return is StatusOk, the number of valid data bytes in Trk3Buf. If return is MSR_STATUS_NO_DATA, the minimun length for Trk3Buf. Set 0 to skip reading the track.
				int[] Trk3Len
		);
	}

	/**
	 * This interface implements smart card subsystem functions.
	 * 
	 *
	 */
	public interface SMART {
		/**
		 * Smart card absent.
		 **/
		public static final int STATUS_ABSENT = 0;
	
		/**
		 * Smart card present.
		 **/
		public static final int STATUS_PRESENT = 1;
	
		/**
		 * Smart card activated.
		 **/
		public static final int STATUS_ACTIVE = 2;
	
		/**
		 * T=0 Smartcard.
		 *
		 * <P>The type of a standard ISO7816-3:2000 asynchronous T=0 smart card.</P>
		 **/
		public static final int TYPE_T0 = 0;

		/**
		 * T=1 Smartcard.
		 *
		 * <P>The type of a standard ISO7816-3:2000 asynchronous T=1 smart card.</P>
		 **/
		public static final int TYPE_T1 = 1;
	
		/**
		 * Memory Smartcard.
		 *
		 * <P>The type of a memory or synchronous smart card.</P>
		 **/
		public static final int TYPE_MEM = 2;
	
		/**
		 * I<sup>2</sup>C Smartcard.
		 *
		 * <p>The type of a smart card compliant to the I<sup>2</sup>C protocol.</p>
		 **/
		public static final int TYPE_I2C = 3;

		/**
		 * Gets status of specified smart card.
		 *
		 * @return Error code from @SDKError enum.
		 **/
		public int Status(/// smart card id
				int SmartId,
				/// status from @SMARTCardStatus enum, or its values ORed
				int[] pwStatus);


		/**
		 * Turns the smart card power off. Deactivates the specified smart card.
		 *
		 * @return Error code from @SDKError enum.
		 **/
		public int PowerOff(/// Smart card id.
				int SmartId);


		/**
		 * Activates smart card and performs a cold reset. Activates the specified smart card and
		 * resets it.
		 * All smart card data is put into default state.
		 *
		 * @return Error code from @SDKError enum.
		 **/
		public int ResetEMV(/// smart card id
				int SmartId,
				/// terminal card protocols, ORed values from @SMARTProtocol enum
				int ProtocolMap,
				/// ATR read from the smart card
				byte[] AtrBuf,
				/// ATR buffer length. On successful return, equals to read length. If return is GEDI::RET_BUFFER_NOT_ENOUGH, set to minimun ATR buffer size
				int[] AtrLen,
				/// status from @SMARTCardStatus enum, or its values ORed
				int[] pwStatus);


		/**
		 * Activates smart card and performs a warm reset. Activates the specified smart card and resets it.
		 * All smart card data is put into default state.
		 *
		 * @return Error code from @SDKError enum.
		 **/
		public int WarmResetEMV(/// Smart card id.
				int SmartId,
				/// terminal card protocols, ored values from @SMARTProtocol enum
				int ProtocolMap,
				/// ATR read from the smart card
				byte[] AtrBuf,
				/// ATR buffer length. On successful return, contains the number of bytes that were read. If return is GEDI::RET_BUFFER_NOT_ENOUGH, set to the minimum ATR buffer size
				int[] AtrLen,
				/// status from @SMARTCardStatus enum, or its values ORed
				int[] pwStatus);


		/**
		 * Exchange an APDU-encoded message with the activated smart card.
		 *
		 * @return Error code from @SDKError enum.
		 **/
		public int SendAPDU(/// the smart card id
				int SmartId,
				/// command APDU buffer
				byte[] InBuf,
				/// command APDU buffer length
				int InLen,
				/// response APDU buffer
				byte[] OutBuf,
				/// response APDU buffer length. On successful return, the number of bytes in OutBuf; If return is GEDI::RET_BUFFER_NOT_ENOUGH, the minimum OutBuf length
				int[] OutLen);
	}

	/**
	 * This interface contains functions related to the contactless subsystem.
	 * 
	 */

	public interface CL {
		/**
		 * Execute an ISO polling.
		 *
		 * @return Error code from @SDKError enum.
		 **/
		public int ISOPolling(/***<(CLPiccType)contactless protocols to poll the contactless reader*/
				int Mode);

		/**
		 * Reset a contactless ICC to emv standard.
		 *
		 * @return Error code from @SDKError enum.
		 **/
		public int ResetEMV(/***<[O]ATR buffer*/
				byte[] Atr,
				/***<[O]allocated size of Atr*/
				int[] Atrlen);

		/**
		 * Exchange APDUs with ICC.
		 *
		 * @return Error code from @SDKError enum.
		 **/
		public int SendAPDU(byte[] Cmd, int CmdLen, byte[] Rsp, int[] RspLen);
	}

    /**
     * Real-time clock access, both as an St_RTC object and as one-element output arrays.
     */
    public interface CLOCK
    {
        /**
         * Fields hold two-digit calendar values; the year is an offset within the 2000s.
         */
        static class St_RTC {
            public byte bYear;
            public byte bMonth;
            public byte bDay;
            public byte bHour;
            public byte bMinute;
            public byte bSecond;
            public byte bDoW;

            /**
             * Prints yyyyMMddHHmmss with the century fixed at "20", e.g. year 24, month 3, day 5,
             * 14:07:09 gives "20240305140709". Day of week is left out.
             */
            @Override
            public String toString() {
                return String.format("20%02d%02d%02d%02d%02d%02d",
                        bYear, bMonth, bDay, bHour, bMinute, bSecond);
            }
        }

        /**
         * Object getters report failure by throwing GediException; the int-returning variants use
         * RET codes.
         */
        public St_RTC RTCGet() throws GediException;

        public St_RTC RTCFGet() throws GediException;

        public int RTCSet(St_RTC p);

        public int RTCSet(byte year, byte month, byte day, byte hour, byte minute, byte second, byte dow);

        public int RTCFSet(St_RTC p);

        public int RTCFSet(byte year, byte month, byte day, byte hour, byte minute, byte second, byte dow);

        public int RTCGet(byte[] year, byte[] month, byte[] day, byte[] hour, byte[] minute, byte[] second, byte[] dow);

        public int RTCFGet(byte[] year, byte[] month, byte[] day, byte[] hour, byte[] minute, byte[] second, byte[] dow);
    }

	/// Set KBD data.
    public void KBD_Set(KBDData sData);
}
