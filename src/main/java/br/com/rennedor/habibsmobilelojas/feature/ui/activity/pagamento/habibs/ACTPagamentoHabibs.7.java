package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.QRLinxDAO;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponsePayment;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener
{
	// controles
	private Rodape _rodape;
	private TextView _txtControle;
	private ImageView _imgComprovante;

	// vars
	public List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
	private int _controle = 0;
	private String _caminhoDocFiscal = "";
	private String _msg = "";
	private String _msgErro = "";
	private int _qtdeDanfe = 1;
	private Bitmap _bmp = null;
	/**
	 * Filled only by the finalize call. An empty value means there is no receipt to print.
	 */
	private String _NFJSON = ""; // json do cupom fiscal que vem pela api.
	private boolean _blnDTEFErroNoIntent = false;

    private ConfiguracaoReshop _configuracao;
    private VendaMesaRetorno dadosMesa;
    private String cpfReshop;

    // Tratamento de Conexão
    private Boolean validarUltimoLancamento;
    /**
     * Counts automatic retries after a timeout, from 0 up to TENTATIVAS.
     */
    private int numeroDaTentativaConexaoServidor;
    private int TENTATIVAS;
    private boolean timeoutGravarFinalizarVenda;
    private String erroParaLog;
    private String tipoMensagem;

	/**
	 * These flags are set once confirmations are done, and they decide whether
	 * finalizarVendaComRegra prints or confirms.
	 */
	private boolean _tefsTratadas = false;
	private boolean _qrLinxTratados = false;

    protected DialogInterface.OnClickListener trocoOk_Click_permanecerVenda;
    protected DialogInterface.OnClickListener finalizaVendaOk_Click;
    protected DialogInterface.OnClickListener impressaoOk_Click;
    protected DialogInterface.OnClickListener tentaNovamenteSim_Click;
    protected DialogInterface.OnClickListener OkConfirmarFinalizar_Click;
    protected DialogInterface.OnClickListener nfNaoGeradaVendaFianlizada;
    protected DialogInterface.OnClickListener jaFinalizadaPDVFinalizarMobile;

	/**
	 * Sends erroParaLog to the server log in the background. Failures are ignored so that logging
	 * never interrupts the sale.
	 */
	public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]>
	{
		/*
		 * Essa classe deve ser chamada in execute com esse objeto como parâmetro
		 * Exemplo: new GravarLogAsyncRetrofit().execute(new Context[]{this});
		 *
		 * */

		@Override
		protected String[] doInBackground( Context... params )
		{
			// Always returns a single empty string, whether the call succeeded or failed.
			String[] retorno = new String[]{ "" };

			try
			{
				ConfiguracaoSistema conf = getConfiguracaoSistema();
				// Only spaces are encoded as %20. Other characters in the message are passed
				// unchanged.
				_aplicacao.servicosDM.getGravarLogMobileRetrofit(conf.getUrlWebService(), "GRAVAR_LOG_MOBILE", String.valueOf(conf.getIdentificacaoDispositivo()), "NumeroControle", FlavorName.fromBuild().name, Util.getVersionName(), erroParaLog.replace(" ", "%20"));
			}
			catch ( Exception e )
			{

			}

			return retorno;
		}

	}

    private void servicosDMFinalizarVenda(boolean finalizar)
    {
        // The result fields are cleared before every attempt, including retries. This keeps a
        // bitmap or JSON from a previous attempt from being printed for this one.
        _controle = 0;
        _caminhoDocFiscal = "";
        _msg = "";
        _msgErro = "";
        _qtdeDanfe = 1;
        _bmp = null;
        _NFJSON = "";

        confirmarValorTaxa();
        if (_aplicacao.funcaoPapaFila)
        {
            // An empty store code skips the Reshop step and finalizes directly. With a code, a
            // non-empty CPF goes through recuperarItensVenda instead.
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                if(numeroDaTentativaConexaoServidor > 0) {
                    // Shows progress on retries, for example "Finalizando venda... Tentativa 2 de
                    // 3".
                    _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor+" de "+TENTATIVAS, "Aguarde...");
                } else {
                    _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                }
                new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(this);
            } else {
                // A null cpfReshop follows the same path as a filled one, through
                // recuperarItensVenda. Only an empty string finalizes directly.
                if (this.cpfReshop != null) {
                    if (this.cpfReshop.equals("")) {
                        if(numeroDaTentativaConexaoServidor > 0) {
                            _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor+" de "+TENTATIVAS, "Aguarde...");
                        } else {
                            _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                        }
                        new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(this);
                    } else {
                        if(numeroDaTentativaConexaoServidor > 0) {
                            _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor+" de "+TENTATIVAS, "Aguarde...");
                        } else {
                            _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                        }
                        recuperarItensVenda();
                    }
                } else {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                    }
                    recuperarItensVenda();
                }
            }
        }
        else if (_aplicacao.funcaoVendaMesa)
        {
            // Sem CPF/CNPJ reshop, trata como vazio
            if(dadosMesa.CpfCnpjReshop == null) {
                dadosMesa.CpfCnpjReshop = "";
            }

            if (_configuracao.get_codigoLojaReshop().equals("")) {
                if (numeroDaTentativaConexaoServidor > 0) {
                    _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                } else {
                    _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                }
                new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(this);
            } else {
                if (dadosMesa.CpfCnpjReshop.equals("")) {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                    }
                    new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(this);
                } else {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
                    }
                    recuperarItensVenda();
                }
            }
        }
        else if (_aplicacao.funcaoRecebimentoPreVenda)
        {
            if (numeroDaTentativaConexaoServidor > 0) {
                _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
            } else {
                _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
            }
            new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(this);
        }
        else if (_aplicacao.funcaoVendaCartao)
        {
            if (numeroDaTentativaConexaoServidor > 0) {
                _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
            } else {
                _alertaEspera = Util.alertaEspera(getActivity(), "Finalizando venda...", "Aguarde...");
            }
            new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(this);
        }
    }

    public boolean verificaInternet()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // No active network, or one that is not yet connected, counts as offline.
        if (ni != null && ni.isConnected()) return true;
        else return false;
    }

    private void finalizarVendaComRegra()
    {
        // Payments are confirmed before the sale screen and printing run. Until either flag is
        // set, this only starts the confirmation step.
        if (_tefsTratadas || _qrLinxTratados) {

            _txtControle.setText(String.valueOf(_controle));
            if (_bmp != null)
            {
                _imgComprovante.setImageBitmap(_bmp);
            }
            // The final screen is shown before printing starts, so printing alerts appear over it.
            this.trocaTela(4, false);

            // The bitmap is checked first. A receipt image is printed even when no NF JSON came
            // back.
            if (_bmp != null)
            {
                imprimirDocumentoFiscal();
            }
            else if (_NFJSON == null || _NFJSON.equals(""))
            {
                Util.alerta(this, "A venda foi finalizada, porêm o arquivo de nota fiscal não foi retornado para impressão na maquininha. Por favor dirija-se ao caixa para reeimpressão.", this.impressaoOk_Click);
            }
            else
            {
                imprimirDocumentoFiscal();
            }
        }
        else {
            confirmarPagamentos();
        }
    }

    private void servicosDMFinalizaVendaRetorno(boolean finalizarComRegra, String[] retorno)
    {
		/* Tratamento de Conexão
		 */

        if ( (_msgErro != null && !_msgErro.equals("")) || (retorno != null && retorno.length > 0 && retorno[0] != null && !retorno[0].equals("")) )
        {
            // Re-enabled so the user can confirm again after any error.
            _rodape.btnConfirmar.setEnabled(true);


			String msg = (retorno != null || retorno.length > 0) ? retorno[0] : "";

			if (
					msg.equals("Venda já finalizada! Tentaremos a reimpressão, caso não imprima, dirija-se até um caixa.")
							|| msg.equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario")
							|| msg.equals("Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.")
							|| msg.equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal...")
							|| msg.equals("Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario")
							|| msg.equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal")
							|| msg.equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.")
							&& _bmp != null
			)
			{
				finalizarVendaComRegra();
			}
			else
			{
				if (timeoutGravarFinalizarVenda) {
					// An empty or blank server reply is replaced by a connection failure text, so
					// the user never sees an empty alert.
					String msgAux = msg.trim().isEmpty() ? "Ocorreu algum erro ao tentar finalizar a venda. Falha de conexão com o servidor" : msg;
					// tipoMensagem is prefixed before the period is added, so the comparison below
					// sees the prefixed text.
					msgAux = tipoMensagem + msgAux + ".";
					if (!msgAux.equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario"))
					{
						// A second period is added unless the text exactly equals this message.
						// "Falha" therefore ends up with "..".
						msgAux = msgAux + ".";
					}
					// Retries while the counter is below TENTATIVAS. With TENTATIVAS = 3, attempts
					// 1, 2 and 3 are retried automatically, and the next timeout falls to the else
					// branch.
					if (numeroDaTentativaConexaoServidor < TENTATIVAS)
					{
						// Marks that the next finalize call follows a timed-out one, so the
						// previous posting has to be checked.
						validarUltimoLancamento = true;
						numeroDaTentativaConexaoServidor++;
						erroParaLog = msgAux;
						//GRAVANDO LOG
						new GravarLogAsyncRetrofit().execute(this);

						// Called with false, so the retry goes through the same flow as a first
						// attempt, including resetting the result fields.
						servicosDMFinalizarVenda(false);
					}
					else
					{
						// The counter is reset here so that a later manual retry starts again from
						// attempt zero and shows no stale "Tentativa" text.
						numeroDaTentativaConexaoServidor = 0;
						if (retorno.length > 0
								&& (retorno[0].equals("Venda já finalizada! Tentaremos a reimpressão, caso não imprima, dirija-se até um caixa.")
									|| retorno[0].equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario")
									|| retorno[0].equals("Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.")
									|| retorno[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal...")
									|| retorno[0].equals("Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario")
									|| retorno[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal")
									|| retorno[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal."))
						)
						{
							// When retries are used up and the server says the sale is already
							// finalized, only an OK alert is offered and no retry.
							Util.alerta(this, msgAux, this.jaFinalizadaPDVFinalizarMobile);
						} else {
							// Any other failure after the last retry asks the user whether to try
							// again, and the dialog cannot be dismissed by cancel.
							msgAux = msgAux + " Deseja tentar novamente?";
							Util.alertaConfirmacao(
									this,
									msgAux,
									false,
									this.tentaNovamenteSim_Click,
									null
							);
						}
					}
				}
				else
				{
					msg = tipoMensagem + retorno[0];
					// Adds a fixed code plus the current date and time to the alert, so a
					// screenshot shows when the error happened.
					String data = " [1001] [" + Util.pegarDataAtual(1) + " " + Util.pegarHoraAtual(1) + "]";
					// A blank reply without a timeout means the sale state is unknown. The user is
					// told to check it on the POS.
					if (retorno[0].trim().isEmpty()) {
						Util.alerta(this, "Ocorreu algum erro ao obter retorno do Servidor. Verifique essa venda no PDV." , this.nfNaoGeradaVendaFianlizada);
					} else if (retorno[0].equals("O total dos finalizadores que permitem troco (dinheiro) excede o total da venda.") ||
							retorno[0].equals("O valor de pagamento nao é maior ou igual ao total da venda.") ||
							retorno[0].equals("Invalid class typecast") ||
							retorno[0].equals("A solicitação foi anulada: O tempo mimite da operação foi atingido.")) {
						Util.alerta(this, msg+"\n\n"+data, this.trocoOk_Click_permanecerVenda);
					} else {
						Util.alerta(this, msg+"\n\n"+data, this.OkConfirmarFinalizar_Click);
					}
				}
			}
        }
        else
        {
            if (finalizarComRegra)
            {
                _rodape.btnConfirmar.setEnabled(true);
                finalizarVendaComRegra();
            }
            else
            {
                _rodape.btnConfirmar.setEnabled(true);

                if (_msg.equals(""))
                {
                    // Re-entering with finalizarComRegra true cannot loop. The error test above
                    // has already failed for this same retorno, so the second pass goes straight
                    // to finalizarVendaComRegra.
                    servicosDMFinalizaVendaRetorno(true, retorno);
                }
                else
                {
                    Util.alerta(this, this._msg, this.finalizaVendaOk_Click);
                }
            }
        }
        /* FIM - Tratamento de Conexão
         */
    }

    private void confirmarPagamentosDETef(String nsus)
	{
		try
		{
			ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);

			Intent it = new Intent(this, ACTInicial.class);
			// Clears any flags so the payment app runs in this task and can return a result.
			it.setFlags(0);

			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para confirmação de NSU");
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + String.valueOf(DTEFTipoRequest.CONFIRMACAO.getCodigo()));
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + configuracaoDTEF.getIP());
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + configuracaoDTEF.getPorta());
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + configuracaoDTEF.getCNPJ());
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + configuracaoDTEF.getEmpresa());
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + configuracaoDTEF.getLoja());
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + configuracaoDTEF.getPDV());
			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);

			it.putExtra("landscape", this.landScape() ? "1" : "0");
			it.putExtra("tipoRequest", DTEFTipoRequest.CONFIRMACAO.getCodigo());
			it.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
			it.putExtra("endereco", configuracaoDTEF.getEndereco());
			it.putExtra("senha", configuracaoDTEF.getSenha());
			it.putExtra("ip", configuracaoDTEF.getIP());
			it.putExtra("porta", configuracaoDTEF.getPorta());
			it.putExtra("cnpj", configuracaoDTEF.getCNPJ());
			it.putExtra("logar", this.getConfiguracaoSistema().getLogar());
			it.putExtra("empresa", configuracaoDTEF.getEmpresa());
			it.putExtra("loja", configuracaoDTEF.getLoja());
			it.putExtra("pdv", configuracaoDTEF.getPDV());
			Log.d("LOG_DEGUSTMOBILE", "confirmarPagamentos nsus=" + nsus);
			it.putExtra("nsus", nsus);

			Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para confirmação de NSU");
			// The DTEF request type doubles as the request code, so the result handler can
			// recognise the confirmation reply.
			this.startActivityForResult(it, DTEFTipoRequest.CONFIRMACAO.getCodigo());
		}
		catch (ActivityNotFoundException ex)
		{
			// Records that the payment app could not be started, so later steps can tell this
			// apart from a failed payment.
			this._blnDTEFErroNoIntent = true;
			Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar confirmar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
		}
		catch (Exception ex)
		{
			// Any other failure while building or starting the intent is treated the same way, and
			// its message is shown.
			this._blnDTEFErroNoIntent = true;
			Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar confirmar o pagamento TEF. " + ex.getMessage());
		}
	}

	private void confirmarPagamentosQRLinx(String payment_id_list, String value_list)
	{
		Intent it = FlavorName.buildQRLinxIntentFlavor(this.getActivity());
		it.setFlags(0);

		it.putExtra("payment_id_list", payment_id_list);
		it.putExtra("value_list", value_list);
		it.putExtra("requestCode", QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());

		// The request code matches the one sent in the extras, so the result can be told apart
		// from a DTEF result.
		this.startActivityForResult(it, QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());
	}

	private void confirmarPagamentos() {
		StringBuilder payment_id_list = new StringBuilder();
		StringBuilder value_list = new StringBuilder();

		for (int i=0;i<_pagamentosSelecionados.size();i++) {
			Finalizador finalizador = _pagamentosSelecionados.get(i);

			if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
				QRLinxDAO qrLinxDAO = new QRLinxDAO(getApplicationContext());
				List<QRLinxAPIResponsePayment> paymentList = qrLinxDAO.getPaymentList();

				// If no stored QR Linx payment list exists, this finalizer adds nothing and the
				// sale may skip QR confirmation.
				if (paymentList != null) {
					for (int t=0;t<paymentList.size();t++) {
						if (paymentList.get(t).data.payment_id.equals(finalizador.getQRLinxPayment_id())) {
							// A colon is added only between entries, so ids p1 and p2 give
							// "p1:p2". The values are joined the same way and stay in the same
							// order.
							if (!payment_id_list.toString().equals("")) {
								payment_id_list.append(":");
							}

							if (!value_list.toString().equals("")) {
								value_list.append(":");
							}

							payment_id_list.append(finalizador.getQRLinxPayment_id());
							value_list.append(finalizador.getValor());

							// At most one entry is added per finalizer, even if the stored list
							// holds the same payment id more than once.
							break;
						}
					}
				}
			}
		}

		// An empty id list means there is nothing to confirm, so the sale goes straight on to
		// printing.
		if (payment_id_list.toString().trim().isEmpty()) {
			_tefsTratadas = true;
			_qrLinxTratados = true;

			// Both flags are set first so that finalizarVendaComRegra takes the printing branch.
			// Otherwise it would call confirmarPagamentos again and repeat this round.
			servicosDMFinalizaVendaRetorno(true, new String[]{""});
		} else {
			confirmarPagamentosQRLinx(payment_id_list.toString(), value_list.toString());
		}
	}

}
