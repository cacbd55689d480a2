/*
 * Shows card rows with code, rate and subtotal, each with a delete control. The cards live in
 * ArrayAdapter's own storage, so rows read them back through getItem. Tapping a row's X hands that
 * card to the application's actVendaCartaoJuncao screen for removal.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Cartao;

import java.util.List;

public class DemaisCartoesAdapter extends ArrayAdapter<Cartao>
{
    Context _context;
    Aplicacao _aplicacao;
    List<Cartao> _itens;

    /**
     * Starts empty; cards are added later through ArrayAdapter methods such as add.
     */
    public DemaisCartoesAdapter(Context context, Aplicacao aplicacao, int resourceId)
    {
        super(context, resourceId);
        _context = context;
        _aplicacao = aplicacao;

    }

    public DemaisCartoesAdapter(Context context, Aplicacao aplicacao, int resourceId, List<Cartao> itens)
    {
        super(context, resourceId, itens);
        _context = context;
        _aplicacao = aplicacao;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final Cartao item = getItem(position);

        // Inflated without a parent, so the root's layout parameters from the XML are not applied
        // by the inflater.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.ni_list_adapter_demais_cartoes, null);

        if (item != null) {

            TextView atvwCartao = (TextView) convertView.findViewById(R.id.list_adapter_demais_cartoes_cartao);
            TextView atvwTaxa = (TextView) convertView.findViewById(R.id.list_adapter_demais_cartoes_taxa);
            TextView atvwSubtotal = (TextView) convertView.findViewById(R.id.list_adapter_demais_cartoes_subtotal);
            TextView atvwX = (TextView) convertView.findViewById(R.id.list_adapter_demais_cartoes_x);


            atvwCartao.setText(item.Codigo);
            atvwTaxa.setText(Util.formataValorSemMoeda(item.Taxa));
            atvwSubtotal.setText(Util.formataValorSemMoeda(item.Subtotal));

            // A new listener is set on every bind, so a recycled row's X always targets the card
            // it now shows, not the one it was first built for. The adapter's own list is not
            // changed here.
            atvwX.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    _aplicacao.actVendaCartaoJuncao.excluiCartao(item);
                }
            });
        }

        return convertView;
    }

}
