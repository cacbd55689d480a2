/*
 * Stand-in for the terminal's payment-products provider (authority
 * com.m4u.cielomobile.financeiro.provider) that cielo.sdk.order reads: "products", the payment
 * products this terminal takes, one row per secondary product, grouped by primary product; and
 * "multipoint", the merchant codes (EC) enabled for a primary and secondary product.
 */
package cielo.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class FinanceiroProvider extends ContentProvider {

    public static final String AUTHORITY = "com.m4u.cielomobile.financeiro.provider";

    /** The merchant code (EC) of this terminal, enabled for every product. */
    public static final String MERCHANT_CODE = "1000000001";

    /**
     * primary id, primary name, primary code, secondary id, secondary name, secondary code, and the
     * V40 flow code (cielo.orders.domain.V40Code) of a sale of that product.
     */
    static final Object[][] PRODUCTS = {
            {1L, "DEBITO", "4000", 1L, "A VISTA", "1", 8},
            {1L, "DEBITO", "4000", 2L, "PRE-DATADO", "2", 9},
            {2L, "CREDITO", "1000", 3L, "A VISTA", "1", 4},
            {2L, "CREDITO", "1000", 4L, "PARCELADO LOJA", "2", 6},
            {2L, "CREDITO", "1000", 5L, "PARCELADO ADM", "3", 5},
            {2L, "CREDITO", "1000", 6L, "PARCELADO BNCO", "4", 5},
            {3L, "CARTAO LOJA", "3000", 7L, "A VISTA", "1", 10},
            {3L, "CARTAO LOJA", "3000", 8L, "PARCELADO LOJA", "2", 10},
            {3L, "CARTAO LOJA", "3000", 9L, "PARCELADO", "3", 10},
            {4L, "PRE-AUTORIZACAO", "5000", 10L, "A VISTA", "1", 7},
            {5L, "VOUCHER", "6000", 11L, "ALIMENTACAO", "1", 13},
            {5L, "VOUCHER", "6000", 12L, "REFEICAO", "2", 13},
            {6L, "VISA VALE", "7000", 13L, "REFEICAO", "1", 13},
            {6L, "VISA VALE", "7000", 14L, "ALIMENTACAO", "2", 13},
    };

    /** The product row with these codes, or null. */
    static Object[] product(String primaryCode, String secondaryCode) {
        for (Object[] row : PRODUCTS) {
            if (row[2].equals(primaryCode) && row[5].equals(secondaryCode)) {
                return row;
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("products".equals(uri.getLastPathSegment())) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"PRIMARY_PRODUCT_ID", "PRIMARY_PRODUCT_NAME",
                    "PRIMARY_PRODUCT_COD", "SECONDARY_PRODUCT_ID", "SECONDARY_PRODUCT_NAME", "SECONDARY_PRODUCT_COD"});
            for (Object[] row : PRODUCTS) {
                cursor.addRow(new Object[]{row[0], row[1], row[2], row[3], row[4], row[5]});
            }
            return cursor;
        }
        if ("multipoint".equals(uri.getLastPathSegment()) && selectionArgs != null && selectionArgs.length == 2) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"PRIMARY_PRODUCT_COD", "SECONDARY_PRODUCT_COD", "EC"});
            if (product(selectionArgs[0], selectionArgs[1]) != null) {
                cursor.addRow(new Object[]{selectionArgs[0], selectionArgs[1], MERCHANT_CODE});
            }
            return cursor;
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
