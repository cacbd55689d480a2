/*
 * Lists the application's electronic-only payment methods (pagamentosApenasEletronicos) through
 * PagamentosAdapter and keeps the screen orientation locked. onCreate sets up the base layout,
 * reads the intent extra, locks the orientation and fills the list. onConfigurationChanged
 * measures the device again and repeats the lock.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosAdapter;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;

import java.util.ArrayList;
import java.util.List;

public class ACTFinalizadorCielo extends _ActivityBase {

    private ListView _lstPagamentos2;
    private List<Finalizador> pagamentosSelecionados = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base class builds the layout and header with the given title; this must run before
        // any findViewById below.
        inicializa(savedInstanceState, R.layout.ni_finalizadores_cielo, R.id.dtef_topo, "FINALIZADORES CIELO", 0);

        _lstPagamentos2 = findViewById(R.id.pagamento_lstPagamentos2);

        Intent it = getIntent();
        pagamentosSelecionados = (List<Finalizador>) it.getSerializableExtra("pagamentosFinalizadores");

        ajustaLayout();
        carregaPagamentosApenasEletronicos();
    }

    private void carregaPagamentosApenasEletronicos() {
        PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        _lstPagamentos2.setAdapter(adapter);
        _lstPagamentos2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The device measurements are refreshed first so that ajustaLayout uses the new height.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Locks the orientation to whatever landScape() reports, then forces portrait when in
     * landscape and _dispositivoAltura is below 500; at height 480 in landscape, portrait wins.
     */
    private void ajustaLayout() {

        if (landScape())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //telas muito baixas ficam sempre em retrato
        if (landScape() && _dispositivoAltura < 500)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

}
