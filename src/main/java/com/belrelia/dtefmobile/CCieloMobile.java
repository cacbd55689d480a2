package com.belrelia.dtefmobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CCieloMobile
{
	private CDTEFMobile objDTEFMobile = null;
	private Activity objActivity = null;
	/**
	 * Used twice per request: as the scheme of the callback URI and as nomeAplicacao inside the
	 * message.
	 */
	private String g_sNomeAplicacaoIntegradora = "";
	private String g_sEstabelecimentoVenda = "";
	private String g_sCodProdutoMatriz = "";
	private String g_sCodProdutoSecudario = "";
	/**
	 * Sent verbatim as inibirBotaoEnviarComprovanteVenda in payment messages; the constructor
	 * turns null or empty into "false".
	 */
	private String 	   g_sInibirBotaoComprovanteVenda = "";
	
	/**
	 * Request codes handed to startActivityForResult: 100 for a payment, 200 for a cancelation.
	 */
	private static final int PAGAMENTO_CIELO_REQUEST = 100;
	private static final int CANCELAMENTO_CIELO_REQUEST = 200;
	
	/**
	 * Slot numbers in sCamposRetorno, running from 1 to 29 with no gaps; getCampo accepts exactly
	 * this range.
	 */
	public final int CAMPO_PAN                    =  1; 
	public final int CAMPO_CAPTURA                =  2; 
	public final int CAMPO_CODIGO_AUTORIZACAO     =  3; 
	public final int CAMPO_CODIGO_PRODUTOMATRIZ   =  4; 
	public final int CAMPO_CODIGO_PRODUTOSECUNDARIO = 5; 
	public final int CAMPO_CODIGO_RESPOSTA        =  6; 
	public final int CAMPO_DATA_REQUISICAO        =  7; 
	public final int CAMPO_DATA_SERVIDOR          =  8; 
	public final int CAMPO_EST_ACQUIRER           =  9; 
	public final int CAMPO_EST_VENDA              = 10; 
	public final int CAMPO_FLUXO                  = 11; 
	public final int CAMPO_ID_APLICACAO           = 12; 
	public final int CAMPO_ID_TRANSACAO           = 13; 
	public final int CAMPO_MODO_CAPTURA           = 14; 
	public final int CAMPO_NOME_APLICACAO         = 15; 
	public final int CAMPO_NUMERO_CONTROLE        = 16; 
	public final int CAMPO_COD_AID                = 17; 
	public final int CAMPO_PARCELAS               = 18; 
	public final int CAMPO_REFERENCIA             = 19; 
	public final int CAMPO_RETORNO_APLICACAO      = 20; 
	public final int CAMPO_TIPO_TRANSACAO         = 21; 
	public final int CAMPO_VALOR                  = 22; 
	public final int CAMPO_VERSAO_APPFINANCEIRA   = 23;
	public final int CAMPO_NOME_BANDEIRA          = 24;
	public final int CAMPO_NOME_PRODUTOMATRIZ     = 25;
	public final int CAMPO_NOME_PRODUTOSECUNDARIO = 26;
	public final int CAMPO_COMPROVANTE_CLIENTE    = 27;
	public final int CAMPO_COMPROVANTE_VENDEDOR   = 28;
	public final int CAMPO_EMAIL                  = 29;
	/**
	 * Equals the highest CAMPO_ index, so the array built from it needs one extra slot.
	 */
	private final int NUM_CAMPOS = 29 ;

	private String sCodigoResposta          = "";
	private String sNumeroControle          = "";

	private Uri            uri;
	/**
	 * Values parsed from the latest Cielo return, indexed by the CAMPO_ constants. Slot 0 is never
	 * filled, and the other slots stay null until SetCampo finds their key.
	 */
	private String sCamposRetorno[];

	/**
	 * Null or empty product codes are stored as "" because String.format would otherwise write the
	 * text null into the message. The sale establishment and app name are kept exactly as given.
	 */
	public CCieloMobile( CDTEFMobile dTEFMobile, Activity objDTEFActivity, String sNomeAplicacaoIntegradora,
			              String sEstabelecimentoVenda,
			              String sCodProdutoMatriz,
			              String sCodProdutoSecudario,
			              String sInibirBotaoComprovanteVenda)
	{
		objDTEFMobile   = dTEFMobile;
		objActivity     = objDTEFActivity;
		g_sNomeAplicacaoIntegradora = sNomeAplicacaoIntegradora;  
		g_sEstabelecimentoVenda     = sEstabelecimentoVenda;
		if (sCodProdutoMatriz != null && sCodProdutoMatriz.length() != 0 ){
		   g_sCodProdutoMatriz    = sCodProdutoMatriz ;
		}
		else{
		   g_sCodProdutoMatriz    = "" ;
		}
		if (sCodProdutoSecudario != null && sCodProdutoSecudario.length() != 0 ){
		   g_sCodProdutoSecudario    = sCodProdutoSecudario ;
		}
		else{
		   	g_sCodProdutoSecudario    = "" ;
		}
		if (sInibirBotaoComprovanteVenda != null && sInibirBotaoComprovanteVenda.length() != 0 ){
		   g_sInibirBotaoComprovanteVenda    = sInibirBotaoComprovanteVenda ;
		}
		else{
		   g_sInibirBotaoComprovanteVenda    = "false" ;
		}
		
		// NUM_CAMPOS+1 = 30 entries, so index 29 (CAMPO_EMAIL) is in range.
		sCamposRetorno = new String[NUM_CAMPOS+1];
		// Calls the host's apagarArquivos with the same dadosVenda_ prefix and txt extension that
		// finalizaPagamento and CancelamentoPagamento use for sale records.
		objDTEFMobile.apagarArquivos("dadosVenda_", "txt", 1);
	}

    /**
     * Only logs a line when the garbage collector finalizes this object.
     */
    @Override
    protected void finalize() throws Throwable {
            super.finalize();
            System.out.println("[finalize]");
    }

    /**
     * Thread whose run prints one message and does nothing else.
     */
    static class shutdownClass extends Thread {
            @Override
            public void run() {
            	       System.out.println("shutdown class...");
            }
    }

	/**
	 * Appends one "key":"value" pair, adding ", " first unless sOriginal is empty. For example, ""
	 * with (a, 1) gives "a":"1", and that result with (b, 2) gives "a":"1", "b":"2".
	 */
	private String jsonAdicionaParametro( String sOriginal, String sParam, String sValue )
	{
		   String sRetorno = "";
		   
		   if ( sOriginal.length() > 0 )
		   {
		   	  sRetorno = sOriginal + ", \"" + sParam + "\"";
		   }
		   else
		   {
		   	    sRetorno = sOriginal + "\"" + sParam + "\"";
		   }
		   sRetorno = sRetorno + ":" + "\"" + sValue + "\"";
		   
		   return ( sRetorno );
	}

	/**
	 * Finds a value by splitting the message on commas, then splitting each piece on colons. It
	 * takes the first piece whose key part contains sParam as a substring. The value is parts2[1]
	 * minus its first character (the opening quote), cut at the next quote: "nsu":"123" gives 123,
	 * and a trailing } after the closing quote is dropped as well. Returns "" when no piece
	 * matches.
	 */
	private String jsonObtemParametro( String sOriginal, String sParam )
	{
		   String sRetorno = "";
		   String sTemp    = "";
		   sRetorno = "";
		   String[] parts = sOriginal.split(",");
		   for (int i = 0; i < parts.length; i++) 
		   {
			     String[] parts2 = parts[i].split(":");
			     if ( parts2[0].contains(sParam) )
			     {
			     	  sTemp = parts2[1].substring(1);
			     	  sRetorno = sTemp.substring(0, sTemp.indexOf("\"") );
			     	  break ;
			     }
	       }
		   return ( sRetorno );
	}

   public int ConfirmaTransacao(String sNsu)
   {
	   return 0;
   }

   public int DesfazTransacao(String sNsu)
   {
	   return 0;
   }

	public void FinalizaTranscao()
	{
	}

	public int Pagamento( String sValor, String sDocumento, String sParcelas, String sReferencia, String sEMail)
	{
		   // The id is the current local time as 14 digits (yyyyMMddHHmmss), so two payments
		   // started within the same second share one id.
		   Date date = new Date();
		   
		   SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
           String sIdTransacao = dataFormat.format(date).toString();
           
		   System.out.println("[Pagamento] Inicio");
		   //Data for Integration
		   String url_base = String.format("cielomobile://pagar?urlCallback=%s://retornopagamento", g_sNomeAplicacaoIntegradora);
		   Uri uri = Uri.parse(url_base);
		   
		   Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		   // Optional inputs become "" so the formatted message holds empty quotes instead of
		   // null; sValor is sent as given.
		   if (sReferencia == null || sReferencia.length() == 0)
		   {
			   sReferencia = "";
		   }
		   if (sParcelas == null || sParcelas.length() == 0)
		   {
			   sParcelas = "";
		   }
		   if (sEMail == null || sEMail.length() == 0)
		   {
			   sEMail = "";
		   }
		   // tipoTransacao 1 marks a payment, while cancelation sends 2; tipoProdutoAdministrativo
		   // is always sent as false.
		   String dados_venda = String.format("{\"tipoTransacao\":\"1\", \"valor\":\"%s\", \"estVenda\":\"%s\", \"idTransacao\":\"%s\", \"nomeAplicacao\":\"%s\", \"referencia\":\"%s\", \"codProdutoMatriz\":\"%s\", \"codProdutoSecundario\":\"%s\", \"inibirBotaoEnviarComprovanteVenda\":\"%s\", \"parcelas\":\"%s\", \"email\":\"%s\", \"tipoProdutoAdministrativo\":\"false\"}", 
				                               sValor, g_sEstabelecimentoVenda,                sIdTransacao, g_sNomeAplicacaoIntegradora, sReferencia,    g_sCodProdutoMatriz,    g_sCodProdutoSecudario,    g_sInibirBotaoComprovanteVenda,     sParcelas, sEMail);
		   
		   intent.putExtra("MENSAGEM", dados_venda);
		   // Returns right after launching; the outcome arrives through the callback and is read
		   // by finalizaPagamento.
		   objActivity.startActivityForResult(intent, PAGAMENTO_CIELO_REQUEST);
		   
		   System.out.println("[Pagamento] Final" );
		   
		   // 0 means only that the intent was launched, not that the payment was approved.
		   return (0);
	}

    /**
     * Cancels a previous sale by NSU, asking the operator for it when none is given. Returns 11
     * when no NSU is entered or no saved sale record exists for it. Otherwise returns 0 once the
     * cancelation intent is launched.
     */
    public int CancelamentoPagamento( String sNsu )
    {
    	Date date = new Date();
    	// Unlike Pagamento, this id uses a two-digit year, giving 12 digits.
    	SimpleDateFormat dataFormat = new SimpleDateFormat("yyMMddHHmmss");
    	String sIdTransacao = dataFormat.format(date).toString();

    	System.out.println("[Cancelamento] Inicio" ); 	  
    	if (sNsu == null || sNsu.length() == 0)
    	{
    		// Any result other than 0 from entraNumero is treated as the NSU not being entered.
    		CRetorno iNsu = objDTEFMobile.entraNumero("Digite NSU da transacao original", sNsu, "1", "999999", 1, 6, 6);
    		if (iNsu.getResultado() == 0)
    		{
    			sNsu = iNsu.getStringRetorno();
    		}
    		else
    		{
    			System.out.println("[Cancelamento] NSU da transacao original nao informado" );
    			return (11);
    		}
    	}
    	
    	String url_base = String.format("cielomobile://cancelar?urlCallback=%s://retornocancelamento", g_sNomeAplicacaoIntegradora);
    	Uri uri = Uri.parse(url_base);
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	// Zero-pads the NSU to six digits to match the name finalizaPagamento wrote, so "42" reads
    	// dadosVenda_000042.txt. A non-numeric NSU makes parseInt throw NumberFormatException out
    	// of this method.
    	String sNomeArquivo = String.format("dadosVenda_%06d.txt", Integer.parseInt(sNsu)); 
    	String dados_venda = objDTEFMobile.lerArquivo(sNomeArquivo);
    	
    	if(dados_venda == null || dados_venda.length() == 0 )
    	{
    		System.out.println("[Cancelamento] NSU invalido ou dados da venda nao disponivel!" );
    		return (11);
    	}
    	   	
    	// The stored record is a list of pairs without braces. It is spliced after tipoTransacao 2
    	// and a fresh idTransacao to form one object, e.g. {"tipoTransacao":"2",
    	// "idTransacao":"<id>", "valor":"100", ...}.
    	dados_venda = String.format("{\"tipoTransacao\":\"2\", \"idTransacao\":\"%s\", %s}", sIdTransacao, dados_venda );
    	intent.putExtra("MENSAGEM", dados_venda );
    	objActivity.startActivityForResult(intent, CANCELAMENTO_CIELO_REQUEST);
     	System.out.println("[Cancelamento] Final" );
    	return 0;
    }

    /**
     * Writes a slot only when sParam occurs in the message; otherwise the slot keeps its previous
     * value, which may come from an earlier transaction on this object.
     */
    private void SetCampo( String sOriginal, String sParam, int index )
    {
    	if ( sOriginal != null && sOriginal.contains(sParam))
		{
			sCamposRetorno[index] =  jsonObtemParametro(sOriginal, sParam);
		}
    }

	/**
	 * Reads the Cielo reply, stores it and publishes it to the host. Returns 0 only when
	 * retornoAplicacao contains R00, else 11.
	 */
	public int finalizaPagamento()
	{
		int iRetorno = 11;
	   
		// Reads the activity's current intent, which is the one the callback URI brings back.
		String msgRetorno = objActivity.getIntent().getExtras().getString("MENSAGEM");
	   
        //Obtem campos do retorno da transacao da cielomobile
        SetCampo( msgRetorno, "codResposta",          CAMPO_CODIGO_RESPOSTA        );
   	    SetCampo( msgRetorno, "pan",                  CAMPO_PAN                    );
   	    SetCampo( msgRetorno, "captura",              CAMPO_CAPTURA                );
   	    SetCampo( msgRetorno, "codAutorizacao",       CAMPO_CODIGO_AUTORIZACAO     );
   	    SetCampo( msgRetorno, "codProdutoMatriz",     CAMPO_CODIGO_PRODUTOMATRIZ   );
   	    SetCampo( msgRetorno, "codProdutoSecundario", CAMPO_CODIGO_PRODUTOSECUNDARIO   );
   	    SetCampo( msgRetorno, "dataRequisicao",       CAMPO_DATA_REQUISICAO        );
   	    SetCampo( msgRetorno, "dataServidor",         CAMPO_DATA_SERVIDOR          );
   	    SetCampo( msgRetorno, "estAcquirer",          CAMPO_EST_ACQUIRER           );
   	    SetCampo( msgRetorno, "estVenda",             CAMPO_EST_VENDA              );
   	    SetCampo( msgRetorno, "fluxo",                CAMPO_FLUXO                  );
   	    SetCampo( msgRetorno, "idAplicacao",          CAMPO_ID_APLICACAO           );
   	    SetCampo( msgRetorno, "idTransacao",          CAMPO_ID_TRANSACAO           );
   	    SetCampo( msgRetorno, "modoCaptura",          CAMPO_MODO_CAPTURA           );
	    SetCampo( msgRetorno, "nomeAplicacao",        CAMPO_NOME_APLICACAO         );
	    SetCampo( msgRetorno, "nsu",                  CAMPO_NUMERO_CONTROLE        );
	    SetCampo( msgRetorno, "codAid",               CAMPO_COD_AID                );
	    SetCampo( msgRetorno, "parcelas",             CAMPO_PARCELAS               );
	    SetCampo( msgRetorno, "referencia",           CAMPO_REFERENCIA             );
   	    SetCampo( msgRetorno, "retornoAplicacao",     CAMPO_RETORNO_APLICACAO      );
   	    SetCampo( msgRetorno, "tipoTransacao",        CAMPO_TIPO_TRANSACAO         );
   	    SetCampo( msgRetorno, "valor",                CAMPO_VALOR                  );
   	    SetCampo( msgRetorno, "versaoAppFinanceira",  CAMPO_VERSAO_APPFINANCEIRA   );
   	    SetCampo( msgRetorno, "nomeBandeira",  	      CAMPO_NOME_BANDEIRA          );
   	    SetCampo( msgRetorno, "nomeProdutoMatriz",    CAMPO_NOME_PRODUTOMATRIZ     );
   	    SetCampo( msgRetorno, "nomeProdutoSecundario",CAMPO_NOME_PRODUTOSECUNDARIO );
   	    SetCampo( msgRetorno, "comprovanteCliente",   CAMPO_COMPROVANTE_CLIENTE    );
   	    SetCampo( msgRetorno, "comprovanteVendedor",  CAMPO_COMPROVANTE_VENDEDOR   );
   	    SetCampo( msgRetorno, "Email",                CAMPO_EMAIL                  );

   	    //Grava dados da transacao para realizar o cancelamento, se necessário
          String sDadosVenda = "\"valor\":\""                + getCampo(CAMPO_VALOR)                + "\", "
				             + "\"estVenda\":\""             + getCampo(CAMPO_EST_VENDA)            + "\", "
				             + "\"codProdutoMatriz\":\""     + getCampo(CAMPO_CODIGO_PRODUTOMATRIZ) + "\", "
				             + "\"dataServidor\":\""         + getCampo(CAMPO_DATA_SERVIDOR)        + "\", "
				             + "\"nsu\":\""                  + getCampo(CAMPO_NUMERO_CONTROLE)      + "\", "
				             + "\"codProdutoSecundario\":\"" + getCampo(CAMPO_CODIGO_PRODUTOSECUNDARIO)      + "\", "
				             + "\"nomeAplicacao\":\""        + getCampo(CAMPO_NOME_APLICACAO)                 + "\", "
				             + "\"referencia\":\""           + getCampo(CAMPO_REFERENCIA)                     + "\"";
          String sNomeArquivo = "sIdTransacao";

          // The record is saved only when an NSU was parsed; "1234" becomes dadosVenda_001234.txt,
          // the same name CancelamentoPagamento builds.
          if (getNSU() != null)
          {
          	 sNomeArquivo = String.format("dadosVenda_%06d.txt", Integer.parseInt(getNSU()));
        	 objDTEFMobile.gravarArquivo(sNomeArquivo, sDadosVenda, true);
          }

   	    //Analisa retorno e volta para o DTEFMobile
		String sRetornoAplicacao = getRetornoAplicacao();
		// Checked by substring, so R00 anywhere in the value counts as approval.
		if (sRetornoAplicacao != null && sRetornoAplicacao.contains("R00"))
		{
			iRetorno = 0;
		}
		// Runs for both outcomes, so the host also receives the fields of declined transactions.
		setCamposRetorno();
		return iRetorno;
	}

    /**
     * Returns the slot for indexes 1 to 29 and "" for any other index, including 0. A valid slot
     * can still be null if its key was never found.
     */
    public String getCampo( int index )
    {
    	switch ( index )
    	{
    	   case 1: case 2: case 3: case  4: case  5: case  6: case  7: case  8: case  9: case 10: 
    	   case 11: case 12: case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: 
    	   case 21: case 22: case 23: case 24: case 25: case 26: case 27: case 28: case 29: 
    		   return ( sCamposRetorno[index] );
    	}

    	return "";
    }

    /**
     * Reads the same slots as getCampo but directly, so this and the two getters below return null
     * when the field was absent.
     */
    public String getCodigoResposta()
    {
    	return ( sCamposRetorno[CAMPO_CODIGO_RESPOSTA] );
    }

    public String getRetornoAplicacao()
    {
    	return ( sCamposRetorno[CAMPO_RETORNO_APLICACAO] );
    }

    public String getNSU()
    {
    	return ( sCamposRetorno[CAMPO_NUMERO_CONTROLE] );	
    }

    /**
     * Copies the parsed fields into host parameters under the host's names; CodigoRede is always
     * 1.
     */
    private void setCamposRetorno()
    {
    	objDTEFMobile.setParameter("CodigoRede","1");
    	
	    String sNsu = getCampo(CAMPO_NUMERO_CONTROLE);
	    objDTEFMobile.setParameter("NSU",sNsu);
	    
	    String sCodResposta = getCampo(CAMPO_CODIGO_RESPOSTA);
	    objDTEFMobile.setParameter("CodigoResposta",sCodResposta);
	    
	    String sRetorno = getCampo(CAMPO_RETORNO_APLICACAO);
	    objDTEFMobile.setParameter("RetornoAplicacao",sRetorno);
	    
	    String sCodAutorizacao = getCampo(CAMPO_CODIGO_AUTORIZACAO);
	    objDTEFMobile.setParameter("CodigoAutorizacao",sCodAutorizacao);
	    
	    String sNumParcelas = getCampo(CAMPO_PARCELAS);
	    objDTEFMobile.setParameter("NumeroParcelas",sNumParcelas);

	    String sNomeBandeira = getCampo(CAMPO_NOME_BANDEIRA);
	    objDTEFMobile.setParameter("NomeBandeira",sNomeBandeira);

	    String sNumCartao = getCampo(CAMPO_PAN);
	    objDTEFMobile.setParameter("NumeroCartao",sNumCartao);

	    String sComprCliente = getCampo(CAMPO_COMPROVANTE_CLIENTE);
	    objDTEFMobile.setParameter("ComprovanteCliente",sComprCliente);

	    String sComprVendedor = getCampo(CAMPO_COMPROVANTE_VENDEDOR);
	    objDTEFMobile.setParameter("ComprovanteEstabelecimento",sComprVendedor);
	    
	    // Joins both receipts with a newline, client receipt first.
	    String sComprTodo = getCampo(CAMPO_COMPROVANTE_CLIENTE) + "\n" + getCampo(CAMPO_COMPROVANTE_VENDEDOR);
	    objDTEFMobile.setParameter("Comprovante",sComprTodo);

	    String sCodProdutoMatriz = getCampo(CAMPO_CODIGO_PRODUTOMATRIZ);
	    if (sCodProdutoMatriz != null)
		{
			// Checked by substring in this order, so any code containing 4 maps to 1 before 8 or
			// 16 is tried. 4 gives 1, 8 gives 2, 16 gives 4, and a code matching none sets no
			// Codigotransacao.
			if (sCodProdutoMatriz.contains("4")) //Debito: 4
			{
				objDTEFMobile.setParameter("Codigotransacao",Integer.toString(1));//debito 
			}
			else if (sCodProdutoMatriz.contains("8")) //Crédito: 8
			{
				objDTEFMobile.setParameter("Codigotransacao",Integer.toString(2));//credito
			}
			else if (sCodProdutoMatriz.contains("16")) //carteira virtual
			{
				objDTEFMobile.setParameter("Codigotransacao",Integer.toString(4));
			}
		}
	    
	    String sTipoFinanc = getCampo(CAMPO_CODIGO_PRODUTOSECUNDARIO);
		if (sTipoFinanc != null)
		{
			// Substring checks run in order: 204 and 208 give 0, 205 gives 1, 206 gives 2, and 209
			// gives 3. Any other code sets no TipoFinanciamento.
			if (sTipoFinanc.contains("204")) //Parcelado Loja
			{
				objDTEFMobile.setParameter("TipoFinanciamento","0");
			}
			else if (sTipoFinanc.contains("205")) //Parcelado Administradora
			{
				objDTEFMobile.setParameter("TipoFinanciamento","1");
			}
			else if (sTipoFinanc.contains("206")) //Emissor
			{
			    objDTEFMobile.setParameter("TipoFinanciamento","2");
			}
			else if (sTipoFinanc.contains("208")) //Parcelado Loja
			{
				objDTEFMobile.setParameter("TipoFinanciamento","0");
			}
			else if (sTipoFinanc.contains("209")) //Parcelado Consorcio
			{
				objDTEFMobile.setParameter("TipoFinanciamento","3");
			}
		}
    }
}
