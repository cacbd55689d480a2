/*
 * Loads the EMV AID and CAPK tables into a connected pinpad through one CommandController.
 * loadTables sends the pinpad's TLI command first. It then asks the GIN command for the model,
 * uploads each AID row and then each CAPK row with a TLR command, and ends with TLE. Any failed
 * step adds one code to the caller's shared error list and throws, which stops all later steps.
 * Only a dropped connection is turned into a ValidationException.
 */
package stone.controllers;

import android.content.Context;

import java.math.BigInteger;
import java.util.List;

import stone.application.enums.ErrorsEnum;
import stone.application.keytable.AidEntry;
import stone.application.keytable.CapkEntry;
import stone.application.keytable.TableEntry;
import stone.exception.CardReadTimeoutException;
import stone.exception.DeviceConnectionAbortedException;
import stone.exception.ValidationException;
import stone.providers.commands.StatusCommand;
import stone.providers.commands.tli.TliResponseCommand;
import stone.tables.AidTableToUpload;
import stone.tables.CapkTableToUpload;
import stone.utils.PinpadObject;
import stone.utils.Stone;

public class LoadTablesController {
  private final CommandController commandController;
  /**
   * Owned by the caller. Each failure appends exactly one code before the matching throw, so after
   * catching, the caller can read why the load stopped.
   */
  private final List<ErrorsEnum> errorsList;
  private final Context context;
  /**
   * Package-private. loadTables recomputes it on each call after the TLI check, and
   * uploadCurrentRowAid reads it, so it must be set before the AID loop runs.
   */
  boolean isForceDisableMag = false;

  public LoadTablesController(PinpadObject loadPinpad, List<ErrorsEnum> errorsList, Context context) {
    this.errorsList = errorsList;
    this.context = context;

    // Every command in this class goes through this single instance built around the given pinpad.
    commandController = new CommandController(loadPinpad);
  }

  public void loadTables() throws Exception {
    try {
      TliResponseCommand tliResponseCommand = commandController.sendTliCommand(Stone.getTablesVersion(this.context));
      // The TLI result is accepted when the request succeeded or when the status is
      // DIFFERENT_TABLES_EMV. Any other status stops the load before any table row is sent.
      if (!tliResponseCommand.sucessInRequest() && !(tliResponseCommand.getStatus() == StatusCommand.DIFFERENT_TABLES_EMV)) {
        this.errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND);
        throw new Exception("LoadTables: Error on TLI.");
      }

      // The model is queried once per load, after TLI and before any upload.
      isForceDisableMag = isCurrentDeviceWithMagStripeDisabled();

      TableEntry tableEntry = new TableEntry(this.context);
      //AID
      List<AidEntry> aidEntryList = tableEntry.getAidEntryList();
      // AIDs go up in list order, each with its own recidx. The first row that fails throws, which
      // skips the remaining AIDs, all CAPKs and TLE.
      for (AidEntry item : aidEntryList)
        uploadCurrentRowAid(item);

      //CAPK
      List<CapkEntry> capkEntryList = tableEntry.getCapkEntryList();
      for (int counterRecIdx = 0; counterRecIdx < capkEntryList.size(); counterRecIdx++) {
        CapkEntry item = capkEntryList.get(counterRecIdx);
        // The CAPK record index comes from the list position and overwrites the entry's field: the
        // third entry gets "2". Numbering starts at "0" and does not depend on the AID indices.
        item.recordIndex = Integer.toString(counterRecIdx);
        uploadCurrentRowCapk(item);
      }

      // TLE is sent only after every AID and CAPK row has been accepted.
      if (!commandController.sendTleCommand().sucessInRequest()) {
        this.errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND);
        throw new Exception("LoadTables: Error on TLE.");
      }
    } catch (DeviceConnectionAbortedException e) {
      this.errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION);
      throw new ValidationException("Connection not found with Pinpad. Try call BluetoothConnectionProvider.");
    }
  }

  private void uploadCurrentRowCapk(CapkEntry capkEntry) throws Exception {
    CapkTableToUpload capkTableToUpload = new CapkTableToUpload();
    // The acquirer index "08" is fixed, and uploadCurrentRowAid sends the same value.
    capkTableToUpload.setTABACQ("08");
    capkTableToUpload.setTABRECIDX(capkEntry.recordIndex);
    capkTableToUpload.setT2RID(capkEntry.rid);
    capkTableToUpload.setT2CAPKIDX(capkEntry.keyId);
    capkTableToUpload.setT2RUF1("00");
    capkTableToUpload.setT2EXP(capkEntry.exponent);
    capkTableToUpload.setT2MOD(capkEntry.modul);

    // With a checksum, the status flag is true and the value is sent. Without one, the flag is
    // false and a fixed zero-filled 40-digit field is sent in its place.
    if (capkEntry.checkSum != null) {
      capkTableToUpload.setT2CHKSTAT(true);
      capkTableToUpload.setT2CHECKSUM(capkEntry.checkSum);
    } else {
      capkTableToUpload.setT2CHKSTAT(false);
      capkTableToUpload.setT2CHECKSUM("0000000000000000000000000000000000000000");
    }

    capkTableToUpload.setT2RUF2("000000000000000000000000000000000000000000");

    // A rejected row appends UNEXPECTED_STATUS_COMMAND and throws, which aborts the rest of
    // loadTables.
    if (!commandController.sendTlrCommandCapk(capkTableToUpload).sucessInRequest()) {
      this.errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND);
      throw new Exception("LoadTables: Error on up CAPK.");
    }
  }

  private void uploadCurrentRowAid(AidEntry aidEntry) throws Exception {
    AidTableToUpload aidTableToUpload = new AidTableToUpload();
    aidTableToUpload.setTABACQ("08");
    aidTableToUpload.setTABRECIDX(aidEntry.recidx);
    aidTableToUpload.setT1AID(aidEntry.aID);
    aidTableToUpload.setT1APPTYPE(aidEntry.applicationType);
    aidTableToUpload.setT1DEFLABEL(aidEntry.appName);
    // This value and the other literal fields below are the same for every AID row, whatever the
    // entry holds.
    aidTableToUpload.setT1ICCSTD("03");
    aidTableToUpload.setT1APPVER1(aidEntry.version);
    aidTableToUpload.setT1APPVER2("0002");
    aidTableToUpload.setT1APPVER3("0003");
    aidTableToUpload.setT1TRMCNTRY(aidEntry.terminalCountry);
    aidTableToUpload.setT1TRMCURR(aidEntry.terminalCurrencyCode);
    aidTableToUpload.setT1TRMCRREXP(aidEntry.terminalCurrencyExponent);
    aidTableToUpload.setT1MERCHID("020000080750001");
    aidTableToUpload.setT1MCC("0000");
    aidTableToUpload.setT1TRMID("0");

    // The AND with BFFFFF clears only the 0x400000 bit and keeps every other bit. For example,
    // "E0F8C8" becomes "A0F8C8". terminalCapabilities must parse as hex; otherwise
    // NumberFormatException leaves loadTables.
    if (isForceDisableMag) {
      aidTableToUpload.setT1TRMCAPAB(
          new BigInteger("BFFFFF", 16)
              .and(new BigInteger(aidEntry.terminalCapabilities, 16))
              .toString(16)
              .toUpperCase()
      );
    } else {
      aidTableToUpload.setT1TRMCAPAB(aidEntry.terminalCapabilities);
    }

    aidTableToUpload.setT1ADDTRMCP(aidEntry.additionalTerminalCapabilities);
    aidTableToUpload.setT1TRMTYP(aidEntry.terminalType);
    aidTableToUpload.setT1TACDEF(aidEntry.tACDefault);
    aidTableToUpload.setT1TACDEN(aidEntry.tACDenial);
    aidTableToUpload.setT1TACONL(aidEntry.tACOnline);
    aidTableToUpload.setT1FLRLIMIT(aidEntry.floorLimit);
    aidTableToUpload.setT1TCC(aidEntry.tCC);
    aidTableToUpload.setT1CTLSZEROAM(aidEntry.cTLSZEROAM);
    aidTableToUpload.setT1CTLSMODE(aidEntry.cTLSMODE);
    aidTableToUpload.setT1CTLSTRNLIM(aidEntry.cTLSTRNLIM);
    aidTableToUpload.setT1CTLSFLRLIM(aidEntry.cTLSFLRLIM);
    aidTableToUpload.setT1CTLSCVMLIM(aidEntry.cTLSCVMLIM);
    aidTableToUpload.setT1CTLSAPPVER(aidEntry.cTLSAPPVER);
    aidTableToUpload.setT1RUF1("0");
    aidTableToUpload.setT1TDOLDEF(aidEntry.tDol);
    aidTableToUpload.setT1DDOLDEF(aidEntry.dDol);
    aidTableToUpload.setT1ARCOFFLN("Y1Z1Y3Z3");
    aidTableToUpload.setT1CTLSTACDEF(aidEntry.ctlsTACDefault);
    aidTableToUpload.setT1CTLSTACDEN(aidEntry.ctlsTACDenial);
    aidTableToUpload.setT1CTLSTACONL(aidEntry.ctlsTACOnline);
    aidTableToUpload.setT1CTLSTRMCP(aidEntry.ctlsTerminalCapabilites);
    aidTableToUpload.setT1MOBCVM(aidEntry.mobileCVM);
    aidTableToUpload.setT1CTLSADDTC(aidEntry.ctlsAdditionalTerminalCapabilites);
    aidTableToUpload.setT1CTLSMBTLIM(aidEntry.ctlsMobileTransactionLimit);
    aidTableToUpload.setT1CTLSISSSCR(aidEntry.ctlsIssuerScript);

    // A rejected AID row ends the whole load the same way a rejected CAPK row does.
    if (!commandController.sendTlrCommandAid(aidTableToUpload).sucessInRequest()) {
      this.errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND);
      throw new Exception("LoadTables: Error on up AID.");
    }
  }

  /**
   * Returns true only when the first four characters of the GIN model are D175 or D150. A dropped
   * connection or a card read timeout is printed and yields false, so the AIDs then keep their
   * capabilities unchanged.
   */
  private boolean isCurrentDeviceWithMagStripeDisabled() {
    try {
      String model = commandController.sendGinCommand().getModel().substring(0, 4);
      return model.equals("D175") || model.equals("D150");
    } catch (DeviceConnectionAbortedException e) {
      e.printStackTrace();
    } catch (CardReadTimeoutException e) {
      e.printStackTrace();
    }

    return false;
  }
}
