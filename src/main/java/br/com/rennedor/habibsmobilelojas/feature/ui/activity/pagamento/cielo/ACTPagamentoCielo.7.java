package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.QRLinxDAO;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponsePayment;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.InfoPedeProntoPagamento;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTRecebimentoPreVenda;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
	private ImageView _imgComprovante;
	private Impressora _impressora;
	private RadioButton _radPorPercentual;
	private Rodape _rodape;
	private TextView _txtControle;
	private EditText _txtDescontoValor;
	private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
	private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
	private boolean isCpfUtilizadoPedePronto;
	private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
	private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<>();
	private double _subtotal = 0.0;
	private double _taxa = 0.0;
	private double _desconto = 0.0;
	private double totalCampanhaReshop = 0.0;
	private int _controle = 0;
	private String _caminhoDocFiscal = "";
	private String _msg = "";
	private String _msgErro = "";
	private int _qtdeDanfe = 1;
	private Bitmap _bmp = null;
	private String _NFJSON = "";
	private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<>();
	private HashMap<String, List<String>> _comprovantesCliente = new HashMap<>();
	private boolean _tefsTratadas = false;
	private boolean _qrLinxTratados = false;
	private boolean _imprimirComprovantes = false;
	private boolean _cancelarPedido = false;
	private boolean printDocs = false;
	private boolean desfazerPagamentoQRLinxTotal = false;
	private boolean ultimoReshopFinalizadorPedePronto;
	private double descontoPedePronto;
	private double descontoFinalizadorPedePronto;
	private Boolean validarUltimoLancamento;
	private int numeroDaTentativaConexaoServidor;
	private int TENTATIVAS;
	private boolean timeoutGravarFinalizarVenda;
	private String erroParaLog;
	private String tipoMensagem;
	private int _tela;
	protected DialogInterface.OnClickListener nfNaoGeradaVendaFianlizada;
	protected DialogInterface.OnClickListener finalizaVendaOk_Click;
	protected DialogInterface.OnClickListener impressaoOk_Click;
	protected DialogInterface.OnClickListener tentaNovamenteSim_Click;
	protected DialogInterface.OnClickListener OkConfirmarFinalizar_Click;

	/**
	 * Sends erroParaLog to the mobile log service on a background thread. Spaces are replaced by
	 * %20 before sending, and all failures are ignored. The returned array always holds a single
	 * empty string.
	 */
	public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {
		@Override
		protected String[] doInBackground(Context... arg0) {
			String[] retorno = new String[]{""};

			try {
				ConfiguracaoSistema confSistema = getConfiguracaoSistema();
				_aplicacao.servicosDM.getGravarLogMobileRetrofit(
						confSistema.getUrlWebService(),
						"GRAVAR_LOG_MOBILE",
						String.valueOf(confSistema.getIdentificacaoDispositivo()),
						"NumeroControle",
                        FlavorName.fromBuild().name,
						Util.getVersionName(),
						erroParaLog.replace(" ", "%20")
				);
			} catch (Exception e) {}

			return retorno;
		}
	}

    /**
     * Cancels a single Pede Pronto payment. If the payment carried a discount, that discount is
     * taken off _desconto and the Reshop total discount is rebuilt before the cancel request is
     * sent.
     */
    private void cancelaPagamentoPedePronto(Finalizador finalizadorSelecionadoAux) {
        infoPedeProntoPagamentos = new ArrayList<>();

        InfoPedeProntoPagamento infoPedeProntoPagamento = new InfoPedeProntoPagamento();
        infoPedeProntoPagamento.setIdPedePronto(finalizadorSelecionadoAux.getIdPagamento());
        infoPedeProntoPagamento.setToken(finalizadorSelecionadoAux.getToken());
        infoPedeProntoPagamentos.add(infoPedeProntoPagamento);

        if (finalizadorSelecionadoAux.getDesconto() > 0) {
            descontoFinalizadorPedePronto = finalizadorSelecionadoAux.getDesconto();
            _desconto -= finalizadorSelecionadoAux.getDesconto();
            // For the queue function the Reshop discount is recalculated from the active
            // campaigns; in other modes the stored campaign total is restored.
            if (_aplicacao.funcaoPapaFila) {
                _aplicacao.descontoTotalReshop = calcularCampanhasAnteriorReshop(Aplicacao.retornosCampanhasAtividasReshop);
            } else {
                _aplicacao.descontoTotalReshop = totalCampanhaReshop;
            }
            descontoPedePronto = 0;
        }

        _alertaEspera = Util.alertaEspera(ACTPagamentoCielo.this,"Cancelando pagamento Pede Pronto...", "Aguarde...");
        new CancelarOrderPedePronto().execute();
    }

	public void confirmaDesconto() {
		double valor = 0;
		try {
			// Accepts a comma as decimal separator. Text that does not parse leaves valor at 0,
			// which passes every check below and clears the discount.
			valor = Double.valueOf(_txtDescontoValor.getText().toString().replace(",", "."));
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}

		// Only the percentage mode has this 100% limit; an amount is limited below by the sale
		// total.
		if (_radPorPercentual.isChecked() && valor >= 100) {
			Util.alerta(this, "O percentual do desconto não pode ser maior ou igual a 100%.");
			return;
		}

		ConfiguracaoDegust conf = getConfiguracaoDegust();

		if (_radPorPercentual.isChecked()) {
			// From here on valor is an amount in currency. Example: 10% on a subtotal of 80.00
			// gives 8.00, which is then checked against subtotal plus fee.
			valor = (valor / 100) * _subtotal;
		}

		// The fee joins the discount ceiling only when the closing discount mode is "G"; in any
		// other mode the ceiling is the subtotal alone.
		double taxaDesconto = conf.getFormaDescontoFechamentoVenda().equals("G") ? _taxa : 0;

		if (valor > _subtotal + taxaDesconto) {
			Util.alerta(this, "Desconto não pode ser maior que o total da venda.");

			// se o percentual atingir o percentual de validação do desconto e
			// o desconto não estiver autorizado mostra tela de login
		} else if (valor * 100 / _subtotal + taxaDesconto >= conf.getValidarDesconto()
				&& !_aplicacao.descontoAutorizado) {
			// Marks the discount as pending so the login flow can come back to it; _desconto is
			// not changed on this path.
			_aplicacao.descontoEmAlteracao = true;
			iniciaLogin();
		} else {
			this._desconto = valor;
			atualizarValores();
			trocaTela(0, false);
		}
	}

	private void cancelarPedido() {
		desfazerPagamentos(true);
	}

	/**
	 * Returns the payment_id values of the saved QRLinx payments that match a selected payment,
	 * joined by ':', for example "a1:b2". Returns an empty string when nothing matches. An id that
	 * matches more than one selected payment is added once per match.
	 */
	private String desfazerPagamentosGetPaymentIdList() {
		// payment_id's dos pagamentos QRLinx, usados no cancelamento
		QRLinxDAO db = new QRLinxDAO(getApplicationContext());
		List<QRLinxAPIResponsePayment> pagamentos = db.getPaymentList();
		StringBuilder payment_ids = new StringBuilder();

		// percorre a lista de pagamentos da API salva no banco de dados
		// e cria uma sequência de payment_id's, separados por ':', para comunicar para a API
		for (int i = 0; i < pagamentos.size(); i++) {
			QRLinxAPIResponsePayment pagamento = pagamentos.get(i);

			for (int j = 0; j < _pagamentosSelecionadosAux.size(); j++) {
				Finalizador finalizador = _pagamentosSelecionadosAux.get(j);

				if (pagamento.data.payment_id.equals(finalizador.getQRLinxPayment_id())) {
					if (!payment_ids.toString().equals(""))
						payment_ids.append(":");
					payment_ids.append(pagamentos.get(i).data.payment_id);
				}
			}
		}

		return payment_ids.toString();
	}

	/**
	 * Only one kind is undone per call, in priority order: TEF debit NSUs first, then QRLinx, and
	 * only when neither exists does the screen close. The QRLinx list is built even when TEF is
	 * the one used.
	 */
	private void desfazerPagamentos(boolean cancelarPedido) {
		this._cancelarPedido = cancelarPedido;

		String nsusTEFDebito = Aplicacao.nsusSeleciona(this, "D");

		// obtendo payment_id's dos pagamentos realizados via QRLinx
		String payment_ids = desfazerPagamentosGetPaymentIdList();

		if (nsusTEFDebito != null && !nsusTEFDebito.isEmpty()) {
			cancelarPagamento(nsusTEFDebito);

		} else if (!payment_ids.isEmpty()) {
			desfazerPagamentoQRLinxTotal = true;

			cancelarPagamentoQRLinx(payment_ids);

		} else if (cancelarPedido) {
			finalizarTela();
		}
	}

    /**
     * Clears every payment and discount tied to Pede Pronto and then rebuilds the list and totals.
     */
    private void desfazerPagamentosPedePronto() {
        _desconto = 0;
        removerCampanhasAtivasTodosPagamento();
        descontoPedePronto = 0;
        if (arFinalizarVendaItemReshop != null) {
            limparPagamentoPedeProntoVendaMesa();
            if (!isCpfUtilizadoPedePronto && Aplicacao.campanhasReshopAtivas != null) {
                // Removes the last active Reshop campaign only when it came from the last Pede
                // Pronto finalizer (type 20) and the CPF was not used in Pede Pronto.
                int pos = Aplicacao.campanhasReshopAtivas.size() - 1;
                if (pos >= 0 && ultimoReshopFinalizadorPedePronto && Aplicacao.campanhasReshopAtivas.get(pos).getTipoFinalizador() == 20) {
                    Aplicacao.campanhasReshopAtivas.remove(pos);
                }
            }
        }
        _pagamentosSelecionados.clear();
        carregaPagamentosSelecionados();
        atualizaValorPedePronto();
    }

	private void imprimeTexto(String texto) {
		Impressora.bixolon.printText(Util.removeAcentuacoes(texto), 0, 0, 0, false);
		Util.CheckGC();
	}

	public void imprimirComprovante() {
		ConfiguracaoSistema conf = getConfiguracaoSistema();

		// Printer 1 prints every receipt, merchant and customer, in HashMap order. If the two maps
		// share a key, the customer copy replaces the merchant copy.
		if (conf.getImpressora() == 1) {
			HashMap<String, List<String>> comprovantes = new HashMap<>();
			comprovantes.putAll(_comprovantesEstabelecimento);
			comprovantes.putAll(_comprovantesCliente);

			for (Map.Entry<String, List<String>> entry : comprovantes.entrySet()) {
				List<String> comprovante = entry.getValue();

				for (int j = 0; j < comprovante.size(); j++)
					imprimeTexto(comprovante.get(j) + "\n");

				Impressora.bixolon.lineFeed(2, false);
				Util.CheckGC();
			}

		} else if (conf.getImpressora() == 7) {
			printViaStoreDPP250();

		} else if (conf.getImpressora() == 2
				|| conf.getImpressora() == 3) {
			printViaStoreDPP250();

			// impressão enviada à tela de pagamento (ACTInicial)
		} else if (conf.getImpressora() == 4
				|| conf.getImpressora() == 5
				|| conf.getImpressora() == 6) {
			printViaStore();

		}
	}

	private void servicosDMFinalizaVendaRetorno(boolean success, String[] errorMsg) {
		Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : finalizou a venda");
		if ((_msgErro != null && !_msgErro.equals(""))
				|| (errorMsg != null && errorMsg[0] != null && !errorMsg[0].equals(""))) {

			_rodape.btnConfirmar.setEnabled(true);

			String msgErro = tipoMensagem + "Ocorreu algum erro ao tentar finalizar a venda. Falha de conexão com o servidor.";

			//GRAVANDO LOGS
			if (timeoutGravarFinalizarVenda) {
				// On a timeout the sale is sent again with no dialog until TENTATIVAS attempts are
				// used, and each attempt is logged. After that the counter goes back to 0 and the
				// operator decides whether to try again.
				if (numeroDaTentativaConexaoServidor  < TENTATIVAS) {
					// Asks the resend to check the last launch, since the timed-out request may
					// have reached the server.
					validarUltimoLancamento = true;
					numeroDaTentativaConexaoServidor++;
					erroParaLog = msgErro;
                    new GravarLogAsyncRetrofit().
                            execute(this);
					servicosDMFinalizarVenda(false);
					return;
				}
				numeroDaTentativaConexaoServidor = 0;
				DialogInterface.OnClickListener tentaNOvamenteConexaoSim = tentaNovamenteSim_Click;
				DialogInterface.OnClickListener tentaNOvamenteConexaoNao = null;
				msgErro += " Deseja tentar novamente?";
				Util.alertaConfirmacao(this, msgErro, false, tentaNOvamenteConexaoSim, tentaNOvamenteConexaoNao);
			} else {

				// errorMsg is read here without a null check. This branch can also be entered
				// through _msgErro alone, with errorMsg null.
				msgErro = tipoMensagem + errorMsg[0];
				String dataId = " [1001] [" + Util.pegarDataAtual(1) + " " + Util.pegarHoraAtual(1) + "]";
				// An empty _msgErro means the error came only from errorMsg. The sale may already
				// be recorded on the server, so the operator is sent to check the PDV.
				if (_msgErro.equals(""))
					// Apenas mostra mensagem informativa e fecha a tela atual.
					Util.alerta(this, "Ocorreu algum erro ao obter retorno do Servidor. Verifique essa venda no PDV.", nfNaoGeradaVendaFianlizada);
				else
					Util.alerta(this, msgErro + "\n\n" + dataId, OkConfirmarFinalizar_Click);
			}

		} else if (success) {

			_rodape.btnConfirmar.setEnabled(true);
			// With no TEF or QRLinx payments handled yet, these are confirmed first. The receipt
			// and fiscal document come only on a later successful return.
			if (!_tefsTratadas && !_qrLinxTratados) {
				confirmarPagamentos();

			} else {

				// atualiza o comprovante no pedido
				_txtControle.setText(String.valueOf(_controle));
				if (_bmp != null)
					_imgComprovante.setImageBitmap(_bmp);

				trocaTela(4, false);

				// sem documento fiscal para imprimir
				if (_bmp == null && (_NFJSON == null || _NFJSON.equals(""))) {
					Util.alerta(this,
							"Arquivo NF não encontrado para impressão (" + _caminhoDocFiscal + ")", impressaoOk_Click);
					return;
				}

				// imprime o doc. fiscal
				imprimirDocumentoFiscal();
			}

		} else {
			_rodape.btnConfirmar.setEnabled(true);

			// An empty _msg makes this call itself again with success set. This goes to the
			// success branch only when both _msgErro and errorMsg[0] are empty; otherwise it loops
			// back to the error branch.
			if (_msg.equals(""))
				servicosDMFinalizaVendaRetorno(true, errorMsg);
			else
				Util.alerta(this, _msg, finalizaVendaOk_Click);
		}
	}

	private void finalizarTela() {
		if (_aplicacao.funcaoPapaFila) {
			finaliza();
		} else if (_aplicacao.funcaoVendaMesa) {
			iniciaNumeroMesa();
		} else if (_aplicacao.funcaoRecebimentoPreVenda) {
			// Screen 4 is the post-sale receipt screen; from there a fresh pre-sale receipt screen
			// is opened instead of going back.
			if (_tela == 4) {
				_aplicacao.vendaEmFinalizacao = false;
				Intent i = new Intent(ACTPagamentoCielo.this, ACTRecebimentoPreVenda.class);
				Util.iniciaActivity(ACTPagamentoCielo.this, ACTPagamentoCielo.this, i, null, false);
			} else {
				voltarTelaRecebimentoPreVenda();
			}
		} else {
			iniciaNumeroCartao();
		}
	}

	private void printViaStoreDPP250() {
		// When there are no merchant receipts, only the fiscal document is printed, with no
		// questions asked.
		if (_comprovantesEstabelecimento.size() > 0) {
			StringBuilder text = new StringBuilder();

			HashMap<String, List<String>> comprovantes = new HashMap<>();

			comprovantes.putAll(_comprovantesEstabelecimento);

			for (Map.Entry<String, List<String>> entry : comprovantes.entrySet()) {
				List<String> comprovante = entry.getValue();

				for (int j = 0; j < comprovante.size(); j++) {
					// Each line is reset to small font; {br} ends the line in the tagged text
					// language.
					text.append("{reset}{s}").append(comprovante.get(j)).append("{br}");
				}
			}

			text.append("{reset} {br}").append("{reset} {br}");

			try {
				_impressora.datecs.reset();
				_impressora.datecs.printTaggedText(text.toString());
				_impressora.datecs.feedPaper(110);
				_impressora.datecs.flush();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}

			// The customer copy is offered only after the merchant copy, and the fiscal document
			// is offered after that.
			Util.alertaConfirmacao(this, "Deseja imprimir a via do cliente?", false, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					printViaClientDPP250();
				}
			}, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					showQuestionPrintDocFiscalDPP250();
				}
			});

		} else {
			printViaDocFiscalDPP250();
		}
	}

	private void printViaDocFiscalDPP250() {
		Log.d("IMPRESSORA", "ACTPagamento.conecta");
		// Assumes _bmp is not null. The bitmap is recycled after its pixels are read, so it cannot
		// be printed a second time.
		Bitmap bitmap = _bmp;

		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];

		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		bitmap.recycle();

		try {
			_impressora.datecs.reset();

			// impressora 7 imprime a imagem sem compressão
			if (getConfiguracaoSistema().getImpressora() == 7) {
				// Prints _qtdeDanfe copies, one per loop pass; the default is 1.
				for (int i = 1; i <= _qtdeDanfe; i++)
					_impressora.datecs.printImage(pixels, w, h, 0, true);

				_impressora.datecs.flush();
			} else {
				for (int i = 1; i <= _qtdeDanfe; i++)
					_impressora.datecs.printCompressedImage(pixels, w, h, 0, true);

				_impressora.datecs.flush();
			}

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private void printViaStore() {
		// Printing is passed to ACTInicial. The result comes back to onActivityResult with the
		// IMPRESSAO request code.
		printDocs = true;

		Intent i = new Intent(this, ACTInicial.class);
		i.setFlags(0);

		StringBuilder text = new StringBuilder();

		ArrayList<String> keyList = new ArrayList<>(_comprovantesEstabelecimento.keySet());
		// Receipts are sorted by key so the printed order stays the same between runs.
		Collections.sort(keyList);

		for (String key : keyList) {
			List<String> comprovante = _comprovantesEstabelecimento.get(key);

			for (int j = 0; j < comprovante.size(); j++) {
				text.append(comprovante.get(j)).append("\n");
			}
		}

		byte[] dados = text.toString().getBytes();

		Object[] impressao = new Object[1];
		// The print payload is one entry of {type 2, text bytes}. The bytes use the platform's
		// default charset.
		impressao[0] = new Object[]{2, dados};

		ConfiguracaoDTEF conf = Configuracao.selecionaDTEF(this);

		i.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
		i.putExtra("impressao", impressao);
		i.putExtra("landscape", landScape() ? "1" : "0");

		i.putExtra("conexaoSegura", conf.getConexaoSegura());
		i.putExtra("endereco", conf.getEndereco());
		i.putExtra("senha", conf.getSenha());
		i.putExtra("ip", conf.getIP());
		i.putExtra("porta", conf.getPorta());
		i.putExtra("cnpj", conf.getCNPJ());
		i.putExtra("logar", getConfiguracaoSistema().getLogar());
		i.putExtra("empresa", conf.getEmpresa());
		i.putExtra("loja", conf.getLoja());
		i.putExtra("pdv", conf.getPDV());

		i.putExtra("isDocFiscal", false);

		startActivityForResult(i, DTEFTipoRequest.IMPRESSAO.getCodigo());
	}

	private void printViaClient() {
		_imprimirComprovantes = true;

		Intent i = new Intent(this, ACTInicial.class);
		i.setFlags(0);

		StringBuilder text = new StringBuilder();

		ArrayList<String> keyList = new ArrayList<>(_comprovantesCliente.keySet());
		Collections.sort(keyList);

		for (String key : keyList) {
			List<String> comprovante = _comprovantesCliente.get(key);

			for (int j = 0; j < comprovante.size(); j++) {
				text.append(comprovante.get(j)).append("\n");
			}
		}

		byte[] dados = text.toString().getBytes();

		Object[] impressao = new Object[1];
		impressao[0] = new Object[]{2, dados};

		ConfiguracaoDTEF conf = Configuracao.selecionaDTEF(this);

		i.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
		i.putExtra("impressao", impressao);
		i.putExtra("landscape", landScape() ? "1" : "0");

		i.putExtra("conexaoSegura", conf.getConexaoSegura());
		i.putExtra("endereco", conf.getEndereco());
		i.putExtra("senha", conf.getSenha());
		i.putExtra("ip", conf.getIP());
		i.putExtra("porta", conf.getPorta());
		i.putExtra("cnpj", conf.getCNPJ());
		i.putExtra("logar", getConfiguracaoSistema().getLogar());
		i.putExtra("empresa", conf.getEmpresa());
		i.putExtra("loja", conf.getLoja());
		i.putExtra("pdv", conf.getPDV());

		i.putExtra("isDocFiscal", false);

		startActivityForResult(i, DTEFTipoRequest.IMPRESSAO.getCodigo());
	}

	private void printViaClientDPP250() {
		StringBuilder text = new StringBuilder();

		HashMap<String, List<String>> comprovantes = new HashMap<>();

		comprovantes.putAll(_comprovantesCliente);

		for (Map.Entry<String, List<String>> entry : comprovantes.entrySet()) {
			List<String> comprovante = entry.getValue();

			for (int j = 0; j < comprovante.size(); j++) {
				text.append("{reset}{s}").append(comprovante.get(j)).append("{br}");
			}
		}

		text.append("{reset} {br}").append("{reset} {br}");

		try {
			_impressora.datecs.reset();
			_impressora.datecs.printTaggedText(text.toString());
			_impressora.datecs.feedPaper(110);
			_impressora.datecs.flush();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				printViaDocFiscalDPP250();
			}
		}, null);
	}

}
