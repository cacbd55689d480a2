/*
 * Receives pinpad display and menu callbacks and forwards them to the CDTEFMobile prompt methods.
 * Text shows messages according to flag bits, and Clear clears the terminal display. A menu runs
 * as MenuStart, which stores the title and sets the display flag, followed by MenuShow, which
 * builds the option list and returns the zero-based choice. setDTEFMobile must be called before
 * any callback arrives; Text and Clear skip their work while the reference is null.
 */
package com.belrelia.dtefmobile;

import br.com.alvonia.ppcomp.IPPCompDSPCallbacks;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Connects the Alvonia pinpad callbacks to the CDTEFMobile prompt methods.
 */
public class CallbackPinpadAlvonia implements IPPCompDSPCallbacks {

    public static final String TAG = "CallbackPinpadAlvonia";

    CRetorno oRetorno;
    /**
     * Title stored by MenuStart and used by the next MenuShow.
     */
    String mMenuTitle;
    /**
     * Zero-based choice from the latest MenuShow, or -1 when nothing was chosen.
     */
    int mSelectedItem;

    private CDTEFMobile oDTEFMobile = null;

    public void setDTEFMobile(CDTEFMobile oDTEFMobile) {
        this.oDTEFMobile=oDTEFMobile;
    }

    @Override
    public void Text(long lFlags, String sText1, String sText2) {
        android.util.Log.d(TAG, "\tlFlags=" + lFlags);
        android.util.Log.d(TAG, "\tsText1=" + sText1);
        android.util.Log.d(TAG, "\tsText2=" + sText2);

        if (oDTEFMobile == null) {
            android.util.Log.e(TAG, "oDTEFMobile == null!!!");
            return;
        }

        // DSP_F_TXT2X16
        if ((lFlags & 0x100L) == 0x100L) {
            // Two-line text: only the first 32 characters are shown.
            String sMensagem = sText1.substring(0, Math.min(sText1.length(), 32));
            android.util.Log.d(TAG, "DSP_F_TXT2X16 sMensagem=[" + sMensagem + "]");
            oDTEFMobile.mensagem(sMensagem);
        }

        // DSP_F_FREETXT (flag de valor zero, sempre verdadeira)
        if ((lFlags & 0L) == 0L) {
            String sMensagem = sText1.substring(0, Math.min(sText1.length(), 64));
            android.util.Log.d(TAG, "DSP_F_FREETXT sMensagem=[" + sMensagem + "]");

            // Mantem apenas as duas primeiras linhas
            if ((sMensagem.contains("RETIRE O CARTAO                 "))||(sMensagem.contains("RETIRE E PASSE"))){
                // Cuts the message to its first 32 characters.
                sMensagem = sMensagem.substring(0, Math.min(sMensagem.length(), 32));
            }

            oDTEFMobile.mensagem(sMensagem);

            // Pauses 1.5 s so the message stays readable, except for update, table and password
            // prompts; a password message that also says INCORRECTA still pauses.
            if ((((!sMensagem.toUpperCase().contains("ATUALIZANDO")) && (!sMensagem.toUpperCase().contains("TABELAS"))) && (!sMensagem.toUpperCase().contains("SENHA"))) || (((sMensagem.contains("SENHA")) && (sMensagem.contains("INCORRETA"))))) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                }
            }
        }

        // DSP_F_DATAENTRY
        if ((lFlags & 0x200L) == 0x200L) {
            // Data entry shows both texts on separate lines.
            android.util.Log.d(TAG, "DSP_F_DATAENTRY sMensagem2=[" + sText1+sText2 + "]");
            oDTEFMobile.mensagem(sText1+"\n"+sText2);
        }
    }

    @Override
    public void Clear() {
        android.util.Log.d(TAG, "Clear() callback invoked.");
        if (oDTEFMobile != null) {
            oDTEFMobile.limpaDisplayTerminal();
        }
    }

    @Override
    public int MenuShow(long lFlags, List<String> selOptions, int iOptSel) {
        android.util.Log.d(TAG, "lFlags=" + lFlags+" iOptSel="+iOptSel);
        CRetorno oRetorno = new CRetorno();

        mSelectedItem=-1; //Inicia sem nada selecionado
        String sLista ="";
        if (mMenuTitle==null) mMenuTitle="";
        android.util.Log.d(TAG,"MenuShow title = [" + mMenuTitle + "] items = " + selOptions.toString());

        // Popular itens do menu
        int size = selOptions.size();
        // Options are numbered from 0 and joined with '#'; for example, ["A","B"] becomes
        // (0,"A")#(1,"B").
        for (int j = 0; j < size; ++j) {
            if ((j + 1) == size) {
                sLista += String.format("(%d,\"%s\")", j, selOptions.get(j));
            } else {
                sLista += String.format("(%d,\"%s\")#", j, selOptions.get(j));
            }
        }

        // A single option is shown and selected without asking the user.
        if (size == 1){
            oDTEFMobile.mensagem(selOptions.get(0));
            mSelectedItem=0;
        }else {
            oRetorno = oDTEFMobile.selecionaOpcao(mMenuTitle, sLista, iOptSel);
            if (oRetorno.getResultado() == 0) {
                // The prompt's answer is turned into a zero-based index by subtracting 1; any
                // result code other than 0 leaves -1.
                mSelectedItem = oRetorno.getIntRetorno() - 1;
            } else if (oRetorno.getResultado() == -1) {
                mSelectedItem = -1;
            }
        }

        android.util.Log.d(TAG, "mSelectedItem="+mSelectedItem);
        return mSelectedItem;

    }

    @Override
    public int MenuStart(String sTitle, AtomicLong lFlags) {
        android.util.Log.d(TAG, "sTitle="+sTitle);
        mMenuTitle=sTitle;
        // The flag is written back through the AtomicLong so the caller can read it after the
        // call.
        lFlags.set(4194304L); // DSP_F_SHOWOPTNUM
        return 100;
    }
}
