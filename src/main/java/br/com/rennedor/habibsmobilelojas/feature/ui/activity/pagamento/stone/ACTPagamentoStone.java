package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.stone;

import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoSmarthphone;

/**
 * Payment screen of the stone build. The smartphone payment screen already charges through the
 * Stone payment-app deeplink (StoneDeeplink) and prints through StonePrinter, so the stone flavour
 * is that same screen: atualizarValores, confirmaDesconto, imprimirComprovante,
 * imprimirDocumentoFiscal and conexaoErro, which ACTAutenticacao, ACTVendaCartaoTaxaServico and
 * Impressora call on it, are inherited.
 */
public class ACTPagamentoStone extends ACTPagamentoSmarthphone {
}
