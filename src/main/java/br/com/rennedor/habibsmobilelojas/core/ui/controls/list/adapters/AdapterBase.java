package br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Representa o adapter base que contem todas as caracteristicas de movimento de um adaptador
 * como drag e outros.
 */
public class AdapterBase extends RelativeLayout {
	
    private Object data; // Object with bi-directional pressure
    public boolean ignorar = false; 
    
    private Boolean dragging = false;
    
    public Boolean getDragging() {
		return dragging;
	}

	public void setDragging(Boolean dragging) {
		this.dragging = dragging;
	}

	/**
	 * Both constructors call the overridable inflate hook, so subclasses build their content
	 * before their own constructor body and field initializers run.
	 */
	public AdapterBase(Context context) 
    {
        super(context);

        inflate(context);
    }

    public AdapterBase(Context context, AttributeSet attrs) 
    {
        super(context, attrs);

        inflate(context);
    }

    protected void inflate(Context context){}

    // Associates data with the view - use for bi-directional pressure.
    // This sub class will make sure the view represents any changes in the data.
    public void setData(Object data)
    {
        this.data = data;
        showData();
    }

    protected void showData(){}

    // Retrieves the data there is bi-directional pressure for
    public Object getData()
    {
        return data;
    }

    //////////////////////////////////////////////////////
    //// Overrides these to get callbacks
    public void onAdded(){}
    public void onRemoved(){}
    public void onClicked(){}
    public void onDeselected(){}
    public void onStartDragging(){}
    public void onStopDragging(){}
    public void onDroppedOnTarget(){}
}
