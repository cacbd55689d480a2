/*
 * Holds one list of ItemPreReshopModel entries, which callers read or replace whole through the
 * getter and setter.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import java.util.List;

public class ItemPreReshopModelPOJO {

	/**
	 * Stays null until the setter runs, and the getter hands back this same list reference.
	 */
	List<ItemPreReshopModel> itemPreReshopModels;

	public List<ItemPreReshopModel> getItemPreReshopModels() {
		return itemPreReshopModels;
	}

	public void setItemPreReshopModels(List<ItemPreReshopModel> itemPreReshopModels) {
		this.itemPreReshopModels = itemPreReshopModels;
	}


}
