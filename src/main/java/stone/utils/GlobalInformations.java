/*
 * Gives the app static, process-wide state: the session, file-name constants, shared date formats
 * and the list of connected Bluetooth pinpads. All pinpad methods work on the single
 * pinpadObjectList and match entries with PinpadObject.equals(PinpadObject), which compares MAC
 * addresses. getPinpadListSize empties the list and closes its sockets whenever the Bluetooth
 * adapter is off, and isConnectedToPinpad builds on that method, so checking for a connection can
 * also disconnect.
 */
package stone.utils;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stone.application.SessionApplication;
import stone.user.UserModel;

@Deprecated
public class GlobalInformations extends Application {

    /**
     * This stays null until other code assigns it, and getUserModel returns null while it is
     * unset.
     */
    public static SessionApplication sessionApplication;
    public static final String INGENICO = "INGENICO";
    public static final String FILE_TARGE_PASS = "targe.txt";
    public static final String FILE_HEADER = "header.txt";
    public static final String FILE_LOGO_STONE_BMP = "STONE.BMP";
    public static final String FILE_REPRINT_STONE_BMP = "STNRP.BMP";
    public static final String FILE_ERROR_LOG = "error_log.txt";
    public static final String FILE_MERCHANT = "merchant_info.txt";
    public static final String STRING_FORMAT_DATE = "yyyy-MM-dd";
    public static final String STRING_FORMAT_TIME = "HH:mm:ss";
    /**
     * These two formatters are single static objects shared by every caller.
     */
    public static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat(GlobalInformations.STRING_FORMAT_DATE, Locale.getDefault());
    public static final SimpleDateFormat FORMAT_HOUR = new SimpleDateFormat(GlobalInformations.STRING_FORMAT_TIME, Locale.getDefault());
    protected static final List<PinpadObject> pinpadObjectList = new ArrayList<PinpadObject>();
    /**
     * getDefaultAdapter returns null on a device without Bluetooth, and getPinpadListSize would
     * then throw NullPointerException when it calls isEnabled.
     */
    public static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    public static String URL_STONE_LOGO = "http://www.acquirer.example/docs/img/logo-recibo.png";



    public static UserModel getUserModel(int index) {
        if (null != GlobalInformations.sessionApplication && null != GlobalInformations.sessionApplication.getUserModelList() &&
                GlobalInformations.sessionApplication.getUserModelList().size() > 0) {
            // Only emptiness is checked, so an index past the end of a non-empty list throws
            // IndexOutOfBoundsException.
            return GlobalInformations.sessionApplication.getUserModelList().get(index);
        } else {
            return null;
        }
    }

    public static void addPinpad (PinpadObject pinpadObject) {
        pinpadObjectList.add(pinpadObject);
    }

    public static PinpadObject getPinpadFromListAt(int index) {
        return pinpadObjectList.get(index);
    }

    public static void removeAllPinpadsFromList() {
        try {
            int size = pinpadObjectList.size();
            // The size is read once because remove(0) shrinks the list on each pass, so the loop
            // takes the head exactly size times.
            for (int i = 0; i < size; i++) {
                PinpadObject pinpadObject = pinpadObjectList.remove(0);
                // If a socket is null or close throws, the catch below ends the loop and the
                // remaining entries stay in the list.
                pinpadObject.getBluetoothSocket().close();
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    public static List<PinpadObject> getPinpadObjectList() {
        return pinpadObjectList;
    }

    public static Integer getPinpadListSize() {
        if (!bluetoothAdapter.isEnabled()) {
            removeAllPinpadsFromList();
            return 0;
        }
        return pinpadObjectList.size();
    }

    public static void removePinpadAtIndex(PinpadObject pinpadObject) {
        if (pinpadObject != null) {
            try {
                // The socket is closed before the entry is removed, so if close throws, the catch
                // is reached and the entry stays in the list.
                pinpadObject.getBluetoothSocket().close();
                for (int i = 0; i < pinpadObjectList.size(); i++) {
                    // get(i) has static type PinpadObject, so this selects the
                    // equals(PinpadObject) overload and matches entries by MAC address.
                    if (pinpadObject.equals(pinpadObjectList.get(i))) {
                        pinpadObjectList.remove(i);
                    }
                }
                Log.d("PinpadList", "List of connections: " + pinpadObjectList.toString());
            } catch (Exception ex) {ex.printStackTrace();}
        } else {
            Log.e("GlobalInformations", "Pinpad passed to remove is null");
        }

    }

    public static boolean checkPinpadAtList(PinpadObject pinpad) {
        for (int i = 0; i < pinpadObjectList.size(); i++) {
            // This also uses the MAC-address overload, so a different object with the same MAC
            // counts as present.
            if (pinpadObjectList.get(i).equals(pinpad)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isConnectedToPinpad() {
        // Short-circuit evaluation means that when Bluetooth is off, the size is 0 and
        // getPinpadFromListAt(0) is never reached.
        return GlobalInformations.getPinpadListSize() > 0 && GlobalInformations.getPinpadFromListAt(0) != null;
    }
}
