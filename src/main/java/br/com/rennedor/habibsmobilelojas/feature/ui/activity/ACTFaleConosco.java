/*
 * Shows a contact screen with social-network icons and the payment terminal's serial number and
 * API version. onCreate starts an external activity through the custom-scheme URI, and
 * onActivityResult copies the serial and version it returns into the two labels. Each icon opens a
 * dialog that shows the page address as plain text. The back button closes this screen and opens
 * ACTMenu.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.rennedor.degust.activity.R;

public class ACTFaleConosco extends AppCompatActivity {
    /**
     * Custom-scheme URI sent as an ACTION_VIEW intent. Whichever activity handles it is expected
     * to return the "numserie" and "version" extras.
     */
    private final String ARG_DETAILS = "getnet://pagamento/v1/getinfos";
    /**
     * Request code used to match the terminal-info reply in onActivityResult.
     */
    private final int REQUEST_CODE = 1001;
    private final String ARG_NUM_SERIE = "numserie";
    private final String ARG_VERSION = "version";
    private Button btnVoltarFaleConosco;
    private TextView txtSerialNumber, txtApiVersion;
    private ImageView imgInsta, imgFace, imgTwitter;
    private TextView txtTopoNomeTelaFchtoParcial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ni_fale_conosco);
        txtSerialNumber = (TextView) findViewById(R.id.textEquipamentSerial);
        txtApiVersion = (TextView) findViewById(R.id.textEquipamentApiVersion);
        btnVoltarFaleConosco = (Button) findViewById(R.id.butnVoltarFaleConosco);
        imgInsta = (ImageView) findViewById(R.id.img_insta);
        imgFace = (ImageView) findViewById(R.id.img_face);
        imgTwitter = (ImageView) findViewById(R.id.img_twitter);
        txtTopoNomeTelaFchtoParcial = (TextView) findViewById(R.id.topo_txtTitulo);
        txtTopoNomeTelaFchtoParcial.setText("Fale conosco");

        Intent intent =
                new Intent(Intent.ACTION_VIEW, Uri.parse(ARG_DETAILS));
        startActivityForResult(intent, REQUEST_CODE);
        // The labels are shown before any reply arrives, so until then they keep the text the
        // layout gives them.
        txtSerialNumber.setVisibility(View.VISIBLE);
        txtApiVersion.setVisibility(View.VISIBLE);


        btnVoltarFaleConosco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only marks this activity to close. The lines after it still run, so
                // ACTMenu is started as a new activity.
                finish();
               Intent i= new Intent(ACTFaleConosco.this, ACTMenu.class);
               startActivity(i);
            }
        });

        imgInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertInfo("Instagram","https://www.instagram.com/empresaexemplo/",R.drawable.insta_img);
            }
        });

        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertInfo("Facebook","https://www.facebook.com/empresaexemplo/",R.drawable.face_img);
            }
        });

        imgTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertInfo("Twitter","https://twitter.com/EmpresaExemplo",R.drawable.twitter_img);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to this request updates the labels. Any other reply, or a cancel,
        // leaves them unchanged.
        if (REQUEST_CODE == requestCode) {
            if (RESULT_OK == resultCode) {
                String numserie = data.getStringExtra(ARG_NUM_SERIE);
                String version = data.getStringExtra(ARG_VERSION);


                txtSerialNumber.setText("Serial Number: " + numserie);
                txtApiVersion.setText("Versão da API: " + version);
            }
        }
    }

    /**
     * The address goes in as message text only and is not opened. The empty "Fechar" listener is
     * enough, since a dialog button dismisses the dialog by default.
     */
    public void alertInfo(String titulo, String msg, int img){
        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle(titulo);
        alerta.setMessage(msg);
        alerta.setIcon(img);
        alerta.setPositiveButton("Fechar",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        alerta.create();
        alerta.show();
    }

}
