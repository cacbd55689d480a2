/*
 * Connects to a paired Bluetooth receipt printer by name and reports the outcome to whichever
 * screen created the instance. conecta checks the adapter, finds the bonded device whose name
 * matches, checks it against the configured printer description, and then takes one of two paths
 * by configured printer type. Type 1 builds a BixolonPrinter whose connection events arrive later
 * on _Handler. Types 2, 3 and 7 open an RFCOMM socket on the calling thread and wrap it with the
 * Datecs Printer in initPrinter. Both paths end in the same screen callbacks: conexaoOk or an
 * immediate print on success, conexaoErro on failure.
 */
package br.com.rennedor.habibsmobilelojas.core.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTImpressora;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTPedidoEnviado;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo.ACTPagamentoCielo;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet.ACTPagamentoGetnet;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs.ACTPagamentoHabibs;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.stone.ACTPagamentoStone;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

import com.bixolon.printer.BixolonPrinter;
import com.datecs.api.emsr.EMSR;
import com.datecs.api.printer.Printer;
import com.datecs.api.printer.ProtocolAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class Impressora {

    /**
     * Static, so it is shared by every Impressora; each type-1 conecta replaces the previous
     * instance.
     */
    public static BixolonPrinter bixolon = null;
    /**
     * Bluetooth address of the matched device, set by conecta; null when no paired device matched.
     */
    public String endereco = null;
    public String nome = null;
    /**
     * Set to an empty string on a match and left null otherwise.
     */
    public String nomeCompleto = null;
    /**
     * Reason conecta returned false, in Portuguese for display; null after a call that returned
     * true.
     */
    public String erro = null;
    private Aplicacao _aplicacao = null;
    private Context _context = null;
    private Activity _activity = null;
    private ACTImpressora _actImpressora = null;
    private ACTPedidoEnviado _actPedidoEnviado = null;
    /**
     * Payment screen of the current build flavor; it is cast to that flavor's own activity class,
     * so it must be an instance of that class or the cast throws ClassCastException.
     */
    private Activity _actPagamentoFlavor = null;
    /**
     * Chooses what the payment screen prints on connect: true calls imprimirComprovante, false
     * calls imprimirDocumentoFiscal.
     */
    private boolean _comprovante = false;
    /**
     * Datecs printer, its adapter and its socket are filled only on the socket path for types 2, 3
     * and 7; the type-1 path does not touch them.
     */
    public Printer datecs = null;
    public ProtocolAdapter datecsProtocol = null;
    public BluetoothSocket datecsSocket = null;
    public static final int TYPE_LINE_FEED = 1;
    public static final int TYPE_TEXTO = 2;
    public static final int TYPE_IMAGEM_BMP = 3;
    public static final int TYPE_IMAGEM = 4;
    public static final int TYPE_QRCODE = 5;

    private static final int MESSAGE_START_WORK = 0x7FFFFFFD;
    private static final int MESSAGE_END_WORK = 0x7FFFFFFC;


    /**
     * When several screens are passed, the first non-null of actImpressora, actPedidoEnviado and
     * actPagamentoFlavor wins, here and in every callback dispatch below, so _activity and the
     * callbacks target the same screen; if all are null, _activity stays null.
     */
    public Impressora(Aplicacao aplicacao, Context context, ACTImpressora actImpressora, ACTPedidoEnviado actPedidoEnviado, Activity actPagamentoFlavor, boolean comprovante) {
        _aplicacao = aplicacao;
        _context = context;
        _actImpressora = actImpressora;
        _actPedidoEnviado = actPedidoEnviado;
        _actPagamentoFlavor = actPagamentoFlavor;
        _comprovante = comprovante;

        if (_actImpressora != null) {
            _activity = _actImpressora;
        } else if (_actPedidoEnviado != null) {
            _activity = _actPedidoEnviado;
        } else if (_actPagamentoFlavor != null) {
            _activity = _actPagamentoFlavor;
        }
    }

    /**
     * Returns false with erro set when Bluetooth is missing or off, when no bonded device name
     * matches impressoraNome ignoring case, or when the match differs from the configured
     * description. True means a connection attempt started; its outcome reaches the screen through
     * the callbacks. impressoraNome must be non-null, since equalsIgnoreCase is called on it.
     */
    public boolean conecta(String impressoraNome, ConfiguracaoSistema configuracaoSistema) {

        // Clears the results of any earlier call so a failure here never leaves a stale address or
        // error behind.
        endereco = null;
        nome = null;
        nomeCompleto = null;
        erro = null;

        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

        if (bluetooth == null) {
            erro = "Dipositivo não tem suporte a Bluetooth.";
            return false;
        }
        if (!bluetooth.isEnabled()) {
            erro = "Bluetooth está inativo.";
            return false;
        }

        Set<BluetoothDevice> pairedDevices = bluetooth.getBondedDevices();

        // The first bonded device whose name matches wins; a Set has no defined order, so with two
        // devices of the same name either may be chosen.
        if (pairedDevices != null && pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if (impressoraNome.equalsIgnoreCase(device.getName())) {
                    endereco = device.getAddress();
                    nome = device.getName();
                    nomeCompleto = "";
                    break;
                }
            }
        }
        // Also reached when devices are paired but none has the requested name, with the same
        // message.
        if (endereco == null) {
            erro = "Não há dispositivos pareados.";
            return false;
        }
        // Example: impressoraNome "PRN-1" matches a device named "PRN-1", but a configured
        // description of "PRN-2" fails here and erro names both.
        if (!configuracaoSistema.getImpressoraDesc().equalsIgnoreCase(nome)) {
            erro = "Dispositivo configurado '" + configuracaoSistema.getImpressoraDesc() + "', dispositivo encontrado '" + nome + "'.";
            return false;
        }

        // Type 1 connects asynchronously: connect returns at once and the outcome arrives on
        // _Handler as a state-change message.
        if (configuracaoSistema.getImpressora() == 1) {
            bixolon = new BixolonPrinter(_activity, _Handler, null);
            bixolon.connect(endereco);
            return true;
        } else if (configuracaoSistema.getImpressora() == 7) {
            // Types 7, 2 and 3 take the same socket path, which blocks the calling thread while
            // the socket connects and has already reported success or failure through the
            // callbacks by the time true is returned.
            establishBluetoothConnection(endereco);
            return true;
        } else if (configuracaoSistema.getImpressora() == 2 || configuracaoSistema.getImpressora() == 3) {
            establishBluetoothConnection(endereco);
            return true;
        }

        return true;
    }

    /**
     * Runs only after the socket is open. An adapter still in protocol mode is rejected with a
     * plain Exception, which establishBluetoothConnection's outer catch reports as "Erro na
     * impressão de teste" rather than as an initialization failure.
     */
    private void initPrinter(InputStream in, OutputStream out) throws Exception {

        Printer.setDebug(true);
        EMSR.setDebug(true);

        datecsProtocol = new ProtocolAdapter(in, out);

        if (datecsProtocol.isProtocolEnabled()) {
            throw new Exception("ERROR: Protocol mode is not disabled");
        } else {
            // The Printer is built on the adapter's raw streams, so its commands go straight to
            // the socket.
            datecs = new Printer(datecsProtocol.getRawInputStream(), datecsProtocol.getRawOutputStream());
        }

        // Reaching this point is the socket path's connected event, so it dispatches exactly as
        // _Handler does for a connected state; an exception thrown by the screen's print call
        // propagates back to establishBluetoothConnection's catches.
        if (_actImpressora != null) {
            _actImpressora.conexaoOk();
        } else if (_actPedidoEnviado != null) {
            _actPedidoEnviado.conexaoOk();
        } else if (_actPagamentoFlavor != null) {
            if (_comprovante) {
                switch (FlavorName.fromBuild()) {
                    case CIELO: {
                        ((ACTPagamentoCielo) _actPagamentoFlavor).imprimirComprovante();
                        break;
                    }
                    case STONE: {
                        ((ACTPagamentoStone) _actPagamentoFlavor).imprimirComprovante();
                        break;
                    }
                    case GETNET: {
                        ((ACTPagamentoGetnet) _actPagamentoFlavor).imprimirComprovante();
                        break;
                    }
                    case HABIBS: {
                        ((ACTPagamentoHabibs) _actPagamentoFlavor).imprimirComprovante();
                        break;
                    }
                }
            } else {
                switch (FlavorName.fromBuild()) {
                    case CIELO: {
                        ((ACTPagamentoCielo) _actPagamentoFlavor).imprimirDocumentoFiscal();
                        break;
                    }
                    case STONE: {
                        ((ACTPagamentoStone) _actPagamentoFlavor).imprimirDocumentoFiscal();
                        break;
                    }
                    case GETNET: {
                        ((ACTPagamentoGetnet) _actPagamentoFlavor).imprimirDocumentoFiscal();
                        break;
                    }
                    case HABIBS: {
                        ((ACTPagamentoHabibs) _actPagamentoFlavor).imprimirDocumentoFiscal();
                        break;
                    }
                }
            }
        }
    }

    // Handles the messages sent by the Bixolon printer.
    private final Handler _Handler = new Handler(msg -> {
        // msg.what is the Bixolon message kind and, for kind 1, msg.arg1 is the new state;
        // returning false for an unlisted kind lets the Handler fall through to its own
        // handleMessage.
        switch (msg.what) {
            case 1: // state change
                // Only states 2 and 0 trigger callbacks; any other state is consumed with no
                // action.
                switch (msg.arg1) {
                    case 2: // connected
                        if (_actImpressora != null) {
                            _actImpressora.conexaoOk();
                        } else if (_actPedidoEnviado != null) {
                            _actPedidoEnviado.conexaoOk();
                        } else if (_actPagamentoFlavor != null) {
                            if (_comprovante) {
                                switch (FlavorName.fromBuild()) {
                                    case CIELO: {
                                        ((ACTPagamentoCielo) _actPagamentoFlavor).imprimirComprovante();
                                        break;
                                    }
                                    case STONE: {
                                        ((ACTPagamentoStone) _actPagamentoFlavor).imprimirComprovante();
                                        break;
                                    }
                                    case GETNET: {
                                        ((ACTPagamentoGetnet) _actPagamentoFlavor).imprimirComprovante();
                                        break;
                                    }
                                    case HABIBS: {
                                        ((ACTPagamentoHabibs) _actPagamentoFlavor).imprimirComprovante();
                                        break;
                                    }
                                }
                            } else {
                                switch (FlavorName.fromBuild()) {
                                    case CIELO: {
                                        ((ACTPagamentoCielo) _actPagamentoFlavor).imprimirDocumentoFiscal();
                                        break;
                                    }
                                    case STONE: {
                                        ((ACTPagamentoStone) _actPagamentoFlavor).imprimirDocumentoFiscal();
                                        break;
                                    }
                                    case GETNET: {
                                        ((ACTPagamentoGetnet) _actPagamentoFlavor).imprimirDocumentoFiscal();
                                        break;
                                    }
                                    case HABIBS: {
                                        ((ACTPagamentoHabibs) _actPagamentoFlavor).imprimirDocumentoFiscal();
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    // The screen gets conexaoErro with an empty message, so no reason text is
                    // shown for this case.
                    case 0: // not connected
                        if (_actImpressora != null) {
                            _actImpressora.conexaoErro("");
                        } else if (_actPedidoEnviado != null) {
                            _actPedidoEnviado.conexaoErro("");
                        } else if (_actPagamentoFlavor != null) {
                            switch (FlavorName.fromBuild()) {
                                case CIELO: {
                                    ((ACTPagamentoCielo) _actPagamentoFlavor).conexaoErro("");
                                    break;
                                }
                                case STONE: {
                                    ((ACTPagamentoStone) _actPagamentoFlavor).conexaoErro("");
                                    break;
                                }
                                case GETNET: {
                                    ((ACTPagamentoGetnet) _actPagamentoFlavor).conexaoErro("");
                                    break;
                                }
                                case HABIBS: {
                                    ((ACTPagamentoHabibs) _actPagamentoFlavor).conexaoErro("");
                                    break;
                                }
                            }
                        }
                        break;
                }
                break;
            case 8:
                Toast.makeText(_context, "Complete to print", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // Kinds 4 and 5 carry their text in the message's Bundle under "device_name" and
                // "toast".
                Toast.makeText(_context, msg.getData().getString("device_name"), Toast.LENGTH_LONG).show();
                break;
            case 5:
                Toast.makeText(_context, msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                break;
            case 13:
                Toast.makeText(_context, "Invalid argument", Toast.LENGTH_SHORT).show();
                break;
            case 14:
                Toast.makeText(_context, "Out of memory", Toast.LENGTH_SHORT).show();
                break;
            case 15:
                Toast.makeText(_context, "NV memory capacity error", Toast.LENGTH_SHORT).show();
                break;
            // The two work markers are consumed silently so they never reach handleMessage.
            case MESSAGE_START_WORK:
                break;
            case MESSAGE_END_WORK:
                break;
            default:
                return false;
        }
        return true;
    });

    /**
     * Three failure levels report different texts. An IOException while connecting gives the
     * connection error and returns. An IOException from initPrinter gives "Falha de inicialização
     * (...)" with its message. Any other Exception, such as an invalid address rejected by
     * getRemoteDevice or the protocol-mode error, gives the test-print error.
     */
    private void establishBluetoothConnection(String address) {

        try {

            // Serial Port Profile UUID.
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

            // Obtain information about the device you are connecting to.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            OutputStream out = null;
            InputStream in = null;
            // Connect to the target device.
            try {
                // The socket is created for the SPP UUID above, so the printer must offer that
                // service.
                BluetoothSocket socket = device.createRfcommSocketToServiceRecord(uuid);
                // connect blocks until the link is up or throws IOException.
                socket.connect();
                // Stored in datecsSocket so other code can reach the open socket; in and out both
                // come from this one socket.
                datecsSocket = socket;
                in = socket.getInputStream();
                out = datecsSocket.getOutputStream();
            } catch (IOException e) {
                if (_actImpressora != null) {
                    _actImpressora.conexaoErro("Erro ao conectar com impressora bluetooth");
                } else if (_actPedidoEnviado != null) {
                    _actPedidoEnviado.conexaoErro("Erro ao conectar com impressora bluetooth");
                } else if (_actPagamentoFlavor != null) {
                    switch (FlavorName.fromBuild()) {
                        case CIELO: {
                            ((ACTPagamentoCielo) _actPagamentoFlavor).conexaoErro("Erro ao conectar com impressora bluetooth");
                            break;
                        }
                        case STONE: {
                            ((ACTPagamentoStone) _actPagamentoFlavor).conexaoErro("Erro ao conectar com impressora bluetooth");
                            break;
                        }
                        case GETNET: {
                            ((ACTPagamentoGetnet) _actPagamentoFlavor).conexaoErro("Erro ao conectar com impressora bluetooth");
                            break;
                        }
                        case HABIBS: {
                            ((ACTPagamentoHabibs) _actPagamentoFlavor).conexaoErro("Erro ao conectar com impressora bluetooth");
                            break;
                        }
                    }
                }
                // Stops here so initPrinter never runs with null streams.
                return;
            }

            // Initialize the printer.
            try {
                initPrinter(in, out);
            } catch (IOException e) {
                // Example: an IOException with message "Broken pipe" reaches the screen as "Falha
                // de inicialização (Broken pipe).".
                String msg = "Falha de inicialização (" + e.getMessage() + ").";
                if (_actImpressora != null) {
                    _actImpressora.conexaoErro(msg);
                } else if (_actPedidoEnviado != null) {
                    _actPedidoEnviado.conexaoErro(msg);
                } else if (_actPagamentoFlavor != null) {
                    switch (FlavorName.fromBuild()) {
                        case CIELO: {
                            ((ACTPagamentoCielo) _actPagamentoFlavor).conexaoErro(msg);
                            break;
                        }
                        case STONE: {
                            ((ACTPagamentoStone) _actPagamentoFlavor).conexaoErro(msg);
                            break;
                        }
                        case GETNET: {
                            ((ACTPagamentoGetnet) _actPagamentoFlavor).conexaoErro(msg);
                            break;
                        }
                        case HABIBS: {
                            ((ACTPagamentoHabibs) _actPagamentoFlavor).conexaoErro(msg);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (_actImpressora != null) {
                _actImpressora.conexaoErro("Erro na impressão de teste");
            } else if (_actPedidoEnviado != null) {
                _actPedidoEnviado.conexaoErro("Erro na impressão de teste");
            } else if (_actPagamentoFlavor != null) {
                switch (FlavorName.fromBuild()) {
                    case CIELO: {
                        ((ACTPagamentoCielo) _actPagamentoFlavor).conexaoErro("Erro na impressão de teste");
                        break;
                    }
                    case STONE: {
                        ((ACTPagamentoStone) _actPagamentoFlavor).conexaoErro("Erro na impressão de teste");
                        break;
                    }
                    case GETNET: {
                        ((ACTPagamentoGetnet) _actPagamentoFlavor).conexaoErro("Erro na impressão de teste");
                        break;
                    }
                    case HABIBS: {
                        ((ACTPagamentoHabibs) _actPagamentoFlavor).conexaoErro("Erro na impressão de teste");
                        break;
                    }
                }
            }
        }
    }
}
