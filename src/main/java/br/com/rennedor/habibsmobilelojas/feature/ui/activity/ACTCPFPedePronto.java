/*
 * Asks for a customer CPF on a numeric on-screen keyboard, with the field masked while typing, and
 * returns the valid CPF to the calling activity. Confirm rejects an empty field or a CPF that
 * fails Util.validaCPF with an alert. Otherwise it finishes with result code 1000 and the unmasked
 * CPF in the "cpfpedepronto" extra. Cancel finishes with RESULT_CANCELED and no data, and the back
 * key does nothing, so these two buttons are the only way out.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.MaskType;
import br.com.rennedor.habibsmobilelojas.core.util.MaskUtil;
import br.com.rennedor.habibsmobilelojas.core.util.Util;

public class ACTCPFPedePronto extends _ActivityBase {

    private Button _btnInicio;
    private Button _btnConfirmar;
    private EditText edtPedeProntoCPF;

    KeyboardNumber _keyboardNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inicializa(savedInstanceState, R.layout.cliente_cpf_pede_pronto,
                R.id.identificacaoclientepedepronto_topo,
                "Identificação do Cliente Pede Pronto", 0);

        ajustaLayout();
        // Botoes do rodape
        _btnInicio = (Button) findViewById(R.id.rodape_btnInicioNovo);
        // The shared footer's start button is reused as the cancel button.
        _btnInicio.setText("Cancelar");
        _btnInicio.setVisibility(View.VISIBLE);

        _btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);

        edtPedeProntoCPF = (EditText)findViewById(R.id.edtPedeProntoCPF);

        // Teclado numerico
        _keyboardNumber = new KeyboardNumber(this, R.id.identificacaocliente_pede_pronto_keyboardnumberview, R.xml.keyboard_number);
        // Ties the numeric keyboard view to the CPF field so input comes from it.
        _keyboardNumber.registerEditText(R.id.edtPedeProntoCPF);

        // Listeners
        _btnInicio.setOnClickListener(btnInicio_OnClick);
        _btnConfirmar.setOnClickListener(btnConfirmar_OnClick);

        // The mask watcher reformats the text on every change, so the field always holds the
        // formatted form and has to be unmasked before validation.
        edtPedeProntoCPF.addTextChangedListener(MaskUtil.insert(edtPedeProntoCPF, MaskType.CPF));

    }

    /**
     * Left empty so the screen can only be closed with Cancel or a valid Confirm.
     */
    @Override
    public void onBackPressed() {
    }

    private View.OnClickListener btnInicio_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(RESULT_CANCELED, null);
            finish();
        }
    };

    private View.OnClickListener btnConfirmar_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The emptiness check runs on the masked text. Any partial input goes on to validation
            // and gets the invalid-CPF message, not this one.
            if (!edtPedeProntoCPF.getText().toString().equals("")) {
                String txtCPF = MaskUtil.unmask(edtPedeProntoCPF.getText().toString());

                if (Util.validaCPF(txtCPF)) {
                    Intent intent = new Intent();
                    intent.putExtra("cpfpedepronto",txtCPF);

                    // The success code is the literal 1000, not RESULT_OK, so the caller must test
                    // for 1000 to read the CPF.
                    setResult(1000, intent);
                    finish();
                }
                else {
                    Util.alerta(ACTCPFPedePronto.this,
                            "CPF inválido. Informe um CPF válido para o Pede Pronto.");
                    // An invalid CPF is cleared, so the user types it again from the start.
                    edtPedeProntoCPF.setText("");
                }
            }
            else{
                Util.alerta(ACTCPFPedePronto.this,
                        "Informe o CPF para confirmar.");
            }
        }
    };

    private void ajustaLayout()
    {
        // Verifica orientacao
        if (landScape()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Landscape is only kept when _dispositivoAltura is at least 500; below that the screen is
        // set to portrait.
        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        obtemResolucaoDispositivo();
        ajustaLayout();
    }
}
