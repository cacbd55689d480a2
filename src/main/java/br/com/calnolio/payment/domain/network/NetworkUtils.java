/*
 * Builds the ContentValues row that NetworkAdapter inserts into the telephony carriers table,
 * combining the caller's ApnInfo with the MCC and MNC taken from the SIM operator code. When no
 * operator code is available it throws SimCardNotFoundException, which NetworkAdapter turns into a
 * false result.
 */
package br.com.calnolio.payment.domain.network;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.calnolio.payment.domain.datamodel.ApnInfo;
import br.com.calnolio.payment.domain.exception.SimCardNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkUtils {

	private static Logger logger = LoggerFactory.getLogger("NetworkUtils");

	public static ContentValues getContentValuesForApnInfo(Context context, ApnInfo apnInfo) throws SimCardNotFoundException {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator returns the MCC followed by the MNC; a null or empty value is treated as
		// no SIM.
		String operatorInfo = telephonyManager.getSimOperator();
		if (operatorInfo == null || operatorInfo.isEmpty()) {
			logger.debug("No SIM Info");
			throw new SimCardNotFoundException("No SIM Info");
		}

		ContentValues values = new ContentValues();

		values.put("name", apnInfo.getCarrierName());
        values.put("apn", apnInfo.getApn());
		// The first three characters are the MCC and the rest are the MNC. For example, "12345"
		// gives mcc "123" and mnc "45", while numeric keeps the whole string.
		values.put("mcc", operatorInfo.substring(0, 3));
		values.put("mnc", operatorInfo.substring(3, operatorInfo.length()));
		values.put("numeric", operatorInfo);

		// Addition params always the same
        values.put("proxy", "");
        values.put("port", "");
        values.put("authtype", "1");
        values.put("type", "default");
        // User and password come from ApnInfo; the other connection fields are fixed.
        values.put("user", apnInfo.getUser());
        values.put("server", "");
        values.put("password", apnInfo.getPassword());

		// Not in use params
        values.put("mmsport", "");
        values.put("mmsproxy", "");
        values.put("mmsc", "");

		return values;
	}
}
