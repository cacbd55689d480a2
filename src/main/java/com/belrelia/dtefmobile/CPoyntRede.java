/*
 * Drives payment operations through the smartrede SDK by launching its activities and maps a
 * returned Payment into named result parameters on the CDTEFMobile object. Pagamento builds a
 * Payment with a random reference id, an amount in cents, the BRL currency, and a payment type and
 * installment count derived from the card type and ticomp code, then launches the collect
 * activity. Reimpressao and CancelamentoPagamento launch the reprint and reversal activities.
 * These launchers return 0 as soon as the activity starts, not when the operation ends, and the
 * outcome comes back through the hosting activity's result under the matching request code.
 * setCamposRetorno turns a Payment into the result fields.
 */
package com.belrelia.dtefmobile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import rede.smartrede.sdk.FlexTipoPagamento;
import rede.smartrede.sdk.Payment;
import rede.smartrede.sdk.Receipt;

public class CPoyntRede {

    /**
     * Request codes passed to startActivityForResult; each result comes back tagged with the code
     * of its launch.
     */
    private static final int PAGAMENTO_REDE_REQUEST     = 500;
    private static final int REPRINT_REDE_REQUEST       = 510;
    private static final int CANCELAMENTO_REDE_REQUEST  = 520;

    private CDTEFMobile objDTEFMobile = null;
    private Activity objActivity = null;

    private String g_sNomeAplicacaoIntegradora="";
    private String g_sEstabelecimentoVenda="";

    /**
     * Shared by Pagamento and Reimpressao; each call replaces it.
     */
    Intent collectPaymentIntent;
    /**
     * Payment built by the latest Pagamento call.
     */
    private Payment payment;

    public CPoyntRede(CDTEFMobile oDTEFMobile, Activity objActivity, String sNomeAplicacaoIntegradora, String sEstabelecimentoVenda) {
        this.objDTEFMobile = oDTEFMobile;
        this.objActivity = objActivity;
        this.g_sNomeAplicacaoIntegradora=sNomeAplicacaoIntegradora;
        this.g_sEstabelecimentoVenda=sEstabelecimentoVenda;
    }

    /**
     * Only logs when the object is collected; it releases nothing.
     */
    @Override
    protected void finalize( ) throws Throwable
    {
        super.finalize();
        System.out.println("[finalize]");

    }

    /**
     * Returns 0 for null, empty or non-integer text; for example, "3" gives 3 and "3x" gives 0.
     */
    private int getNumeroParcelas(String sNumParcelas){
        if ((sNumParcelas==null)||(sNumParcelas.equals(""))) return(0);
        try{
            return(Integer.parseInt(sNumParcelas));
        }catch (Exception e){
            System.out.println("[getNumeroParcelas] numero de parcelas invalido: "+ e.getMessage());
            return(0);
        }
    }

    /**
     * The amount comes from sParcela and must be integer cents, so "1050" charges 10.50;
     * non-integer text returns -1 before anything is launched. iCrtType 2 selects debit, 4 voucher
     * and 1 credit, and any other value leaves the type unset. For credit, an empty ticomp selects
     * a single payment, "1" issuer installments, "2" installments, and any other value a single
     * payment.
     */
    public int Pagamento(int iCrtType, String sParcela, String sLocalDSPValor, String sLocalDSPTicomp, String sLocalDSPValorParcela, String sLocalDSPSenha) {
        payment = new Payment();

        // Common data required for all authorization types (sale/refund)
        String uniqueTransactionId = UUID.randomUUID().toString();
        // A fresh UUID on each call gives every attempt its own reference id.
        payment.setReferenceId(uniqueTransactionId);
        long lLocalDSPValor=0;
        try{
            lLocalDSPValor =Long.parseLong(sParcela);
        }catch (Exception e){
            System.out.println("[Pagamento] Valor invalido: "+ e.getMessage());
            return(-1);
        }
        payment.setAmount(Long.valueOf(lLocalDSPValor)); //Value in Cents
        payment.setCurrency("BRL"); // ISO 4217 alpha code

        if (iCrtType == 2){ //Transacao de Compra com Debito
            payment.setPaymentType(FlexTipoPagamento.DEBITO); //DEBIT
        } else if (iCrtType == 4){ //Transacao de Compra com Voucher
            payment.setPaymentType(FlexTipoPagamento.VOUCHER); //VOUCHER
        }else if (iCrtType == 1){ //Transacao de Compra de Credito
            if ((sLocalDSPTicomp==null) || (sLocalDSPTicomp.equals(""))){ //Pagamento por credito A vista
                payment.setPaymentType(FlexTipoPagamento.CREDITO_A_VISTA); //CREDIT
            }else{ //Pagamento por credito Parcelado
                if (sLocalDSPTicomp.equals("1"))
                    payment.setPaymentType(FlexTipoPagamento.CREDITO_PARCELADO_EMISSOR); //CREDIT INSTALLMENT
                else if (sLocalDSPTicomp.equals("2"))
                    payment.setPaymentType(FlexTipoPagamento.CREDITO_PARCELADO); //CREDIT INSTALLMENT
                else //VISTA
                    payment.setPaymentType(FlexTipoPagamento.CREDITO_A_VISTA); //CREDIT

                // Only the two installment codes set an installment count, read from
                // sLocalDSPValorParcela through getNumeroParcelas.
                if ((sLocalDSPTicomp.equals("1"))||(sLocalDSPTicomp.equals("2"))){ //CREDITO PARCELADO
                    payment.setInstallments(getNumeroParcelas(sLocalDSPValorParcela)); // Numero de parcelas da transacao
                }
            }
        }

        try {
            collectPaymentIntent = new Intent("rede.smartrede.sdk.COLLECT_PAYMENT");
            collectPaymentIntent.putExtra("rede.smartrede.sdk.INTENT_EXTRAS_PAYMENT", payment);
            // With SINGLE_TOP, an instance already at the top of the task receives this intent
            // instead of a new one being created.
            collectPaymentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Returns right after the launch; the payment result arrives later under
            // PAGAMENTO_REDE_REQUEST.
            objActivity.startActivityForResult(collectPaymentIntent, PAGAMENTO_REDE_REQUEST);
        } catch (ActivityNotFoundException anfe){
            // Only a missing handler activity is caught, and it returns -1.
            Log.e("PoyntRede", "Poynt Payment Activity not found - did you install PoyntServices?");
            return(-1);
        }

        return (0);
    }

    /**
     * Launches the reprint activity with no extras; returns 0 once started, or -1 if no activity
     * handles the action.
     */
    public int Reimpressao() {
        try {
            collectPaymentIntent = new Intent("rede.smartrede.sdk.REPRINT_PAYMENT");

            objActivity.startActivityForResult(collectPaymentIntent, REPRINT_REDE_REQUEST);
        } catch (ActivityNotFoundException anfe){
            Log.e("PoyntRede", "Poynt Payment Activity not found - did you install PoyntServices?");
            return(-1);
        }

        return (0);
    }

    /**
     * Launches the reversal activity with no extras; returns 0 once started, or -1 if no activity
     * handles the action.
     */
    public int CancelamentoPagamento(String sLocalDSPValor){
        try {
            Intent reversalIntent = new Intent("rede.smartrede.sdk.REVERSAL_PAYMENT");
            objActivity.startActivityForResult(reversalIntent, CANCELAMENTO_REDE_REQUEST);
        } catch (ActivityNotFoundException anfe){
            Log.e("PoyntRede", "Poynt Payment Activity not found - did you install PoyntServices?");
            return(-1);
        }
        return (0);
    }

    /**
     * Fills the CDTEFMobile result parameters from the Payment's receipt, type and status. The
     * fiscal date and time come from the device clock at the moment of the call, not from the
     * receipt.
     */
    public void setCamposRetorno(Payment payment){
        Receipt oReceiptPos = payment.getReceipt();

        Date dateCompra = new Date();
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat formatTime = new SimpleDateFormat("HHmmss");
        SimpleDateFormat formatTime2 = new SimpleDateFormat("hhmmss");
        String dData = formatDate.format(dateCompra);
        String tTime = formatTime.format(dateCompra);

        String sLocalDSPConstTipoCartao = "";
        String sLocalDSPConstTipoParcelamento = "0"; //SEM PARCELAMENTO

        // Card type codes: "01" for debit, "02" for credit and "03" for voucher, with any other
        // type left empty. Financing is "0" by default, "1" for issuer installments and "2" for
        // installments.
        if (payment.getPaymentType() == FlexTipoPagamento.DEBITO){
            sLocalDSPConstTipoCartao = "01"; //DEBITO
        }
        if (payment.getPaymentType() == FlexTipoPagamento.VOUCHER){
            sLocalDSPConstTipoCartao = "03"; //VOUCHER
        }else if (payment.getPaymentType() == FlexTipoPagamento.CREDITO_A_VISTA){
            sLocalDSPConstTipoCartao = "02"; //CREDITO
        }else if (payment.getPaymentType() == FlexTipoPagamento.CREDITO_PARCELADO_EMISSOR){
            sLocalDSPConstTipoParcelamento = "1";
            sLocalDSPConstTipoCartao = "02"; //CREDITO
        }else if (payment.getPaymentType() == FlexTipoPagamento.CREDITO_PARCELADO){
            sLocalDSPConstTipoParcelamento = "2";
            sLocalDSPConstTipoCartao = "02"; //CREDITO
        }

        // Only an AUTHORIZED status maps to "00"; every other status gives "99".
        String sLocalDSPConstCodigoResposta = payment.getStatus().name(); // "DECLINED";//"AUTHORIZED";
        if (sLocalDSPConstCodigoResposta=="AUTHORIZED") //PAGAMENTO COM SUCESSO
            sLocalDSPConstCodigoResposta =	"00";
        else
            sLocalDSPConstCodigoResposta =	"99";

        // Strips '.', '/' and '-' so that only digits remain; for example, "12.345/6-7" becomes
        // "1234567".
        String sLocalDSPConstCNPJCPF = oReceiptPos.getCNPJ();
        sLocalDSPConstCNPJCPF = sLocalDSPConstCNPJCPF.replace(".","");
        sLocalDSPConstCNPJCPF = sLocalDSPConstCNPJCPF.replace("/","");
        sLocalDSPConstCNPJCPF = sLocalDSPConstCNPJCPF.replace("-","");
        // Converts the installment value to cents; for example, 12.34
        // becomes 1234.
        String sLocalDSPConstValorParcela = String.valueOf(Math.round(oReceiptPos.getInstallmentValue()*100));

        objDTEFMobile.setParameter("CodigoResposta", sLocalDSPConstCodigoResposta);
        objDTEFMobile.setParameter("Comprovante", ""); //Nao implementado nessa api o comprovante
        objDTEFMobile.setParameter("NSU", oReceiptPos.getNSU());
        objDTEFMobile.setParameter("NSURede", "");
        objDTEFMobile.setParameter("CodigoRede", "7"); // 7: ACQD REDE 3: ACQD SITEF
        objDTEFMobile.setParameter("CodigoBandeira", "");
        objDTEFMobile.setParameter("CodigoAutorizacao", oReceiptPos.getAUTO());
        objDTEFMobile.setParameter("IndiceCodigoRede", "");
        objDTEFMobile.setParameter("IndiceCodigoBandeira", "");
        objDTEFMobile.setParameter("NumeroCartao", "");
        objDTEFMobile.setParameter("TipoOperacao", sLocalDSPConstTipoCartao);
        objDTEFMobile.setParameter("TipoFinanciamento", sLocalDSPConstTipoParcelamento);
        objDTEFMobile.setParameter("NumeroParcelas", String.valueOf(oReceiptPos.getInstallments()));
        objDTEFMobile.setParameter("ValorParcela", sLocalDSPConstValorParcela);
        objDTEFMobile.setParameter("CodigoProdutoCielo", "");
        objDTEFMobile.setParameter("ComprovanteReduzido", "");
        objDTEFMobile.setParameter("ComprovanteCliente", "");
        objDTEFMobile.setParameter("ComprovanteEstabelecimento", "");
        // DataFiscal uses yyyyMMdd and HoraFiscal uses 24-hour HHmmss.
        objDTEFMobile.setParameter("DataFiscal", dData);
        objDTEFMobile.setParameter("HoraFiscal", tTime);
        objDTEFMobile.setParameter("CNPJRede", "01425787000104");
        objDTEFMobile.setParameter("ValorDesconto", "");
        objDTEFMobile.setParameter("NomeBandeira", oReceiptPos.getIssueName());
        objDTEFMobile.setParameter("CNPJLoja", sLocalDSPConstCNPJCPF);
    }

    public int ConfirmaTransacao(String sGWDocNum) {
        return(0);
        }

    public int DesfazTransacao(String sGWDocNum) {
        return(0);
    }

    public void FinalizaTranscao(){

    }

    public int finalizaPagamento() {
        return(0);
    }

    /**
     * A Thread whose run only prints a line.
     */
    static class shutdownClass extends Thread {
        public void run() {
            System.out.println("shutdown class...");
        }
    }
}
