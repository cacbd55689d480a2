/*
 * Talks to a printer over a Bluetooth RFCOMM socket or a TCP socket. Public methods build command
 * byte arrays for text, barcodes, images and feeds and send them through write(); query methods
 * then wait for a reply that a background reader thread collects. ConnectThread opens the socket,
 * and ConnectedThread owns its streams and runs the read loop. The calling thread and the reader
 * share recvBuffer, recvBytes, MsgType and the volatile recievedState flag: a caller sets MsgType,
 * zeroes recvBytes, writes, clears recievedState, then polls every 100 ms until the reader sets
 * the flag again. While m_lState is BXL_STS_MSRMODE, methods leave the reader listening
 * (recievedState false, MsgType 2) so that track frames are parsed into MsrTrack1–3 in the
 * background.
 */
package com.bixolon.android.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class BxlService {
	public static final int BXL_ALIGNMENT_CENTER = 1;
	public static final int BXL_ALIGNMENT_LEFT = 0;
	public static final int BXL_ALIGNMENT_RIGHT = 2;
	/**
	 * Symbology codes for PrintBarcode. Codes 200 to 207 are built by bcMake2st and every other
	 * value goes to bcMake1st, which returns BXL_ERR_NOTSUPPORT for any code it has no case for.
	 */
	public static final int BXL_BCS_Codabar = 109;
	public static final int BXL_BCS_Code128 = 111;
	public static final int BXL_BCS_Code39 = 107;
	public static final int BXL_BCS_Code93 = 110;
	public static final int BXL_BCS_DATAMATRIX = 204;
	public static final int BXL_BCS_EAN13 = 103;
	public static final int BXL_BCS_EAN8 = 105;
	public static final int BXL_BCS_ITF = 108;
	public static final int BXL_BCS_JAN13 = 104;
	public static final int BXL_BCS_JAN8 = 106;
	public static final int BXL_BCS_MAXICODE_MODE2 = 205;
	public static final int BXL_BCS_MAXICODE_MODE3 = 206;
	public static final int BXL_BCS_MAXICODE_MODE4 = 207;
	public static final int BXL_BCS_PDF417 = 200;
	public static final int BXL_BCS_QRCODE_MODEL1 = 203;
	public static final int BXL_BCS_QRCODE_MODEL2 = 202;
	public static final int BXL_BCS_UPCA = 101;
	public static final int BXL_BCS_UPCE = 102;
	public static final int BXL_BC_TEXT_ABOVE = 1;
	public static final int BXL_BC_TEXT_BELOW = 2;
	public static final int BXL_BC_TEXT_NONE = 0;
	/**
	 * Code page numbers stored by SetCharacterSet and later sent as the parameter of the code-page
	 * command built in prnBaseMode and ptrPrintEscText. SetCharacterSet accepts only 0–5, 16–19,
	 * 21–31, 33–41 and 255.
	 */
	public static final int BXL_CS_FARSI = 27;
	public static final int BXL_CS_Katakana = 1;
	public static final int BXL_CS_PC437 = 0;
	public static final int BXL_CS_PC737 = 29;
	public static final int BXL_CS_PC775 = 30;
	public static final int BXL_CS_PC850 = 2;
	public static final int BXL_CS_PC852 = 18;
	public static final int BXL_CS_PC855 = 36;
	public static final int BXL_CS_PC857 = 37;
	public static final int BXL_CS_PC858 = 19;
	public static final int BXL_CS_PC860 = 3;
	public static final int BXL_CS_PC862 = 21;
	public static final int BXL_CS_PC863 = 4;
	public static final int BXL_CS_PC864 = 22;
	public static final int BXL_CS_PC865 = 5;
	public static final int BXL_CS_PC866 = 17;
	public static final int BXL_CS_PC928 = 38;
	public static final int BXL_CS_THAI11 = 34;
	public static final int BXL_CS_THAI14 = 31;
	public static final int BXL_CS_THAI16 = 39;
	public static final int BXL_CS_THAI18 = 35;
	public static final int BXL_CS_THAI42 = 23;
	public static final int BXL_CS_USER = 255;
	public static final int BXL_CS_WPC1251 = 28;
	public static final int BXL_CS_WPC1252 = 16;
	public static final int BXL_CS_WPC1253 = 24;
	public static final int BXL_CS_WPC1254 = 25;
	public static final int BXL_CS_WPC1255 = 33;
	public static final int BXL_CS_WPC1256 = 40;
	public static final int BXL_CS_WPC1257 = 26;
	public static final int BXL_CS_WPC1258 = 41;
	/**
	 * Error codes share the int return channel with the 600s status codes and the 700s power
	 * codes, so callers compare results against specific constants; 0 means success.
	 */
	public static final int BXL_ERR_ARGUMENT = 201;
	public static final int BXL_ERR_BARCODEDATA = 301;
	public static final int BXL_ERR_BUFFER_FULL = 107;
	public static final int BXL_ERR_IMAGEOPEN = 501;
	public static final int BXL_ERR_INITIALIZE = 101;
	public static final int BXL_ERR_INVALIDDATA = 202;
	public static final int BXL_ERR_INVALID_MODE = 104;
	public static final int BXL_ERR_NOTSUPPORT = 103;
	public static final int BXL_ERR_OPEN = 401;
	public static final int BXL_ERR_OVERFLOW = 102;
	public static final int BXL_ERR_READ = 403;
	public static final int BXL_ERR_WRITE = 402;
	/**
	 * Attribute bits for PrintText, combined with OR. prnBaseMode accepts 0 to 15, turns bits 1, 2
	 * and 4 into the ESC_FontChar parameter, and uses bit 8 to choose GS_B_Enabled.
	 */
	public static final int BXL_FT_BOLD = 2;
	public static final int BXL_FT_DEFAULT = 0;
	public static final int BXL_FT_FONTB = 1;
	public static final int BXL_FT_REVERSE = 8;
	public static final int BXL_FT_UNDERLINE = 4;
	public static final int BXL_ICS_DENMARK1 = 4;
	public static final int BXL_ICS_DENMARK2 = 10;
	public static final int BXL_ICS_FRANCE = 1;
	public static final int BXL_ICS_GERMANY = 2;
	public static final int BXL_ICS_ITALY = 6;
	public static final int BXL_ICS_KOREA = 13;
	public static final int BXL_ICS_LATINAMERICA = 12;
	public static final int BXL_ICS_NORWAY = 9;
	public static final int BXL_ICS_SPAIN1 = 7;
	public static final int BXL_ICS_SPAIN2 = 11;
	public static final int BXL_ICS_SWEDEN = 5;
	public static final int BXL_ICS_UK = 3;
	public static final int BXL_ICS_USA = 0;
	public static final int BXL_INIT_BLUETOOTH_MODE = 1;
	public static final int BXL_INIT_BUFFER_MODE = 0;
	public static final int BXL_MSR_TRACK1 = 1;
	public static final int BXL_MSR_TRACK12 = 4;
	public static final int BXL_MSR_TRACK123 = 0;
	public static final int BXL_MSR_TRACK2 = 2;
	public static final int BXL_MSR_TRACK23 = 5;
	public static final int BXL_MSR_TRACK3 = 3;
	/**
	 * Battery levels returned by GetPowerStatus. GetStatus maps BXL_PWR_NOT to BXL_STS_POWEROVER
	 * and treats the other four levels as success.
	 */
	public static final int BXL_PWR_HIGH = 700;
	public static final int BXL_PWR_LOW = 702;
	public static final int BXL_PWR_MIDDLE = 701;
	public static final int BXL_PWR_NOT = 704;
	public static final int BXL_PWR_SMALL = 703;
	/**
	 * GetStatus returns COVEROPEN, EMPTYPAPER, ERROR and POWEROVER. MSRMODE and ICMODE are values
	 * of m_lState, and several callers also accept them as a GetStatus result.
	 */
	public static final int BXL_STS_COVEROPEN = 601;
	public static final int BXL_STS_EMPTYPAPER = 602;
	public static final int BXL_STS_ERROR = 606;
	public static final int BXL_STS_ICMODE = 605;
	public static final int BXL_STS_MSRMODE = 604;
	public static final int BXL_STS_NORMAL = 600;
	public static final int BXL_STS_POWEROVER = 603;
	public static final int BXL_SUCCESS = 0;
	/**
	 * Text size parts: width steps sit in the high nibble (16 each) and height steps in the low
	 * nibble, so BXL_TS_2WIDTH | BXL_TS_1HEIGHT is 33. prnTextSizeMode accepts only values whose
	 * two nibbles are both 0 to 7.
	 */
	public static final int BXL_TS_0HEIGHT = 0;
	public static final int BXL_TS_0WIDTH = 0;
	public static final int BXL_TS_1HEIGHT = 1;
	public static final int BXL_TS_1WIDTH = 16;
	public static final int BXL_TS_2HEIGHT = 2;
	public static final int BXL_TS_2WIDTH = 32;
	public static final int BXL_TS_3HEIGHT = 3;
	public static final int BXL_TS_3WIDTH = 48;
	public static final int BXL_TS_4HEIGHT = 4;
	public static final int BXL_TS_4WIDTH = 64;
	public static final int BXL_TS_5HEIGHT = 5;
	public static final int BXL_TS_5WIDTH = 80;
	public static final int BXL_TS_6HEIGHT = 6;
	public static final int BXL_TS_6WIDTH = 96;
	public static final int BXL_TS_7HEIGHT = 7;
	public static final int BXL_TS_7WIDTH = 112;
	/**
	 * Special lWidth values for PrintImage and SetImage. FULL scales the image to 384 dots; NONE
	 * keeps the source width, which is still capped at 384.
	 */
	public static final int BXL_WIDTH_FULL = -1;
	public static final int BXL_WIDTH_NONE = -2;

	private static final String TAG = "BXLSERVICE";
	/**
	 * Model tags compared with DeviceMoldel. Only HTC_Desire changes behaviour: it selects
	 * 256-byte chunks and longer pauses in write().
	 */
	private static final int HTC_Desire = 2;
	private static final int Samsung_GalaxyS = 1;
	private static final int Samsung_GalaxyA = 0;
	/**
	 * Values of Com_Mode, recording which transport is open. ReConnect uses it to choose which
	 * Connect to repeat, and the cancel() methods use it to choose which socket to close.
	 */
	private static final int Com_BlueTooth = 1;
	private static final int Com_WiFi_TCP = 2;
	private static final int Com_Initial = 0;
	/**
	 * MsgType values that tell the reader thread when a reply is complete: Data_Load after at
	 * least one byte, Data_Stor after at least four. The values 2 (MSR frames) and 3 (APDU
	 * replies) are written as literals.
	 */
	private static final int Data_Load = 0;
	private static final int Data_Stor = 1;
	/**
	 * mSocket is written by ConnectThread and set to null when a connect fails. Once the thread
	 * has ended, Connect() uses this to tell success from failure.
	 */
	private BluetoothAdapter mAdapter = null;
	private BluetoothDevice mDevice = null;
	private BluetoothSocket mSocket = null;
	private InputStream mInStream = null;
	private OutputStream mOutStream = null;
	/**
	 * At most one of each thread is kept. Every connect path and every I/O failure cancels both
	 * threads and sets them to null, and write() refuses to send while mConnectedThread is null.
	 */
	private ConnectThread mConnectThread = null;
	private ConnectedThread mConnectedThread = null;
	/**
	 * TCP socket, opened synchronously by the ConnectThread(String, int) constructor.
	 */
	private Socket wSocket = null;
	/**
	 * Handshake flag between callers and the reader thread. False means a reply is wanted, so the
	 * reader keeps reading. True means the reply is complete or unwanted, so the reader idles or
	 * drops what it reads. It is volatile so the polling loops see the reader's writes.
	 */
	private volatile boolean recievedState = true;
	private volatile boolean connectState  = false;
	/**
	 * Assembly buffer for one reply. The reader fills it from recvBuffer2, and callers read it
	 * after recievedState turns true. If a read would push a reply past 3074 bytes, assembly
	 * restarts at index 0.
	 */
	private byte[] recvBuffer = new byte[3074];
	/**
	 * Scratch buffer for each single read of up to 1024 bytes.
	 */
	private byte[] recvBuffer2 = new byte[1024*1];
	/**
	 * Length of the assembled reply. Callers zero it before writing and treat a non-zero value as
	 * the sign that data arrived.
	 */
	private volatile int recvBytes;
	/**
	 * Chunk buffers reused by write(): 20480 bytes per chunk normally, 256 bytes on HTC_Desire.
	 */
	private byte[] PackagectsendBuffer = new byte[20480];
	private byte[] PackagectsendBuffer1 = new byte[256];
	/**
	 * Last TCP address and port that connected successfully, reused by ReConnect.
	 */
	private String reAddr = new String();
	private int rePort = 0;
	
	private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * The mode this class records for the device: NORMAL, then MSRMODE from MsrReady until
	 * MsrCancel, and ICMODE from a successful IcOn until IcOff.
	 */
	private int	m_lState = BXL_STS_NORMAL;
	/**
	 * Set by SetCharacterSet and SetInterCharacterSet. Neither value is sent when set; both take
	 * effect when the next text command is built.
	 */
	private int m_cCodePage = 0;
	private int m_cInterCharSet = 0;
	private boolean logenable = false;	
	/**
	 * Stays Com_Initial until a connect succeeds. The Connect overloads refuse to open one
	 * transport while the other is recorded as open.
	 */
	private int Com_Mode = Com_Initial;	
	private int DeviceMoldel = Samsung_GalaxyS;
	/**
	 * MsgType selects the reply-completion rule in ConnectedThread.run. StatusCheck gates the
	 * print methods, which return it unchanged whenever it is not BXL_SUCCESS.
	 */
	private int MsgType,StatusCheck = BXL_SUCCESS;
	
	/**
	 * Queries sent by GetStatus. Each one is answered with a single status byte, which GetStatus
	 * tests bit by bit.
	 */
	private static final byte czESC02[] = { 0x10, 0x04, 0x02 };
	private static final byte czESC04[] = { 0x10, 0x04, 0x04 };
	/**
	 * Power query sent by GetPowerStatus; that method parses the four-byte answer.
	 */
	private static final byte GetCmdPower[] = { 0x1D, 0x49, 0x62 };
	/**
	 * MSR and IC commands. The IC replies parsed later start with 0x02 0x80 and carry a result
	 * byte at index 3.
	 */
	private static final byte MSR_TRACK123_READERMODE_COMMAND[] = { 0x1B, 0x4D, 0x42 };
	private static final byte MSR_CANCEL_READERMODE_COMMAND[] = { 0x1B, 0x4D, 0x63 };
	private static final byte IC_PowerON[] = { 0x1F, 0x53, 0x12 };
	private static final byte IC_PowerOFF[] = { 0x1F, 0x53, 0x11 };
	private static final byte IC_StatusGet[] = { 0x1F, 0x53, 0x17 };
	/**
	 * Sent by Connect(String) right after the socket opens. The four-byte reply reports which MSR
	 * read mode is configured.
	 */
	private static final byte MSR_SETTING_VALUE_COMMAND[] = { 0x1B, 0x4D, 0x49 };
	private static final byte ESC_CR[] = { 0x0D };
	private static final byte ESC_LF[] = { 0x0A };
	private static final byte ESC_FF[] = { 0x0c };

	/**
	 * Track data the reader thread parsed from the latest MSR frame. A status of 1 means the
	 * matching array holds data not yet handed out by MsrTrack1/2/3.
	 */
	private byte MsrTrack1[] = new byte[200], MsrTrack2[] = new byte[200], MsrTrack3[] = new byte[200];
	private int MsrTrack1_Status = 0;
	private int MsrTrack2_Status = 0;
	private int MsrTrack3_Status = 0;
	/**
	 * Every MSR frame ends with these three bytes; both the reader and ptrmsrGetDataReceiveData
	 * check for them.
	 */
	private static final byte msr_track_tail[] = { 0x03, 0x0D, 0x0A };
	/**
	 * MSR modes returned by Connect(String). MSR_TRACK123_COMMAND through MSR_TRACK123_AUTO
	 * correspond, in order, to reply bytes 0x41 through 0x47.
	 */
	public static final int MSR_ERR_CONNECT = 0x00;
	public static final int MSR_TRACK123_COMMAND = 0x01;
	public static final int MSR_TRACK1_AUTO = 0x02;
	public static final int MSR_TRACK2_AUTO = 0x03;
	public static final int MSR_TRACK3_AUTO = 0x04;
	public static final int MSR_TRACK12_AUTO = 0x05;
	public static final int MSR_TRACK23_AUTO = 0x06;
	public static final int MSR_TRACK123_AUTO = 0x07;
	public static final int MSR_NOTUSED = 0x08;
	/**
	 * Public and static, so every instance shares it. MsrReady, MsrCancel, MsrGetData and the IC
	 * methods read it to decide what is allowed.
	 */
	public static int iMsrReadMode = MSR_TRACK123_COMMAND;
	private static final byte IC_ApduHeader[] = { 0x1F,0x53, 0x15 };
	/**
	 * Images stored by SetImage: slot 1, with any other slot number going to slot 2. Each holds a
	 * 3-byte alignment command plus raster data, with the used length in iImage1Size or
	 * iImage2Size. ptrPrintEscText inserts them for ESC|1B and ESC|2B.
	 */
	private byte[] iImage1 = null,iImage2 = null;
	private int iImage1Size = 0,iImage2Size = 0;
	private ByteBuffer iImage1_ByteBuffer = null,iImage2_ByteBuffer = null;
	/**
	 * Growable output buffer that ptrPrintEscText fills: outSize bytes are used and outMaxLength
	 * is the capacity. PrintEscText must allocate it before ptrPrintEscText runs.
	 */
	private byte[] outBuffer = null;
	private int outMaxLength = 0;
	private int outSize = 0;
	private ByteBuffer outByteBuffer = null;

	private static final byte ESC_AlignNormal[] = { 0x1B, 0x61, 0x00 };
	private static final byte ESC_AlignCenter[] = { 0x1B, 0x61, 0x01 };
	private static final byte ESC_AlignRight[] = { 0x1B, 0x61, 0x02 };
	private static final byte GS_B_Enabled[] = { 0x1D, 0x42, 0x01 };
	private static final byte GS_B_Disabled[] = { 0x1D, 0x42, 0x00 };
	/**
	 * Static and mutable. Byte 2 is rewritten by prnTextSizeMode, prnBaseMode and ptrPrintEscText,
	 * so its value carries over between calls and between instances.
	 */
	private static byte GS_FontSize[] = { 0x1D, 0x21, 0x00 };
	private static byte ESC_FontChar[] = { 0x1B, 0x21, 0x00 };

	/**
	 * Chooses how write() splits data by matching Build.MODEL exactly; every other model takes the
	 * Samsung_GalaxyS path.
	 */
	public BxlService(){		
		Log.i(TAG, "ON Contructor_BxlService");
		if ("HTC Desire".equals(Build.MODEL)){
			DeviceMoldel = HTC_Desire;
			Log.i(TAG, Build.MODEL+" "+"HTC Desire".equals(Build.MODEL));			
		}
		else{
			DeviceMoldel = Samsung_GalaxyS;
			Log.i(TAG, Build.MODEL+" "+"HTC Desire".equals(Build.MODEL));				
		}
	}	

	/**
	 * Sends out through the reader thread's output stream. Data longer than the chunk buffer is
	 * split into chunks, with a sleep after each one. Returns the first failing chunk's error,
	 * otherwise the result of the last write. Returns BXL_ERR_WRITE when no connection thread
	 * exists.
	 */
	public int write(byte[] out) {
		Log.i(TAG, "write out.length "+out.length);
		int fullSendCounts = 0;
		int remainSendCounts= 0;
		int result = 0;
		if(mConnectedThread == null){
			return BXL_ERR_WRITE;
		}
		// HTC_Desire path with 256-byte chunks. For example, 600 bytes gives 2 full chunks and a
		// remainder of 88.
		if(DeviceMoldel == HTC_Desire){			
			fullSendCounts = out.length / PackagectsendBuffer1.length;
			remainSendCounts = out.length % PackagectsendBuffer1.length;
			if(out.length <= PackagectsendBuffer1.length){
				Log.i(TAG, "write(outSize<=PackagectsendBuffer1Size)");	
				result = mConnectedThread.write(out);
				SystemClock.sleep(50);
				return result;
			}
			else{
				Log.i(TAG, "write(outSize>PackagectsendBuffer1Size)");	
				// Each full chunk is copied into the shared buffer and sent. A failed chunk stops
				// the loop, and the rest of the data is not sent.
				for(int i = 0;i < fullSendCounts; i++){
					for(int j = 0; j < PackagectsendBuffer1.length; j++){
						PackagectsendBuffer1[j] = out[PackagectsendBuffer1.length*i+j];
					}
					Log.i(TAG, "write(outSize<=PackagectsendBuffer1Size) :"+i+" "+fullSendCounts);
						result = mConnectedThread.write(PackagectsendBuffer1);
						if(result != BXL_SUCCESS){
							return result;
					}
					else{
						SystemClock.sleep(60);
					}
				}
				// The remainder is sent as a whole 256-byte chunk. The buffer is zeroed first, so
				// with 88 bytes left over, the last 168 bytes sent are zeros.
				if(remainSendCounts != 0){
					Log.i(TAG, "write(outSize<=PackagectsendBuffer1Size) :"+remainSendCounts);
					for(int j = 0; j < PackagectsendBuffer1.length; j++){
						PackagectsendBuffer1[j] = 0;
					}
					for(int j = 0; j < remainSendCounts; j++){
						PackagectsendBuffer1[j] = out[PackagectsendBuffer1.length*fullSendCounts+j];
					}
					result = mConnectedThread.write(PackagectsendBuffer1);
					SystemClock.sleep(60);
				}
			}
			return result;
		}
		else{
			// Default path with 20480-byte chunks. For example, 50000 bytes gives 2 full chunks
			// and 9040 bytes left over, and the final send is still 20480 bytes long, with zeros
			// after the remainder.
			fullSendCounts = out.length / PackagectsendBuffer.length;
			remainSendCounts = out.length % PackagectsendBuffer	.length;
			// Arrays that fit in one chunk are sent unchanged in a single call, followed by a 20
			// ms pause.
			if(out.length <= PackagectsendBuffer.length){
				Log.i(TAG, "write(outSize<=PackagectsendBufferSize)");					
				result = mConnectedThread.write(out);
				SystemClock.sleep(20);
				return result;
			}
			else{
				Log.i(TAG, "write(outSize>PackagectsendBufferSize)");
				for(int i = 0;i < fullSendCounts; i++){
					for(int j = 0; j < PackagectsendBuffer.length; j++){
						PackagectsendBuffer[j] = out[PackagectsendBuffer.length*i+j];
					}
					result = mConnectedThread.write(PackagectsendBuffer);

					if(result != BXL_SUCCESS){
						return result;
					}else{
						SystemClock.sleep(20);
					}
				}
				if(remainSendCounts != 0){
					for(int j = 0; j < PackagectsendBuffer.length; j++){
						PackagectsendBuffer[j] = 0;
					}
					for(int j = 0; j < remainSendCounts; j++){
						PackagectsendBuffer[j] = out[PackagectsendBuffer.length*fullSendCounts+j];
						}
					result = mConnectedThread.write(PackagectsendBuffer);
					SystemClock.sleep(20);
					}	
			}
			return result;
		}
	}

	/**
	 * Opens Bluetooth to the first bonded device whose address starts with one of two fixed
	 * prefixes. ConnectThread connects in the background while this thread polls it every 100 ms
	 * for up to 50 rounds (about 5 s). Returns BXL_SUCCESS or BXL_ERR_OPEN. Unlike
	 * Connect(String), it sends no MSR setting query.
	 */
	public int Connect() {
		Log.i(TAG, "Bluetooth connect");
		int iError = BXL_SUCCESS;
		int i;
		
		if (Com_Mode == Com_WiFi_TCP) {
			Log.e(TAG, "fail : Opened Connection of the WiFi_TCP ");
			return BXL_ERR_OPEN;
		}
		
		// Tears down any earlier connection first, so its reader thread and socket are released
		// before new ones replace the fields.
		if(mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}	
		if(mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mAdapter == null) {
			Log.e(TAG, "Device does not support Bluetooth");
			Com_Mode = Com_Initial;
			return BXL_ERR_OPEN;
		}

		Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();

		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				// Only the first matching device is tried. Every branch inside returns, so a
				// failure never moves on to the next device.
				if (device.getAddress().startsWith("00:06") || device.getAddress().startsWith("00:19")) {
					mConnectThread = new ConnectThread(device);
					mConnectThread.start();
					for (i = 0; i < 50; i++) {						
					    SystemClock.sleep(100);
					    // The connect thread ends either way. If mSocket is still set, connect()
					    // succeeded, because ConnectThread.run sets it to null on failure; the
					    // reader thread then starts on that socket's streams.
					    if ((mConnectThread.isAlive() == false) && (mSocket != null)) {
							Log.e(TAG, "Bluetooth connect success");
							iError = BXL_SUCCESS;
							recvBytes = 0;							
							mConnectedThread = new ConnectedThread(mSocket);
							mConnectedThread.start();
							connectState = true;
							Com_Mode = Com_BlueTooth;
							return iError;
						} else if ((mConnectThread.isAlive() == false) && (mSocket == null)) {
							Log.e(TAG, "Bluetooth connect exception");
							return BXL_ERR_OPEN  ;
						} 
					}
					// If the thread is still alive after 50 polls, cancel() closes the socket,
					// which makes the pending connect() fail and the thread end.
					Log.e(TAG, "Bluetooth connect timeout");
					if (mConnectThread != null) {
						mConnectThread.cancel();
						mConnectThread = null;
					}
					return BXL_ERR_OPEN;
				}
			}
		}
		Log.e(TAG, "Bluetooth does not exist");
		return BXL_ERR_OPEN;
	}
	
	/**
	 * Connects to one Bluetooth address through _Connect, then asks the device for its MSR
	 * configuration. On success the result is one of MSR_TRACK123_COMMAND through MSR_NOTUSED (1
	 * to 8), never BXL_SUCCESS. Failures return BXL_ERR_OPEN, BXL_ERR_WRITE or BXL_ERR_READ.
	 */
	public int Connect(String BtAddr) {
		int iError[] = { 0 };
		
		if (Com_Mode == Com_WiFi_TCP) {
			Log.e(TAG, "fail : Opened Connection of the WiFi_TCP ");
			return BXL_ERR_OPEN;
		}	
		
		iError[0] = _Connect(BtAddr);
	
		if (iError[0] != BXL_SUCCESS) {
			Log.e(TAG, "Bluetooth Connetion Error_Connect(String BtAddr)");
			return iError[0];
		}
		else{
			// Data_Stor makes the reader wait for all four reply bytes before it flags the reply.
			MsgType = Data_Stor;
			int result = 0,Loop_Counts=0;
			recvBytes = 0;
			result = write(MSR_SETTING_VALUE_COMMAND);
			if (result == BXL_ERR_WRITE) {
				Log.e(TAG, "GetStatus_write_ERROR");
				return result;
			}
			else{				
				// Waits at most 10 rounds of 100 ms (about 1 s), shorter than the 100 rounds the
				// other queries use. On timeout both threads are torn down.
				recievedState = false;
				while(true){
					if(recievedState == true){
						if(recvBytes != 0){
							break;
						}
					}
					SystemClock.sleep(100);
					if(++Loop_Counts > 10){
						connectState = false;
						recievedState = true;
						recvBytes = 0;						
						if(mConnectThread != null) {
							mConnectThread.cancel();
							mConnectThread = null;
						}
						if(mConnectedThread != null) {
							mConnectedThread.cancel();
							mConnectedThread = null;
						}
						Log.e(TAG, "Unable to read; close the socket and get out");
						return BXL_ERR_READ;
					}
				}
				
				// The expected reply is 0x37 0x80 m 0x00. Values of m from 0x41 to 0x47 map, in
				// order, to the seven MSR read modes, and any other m maps to MSR_NOTUSED. A reply
				// with the wrong length or header returns BXL_ERR_READ, and the connection stays
				// open.
				if ((recvBytes==4) && (recvBuffer[0]==0x37) && (recvBuffer[1]==(byte)(0x80)) && (recvBuffer[3]==0x00)){
					if(recvBuffer[2]==0x41){
						recvBytes = 0;
						Com_Mode = Com_BlueTooth;
						return MSR_TRACK123_COMMAND;
						}
					else if(recvBuffer[2]==0x42){
						recvBytes = 0;
						Com_Mode = Com_BlueTooth;
						return MSR_TRACK1_AUTO;
						}
					else if(recvBuffer[2]==0x43){
						recvBytes = 0;
						Com_Mode = Com_BlueTooth;
						return MSR_TRACK2_AUTO;
						}
					else if(recvBuffer[2]==0x44){
						recvBytes = 0;
						Com_Mode = Com_BlueTooth;
						return MSR_TRACK3_AUTO;
						}
					else if(recvBuffer[2]==0x45){
						recvBytes = 0;
						Com_Mode = Com_BlueTooth;
						return MSR_TRACK12_AUTO;
						}
					else if(recvBuffer[2]==0x46){
						recvBytes = 0;
						Com_Mode = Com_BlueTooth;
						return MSR_TRACK23_AUTO;
						}
					else if(recvBuffer[2]==0x47){
						recvBytes = 0;
						Com_Mode = Com_BlueTooth;						
						return MSR_TRACK123_AUTO;
						}
					else{
						recvBytes = 0;
						Com_Mode = Com_BlueTooth;
						return MSR_NOTUSED;
						}
				}
				else{
					recvBytes = 0;
					Com_Mode = Com_BlueTooth;
					return BXL_ERR_READ;
				}
			}
		}	
	}
	
	/**
	 * Connects over Bluetooth to one address and sends no query afterwards, using the same 50 ×
	 * 100 ms polling as Connect(). getRemoteDevice throws IllegalArgumentException for a malformed
	 * address string.
	 */
	public int _Connect(String BtAddr) {
		Log.i(TAG, "Bluetooth connect");		
		int iError = BXL_SUCCESS;
		int i;
		
		if(mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}	
		if(mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mAdapter == null) {
			Log.e(TAG, "Device does not support Bluetooth");
			return BXL_ERR_OPEN;
		}
		mDevice = mAdapter.getRemoteDevice(BtAddr);
		if (mDevice == null) {
			Log.e(TAG, "Device does not support Bluetooth");
			return BXL_ERR_OPEN;
		}
		mConnectThread = new ConnectThread(mDevice);
		mConnectThread.start();
		
		for (i = 0; i < 50; i++) {						
		    SystemClock.sleep(100);
		    if ((mConnectThread.isAlive() == false) && (mSocket != null)) {
				Log.e(TAG, "Bluetooth connect success");
				iError = BXL_SUCCESS;
				recvBytes = 0;							
				mConnectedThread = new ConnectedThread(mSocket);
				mConnectedThread.start();
				connectState = true;
				Com_Mode = Com_BlueTooth;
				return iError;
			} else if ((mConnectThread.isAlive() == false) && (mSocket == null)) {
				Log.e(TAG, "Bluetooth connect exception");
				return BXL_ERR_OPEN  ;
			} 
		}
		
		Log.e(TAG, "Bluetooth connect timeout");
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		return BXL_ERR_OPEN;
	}
	
	/**
	 * Opens a TCP connection to addr:nPortNo. The ConnectThread constructor opens the socket on
	 * the calling thread, and that thread is never started. Next the reader thread is created, one
	 * status query is sent and answered by a blocking read, and only then is the reader started,
	 * so that read does not compete with the reader loop.
	 */
	public int Connect(String addr, int nPortNo) {
		Log.i(TAG, "Wifi connect");
		if(mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}	
		if(mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
		
		if (Com_Mode == Com_BlueTooth) {
			Log.e(TAG, "fail : Opened Connection of the BlueTooth ");
			return BXL_ERR_OPEN;
		}

		// On failure the constructor leaves wSocket null; that is the only success signal checked
		// below.
		mConnectThread = new ConnectThread(addr, nPortNo);

		if (wSocket == null) {
			Log.e(TAG, "WiFi Connetion Error_Connect(String BtAddr)");
			return BXL_ERR_OPEN;
	
		} else {
			Log.e(TAG, "WiFi connect success");
			recvBytes = 0;							
			// The constructor only copies the socket's streams into mInStream and mOutStream; the
			// read loop begins later, at start().
			mConnectedThread = new ConnectedThread(wSocket);
						
			SystemClock.sleep(100);
			try {
				
				mOutStream.write(czESC02,0,3);

				// Blocks until at least one byte arrives, because the socket keeps its default of
				// no read timeout.
				mInStream.read(recvBuffer2, 0, 1024);
				Log.e(TAG, "WiFi_readTest "+recvBuffer2[0]);
			} catch (IOException e1) {
				Log.e(TAG, "Fail to close Socket");
				e1.printStackTrace();
				return BXL_ERR_OPEN;
			}
			mConnectedThread.start();
			connectState = true;
			Com_Mode = Com_WiFi_TCP;
			// Saved only after a successful handshake, for ReConnect.
			reAddr = addr;
			rePort = nPortNo;
			
			return BXL_SUCCESS;
		}
	}
	
	/**
	 * Reopens whichever transport Com_Mode records: Bluetooth through the paired-device scan in
	 * Connect(), or TCP with the saved address. When Com_Mode is Com_Initial, nothing is attempted
	 * and 0 (BXL_SUCCESS) is returned.
	 */
	public int ReConnect() {
		int[] iError = { 0 };
		Log.i(TAG, "ReConnect");
		if(Com_Mode == Com_BlueTooth){
			iError[0] = Connect();
		}else if(Com_Mode == Com_WiFi_TCP){			
			iError[0] = Connect(reAddr,rePort);
		}		
		return iError[0];
	}

	/**
	 * Cancels both threads, then resets Com_Mode. The reset must come last because cancel() reads
	 * Com_Mode to decide which socket to close. Always returns BXL_SUCCESS.
	 */
	public int Disconnect() {
		Log.i(TAG, "Bluetooth disconnect");

		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
		Com_Mode = Com_Initial;
		return BXL_SUCCESS;
	}

	/**
	 * Builds and sends one text job in this order: a generated prefix from MakeSecurityCode, a
	 * 14-byte block from prnBaseMode, the alignment command, the size command, the text in the
	 * platform default charset, and a trailing zero byte. An invalid alignment, attribute or size
	 * returns BXL_ERR_ARGUMENT before anything is sent.
	 */
	public int PrintText(String szText, int alignment, int attribute, int textSize) {
		byte[] out1 = new byte[128];
		byte[] out2 = new byte[3];
		byte[] out3 = new byte[14];
		byte[] out4 = new byte[3];

		int result[] = { 0 };
		
		Log.i(TAG, "PrintText");
		
		if(StatusCheck != BXL_SUCCESS){
			Log.e(TAG, "PrintText_Printer status fail : ");
			return StatusCheck ;
		}
		
		result[0] = BXL_SUCCESS;	
		// In MSR mode the reader is kept listening for track frames throughout the job. The same
		// two assignments appear before most returns in this class for that reason.
		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;			
		}
		
		// out1 has 128 bytes, and the prefix is always 17 to 25 bytes long.
		int SecuritySize = MakeSecurityCode(out1);

		result[0] = prnAlignMode(alignment, out2);
		if (result[0] == BXL_ERR_ARGUMENT) {
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			return BXL_ERR_ARGUMENT;
		}

		// As a side effect, prnBaseMode also rewrites the static ESC_FontChar[2].
		result[0] = prnBaseMode(attribute, out3);
		if (result[0] == BXL_ERR_ARGUMENT) {
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			return BXL_ERR_ARGUMENT;
		}

		result[0] = prnTextSizeMode(textSize, out4);
		if (result[0] == BXL_ERR_ARGUMENT) {
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			return BXL_ERR_ARGUMENT;
		}
		
		Log.i(TAG, "PrintText_ByteBuffer.allocate_Before");			
		// Length example: a 24-byte prefix, 3 + 14 + 3 bytes of commands and the 5-byte text
		// "Hello" give 24 + 20 + 5 + 1 = 50 bytes.
		ByteBuffer outBuffer = ByteBuffer.allocate(SecuritySize + out2.length + out3.length
				+ out4.length + szText.getBytes().length+1);
		byte[] out = outBuffer.array();
	    for(int i=0;i<out.length; i++){
	    	out[i] = 0;
	    }
	    
	    Log.i(TAG, "PrintText_ByteBuffer.allocate_After");		    
		
		for (int i = 0; i < SecuritySize; i++) {
			out[i] = out1[i];
		}
		
		// On the wire the order is base mode, then alignment, then size, even though out2 was
		// filled before out3.
		for (int i = 0; i < 14; i++) {
			out[SecuritySize + i] = out3[i];
		}
		
		for (int i = 0; i < 3; i++) {
			out[SecuritySize + out3.length + i] = out2[i];
		}
		
		for (int i = 0; i < 3; i++) {
			out[SecuritySize + out3.length + out2.length + i] = out4[i];
		}

		byte[] szTextByte = szText.getBytes();

		for (int k = 0; k < szTextByte.length; k++) {
			out[SecuritySize + out3.length + out2.length + out4.length + k] = szTextByte[k];
		}
		
		out[out.length-1] = '\0';
		
		// Setting recievedState to true keeps the reader idle while the job is sent, since no
		// reply is expected.
		recievedState = true;
		recvBytes = 0;
		result[0] = write(outBuffer.array());
		outBuffer.clear();

		// A failed write clears connectState and drops both threads. The next GetStatus,
		// GetPowerStatus or MSR call sees connectState false and reconnects.
		if (result[0] == BXL_ERR_WRITE) {
			Log.e(TAG, "PrintText_write_ERROR");	
			connectState = false;
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}	
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}
			Log.e(TAG, "PrintText_Unable to write; closed the socket and get out");
			}
		
		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;				
		}
		return result[0];
	}
	
	/**
	 * Runs up to three queries and returns the first problem found: czESC02 (cover open, error),
	 * czESC04 (paper), and, over Bluetooth only, GetPowerStatus. It reconnects first if
	 * connectState is false. Each reply wait lasts up to 100 rounds of 100 ms; a timeout tears
	 * down both threads and returns BXL_ERR_READ. Returns BXL_SUCCESS when every check passes.
	 */
	public int GetStatus() {
		int result[] = { 0 };
		int Loop_Counts=0;
		Log.i(TAG, "GetStatus");
		
		if (connectState == false){
			if (ReConnect() != BXL_SUCCESS){
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
				}
				Log.e(TAG, "GetStatus_Bluetooth reconnect fail");				
				return BXL_ERR_OPEN;
			}
			else
				SystemClock.sleep(50);
		}

		// Data_Load: a single byte completes the reply.
		MsgType = Data_Load;
		recvBytes = 0;

		result[0] = write(czESC02);

		if (result[0] == BXL_ERR_WRITE) {
			Log.e(TAG, "GetStatus_write_ERROR");
			recievedState = true;
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			connectState = false;
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}	
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}
			Log.e(TAG, "GetStatus_Unable to write; closed the socket and get out");
			return result[0];
		}
		else{
			// The flag is cleared only after the write; from this point on the reader accepts
			// incoming bytes.
			recievedState = false;
			while(true){
				if(recievedState == true){
					if(recvBytes != 0){
						break;
					}
				}
				SystemClock.sleep(100);
				if(++Loop_Counts > 100){
					result[0] = BXL_ERR_READ;
					break;
				}
			}
		}

		if (result[0] != BXL_SUCCESS) {
			Log.e(TAG, "GetStatus_Unable to read; close the socket and get out");	
			connectState = false;
			recievedState = true;
			recvBytes = 0;
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}	
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}
			Log.e(TAG, "GetStatus_Unable to read; closed the socket and get out");
			return BXL_ERR_READ;
		}
		
		// Any reply other than exactly one byte is BXL_ERR_READ. Bit 0x04 is tested before 0x40,
		// so a byte of 0x44 reports COVEROPEN, while 0x12 has neither bit set and passes.
		if (recvBytes==1 ) { 
			if((recvBuffer[0] & 0x04) == 0x04){
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
				}
				return BXL_STS_COVEROPEN;
			}
			else if((recvBuffer[0] & 0x40) == 0x40){
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
				}
				return BXL_STS_ERROR;
			}
		}
		else{
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			return BXL_ERR_READ;
		}

		if (connectState == false){
			if (ReConnect() != BXL_SUCCESS){
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
				}
				Log.e(TAG, "Bluetooth reconnect fail");				
				return BXL_ERR_OPEN;
			}
			else
				SystemClock.sleep(50);
		}

		result[0] = BXL_SUCCESS;
		
		MsgType = Data_Load;

		recvBytes = 0;
		result[0] = write(czESC04);
		
		if (result[0] == BXL_ERR_WRITE) {

			Log.i(TAG, "GetStatus_write_ERROR");
			recievedState = true;
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			connectState = false;
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}
			Log.e(TAG, "GetStatus_Unable to write; closed the socket and get out");
			return result[0];
		}
		else{			
			recievedState = false;
			Loop_Counts = 0;
			while(true){
				if(recievedState == true){
					if(recvBytes != 0){
						break;
					}
				}
				SystemClock.sleep(100);
				if(++Loop_Counts > 100){
					result[0] = BXL_ERR_READ;
					break;
				}
			}
		}

		if (result[0] != BXL_SUCCESS) {
			Log.e(TAG, "GetStatus_Unable to read; close the socket and get out");
			connectState = false;
			recievedState = true;
			recvBytes = 0;
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}
			Log.e(TAG, "GetStatus_Unable to read; closed the socket and get out");
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			return BXL_ERR_READ;
		}
		else if (recvBytes==1){
			// Both bits of 0x60 must be set: 0x60 or 0x7F reports EMPTYPAPER, but 0x20 alone does
			// not.
			if((recvBuffer[0] & 0x60) == 0x60){
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
				}
				return BXL_STS_EMPTYPAPER;
			}
		}
		else{
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			return BXL_ERR_READ;
		}
		
		result[0] = BXL_SUCCESS;		
		// GetPowerStatus refuses TCP, so over TCP the result after the paper check is success.
		if(Com_Mode != Com_WiFi_TCP) {
			if (result[0] == BXL_SUCCESS) {
				// Power levels HIGH through SMALL count as success, and NOT becomes
				// BXL_STS_POWEROVER. Any other result, such as BXL_ERR_READ or BXL_STS_ERROR, is
				// returned as it is.
				result[0] = GetPowerStatus();
				if (result[0] == BXL_PWR_NOT){
					if (m_lState == BXL_STS_MSRMODE){
						recievedState = false;
						MsgType = 2;				
					}
					return BXL_STS_POWEROVER;
				}
				else if(result[0] == BXL_PWR_HIGH || result[0] == BXL_PWR_MIDDLE
						|| result[0] == BXL_PWR_LOW || result[0] == BXL_PWR_SMALL){
					if (m_lState == BXL_STS_MSRMODE){
						recievedState = false;
						MsgType = 2;				
					}
					result[0] = BXL_SUCCESS;
				}
				else{
					if (m_lState == BXL_STS_MSRMODE){
						recievedState = false;
						MsgType = 2;				
					}
					return result[0];
				}
			} 
			else {
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
				}
				return result[0];
			}
		}		
		else{
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			return result[0];
		}
		
		return BXL_SUCCESS;
	}

	/**
	 * Bluetooth-only power query. It reconnects if needed, sends GetCmdPower and waits up to 100 ×
	 * 100 ms for a four-byte reply of the form 0x37 0x45 p 0x00. Values of p from 0x30 to 0x34 map
	 * to HIGH, MIDDLE, LOW, SMALL and NOT. Any other p gives BXL_STS_ERROR, and a reply of a
	 * different shape gives BXL_ERR_READ.
	 */
	public int GetPowerStatus() {
		int iError[] = { 0 };
		int Loop_Counts=0;
		Log.i(TAG, "GetPowerStatus");
		
		if (Com_Mode == Com_WiFi_TCP) {
			Log.e(TAG, "fail : Opened Connection of the WiFi_TCP ");
			return BXL_ERR_NOTSUPPORT;
		}
		
		if (connectState == false){
			if (ReConnect() != BXL_SUCCESS){
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
				}
				Log.i(TAG, "GetPowerStatus_Bluetooth reconnect fail");
				return BXL_ERR_OPEN;
			}
			else
			SystemClock.sleep(50);
		}

		iError[0] = BXL_SUCCESS;
		
		MsgType = Data_Stor;

		recvBytes = 0;

		iError[0] = write(GetCmdPower);
		
		if (iError[0] == BXL_ERR_WRITE) {

			Log.i(TAG, "GetPowerStatus_write_ERROR");
			recievedState = true;
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			connectState = false;
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}		
			Log.e(TAG, "GetPowerStatus_Unable to write; closed the socket and get out");
			return iError[0];
		}
		else{
			recievedState = false;
			while(true){
				if(recievedState == true){
					if(recvBytes != 0){
						break;
					}
				}
				SystemClock.sleep(100);
				if(++Loop_Counts > 100){
					iError[0] = BXL_ERR_READ;
					break;
				}
			}
		}

		if (iError[0] != BXL_SUCCESS) {
			Log.e(TAG, "GetPowerStatusUnable to read; close the socket and get out");
			connectState = false;
			recievedState = true;
			recvBytes = 0;
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}
			Log.e(TAG, "GetPowerStatusUnable to read; closed the socket and get out");
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
			}
			return BXL_ERR_READ;
		}

		if ((recvBytes==4) && (recvBuffer[0]==0x37) && (recvBuffer[1]==0x45) && (recvBuffer[3]==0x00)){
			if(recvBuffer[2] == 0x30){
				recvBytes = 0;
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
					}
				return BXL_PWR_HIGH;
				}
			else if(recvBuffer[2] == 0x31){
				recvBytes = 0;
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
					}
				return BXL_PWR_MIDDLE;
				}
			else if(recvBuffer[2] == 0x32){
				recvBytes = 0;
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
					}
				return BXL_PWR_LOW;
				}
			else if(recvBuffer[2] == 0x33){
				recvBytes = 0;
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
					}
				return BXL_PWR_SMALL;
				}
			else if(recvBuffer[2] == 0x34){
				recvBytes = 0;
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
					}
				return BXL_PWR_NOT;
			}
			else{
				recvBytes = 0;
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;				
					}
				return BXL_STS_ERROR;
			}
		}
		else{
			recvBytes = 0;
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;				
				}
			return BXL_ERR_READ;
		}
	}
	
	/**
	 * Validates a code page and stores it for later commands; nothing is sent. For example, 20 and
	 * 32 fall in gaps between the accepted ranges, so they return BXL_ERR_ARGUMENT and reset the
	 * stored page to 0 (BXL_CS_PC437).
	 */
	public int SetCharacterSet(int cCodePage) {
		Log.i(TAG, "SetCharacterSet");
		if ((cCodePage >= BXL_CS_PC437 && cCodePage <= BXL_CS_PC865)
				|| (BXL_CS_WPC1252 <= cCodePage && cCodePage <= BXL_CS_PC858)
				|| (BXL_CS_PC862 <= cCodePage && cCodePage <= BXL_CS_THAI14)
				|| (BXL_CS_WPC1255 <= cCodePage && cCodePage <= BXL_CS_WPC1258)
				|| (cCodePage == BXL_CS_USER)) {
			m_cCodePage = cCodePage;
			return BXL_SUCCESS;
		} else {
			m_cCodePage = 0;
			return BXL_ERR_ARGUMENT;
		}
	}

	/**
	 * Returns the stored page without asking the device.
	 */
	public int CheckSetCharacterSet() {
		Log.i(TAG, "CheckSetCharacterSet");
		return m_cCodePage;
	}

	/**
	 * Accepts 0 to 13. Any other value stores BXL_ICS_USA and returns BXL_ERR_ARGUMENT.
	 */
	public int SetInterCharacterSet(int cInterCharSet) {
		Log.i(TAG, "SetInterCharacterSet");

		if (cInterCharSet >= BXL_ICS_USA && cInterCharSet <= BXL_ICS_KOREA) {
			m_cInterCharSet = cInterCharSet;
			return BXL_SUCCESS;
		} else {
			m_cInterCharSet = BXL_ICS_USA;
			return BXL_ERR_ARGUMENT;
		}
	}

	public int CheckSetInterCharacterSet() {
		Log.i(TAG, "CheckSetCharacterSet");
		return m_cInterCharSet;
	}

	/**
	 * Prints text containing ESC | sequences. It resets the growable output buffer to 999 zero
	 * bytes, lets ptrPrintEscText translate bpData into printer commands there, copies the first
	 * outSize bytes into a new array and sends it. bpData must not be null, and its first zero
	 * byte ends the text.
	 */
	public int PrintEscText(byte[] bpData) {
		int[] result = { 0 };
		
		Log.i(TAG, "PrintEscText");
		
		if(StatusCheck != BXL_SUCCESS){
			Log.e(TAG, "PrintEscText_Printer status fail : ");
			return StatusCheck ;
		}

		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;
		}
		
		result[0] = BXL_SUCCESS;
		
		Log.e(TAG, "PrintEscText_Step0 : ");
		
		// Drops any buffer left from an earlier call. inputOutBuffer reads outByteBuffer, so a new
		// buffer must be set before ptrPrintEscText runs.
		if(outByteBuffer != null){
			outByteBuffer.clear();
			outByteBuffer = null;
			
		}
		if(outBuffer != null){
			outBuffer = null;
			outMaxLength = 0;
			outSize = 0; 
		}
		outByteBuffer = ByteBuffer.allocate(999);
		outBuffer = outByteBuffer.array();		
		
		for(int i=0;i<outBuffer.length; i++){
			outBuffer[i] = 0;
		}
		
		outMaxLength = 999;
		outSize = 0;
		
		Log.e(TAG, "PrintEscText_Step1 : ");
		
		result[0] = ptrPrintEscText(bpData, bpData.length);
		
		Log.e(TAG, "PrintEscText_Step2 : ");
		
		if(result[0] != 0){
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;
			}			
			return result[0];
		}
		
		// Only the filled part is sent, because inputOutBuffer may have grown the buffer past 999
		// bytes.
		ByteBuffer sendData = ByteBuffer.allocate(outSize);
		byte[] SendData = sendData.array();
	    for(int i=0;i<SendData.length; i++){
	    	SendData[i] = outBuffer[i];
	    }
	    
	    result[0] = BXL_SUCCESS;
		recievedState = true;
		recvBytes = 0;		
		result[0] = write(SendData);
		if (result[0] == BXL_ERR_WRITE) {			
			connectState = false;
			Log.e(TAG, "PrintEscText_write_ERROR");		
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}
			Log.e(TAG, "GetStatus_Unable to write; closed the socket and get out");
			}		
		
		recievedState = true;
		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;
		}
		return result[0];
	}
	
	/**
	 * Prints one barcode: the generated prefix, an alignment command and the symbology commands
	 * from bcMake1st or bcMake2st, all sent in one write. For 1D symbologies cHeight and lWidth
	 * become bar height and bar width; for 2D ones lWidth becomes a column or module setting.
	 * Invalid data or arguments return before anything is sent.
	 */
	public int PrintBarcode(byte[] bpData, int cbData, int cSymbology, int cHeight, int lWidth, int cAlignment, int cTextPos) {
		byte[] out1 = new byte[128]; // Security
		byte[] out2 = new byte[1024];// Barcode
		byte[] out3 = new byte[3]; // Alignment
		out3[0] = 0x1B;
		out3[1] = 0x61;
		int[] datlen = new int[1];
		int result[] = { 0 };
		
		Log.i(TAG, "PrintBarcode");
		
		if(StatusCheck != BXL_SUCCESS){
			Log.e(TAG, "PrintBarcode_Printer status fail : ");
			return StatusCheck ;
		}

		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;
		}
		
		// Initial
		for (int j = 0; j < out1.length; j++) {
			out1[j] = 0;
		}
		for (int j = 0; j < out2.length; j++) {
			out2[j] = 0;
		}
		
		int SecuritySize = MakeSecurityCode(out1);

		datlen[0] = 0;

		// out2 has 1024 bytes, so the built commands must fit: 17 + 4 + cbData bytes (2 more for
		// Code 128 with an added prefix) for 1D, and 24 to 48 + cbData for 2D.
		switch (cSymbology) {

		case BXL_BCS_PDF417:
		case BXL_BCS_QRCODE_MODEL2:
		case BXL_BCS_QRCODE_MODEL1:
		case BXL_BCS_DATAMATRIX:
		case BXL_BCS_MAXICODE_MODE2:
		case BXL_BCS_MAXICODE_MODE3:
		case BXL_BCS_MAXICODE_MODE4:
			result[0] = bcMake2st(bpData, cbData, cSymbology, cHeight, lWidth, cAlignment, cTextPos, out2, datlen);
			break;
		default:
			result[0] = bcMake1st(bpData, cbData, cSymbology, cHeight, lWidth, cAlignment, cTextPos, out2, datlen);
			break;
		}

		// Errors from the builders (BXL_ERR_BARCODEDATA, BXL_ERR_ARGUMENT, BXL_ERR_NOTSUPPORT) are
		// returned unchanged.
		if (result[0] != 0){
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;
			}
			return result[0];
		}
			
		/* Alignment*/

		switch (cAlignment) {
		case BXL_ALIGNMENT_LEFT:
			out3[2] = 0;
			break;
		case BXL_ALIGNMENT_CENTER:
			out3[2] = 1;
			break;
		case BXL_ALIGNMENT_RIGHT:
			out3[2] = 2;
			break;
		// bcMake1st has already rejected a bad alignment, so for 2D symbologies this is where it
		// is caught.
		default:
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;
			}
			return BXL_ERR_ARGUMENT;
		}

		// Total length is prefix + 3 + datlen. For 1D symbologies the alignment appears twice:
		// once here and once inside the block from bcMake1st.
		ByteBuffer outBuffer = ByteBuffer.allocate(SecuritySize + out3.length	+ datlen[0]);
		
		byte[] out = outBuffer.array();
	    for(int j=0;j<SecuritySize; j++){
	    	out[j] = out1[j];
	    }
		
		for (int j = 0; j < out3.length; j++) {
			out[SecuritySize + j] = out3[j];
		}
		for (int j = 0; j < datlen[0]; j++) {
			out[SecuritySize + out3.length + j] = out2[j];
		}
		
		result[0] = BXL_SUCCESS;
		recievedState = true;
		recvBytes = 0;		
		result[0] = write(outBuffer.array());
		outBuffer.clear();
		
		if (result[0] == BXL_ERR_WRITE) {			
			connectState = false;
			Log.e(TAG, "PrintBarcode_write_ERROR");
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}	
			Log.e(TAG, "PrintBarcode_Unable to write; closed the socket and get out");
		}
		
		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;
		}
		return result[0];
	}

	/**
	 * Prints an image file. It decodes the file as RGB_565, scales it to at most 384 dots wide,
	 * converts it to a 1-bit raster command with Mono_Gsv, then sends an alignment command
	 * followed by the raster. lWidth is BXL_WIDTH_FULL, BXL_WIDTH_NONE or a positive dot width;
	 * cAlignment is 0 to 2; nLevel is 0 to 100.
	 */
	public int PrintImage(String szFileName,int lWidth, int cAlignment,int nLevel) {
		byte[] out2 = new byte[3];
		
		out2[0] = 0x1B;
		out2[1] = 0x61;
		int[] MonoSize = new int[1];
		int result[] = { 0 };	
		int saveimg_Width = 384;
		
		Log.i(TAG, "PrintImage " + szFileName);
		Log.i(TAG, "PrintImage_ExternalStorageDirectory "+ Environment.getExternalStorageDirectory().getAbsolutePath());
		Log.i(TAG, "PrintImage_ExternalStorageState "+ Environment.getExternalStorageState());

		// Validation runs before the status gate and before the file is opened, so bad arguments
		// never reach the device.
		if (((lWidth != BXL_WIDTH_FULL && lWidth != BXL_WIDTH_NONE) && 1 > lWidth) 
				|| (cAlignment < 0 || cAlignment > 2) || (nLevel < 0 || nLevel > 100)) {
			Log.i(TAG, "PrintImage_Width(or Alignment or Level)' value Error");
			return BXL_ERR_ARGUMENT;
		}
		
		if(StatusCheck != BXL_SUCCESS){
			Log.e(TAG, "Printer status fail : ");
			return StatusCheck ;
		}

		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;
		}
		
		result[0] = BXL_SUCCESS;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// RGB_565 gives 2 bytes per pixel; the size of srcBuffer1 and the offsets in GetPixel rely
		// on this.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap src = BitmapFactory.decodeFile(szFileName, options);

		// decodeFile returns null for a missing or undecodable file, which is reported as
		// BXL_ERR_ARGUMENT.
		if (src == null) {
			Log.e(TAG, szFileName+ " does not exist_PrintImage");
			return BXL_ERR_ARGUMENT;
		}

		int cHeight = src.getHeight();
		int nWidth = src.getWidth();
		if(lWidth == BXL_WIDTH_FULL){
			lWidth = saveimg_Width;
		}else if(lWidth == BXL_WIDTH_NONE){
			lWidth = nWidth;
		}
		// Height scales with width to keep the aspect ratio, rounding down. An 800×600 file with
		// BXL_WIDTH_FULL takes the middle branch: 600 × 384 / 800 = 288, giving 384×288. With
		// lWidth 500 the last branch caps the width and again gives 384×288. A 300-wide file with
		// BXL_WIDTH_NONE keeps its own size.
		if (nWidth == lWidth) {
			if (lWidth > saveimg_Width){
			cHeight = (cHeight * saveimg_Width) / lWidth;
			lWidth = saveimg_Width;
			}
		}		
		else if (lWidth <= saveimg_Width) {
			cHeight = (cHeight * lWidth) / nWidth;
			}
		else{
			cHeight = (cHeight * saveimg_Width) / nWidth;
			lWidth = saveimg_Width;
			}		
		Bitmap dst = Bitmap.createScaledBitmap(src, lWidth, cHeight, true);

		if (src != null) {
			src.recycle();
		}
		src = null;
		// At 384×288 this is 384 × 288 × 2 = 221184 bytes; copyPixelsToBuffer needs room for the
		// whole bitmap.
		ByteBuffer srcBuffer1 = ByteBuffer.allocate(lWidth*cHeight*2);
		dst.copyPixelsToBuffer(srcBuffer1);
		
		if (dst != null) {
			dst.recycle();
		}
		dst = null;

		// Bytes per raster row, rounded up: a width of 384 gives 48, and 385 gives 49.
		int cpwidth = lWidth/8, cpheight = cHeight;	
		if( (lWidth%8)!=0 )
		{
			cpwidth += 1;
		}
		// Eight header bytes plus the rows. The three spare bytes stay zero and are sent too,
		// because the whole array is written. For 384×288 that is 48 × 288 + 11 = 13835 bytes, of
		// which Mono_Gsv fills 13832.
		ByteBuffer srcBuffer2 = ByteBuffer.allocate(((cpwidth*cpheight)+11));
		byte[] src2 =srcBuffer2.array();
		for (int i = 0; i < src2.length; i++) {
			src2[i] = 0;
		}
		
		Mono_Gsv(srcBuffer1.array(), srcBuffer2.array(), lWidth, cHeight, MonoSize, nLevel);		
		
		switch (cAlignment) {
		case BXL_ALIGNMENT_LEFT:
			out2[2] = 0;
			break;
		case BXL_ALIGNMENT_CENTER:
			out2[2] = 1;
			break;
		case BXL_ALIGNMENT_RIGHT:
			out2[2] = 2;
			break;
		default:
			break;
		}
		
		srcBuffer1.clear();
					
		result[0] = BXL_SUCCESS;
		recievedState = true;
		recvBytes = 0;
		 
		// The alignment command goes out in its own write, before the raster.
		result[0] = write(out2);
	
		if (result[0] == BXL_ERR_WRITE) {
			recievedState = true;
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;
			}			
			connectState = false;
			
			srcBuffer2.clear();
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}	
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}
			Log.e(TAG, "GetPowerStatus_Unable to write; closed the socket and get out");
			return result[0];
		}
		
		result[0] = write(srcBuffer2.array());		
		
		if(logenable)
		PrintOutput("GetPowerStatus_DataRGB_Out",srcBuffer2.array());
		srcBuffer2.clear();

		if (result[0] == BXL_ERR_WRITE) {
			connectState = false;
			Log.e(TAG, "PrintImage_write_ERROR");
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}					
			Log.e(TAG, "PrintImage_Unable to write; closed the socket and get out");
		}

		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;
		}
		return result[0];
	}

	/**
	 * Uses the same decoding, scaling and conversion as PrintImage, but stores the result in an
	 * image slot (1, otherwise 2) for ESC|1B or ESC|2B in PrintEscText instead of printing it. Its
	 * gate is a live GetStatus call, which passes on success, MSR mode, IC mode or POWEROVER.
	 */
	public int SetImage(int iSlot,String szFileName,int lWidth, int cAlignment,int nLevel) {
		byte[] out2 = new byte[3];
		
		out2[0] = 0x1B;
		out2[1] = 0x61;
		int[] MonoSize = new int[1];
		int result[] = { 0 };	
		int saveimg_Width = 384;
		
		Log.i(TAG, "SetImage " + szFileName);
		Log.i(TAG, "SetImage_ExternalStorageDirectory "+ Environment.getExternalStorageDirectory().getAbsolutePath());
		Log.i(TAG, "SetImage_ExternalStorageState "+ Environment.getExternalStorageState());
		
		if (((lWidth != BXL_WIDTH_FULL && lWidth != BXL_WIDTH_NONE) && 1 > lWidth) 
				|| (cAlignment < 0 || cAlignment > 2) || (nLevel < 0 || nLevel > 100)) {
			Log.e(TAG, "SetImage_Width(or Alignment or Level)' value Error");
			return BXL_ERR_ARGUMENT;
		}
		
		result[0] = GetStatus();
		if ((result[0] == BXL_SUCCESS) || (result[0] == BXL_STS_MSRMODE)|| (result[0] == BXL_STS_ICMODE) || (result[0] == BXL_STS_POWEROVER)) {
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;
			}
			result[0] = BXL_SUCCESS;
		} 
		else{
			Log.e(TAG, "SetImage_Printer status fail : " + result[0]);
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;
			}
			return result[0];
		}
		
		result[0] = BXL_SUCCESS;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap src = BitmapFactory.decodeFile(szFileName, options);

		if (src == null) {
			Log.e(TAG, szFileName+ " does not exist_SetImage");
			return BXL_ERR_ARGUMENT;
		}

		int cHeight = src.getHeight();
		int nWidth = src.getWidth();
		if(lWidth == BXL_WIDTH_FULL){
			lWidth = saveimg_Width;
		}else if(lWidth == BXL_WIDTH_NONE){
			lWidth = nWidth;
		}
		if (nWidth == lWidth) {
			if (lWidth > saveimg_Width){
			cHeight = (cHeight * saveimg_Width) / lWidth;
			lWidth = saveimg_Width;
			}
		}
		else if (lWidth <= saveimg_Width) {
			cHeight = (cHeight * lWidth) / nWidth;
			}
		else{
			cHeight = (cHeight * saveimg_Width) / nWidth;
			lWidth = saveimg_Width;
			}		
		Bitmap dst = Bitmap.createScaledBitmap(src, lWidth, cHeight, true);

		if (src != null) {
			src.recycle();
		}
		src = null;
		if(logenable)
		Log.i(TAG, "SetImage: "+dst.getConfig()+" "+dst.getWidth()+" "+dst.getHeight());
		ByteBuffer srcBuffer1 = ByteBuffer.allocate(lWidth*cHeight*2);
		dst.copyPixelsToBuffer(srcBuffer1);
		
		if (dst != null) {
			dst.recycle();
		}
		dst = null;
	
		int cpwidth = lWidth/8, cpheight = cHeight;	
		if( (lWidth%8)!=0 )
		{
			cpwidth += 1;
		}
		// ByteBuffer.allocate returns zeroed memory, which Mono_Gsv requires because it adds bits
		// into the array.
		ByteBuffer srcBuffer2 = ByteBuffer.allocate(((cpwidth*cpheight)+11));
			
		Mono_Gsv(srcBuffer1.array(), srcBuffer2.array(), lWidth, cHeight, MonoSize, nLevel);		
		
		byte[] out = srcBuffer2.array();
	
		switch (cAlignment) {
		case BXL_ALIGNMENT_LEFT:
			out2[2] = 0;
			break;
		case BXL_ALIGNMENT_CENTER:
			out2[2] = 1;
			break;
		case BXL_ALIGNMENT_RIGHT:
			out2[2] = 2;
			break;
		default:
			break;
		}
		if(iSlot == 1){
			if(iImage1 != null){
				iImage1_ByteBuffer.clear();
				iImage1_ByteBuffer = null;
				iImage1 = null;
				iImage1Size = 0;
			}
			// The slot holds MonoSize + 3 + 999 bytes. The copy below writes 3 + out.length bytes,
			// and out.length is MonoSize + 3, so the spare bytes cover it. Example at 384×288:
			// MonoSize is 13832, the slot array is 14834 bytes, and 13838 bytes are copied.
			iImage1_ByteBuffer = ByteBuffer.allocate((MonoSize[0]+3+999));
			iImage1 = iImage1_ByteBuffer.array();
			for(int j=0;j<iImage1.length; j++){
				iImage1[j] = 0;
			}			
			for(int j=0;j<3; j++){
				iImage1[j] = out2[j];
			}
			for(int j=0;j<out.length; j++){
				iImage1[j+3] = out[j];
			}
			// Only the alignment and the MonoSize raster bytes count as used, so the trailing
			// zeros are not inserted when the slot is printed.
			iImage1Size = MonoSize[0]+3;			
		}else{
			if(iImage2 != null){
				iImage2_ByteBuffer.clear();
				iImage2_ByteBuffer = null;
				iImage2 = null;
				iImage2Size = 0;
			}
			iImage2_ByteBuffer = ByteBuffer.allocate((MonoSize[0]+3+999));
			iImage2 = iImage2_ByteBuffer.array();
			for(int j=0;j<iImage2.length; j++){
				iImage2[j] = 0;
			}			
			for(int j=0;j<3; j++){
				iImage2[j] = out2[j];
			}
			for(int j=0;j<out.length; j++){
				iImage2[j+3] = out[j];
			}			
			iImage2Size = MonoSize[0]+3;			
		}

		return result[0];
	}	

	/**
	 * Sends count line-feed bytes in one write. A count of 0 sends an empty array; a negative
	 * count makes ByteBuffer.allocate throw IllegalArgumentException.
	 */
	public int LineFeed(int count) {
		int[] result = { 0 };
		
		Log.i(TAG, "LineFeed");
		
		if(StatusCheck != BXL_SUCCESS){
			Log.e(TAG, "LineFeed_Printer status fail : ");
			return StatusCheck ;
		}

		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;
		}
		
		result[0] = BXL_SUCCESS;
		
		ByteBuffer outBuffer = ByteBuffer.allocate(ESC_LF.length*count);
		byte[] out = outBuffer.array();
	    for(int i=0;i<out.length; i++){
	    	out[i] = 0;
	    }
		
		for (int i = 0; i < out.length; i++) {
			out[i] = ESC_LF[0];
		}

		result[0] = BXL_SUCCESS;
		recievedState = true;
		recvBytes = 0;
		result[0] = write(outBuffer.array());
		outBuffer.clear();
		
		if (result[0] == BXL_ERR_WRITE) {
			connectState = false;
			Log.e(TAG, "LineFeed_write_ERROR");		
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}	
			Log.e(TAG, "LineFeed_Unable to write; closed the socket and get out");
		}
		
		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;
		}
		return result[0];
	}

	/**
	 * Same pattern as LineFeed, sending one form-feed byte per markout.
	 */
	public int MarkFeed(int markout) {
		int[] result = { 0 };
		
		Log.i(TAG, "LineFeed");
		
		if(StatusCheck != BXL_SUCCESS){
			Log.e(TAG, "MarkFeed_Printer status fail : " + result[0]);
			return StatusCheck ;
		}

		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;
		}
		
		result[0] = BXL_SUCCESS;
		
		ByteBuffer outBuffer = ByteBuffer.allocate(ESC_FF.length*markout);
		byte[] out = outBuffer.array();
	    for(int i=0;i<out.length; i++){
	    	out[i] = 0;
	    }
		
		for (int i = 0; i < out.length; i++) {
			out[i] = ESC_FF[0];
		}

		result[0] = BXL_SUCCESS;
		recievedState = true;
		recvBytes = 0;
		result[0] = write(outBuffer.array());
		outBuffer.clear();
		
		if (result[0] == BXL_ERR_WRITE) {
			connectState = false;
			Log.e(TAG, "MarkFeed_write_ERROR");		
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}	
			Log.e(TAG, "MarkFeed_Unable to write; closed the socket and get out");
		}
		
		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;
		}
		return result[0];
	}
	
	/**
	 * Puts this class into MSR mode. It works only for the seven MSR read modes, only outside IC
	 * mode, and only when GetStatus reports success, MSR mode or POWEROVER. It sends nothing
	 * itself; it switches the reader thread to collecting track frames.
	 */
	public int MsrReady() {

		int[] result = { 0 };
		
		Log.i(TAG, "MsrReady");
		
		if(iMsrReadMode == MSR_NOTUSED || m_lState == BXL_STS_ICMODE){
			result[0] = BXL_ERR_NOTSUPPORT;
			return result[0];
		}
		
		if(iMsrReadMode == MSR_TRACK123_COMMAND || iMsrReadMode == MSR_TRACK1_AUTO || iMsrReadMode == MSR_TRACK2_AUTO
				|| iMsrReadMode == MSR_TRACK3_AUTO || iMsrReadMode == MSR_TRACK12_AUTO || iMsrReadMode == MSR_TRACK23_AUTO
				|| iMsrReadMode == MSR_TRACK123_AUTO){
			
			result[0] = GetStatus();
			if ((result[0] == BXL_SUCCESS) || (result[0] == BXL_STS_MSRMODE)|| (result[0] == BXL_STS_POWEROVER)) {
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;
				}
				
				
				result[0] = BXL_SUCCESS;
			}else{
				Log.e(TAG, "MsrReady_Printer status fail : " + result[0]);
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;
				}
				return result[0];
			}
		}
		else{
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;
			}
			result[0] = BXL_ERR_NOTSUPPORT;
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;
				MsgType = 2;
			}		
			return result[0];
		}

		// From here on, the reader parses each complete frame into the track arrays without waking
		// any caller.
		result[0] = BXL_SUCCESS;
		m_lState = BXL_STS_MSRMODE;
		MsgType = 2;			
		recievedState = false;
		recvBytes = 0;			
		return result[0];
	}

	/**
	 * After reconnecting if needed, sends the command that starts track reading. It does not wait
	 * for a reply: the frame arrives later through the reader thread and is fetched with
	 * MsrTrack1/2/3. In MSR_TRACK123_COMMAND mode, MsrReady must have been called first.
	 */
	public int MsrGetData() {
		
		int[] result = { 0 };
		
		Log.i(TAG, "msrGetData");		
		
		if (connectState == false){
			if (ReConnect() != BXL_SUCCESS){
				Log.i(TAG, "MsrGetData_Bluetooth reconnect fail");
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;
					MsgType = 2;
				}
				return BXL_ERR_OPEN;
			}
			else
			SystemClock.sleep(50);
		}

		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;
			MsgType = 2;
			}
		
		Log.i(TAG, "msrGetData");
		
		if(iMsrReadMode == MSR_TRACK123_COMMAND && m_lState != BXL_STS_MSRMODE){
			result[0] = BXL_ERR_NOTSUPPORT;
			return result[0];
		}

		result[0] = BXL_SUCCESS;

		result[0] = write(MSR_TRACK123_READERMODE_COMMAND);

		if (result[0] == BXL_ERR_WRITE) {	
			connectState = false;
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;				
				MsgType = 2;
			}
			Log.e(TAG, "MsrReady_write_ERROR");			
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}	
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}
			Log.e(TAG, "MsrReady_Unable to write; closed the socket and get out");
		}
		return result[0];
	}

	/**
	 * Leaves MSR mode. In MSR mode it sends the cancel command and sets m_lState to NORMAL, even
	 * if that write failed. Outside MSR mode, with a valid read mode, nothing is sent and
	 * BXL_SUCCESS is returned.
	 */
	public int MsrCancel() {
		int[] result = { 0 };
		
		Log.i(TAG, "MsrCancel");
		
		if(iMsrReadMode == MSR_NOTUSED || m_lState == BXL_STS_ICMODE){
			result[0] = BXL_ERR_NOTSUPPORT;
			return result[0];
		}
		
		if (connectState == false){
			if (ReConnect() != BXL_SUCCESS && result[0] != BXL_STS_MSRMODE && result[0] != BXL_STS_POWEROVER){
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;				
					MsgType = 2;
				}
				Log.e(TAG, "MsrCancel_Bluetooth reconnect fail");
				return BXL_ERR_OPEN;
			}
			else
			SystemClock.sleep(50);
		}
		
		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;				
			MsgType = 2;
		}
		
		if(iMsrReadMode == MSR_TRACK123_COMMAND || iMsrReadMode == MSR_TRACK1_AUTO || iMsrReadMode == MSR_TRACK2_AUTO
				|| iMsrReadMode == MSR_TRACK3_AUTO || iMsrReadMode == MSR_TRACK12_AUTO || iMsrReadMode == MSR_TRACK23_AUTO
				|| iMsrReadMode == MSR_TRACK123_AUTO){
		}else{
			if (m_lState == BXL_STS_MSRMODE){
				recievedState = false;				
				MsgType = 2;
			}
			result[0] = BXL_ERR_NOTSUPPORT;
			return result[0];
		}
		
		if(m_lState == BXL_STS_MSRMODE)
		{
		
			result[0] = BXL_SUCCESS;
			// With the flag set to true and the later NORMAL state, the reader stops collecting
			// frames.
			recievedState = true;	
			recvBytes = 0;
			result[0] = write(MSR_CANCEL_READERMODE_COMMAND);
			
			if (result[0] == BXL_ERR_WRITE) {
				connectState = false;
				Log.e(TAG, "MsrReady_write_ERROR");
				if(mConnectThread != null) {
					mConnectThread.cancel();
					mConnectThread = null;
				}
				if(mConnectedThread != null) {
					mConnectedThread.cancel();
					mConnectedThread = null;
				}	
				Log.e(TAG, "MsrReady_Unable to write; closed the socket and get out");
			}
			m_lState = BXL_STS_NORMAL;
		}
		return result[0];
	}

	/**
	 * Hands out track 1 once per parsed frame. The first call after a frame returns the MsrTrack1
	 * array itself (200 bytes, zero after the data) and clears the status. Later calls zero the
	 * array and return null until the reader parses another frame. A null result can also mean the
	 * reconnect failed.
	 */
	public byte[] MsrTrack1() {

		int i;
		Log.i(TAG, "Msrtrack1");
		if (connectState == false){
			if (ReConnect() != BXL_SUCCESS){
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;				
					MsgType = 2;
				}
				Log.e(TAG, "MsrTrack1_Bluetooth reconnect fail");	
				return null;
			}
		}
		
		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;				
			MsgType = 2;
		}
		
		if (MsrTrack1_Status == 0) {
			for (i = 0; i < MsrTrack1.length; i++) {
				MsrTrack1[i] = 0;
			}
			return null;
		} else {
			MsrTrack1_Status = 0;
			return MsrTrack1;
		}
	}

	/**
	 * Track 2 version of MsrTrack1, with the same one-time hand-out.
	 */
	public byte[] MsrTrack2() {

		int i;
		Log.i(TAG, "Msrtrack2");
		if (connectState == false){
			if (ReConnect() != BXL_SUCCESS){
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;				
					MsgType = 2;
				}
				Log.e(TAG, "MsrTrack2_Bluetooth reconnect fail");	
				return null;
			}
		}
		
		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;				
			MsgType = 2;
		}
		
		if (MsrTrack2_Status == 0) {
			for (i = 0; i < MsrTrack2.length; i++) {
				MsrTrack2[i] = 0;
			}
			return null;
		} else {
			MsrTrack2_Status = 0;
			return MsrTrack2;
		}
	}

	/**
	 * Track 3 version of MsrTrack1, with the same one-time hand-out.
	 */
	public byte[] MsrTrack3() {

		int i;
		Log.i(TAG, "Msrtrack3");
		if (connectState == false){
			if (ReConnect() != BXL_SUCCESS){
				if (m_lState == BXL_STS_MSRMODE){
					recievedState = false;				
					MsgType = 2;
				}
				Log.e(TAG, "MsrTrack3_Bluetooth reconnect fail");	
				return null;
			}
		}
		
		if (m_lState == BXL_STS_MSRMODE){
			recievedState = false;				
			MsgType = 2;
		}
		
		if (MsrTrack3_Status == 0) {
			for (i = 0; i < MsrTrack3.length; i++) {
				MsrTrack3[i] = 0;
			}
			return null;
		} else {
			MsrTrack3_Status = 0;
			return MsrTrack3;
		}
	}

	/**
	 * Powers the IC card on. It is refused while m_lState is MSR mode, unless iMsrReadMode is
	 * MSR_NOTUSED, and it is gated by GetStatus. It then sends IC_PowerON and waits up to 100 ×
	 * 100 ms for at least four bytes. A reply starting 0x02 0x80 returns its index-3 byte as a
	 * signed value (0x80 becomes -128); a value of 0 also sets ICMODE.
	 */
	public int IcOn() {
		int[] result = { 0 };
		
		Log.i(TAG, "icOn");

		if((iMsrReadMode != MSR_NOTUSED) &&  m_lState == BXL_STS_MSRMODE){
			return BXL_ERR_NOTSUPPORT;
		}

		result[0] = GetStatus();
		if ((result[0] == BXL_SUCCESS)
				|| (result[0] == BXL_STS_MSRMODE)|| (result[0] == BXL_STS_ICMODE)
				|| (result[0] == BXL_STS_POWEROVER)) {

			result[0] = BXL_SUCCESS;

		} else {
			Log.e(TAG, "IcOn_Printer status fail : " + result[0]);
			return result[0];
		}
		
		result[0] = BXL_SUCCESS;
		result[0] = write(IC_PowerON);	
		
		if(result[0] == BXL_ERR_WRITE) {
			connectState = false;
			Log.e(TAG, "IcOn_write_ERROR");
			recievedState = true;
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}	
			Log.e(TAG, "IcOn_Unable to write; closed the socket and get out");
			return result[0];
		}
		else{
			result[0] = BXL_SUCCESS;
			// Data_Stor makes the reader wait for four bytes before it completes the reply.
			MsgType = Data_Stor;	
			int Loop_Counts=0;
			recievedState = false;
			recvBytes = 0;			
			while(true){
				if(recievedState == true){
					if(recvBytes != 0){
						break;
					}
				}
				SystemClock.sleep(100);
				if(++Loop_Counts > 100){
					connectState = false;
					recievedState = true;
					recvBytes = 0;									
					Log.e(TAG, "IcOn_Unable to read; close the socket and get out");
					if(mConnectThread != null) {
						mConnectThread.cancel();
						mConnectThread = null;
					}
					if(mConnectedThread != null) {
						mConnectedThread.cancel();
						mConnectedThread = null;
					}	
					Log.e(TAG, "IcOn_Unable to read; closed the socket and get out");
					return BXL_ERR_READ;
				}
			}
			
			if(recvBytes >= 4){
				if((recvBuffer[0] == 0x02) && (recvBuffer[1]== (byte)0x80)){
					if(recvBuffer[3] == 0x00){
						m_lState = BXL_STS_ICMODE;
					}
					recvBytes = 0;					
					return recvBuffer[3];					
				}
				else{
					recvBytes = 0;					
					return BXL_ERR_READ;
				}
			}
			else{
				recvBytes = 0;
				return BXL_ERR_READ;
			}
		}		
	}
	
	/**
	 * Mirror of IcOn using IC_PowerOFF; a result byte of 0 puts m_lState back to NORMAL.
	 */
	public int IcOff() {
		int[] result = { 0 };	
		
		Log.i(TAG, "icOff");

		if((iMsrReadMode != MSR_NOTUSED) &&  m_lState == BXL_STS_MSRMODE){
			return BXL_ERR_NOTSUPPORT;
		}

		result[0] = GetStatus();
		if ((result[0] == BXL_SUCCESS)
				|| (result[0] == BXL_STS_MSRMODE)|| (result[0] == BXL_STS_ICMODE)
				|| (result[0] == BXL_STS_POWEROVER)) {

			result[0] = BXL_SUCCESS;

		} else {
			Log.e(TAG, "IcOff_Printer status fail : " + result[0]);
			return result[0];
		}
		
		result[0] = BXL_SUCCESS;
		result[0] = write(IC_PowerOFF);	
		
		if(result[0] == BXL_ERR_WRITE) {
			connectState = false;
			Log.e(TAG, "IcOff_write_ERROR");
			recievedState = true;
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}	
			Log.e(TAG, "IcOff_Unable to write; closed the socket and get out");			
			return result[0];
		}
		else{
			result[0] = BXL_SUCCESS;
			MsgType = Data_Stor;	
			int Loop_Counts=0;
			recievedState = false;
			recvBytes = 0;			
			while(true){
				if(recievedState == true){
					if(recvBytes != 0){
						break;
					}
				}
				SystemClock.sleep(100);
				if(++Loop_Counts > 100){
					connectState = false;
					recievedState = true;
					recvBytes = 0;								
					Log.e(TAG, "IcOff_Unable to read; close the socket and get out");
					if(mConnectThread != null) {
						mConnectThread.cancel();
						mConnectThread = null;
					}
					if(mConnectedThread != null) {
						mConnectedThread.cancel();
						mConnectedThread = null;
					}	
					Log.e(TAG, "IcOff_Unable to read; close the socket and get out");
					return BXL_ERR_READ;
				}
			}

			if(recvBytes >= 4){
				if((recvBuffer[0] == 0x02) && (recvBuffer[1]== (byte)0x80)){  
					if(recvBuffer[3] == 0x00){
						m_lState = BXL_STS_NORMAL;					
						}
					recvBytes = 0;
					return recvBuffer[3];						
				}
				else{
					recvBytes = 0;
					return BXL_ERR_READ;
				}
			}
			else{
				recvBytes = 0;
				return BXL_ERR_READ;
			}
		}
	}
	
	/**
	 * Sends IC_StatusGet with the same gate and reply rules as IcOn, and returns the result byte
	 * without changing m_lState.
	 */
	public int IcGetStatus() {
		int[] result = { 0 };
		
		Log.i(TAG, "IcGetStatus");

		if((iMsrReadMode != MSR_NOTUSED) &&  m_lState == BXL_STS_MSRMODE){
			return BXL_ERR_NOTSUPPORT;
		}

		result[0] = GetStatus();
		if ((result[0] == BXL_SUCCESS)
				|| (result[0] == BXL_STS_MSRMODE)|| (result[0] == BXL_STS_ICMODE)
				|| (result[0] == BXL_STS_POWEROVER)) {

			result[0] = BXL_SUCCESS;

		} else {
			Log.e(TAG, "IcGetStatus_Printer status fail : " + result[0]);
			return result[0];
		}
		
		result[0] = BXL_SUCCESS;
		result[0] = write(IC_StatusGet);	
		
		if(result[0] == BXL_ERR_WRITE) {
			connectState = false;
			Log.e(TAG, "IcGetStatus_write_ERROR");
			recievedState = true;
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}	
			Log.e(TAG, "IcGetStatus_Unable to write; closed the socket and get out");
			return result[0];
		}
		else{
			result[0] = BXL_SUCCESS;
			MsgType = Data_Stor;	
			int Loop_Counts=0;
			recievedState = false;
			recvBytes = 0;			
			while(true){
				if(recievedState == true){
					if(recvBytes != 0){
						break;
					}
				}
				SystemClock.sleep(100);
				if(++Loop_Counts > 100){
					connectState = false;
					recievedState = true;
					recvBytes = 0;									
					Log.e(TAG, "IcGetStatus_Unable to read; close the socket and get out");
					if(mConnectThread != null) {
						mConnectThread.cancel();
						mConnectThread = null;
					}
					if(mConnectedThread != null) {
						mConnectedThread.cancel();
						mConnectedThread = null;
					}	
					Log.e(TAG, "IcGetStatus_Unable to read; close the socket and get out");
					return BXL_ERR_READ;
				}
			}

			if(recvBytes >= 4){
				if((recvBuffer[0] == 0x02) && (recvBuffer[1]== (byte)0x80)){ 
					recvBytes = 0;
					return recvBuffer[3];					
				}
				else{
					recvBytes = 0;
					return BXL_ERR_READ;
				}
			}
			else{
				recvBytes = 0;
				return BXL_ERR_READ;
			}
		}
	}
	
	/**
	 * Sends a raw command and copies back the device's reply. It is refused in MSR or IC mode. It
	 * needs non-null arrays, a non-zero dwCmdLen, and pdwResLen[0] > 0 as the capacity of
	 * pResponse. The whole psCmd array is written. A reply longer than the capacity gives
	 * BXL_ERR_OVERFLOW; otherwise pdwResLen[0] receives the reply length.
	 */
	public int Directio(byte[] psCmd, int dwCmdLen, byte[] pResponse, int[] pdwResLen) {
		int[] result = { 0 };
		
		Log.i(TAG, "Directio");
		
		if(m_lState == BXL_STS_MSRMODE || m_lState == BXL_STS_ICMODE){
			return BXL_ERR_NOTSUPPORT;
		}
		else{
			if((psCmd == null) || (dwCmdLen == 0) || (pResponse == null) || (pdwResLen[0] == 0)){
				return BXL_ERR_ARGUMENT;
			}
		}

		result[0] = GetStatus();
		if ((result[0] == BXL_SUCCESS)
				|| (result[0] == BXL_STS_MSRMODE)|| (result[0] == BXL_STS_ICMODE)
				|| (result[0] == BXL_STS_POWEROVER)) {

			result[0] = BXL_SUCCESS;

		} else {
			Log.e(TAG, "Directio_Printer status fail : " + result[0]);
			return result[0];
		}
		
		result[0] = BXL_SUCCESS;
		result[0] = write(psCmd);	
		
		if (result[0] == BXL_ERR_WRITE) {
			connectState = false;
			Log.e(TAG, "DirectioSendData_write_ERROR");
			recievedState = true;
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}	
			Log.e(TAG, "DirectioSendData_Unable to write; closed the socket and get out");
			return result[0];
		}
		else{
			result[0] = BXL_SUCCESS;
			// Data_Load: the reply is whatever the first read that returns data delivered.
			MsgType = Data_Load;	
			int i;
			int Loop_Counts=0;
			recievedState = false;
			recvBytes = 0;			
			while(true){
				if(recievedState == true){
					if(recvBytes != 0){
						break;
					}
				}
				SystemClock.sleep(100);
				if(++Loop_Counts > 100){
					connectState = false;
					recievedState = true;
					recvBytes = 0;									
					Log.e(TAG, "Directio_Unable to read; close the socket and get out");
					if(mConnectThread != null) {
						mConnectThread.cancel();
						mConnectThread = null;
					}
					if(mConnectedThread != null) {
						mConnectedThread.cancel();
						mConnectedThread = null;
					}	
					Log.e(TAG, "Directio_Unable to read; closed the socket and get out");
					return BXL_ERR_READ;
				}
			}

			// Example: with a capacity of 16 and a 20-byte reply, the method returns
			// BXL_ERR_OVERFLOW, copies nothing, and leaves pdwResLen[0] at 16.
			if(recvBytes > pdwResLen[0]){
				recvBytes = 0;
				recievedState = true;
				return BXL_ERR_OVERFLOW;
			}																
			else{
				for(i=0;i<recvBytes;i++){
					pResponse[i] = recvBuffer[i];
				}
				pdwResLen[0] = recvBytes;
			}
			return BXL_SUCCESS;
		}
	}
	
	/**
	 * Sends an APDU to the IC card and returns the result byte from the reply. pdwResLen[0] is
	 * in/out: the capacity of pResponse on entry and the payload length on exit. It is set to 0 on
	 * every error path except the read timeout.
	 */
	public int IcApdu(byte[] psCmd, int dwCmdLen, byte[] pResponse, int[] pdwResLen){
		int[] result = { 0 };
		
		Log.i(TAG, "IcApdu");
		
		if((iMsrReadMode != MSR_NOTUSED) &&  m_lState == BXL_STS_MSRMODE){
			pdwResLen[0] = 0;
			return BXL_ERR_NOTSUPPORT;
		}
		else{
		if((psCmd == null) || (dwCmdLen == 0) || (pResponse == null) || (pdwResLen[0] == 0)){
				pdwResLen[0] = 0;
				return BXL_ERR_ARGUMENT;
			}
		}			

		result[0] = GetStatus();
		if ((result[0] == BXL_SUCCESS)
				|| (result[0] == BXL_STS_MSRMODE)|| (result[0] == BXL_STS_ICMODE)
				|| (result[0] == BXL_STS_POWEROVER)) {

			result[0] = BXL_SUCCESS;

		} else {
			pdwResLen[0] = 0;
			Log.e(TAG, "IcApdu_Printer status fail : " + result[0]);
			return result[0];
		}
		
		// Packet layout: the 3-byte header, one length byte, then the first dwCmdLen bytes of
		// psCmd. A 5-byte APDU therefore makes a 9-byte packet.
		ByteBuffer SendData = ByteBuffer.allocate((IC_ApduHeader.length+dwCmdLen+1));
		for(int i =0; i < IC_ApduHeader.length;i++){
			SendData.array()[i] = IC_ApduHeader[i];
		}
		// The length is cast to a single byte, so values above 255 wrap; 256 becomes 0.
		SendData.array()[IC_ApduHeader.length] = (byte)dwCmdLen;
		for(int i =0; i < dwCmdLen;i++){
			SendData.array()[IC_ApduHeader.length+1+i] = psCmd[i];
		}
		
		// MsgType 3 makes the reader wait for at least five bytes and then leave its inner loop.
		MsgType = 3;
		
		result[0] = BXL_SUCCESS;
		result[0] = write(SendData.array());
		SendData.clear();
		
		if (result[0] == BXL_ERR_WRITE) {
			connectState = false;
			Log.e(TAG, "IcApduSendData_write_ERROR");
			recievedState = true;
			if(mConnectThread != null) {
				mConnectThread.cancel();
				mConnectThread = null;
			}
			if(mConnectedThread != null) {
				mConnectedThread.cancel();
				mConnectedThread = null;
			}	
			Log.e(TAG, "IcApduSendData_Unable to write; closed the socket and get out");
			pdwResLen[0] = 0;
			return result[0];
		}
		else{
			
			recievedState = false;
			recvBytes = 0;
			int showdata = 0;
			int Loop_Counts=0;
				
			while(true){
				if(recievedState == true){
					if(recvBytes != 0){
						break;
					}
				}
				SystemClock.sleep(100);
				if(++Loop_Counts > 100){
					connectState = false;
					recievedState = true;
					recvBytes = 0;									
					Log.e(TAG, "IcApdu_Unable to read; close the socket and get out");
					if(mConnectThread != null) {
						mConnectThread.cancel();
						mConnectThread = null;
					}
					if(mConnectedThread != null) {
						mConnectedThread.cancel();
						mConnectedThread = null;
					}	
					Log.e(TAG, "IcApdu_Unable to read; close the socket and get out");
					return BXL_ERR_READ;
				}
			}
			
			// The capacity check uses the whole reply length, including the header and the last
			// byte.
			if(recvBytes > pdwResLen[0]){
				recvBytes = 0;
				recievedState = true;
				pdwResLen[0] = 0;
				return BXL_ERR_OVERFLOW;
			}																
			else if((recvBuffer[0] == 0x02) && (recvBuffer[1]== (byte)0x80)){ 
				// The payload is the reply without its 4-byte head and its last byte. For example,
				// a 12-byte reply gives 7 bytes, copied from indexes 4 to 10.
				for(int i=0;i<(recvBytes-5);i++){
					pResponse[i] = recvBuffer[i+4];
				}
				
				showdata = recvBytes -5;
				
				pdwResLen[0] = showdata;			
				return recvBuffer[3];
			}
			else{
				pdwResLen[0] = 0;
				return BXL_ERR_READ;
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void ptrmsrGetDataReceiveData(byte[] msrData, int datasize) {
		// Parses one complete MSR frame (02 m 31 … 03 0D 0A) into the track arrays. All three
		// arrays and statuses are cleared first, so a new frame replaces any tracks not yet
		// fetched. A frame that fails the checks leaves all three empty.
		int i;
		for (i = 0; i < MsrTrack1.length; i++) { // Initial Array
			MsrTrack1[i] = 0x00;
		}
		MsrTrack1_Status = 0;
		for (i = 0; i < MsrTrack2.length; i++) {
			MsrTrack2[i] = 0x00;
		}
		MsrTrack2_Status = 0;
		for (i = 0; i < MsrTrack3.length; i++) {
			MsrTrack3[i] = 0x00;
		}
		MsrTrack3_Status = 0;

		// The byte m decides which tracks the frame carries. Because the outer test limits m to
		// 0x41–0x46, each <= test below matches exactly one value: 0x41 track 1, 0x42 track 2,
		// 0x43 tracks 1 and 2, 0x44 track 3, 0x45 tracks 2 and 3, 0x46 all three.
		if (datasize >= 3)
			if ((msrData[0] == 0x02) && ((msrData[1] >= (byte) 0x41) && (msrData[1] <= (byte) 0x46) && (msrData[2] == (byte) 0x31))
					&& ((msrData[datasize - 3] == msr_track_tail[0]) && (msrData[datasize - 2] == msr_track_tail[1]) && (msrData[datasize - 1] == msr_track_tail[2]))) {
				if ((msrData[1] <= (byte) 0x41) && (msrData[2] == (byte) 0x31)) {
					// Single-track data starts at index 5 and stops before the 3-byte tail, so a
					// 20-byte frame gives 12 bytes. Each copy stops at 200 bytes.
					for (i = 0; i < datasize - 3 - 5 && i < MsrTrack1.length; i++) {
						MsrTrack1[i] = msrData[i + 5];
					}
					MsrTrack1_Status = 1;
				} else if ((msrData[1] <= (byte) 0x42) && (msrData[2] == (byte) 0x31)) {
					for (i = 0; i < datasize - 3 - 5 && i < MsrTrack2.length; i++) {
						MsrTrack2[i] = msrData[i + 5];
					}
					MsrTrack2_Status = 1;
				} else if ((msrData[1] <= (byte) 0x43) && (msrData[2] == (byte) 0x31)) {
					// Two tracks share the frame, split at the first 0x1C byte found from index 6.
					// The first track runs from index 6 to the separator, and the second from just
					// after it up to the tail. If there is no separator, every bound stays 0, so
					// both arrays stay empty but are still flagged.
					int start1 = 0, start2 = 0, end1 = 0, end2 = 0;
					for (i = 5 + 1; i < datasize; i++) {
						if (msrData[i] == (byte) 0x1c) {
							start1 = 6;
							end1 = i;
							end2 = datasize - 3;
							start2 = end1 + 1;
							break;
						}
					}
					for (i = 0; i < end1 - start1 && i < MsrTrack1.length; i++) {
						MsrTrack1[i] = msrData[i + start1];
					}
					MsrTrack1_Status = 1;
					for (i = 0; i < end2 - start2 && i < MsrTrack2.length; i++) {
						MsrTrack2[i] = msrData[i + start2];
					}
					MsrTrack2_Status = 1;
				} else if ((msrData[1] <= (byte) 0x44) && (msrData[2] == (byte) 0x31)) {
					for (i = 0; i < datasize - 3 - 5 && i < MsrTrack3.length; i++) {
						MsrTrack3[i] = msrData[i + 5];
					}
					MsrTrack3_Status = 1;
				} else if ((msrData[1] <= (byte) 0x45) && (msrData[2] == (byte) 0x31)) {
					int start1 = 0, start2 = 0, end1 = 0, end2 = 0;
					for (i = 5 + 1; i < datasize; i++) {
						if (msrData[i] == (byte) 0x1c) {
							start1 = 6;
							end1 = i;
							end2 = datasize - 3;
							start2 = end1 + 1;
							break;
						}
					}
					for (i = 0; i < end1 - start1 && i < MsrTrack2.length; i++) {
						MsrTrack2[i] = msrData[i + start1];
					}
					MsrTrack2_Status = 1;
					for (i = 0; i < end2 - start2 && i < MsrTrack3.length; i++) {
						MsrTrack3[i] = msrData[i + start2];
					}
					MsrTrack3_Status = 1;
				} else if ((msrData[1] <= (byte) 0x46) && (msrData[2] == (byte) 0x31)) {
					// Three tracks need two 0x1C separators, and the second search starts right
					// after the first. If a separator is missing, the affected bounds stay 0 and
					// that copy is empty.
					int start1 = 0, start2 = 0, start3 = 0, end1 = 0, end2 = 0, end3 = 0;
					int j = 0;
					for (i = 5 + 1; i < datasize; i++) {
						if (msrData[i] == (byte) 0x1c) {
							start1 = 6;
							end1 = i;
							start2 = end1 + 1;
							j = start2;
							break;
						}
					}
					for (i = j; i < datasize; i++) {
						if (msrData[i] == (byte) 0x1c) {
							end2 = i;
							start3 = end2 + 1;
							end3 = datasize - 3;
							break;
						}
					}
					for (i = 0; i < end1 - start1 && i < MsrTrack1.length; i++) {
						MsrTrack1[i] = msrData[i + start1];
					}
					MsrTrack1_Status = 1;
					for (i = 0; i < end2 - start2 && i < MsrTrack2.length; i++) {
						MsrTrack2[i] = msrData[i + start2];
					}
					MsrTrack2_Status = 1;
					for (i = 0; i < end3 - start3 && i < MsrTrack3.length; i++) {
						MsrTrack3[i] = msrData[i + start3];
					}
					MsrTrack3_Status = 1;
				}
			}
	}

	/**
	 * Translates text with embedded ESC | sequences into commands appended to outBuffer, after the
	 * generated prefix and an initial block. Form: ESC | [digits] [lowercase option] command
	 * letter. Examples: ESC|cA centers, ESC|3lF feeds three lines, ESC|N resets, ESC|1B inserts
	 * image slot 1, ESC|bC sets font bit 0x08. Font changes are held back and emitted before the
	 * next printable byte, CR or LF. Always returns BXL_SUCCESS.
	 */
	private int ptrPrintEscText(byte[] pbData, int dwSize) {
		byte[] out1 = new byte[128];
		byte[] out2 = new byte[3];
		out2[0] = 0x1B;
		out2[1] = 0x2D;		
		byte[] out3 = new byte[3];
		byte[] out4 = new byte[1];
		byte[] out5 = new byte[12];
		byte[] out6 = { 0x1B, 0x3D, 0x01, 0x1B, 0x61, 0x00 };
		byte[] out7 = { 0x1B, 0x21, 0x00 };
		
		int i, j, dwPosition, dwInitSize;
		int dwFeedCount;
		byte bFontChar, bChar, bOldFontChar, bOption, bCommand;
		int bChangeFont, bFontRelate;
		int SecuritySize;
		for (i = 0; i < out1.length; i++)
			out1[i] = 0;

		SecuritySize = MakeSecurityCode(out1);
		inputOutBuffer(out1, SecuritySize);

		// A zero terminator is appended, and the loop stops at the first zero byte, so bytes after
		// an embedded zero are dropped. The terminator also keeps the look-ahead after a trailing
		// ESC or ESC| inside the array.
		ByteBuffer addData = ByteBuffer.allocate(pbData.length + 1);
		byte[] AddData = addData.array();
		for (i = 0; i < pbData.length; i++) {
			AddData[i] = pbData[i];
		}
		AddData[pbData.length] = '\0';
		pbData = AddData;

		i = 0;
		j = 0;
		
		for (i = 0; i < out6.length; i++) {
			out5[i] = out6[i];

		}
		// m_cCodePage is only ever 0 or an accepted page, so this branch is taken and the initial
		// block is 6 + 3 + 3 = 12 bytes: out6, the code-page command, then out7.
		if (this.m_cCodePage >= 0) {
			out5[6] = 0x1B;
			out5[7] = 0x74;
			out5[8] = (byte) (this.m_cCodePage & 0xFF);
			j = 9;
		} else {
			j = 6;
		}
		
		for (i = 0; i < out7.length; i++) {
			out5[j + i] = out7[i];
		}

		// The same 12-byte block is emitted again for ESC|N and at the end.
		dwInitSize = j + out7.length;
		inputOutBuffer(out5, dwInitSize);
		
		// Parse state. bFontChar is the pending ESC_FontChar parameter and bOldFontChar the last
		// one emitted. bChangeFont marks a size command waiting in out3. bFontRelate 0 means the
		// current ESC is being output as plain data.
		dwPosition = 0;
		bFontChar = 0x00;
		bChangeFont = 0;
		dwFeedCount = 0;
		bOldFontChar = 0x00;
		bFontRelate = 1;
		bOption = 0x00;
		bCommand = 0x00;
		
		while (pbData[dwPosition] != 0) {
			bChar = pbData[dwPosition];
			switch (bChar) {
				// Any pending font or size change is flushed before a line feed or carriage
				// return, so it applies to the text of that line.
				case 0x0A:
					if (bOldFontChar != bFontChar) {
						ESC_FontChar[2] = bFontChar;
						inputOutBuffer(ESC_FontChar, ESC_FontChar.length);
						bOldFontChar = bFontChar;
					}
					if (bChangeFont == 1) {
						inputOutBuffer(out3, out3.length);
						bChangeFont = 0;
					}
					inputOutBuffer(ESC_LF, ESC_LF.length);
					dwPosition++;
					break;
				case 0x0D:
					if (bOldFontChar != bFontChar) {
						ESC_FontChar[2] = bFontChar;
						inputOutBuffer(ESC_FontChar, ESC_FontChar.length);
						bOldFontChar = bFontChar;
					}
					if (bChangeFont == 1) {
						inputOutBuffer(out3, out3.length);
						bChangeFont = 0;
					}
					inputOutBuffer(ESC_CR, ESC_CR.length);
					dwPosition++;
					break;
				// An ESC counts as the start of a command only when the next byte is '|'.
				case 0x1B:
					if ((bFontRelate == 1) && (pbData[dwPosition + 1] == '|')) {
						bFontRelate = 1;
					} else {
						bFontRelate = 0;
					}
	
					// Get dwFeedCount
					if (bFontRelate == 1) {
						// Reads the optional decimal count right after ESC|; with no digits the
						// count is 0. For example, "ESC|12C" gives dwFeedCount 12 and leaves i at
						// 2.
						i = 0;
						if (((bChar = pbData[dwPosition + 2 + i]) >= '0') && (bChar <= '9')) {
							dwFeedCount = 0;

							do {
								dwFeedCount = dwFeedCount * 10 + (int) (pbData[dwPosition + 2 + (i++)] - '0');
								bChar = pbData[dwPosition + 2 + i];
							} while ((bChar >= '0') && (bChar <= '9'));
						} else
							dwFeedCount = 0;
						bOption = '-';
						bCommand = '-';
					}
	
					// Action
					if (bFontRelate == 1) {
						// After the count, a lowercase letter is an option and must be followed by
						// a command letter. An uppercase letter on its own is the command, with
						// the option left as '-'. Anything else turns the sequence into plain
						// data.
						bChar = pbData[dwPosition + 2 + i];
						if (bChar >= 'a' && bChar <= 'z') {
							bOption = bChar;
							i++;
							bChar = pbData[dwPosition + 2 + i];
							if ((bChar >= 'A' && bChar <= 'Z') || (bChar >= 'a' && bChar <= 'z')) {
								bCommand = bChar;
								i++;
							} else {
								bFontRelate = 0;
							}
						} else {
							if (bChar >= 'A' && bChar <= 'Z') {
								bCommand = bChar;
								i++;
							} else if (bChar != 'v') {
								bFontRelate = 0; // not following rules of esc command
							}
						}
					}
					
					if (bFontRelate == 1) {
						// Skips the ESC, the '|' and the i parsed characters; for example,
						// "ESC|3lF" advances 5 bytes.
						dwPosition += i + 2;
	
						// Feed command: a missing count means one line, and only option 'l' is
						// accepted.
						if (bCommand == 'F') {
							if (dwFeedCount < 1) {
								dwFeedCount = 1;
							}
							if (dwFeedCount != 0) {
								if (bOption != 'l') {
									bFontRelate = 0;
								} else {
									inputOutBuffer_uiCount(ESC_LF, ESC_LF.length, dwFeedCount);
								}
							}
						} else if (bCommand == 'N') {
							// Reset command: emits the initial block again, clears the size byte,
							// sends GS_B_Disabled, and sets bFontChar to 0 to match the font
							// command inside that block.
							inputOutBuffer(out5, dwInitSize);
							GS_FontSize[2] = 0x00;
							inputOutBuffer(GS_FontSize, GS_FontSize.length);
							inputOutBuffer(GS_B_Disabled, GS_B_Disabled.length);
							bFontChar = 0x00;
						} else {
							switch (bCommand) {
								case 'A':
									if (bOption == 'c') { /* esc|cA */
										inputOutBuffer(ESC_AlignCenter, ESC_AlignCenter.length);
									} else if (bOption == 'l') { /* esc|lA */
										inputOutBuffer(ESC_AlignNormal, ESC_AlignNormal.length);
									} else if (bOption == 'r') { /* esc|rA */
										inputOutBuffer(ESC_AlignRight, ESC_AlignRight.length);
									}
									break;
								// Inserts a stored image by count: 1 for slot 1, 2 for slot 2. An
								// empty slot or any other count adds nothing.
								case 'B':
									if (dwFeedCount == 1) {
										if (iImage1 != null) {
											inputOutBuffer(iImage1, iImage1Size);
										}
									} else if (dwFeedCount == 2) {
										if (iImage2 != null) {
											inputOutBuffer(iImage2, iImage2Size);
										}
									}
									break;
								case 'C':
									if (bOption != '-') {
										switch (bOption) {
											// Option b with no count sets bit 0x08 of the pending
											// font parameter; option u with no count, below, sets
											// bit 0x80.
											case 'b':
												if (dwFeedCount == 0)
													bFontChar |= 0x08;
												break;
											// Options h and v with counts 1 to 8 set one nibble of
											// the size byte to count − 1 and keep the other
											// nibble. Starting from 0x00, ESC|2hC gives 0x10 and a
											// following ESC|3vC gives 0x12. The command is copied
											// into out3 and emitted before the next printable
											// byte.
											case 'h':
												if ((dwFeedCount >= 1) && (dwFeedCount <= 8))
												{
													GS_FontSize[2] &= 0x0f;
													GS_FontSize[2] += (byte) (((dwFeedCount - 1) * 16) & 0xFF);
													j = 0;
													while (j < GS_FontSize.length) {
														out3[j] = GS_FontSize[j];
														j++;
													}
													bChangeFont = 1;
												}
												break;
											case 'r':
												if (dwFeedCount == 0)
													inputOutBuffer(GS_B_Enabled, GS_B_Enabled.length);
												break;
											// Option u with count 1 or 2 emits out2 at once, with
											// that count as its parameter.
											case 'u':
												if (dwFeedCount == 0) {
													bFontChar |= 0x80;
												} else if (dwFeedCount == 1) {
													out2[2] = 1;
													inputOutBuffer(out2, 3);
												} else if (dwFeedCount == 2) {
													out2[2] = 2;
													inputOutBuffer(out2, 3);
												}
												break;
											case 'v':
												if ((dwFeedCount >= 1) && (dwFeedCount <= 8)) {
													GS_FontSize[2] &= 0xf0;
													GS_FontSize[2] += (byte) ((dwFeedCount - 1) & 0xFF);
													j = 0;
													while (j < GS_FontSize.length) {
														out3[j] = GS_FontSize[j];
														j++;
													}
													bChangeFont = 1;
												}
												break;
											default:
												break;
										}
									} else if (1 <= dwFeedCount && dwFeedCount <= 4) {
										bFontChar &= 0xcf;
										if (dwFeedCount == 2 || dwFeedCount == 4) {
											bFontChar |= 0x20;
										}
										if (dwFeedCount >= 3) {
											bFontChar |= 0x10;
										}
									}
									break;
								default:
									break;
							}
						}
						// A successfully parsed command skips the default branch and moves on to
						// the next byte.
						if (bFontRelate == 1) {
							continue;
						}
					}
					// a sequence that is not a command is printed as plain data
				default:
					// Any other byte, and any ESC that did not parse, is copied out one byte at a
					// time after any pending font and size changes are flushed.
					if (bFontRelate == 0) {
						bFontRelate = 1;
					}
					if (bFontChar != bOldFontChar) {
						ESC_FontChar[2] = bFontChar;
						inputOutBuffer(ESC_FontChar, ESC_FontChar.length);
						bOldFontChar = bFontChar;
					}
					if (bChangeFont == 1) {
						inputOutBuffer(out3, out3.length);				
						bChangeFont = 0;
					}
					out4[0] = pbData[dwPosition++];
					inputOutBuffer(out4, out4.length);	
					break;
			}
		}
		
		// Ends with the initial block and GS_B_Disabled again, undoing settings changed inside the
		// text.
		inputOutBuffer(out5, dwInitSize);
		inputOutBuffer(GS_B_Disabled, GS_B_Disabled.length);		
		
		return BXL_SUCCESS;
	}

	/**
	 * Returns a value from min to max by reducing nextInt(32767), which gives 0 to 32766, modulo
	 * max − min + 1. RandomFun(0, 300) covers 0 to 300, and values 0 to 258 come up slightly more
	 * often because 32767 is not a multiple of 301.
	 */
	private int RandomFun(int min, int max) {
		int ans;
		Random ran;
		ran = new Random();
		ans = ran.nextInt(32767);
		if (ans < 0) {
			ans *= -1;
		}
		ans = (ans % (max - min + 1)) + min;
		return ans;
	}

	/**
	 * Writes a variable-length prefix into out and returns its length, 6 + add, which is always 17
	 * to 25 bytes. rand1 (81 to 99) and rand2 (1 to 29, not a divisor of rand1) are random. r =
	 * rand1 % rand2 sets how many Table bytes come before and after one of five 3-byte commands.
	 * out must hold at least 25 bytes.
	 */
	private int MakeSecurityCode(byte[] out) {
		byte[] out1 = new byte[6];
		out1[0] = 0x1B;
		out1[1] = 0x1D;
		out1[3] = 0x1C;
		out1[4] = 0x7A;
		byte[] out9 = { 0x1b, 0x21, 0x10 };
		byte[] out10 = { 0x1b, 0x61, 0x02 };
		byte[] out11 = { 0x1d, 0x21, 0x10 };
		byte[] out12 = { 0x1d, 0x56, 0x42 };
		byte[] out13 = { 0x1c, 0x71, 0x01 };

		byte[] Table = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
		int Address_Counts = 0;
		byte rand1;

		// Retries until rand1 is between 81 and 99.
		do {
			rand1 = (byte) (RandomFun(0, 300) % 100);
		} while (rand1 < 81 || rand1 >= 100);

		while (true) {
			// Skips rand2 = 0 before it can be used as a divisor.
			byte rand2 = (byte) (RandomFun(0, 300) % 30);
			if ((rand2 <= 0) || (rand2 >= 30)) {
				continue;
			}
			if (rand1 % rand2 != 0) {
				// Because r is at most 28, r/5 + r%5 is at most 9, so the if always applies and
				// add ends up between 11 and 19.
				int add = (rand1 % rand2) / 5 + (rand1 % rand2) % 5;
				if (add < 10)
					add = 20 - add;
				int i;
				out1[2] = (byte) (rand1 & 0xFF);
				out1[5] = (byte) (rand2 & 0xFF);
				for (i = 0; i < out1.length; i++) {
					out[Address_Counts++] = out1[i];
				}
				// Example with rand1 90 and rand2 7: r is 6 and add is 20 − 2 = 18. The output is
				// the 6-byte head with 90 and 7 at indexes 2 and 5, 3 Table bytes, out10, then 12
				// more Table bytes for i = 6 to 17: 24 bytes in all.
				for (i = 0; i < 2 + (rand1 % rand2) % 5; i++) {
					out[Address_Counts++] = Table[i];
				}

				switch ((rand1 % rand2) % 5) {
				case 0:
					for (i = 0; i < out9.length; i++) {
						out[Address_Counts++] = out9[i];
					}
					break;
				case 1:
					for (i = 0; i < out10.length; i++) {
						out[Address_Counts++] = out10[i];
					}
					break;
				case 2:
					for (i = 0; i < out11.length; i++) {
						out[Address_Counts++] = out11[i];
					}
					break;
				case 3:
					for (i = 0; i < out12.length; i++) {
						out[Address_Counts++] = out12[i];
					}
					break;
				case 4:
					for (i = 0; i < out13.length; i++) {
						out[Address_Counts++] = out13[i];
					}
					break;
				default:
					for (i = 0; i < out9.length; i++) {
						out[Address_Counts++] = out9[i];
					}
					break;
				}

				// Fills up to index add − 1, adding add − 5 − r%5 bytes, which brings the total to
				// 6 + add.
				for (i = 2 + ((rand1 % rand2) % 5) + out11.length; i < add; i++) {
					out[Address_Counts++] = Table[i - out11.length];
				}
				break;
			}
		}
		return Address_Counts;
	}

	/**
	 * Turns an RGB_565 buffer into a raster command. The 8 header bytes are 1D 76 30 00 xL xH yL
	 * yH, with xL xH holding width/8 rounded up. Rows of dots follow, 8 per byte, most significant bit first.
	 * nLevel 0 to 100 becomes 0 to 9. A dot prints when the pixel is not pure white and its 3x3
	 * matrix cell is above that level: 0 prints every non-white pixel, 50 prints 4 of every 9, 100
	 * prints none. nSize gets 8 + rows × row bytes, which is 13832 for 384x288. Dots are added
	 * into pDestData, so it must be zero after index 8.
	 */
	private void Mono_Gsv(byte[] src, byte[] pDestData, int width, int height,
			int[] nSize, int nLevel) {
		byte[] rgb_color = new byte[3];
		byte matrix[] = { 1, 5, 8, 7, 9, 3, 4, 2, 6 };

		// Row width in bytes, rounded up, as written into the header.
		int ch2 = (width + 7) / 8;

		// Scales 0–100 down to 0–10 and clamps to 9, so 95 to 100 all behave as 9.
		nLevel /= 10;
		if (nLevel > 9)
			nLevel = 9;
		else if (nLevel < 0)
			nLevel = 0;

		// ch indexes the output byte being filled, starting just after the 8 header bytes; cv
		// counts the bits already placed in it.
		int ch = 8, cv = 0, iD;
		int i, j;

		for (i = 0; i < height; i++) {
			for (j = 0; j < width; j++) {

				GetPixel(src, width, height, rgb_color, j, i);
				// white pixels are never printed
				if (matrix[(i % 3) * 3 + (j % 3)] > nLevel
						&& !(rgb_color[0] == 31 && rgb_color[1] == 63 && rgb_color[2] == 31))
					iD = 1;
				else
					iD = 0;

				// Bit 7 − j%8 is the same as bit 7 − cv, because every row starts in a new byte;
				// the first pixel of each row therefore lands in the most significant bit.
				pDestData[ch] += (iD << (7 - j % 8));

				if (cv == 7) {
					cv = 0;
					ch++;
				} else
					cv++;
			}

			// Closes a partly filled last byte so the next row starts in a new byte. A 385-pixel
			// row uses 49 bytes, leaving 7 bits unused.
			if (cv != 0) {
				ch++;
				cv = 0;
			}
		}

		// Header values: a width of 384 dots gives 48 bytes, written as 0x30 0x00; a height of 288
		// is written as 0x20 0x01.
		pDestData[0] = 0x1D;
		pDestData[1] = 0x76;
		pDestData[2] = 0x30;
		pDestData[3] = 0x00;
		pDestData[4] = (byte) (ch2 % (256));
		pDestData[5] = (byte) (ch2 / 256);
		pDestData[6] = (byte) (height % (256));
		pDestData[7] = (byte) (height / 256);

		nSize[0] = ch;
	}

	/**
	 * Copies the 3-byte alignment command for 0, 1 or 2 into bpData. Any other value returns
	 * BXL_ERR_ARGUMENT and leaves bpData untouched.
	 */
	private int prnAlignMode(int cAlignment, byte[] bpData) {
		int ch;
		byte bpDataPoint2[];

		switch (cAlignment) {
		case BXL_ALIGNMENT_LEFT:
			bpDataPoint2 = ESC_AlignNormal;
			for (ch = 0; ch < bpDataPoint2.length; ch++) {
				bpData[ch] = bpDataPoint2[ch];
			}
			break;
		case BXL_ALIGNMENT_CENTER:
			bpDataPoint2 = ESC_AlignCenter;
			for (ch = 0; ch < bpDataPoint2.length; ch++) {
				bpData[ch] = bpDataPoint2[ch];
			}

			break;
		case BXL_ALIGNMENT_RIGHT:
			bpDataPoint2 = ESC_AlignRight;
			for (ch = 0; ch < bpDataPoint2.length; ch++) {
				bpData[ch] = bpDataPoint2[ch];
			}
			break;
		default:
			return BXL_ERR_ARGUMENT;
		}
		return BXL_SUCCESS;
	}

	/**
	 * Fills the 14-byte text setup block: 2 zero bytes, the ESC_FontChar command, GS_B on or off,
	 * the code-page command with m_cCodePage, and the character-set command with m_cInterCharSet.
	 * bpData must hold 14 bytes.
	 */
	private int prnBaseMode(int attribute, byte[] bpData) {
		byte out1[] = new byte[2];
		byte out2[] = new byte[3];
		int i;
		out2[0] = 0x1B;
		out2[1] = 0x74;
		
		byte out3[] = new byte[3];
		out3[0] = 0x1B;
		out3[1] = 0x52;

		if (attribute < 0 || attribute > 15) {
			return BXL_ERR_ARGUMENT;
		}

		for (i = 0; i < out1.length; i++)
			bpData[i] = out1[i];

		// Example: attribute 7 (FONTB | BOLD | UNDERLINE) gives 1 + 8 + 128 = 136, stored as the
		// byte -120. Attribute 8 alone gives 0 here and selects GS_B_Enabled.
		byte cESC_CPara = 0x00;
		if ((attribute & 1) == 1)
			cESC_CPara += 1;

		if ((attribute & 2) == 2)
		{
			cESC_CPara += 8;
		}

		if ((attribute & 4) == 4)
		{
			cESC_CPara += 128;
		}

		// Writes into the static ESC_FontChar, so this parameter stays there for ptrPrintEscText
		// and later calls.
		ESC_FontChar[2] = cESC_CPara;
		
		for (i = 0; i < ESC_FontChar.length; i++)
			bpData[2 + i] = ESC_FontChar[i];
		
		int DatSize = 2 + ESC_FontChar.length;
		byte[] bpDataPoint = null;
		
		if ((attribute & 8) == 8)
			bpDataPoint = GS_B_Enabled;
		else
			bpDataPoint = GS_B_Disabled;

		for (i = 0; i < bpDataPoint.length; i++)
			bpData[DatSize + i] = bpDataPoint[i];

		DatSize += bpDataPoint.length;
		
		out2[2] = (byte)(m_cCodePage & 255);
		 out3[2] = (byte)(m_cInterCharSet & 255);
		
		for (i = 0; i < 3; i++)
			bpData[DatSize + i] = out2[i];
			
		DatSize += 3;
		
		for (i = 0; i < 3; i++)
			bpData[DatSize + i] = out3[i];
		return 0;
	}

	/**
	 * Accepts sizes whose low and high nibbles are both 0 to 7, that is, one BXL_TS width plus one
	 * BXL_TS height: 18 is valid, while 8 and 120 are not. Stores the value in the static
	 * GS_FontSize and copies the 3-byte command into bpData.
	 */
	private int prnTextSizeMode(int textSize, byte[] bpData) {
		int i;
		byte[] bpDataPoint;
		if (((textSize >= 0 && textSize <= 7) || (16 <= textSize && textSize <= 23)
			|| (32 <= textSize && textSize <= 39) || (48 <= textSize && textSize <= 55) 
			|| (64 <= textSize && textSize <= 71) || (80 <= textSize && textSize <= 87)
			|| (96 <= textSize && textSize <= 103) || (112 <= textSize && textSize <= 119)) == false) {
			return BXL_ERR_ARGUMENT;
		}
		GS_FontSize[2] = (byte) (textSize & 0xFF);
		bpDataPoint = GS_FontSize;
		for (i = 0; i < bpDataPoint.length; i++)
			bpData[0 + i] = bpDataPoint[i];
		return BXL_SUCCESS;
	}

	/**
	 * Reads one RGB_565 pixel from a row-major buffer with 2 bytes per pixel and splits it into
	 * red 0–31, green 0–63 and blue 0–31. Pixel (3, 2) at width 384 starts at byte 2 × 384 × 2 + 3
	 * × 2 = 1542.
	 */
	private void GetPixel(byte[] prgb32, int width,	int height, byte[] rgb_color, int sx, int sy) {
		int nS = sx * 2 + width * sy * 2;
		int rgb = 0;

		// The byte at nS is taken as the high half and the byte at nS + 1 as the low half.
		rgb = (((prgb32[nS] & 0xFF) << 8) + (prgb32[nS + 1] & 0xFF));

		rgb_color[0] = (byte) ((rgb & 0xF800) >> 11);
		rgb_color[1] = (byte) ((rgb & 0x07E0) >> 5);
		rgb_color[2] = (byte) (rgb & 0x001F);

		return;
	}

	/**
	 * Builds a 1D barcode in pBarcode: a 17-byte settings block (two zero bytes, alignment, text
	 * position, a fixed command, bar height, bar width), then the barcode command with symbology
	 * byte, length byte and checked data. pdwSize receives the total. Bad data gives
	 * BXL_ERR_BARCODEDATA; bad alignment, text position, height (1–255) or width (2–6) gives
	 * BXL_ERR_ARGUMENT; other symbologies give BXL_ERR_NOTSUPPORT.
	 */
	private int bcMake1st(byte[] data, int datSize, int symbology,
			int barHeight, int barWidth, int alignment, int hriPos,
			byte[] pBarcode, int[] pdwSize) {
		int rc = 0;
		int i = 0;
		int j = 0;
		byte[] out1 = new byte[300];
		byte[] out2 = new byte[17];
		int barSize = 0;
		for (i = 0; i < 300; i++) { // Clear OutputData
			out1[i] = 0x00;
		}
		out1[0] = 0x1D;
		out1[1] = 0x6B;
		switch (symbology) {
		// UPC-A takes 11 or 12 digits. For example, "01234567890" gives length byte 11, barSize 4
		// + 11 = 15 and pdwSize 32.
		case BXL_BCS_UPCA: // 101
			out1[2] = 65;
			if (datSize > 12 || datSize < 11)
				return BXL_ERR_BARCODEDATA;
			out1[3] = (byte) (datSize & 0xff);
			for (i = 0, j = 4; i < datSize; i++, j++) {
				if (data[i] >= 0x30 && data[i] <= 0x39)
					out1[j] = data[i];
				else
					return BXL_ERR_BARCODEDATA;
			}
			break;
		// UPC-E also takes 11 or 12 digits, but the first digit must be '0'.
		case BXL_BCS_UPCE: // 102
			out1[2] = 66;
			if (datSize > 12 || datSize < 11)
				return BXL_ERR_BARCODEDATA;
			out1[3] = (byte) (datSize & 0xff);
			for (i = 0, j = 4; i < datSize; i++, j++) {
				if (i == 0)
					if (data[i] != 0x30)
						return BXL_ERR_BARCODEDATA;
				if (data[i] >= 0x30 && data[i] <= 0x39)
					out1[j] = data[i];
				else
					return BXL_ERR_BARCODEDATA;
			}
			break;
		// EAN-13 and JAN-13 take 12 or 13 digits; EAN-8 and JAN-8, below, take 7 or 8.
		case BXL_BCS_EAN13: // 103
		case BXL_BCS_JAN13: // 104
			out1[2] = 67;
			if (datSize > 13 || datSize < 12)
				return BXL_ERR_BARCODEDATA;
			out1[3] = (byte) (datSize & 0xff);
			for (i = 0, j = 4; i < datSize; i++, j++) {
				if (data[i] >= 0x30 && data[i] <= 0x39)
					out1[j] = data[i];
				else
					return BXL_ERR_BARCODEDATA;
			}
			break;
		case BXL_BCS_EAN8: // 105
		case BXL_BCS_JAN8: // 106
			out1[2] = 68;
			if (datSize > 8 || datSize < 7)
				return BXL_ERR_BARCODEDATA;
			out1[3] = (byte) (datSize & 0xff);
			for (i = 0, j = 4; i < datSize; i++, j++) {
				if (data[i] >= 0x30 && data[i] <= 0x39)
					out1[j] = data[i];
				else
					return BXL_ERR_BARCODEDATA;
			}
			break;
		// Code 39 accepts space, $, %, +, -, ., /, A–Z and 0–9, up to 255 characters; lowercase
		// letters are rejected.
		case BXL_BCS_Code39: // 107
			out1[2] = 69;
			if (datSize > 0xff)
				return BXL_ERR_BARCODEDATA;
			out1[3] = (byte) (datSize & 0xff);
			for (i = 0, j = 4; i < datSize; i++, j++) {
				if (data[i] == ' '
						|| (data[i] >= '$' && data[i] <= '%')
						|| data[i] == '+' || data[i] == '-'
						|| data[i] == '.' || data[i] == '/'
						|| (data[i] >= 'A' && data[i] <= 'Z')
						|| (data[i] >= '0' && data[i] <= '9'))
					out1[j] = data[i];
				else
					return BXL_ERR_BARCODEDATA;
			}
			break;
		// ITF needs an even number of digits; zero digits also passes.
		case BXL_BCS_ITF: // 108
			out1[2] = 70;
			if (datSize > 255 || datSize % 2 != 0)
				return BXL_ERR_BARCODEDATA;
			out1[3] = (byte) (datSize & 0xff);
			for (i = 0, j = 4; i < datSize; i++, j++) {
				if (data[i] >= 0x30 && data[i] <= 0x39)
					out1[j] = data[i];
				else
					return BXL_ERR_BARCODEDATA;
			}
			break;
		// Codabar: the first character must be a letter, and the allowed set then limits it to
		// A–D. Later characters may be digits, A–D, or $ - + . / :.
		case BXL_BCS_Codabar: // 109
			out1[2] = 71;
			if (datSize > 255)
				return BXL_ERR_BARCODEDATA;
			out1[3] = (byte) (datSize & 0xff);
			for (i = 0, j = 4; i < datSize; i++, j++) {
				if (i == 0)
					if (data[i] < 'A' || data[i] > 'Z')
						return BXL_ERR_BARCODEDATA;
				if ((data[i] >= 0x30 && data[i] <= 0x39)
						|| data[i] == 'A'
						|| data[i] == 'B' || data[i] == 'C'
						|| data[i] == 'D' || data[i] == '$'
						|| data[i] == '-' || data[i] == '+'
						|| data[i] == '.' || data[i] == '/'
						|| data[i] == ':')

					out1[j] = data[i];
				else
					return BXL_ERR_BARCODEDATA;
			}
			break;
		case BXL_BCS_Code93: // 110
			out1[2] = 72;
			if (datSize > 0xff)
				return BXL_ERR_BARCODEDATA;
			out1[3] = (byte) (datSize & 0xff);
			for (i = 0, j = 4; i < datSize; i++, j++) {
				if (-128 > data[i] && data[i] < 0)
					return BXL_ERR_BARCODEDATA;
				out1[j] = data[i];
			}

			break;
		// Code 128 takes 2 to 255 bytes. Data that does not start with '{' gets '{' 'A' inserted
		// and a length two higher: "AB12" becomes length 6 with the bytes { A A B 1 2.
		case BXL_BCS_Code128: // 111
			out1[2] = 73;
			if (datSize < 2 || datSize > 255)
				return BXL_ERR_BARCODEDATA;
			out1[3] = (byte) (datSize & 0xff);
			for (i = 0, j = 4; i < datSize; i++, j++) {
				if (i == 0) {
					if (data[i] != '{') {
						out1[j - 1] = (byte) ((datSize + 2) & 0xff);
						out1[j] = '{';
						j++;
						out1[j] = 'A';
						j++;
					}
				}

				if (-128 > data[i] && data[i] < 0)
					return BXL_ERR_BARCODEDATA;
				out1[j] = data[i];
			}

			break;
		default:
			return BXL_ERR_NOTSUPPORT;
		}

		// j has just passed the last data byte, so barSize is the 4 command bytes plus the data,
		// plus 2 for an inserted Code 128 prefix.
		barSize = j;

		for (i = 0; i < 17; i++) {
			out2[i] = 0x00;
		}
		out2[0] = 0x00;
		out2[1] = 0x00;

		out2[2] = 0x1B;
		out2[3] = 0x61;
		switch (alignment) {
		case BXL_ALIGNMENT_LEFT:
			out2[4] = 0;
			break;
		case BXL_ALIGNMENT_CENTER:
			out2[4] = 1;
			break;
		case BXL_ALIGNMENT_RIGHT:
			out2[4] = 2;
			break;
		default:
			return BXL_ERR_ARGUMENT;
		}

		out2[5] = 0x1D;
		out2[6] = 0x48;
		switch (hriPos) {
		case BXL_BC_TEXT_NONE:
			out2[7] = 0;
			break;
		case BXL_BC_TEXT_ABOVE:
			out2[7] = 1;
			break;
		case BXL_BC_TEXT_BELOW:
			out2[7] = 2;
			break;
		default:
			return BXL_ERR_ARGUMENT;
		}

		out2[8] = 0x1D;
		out2[9] = 0x66;
		out2[10] = 0x01;

		// Height and width are checked after alignment and text position, so a bad alignment is
		// reported first.
		if (barHeight < 1 || barHeight > 255 || barWidth < 2 || barWidth > 6)
			return BXL_ERR_ARGUMENT;

		out2[11] = 0x1D;
		out2[12] = 0x68;
		out2[13] = (byte) (barHeight & 0xff);

		out2[14] = 0x1D;
		out2[15] = 0x77;
		out2[16] = (byte) (barWidth & 0xff);

		for (i = 0; i < 17; i++) {
			pBarcode[i] = out2[i];
		}
		for (i = 0; i < barSize; i++) {
			pBarcode[i + 17] = out1[i];
		}

		pdwSize[0] = barSize + 17;

		return rc;
	}

	/**
	 * Builds a 2D symbol in bpData: settings commands, a store command whose 2-byte length is the
	 * data length + 3, the data itself, then a print command. pdwSize receives the total: 48 +
	 * dwSize for PDF417, 33 + dwSize for QR, and 24 + dwSize for DataMatrix and MaxiCode. The data
	 * is not validated, and bpData must be large enough to hold the total.
	 */
	private int bcMake2st(byte[] pbData, int dwSize, int symbology,
			int hriHeight, int paperwidth, int alignment, int hriPos,
			byte[] bpData, int[] pdwSize) {
		int dwCharSet;

		byte[] LineInitial = new byte[16];
		LineInitial[0] = 0x1D;
		LineInitial[1] = 0x28;
		LineInitial[2] = 0x6B;
		LineInitial[3] = 0x03;
		LineInitial[5] = 0x30;
		LineInitial[6] = 0x41; // FunctionID: 'A'
		LineInitial[8] = 0x1D;
		LineInitial[9] = 0x28;
		LineInitial[10] = 0x6B;
		LineInitial[11] = 0x03;
		LineInitial[13] = 0x30;
		LineInitial[14] = 0x42; // FunctionID: 'B'

		byte[] SetCol = new byte[8];
		SetCol[0] = 0x1D;
		SetCol[1] = 0x28;
		SetCol[2] = 0x6B;
		SetCol[3] = 0x03; // pL = 3
		SetCol[5] = 0x30;
		SetCol[6] = 0x43; // FunctionID: 'C'
		SetCol[7] = 0x03;

		byte[] SetRow = new byte[8];
		SetRow[0] = 0x1D;
		SetRow[1] = 0x28;
		SetRow[2] = 0x6B;
		SetRow[3] = 0x03; // pL = 3
		SetRow[5] = 0x30;
		SetRow[6] = 0x44; // FunctionID: 'D'
		SetRow[7] = 0x03;

		byte[] StoreData = new byte[8];
		StoreData[0] = 0x1D;
		StoreData[1] = 0x28;
		StoreData[2] = 0x6B;
		StoreData[5] = 0x30;
		StoreData[6] = 0x50; // FunctionID: 'P'
		StoreData[7] = 0x30;

		byte[] PrintData = new byte[8];
		PrintData[0] = 0x1D;
		PrintData[1] = 0x28;
		PrintData[2] = 0x6B;
		PrintData[3] = 0x03; // pL = 3
		PrintData[5] = 0x30;
		PrintData[6] = 0x51; // FunctionID: 'Q'
		PrintData[7] = 0x30;

		byte[] SetQrModel = new byte[9];
		SetQrModel[0] = 0x1D;
		SetQrModel[1] = 0x28;
		SetQrModel[2] = 0x6B;
		SetQrModel[3] = 0x04; // pL = 4
		SetQrModel[5] = 0x31;
		SetQrModel[6] = 0x41; // FunctionID: 'A'
		SetQrModel[7] = 0x32;

		byte[] SetQrCol = new byte[8];
		SetQrCol[0] = 0x1D;
		SetQrCol[1] = 0x28;
		SetQrCol[2] = 0x6B;
		SetQrCol[3] = 0x03; // pL = 3
		SetQrCol[5] = 0x31;
		SetQrCol[6] = 0x43; // FunctionID: 'C'
		SetQrCol[7] = 0x03;

		byte[] qrStoreData = new byte[8];
		qrStoreData[0] = 0x1D;
		qrStoreData[1] = 0x28;
		qrStoreData[2] = 0x6B;
		qrStoreData[5] = 0x31;
		qrStoreData[6] = 0x50; // FunctionID: 'P'
		qrStoreData[7] = 0x30;

		byte[] qrPrintData = new byte[8];
		qrPrintData[0] = 0x1D;
		qrPrintData[1] = 0x28;
		qrPrintData[2] = 0x6B;
		qrPrintData[3] = 0x03; // pL = 3
		qrPrintData[5] = 0x31;
		qrPrintData[6] = 0x51; // FunctionID: 'Q'
		qrPrintData[7] = 0x30;

		byte[] SetDmCol = new byte[8];
		SetDmCol[0] = 0x1D;
		SetDmCol[1] = 0x28;
		SetDmCol[2] = 0x6B;
		SetDmCol[3] = 0x03; // pL = 3
		SetDmCol[5] = 0x33;
		SetDmCol[6] = 0x43; // FunctionID: 'C'
		SetDmCol[7] = 0x03;

		byte[] DmStoreData = new byte[8];
		DmStoreData[0] = 0x1D;
		DmStoreData[1] = 0x28;
		DmStoreData[2] = 0x6B;
		DmStoreData[5] = 0x33;
		DmStoreData[6] = 0x50; // FunctionID: 'P'
		DmStoreData[7] = 0x30;

		byte[] DmPrintData = new byte[8];
		DmPrintData[0] = 0x1D;
		DmPrintData[1] = 0x28;
		DmPrintData[2] = 0x6B;
		DmPrintData[3] = 0x03; // pL = 3
		DmPrintData[5] = 0x33;
		DmPrintData[6] = 0x51; // FunctionID: 'Q'
		DmPrintData[7] = 0x30;

		byte[] SetMaxiModel = new byte[8];
		SetMaxiModel[0] = 0x1D;
		SetMaxiModel[1] = 0x28;
		SetMaxiModel[2] = 0x6B;
		SetMaxiModel[3] = 0x03; // pL = 3
		SetMaxiModel[5] = 0x32;
		SetMaxiModel[6] = 0x41; // FunctionID: 'A'
		SetMaxiModel[7] = 0x32;

		byte[] MaxiStoreData = new byte[8];
		MaxiStoreData[0] = 0x1D;
		MaxiStoreData[1] = 0x28;
		MaxiStoreData[2] = 0x6B;
		MaxiStoreData[5] = 0x32;
		MaxiStoreData[6] = 0x50; // FunctionID: 'P'
		MaxiStoreData[7] = 0x30;

		byte[] MaxiPrintData = new byte[8];
		MaxiPrintData[0] = 0x1D;
		MaxiPrintData[1] = 0x28;
		MaxiPrintData[2] = 0x6B;
		MaxiPrintData[3] = 0x03; // pL = 3
		MaxiPrintData[5] = 0x32;
		MaxiPrintData[6] = 0x51; // FunctionID: 'Q'
		MaxiPrintData[7] = 0x30;

		switch (symbology) {
		case BXL_BCS_PDF417: // 200
			for (int i = 0; i < LineInitial.length; i++) {
				bpData[i] = LineInitial[i];
			}
			pdwSize[0] = LineInitial.length;

			// A paperwidth above 2 selects 3; any other value selects 2.
			if (paperwidth > 2)
				dwCharSet = 3;
			else
				dwCharSet = 2;
			SetCol[7] = (byte) (dwCharSet & 0xff);
			for (int i = 0; i < SetCol.length; i++) {
				bpData[pdwSize[0] + i] = SetCol[i];
			}
			pdwSize[0] += SetCol.length;

			for (int i = 0; i < SetRow.length; i++) {
				bpData[pdwSize[0] + i] = SetRow[i];
			}
			pdwSize[0] += SetRow.length;

			// Example with 300 data bytes: 303 is 0x12F, so the length bytes are 0x2F and 0x01.
			// The data copy uses dwSize − 3 to recover the original count.
			dwSize += 3;
			StoreData[3] = (byte) (dwSize % 256 & 0xff);
			StoreData[4] = (byte) (dwSize / 256 & 0xff);
			for (int i = 0; i < StoreData.length; i++) {
				bpData[pdwSize[0] + i] = StoreData[i];
			}
			pdwSize[0] += StoreData.length;

			for (int i = 0; i < dwSize - 3; i++) {
				bpData[pdwSize[0] + i] = pbData[i];
			}
			pdwSize[0] += dwSize - 3;

			for (int i = 0; i < PrintData.length; i++) {
				bpData[pdwSize[0] + i] = PrintData[i];
			}
			pdwSize[0] += PrintData.length;
			break;
		case BXL_BCS_QRCODE_MODEL2: // 202
		case BXL_BCS_QRCODE_MODEL1: // 203
			if (symbology == BXL_BCS_QRCODE_MODEL1)
				SetQrModel[7] = 0x31;
			else
				SetQrModel[7] = 0x32;

			for (int i = 0; i < SetQrModel.length; i++) {
				bpData[i] = SetQrModel[i];
			}
			pdwSize[0] = SetQrModel.length;

			// Clamped to 1–8, so 0 becomes 1 and 12 becomes 8.
			dwCharSet = paperwidth;
			if (paperwidth > 8)
				dwCharSet = 8;
			if (paperwidth < 1)
				dwCharSet = 1;
			SetQrCol[7] = (byte) (dwCharSet & 0xff);
			for (int i = 0; i < SetQrCol.length; i++) {
				bpData[pdwSize[0] + i] = SetQrCol[i];
			}
			pdwSize[0] += SetQrCol.length;

			dwSize += 3;
			qrStoreData[3] = (byte) (dwSize % 256 & 0xff);
			qrStoreData[4] = (byte) (dwSize / 256 & 0xff);
			for (int i = 0; i < qrStoreData.length; i++) {
				bpData[pdwSize[0] + i] = qrStoreData[i];
			}
			pdwSize[0] += qrStoreData.length;

			for (int i = 0; i < dwSize - 3; i++) {
				bpData[pdwSize[0] + i] = pbData[i];
			}
			pdwSize[0] += dwSize - 3;

			for (int i = 0; i < qrPrintData.length; i++) {
				bpData[pdwSize[0] + i] = qrPrintData[i];

			}
			pdwSize[0] += qrPrintData.length;
			break;
		case BXL_BCS_DATAMATRIX: // 204
			// Clamped to 2–6.
			dwCharSet = paperwidth;
			if (paperwidth > 6)
				dwCharSet = 6;
			if (dwCharSet < 2)
				dwCharSet = 2;
			SetDmCol[7] = (byte) (dwCharSet & 0xff);
			for (int i = 0; i < SetDmCol.length; i++) {
				bpData[i] = SetDmCol[i];
			}
			pdwSize[0] = SetDmCol.length;
			dwSize += 3;
			DmStoreData[3] = (byte) (dwSize % 256 & 0xff);
			DmStoreData[4] = (byte) (dwSize / 256 & 0xff);
			for (int i = 0; i < DmStoreData.length; i++) {
				bpData[pdwSize[0] + i] = DmStoreData[i];
			}
			pdwSize[0] += DmStoreData.length;

			for (int i = 0; i < dwSize - 3; i++) {
				bpData[pdwSize[0] + i] = pbData[i];
			}
			pdwSize[0] += dwSize - 3;

			for (int i = 0; i < DmPrintData.length; i++) {
				bpData[pdwSize[0] + i] = DmPrintData[i];
			}
			pdwSize[0] += DmPrintData.length;
			break;
		case BXL_BCS_MAXICODE_MODE2: // 205
		case BXL_BCS_MAXICODE_MODE3: // 206
		case BXL_BCS_MAXICODE_MODE4: // 207
			// MaxiCode modes 2, 3 and 4 set the model byte to '2', '3' or '4'.
			if (symbology == BXL_BCS_MAXICODE_MODE2)
				SetMaxiModel[7] = 0x32;
			else if (symbology == BXL_BCS_MAXICODE_MODE3)
				SetMaxiModel[7] = 0x33;
			else
				SetMaxiModel[7] = 0x34;
			for (int i = 0; i < SetMaxiModel.length; i++) {
				bpData[i] = SetMaxiModel[i];
			}
			pdwSize[0] = SetMaxiModel.length;
			dwSize += 3;
			MaxiStoreData[3] = (byte) (dwSize % 256 & 0xff);
			MaxiStoreData[4] = (byte) (dwSize / 256 & 0xff);
			for (int i = 0; i < MaxiStoreData.length; i++) {
				bpData[pdwSize[0] + i] = MaxiStoreData[i];
			}
			pdwSize[0] += MaxiStoreData.length;

			for (int i = 0; i < dwSize - 3; i++) {
				bpData[pdwSize[0] + i] = pbData[i];
			}
			pdwSize[0] += dwSize - 3;

			for (int i = 0; i < MaxiPrintData.length; i++) {
				bpData[pdwSize[0] + i] = MaxiPrintData[i];
			}
			pdwSize[0] += MaxiPrintData.length;
			break;
		default:
			return BXL_ERR_NOTSUPPORT;
		}
		return BXL_SUCCESS;
	}

	/**
	 * Appends the whole array to outBuffer.
	 */
	private int inputOutBuffer_init(byte[] in) {
		int result = BXL_SUCCESS;
		result = inputOutBuffer(in, in.length);
		return result;
	}

	/**
	 * Appends size bytes of in to outBuffer, growing it when they do not fit: the new capacity is
	 * outSize + size + 999, and the filled part is copied over. For example, outSize 990 plus size
	 * 20 exceeds 999, so the capacity becomes 2009 with the 990 bytes kept. Requires outByteBuffer
	 * and outBuffer to be set; always returns BXL_SUCCESS.
	 */
	private int inputOutBuffer(byte[] in, int size) {
		int result = BXL_SUCCESS;
		int i;
		if ((outSize + size) > outMaxLength) {
			ByteBuffer outBuffertemp = ByteBuffer.allocate(outSize);
			byte[] outtemp = outBuffertemp.array();
			for (i = 0; i < outSize; i++) {
				outtemp[i] = outBuffer[i];
			}

			int outMaxLength1 = outSize + size + 999;
			outByteBuffer.clear();
			outByteBuffer = null;

			outByteBuffer = ByteBuffer.allocate(outMaxLength1);
			outBuffer = outByteBuffer.array();
			outMaxLength = outMaxLength1;
			outSize = 0;

			for (i = 0; i < outtemp.length; i++) {
				outBuffer[outSize + i] = outtemp[i];
			}

			outSize = outtemp.length;

			outBuffertemp.clear();
		}
		for (i = 0; i < size; i++) {
			outBuffer[outSize + i] = in[i];
		}
		outSize += size;
		return result;
	}

	/**
	 * Appends the same bytes nCount times; an nCount of 0 or less appends nothing.
	 */
	private int inputOutBuffer_uiCount(byte[] in, int size, int nCount) {
		int result = BXL_SUCCESS;
		int i = 0;
		for (i = 0; i < nCount; i++) {
			result = inputOutBuffer(in, size);
			if (result != BXL_SUCCESS) {
				break;
			}
		}
		return result;
	}

	/**
	 * Logs every byte of Data in decimal and hex, but only when logenable is set.
	 */
	public void PrintOutput(String Aciton, byte[] Data) {
		int i;
		char [] HexValue = new char [2];
		if(logenable){
			for(i=0;i<Data.length;i++){
				DexToHex(Data[i],HexValue);
				Log.i(TAG, Aciton+"Data["+i+"]= "+"Dec:" + Data[i]+", Hex:0x"+HexValue[0]+HexValue[1]);
			}
		}
	}
	
	/**
	 * Writes the two lowercase hex digits of X into ans. Masking with 0xFF handles negative bytes:
	 * -81 becomes 175, written as "af".
	 */
	public void DexToHex(byte X,char[] ans){
		int value = X & 0xFF;
		byte a = (byte) (value/16);
		byte b = (byte) (value%16);
		if(a<10){
			ans[0] = (char)(a+48);
		}
		else{
			ans[0] = (char)(a-10+97);
		}
		if(b<10){
			ans[1] = (char)(b+48);
		}
		else{
			ans[1] = (char)(b-10+97);
		}
		return;
	}
	
	/**
	 * Opens a transport and stores it in the outer mSocket or wSocket. The Bluetooth constructor
	 * creates an RFCOMM socket that run() then connects; the TCP constructor connects immediately.
	 */
	private class ConnectThread extends Thread {
		public ConnectThread(BluetoothDevice device) {
			mDevice = device;			
			try {
				mSocket = mDevice.createRfcommSocketToServiceRecord(MY_UUID);
				
			} catch (IOException e) {
				e.printStackTrace();
				connectState = false;					
			}
		}

		public ConnectThread(String ip, int port) {
			wSocket = null;

			try {
				wSocket = new Socket(ip, port);

			} catch (IOException e) {
				e.printStackTrace();
				connectState = false;					
			}
		}

		/**
		 * Used for Bluetooth only, since it works on mSocket. On failure it closes the socket and
		 * sets mSocket to null, which callers read as failure once the thread has ended.
		 */
		public void run() {
			
			mAdapter.cancelDiscovery();
		
			
			try {
				mSocket.connect();				
			} catch (IOException e) {
				e.printStackTrace();
				connectState = false;					
				
				try {
					if (mSocket != null) {
					mSocket.close();
					mSocket = null;
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		/**
		 * Closes the socket that matches the current Com_Mode (mSocket for Bluetooth, otherwise
		 * wSocket) and clears connectState.
		 */
		public void cancel() {
			try {
				Log.i(TAG, "ConnectThread close socket");
				connectState = false;					
				if (Com_Mode == Com_BlueTooth) {
					if (mSocket != null) {
						mSocket.close();
						mSocket = null;
						}
				} else {
					if (wSocket != null) {
						wSocket.close();
						wSocket = null;
						}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Owns the streams of an open socket: write() sends on the caller's thread, while run() reads
	 * replies on this thread.
	 */
	private class ConnectedThread extends Thread {
		char [] HexValue = new char [2];
		/**
		 * Stores the streams in the outer fields, so Connect(String, int) can use them before the
		 * thread starts.
		 */
		public ConnectedThread(BluetoothSocket socket) {
			Log.i(TAG, "ConnectedThread_Start");
			try {
				mInStream = socket.getInputStream();
				mOutStream = socket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
				connectState = false;	
			}
		}

		public ConnectedThread(Socket WiFisocket) {
			Log.i(TAG, "ConnectedThread_Start");
			try {
				mInStream = WiFisocket.getInputStream();
				mOutStream = WiFisocket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
				connectState = false;	
			}
		}

		/**
		 * Reader loop. Each read is appended at position j in recvBuffer. The completion rule for
		 * the current MsgType then publishes recvBytes, sets recievedState to true and resets j
		 * for the next reply. The loop ends when the stream reports end of data or an I/O error,
		 * and then sets connectState to false.
		 */
		public void run() {
			int i, j;
			try {
				while (true) {
					j = 0;
					while (true) {
						// wait until a caller expects a reply
						if (recievedState == true) {
							continue;
						}

						Log.i(TAG, "ConnectedThread(StandBYGet_message)");
						// Blocks until data arrives. recvBytes first receives the size of this
						// single read and is later replaced by the assembled length.
						recvBytes = mInStream.read(recvBuffer2, 0, 1024);
						if (recvBytes < 0) {
							throw new IOException("stream closed");
						}
						Log.i(TAG, "ConnectedThread(Get_throw away message)");
						// The caller may have given up while the read was blocked, so data that
						// arrives after the flag turned true is dropped.
						if (recievedState == true) {
							Log.i(TAG, "throw away message");
							continue;
						}
						// If an append would pass 3074 bytes, assembly restarts at 0 and the
						// partial reply is discarded.
						if (j + recvBytes > recvBuffer.length) {
							j = 0;
						}
						for (i = 0; i < recvBytes; i++) {
							recvBuffer[j + i] = recvBuffer2[i];
						}

						j += recvBytes;
						
						if(logenable){
							Log.i(TAG, "Recv Ok : "+recvBytes+" "+j);
							
							for(i=0;i<j;i++){
								DexToHex(recvBuffer[i],HexValue);
								Log.i(TAG, " recvBuffer[" + i+ "] = Dec: "+ recvBuffer[i] +" ,Hex :0x"+HexValue[0]+HexValue[1]);
							}
						}							
						// Data_Load completes on any data. Data_Stor needs at least 4 bytes: two
						// reads of 2 bytes each complete on the second read.
						if (MsgType == Data_Load) {
							if (j >= 1) {
								Log.i(TAG, "asembly message ok");
								recvBytes = j;
								recievedState = true;
								j = 0;
							}
						}
						if (MsgType == Data_Stor) {
							if (j >= 4) {
								Log.i(TAG, "asembly message ok");
								recvBytes = j;
								recievedState = true;
								j = 0;
							}
						}
						// MSR frames: the buffer is checked for the 03 0D 0A tail and a 02 m 31
						// head with m from 0x41 to 0x47. A complete frame is parsed into the
						// tracks, but recievedState stays false, so reading continues for the next
						// swipe.
						if(MsgType == 2){
							if(j >= 3){								
								if((recvBuffer[j-3] == 0x03) && (recvBuffer[j-2] == 0x0d) && (recvBuffer[j-1] == 0x0a)){// End
									if((recvBuffer[0] == 0x02) && (recvBuffer[2] == 0x31) && ((recvBuffer[1] == 0x41)||(recvBuffer[1] == 0x42)||(recvBuffer[1] == 0x43)
											||(recvBuffer[1] == 0x44)||(recvBuffer[1] == 0x45)||(recvBuffer[1] == 0x46)||(recvBuffer[1] == 0x47))){
										recvBytes = j;
										ptrmsrGetDataReceiveData(recvBuffer,recvBytes);
										recvBytes = 0;
										j = 0;
									}	
								}
							}
						}
						// APDU replies: at least 5 bytes complete the reply and end the inner
						// loop, and the outer loop then resets j.
						if (MsgType == 3) {
							if (j >= 5) {
								Log.i(TAG, "asembly message ok");
								recvBytes = j;
								recievedState = true;
								break;
							}
						}							
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				connectState = false;	
			}
		}

		/**
		 * Writes and flushes the whole array. Returns 0 on success; on IOException it clears
		 * connectState and returns BXL_ERR_WRITE.
		 */
		public int write(byte[] out) {
			try {
				mOutStream.write(out);
				mOutStream.flush();
				return 0;
			} catch (IOException e) {
				e.printStackTrace();
				connectState = false;	
				return BXL_ERR_WRITE;
			}
		}	

		/**
		 * Closes both streams, then the socket that Com_Mode names, and clears connectState.
		 */
		public void cancel() {
			try {
				Log.i(TAG, "ConnectedThread close socket");
				connectState = false;					
				if(mInStream != null){
					mInStream.close();
					mInStream = null;
				}
				if(mOutStream != null){
					mOutStream.close();				
					mInStream = null;
				}
				if (Com_Mode == Com_BlueTooth) {
					if (mSocket != null) {
						mSocket.close();
						mSocket = null;
						}
				} else {
					if (wSocket != null) {
						wSocket.close();
						wSocket = null;
						}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
