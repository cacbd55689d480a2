package jalrarix.sdk4.base;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * SDK4.0服务端基础接口类
 */
public interface IBaseService extends IInterface {
	/**
	 * Stub extends Binder, so a service can hand out a concrete subclass that implements every
	 * method below, while callers only ever see IBaseService.
	 */
	public abstract class Stub extends Binder implements IBaseService {

		public Stub() {
			// This descriptor string must stay identical to the one queried in asInterface. If
			// they differ, a caller in the same process no longer gets this object back and is
			// given a Proxy instead.
			attachInterface(this, "jalrarix.sdk4.base.IBaseService");
		}

		/**
		 * Cast an IBinder object into an IBaseService interface,
		 * generating a proxy if needed.
		 */
		public static IBaseService asInterface(IBinder obj) {
			// A null binder gives a null interface rather than an exception, so callers must check
			// the result before use.
			if (obj == null) {
				return null;
			}
			// A binder owned by the calling process returns the object attached in the Stub
			// constructor. That lets in-process callers use it directly, with no Proxy or parcel
			// copying.
			IInterface local = obj.queryLocalInterface("jalrarix.sdk4.base.IBaseService");
			// The instanceof test keeps the cast from throwing if some other interface was
			// attached under the same descriptor; such a binder falls through to a Proxy.
			if (local != null && local instanceof IBaseService) {
				return (IBaseService) local;
			}
			// Any other binder, such as one from another process, is wrapped so that calls go
			// through Binder.
			return new Proxy(obj);
		}

	}

	/**
	 * Every method declares RemoteException because the call may cross a process boundary, and it
	 * can fail even when the service logic would not. Most methods report their outcome as an int.
	 */
	public int status(byte[] TrdID,int [] TradeLen) throws RemoteException;
	/**读卡器控制接口*/
	public int cardReaderDetact(int cmd, int times, int type, byte[] cardInfo, int []len, String msg) throws RemoteException;
	/**
	 * Here cmd is a byte, unlike the int in cardReaderDetact. Command values above 127 must be
	 * passed as negative bytes.
	 */
	public int readIDCard(byte cmd, int times, int type, byte[] cardInfo, int []len, String msg) throws RemoteException;
	public int readCard(byte cmd, int times, int type, byte[] cardInfo, int []len, String msg) throws RemoteException;
	public int readCardIndex(byte cmd, int times, int type, byte[] cardInfo, int []len, int keyIndex, int mode, int extra) throws RemoteException;
	public int ReadLogicCardData(int SectorNum, int BlockNum, byte[] Key, int []len) throws RemoteException;
	public int VerifyLogicCardPwd(byte[] CardSN,byte[] CardType,int []len) throws RemoteException;
	public int WriteLogicCardData(byte[] CardSN,int SectorNum,int BlockNum,byte[] SectorData,byte[] CardType,int []len) throws RemoteException;
	public int NFCTagReadBlock(int AddrStart, byte[] wantlen, int []len) throws RemoteException;
	public int NFCTagWriteBlock(int AddrStart, byte[] wantlen) throws RemoteException;
	public int readContactlessInfo(byte[] ATRInfo, int []len) throws RemoteException;
	public int idcDetect() throws RemoteException;
	public int iccDetect() throws RemoteException;
	public int piccDetect() throws RemoteException;
	public int piccGetCardSN(byte[] cardSN, int []len) throws RemoteException;
	public int CardActivation(int cardType, int mode, byte[] data, int []len) throws RemoteException;
	/**
	 * sendAPDU and sendApdu differ only in letter case. Java treats them as two separate methods,
	 * so an implementation must provide both.
	 */
	public int sendAPDU(int CardType, byte[] APDUCmd, int CmdLen, byte[] APDURsp, int []len) throws RemoteException;
	public int sendApdu(int CardType, byte[] APDUCmd, int CmdLen, byte[] APDURsp, int []len) throws RemoteException;
	public int writeCallBackData(byte[] writeData, int writeLen) throws RemoteException;
	public int writeCallBackDataWithCommandID(int commandID, byte[] writeData, int writeLen) throws RemoteException;
	public int m1CardReadBlockData(int nBlock, byte[] cardData, int []len) throws RemoteException;
	public int m1CardKeyAuth(int nBlock, int keyMode, int keySect, byte[] keyData, int len, byte[] snr, byte[] snrLen, int []authStatus)throws RemoteException;
	public int m1CardWriteBlockData(int nBlock, int cardDataLen, byte[] cardData, byte[] snrLen, int []authStatus) throws RemoteException;
	public int m1CardValueOperation(int nBlock, int operateType,int value,int transBlock,byte[] snrLen, int []authStatus) throws RemoteException;
	public int startPinInput(int pinLen, String supportPinLen, int timeout_s, int byPassPin, int bypassPinKcv, int bypassPinLen,byte[] data, int mode, byte[] pan, ICallbackListener eventPinListener) throws RemoteException;
	public int print2StringInLine(String leftStr, String rightStr, float gap, int gapFixed, int gapAuto, int lineHeight, boolean leftBorder, boolean rightBorder, boolean reverseColor) throws RemoteException;
	public int printPaper_trade(int nPixel, int other) throws RemoteException;
	public int printStringWithScaleX(String str, int alignType, float ScaleX, float ScaleY, float gap, int gapFixed, int gapAuto, int lineHeight, boolean leftBorder, boolean rightBorder, boolean reverseColor) throws RemoteException;
	public int getCardSNFunction(byte[] cardSNFunction, int []len) throws RemoteException;
	public int updateResult(byte[] updateResult, int []len) throws RemoteException;
	public int updatesp(String updatefile) throws RemoteException;
	public int SerailDebugPort(int serial, int baudrate) throws RemoteException;
	public int breakOffCommand() throws RemoteException;
	public int SetGrayLevel(int GrayLevel) throws RemoteException;
	public int printQRCodeByWH(String strdata, String text, int width,int height) throws RemoteException;
	public int printInit() throws RemoteException;
	public int printString(String str, int alignType, int paintType, boolean bShowUnderscore, boolean bAlignFixed) throws RemoteException;
	public int printStringBase(String str, int alignType, float ScaleX,float ScaleY, int paintType, int lineHeight, boolean leftBorder,boolean rightBorder, boolean reverseColor) throws RemoteException;
	public int printStringExt(String str, int alignType, float ScaleX, float ScaleY, int paintType, int lineHeight, int wordBetween_GAP_Fix, boolean leftBorder, boolean rightBorder, boolean reverseColor) throws RemoteException;
	public int printPaper(int nPixel) throws RemoteException;
	public int printQRCode(String str) throws RemoteException;
	public int printPDF417(String strdata, int rows, int columns, int ecLevel) throws RemoteException;
	public int printBarCode(String strdata, int width, boolean showText) throws RemoteException;
	public int printBarCodeBase(String strdata, int nType, int width, int height, int textPos) throws RemoteException;
	public int printImage(Bitmap bmpPrint, int mode, int transparent)throws RemoteException;
	public int printImageBase(Bitmap bmpPrint, int Width, int Height,
			int mode, int transparent) throws RemoteException;
	public int printFinish() throws RemoteException;
	public int getPrinterStatus(int []Status) throws RemoteException;
	public int clearPrintDataCache() throws RemoteException;
	public int SDK_Printer_Test() throws RemoteException;
	public int Get_ClearPrinterMileage(int type, byte[] mileage) throws RemoteException;
	/**
	 * This is the only print call that returns void. It gives the caller no status code, so
	 * failures can only surface as a RemoteException.
	 */
	public void printString_TypeFace(byte[] str) throws RemoteException;
	public int led(int LedNumb, int start_time_on, int start_time_off,int times, int interval_time) throws RemoteException;
	public int ledFlash(int led, int nTimesOn, int nTimesOff, int times, int minutes, int cycle, int mode)throws RemoteException;
	public int buzzer() throws RemoteException;
	public int buzzerEx(int nKHz) throws RemoteException;
	public int enableTamper(byte[] bBadWave, int []len) throws RemoteException;
	public int getTamper(byte[] GetTamper, int []len) throws RemoteException;
	public int clearTamperStatus() throws RemoteException;
	public int SetKernel(int flag, int mark, int CapKey_Cfg) throws RemoteException;
	public int getSpID(byte[] sprateID, int []len) throws RemoteException;
	public int GetSPLog(int type, int offset, int []len, byte[] logData) throws RemoteException;
	public int getMac(byte[] strKey, int baseDate_Len, byte[] bMac_Data,int []bLen) throws RemoteException;
	public int pinPadRotation() throws RemoteException;
	public int writeSN(byte[] sn, int len) throws RemoteException;
	public int readSN(byte[] strSn, int []strLen) throws RemoteException;
	/**
	 * Unlike readSN, which fills a caller-supplied byte array and length, this returns the serial
	 * number directly as a String.
	 */
	public String getSystemSn() throws RemoteException;
	/**
	 * getStatus returns a String array rather than the int code and out-arrays used elsewhere.
	 * Callers must read its contents instead of checking a return value.
	 */
	public String[] getStatus() throws RemoteException;
	public int getDateTime(byte[] dateTime) throws RemoteException;
	public int setDateTime(byte[] dateTime) throws RemoteException;
	public int getGMStatus(byte[] status, int []len) throws RemoteException;
	public int test() throws RemoteException;
	public int getMacEx(String indexOfKey, int inType, byte[] data,int inLen, byte[] Result,int IpekOrKey, byte[] kcbValue,int []outMacLen) throws RemoteException;
	public int dataEnDecryptEx(int type, int encryDecryMode, String indexOfKey,int IpekOrKey, int inLen, byte[] inData, int dataType,byte[] outLen, int outType, byte[] kcbValue, int []outDataLen) throws RemoteException;
	public int version(byte[] strVer, int []len) throws RemoteException;
	public int updateStart(byte[] strPath, int len) throws RemoteException;
	public int getBatteryLevel(byte[] nLevel) throws RemoteException;
	public int getMacExIndex(int index, int lMode, int sendMode, byte[] inData, int inLen, byte[] InitData,int type,byte[] macData,int []outLen) throws RemoteException;
	public int blueToothPrintControl(int type, ICommonCallback l) throws RemoteException;
	public int BTPrintESCPOS(byte[] data) throws RemoteException;
	public int dataEnDecryptExIndex(int keyIndex, int lMode, int EcryDecryMode, int inLen,int IPEKorKEY, byte[] inData,int type,byte[] initPIN,int padding,byte[] kcbValue,int []outLen) throws RemoteException;
	public int dataEnDecrypt(byte[] pMaskKey, int pLen, byte[] pRemainKey, int[] outLen) throws RemoteException;
	public int getMacWithAlgorithm(String indexKey, int lMode, int EcryDecryMode,byte[] data, int inLen, byte[] InitData, int type, byte[] macData, int[] outLen) throws RemoteException;
	public int iDCardReaderDetact(int cmd, int times, int type, byte[] data, int []len, String extra) throws RemoteException;
	public int openCloseCardReader(int nDev, int nCmd) throws RemoteException;
	public int openCloseIDCardReader(int nDev, int nCmd) throws RemoteException;
	public int Logic_I2C(int cmd, byte[] pCmd, byte[] pResp) throws RemoteException;
	public int getMacForIPEK(String indexKey, int encryDecryMode, int type,byte[] macBlock, int inLen, byte[] markKey, int algorithm, byte[] remainKey, int[] outLen) throws RemoteException;
	public int startPinInputForIPEK(int imeMode, String ipekKeyIndex, int ipekPinLen, int macLen, int maskKey, int keyIndex, byte[] maskKeyData, int tempPinLen, byte[] remainKeyData, ICallbackListener listener) throws RemoteException;
	public int dataEnDecryptForIPEK(int keyType, int pinLen, String ipekKeyIndex, int mode, int keyIndex, byte[] remainKeyData, int remainKeyLen, byte[] key, int padding, byte[] outData, int[] outLen) throws RemoteException;
	public int genereateRandomNum(int number, byte[] RandomData) throws RemoteException;
	public int Get_KeySign(int keyIndex, int keyType, int mode, byte[] inData, int inLen, byte[] extra, byte[] sign) throws RemoteException;
	public int dataEnDecryptDeviceEx(byte cDisKcbIndex, int EcryDecryMode, int IpekOrKey, int keyType, int nDataLen, byte[] DataIn, int Algorithm, byte[] MackBlock, int padding, byte[] DataOut, int []nDataOutLen) throws RemoteException;
	public int getDevicesVersion(byte[] errorCode, int []len) throws RemoteException;
	public int DesFire_GetCardInfo(int type, int ExtraLen, byte[] Extra,int []respLen) throws RemoteException;
	public int DesFire_SelApp(int AID_Len, byte[] AID, byte[] Extra,int []respLen) throws RemoteException;
	public int DesFire_Auth(int Mode, int KID, int ALG_NO, byte[] extra) throws RemoteException;
	public int DesFire_CreatApp(int appMode, int searchMode, int ALG_NO,byte[] cid, byte[] fid, int []respLen) throws RemoteException;
	public int DesFire_CreatFile(int appMode, int file_type, int extra_data,byte[] ucReadKey, byte[] file_data, byte[] fid, int []RespLen) throws RemoteException;
	public int DesFire_CreatValueFile(int appMode, int file_type, int extra_data,byte[] ucReadKey, byte[] file_data, byte[] limit_mode, byte[] KeyIndex,int limit_value, byte[] fid, int []RespLen) throws RemoteException;
	public int DesFire_CreatLine_CycleFile(int appMode, int file_type, int extra_data,byte[] ucReadKey, byte[] size, byte[] limit_mode, byte[] fid, int []RespLen) throws RemoteException;
	public int DesFire_WriteFile(int workType, int mode, int readFile_initData, int dataLen, byte[] dataBlocks, byte[] fid,int []RespLen) throws RemoteException;
	public int Felica_Open(int RequestPacketLen, int mode, int delayTime,int []cardNum, byte[] Extra, int []respLen) throws RemoteException;
	public int DesFire_ReadFile(int IsoMode, int blockLen, int mode, int fid,byte[] Extra, int []respLen) throws RemoteException;
	public int DesFire_ISO7816(byte[] Cmd, byte[] Extra, int []respLen) throws RemoteException;
	public int Felica_Transmit(byte[] Cmd, int mode, byte[] Extra, int []respLen) throws RemoteException;
	public int DesFire_Comfirm_Cancel(int ALG_NO, byte[] key, int []RespLen) throws RemoteException;
	public int pictureSend(byte[] data, int len) throws RemoteException;
	public int SDK_SendData(byte[] data, int len) throws RemoteException;
	public int SDK_ReadData(byte[] data, int []len) throws RemoteException;
	public int DesFire_DelFile(int app_fid_mode, byte[] fid, byte[] extra, int []RespLen) throws RemoteException;
	public int DesFire_ValueFileOpr(int type, int ALG_NO, byte[] values,byte[] extra, int []respLen) throws RemoteException;
	public int EmvLib_GetPrintStatus(byte[] pStatus, int []outLen) throws RemoteException;
	public int L1_Contactless_wupa() throws RemoteException;
	public int icsLotPower(int nPort, int appMode, int searchMode, byte[] cid, int []respLen) throws RemoteException;
}
