/*
 * Feeds a ListView with one row per activated campaign, showing the campaign name and its full
 * discount as a Brazilian-real amount in white text. getView reads the item through getItem and
 * inflates a new row on every call rather than reusing the recycled view passed in.
 */
package br.com.rennedor.habibsmobilelojas.core.reshop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;

import java.math.BigDecimal;
import java.util.List;

public class ItensCampanhaAdapter extends BaseAdapter {
    private List<CampanhasAtivadasReshop> campanhasAtivasReshopsList;
    private final Context mContext;

    public ItensCampanhaAdapter(Context mContext, List<CampanhasAtivadasReshop> campanhasAtivasReshopsList) {
        this.mContext = mContext;
        this.campanhasAtivasReshopsList = campanhasAtivasReshopsList;
    }

    @Override
    public int getCount() {
        return campanhasAtivasReshopsList.size();
    }

    @Override
    public CampanhasAtivadasReshop getItem(int position) {
        return campanhasAtivasReshopsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CampanhasAtivadasReshop campanhasAtivadasReshop = getItem(i);

        // layout do item
        View linha = LayoutInflater.from(mContext).inflate(R.layout.itens_campanha_adapter, viewGroup, false);
        TextView txtNomeCampanha = (TextView) linha.findViewById(R.id.txtNomeCampanha);
        TextView txtValorCampanha = (TextView) linha.findViewById(R.id.txtValorCampanha);

        txtNomeCampanha.setText(campanhasAtivadasReshop.getNomeCampanha());

        // The discount is rounded to two decimals in the default locale, any dot is turned into a
        // comma and the currency prefix is added; for example 12.5 becomes "12.50", then "12,50",
        // then "R$ 12,50".
        Double var = campanhasAtivadasReshop.getValorDescontoCompleto();
        String valorRes = String.format("%.2f", var);
        String resultFormat = valorRes.replace(".", ",");
        String simboloMoeda = "R$ ";
        String finalResult = simboloMoeda + resultFormat;

        txtValorCampanha.setText(finalResult);

        txtNomeCampanha.setTextColor(Color.WHITE);
        txtValorCampanha.setTextColor(Color.WHITE);

        return linha;
    }
}
