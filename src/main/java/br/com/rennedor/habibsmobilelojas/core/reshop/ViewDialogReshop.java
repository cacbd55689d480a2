/*
 * Shows a title-less dialog listing activated campaigns through ItensCampanhaAdapter. Its single
 * button closes it and then, if the second list has entries, shows one alert per cashback campaign
 * with that campaign's description. The cashback list is captured by the click listener, so it is
 * read when the button is pressed, not when the dialog opens.
 */
package br.com.rennedor.habibsmobilelojas.core.reshop;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;

import java.util.List;

public class ViewDialogReshop {

    public void showDialog(final Activity activity, String msg, List<CampanhasAtivadasReshop> campanhasAtivadasReshops, final List<CampanhasAtivadasReshop> campanhasAtivasCashBackReshop) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close the dialog, so closing goes through the button and
        // its cashback step.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_reshop_campanha);

        ListView listCampanhas = (ListView) dialog.findViewById(R.id.lvCampanhas);
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (campanhasAtivasCashBackReshop.size() > 0){
                    showDialogCashBack(activity, campanhasAtivasCashBackReshop);
                }
            }
        });

        ItensCampanhaAdapter itensCampanhaAdapter = new ItensCampanhaAdapter(activity, campanhasAtivadasReshops);
        listCampanhas.setAdapter(itensCampanhaAdapter);

        dialog.show();
    }

    private void showDialogCashBack(final Activity activity, final List<CampanhasAtivadasReshop> campanhasAtivasCashBackReshop) {
        // One Util.alerta call per cashback campaign, in list order.
        for (int i = 0; i < campanhasAtivasCashBackReshop.size(); i++) {
            Util.alerta(activity, campanhasAtivasCashBackReshop.get(i).getDescricaoCampanha());
        }
    }


}
