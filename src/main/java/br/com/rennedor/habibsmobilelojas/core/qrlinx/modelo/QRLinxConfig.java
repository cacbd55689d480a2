/*
 * Groups the QR Linx settings: environment, base and per-operation endpoint URLs, activation
 * flags, channel, token, and nested store and finalizer records. The flags and the channel are
 * plain strings, not booleans or numbers.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo;

import java.io.Serializable;

public class QRLinxConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Ambiente;
    public String Url;
    public String UrlQRCode;
    public String UrlStatus;
    public String UrlPayment;
    public String UrlConfirm;
    public String UrlCancel;
    public String UrlCancelV2;
    public String UrlExclusion;
    public String UrlCheck;
    public String QrLinxAtivo;
    public String AtivacaoAutomatica;
    public String Canal;
    public String HashToken;
    public QRLinxConfigLoja Loja;
    public QRLinxConfigFinalizador Finalizador;
}
