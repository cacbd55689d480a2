/*
 * Manages mobile data and the telephony APN table through the Android content provider and
 * TelephonyManager, using the Context given at construction. configureApn builds the APN row from
 * the SIM operator with NetworkUtils. It then either reuses a row whose apn column matches and
 * makes it preferred, or inserts a new row and marks that one preferred. enableMobileNetwork
 * toggles mobile data with a reflective call and reports any failure as false.
 */
package br.com.calnolio.payment.domain.network;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;

import br.com.calnolio.payment.domain.datamodel.ApnInfo;
import br.com.calnolio.payment.domain.exception.SimCardNotFoundException;
import br.com.calnolio.payment.domain.interfaces.device.NetworkApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.lang.reflect.Method;

public class NetworkAdapter implements NetworkApi{
	/**
	 * All APN rows live under this URI. The preferred entry is changed by writing an apn_id value
	 * to PREFERRED_APN_URI, not by editing a row.
	 */
	private static final Uri APN_LIST_URI = Uri.parse("content://telephony/carriers");
	private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	private static Logger logger = LoggerFactory.getLogger("NetworkAdapter");
	private Context context;

	public NetworkAdapter(Context context) {
		this.context = context;
	}

	@Override
	public boolean configureApn(ApnInfo apnInfo) {
		logger.debug("Starting to configure APN");
		ContentValues values = null;
		// The SIM check runs first, so with no SIM operator the method returns false even when a
		// matching APN already exists.
		try {
			values = NetworkUtils.getContentValuesForApnInfo( context, apnInfo);
		} catch (SimCardNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		// findApn also makes a found row preferred, and a match yields true whatever that update
		// returned.
		boolean set = this.findApn(apnInfo.getApn());

		if(!set){
			int apnId = this.addNewApn(this.context, values);
			// A value of -1 means the insert gave back no row URI.
			if(apnId != -1){
				int updatedRows = this.setApn(apnId);
				// Success requires exactly one row changed in the preferred-APN table.
				if(updatedRows == 1){
					set = true;
				}
			}
		}

		return set;
	}

	@Override
	public boolean removeApn(String apnName) {
		logger.warn("This remove APN doesn't work");
		return false;
	}

	/**
	 * Inserts the row, then queries the row URI that the insert returns and reads the _id of its
	 * first row. It returns -1 when the provider returns null instead of a URI.
	 */
	private int addNewApn(Context context, ContentValues contentValues){
		ContentResolver contentResolver = context.getContentResolver();
		int id = -1;
		Uri insert = contentResolver.insert(APN_LIST_URI, contentValues);
		Cursor cur = null;
		if(insert!=null){
			cur = contentResolver.query(insert, null, null, null, null);
			int row = cur.getColumnIndex("_id");
			cur.moveToFirst();
			id = cur.getShort(row);
		}
		// The cursor exists only when the insert succeeded and the query ran.
		if(cur!=null) cur.close();
		return id;
	}

	/**
	 * Returns the row count reported by ContentResolver.update, so 0 means nothing was changed.
	 */
	private int setApn(long id){
		logger.trace("setApn(id = {})", id);
		logger.debug("Starting to set APN as current");
		int setApn = -1;
		ContentResolver resolver = this.context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("apn_id", id);
		setApn = resolver.update(PREFERRED_APN_URI, values, null, null);
		logger.trace("setApn = {}", setApn);
		return setApn;
	}

	/**
	 * Looks up the first carriers row whose apn equals the name. Projection column 0 is _id and
	 * column 1 is apn, matching getLong(0) and getString(1) below.
	 */
	private boolean findApn(String apn) {
		logger.trace("findApn(name = {})", apn);
		boolean apnFind = false;
		ContentResolver resolver = this.context.getContentResolver();
		String[] projection = {"_id", "apn"};
		String selection = "apn = ?";
		String selectionArgs[] = {apn};
		Cursor c = resolver.query(APN_LIST_URI, projection, selection, selectionArgs, null);

		// A null cursor leaves the result false.
		if(c != null){
			if (c.moveToFirst()) {
				logger.debug("APN "+c.getString(1));
				this.setApn(c.getLong(0));
				apnFind = true;
			}

			c.close();
		}
		logger.debug("APN found"+apnFind);
		logger.trace("findApn = {}", apnFind);
		return apnFind;
	}

	@Override
	public boolean enableMobileNetwork(boolean isEnabled) {
		logger.trace("enableMobileNetwork(isEnabled = {})", isEnabled);
		TelephonyManager telephonyManager;
		boolean result = true;
		try {
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Class telephonyClass = telephonyManager.getClass();
			// setDataEnabled is a hidden API, so it is reached through reflection
			Method method = telephonyClass.getDeclaredMethod("setDataEnabled", boolean.class);
			method.invoke(telephonyManager, isEnabled);
		} catch (Exception e) {
			logger.error("Error setting mobile data state ", e);
			result = false;
		}
		logger.trace("enableMobileNetwork = {}", result);
		return result;
	}
}
