/*
 * Stores the last status response and a list of payment responses on the device through Util's
 * save and load helpers, each under its own file name. Payment changes load the whole list, change
 * it and save all of it back.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx;

import android.content.Context;

import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponsePayment;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseStatus;
import br.com.rennedor.habibsmobilelojas.core.util.Util;

import java.util.ArrayList;
import java.util.List;

public class QRLinxDAO {

    private static final String ARQUIVO_STATUS = "status.qrlinx";
    private static final String ARQUIVO_PAYMENT_LIST = "payment.list.qrlinx";
    private Context context;
    private Util util = new Util();


    public QRLinxDAO(Context context) {

        this.context = context;

    }

    /**
     * Returns null when nothing has been saved; a stored object of another type makes the cast
     * throw.
     */
    public QRLinxAPIResponseStatus getStatus() {

        QRLinxAPIResponseStatus status;
        Object tmp = util.recuperarObjeto(context, ARQUIVO_STATUS);

        if (tmp != null) {
            status = (QRLinxAPIResponseStatus) tmp;
        } else {
            status = null;
        }

        return status;

    }

    public void setStatus(QRLinxAPIResponseStatus _status) {

        util.salvarObjeto(context, ARQUIVO_STATUS, _status);

    }

    /**
     * Returns a new empty list when nothing is stored, so callers can add to it without a null
     * check.
     */
    public List<QRLinxAPIResponsePayment> getPaymentList() {

        List<QRLinxAPIResponsePayment> list = new ArrayList<>();
        Object tmp = util.recuperarObjeto(context, ARQUIVO_PAYMENT_LIST);

        if (tmp != null) {
            list = (List<QRLinxAPIResponsePayment>) tmp;
        }

        return list;

    }

    /**
     * Appends without checking for an existing payment_id, so the same payment can be stored
     * twice.
     */
    public void setPayment(QRLinxAPIResponsePayment _payment) {

        List<QRLinxAPIResponsePayment> list = getPaymentList();
        list.add(_payment);

        util.salvarObjeto(context, ARQUIVO_PAYMENT_LIST, list);

    }

    /**
     * Removes only the first entry whose data.payment_id matches, and saves the list even when
     * nothing matched.
     */
    public void deletePayment(String _paymentId) {

        List<QRLinxAPIResponsePayment> list = getPaymentList();

        for (int index = 0; index < list.size(); index++) {

            if (list.get(index).data.payment_id.equals(_paymentId)) {

                list.remove(index);
                break;

            }

        }

        util.salvarObjeto(context, ARQUIVO_PAYMENT_LIST, list);

    }

}
