/*
 * Shows the client names passed in the "_clientes" intent extra and lets the user pick one by
 * tapping a row. The chosen name goes into _aplicacao.clienteNome, activityAnterior is set to this
 * class and the activity finishes. Cancel does the same but leaves clienteNome unchanged. The
 * confirm button is hidden and the back key is ignored.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.util.Util;

import java.util.ArrayList;

public class ACTSelecaoCliente extends _ActivityBase {
    /**
     * Filled once in onCreate before the layout is built; the list shows the names in intent
     * order.
     */
    private ArrayList<String> _clientesNomes = new ArrayList<String>();
    private ListView _lstClientes;

    public Button _btnCancelar;
    public Button _btnConfirmar;

    /**
     * Held so the adapter's getView can reach the assets for the font.
     */
    private Activity _activity;

    private AdapterView.OnItemClickListener lstClientes_OnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The name is read from the tapped row's TextView, not looked up by position.
            TextView txtUsuario = (TextView)view.findViewById(R.id.list_adapter_usuarios_txtUsuario);
            selecionaCliente(txtUsuario);
        }
    };

    private void fechaView() {
        Util.finalizaActivity(ACTSelecaoCliente.this);
    }

    private void carregaClientes() {
        // ArrayAdapter is given an array, so the names are copied over.
        String[] data = new String[_clientesNomes.size()];

        for (int i = 0; i < _clientesNomes.size(); i++)
        {
            data[i] = _clientesNomes.get(i);
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.ni_list_adapter_usuarios, R.id.list_adapter_usuarios_txtUsuario, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView txtUsuario = (TextView)view.findViewById(R.id.list_adapter_usuarios_txtUsuario);
                // The font is loaded from assets each time a row is rendered.
                txtUsuario.setTypeface(Typeface.createFromAsset(_activity.getAssets(), "fonts/Neo Sans Std Regular.otf"));
                return view;
            }
        };

        _lstClientes.setAdapter(arrayAdapter);
        _lstClientes.setOnItemClickListener(lstClientes_OnItemClick);
    }

    private void selecionaCliente(TextView txtUsuario) {
        // Stored on the shared application object, so the value is still there after this activity
        // finishes.
        _aplicacao.clienteNome = txtUsuario.getText().toString();

        _aplicacao.activityAnterior = this.getClass();
        fechaView();
    }

    private View.OnClickListener btnCancelar_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clienteCancela();
        }
    };

    private void clienteCancela() {
        // Cancelling leaves any earlier clienteNome in place.
        _aplicacao.activityAnterior = this.getClass();
        fechaView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        _activity = this;

        Intent _intent = getIntent();
        // Without the extra the list stays empty and only Cancel is usable.
        if (_intent.hasExtra("_clientes")) {
            _clientesNomes.addAll(_intent.getStringArrayListExtra("_clientes"));
        }

        inicializa(savedInstanceState, R.layout.ni_selecao_cliente, R.id.selecao_cliente_topo, "Seleção Cliente", 0);
        ajustaOrientacao();

        _lstClientes = (ListView)findViewById(R.id.selecao_cliente_lstClientes);

        _btnCancelar = (Button)findViewById(R.id.rodape_btnCancelarNovo);
        _btnConfirmar = (Button)findViewById(R.id.rodape_btnConfirmarNovo);

        _btnCancelar.setOnClickListener(btnCancelar_OnClick);

        // Selection happens by tapping a row, so only Cancel is shown.
        _btnConfirmar.setVisibility(View.GONE);
        _btnCancelar.setVisibility(View.VISIBLE);

        _lstClientes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep the parent from intercepting touch events so the list can scroll.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false still lets the list handle the touch itself.
                return false;
            }
        });

        carregaClientes();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ajustaOrientacao();
    }

    /**
     * The back key is ignored; leaving requires a row tap or Cancel.
     */
    @Override
    public void onBackPressed() {

    }
}
