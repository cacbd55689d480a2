/*
 * Spinner adapter for a list of PDVCode entries that shows each entry's terminal description in
 * black, both in the closed spinner and in its dropdown. The list is kept in this class rather
 * than handed to ArrayAdapter, so the count and item overrides are what supply the rows.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.PDVCode;

import java.util.List;

public class SpninerPdvIdAdapter extends ArrayAdapter<PDVCode> {

    private List<PDVCode> dataPdvId;

    public SpninerPdvIdAdapter(Context context, int textViewResourceId, List<PDVCode> objects) {
        super(context, textViewResourceId);

        this.dataPdvId=objects;
    }

    @Override
    public int getCount(){
        return dataPdvId.size();
    }

    @Override
    public PDVCode getItem(int position){
        return dataPdvId.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The layout given to the constructor must be a plain TextView for this cast to work; the
        // text ArrayAdapter puts in is then replaced with getDescTerminal.
        TextView txtId = (TextView) super.getView(position, convertView, parent);
        txtId.setTextColor(Color.BLACK);

        txtId.setText(dataPdvId.get(position).getDescTerminal());
        return txtId;
    }

    @Override
    public long getItemId(int position){
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        TextView txtCfop = (TextView) super.getDropDownView(position, convertView, parent);
        txtCfop.setTextColor(Color.BLACK);

        txtCfop.setText(dataPdvId.get(position).getDescTerminal());
        return txtCfop;
    }

}
