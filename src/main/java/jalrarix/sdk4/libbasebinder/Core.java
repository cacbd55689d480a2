/*
 * Wraps a remote base service proxy and exposes terminal functions: date and time, serial numbers,
 * tamper, LEDs, buzzer, crypto, MAC and PIN entry. Most of these are direct pass-throughs that
 * return the service's int status. The constructor must run first: it resolves the proxy and
 * records the caller package and the manufacturer property, and setDateTime later reads both to
 * decide whether to forward the call. The on-screen PIN pad helpers run locally: getButtonPosition
 * turns each Button's screen bounds into four little-endian shorts adjusted for display rotation,
 * and generatePINPrepareData packs those records into one buffer. getDeviceEncryptData builds a
 * short check value by XOR-folding a string and making two passes through the service's block call
 * with the EnDecrypt_SM4 flag.
 */
package jalrarix.sdk4.libbasebinder;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Arrays;

import jalrarix.sdk4.base.IBaseService;
import jalrarix.sdk4.base.ICallbackListener;
import jalrarix.sdk4.libbasebinder.entity.GeneratePinPrepareDataParameters;

/**
 * Implement the core binder interface The Interface defines various of
 * functions based on HAL layer Refrence {@link jalrarix.sdk4.base.IBaseService}
 *
 */
public class Core extends BaseBinder {

    /**
     * 设置数据计算的加密算法：DES or 3DES or AES
     */
    //DES
    public static final int ALGORITHM_DES = 0x01;
    //3DES
    public static final int ALGORITHM_3DES = 0x02;
    //AES
    public static final int ALGORITHM_AES = 0x04;

    /**
     * 申请明文加密 0  解密   1
     */
    //加密
    public static final int ENCRYPT_MODE = 0x00;
    //解密
    public static final int DECRYPT_MODE = 0x01;

    /**
     * 申请工作模式  ECB  CBC
     */
    //ECB 模式
    public static final int ENCRYPT_MODE_ECB = 0x01;
    //CBC 模式
    public static final int ENCRYPT_MODE_CBC = 0x02;
    /*
     * 获取mac默认的加密算法
     * */
    public static final byte GETMAC_DES = (byte) 0x01;
    /**
     * Each of these codes (0x01, 0x02, 0x04, 0x10) sets a distinct single bit, and the EnDecrypt_*
     * group below reuses exactly the same values.
     */
    public static final byte GETMAC_3DES = (byte) 0x02;
    public static final byte GETMAC_AES = (byte) 0x04;
    public static final byte GETMAC_SM4 = (byte) 0x10;
    /**
     * dataEnDecrypt的加密算法
     */
    public static final byte EnDecrypt_DES = (byte) 0x01;
    public static final byte EnDecrypt_3DES = (byte) 0x02;
    public static final byte EnDecrypt_AES = (byte) 0x04;
    public static final byte EnDecrypt_SM4 = (byte) 0x10;
    /*
     * Master Key to IM KEY
     * */
    public static final byte IM_KEY_3DES = (byte) 0x00;
    public static final byte IM_KEY_AES = (byte) 0x01;
    public static final byte IM_KEY_SM4 = (byte) 0x02;
    public static final byte IM_KEY_DES = (byte) 0x03;
    /*
     * pin的系列操作命令
     * */
    public static final byte PIN_CMD_PREPARE = (byte) 0x01;
    public static final byte PIN_CMD_UPDATE = (byte) 0x02;
    public static final byte PIN_CMD_QUIT = (byte) 0x03;
    /*
     * PIN_CMD_PREPARE 的ucPinMode(输入模式)
     * */
    public static final byte PIN_PREPARE_ONLINE = (byte) 0x01;
    public static final byte PIN_PREPARE_OFFLINE = (byte) 0x02;
    public static final byte PIN_PREPARE_APassword = (byte) 0x11;
    public static final byte PIN_PREPARE_BPAssword = (byte) 0x12;
    public static final byte PIN_PREPARE_APAsswordNew = (byte) 0x21;
    public static final byte PIN_PREPARE_BPAsswordNew = (byte) 0x22;
    /*
     * KEY_TYPE
     * */
    public static final byte PMK_UPADATE_KEYTYPE = (byte) 0x01;
    /**
     * Key type and key index share the value 0x01, and the key length 0x10 is 16.
     */
    public static final byte PMK_UPDATE_KEYINDEX = (byte) 0x01;
    public static final byte PMK_UPDATE_KEYLEN = (byte) 0x10;

    /*
     * PIN_CMD_QUIT  的ucQuitMode(退出模式)
     * */
    public static final byte PIN_QUIT_NOUPLOAD = (byte) 0x00;
    public static final byte PIN_QUIT_PAINUPLOAD = (byte) 0x01;
    public static final byte PIN_QUIT_PINBLOCKUPLOAD = (byte) 0x02;
    /*
     * PIN_CMD_UPDATE 的ucUpdateResult(键盘操作方式)
     * */
    public static final byte PIN_QUIT_SUCCESS = (byte) 0x00;
    /**
     * Values above 0x7F wrap when cast to byte: 0xFC becomes -4, 0xFB -5, 0xF6 -10, 0xF2 -14 and
     * 0xF5 -11, so compare against a byte, or mask with 0xFF before comparing with an int.
     */
    public static final byte PIN_QUIT_CANCEL = (byte) (0xFC);
    public static final byte PIN_QUIT_TIMEOUT = ((byte) (0xFB));
    public static final byte PIN_QUIT_ERROR = ((byte) (0xF6));
    public static final byte PIN_QUIT_ERRORPAN = ((byte) (0xF2));
    public static final byte PIN_QUIT_BYPASS = ((byte) (0xF5));
    /*
     * 密钥的保护方式
     * */
    public static final byte KEY_PROTECT_ZERO = (byte) 0x00;
    public static final byte KEY_PROTECT_TLK = (byte) 0x01;
    public static final byte KEY_PROTECT_TMK = (byte) 0x03;
    /**
     * KEYTYPE的类型定义
     */
    public static final byte KEY_REQUEST_TLK = 1;
    public static final byte KEY_REQUEST_TMK = 3;
    public static final byte KEY_REQUEST_IPEK = 4;
    public static final byte KEY_REQUEST_KBPK = 5;
    public static final byte KEY_REQUEST_DEK = 9;
    public static final byte KEY_REQUEST_PEK = 8;
    public static final byte KEY_REQUEST_MAK = 10;
    public static final byte KEY_REQUEST_DDEK = 25;
    public static final byte KEY_REQUEST_DMAK = 26;
    /*
     * 回调类型
     * */
    public static final int CALLBACK_NOTIFY = 0xB01; //通知类型
    public static final int CALLBACK_PIN = 0xB02; //PIN 回调键盘输入类型
    public static final int CALLBACK_AMOUNT = 0xB03;    //数额类型
    public static final int CALLBACK_APPREF = 0xB04;    //应用参考
    public static final int CALLBACK_ONLINE = 0xB05;    //联机数据
    public static final int CALLBACK_ADVICE = 0xB06;    //联机冲正数据
    public static final int CALLBACK_PINRESULT = 0xB07; //pin pad 回调类型
    public static final int CALLBACK_UNKNOWNTLV = 0xB08; //unknown tlv data
    public static final int CALLBACK_VERIFYUSERIDCARD = 0xB09; //verify user id card

    /**
     * Sits outside the consecutive 0xB01–0xB09 run; 0xB0A–0xB0D are not defined here.
     */
    public static final int CALLBACK_PINN = 0xB0E; //PIN pad

    //PDD 校验算法
    public static final int PDD_MODE_NONE = 0;
    /**
     * Numeric order differs from declaration order: PDD_MODE_9797 is 1 and PDD_MODE_2 is 2.
     */
    public static final int PDD_MODE_2 = 2;
    public static final int PDD_MODE_9797 = 1;

    /*
     * 缓存的 android.os.SystemProperties.get 方法
     * */
    private static Method systemPropertiesGetMethod = null;
    /**
     * Package name for the uid seen at construction; only setDateTime reads it.
     */
    private String callerPackage = ""; //当前调用包名
    private Context context;
    /**
     * Holds the ro.manufacturer property, or an empty string when the lookup throws or yields
     * null. setDateTime skips its package check when this is empty.
     */
    private String manufacturer = "";//厂商名称
    /**
     * the core service
     */
    private IBaseService service;

    /**
     * Order matters: getInstance(context) runs before queryBinder, and service is assigned here
     * before any wrapper can use it. The remaining steps only fill the fields that setDateTime
     * reads.
     */
    public Core(Context context) {
        super();
        this.context = context;
        getInstance(context);
        service = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
        PackageManager pm = context.getPackageManager();
        // Called outside an incoming binder transaction, getCallingUid returns this process's own
        // uid, so callerPackage normally names the hosting app.
        int uid = Binder.getCallingUid();
        callerPackage = pm.getNameForUid(uid);
        manufacturer = getAndroidOsSystemProperties("ro.manufacturer");
        Log.v("Core", "sysFlag==" + manufacturer);

    }

    /**
     * Looks up a getInstallKey(String) method on the runtime PackageManager class by reflection
     * and invokes it. Any failure, including the method not existing, is printed and yields null.
     */
    private String queryInstallKey(String packageName) {
        String value = null;
        Method method = null;
        try {
            PackageManager pm = context.getPackageManager();
            method = pm.getClass().getMethod("getInstallKey", new Class[]{String.class});
            value = (String) method.invoke(pm, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 查询手机android.os.SystemProperties属性
     *
     * @param key
     * @return
     */
    public final static String getAndroidOsSystemProperties(String key) {
        String ret;
        try {
            if ((systemPropertiesGetMethod == null)) {
                @SuppressWarnings("rawtypes")
                Class cl = Class.forName("android.os.SystemProperties");
                systemPropertiesGetMethod = cl.getMethod("get",
                        String.class);
            }
            // get is a static method, so invoke receives null as its target.
            ret = (String) systemPropertiesGetMethod.invoke(null, key);
        } catch (Exception e) {
            ret = "";
            e.printStackTrace();
        }
        if (null != ret) {
            return ret;
        } else {
            return "";
        }
    }

    /**
     * read the system date and time
     */
    public int getDateTime(byte[] bytes) throws RemoteException {
        // Passes the caller's buffer straight to the service and returns its status unchanged; the
        // other service wrappers below follow the same shape.
        return service.getDateTime(bytes);
    }

    /**
     * set the system date and time
     */
    public int setDateTime(byte[] bytes) throws RemoteException {
        // The install-key check runs only when the manufacturer property equals one specific
        // value; an empty or any other value forwards straight to the service.
        if (!"".equals(manufacturer)) {
            Log.d("sysFlag-name==", manufacturer);
            if ("Alvonia".equals(manufacturer)) {
                try {
                    // Null when the reflective lookup fails.
                    String signKey = queryInstallKey(callerPackage);//获取当前应用的安装标识
                    Log.e("signKey-name==", signKey + "==sign limit");
                    // When callerPackage is non-empty, any install key other than "FACTORY"
                    // returns -99 without reaching the service; a null key counts as different.
                    // Exceptions in this block are logged and the call still goes through.
                    if (!"".equals(callerPackage)) {//如果获取包名不为空时候进行sign 校验
                        if (!"FACTORY".equals(signKey))//当不是出厂安装的时候，修改时间的权限被屏蔽
                            return -99;
                    }
                } catch (Exception e) {
                    Log.e("Core", "getApplicationSignKey=" + e.getMessage());
                }
            }
        }
        return service.setDateTime(bytes);
    }

    /**
     * read the terminal SN
     */
    public int readSN(byte[] sn, int[] snLength) throws RemoteException {
        return service.readSN(sn, snLength);
    }

    /**
     * 用于开启/关闭 debug   串口指令读取返回数据
     */
    public int SerailDebugPort(int switchType, int debugType) throws RemoteException {
        return service.SerailDebugPort(switchType, debugType);
    }

    /**
     * EmvLib_GetPrintStatus
     */
    public int EmvLib_GetPrintStatus(byte[] bytes, int[] length) throws RemoteException {
        return service.EmvLib_GetPrintStatus(bytes, length);
    }

    /**
     * device SN built from Build.SERIAL
     */
    public String readDeviceSN() throws RemoteException {
        // Computed locally without the service: the fixed prefix is concatenated with whatever
        // Build.SERIAL holds.
        Log.d("send--", "readDeviceSN==00001004" + Build.SERIAL);
        return "00001004" + Build.SERIAL;
    }

    /**
     * read the terminal battery level
     */
    public int getBatteryLevel(byte[] percent) throws RemoteException {
        return service.getBatteryLevel(percent);
    }

    /**
     * Get the status of tamper
     */
    public int getTamper(byte[] tamper_type, int[] tamper_flag)
            throws RemoteException {
        return service.getTamper(tamper_type, tamper_flag);
    }

    /**
     * start tamper monitor
     */
    public int enableTamper(byte[] tamper_type, int[] tamper_flag)
            throws RemoteException {
        return service.enableTamper(tamper_type, tamper_flag);
    }

    /**
     * get device version
     */
    public int getDevicesVersion(byte[] version, int[] length)
            throws RemoteException {
        return service.getDevicesVersion(version, length);
    }

    /**
     * get manage chip working status
     */
    public int getGMStatus(byte[] is_locked, int[] length)
            throws RemoteException {
        return service.getGMStatus(is_locked, length);
    }

    /**
     * notify CallBack data
     */
    public int writeCallBackData(byte[] incoming_data, int length)
            throws RemoteException {
        return service.writeCallBackData(incoming_data, length);
    }

    /**
     * notify CallBack data
     */
    public int writeCallBackDataWithCommandID(int command_id,
                                              byte[] incoming_data, int length) throws RemoteException {
        return service.writeCallBackDataWithCommandID(command_id, incoming_data, length);
    }

    /**
     * set buzzer
     */
    public int buzzer() throws RemoteException {
        return service.buzzer();
    }

    /**
     * set buzzer with band time
     */

    public int buzzerEx(int bandTime) throws RemoteException {
        return service.buzzerEx(bandTime);
    }

    /**
     * set led
     */

    public int led(int index, int led_type, int unit_time, int lightIndex,
                   int interval) throws RemoteException {
        return service.led(index, led_type, unit_time, lightIndex, interval);
    }

    /**
     * All ten arguments, including the listener, go to the service unchanged; this class keeps no
     * reference to the listener.
     */
    public int startPinInput(int pinMode, String pinPad, int pinLength,
                             int pinKeyIndex, int timeout, int systemType, byte[] keyData,
                             int keyLength, byte[] pinData, ICallbackListener clLsn)
            throws RemoteException {
        return service.startPinInput(pinMode, pinPad, pinLength, pinKeyIndex,
                timeout, systemType, keyData, keyLength, pinData, clLsn);
    }

    public int pinPadRotation() throws RemoteException {
        return service.pinPadRotation();
    }

    /**
     * Writes the value little-endian, low byte first: 0x1234 gives {0x34, 0x12} and 300 gives
     * {0x2C, 0x01}. A negative short still yields its two's-complement bytes, so -1 gives {0xFF,
     * 0xFF}.
     */
    public static byte[] shortToByte(short number) {
        int temp = number;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = new Integer(temp & 0xff).byteValue();
            temp = temp >> 8;
        }
        return b;
    }

    /**
     * Fills btnpos[0..7] with four little-endian shorts: start x, start y, end x and end y of the
     * button as the rotated display sees it. btnpos needs at least 8 bytes. For a rotation outside
     * 0–3 nothing is written and btnpos keeps its old contents. Always returns 0.
     */
    public static int getButtonPosition(Button btn, byte[] btnpos, int rotation) {
        int state = 0;
        int width = 0;
        int height = 0;
        DisplayMetrics dm = btn.getResources().getDisplayMetrics();
        // For the 90 and 270 degree rotations the display metrics are swapped. A metric reported
        // as 0 falls back to a fixed default size.
        if (rotation == 1 || rotation == 3) {
            // 横屏时宽高互换
            width = dm.heightPixels;
            height = dm.widthPixels;
            if (width == 0) {
                width = 1366;
            }
            if (height == 0) {
                height = 768;
            }
        } else {
            width = dm.widthPixels;
            height = dm.heightPixels;
            if (width == 0) {
                width = 768;
            }
            if (height == 0) {
                height = 1366;
            }
        }
        int[] location = new int[2];
        // Gives the screen coordinates of the top-left corner; adding getWidth and getHeight
        // yields the far corner.
        btn.getLocationOnScreen(location);
        // Example: a 50x40 button at (100,200) writes 100, 200, 150, 240.
        if (rotation == 0) { // none rotation
            System.arraycopy(Core.shortToByte((short) location[0]), 0, btnpos, 0,
                    2);
            System.arraycopy(Core.shortToByte((short) location[1]), 0, btnpos, 2,
                    2);

            location[0] += btn.getWidth();
            location[1] += btn.getHeight();
            System.arraycopy(Core.shortToByte((short) location[0]), 0, btnpos, 4,
                    2);
            System.arraycopy(Core.shortToByte((short) location[1]), 0, btnpos, 6,
                    2);

        } else if (rotation == 2) { // 180 rotation
            int[] location2 = new int[2];
            location2[0] = location[0] + btn.getWidth();
            location2[1] = location[1] + btn.getHeight();

            // Both corners are mirrored through the display, and the mirrored far corner becomes
            // the new start, so start stays below end. With width 768, a button spanning x 100–150
            // becomes x 618–668.
            location2[0] = width - location2[0];
            location2[1] = height - location2[1];
            System.arraycopy(Core.shortToByte((short) location2[0]), 0, btnpos, 0,
                    2);
            System.arraycopy(Core.shortToByte((short) location2[1]), 0, btnpos, 2,
                    2);

            location[0] = width - location[0];
            location[1] = height - location[1];
            System.arraycopy(Core.shortToByte((short) location[0]), 0, btnpos, 4,
                    2);
            System.arraycopy(Core.shortToByte((short) location[1]), 0, btnpos, 6,
                    2);
        } else if (rotation == 3) { //270 rotation
            int[] location1 = new int[2];
            int[] location2 = new int[2];
            // Axes swap: the stored x comes from the screen y, and the stored y is measured back
            // from height, which here is the display's widthPixels. With height 768, a 50x40
            // button at (100,200) gives start (200, 618) and end (240, 668).
            location1[0] = location[1];                  //start.y
            location1[1] = height - (location[0] + btn.getWidth()); //start.x
            location2[0] = location[1] + btn.getHeight();     //end.y
            location2[1] = height - location[0];          //end.x
            System.arraycopy(Core.shortToByte((short) location1[0]), 0, btnpos, 0,
                    2);
            System.arraycopy(Core.shortToByte((short) location1[1]), 0, btnpos, 2,
                    2);
            System.arraycopy(Core.shortToByte((short) location2[0]), 0, btnpos, 4,
                    2);
            System.arraycopy(Core.shortToByte((short) location2[1]), 0, btnpos, 6,
                    2);
        } else if (rotation == 1) { // 90 rotation
            int[] location1 = new int[2];
            int[] location2 = new int[2];
            // Mirror image of the 270 case: the stored x is measured back from width, which here
            // is the display's heightPixels, and the stored y is the screen x. With width 1366, a
            // 50x40 button at (100,200) gives start (1126, 100) and end (1166, 150).
            location1[0] = width - (location[1] + btn.getHeight());
            location1[1] = location[0];
            location2[0] = width - location[1];
            location2[1] = location[0] + btn.getWidth();
            System.arraycopy(Core.shortToByte((short) location1[0]), 0, btnpos, 0,
                    2);
            System.arraycopy(Core.shortToByte((short) location1[1]), 0, btnpos, 2,
                    2);
            System.arraycopy(Core.shortToByte((short) location2[0]), 0, btnpos, 4,
                    2);
            System.arraycopy(Core.shortToByte((short) location2[1]), 0, btnpos, 6,
                    2);
        }
        return state;
    }

    public int writeSN(byte[] wrtiteSN, int wrtiteSNLen) throws RemoteException {
        return service.writeSN(wrtiteSN, wrtiteSNLen);
    }

    /**
     * dataEnDecrypt takes no algorithm or key index. The Ex and ExIndex variants below add a PDD
     * mode (see PDD_MODE_*), a key index given as a string or as ints, and an algorithm code, all
     * forwarded unchanged.
     */
    public int dataEnDecrypt(byte[] indata, int mode, byte[] outdata, int[] outdataLength)
            throws RemoteException {
        return service.dataEnDecrypt(indata, mode, outdata, outdataLength);
    }

    public int getMac(byte[] inMac, int inMacLen, byte[] outMac,
                      int[] outMacLen) throws RemoteException {
        return service.getMac(inMac, inMacLen, outMac, outMacLen);
    }

    public int dataEnDecryptEx(int PDDmode, int mode, String KEKIDX, int KEKIDXLen, int algorithm, byte[] pddInData, int pddInDataLen, byte[] indata, int EnOrDecryMode, byte[] outdata, int[] outdataLength)
            throws RemoteException {
        return service.dataEnDecryptEx(PDDmode, mode, KEKIDX, KEKIDXLen, algorithm, pddInData, pddInDataLen, indata, EnOrDecryMode, outdata, outdataLength);
    }

    public int dataEnDecryptExIndex(int PDDmode, int KEKIDXInt, int subKEKIDX, int keyLen, int algorithm, byte[] pddInData, int pddInDataLen, byte[] indata, int EnOrDecryMode, byte[] outdata, int[] outdataLength)
            throws RemoteException {
        return service.dataEnDecryptExIndex(PDDmode, KEKIDXInt, subKEKIDX, keyLen, algorithm, pddInData, pddInDataLen, indata, EnOrDecryMode, outdata, outdataLength);
    }

    /**
     * getMacEx names the key by a string and an int, getMacExIndex by ints plus a key length, and
     * getMacWithAlgorithm adds an algorithm code.
     */
    public int getMacEx(String KEKIDX, int KEKIDXINT, byte[] inMacData, int inMacDataLen, byte[] inMac, int inMacLen, byte[] outMac,
                        int[] outMacLen) throws RemoteException {
        return service.getMacEx(KEKIDX, KEKIDXINT, inMacData, inMacDataLen, inMac, inMacLen, outMac, outMacLen);
    }

    public int getMacExIndex(int KEKIDX, int KEKIDXInt, int keyLen, byte[] inMacData, int inMacDataLen, byte[] inMac, int inMacLen, byte[] outMac,
                             int[] outMacLen) throws RemoteException {
        return service.getMacExIndex(KEKIDX, KEKIDXInt, keyLen, inMacData, inMacDataLen, inMac, inMacLen, outMac, outMacLen);
    }

    public int getMacWithAlgorithm(String KEKIDX, int KEKIDXINT, int algorithm, byte[] inMacData, int inMacDataLen, byte[] inMac, int inMacLen, byte[] outMac, int[] outMacLen)
            throws RemoteException {
        return service.getMacWithAlgorithm(KEKIDX, KEKIDXINT, algorithm, inMacData, inMacDataLen, inMac, inMacLen, outMac, outMacLen);
    }

    /**
     * Packs the keypad layout into outPINData. Byte 0 is set to 0, then one 8-byte
     * getButtonPosition record per button goes at offsets 1, 9, … 97, in the order 1–9, 0, cancel,
     * confirm, clear. When exitr is given, a fourteenth record fills 105–112. Returns -1 without
     * writing anything if the buffer is null, shorter than 105 bytes (113 with exitr), or any
     * required button is null; otherwise returns 0.
     */
    public int generatePINPrepareData(byte[] outPINData, Button b1, Button b2,
                                      Button b3, Button b4, Button b5, Button b6, Button b7, Button b8,
                                      Button b9, Button b0, Button cancel, Button confirm, Button clear,
                                      Button exitr, int rotation) {


        if (outPINData == null || outPINData.length < 105 || (exitr != null && outPINData.length < 113) ||
                b9 == null || b1 == null || b2 == null || b3 == null || b4 == null || b5 == null || b6 == null || b7 == null || b8 == null || b0 == null ||
                cancel == null || confirm == null || clear == null) {
            return -1;
        }

        int state = 0;

        outPINData[0] = 0;

        // One scratch buffer is reused for every button, so each arraycopy must follow its
        // getButtonPosition call before the next call overwrites it.
        byte[] btnpos = new byte[8];
        Core.getButtonPosition(b1, btnpos, rotation);

        // Record n, counting from 0, starts at 1 + 8n: b1 at 1, b0 (the tenth) at 73, clear (the
        // thirteenth) at 97.
        System.arraycopy(btnpos, 0, outPINData, 1, 8);

        Core.getButtonPosition(b2, btnpos, rotation);
        System.arraycopy(btnpos, 0, outPINData, 9, 8);

        Core.getButtonPosition(b3, btnpos, rotation);
        System.arraycopy(btnpos, 0, outPINData, 17, 8);

        Core.getButtonPosition(b4, btnpos, rotation);
        System.arraycopy(btnpos, 0, outPINData, 25, 8);

        Core.getButtonPosition(b5, btnpos, rotation);
        System.arraycopy(btnpos, 0, outPINData, 33, 8);

        Core.getButtonPosition(b6, btnpos, rotation);
        System.arraycopy(btnpos, 0, outPINData, 41, 8);

        Core.getButtonPosition(b7, btnpos, rotation);
        System.arraycopy(btnpos, 0, outPINData, 49, 8);

        Core.getButtonPosition(b8, btnpos, rotation);
        System.arraycopy(btnpos, 0, outPINData, 57, 8);

        Core.getButtonPosition(b9, btnpos, rotation);
        System.arraycopy(btnpos, 0, outPINData, 65, 8);

        Core.getButtonPosition(b0, btnpos, rotation);
        System.arraycopy(btnpos, 0, outPINData, 73, 8);

        Core.getButtonPosition(cancel, btnpos, rotation);
        System.arraycopy(btnpos, 0, outPINData, 81, 8);

        Core.getButtonPosition(confirm, btnpos, rotation);
        System.arraycopy(btnpos, 0, outPINData, 89, 8);

        Core.getButtonPosition(clear, btnpos, rotation);
        System.arraycopy(btnpos, 0, outPINData, 97, 8);

        if (exitr != null) {
            Log.e("Core", "btnback not null");
            Core.getButtonPosition(exitr, btnpos, rotation);
            Log.e("Core", "btnpos lenth is " + btnpos.length);
            // 105 + 8 = 113, which is why the length check demands 113 bytes when exitr is
            // non-null.
            System.arraycopy(btnpos, 0, outPINData, 105, 8);
        } else {
            Log.e("Core", "btnback is null");
        }
        return state;
    }

    /*********
     * 通用PINPAD 自定义键盘  Interface
     ********************/
    public int generatePINPrepareData(byte[] outPINData, Button b1, Button b2, Button b3, Button b4, Button b5, Button b6, Button b7, Button b8, Button b9, Button b0, Button cancel, Button confirm, Button clear, Activity activity) {
        // Rotation comes from the default display's getRotation(), which reports 0–3 for 0, 90,
        // 180 and 270 degrees, matching getButtonPosition's cases. exitr is passed as null, so a
        // 105-byte buffer is enough.
        if (activity == null) return -1;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Log.e("sdk4base", "current rotation is " + rotation);

        return generatePINPrepareData(outPINData, b1, b2, b3, b4, b5, b6, b7, b8, b9, b0, cancel, confirm, clear, null, rotation);
    }

    /**
     * Same as the overload above, but it forwards exitr, so the buffer needs 113 bytes when exitr
     * is non-null. A null activity returns -1 before anything is read.
     */
    public int generatePINPrepareData(byte[] outPINData, Button b1, Button b2, Button b3, Button b4, Button b5, Button b6, Button b7, Button b8, Button b9, Button b0, Button cancel, Button confirm, Button clear, Button exitr, Activity activity) {
        if (activity == null) return -1;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Log.e("sdk4base", "current rotation is " + rotation);
        return generatePINPrepareData(outPINData, b1, b2, b3, b4, b5, b6, b7, b8, b9, b0, cancel, confirm, clear, exitr, rotation);
    }

    /***
     * PinPad 密码键盘输入  paramter as struct
     ***********/
    public int GeneratePINPrepareData(GeneratePinPrepareDataParameters parameters) {
        // Unpacks the parameter object: BackData is the output buffer and btnback the optional
        // exit button. A null object or a null mActivity returns -1.
        if (parameters == null) return -1;
        if (parameters.mActivity == null) return -1;
        int rotation = parameters.mActivity.getWindowManager().getDefaultDisplay().getRotation();
        Log.e("sdk4base", "current rotation is " + rotation);


        return generatePINPrepareData(parameters.BackData, parameters.btnb1, parameters.btnb2, parameters.btnb3, parameters.btnb4, parameters.btnb5, parameters.btnb6, parameters.btnb7, parameters.btnb8, parameters.btnb9, parameters.btnb0, parameters.btncancel, parameters.btnconfirm, parameters.btnclean, parameters.btnback, rotation);
    }

    /**
     * get safe random number for encrypt
     */
    public int genereateRandomNum(int length, byte[] randomNum) throws RemoteException {
        return service.genereateRandomNum(length, randomNum);
    }

    /**
     * get encrypt Data to server
     */
    public String getDeviceEncryptData(String devicesSN, String randomEncode)
            throws UnsupportedEncodingException, RemoteException {
        // The serial and random strings are concatenated, zero-padded to 16-byte groups and
        // XOR-folded into one group, then hex-encoded. The hex string's first 16 characters are
        // encrypted, XORed with characters 16–31 and encrypted again, and the first 8 hex
        // characters of that result are returned. If either encryption fails the result is an
        // empty string.
        String result = "";
        String deviceSerialNumber = devicesSN;
        String randomSeed = randomEncode;
        result = deviceSerialNumber + randomSeed;

        Log.d("send--", "getDeviceEncryptData.deviceSerialNumber==" + deviceSerialNumber + ":randomSeed==" + randomSeed);
        byte[] dataBuf = result.getBytes("US-ASCII");

        int tempLen = dataBuf.length;
        // 补零到16字节的整数倍，已对齐时也补一整组
        int endLength = 16 - (tempLen % 16);

        // Because endLength is never 0, this branch always runs.
        if (endLength != 0) {
            byte[] desByte = new byte[tempLen + endLength];
            Arrays.fill(desByte, (byte) 0x00);
            System.arraycopy(dataBuf, 0, desByte, 0, tempLen);
            dataBuf = desByte;
        }

        int group = dataBuf.length / 16;
        Log.d("send--", "getDeviceEncryptData.groupCount==" + group);

        byte[][] tempBuf = new byte[group][16];
        for (int i = 0; i < group; i++) {
            System.arraycopy(dataBuf, i * 16, tempBuf[i], 0, 16);
        }

        // Folds every later group into tempBuf[0] in place. With one group, as when both strings
        // are empty, the loop does nothing and tempBuf[0] is the padded input itself.
        for (int i = 1; i < group; i++) {
            xor(tempBuf[0], tempBuf[i]);
        }
        result = HEX.bytesToHex(tempBuf[0]);

        //截断
        String substring_16 = result.substring(0, 16);
        Log.d("send--", "getDeviceEncryptData.result==" + result + ":" + "substring_16==" + substring_16);
        // encryptBlock returns a fresh 16-byte buffer, which the XOR below overwrites in place.
        byte[] encryptResult = encryptBlock(substring_16.getBytes("US-ASCII"));
        if (null == encryptResult) {
            return "";
        }
        Log.d("send--", "getDeviceEncryptData.encryptResult.length==" + encryptResult.length);

        String substring_32 = result.substring(16, 16 + 16);
        // xor walks the length of its first argument, so here both operands are 16 bytes: the
        // block result and 16 ASCII characters.
        xor(encryptResult, substring_32.getBytes("US-ASCII"));
        byte[] encryptResult_2 = encryptBlock(encryptResult);
        if (null == encryptResult_2) {
            return "";
        }

        Log.d("send--", "getDeviceEncryptData.substring_32==" + substring_32 + ":" + "encryptResult_2==" + HEX.bytesToHex(encryptResult_2).substring(0, 8));
        return HEX.bytesToHex(encryptResult_2).substring(0, 8);
    }

    /**
     * Sends dataBuf through the service's dataEnDecryptDeviceEx in encrypt mode with the
     * EnDecrypt_SM4 flag and a fixed mode, key type and key index. A non-zero status yields null;
     * otherwise it returns the 16-byte output buffer, and outDataLength is not read. A null
     * dataBuf is sent with length 0.
     */
    private byte[] encryptBlock(byte[] dataBuf) throws RemoteException {
        int result = 0;
        byte[] outData = new byte[16];
        int outDataLength[] = new int[1];

        byte byFlag = Core.EnDecrypt_SM4; //算法标识
        int enDeFlag = Core.ENCRYPT_MODE; //算法模式: 加密 or 解密
        int mode = 40;
        int keyType = 0x01;//密钥类型
        int masterKeyIdx = 0x08;//密钥索引
        byte[] masterKey = new byte[8];
        for (int i = 0; i < masterKey.length; i++) {
            masterKey[i] = 0x00;
        }
        int sourceDataLen = dataBuf != null ? dataBuf.length : 0;
        result = service.dataEnDecryptDeviceEx(byFlag, enDeFlag, mode, keyType, masterKeyIdx, masterKey, sourceDataLen, dataBuf, 0x00, outData, outDataLength);
        Log.e("send--", "dataEnDecryptDeviceEx.result==" + result);
        if (result != 0) {
            return null;
        } else {
            Log.e("send--", "dataEnDecryptDeviceEx.outData==" + HEX.bytesToHex(outData));
            return outData;
        }
    }


    /**
     * XORs encodesSource into currentSource in place, over currentSource's length. encodesSource
     * must be at least that long, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private static void xor(byte[] currentSource, byte[] encodesSource) {
        int currentSourceLength = currentSource.length;

        for (int i = 0; i < currentSourceLength; i++) {
            currentSource[i] = (byte) (currentSource[i] ^ encodesSource[i]);
        }
    }


    public int getMacForIPEK(String KEKIDX, int KEKIDXInt,
                             int subindex, byte[] inDatas, int inDatasLen,
                             byte[] inDatasKey, int inDatasKeyLen, byte[] outDatas, int[] outDatasLen)
            throws RemoteException {
        return service.getMacForIPEK(KEKIDX, KEKIDXInt, subindex,
                inDatas, inDatasLen, inDatasKey, inDatasKeyLen, outDatas, outDatasLen);
    }

    public int dataEnDecryptForIPEK(int userKeyEnable, int subindex,
                                    String KEKIDX, int KEKIDXint, int ipekIdx, byte[] inDatas,
                                    int inDatasLen, byte[] inDatasKeyLen, int inDatasMode,
                                    byte[] outDatas, int[] outDatasLen) throws RemoteException {
        return service.dataEnDecryptForIPEK(userKeyEnable, subindex, KEKIDX,
                KEKIDXint, ipekIdx, inDatas, inDatasLen, inDatasKeyLen,
                inDatasMode, outDatas, outDatasLen);
    }

    public int startPinInputForIPEK(int PDDmode, String KEKIDX, int KEKIDXint,
                                    int minLen, int maxLen, int ipekIdx,
                                    byte[] mainAccount, int outDatasLen, byte[] valInfo,
                                    ICallbackListener clLsn) throws RemoteException {
        return service.startPinInputForIPEK(PDDmode, KEKIDX, KEKIDXint,
                minLen, maxLen, ipekIdx, mainAccount, outDatasLen, valInfo, clLsn);
    }

    /**
     * Takes the same first five arguments, in the same order, as led, plus point and color.
     */
    public int ledFlash(int index, int led_type, int unit_time, int lightIndex,
                        int interval, int point, int color) throws RemoteException {
        return service.ledFlash(index, led_type, unit_time,
                lightIndex, interval, point, color);
    }

    public int GetSPLog(int logType, int logLen, int[] pRemainLogSize, byte[] logData)
            throws RemoteException {
        return service.GetSPLog(logType, logLen, pRemainLogSize, logData);
    }

    public int SetKernel(int type, int kid, int flag) throws RemoteException {
        return service.SetKernel(type, kid, flag);
    }

    public int clearTamperStatus() throws RemoteException {
        return service.clearTamperStatus();
    }

    public int SDK_SendData(byte[] share, int lengper) throws RemoteException {
        return service.SDK_SendData(share, lengper);
    }

    /**
     * Counterpart of SDK_SendData, except that the length goes as an int array rather than an int.
     */
    public int SDK_ReadData(byte[] share, int[] lengper) throws RemoteException {
        return service.SDK_ReadData(share, lengper);
    }

    /**
     * Unlike readDeviceSN, this asks the service rather than building the value locally from
     * Build.SERIAL.
     */
    public String getSystemSn() throws RemoteException {
        return service.getSystemSn();
    }

    public int Get_KeySign(int type, int region, int pubalgo, byte[] in, int inlen, byte[] sig, byte[] out) throws RemoteException {
        return service.Get_KeySign(type, region, pubalgo, in, inlen, sig, out);
    }

    public int getSpID(byte[] spid, int[] lengper) throws RemoteException {
        return service.getSpID(spid, lengper);
    }
}
