/*
 * Wraps a remote card-reader service for contact, contactless, magnetic-stripe, M1, logic, Felica
 * and DesFire cards. The constructor makes sure the shared pool connection exists through
 * BaseBinder.getInstance, then asks the pool for a binder and converts it to an IBaseService
 * proxy. Most methods forward their arguments unchanged to that proxy. Callers pass their own byte
 * buffers and one-element int arrays as the places where results may come back, and the int return
 * is the service's status. parseART and parseMagnetic parse a reply locally without any remote
 * call. The AT88SC1608 methods each send one fixed opcode through Logic_I2C.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import jalrarix.sdk4.base.IBaseService;

public class BankCard extends BaseBinder
{
	/**
	 * Mode, type and read-result codes; this class never tests them itself, it only passes
	 * caller-chosen values through to the service.
	 */
	public final static int CARD_MODE_ICC = 0x0100;	//按接触式卡处理
	public final static int CARD_MODE_PICC = 0x0200;//按非接触式卡处理
	public final static int CARD_MODE_MAG = 0x0400;//按磁卡处理
	public final static int CARD_MODE_NFC = 0x0011;//NFC卡
	public final static int CARD_MODE_PSAM1 = 0x4100;//PSAM卡座1
	public final static int CARD_MODE_PSAM2 = 0x8100;//PSAM卡座2
	public final static int CARD_MODE_PSAM1_APDU = 0x9100;//PSAM卡座1 APDU指令
	public final static int CARD_MODE_PSAM2_APDU = 0xA100;//PSAM卡座2 APDU指令
	public final static int CARD_MODE_ICC_APDU = 0x8100; //IC 卡按APDU指令处理
	
	public final static byte CARD_TYPE_NORMAL = 0x00;	//常规卡处理方式		
	public final static byte CARD_TYPE_INDUSTRY = 0x01;//行业卡处理方式	
	public final static byte CARD_TYPE_TEST = 0x01;

	public final static byte CARD_READ_BANKCARD = 0x00;//识别到银行卡
	public final static byte CARD_READ_OPEN = 0x01;//成功开启读卡操作
	public final static byte CARD_READ_FAIL = 0x01;//开启读卡操作失败
	public final static byte CARD_READ_CLOSE = 0x02;//关闭读卡操作
	public final static byte CARD_READ_TIMEOUT = 0x03;//超时未读到卡
	public final static byte CARD_READ_CANCELED = 0x04;//取消读卡操作
	public final static byte CARD_READ_ICDETACT = 0x05;//检测到接触式卡
	public final static byte CARD_READ_MANUAL = 0x06;//在磁卡刷卡模式中，手动输入卡号
	public final static byte CARD_READ_MAGENC = 0x00;//磁道信息上送加密报文	
	public final static byte CARD_READ_MAGENCFAIL = 0x02;//磁道信息上送加密报文失败
	public final static byte CARD_READ_PICCDETACT = 0x07;//检测到PICC卡
	public final static byte CARD_READ_PSAM1DETACT = 0x45;//检测到PSAM1卡
	public final static byte CARD_READ_PSAM2DETACT = (byte) 0x85;//检测到PSAM2卡
	 
	public final static int	CARD_DETECT_NOTEXIST    		 = 0;	/**< no card detected */
	public final static int	CARD_DETECT_EXIST        			  = 1;	/**< card exist*/
	
	public final static int	CARD_NMODE_ICC					 = 0x00000001;	/**< ICC card */
	public final static int	CARD_NMODE_PICC					 = 0x00000002;	/**< PICC card */
	public final static int	CARD_NMODE_MAG						  = 0x00000004;	/**< MAG card */
	
	/**
	 * Assigned once in the constructor. If queryBinder returned null, the generated asInterface
	 * gives null, and every forwarding call then fails with NullPointerException.
	 */
	private IBaseService baseService;
	
	public BankCard(Context context)
	{
		// The return value is ignored. The call is made for its side effect: when no pool is
		// connected yet, it binds and blocks until the connection arrives.
		BaseBinder.getInstance(context);
		// BINDER_NONE (-1) is the code sent to the pool. A RemoteException inside queryBinder is
		// printed and yields null here.
		baseService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
	}
	
	/**
	* detect if a non-contact card exists in the card reader
	*/
	public int piccDetect() throws RemoteException
	{
		return baseService.piccDetect();
	}
	
	/**
	* detect if a contact card exists in the card reader
	*/
	public int iccDetect() throws RemoteException
 {
		return baseService.iccDetect();
	}
	
	/**
	 * uid and lenth are arrays the caller owns, so any card data and length can come back only
	 * inside them; the returned int is the service's status.
	 */
	public int readCard(byte mode,int timeout,int readCardType,byte[] uid,int [] lenth,String pwdstr) throws RemoteException
 { 
		return baseService.readCard(mode,timeout,readCardType,uid,lenth,pwdstr);
		
	}
	
	public int readCardIndex(byte readType,int supportCardType,int isShowCardSn,byte[] uid,int[] pLenth,int ksec,int tksec,int timeout) throws RemoteException
 {
		return baseService.readCardIndex(readType,supportCardType,isShowCardSn,uid,pLenth,ksec,tksec,timeout); 		
	}
	/**
	* sendAPDU
	*
	* @param: ledmode: slot
	* @param: input: apdu data
	* @param: inputlen: apdu data length
	* @param: output: response and status word data
	* @param: outputlen: response data length
	*/
	public int sendAPDU(int ledmode, byte[] input, int inputlen, byte[] output,int[] outputlen) throws RemoteException
	{	
		return baseService.sendAPDU(ledmode, input,  inputlen,  output, outputlen); 
 }

	/**get the PICC card's Serial
	* @param: uid get the card serial
	* @param: len get the length of card's SN
	* @return: Success or else fail
	*/
	public int getCardSNFunction(byte[] uid, int[] len) throws RemoteException
	{
		return baseService.getCardSNFunction(uid, len);
	}
	
	public int openCloseCardReader(int type , int op) throws RemoteException
 {		
		return baseService.openCloseCardReader(type ,op); 				
	}	
	public int cardReaderDetact(int type , int modes ,int timeout,byte[] uid, int[] len,String pwdstr) throws RemoteException
 {
		return baseService.cardReaderDetact(type , modes , timeout,uid,len,pwdstr) ; 				
	}	
	public int readContactlessInfo(byte[] data, int [] len) throws RemoteException
 {
		return baseService.readContactlessInfo(data,len);		
	}
	public int breakOffCommand() throws RemoteException
 {
		return baseService.breakOffCommand();		
	}
	
	/**
	 * Reads a length-prefixed block. Byte 0 is skipped, byte 1 is the length and the data follows
	 * from byte 2. For example, srcData {h, 3, a, b, c} with srcDataLen 5 gives ART_Len[0] = 3,
	 * art[0..2] = a, b, c and a return of 0.
	 */
	public int parseART(byte []srcData, int srcDataLen, byte []art, int [] ART_Len)
	{	
	// pos stays 0, so it serves as both the base for reading srcData and the destination offset in
	// art.
	int pos=0;
	Log.v("BankCard", "-----getART-----");	
	// The caller-supplied srcDataLen is tested, not srcData.length. A value of 2 or less returns
	// -1 and leaves the outputs untouched.
	if(srcDataLen>2)
	{
		// The length byte is signed, so a value of 0x80 or more becomes negative and arraycopy
		// throws IndexOutOfBoundsException.
		ART_Len[0]=srcData[pos+1];
		System.arraycopy(srcData, pos+2, art,pos, ART_Len[0]);
		return 0;
	}	
	else		
		return -1;
	}
	
	/**
	 * The layout is byte 0 skipped, bytes 1 to 3 holding the lengths of tracks 1 to 3, then the
	 * three tracks back to back from byte 4. For example, {h, 2, 3, 0, A, B, C, D, E} gives track1
	 * = A B, track2 = C D E read from index 6, and track3 left untouched with length 0. Each
	 * output array must hold at least its track's length.
	 */
	public int parseMagnetic(byte []srcData, int srcDataLen, byte []track1, int []track1len,byte []track2, int []track2len,byte []track3, int []track3len)
	{
		int temp;
		int pos=0;
		Log.v("BankCard", "-----parseMagnetic-----");
		if(srcDataLen>2)
		{
			track1len[0] = srcData[pos+1];
			track2len[0] = srcData[pos+2];
			track3len[0] = srcData[pos+3];
			// temp is the write index into the current output track and restarts at 0 for each
			// track.
			temp = 0;
			if(track1len[0]>0)
			{
					for(int j=0; j<track1len[0]; j++)
					{
						track1[temp++] = srcData[pos+j+4];
					}
			}	
			// Skips the 4 header bytes plus track 1 even when track 1 is empty, so track 2 always
			// starts at 4 + track1len.
			pos+=(track1len[0]+4);
			if(track2len[0]>0)
			{
				temp = 0;
				for(int j=0; j<track2len[0]; j++)
				{
					track2[temp++] = srcData[pos+j];
				}
			}
			// Track 3 starts straight after track 2. An empty track leaves its output buffer
			// unchanged, not cleared.
			pos+=track2len[0];
			if(track3len[0]>0)
			{
				temp = 0;
				for(int j=0; j<track3len[0]; j++)
				{
					track3[temp++] = srcData[pos+j];
				}
			}
			return 0;		
		}
		else
			return -1;
	}

	
	public int icsLotPower(int mode,int voltage,int timetout, byte [] uid ,int [] retUidlen) throws RemoteException
 {
		return baseService.icsLotPower(mode,voltage,timetout, uid ,retUidlen);
	}
	
	/**
	 * retUid (255 bytes) and retUidlen are scratch outputs that are thrown away, so the caller
	 * gets only the status; uid is passed in as an argument.
	 */
	public int m1CardKeyAuth(int mode, int block, int keyType, byte[] key, int timeout, byte[] uid) throws RemoteException
 {
		// Allocated on every call; nothing is kept between calls.
		byte[] retUid = new byte[255];
		int[] retUidlen = new int[1];
		return baseService.m1CardKeyAuth(mode,block,keyType,key,timeout,uid,retUid,retUidlen);

	}

	public int m1CardReadBlockData(int block, byte[] data, int[] recvLen) throws RemoteException
 {
		return baseService.m1CardReadBlockData(block,data,recvLen);

	}

	/**
	 * Same scratch-output pattern as m1CardKeyAuth: whatever the service returns in retUid and
	 * retUidlen is dropped.
	 */
	public int m1CardWriteBlockData(int block, int blockCnt, byte[] data) throws RemoteException
 {
		byte[] retUid = new byte[255];
		int[] retUidlen = new int[1];
		return baseService.m1CardWriteBlockData(block,blockCnt,data,retUid,retUidlen);

	}
	
	/**
	 * mode, value and srcBlock go through unchanged; only the status survives, because the scratch
	 * buffers are local.
	 */
	public int m1CardValueOperation(int mode, int block, int value,
			int srcBlock) throws RemoteException
 {
		byte[] retUid = new byte[255];
		int[] retUidlen = new int[1];
		return baseService.m1CardValueOperation(mode,block,value,srcBlock,retUid,retUidlen);
	}

	public int ReadLogicCardData(int offset, int maxReadLen, byte[] dataRead,
			int[] readedLen) throws RemoteException
 {
		return baseService.ReadLogicCardData(offset, maxReadLen, dataRead, readedLen);
	}

	/**
	 * ret (10 bytes) and retlen receive the service's reply and are discarded.
	 */
	public int WriteLogicCardData(byte[] dataWrite, int dataLen, int offset,
			byte[] pwd) throws RemoteException
 {
		byte[] ret = new byte[10];
		int[] retlen = new int[1];
		return baseService.WriteLogicCardData(dataWrite, dataLen, offset, pwd, ret, retlen);
	}

	public int NFCTagReadBlock(int fileType, byte[] uid, int[] pdataLen) throws RemoteException
 {
		return baseService.NFCTagReadBlock(fileType, uid, pdataLen);
	}

	public int NFCTagWriteBlock(int fileType, byte[] uid) throws RemoteException
 {
		return baseService.NFCTagWriteBlock(fileType, uid);
	}
	
	public int L1_Contactless_wupa() throws RemoteException
 {
		return baseService.L1_Contactless_wupa();
	}

	public int Felica_Open(int timeout_100ms, int reserve, int unUseStr,
			int[] retUidLen, byte[] retUid, int[] nfcRetLen)
			throws RemoteException
 {
		return baseService.Felica_Open(timeout_100ms, reserve, unUseStr, retUidLen, retUid, nfcRetLen);
	}

	public int Felica_Transmit(byte[] nfcdata, int sendLen, byte[] uid,
			int[] uidLen) throws RemoteException
 {
		return baseService.Felica_Transmit(nfcdata,sendLen,uid,uidLen);
	}		

	/**
	 * Always sends 0 for the service's first two arguments; the caller controls only the returned
	 * UID buffer and its length.
	 */
	public int CardActivation(byte[] retUid, int[] retUidLen)
			throws RemoteException
 {
		return baseService.CardActivation(0, 0, retUid, retUidLen);
	}

	/**
	 * As with WriteLogicCardData, the 10-byte reply buffer is local, so the caller sees only the
	 * status.
	 */
	public int VerifyLogicCardPwd(byte[] pwd) throws RemoteException
 {
		byte[] ret = new byte[10];
		int[] retlen = new int[1];
		return baseService.VerifyLogicCardPwd(pwd, ret, retlen);
	}

	public int DesFire_Auth(int keyNo, int keyLen, int type, byte[] pwd)
			throws RemoteException
 {
		return baseService.DesFire_Auth(keyNo, keyLen, type, pwd);
	}

	public int DesFire_SelApp(int keymode, byte[] appId, byte[] ret, int[] retLen)
			throws RemoteException
 {
		return baseService.DesFire_SelApp(keymode, appId, ret, retLen);
	}

	public int DesFire_DelFile(int keypval, byte[] pwd, byte[] ret, int[] retLen)
			throws RemoteException
 {
		return baseService.DesFire_DelFile(keypval, pwd, ret, retLen);
	}

	public int DesFire_GetCardInfo(int keypval, int pwd, byte[] v1, int[] v2)
			throws RemoteException
 {		
		return baseService.DesFire_GetCardInfo(keypval,pwd,v1,v2);	

	}  
  
	public int DesFire_ReadFile(int fileno, int offset, int keytype, int keyNo,
			byte[] Data, int[] Dlength) throws RemoteException
 {
		return baseService.DesFire_ReadFile(fileno, offset, keytype, keyNo, Data, Dlength);
	}

	public int DesFire_WriteFile(int fileno, int offset, int keytype,
			int keyNo, byte[] Key, byte[] Data, int[] Dlength)
			throws RemoteException
 {
		return baseService.DesFire_WriteFile(fileno, offset, keytype, keyNo, Key, Data, Dlength);
	}

	public int DesFire_CreatApp(int appID, int cipherType, int keyCount,
			byte[] encCardKey, byte[] initKeyFlag, int[] curKeyLengthBuf)
			throws RemoteException
 {
		return baseService.DesFire_CreatApp(appID, cipherType, keyCount, encCardKey, initKeyFlag, curKeyLengthBuf);
	}

	public int DesFire_CreatFile(int mode, int appID, int l_FileID, byte[] key,
			byte[] fileIDList, byte[] pIDLengthList, int[] pDataLength)
			throws RemoteException
 {
		return baseService.DesFire_CreatFile(mode, appID, l_FileID, key, fileIDList, pIDLengthList, pDataLength);
	}

	public int DesFire_CreatValueFile(int mode, int appID, int fileType,
			byte[] pFileIDList, byte[] pFileIDLengthList,
			byte[] pAppFactoryKeyBuf, byte[] pStartFileIDList, int offset,
			byte[] pLinePrefile, int[] pOK) throws RemoteException
 {
		return baseService.DesFire_CreatValueFile(mode, appID, fileType, pFileIDList, pFileIDLengthList, pAppFactoryKeyBuf, pStartFileIDList, offset, pLinePrefile, pOK);
	}

	public int DesFire_CreatLine_CycleFile(int mode, int tFileSize,
			int AppID_Offset, byte[] pCurRecPoints, byte[] pTotalCycle,
			byte[] pRecSize, byte[] pApplicationMasterKeyFlag, int[] pOK)
			throws RemoteException
 {
	return baseService.DesFire_CreatLine_CycleFile(mode, tFileSize, AppID_Offset, pCurRecPoints, pTotalCycle, pRecSize, pApplicationMasterKeyFlag, pOK);	
	}

	public int DesFire_Comfirm_Cancel(int mode, byte[] pSerialNumberBuf,
			int[] pBufLength) throws RemoteException
 {
		return baseService.DesFire_Comfirm_Cancel(mode, pSerialNumberBuf, pBufLength);
	}

	public int DesFire_ValueFileOpr(int order, int fileID, byte[] OprValue,
			byte[] pRipleValue, int[] pOK) throws RemoteException
	{
		return baseService.DesFire_ValueFileOpr(order, fileID, OprValue, pRipleValue, pOK);	
 }
	
	public int DesFire_ISO7816(byte[] comdata, byte[] retdata, int[] retlen) throws RemoteException
 {		
	return baseService.DesFire_ISO7816(comdata, retdata, retlen);		
	}

 /** 
 * @brief Start AT88SC 1608 access
 * 
 * */
	public void AT88SC1608START() throws RemoteException
 {
		// Opcode 0. Both arrays are one-byte placeholders, and nothing is returned to the caller.
		byte[] uid = new byte[1];
		byte[] uidLen = new byte[1];
		baseService.Logic_I2C(0, uid, uidLen);
	}
	
	/**
	 * @brief Read 128 bytes from AT88SC 1608
	 * 
	 * 
	 */
	public byte[] AT88SC1608SPIN() throws RemoteException
	{	
		// Opcode 2. Unlike the other calls, the one-byte array goes second and the 128-byte buffer
		// third. That 128-byte buffer is returned, and it stays all zeros if the service writes
		// nothing into it.
		byte[] uid = new byte[128];
		byte[] uidLen = new byte[1];
		baseService.Logic_I2C(2, uidLen, uid);		
		return uid;	
	}
	
	/**
	 * @brief Read 128 bytes from AT88SC 1608 (second read mode)
	 * @return the data read
	 * 
	 */
	public byte[] AT88SC1608SPIN2() throws RemoteException
	{	
		// Same argument shape as AT88SC1608SPIN, but with opcode 3.
		byte[] uid = new byte[128];
		byte[] uidLen = new byte[1];
		baseService.Logic_I2C(3, uidLen, uid);
		return uid;
	}
	
	/** 
	 * @brief Send data to AT88SC 1608 and return the one-byte response
	 * 
	 */
	public byte[] AT88SC1608SPOUT(byte[] uid)throws RemoteException
	{	
		// Opcode 1. The caller's data is the second argument, and the one-byte third argument is
		// returned as the response.
		byte[] uidLen = new byte[1];
		baseService.Logic_I2C(1, uid, uidLen);
		return uidLen;
	}
	
	/** 
	 * @brief Stop AT88SC 1608 access
	 * 
	 */
	public void AT88SC1608STOP()throws RemoteException
	{
		// Opcode 4 with one-byte placeholders, the same shape as the start call.
		byte[] uid = new byte[1];
		byte[] uidLen = new byte[1];
		baseService.Logic_I2C(4, uid, uidLen);	
	}

	// Delay m milliseconds(毫秒)
	public void AT88SC1608WAIT10(long m)throws RemoteException
	{
		try
		{
			// Sleeps m milliseconds on the calling thread, whatever the method name suggests.
			Thread.sleep(m);
		} 
		catch (InterruptedException e) 
		{
			// An interrupt is printed and swallowed, so the method returns early and the thread's
			// interrupt flag stays cleared.
			e.printStackTrace();
		}
	}		
}
