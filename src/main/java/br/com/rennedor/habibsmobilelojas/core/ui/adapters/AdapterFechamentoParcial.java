/*
 * Drives the partial-closing list of a table's items, where plus and minus buttons pick how many
 * units of each item go into the payment. A press changes qtFchtoParcial, qtPaga and
 * vlrItemParcial on the item and carries the change to its combo children, which are items whose
 * VirNumLanctoPrincipal, read as an integer, equals its Lancamento. It then adjusts the
 * adapter-wide vlrTotal, hands the listener every item with a positive chosen quantity and that
 * total, and redraws all rows. Items are changed in place in the caller's list. A long press opens
 * a read-only detail dialog.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;

import java.util.ArrayList;
import java.util.List;

public class AdapterFechamentoParcial extends RecyclerView.Adapter<AdapterFechamentoParcial.MyViewHolder> {
    /**
     * Receives the chosen items and running total after every plus or minus press.
     */
    private AdapterFechamentoParcialListener listener;
    List<ItemMesa> listaItensMesa;
    /**
     * Lower bound for an item's chosen quantity; minus is refused at or below it.
     */
    final int MIN_NUMBER = 0;
    Context context;
    /**
     * Running sum of the unit prices added and removed by the buttons. It lives as long as the
     * adapter and is changed only by the button handlers, never rebuilt from the items.
     */
    double vlrTotal = 0.00;
    double valorFilhos = 0.00;
    /**
     * Per-unit price computed during a plus press for a combo parent and copied into its VlrUnit.
     */
    double vlrFilhos = 0.00;

    public AdapterFechamentoParcial(List<ItemMesa> listaItensMesa, Context context, AdapterFechamentoParcialListener listener) {
        this.context = context;
        this.listener = listener;
        this.listaItensMesa = listaItensMesa;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLista = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fechamento_parcial, parent, false);
        return new MyViewHolder(itemLista);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ItemMesa itemSelecionado = listaItensMesa.get(position);
        holder.txtDescricao.setText(itemSelecionado.Descricao);
        holder.txtValorUnidade.setText(itemSelecionado.Valor);
        holder.txtQuantidade.setText(itemSelecionado.Quantidade);

        // vlrItemParcial, the amount chosen so far for this item, shown with two decimals in the
        // default locale.
        String vlrTotalUNFormat = String.format("%.2f", itemSelecionado.vlrItemParcial);
        holder.txtVlrTotal.setText(vlrTotalUNFormat);

        holder.txtAddQuantidade.setText(String.valueOf(itemSelecionado.qtFchtoParcial));

        // Rows with an empty VirNumLanctoPrincipal are main items and keep their buttons and
        // detail area enabled. Combo children are disabled because their quantities are moved only
        // by the parent's presses.
        if (itemSelecionado.VirNumLanctoPrincipal.equals("")) {
            holder.btnDecremento.setEnabled(true);
            holder.btnIncremento.setEnabled(true);
            holder.txtfundoEscuro.setEnabled(true);
        } else if (!itemSelecionado.VirNumLanctoPrincipal.equals("")) {
            holder.btnDecremento.setEnabled(false);
            holder.btnIncremento.setEnabled(false);
            holder.txtfundoEscuro.setEnabled(false);
        }
        // The gift/redemption label shows when either flag is "S"; otherwise it is hidden when
        // either flag is "N".
        if (itemSelecionado.UnicoBrinde.equals("S") || itemSelecionado.ProdResgReshop.equals("S")) {
            holder.txtCampanha.setText("Sim");
            holder.txtResgateDescricao.setVisibility(View.VISIBLE);
            holder.txtCampanha.setVisibility(View.VISIBLE);
        } else if (itemSelecionado.UnicoBrinde.equals("N") || itemSelecionado.ProdResgReshop.equals("N")) {
            holder.txtCampanha.setText("");
            holder.txtResgateDescricao.setVisibility(View.GONE);
            holder.txtCampanha.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return listaItensMesa.size();
    }

    /**
     * Finds the row's views and registers the listeners once per holder. Each listener looks up
     * its item with getAdapterPosition at event time, so a recycled holder acts on the row it
     * currently shows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtDescricao, txtFundoClaro, txtQuantidade, txtCampanha, txtVlrTotal, txtValorUnidade, txtAddQuantidade, txtfundoEscuro, txtResgateDescricao;
        Button btnDecremento, btnIncremento;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtDescricao = itemView.findViewById(R.id.txt_item_descricao);
            txtCampanha = itemView.findViewById(R.id.txt_item_resgate);
            txtValorUnidade = itemView.findViewById(R.id.txt_item_valor_unidade);
            txtQuantidade = itemView.findViewById(R.id.txt_item_quantidade);
            txtVlrTotal = itemView.findViewById(R.id.txt_item_valor_total);
            btnDecremento = itemView.findViewById(R.id.button_item_decremento);
            btnIncremento = itemView.findViewById(R.id.button_item_incremento);
            txtAddQuantidade = itemView.findViewById(R.id.txt_item_qt_escolhida);
            txtfundoEscuro = itemView.findViewById(R.id.txtfundoEscuroAdapterFhto);
            txtResgateDescricao = itemView.findViewById(R.id.txtResgateDescricao);


            // Long press on the row area gathers combo data for the pressed item and shows it in
            // an alert.
            txtfundoEscuro.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = getAdapterPosition();
                    ItemMesa itemSelecionado = listaItensMesa.get(pos);
                    double somaTotal = 0;
                    String filhoSim = "NÃO";

                    int contadorVersao = 0;

                    // Children are found by parsing VirNumLanctoPrincipal and the pressed item's
                    // Lancamento as integers. When the parent's Total is "0,00" the combo price
                    // lives in the children, so their quantities are counted and their totals
                    // summed; when it is positive only quantities are counted. Example: parent
                    // Lancamento "15", Total "0,00", and children for 15 with Quantidade 1 and 2
                    // and Total "10,00" and "5,50" give contadorVersao 3 and somaTotal 15.5.
                    for (ItemMesa mesa : listaItensMesa) {
                        if (!mesa.VirNumLanctoPrincipal.isEmpty() && itemSelecionado.Total.equals("0,00")) {
                            if (Integer.parseInt(mesa.VirNumLanctoPrincipal) == Integer.parseInt(itemSelecionado.Lancamento)) {
                                contadorVersao = contadorVersao + Integer.parseInt(mesa.Quantidade);
                                somaTotal += Double.parseDouble(mesa.Total.replace(",", "."));
                            }
                        } else if (!mesa.VirNumLanctoPrincipal.isEmpty() && (Double.valueOf(itemSelecionado.Total.replace(",", ".")) > 0.00)) {
                            if (Integer.parseInt(mesa.VirNumLanctoPrincipal) == Integer.parseInt(itemSelecionado.Lancamento)) {
                                contadorVersao = contadorVersao + Integer.parseInt(mesa.Quantidade);
                            }
                        }
                    }

                    // Any child quantity marks the item as a combo.
                    if (contadorVersao > 0) {
                        filhoSim = "SIM";
                    }

                    String valorCombo = "Valor no produto principal";

                    // The summed child total is shown unformatted, e.g. 15.5; with no summed
                    // children the text says the value is in the main product.
                    if (somaTotal > 0) {
                        valorCombo = String.valueOf(somaTotal);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Dados do produto");
                    builder.setMessage("-> Código: " + itemSelecionado.Codigo + "\n"
                            + "-> Descrição: " + itemSelecionado.Descricao + "\n"
                            + "-> Quantidade: " + itemSelecionado.Quantidade + "\n"
                            + "-> Valor Unit: " + String.format("%.2f", Double.parseDouble(itemSelecionado.VlrUnit.replace(",", "."))) + "\n"
                            + "-> Valor Total: " + itemSelecionado.Total + "\n"
                            + "-> Combo: " + filhoSim + "\n"
                            + "-> Valor Total Combo: " + valorCombo + "\n");
                    builder.setIcon(R.drawable.ic_info);
                    builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.create();
                    builder.show();
                    return false;
                }
            });


            btnDecremento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ItemMesa> listSelecionadosFimAdapter = new ArrayList<>();
                    int pos = getAdapterPosition();
                    ItemMesa itemSelecionado = listaItensMesa.get(pos);
                    // At the minimum nothing changes; the toast shows and the listener still gets
                    // the current selection and total.
                    if (itemSelecionado.qtFchtoParcial <= MIN_NUMBER) {
                        Toast.makeText(context, "Número mínimo permitido", Toast.LENGTH_SHORT).show();

                        for (ItemMesa item : listaItensMesa) {
                            if (item.qtFchtoParcial > 0) {
                                listSelecionadosFimAdapter.add(item);
                            }
                        }
                    } else {
                        // One unit of the main item is removed from both counters, and its unit
                        // price from its chosen amount.
                        itemSelecionado.qtFchtoParcial = itemSelecionado.qtFchtoParcial - 1;
                        itemSelecionado.qtPaga = itemSelecionado.qtPaga - 1;
                        itemSelecionado.vlrItemParcial = itemSelecionado.vlrItemParcial - Double.valueOf((itemSelecionado.VlrUnit.replace(",", ".")));

                        // Each child loses its per-parent-unit share, child Quantidade divided by
                        // parent Quantidade with integer division: 4 and 2 give 2, while 3 and 2
                        // give 1. Both branches do the same thing and differ only in whether the
                        // parent's Total is positive or exactly "0,00". A parent Quantidade of "0"
                        // makes the division throw ArithmeticException.
                        for (ItemMesa itemFilho : listaItensMesa) {
                            if (!itemFilho.VirNumLanctoPrincipal.isEmpty() && (Double.valueOf(itemSelecionado.Total.replace(",", ".")) > 0.00)) {
                                if (Integer.parseInt(itemFilho.VirNumLanctoPrincipal) == Integer.parseInt(itemSelecionado.Lancamento)) {
                                    int valorFilho = Integer.parseInt(itemFilho.Quantidade) / Integer.parseInt(itemSelecionado.Quantidade);
                                    itemFilho.qtFchtoParcial = itemFilho.qtFchtoParcial - valorFilho;
                                    itemFilho.qtPaga = itemFilho.qtPaga - valorFilho;
                                }
                            } else if (!itemFilho.VirNumLanctoPrincipal.isEmpty() && itemSelecionado.Total.equals("0,00")) {
                                if (Integer.parseInt(itemFilho.VirNumLanctoPrincipal) == Integer.parseInt(itemSelecionado.Lancamento)) {
                                    int valorFilho = Integer.parseInt(itemFilho.Quantidade) / Integer.parseInt(itemSelecionado.Quantidade);
                                    itemFilho.qtFchtoParcial = itemFilho.qtFchtoParcial - valorFilho;
                                    itemFilho.qtPaga = itemFilho.qtPaga - valorFilho;
                                }
                            }
                        }

                        for (ItemMesa item : listaItensMesa) {
                            if (item.qtFchtoParcial > 0) {
                                listSelecionadosFimAdapter.add(item);
                            }
                        }
                        // A running total strictly between 0 and 1 is reset to 0 before the unit
                        // price is applied; for example 0.4 becomes 0, and subtracting 12.5 then
                        // leaves -12.5.
                        if (vlrTotal > 0.00 && vlrTotal < 1.00) {
                            vlrTotal = 0;
                        }
                        // The subtracted price is the item's current VlrUnit, which a plus press
                        // may have replaced with the combo's per-unit price, so minus removes the
                        // same amount that plus added.
                        vlrTotal = vlrTotal - Double.valueOf(itemSelecionado.VlrUnit.replace(",", "."));
                    }
                    // Sent on both paths, with a freshly built list of items whose chosen quantity
                    // is above 0.
                    listener.onFechamentoParcialSelectedClickCurto(listSelecionadosFimAdapter, vlrTotal);

                    // All rows are redrawn because children elsewhere in the list may have changed
                    // too.
                    notifyDataSetChanged();
                }

            });

            btnIncremento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<ItemMesa> listSelecionadosFimAdapter = new ArrayList<>();
                    int pos = getAdapterPosition();
                    ItemMesa itemSelecionado = listaItensMesa.get(pos);
                    // A unit may be added only while the chosen quantity is below Quantidade. With
                    // Quantidade "3" the count can go 0, 1, 2, 3, and the next press is refused.
                    if (itemSelecionado.qtFchtoParcial <= Integer.parseInt(itemSelecionado.Quantidade) - 1) {

                        itemSelecionado.qtFchtoParcial = itemSelecionado.qtFchtoParcial + 1;
                        itemSelecionado.qtPaga = itemSelecionado.qtPaga + 1;
                        for (ItemMesa itemFilho : listaItensMesa) {
                            // totalResult restarts for each candidate child, so each match
                            // recomputes the combo price from scratch.
                            double totalResult = 0;
                            // Parent with a positive Total: each matching child gains its
                            // per-parent-unit share, then the parent's VlrUnit becomes (sum of
                            // non-zero child totals + parent Total) / parent Quantidade. Example:
                            // parent Total "20,00", Quantidade "2" and child totals "4,00" and
                            // "0,00" give (4 + 20) / 2 = 12.0, stored as "12.0".
                            if (!itemFilho.VirNumLanctoPrincipal.isEmpty() && (Double.valueOf(itemSelecionado.Total.replace(",", ".")) > 0.00)) {
                                vlrFilhos = 0.00;
                                if (Integer.parseInt(itemFilho.VirNumLanctoPrincipal) == Integer.parseInt(itemSelecionado.Lancamento)) {

                                    int valorFilho = Integer.parseInt(itemFilho.Quantidade) / Integer.parseInt(itemSelecionado.Quantidade);

                                    itemFilho.qtFchtoParcial = itemFilho.qtFchtoParcial + valorFilho;
                                    itemFilho.qtPaga = itemFilho.qtPaga + valorFilho;

                                    for (ItemMesa itemFilhoVersao : listaItensMesa) {
                                        if (!itemFilhoVersao.VirNumLanctoPrincipal.isEmpty() && !itemFilhoVersao.Total.equals("0,00") && (!itemSelecionado.Total.equals("0,00"))) {
                                            if (Integer.parseInt(itemFilhoVersao.VirNumLanctoPrincipal) == Integer.parseInt(itemSelecionado.Lancamento)) {
                                                totalResult += Double.parseDouble(itemFilhoVersao.Total.replace(",", "."));
                                            }
                                        }
                                    }

                                    vlrFilhos = (totalResult + Double.parseDouble(itemSelecionado.Total.replace(",", "."))) / Integer.parseInt(itemSelecionado.Quantidade);

                                    itemSelecionado.VlrUnit = String.valueOf(vlrFilhos);

                                }

                            } else if (!itemFilho.VirNumLanctoPrincipal.isEmpty() && itemSelecionado.Total.equals("0,00")) {
                                // Parent with Total "0,00": its VlrUnit becomes the sum of all its
                                // children's totals divided by parent Quantidade. Children "10,00"
                                // and "5,50" under a parent of Quantidade 1 give 15.5.
                                vlrFilhos = 0.00;
                                if (Integer.parseInt(itemFilho.VirNumLanctoPrincipal) == Integer.parseInt(itemSelecionado.Lancamento)) {
                                    itemSelecionado.VlrUnit = "0.00";

                                    int valorFilho = Integer.parseInt(itemFilho.Quantidade) / Integer.parseInt(itemSelecionado.Quantidade);
                                    itemFilho.qtFchtoParcial = itemFilho.qtFchtoParcial + valorFilho;
                                    itemFilho.qtPaga = itemFilho.qtPaga + valorFilho;

                                    for (ItemMesa itemFilhoVersao : listaItensMesa) {
                                        if (!itemFilhoVersao.VirNumLanctoPrincipal.isEmpty() && (itemSelecionado.Total.equals("0,00"))) {
                                            if (Integer.parseInt(itemFilhoVersao.VirNumLanctoPrincipal) == Integer.parseInt(itemSelecionado.Lancamento)) {
                                                int quantidadeFilhos = Integer.parseInt(itemFilhoVersao.Quantidade);
                                                totalResult += Double.parseDouble(itemFilhoVersao.Total.replace(",", "."));
                                            }
                                        }
                                    }

                                    vlrFilhos = totalResult / Integer.parseInt(itemSelecionado.Quantidade);

                                    itemSelecionado.VlrUnit = String.valueOf(vlrFilhos);

                                }

                            }
                        }
                        // The price added is VlrUnit as it stands after the loop, so for a combo
                        // parent it is the per-unit combo price just computed. The comma
                        // replacement covers both the original comma form and the dot form written
                        // by String.valueOf.
                        itemSelecionado.vlrItemParcial = itemSelecionado.vlrItemParcial + Double.valueOf((itemSelecionado.VlrUnit.replace(",", ".")));

                        for (ItemMesa item : listaItensMesa) {
                            if (item.qtFchtoParcial > 0) {
                                listSelecionadosFimAdapter.add(item);
                            }
                        }
                        // Same reset as in minus: a total between 0 and 1 becomes 0 before the
                        // unit price is added, so 0.5 plus 12.0 gives 12.0.
                        if (vlrTotal > 0.00 && vlrTotal < 1.00) {
                            vlrTotal = 0;
                        }
                        vlrTotal = vlrTotal + Double.valueOf(itemSelecionado.VlrUnit.replace(",", "."));
                    } else {
                        // At the maximum nothing changes, but the listener is still told the
                        // current selection.
                        Toast.makeText(context, "Número máximo permitido", Toast.LENGTH_SHORT).show();

                        for (ItemMesa item : listaItensMesa) {
                            if (item.qtFchtoParcial > 0) {
                                listSelecionadosFimAdapter.add(item);
                            }
                        }
                    }
                    listener.onFechamentoParcialSelectedClickCurto(listSelecionadosFimAdapter, vlrTotal);

                    notifyDataSetChanged();
                }

            });
        }

    }

    /**
     * Callback to the screen hosting the list; this adapter calls only the short-click method,
     * after each plus or minus press.
     */
    public interface AdapterFechamentoParcialListener {
        void onFechamentoParcialSelectedClickCurto(List<ItemMesa> listaItensMesa, double vlrTotal);

        void onFechamentoParcialSelectedClickLongo(List<ItemMesa> listaItensMesa, double vlrTotal);
    }
}
