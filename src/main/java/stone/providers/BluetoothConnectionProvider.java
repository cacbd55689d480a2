/*
 * Opens a Bluetooth connection to one pinpad as a background task, first switching Bluetooth on
 * through TurnOnBluetooth when the adapter is off. onPreExecute and the turn-on callbacks hand a
 * latch and a ready flag to doInBackground, which waits on them. It then passes the base class
 * checks, skips a pinpad that is already registered and connects through
 * BluetoothConnectionController. A connected socket is registered in the global list and stored
 * through PinpadDAO, which onPostExecute closes.
 */
package stone.providers;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import stone.application.enums.ErrorsEnum;
import stone.application.interfaces.StoneCallbackInterface;
import stone.connections.bluetooth.BluetoothConnectionController;
import stone.connections.bluetooth.TurnOnBluetooth;
import stone.database.pinpad.PinpadDAO;
import stone.exception.DeviceConnectionAbortedException;
import stone.exception.IncompatibleDeviceException;
import stone.exception.PinpadWithoutKeyException;
import stone.exception.VersionOutdatedException;
import stone.utils.LogUtils;
import stone.utils.PinpadObject;
import stone.utils.Stone;
import stone.utils.StopWatch;

@SuppressWarnings("ALL")
public class BluetoothConnectionProvider extends BaseProvider {
  private final String TAG = "STONE_BLUETOOTH";
  private PinpadObject pinpadObject;
  private StopWatch stopWatch;
  private BluetoothConnectionController bluetoothConnectionController;
  private PinpadDAO pinpadDAO;
  /**
   * Created only when Bluetooth is off; when it is null, doInBackground has nothing to wait for.
   */
  private CountDownLatch bluetoothLatch;
  /**
   * Written on the callback thread and read by doInBackground, hence volatile. It starts true, so
   * the check after the wait passes when Bluetooth was already on.
   */
  private volatile boolean bluetoothReady = true;

  public BluetoothConnectionProvider(final Context context, final PinpadObject pinpadObject) {
    super(context);

    this.stopWatch = new StopWatch();
    this.pinpadObject = pinpadObject;
    this.pinpadDAO = new PinpadDAO(context);
    bluetoothConnectionController = new BluetoothConnectionController(this.pinpadObject);
  }

  private void callOnPre() {
    super.onPreExecute();
  }

  @Override
  protected void onPreExecute() {
    // If Bluetooth is off, super.onPreExecute runs only from the success callback once it has been
    // switched on; onError leaves it uncalled and doInBackground, which waits for either, stops.
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    if (!bluetoothAdapter.isEnabled()) {
      bluetoothReady = false;
      bluetoothLatch = new CountDownLatch(1);
      TurnOnBluetooth turnOnBluetooth = new TurnOnBluetooth(getContext());
      turnOnBluetooth.useDefaultUI(isDefaultUI());
      turnOnBluetooth.setDialogTitle("Bluetooth");
      turnOnBluetooth.setDialogMessage("Ligando bluetooth..");

      turnOnBluetooth.setConnectionCallback(new StoneCallbackInterface() {
        @Override
        public void onSuccess() {
          callOnPre();
          bluetoothReady = true;
          bluetoothLatch.countDown();
        }

        @Override
        public void onError() {
          errorsList.addAll(turnOnBluetooth.getListOfErrors());
          bluetoothLatch.countDown();
        }
      });

      turnOnBluetooth.execute();
    } else {
      super.onPreExecute();
    }
  }

  @Override
  protected Object doInBackground(Object[] objects) {
    // An interrupted wait, or a failure to switch Bluetooth on, ends the task here with the
    // current success value and no connection attempt.
    if (bluetoothLatch != null) {
      try {
        bluetoothLatch.await();
      } catch (InterruptedException e) {
        return success;
      }
      if (!bluetoothReady) {
        return success;
      }
    }
    Boolean go = (Boolean) super.doInBackground(objects);

    if (!go) {
      return success;
    }

    // This return sits outside the try, so the finally block does not run and nothing is
    // registered or stored again.
    if (isPinPadAlreadyConnected()) {
      return success;
    }

    try {
      stopWatch.startCount();

      // Each exception type maps to its own ErrorsEnum. The VersionOutdatedException branch
      // returns from inside its catch, but the finally block still runs first.
      bluetoothConnectionController.connectToPinpad();
      success = true;
    } catch (DeviceConnectionAbortedException e) {
      errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION);
    } catch (VersionOutdatedException e) {
      Log.e(TAG, "doInBackground: " + e);
      LogUtils.loge(TAG, e.getMessage(), e);

      errorsList.add(ErrorsEnum.SDK_VERSION_OUTDATED);
      return success;
    } catch (IncompatibleDeviceException e) {
      Log.e(TAG, "> EXCEPTION IncompatibleDeviceException");
      errorsList.add(ErrorsEnum.DEVICE_NOT_COMPATIBLE);
      LogUtils.loge(TAG, e.getMessage(), e);
    } catch (IOException e) {
      Log.e(TAG, "> EXCEPTION IOException, " + e.getMessage(), e);
      errorsList.add(ErrorsEnum.TIME_OUT);
      LogUtils.loge(TAG, e.getMessage(), e);
    } catch (PinpadWithoutKeyException e) {
      Log.e(TAG, "> EXCEPTION PinpadWithoutKeyException");
      errorsList.add(ErrorsEnum.PINPAD_WITHOUT_KEY);
      LogUtils.loge(TAG, e.getMessage(), e);
    } catch (Exception e) {
      Log.e(TAG, "> EXCEPTION Exception, " + e.getMessage(), e);
      errorsList.add(ErrorsEnum.IO_ERROR_WITH_PINPAD);
      LogUtils.loge(TAG, e.getMessage(), e);
    } finally {
      // Runs on every path through the try, failures included, so a socket left connected by a
      // failed attempt is removed from the global list.
      LogUtils.logd(TAG, "> Time to create connection: " + stopWatch.stopCountAndGetTime());
      validateConnectionAndFinish();
    }

    return null;
  }

  /**
   * Matches the requested pinpad against the global list through PinpadObject.equals; a match adds
   * PINPAD_ALREADY_CONNECTED.
   */
  private boolean isPinPadAlreadyConnected() {
    if (Stone.isConnectedToPinpad() && Stone.getPinpadListSize() > 0) {
      for (PinpadObject connectedPinpad : Stone.getPinpadObjectList()) {
        if (connectedPinpad.equals(pinpadObject)) {
          errorsList.add(ErrorsEnum.PINPAD_ALREADY_CONNECTED);
          Log.e(TAG, "> EXCEPTION: PINPAD_ALREADY_CONNECTED");
          return true;
        }
      }
    }
    return false;
  }

  private void validateConnectionAndFinish() {
    // Nothing changes unless the socket exists and reports connected. On success the pinpad is
    // added globally, its connect time is recorded and it is inserted into the database; otherwise
    // it is removed from the global list.
    if (pinpadObject.getBluetoothSocket() != null) {
      if (pinpadObject.getBluetoothSocket().isConnected()) {
        if (success) {
          Stone.addPinpad(pinpadObject);
          pinpadObject.setTimeToConnect(stopWatch.stopCountAndGetTime());
          pinpadDAO.insert(pinpadObject);
        } else {
          Stone.removePinpadAtIndex(pinpadObject);
        }
      }
    }
  }

  @Override
  protected void onPostExecute(Object finished) {
    super.onPostExecute(finished);

    // The DAO is closed here, after the last insert in doInBackground, so this provider cannot
    // write pinpads afterwards.
    pinpadDAO.getAllPinpads();
    pinpadDAO.close();
  }
}
