/*
 * Fills grid cells with a label, an icon and a text background taken from each item. Resource ids
 * of zero or less mean "not set" and leave the cell's current value as it is.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DefaultGridItem;

import java.util.List;

public class GridItemAdapter extends ArrayAdapter<DefaultGridItem> {
	Context _context;
	List<DefaultGridItem> _itens;

	public GridItemAdapter(Context context, int resourceId) {
		super(context, resourceId);
		_context = context;
	}

	/**
	 * Unlike the other constructor, this one does not store _context; getView uses getContext
	 * instead.
	 */
	public GridItemAdapter(Context context, int resourceId,	List<DefaultGridItem> itens) {
		super(context, resourceId, itens);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DefaultGridItem item = getItem(position);

		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.ni_default_grid_item, null);

		if (item != null) {

			RelativeLayout rltv = (RelativeLayout) convertView.findViewById(R.id.grid_item_layout);
			ImageView imgv = (ImageView) convertView.findViewById(R.id.grid_item_imagem);
			TextView atvw = (TextView) convertView.findViewById(R.id.grid_item_texto);

			// A literal name wins over the string resource id; with neither set, the text is not
			// touched.
			if (item.Nome != null) {
				atvw.setText(item.Nome);
			} else if (item.NomeId > 0) {
				// setText with an int looks the id up as a string resource.
				atvw.setText(item.NomeId);
			}

			if(item.IconId > 0)
				imgv.setImageResource(item.IconId);

			if(item.TextBGId > 0)
				rltv.setBackgroundResource(item.TextBGId);
		}

		return convertView;
	}

}
