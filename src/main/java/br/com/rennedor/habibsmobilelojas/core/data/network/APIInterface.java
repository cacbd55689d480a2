/*
 * Declares, as a Retrofit service interface, each HTTP request the app makes to its store back end
 * and to the api/Fidelidade and v1/qrcode services. Retrofit generates the implementation, so a
 * request's path, query string, form fields, headers and body come only from these annotations and
 * the arguments. Most methods return a Call that the caller must execute or enqueue; the ones
 * returning an RxJava3 Maybe need an RxJava3 call adapter on the Retrofit instance. Many methods
 * share the degustrest.aspx path and differ only in the SERVICO string the caller passes, so that
 * string selects the server-side operation. No host is fixed here, and paths with and without a
 * leading slash resolve differently against the configured base URL.
 */
package br.com.rennedor.habibsmobilelojas.core.data.network;

import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.PDVCode;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.CategoriaProduto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoEspera;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.PromocaoProduto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.RecebimentoPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.RespostaVincularGarcomMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.RetornoConsPreVendaAberto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Usuario;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Versao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.api.StatusResponse;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.configUniqueIdentifier.UniqueIdentifierModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.configdtef.DtefConfigModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda.GravarFinalizarVendaRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda.GravarFinalizarVendaResponse;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarVenda.GravarVendaResponse;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.paymentflag.FinalizadoresModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CancelarPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CarrinhoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.OrderPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.PedeProntoConfig;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.TokenPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.InactiveProductsModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ClientModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConsultaPromoCodeBody;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConfirmaOperacaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsultaPromoCode;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsultaResgateReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoStatusReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoTokenReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.table.ResponseSituationTableModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.versionapp.CompatibleCheckResponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Maybe;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Holds no state; each argument is serialized per call. Under Retrofit's rules a null String or
 * Boolean query or form argument is dropped from the request, while primitive int and boolean
 * arguments are always sent, so a caller cannot omit something like CODIGO_MESA.
 */
public interface APIInterface {
    @GET("DegustMobileServices/degustrest.aspx")
    Call<String> getCheckUrlAPI(@Query("SERVICO") String SERVICO);

    @GET
    Call<ResponseBody> downlload(@Url String url);

    @GET("/status")
    Call<StatusResponse> getStatusAPI();

    /**
     * Only this request identifies the device by its serial. The other store requests pass an
     * IDENTIFICACAO_DISPOSITIVO value instead.
     */
    @GET("/cadastrarPocket")
    Call<UniqueIdentifierModel> getUniqueIdentifier(@Query("serial_Dispositivo") String serial_Dispositivo);

    @GET("/consConfigGeral")
    Call<String> getConsConfigGeral(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    /**
     * Returns a raw Gson JsonArray, so the caller reads the fields itself. Calls typed to model
     * classes are mapped by the converter instead.
     */
    @GET("/consConfigVO")
    Call<JsonArray> getConsConfigVO(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );


    @GET("venda/mesa/consMapaMesa")
    Call<String> getConsMapaMesa(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    /**
     * Nothing is sent until the Maybe is subscribed, and each subscription issues a new request.
     */
    @GET("/consVersao")
    Maybe<Versao> getConsVersao(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    @GET("/venda/mesa/consInfoMesa")
    Call<JsonArray> getInfoTable(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA") int CODIGO_MESA
    );

    @GET("/venda/mesa/consSituacaoMesa")
    Call<JsonObject> getConsSituacaoMesa(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA") int CODIGO_MESA
    );

    /**
     * Both table codes and JUNTAR_MESAS are ints and always sent. JUNTAR_MESAS goes out as a
     * number, so the caller decides how the join flag is encoded.
     */
    @GET("/venda/mesa/transferenciaMesa")
    Call<JsonObject> getTransferenciaMesa(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA_ORIGEM") int CODIGO_MESA_ORIGEM,
            @Query("CODIGO_MESA_DESTINO") int CODIGO_MESA_DESTINO,
            @Query("JUNTAR_MESAS") int JUNTAR_MESAS

    );

    @FormUrlEncoded
    @POST("DegustMobileServices/degustrest.aspx")
    Call<VendaMesaRetorno> fechamentoParcialMesaImpMobile(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA") String CODIGO_MESA,
            @Query("GAR_CODIGO") String GAR_CODIGO,
            @Query("VALOR_TAXA_SERVICO") String VALOR_TAXA_SERVICO,
            @Query("QUANTIDADE_COUVERT") String QUANTIDADE_COUVERT,
            @Query("VALOR_TOTAL_COUVERT") String VALOR_TOTAL_COUVERT,
            @Query("QUANTIDADE_VEICULOS") String QUANTIDADE_VEICULOS,
            @Query("TOTAL_ESTACIONAMENTO") String TOTAL_ESTACIONAMENTO,
            @Query("QUANTIDADE_CLIENTES") String QUANTIDADE_CLIENTES,
            @Query("VALOR_TOTAL_BRUTO") String VALOR_TOTAL_BRUTO,
            @Query("VALOR_TOTAL") String VALOR_TOTAL,
            @Query("VALOR_DESCONTO") String VALOR_DESCONTO,
            @Query("VALOR_POR_PESSOA") String VALOR_POR_PESSOA,
            @Query("TAXA_SERVICO_CANCELADA") String TAXA_SERVICO_CANCELADA,
            @Query("TAXA_SERVICO_CANCELADA_OPERADOR") String TAXA_SERVICO_CANCELADA_OPERADOR,
            @Query("TAXA_SERVICO_CANCELADA_GERENTE") String TAXA_SERVICO_CANCELADA_GERENTE,
            @Query("TAXA_SERVICO_CANCELADA_VALOR") String TAXA_SERVICO_CANCELADA_VALOR,
            @Field("JSON") String json,
            @Query("P_LIMPARDESCONTOSRESHOP") boolean limparDescontos
    );

    /**
     * AGUARDAR_RETORNO is a String, so passing null drops it from the query, while the int
     * CODIGO_MESA is always present.
     */
    @GET("/consTipoVenda")
    Call<JsonArray> getConsTipoVenda(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA") int CODIGO_MESA,
            @Query("AGUARDAR_RETORNO") String AGUARDAR_RETORNO
    );

    /**
     * Locks the table identified by the device and CODIGO_MESA. getDestravaMesa takes the same two
     * arguments plus AGUARDAR_RETORNO, and both return the raw JsonObject.
     */
    @GET("/venda/mesa/travaMesa")
    Call<JsonObject> getTravaMesa(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA") int CODIGO_MESA
    );

    /**
     * MESA_EM_FINALIZACAO and DATA are caller-formatted Strings and are omitted when null. The
     * reply is mapped to ResponseSituationTableModel rather than left as raw JSON.
     */
    @GET("/venda/mesa/consTravaSituacaoMesa")
    Call<ResponseSituationTableModel> getConsLokeSituationTable(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA") int CODIGO_MESA,
            @Query("MESA_EM_FINALIZACAO") String MESA_EM_FINALIZACAO,
            @Query("DATA") String DATA
    );

    @GET("/consDiaAberto")
    Call<JsonObject> getDiaAberto(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    /**
     * Counterpart of getTravaMesa. It changes server state even though it is issued as a GET.
     */
    @GET("/venda/mesa/destravaMesa")
    Call<JsonObject> getDestravaMesa(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA") int CODIGO_MESA,
            @Query("AGUARDAR_RETORNO") String AGUARDAR_RETORNO
    );

    @POST("/venda/mesa/abrirMesa")
    Call<JsonObject> postAbrirMesa(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA") int CODIGO_MESA,
            @Query("QUANTIDADE_PESSOAS_MESA") int QUANTIDADE_PESSOAS_MESA,
            @Query("AREA_LOCALIZADA_MESA") String AREA_LOCALIZADA_MESA,
            @Query("TPV_CODIGO") int TPV_CODIGO,
            @Query("GARCOM_CODIGO") int GARCOM_CODIGO,
            @Query("ps_VenUnicoCPFCNPJ") String ps_VenUnicoCPFCNPJ,
            @Query("PDV_CODIGO") int PDV_CODIGO
    );

    /**
     * GRUPO is a primitive int and is always sent. This also holds for getConsObservacao,
     * getConsPopularConfigObsProduto and getConsPopularGrupoProdutoPorGrupoSimples.
     */
    @GET("/consComposicaoOperacoes")
    Call<JsonArray> getConsComposicaoOperacoes(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("GRUPO") int GRUPO
    );

    @GET("/consObservacao")
    Call<JsonArray> getConsObservacao(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("GRUPO") int GRUPO
    );

    @GET("/consPopularConfigObsProduto")
    Call<JsonArray> getConsPopularConfigObsProduto(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("GRUPO") int GRUPO
    );

    @GET("/consPopularConfigProdutoComposicao")
    Call<JsonArray> getConsPopularConfigProdutoComposicao(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    /**
     * Unlike the raw-JSON catalogue calls, the converter maps the reply straight into a
     * List<CategoryModel>.
     */
    @GET("/consPopularGrupo")
    Call<List<CategoryModel>> getConsPopularGrupo(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    /**
     * PDV_CODIGO is a String here but an int in postAbrirMesa. Passing null drops it from this
     * query, and the request runs only when the Maybe is subscribed.
     */
    @GET("/consPopularGrupoProduto")
    Maybe<List<CategoriaProduto>> getConsPopularGrupoProduto(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("PDV_CODIGO") String PDV_CODIGO
    );

    @GET("/consPopularGrupoProdutoPorGrupoSimples")
    Call<JsonArray> getConsPopularGrupoProdutoPorGrupoSimples(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("GRUPO") int GRUPO
    );

    /**
     * IDENTIFICACAO_DISPOSITIVO is an int here, while it is a String elsewhere. Retrofit writes
     * either one as text, so the caller only has to convert the type.
     */
    @GET("DegustMobileServices/degustrest.aspx")
    Call<List<ProductModel>> getProducts(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") int IDENTIFICACAO_DISPOSITIVO
    );

    /**
     * APENAS_GERENTE is a String flag passed through as given.
     */
    @GET("/consUsuarios")
    Call<List<Usuario>> getConsUsuario(
            @Query("APENAS_GERENTE") String APENAS_GERENTE,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    @GET("/ping")
    Call<String> getPing(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );


    /**
     * CODIGO_MESA is a String here, while the venda/mesa calls take it as an int. The caller
     * passes the SERVICO value that selects this operation on the shared path.
     */
    @GET("DegustMobileServices/degustrest.aspx")
    Call<List<ItemMesa>> getConsItemMesa(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA") String CODIGO_MESA
    );

    /**
     * The api/Fidelidade paths have no leading slash, so they resolve relative to the base URL's
     * path. The Authorization header is sent verbatim, so any scheme prefix must already be in the
     * string. considerar is primitive and always sent.
     */
    @GET("api/Fidelidade/ConsultaCliente")
    Call<ClientModel> getConsultaClienteReshop(
            @Header("Authorization") String Authorization,
            @Query("documentoFidelidade") String CPF,
            @Query("codigoLoja") String CODIGO_LOJA,
            @Query("considerarTransacoesPendentesSaldo") boolean considerar
    );

    @FormUrlEncoded
    @POST("token")
    Call<RetornoTokenReshop> getRetornoTokenReshop(
            @Field("username") String username,
            @Field("password") String password,
            @Field("grant_type") String grant_type
    );

    /**
     * document, storeCode, saleCategory and date are all caller-formatted Strings, and any that is
     * null is dropped from the query.
     */
    @GET("api/Fidelidade/ConsultaProdutosResgataveis")
    Call<RetornoConsultaResgateReshop> getConsultaProdutosResgataveisReshop(
            @Header("Authorization") String Authorization,
            @Query("document") String cpf,
            @Query("storeCode") String storeCode,
            @Query("saleCategory") String saleCategory,
            @Query("date") String date
    );

    @POST("api/Fidelidade/ConsultaCampanha")
    Call<RetornoCampanhasAtivadasReshop> postConsultaCampanhasAtivadasReshop(
            @Header("Authorization") String Authorization,
            @Body PostConsultaCampanhasAtivadasReshop postConsulta
    );

    @POST("api/Fidelidade/ConsultaPromoCode")
    Call<RetornoConsultaPromoCode> postConsultaPromoCode(
            @Header("Authorization") String Authorization,
            @Body ConsultaPromoCodeBody body
    );

    /**
     * Takes the same PostPOReshop body type as postProcessaOperacaoReshop below. The two calls
     * post to different paths and return different response types.
     */
    @POST("api/fidelidade/VerifyRedeemValue")
    Call<RetornoStatusReshop> postStatusReshop(
            @Header("Authorization") String Authorization,
            @Body PostPOReshop status
    );

    @POST("api/Fidelidade/ProcessaOperacao")
    Call<RetornoPOReshop> postProcessaOperacaoReshop(
            @Header("Authorization") String Authorization,
            @Body PostPOReshop processaOperacao
    );

    /**
     * A GET whose confirma value is a String. The caller supplies the NSU and store code that
     * identify the operation.
     */
    @GET("api/Fidelidade/ConfirmaOperacao")
    Call<RetornoConfirmaOperacaoReshop> getConfirmaOperacaoReshop(
            @Header("Authorization") String Authorization,
            @Query("codigoLoja") String codigoLoja,
            @Query("nsu") String nsu,
            @Query("confirma") String confirma
    );

    /**
     * PEDIDO_CODIGO is an int and always sent, which sets this call apart from the two listing
     * calls that follow.
     */
    @GET("DegustMobileServices/degustrest.aspx")
    Call<RecebimentoPreVendaModel> getRecebimentoAA(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("PEDIDO_CODIGO") int PEDIDO_CODIGO
    );

    @GET("DegustMobileServices/degustrest.aspx")
    Call<RetornoConsPreVendaAberto> getListagemRecebimentoAA(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    @GET("DegustMobileServices/degustrest.aspx")
    Call<List<RetornoConsItensPreVendaModel>> getConsultaItensPreVenda(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("pi_PreVenda") String pi_PreVenda
    );

    /**
     * A GET, so every argument, including the json object, goes into the URL's query string. The
     * reply is returned as an unparsed String.
     */
    @GET("DegustMobileServices/degustrest.aspx")
    Call<String> getGravarFinalizarVendaReshop(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("DATA") String DATA,
            @Query("ID_VENDA_DEGUST") String ID_VENDA_DEGUST,
            @Query("pb_ReshopEmContingencia") String pb_ReshopEmContingencia,
            @Query("ps_VenUnicotransacao") String ps_VenUnicotransacao,
            @Query("json") PostPOReshop json
    );

    /**
     * A GET, so the whole JSON log text is URL-encoded into the query string, and its length adds
     * to the URL. The reply is read as a Boolean.
     */
    @GET("DegustMobileServices/degustrest.aspx")
    Call<Boolean> getGravarLogMobile(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("ps_Prefixo ") String ps_Prefixo,
            @Query("ps_NomeIntegracao") String ps_NomeIntegracao,
            @Query("VERSAO_APK") String VERSAO_APK,
            @Query("JSON") String JSON
    );

    /**
     * The JsonObject form field is written as text, which for a Gson JsonObject is its JSON
     * serialization. The remaining arguments stay in the query string.
     */
    @FormUrlEncoded
    @POST("DegustMobileServices/degustrest.aspx")
    Call<Boolean> postLogReshop(
            @Query("SERVICO") String SERVICO,
            @Field("JSON") JsonObject JSON,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("VERSAO_APK") String VERSAO_APK,
            @Query("ps_NomeIntegracao") String ps_NomeIntegracao
    );

    /**
     * The caller passes the SERVICO string that selects this operation on the shared path, and the
     * reply is mapped to PedeProntoConfig.
     */
    @GET("DegustMobileServices/degustrest.aspx")
    Call<PedeProntoConfig> getConfigPedePronto(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    /**
     * A form-encoded client_id, client_secret and grant_type, the layout of an OAuth 2.0
     * client-credentials request. The returned TokenPedePronto is a separate type from the other
     * token call's result.
     */
    @FormUrlEncoded
    @POST("v1/oauth/token")
    Call<TokenPedePronto> getTokenPedePronto(
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret,
            @Field("grant_type") String grant_type
    );

    /**
     * The v1/qrcode paths have no leading slash and resolve against the base URL's path. The cart
     * is sent as the converter-serialized body.
     */
    @POST("v1/qrcode/order")
    Call<OrderPedePronto> getOrderPedePronto(
            @Header("Authorization") String Authorization,
            @Body CarrinhoPedePronto carrinho
    );

    @GET("v1/qrcode/order/status/{orderId}")
    Call<OrderPedePronto> getOrderStatusPedePronto(
            @Header("Authorization") String Authorization,
            @Path("orderId") String orderId
    );


    /**
     * A PUT with no body argument, so only the path and header carry data. It returns the same
     * OrderPedePronto type as order creation and the status query.
     */
    @PUT("v1/qrcode/order/confirm/{orderId}")
    Call<OrderPedePronto> getOrderConfirmPedePronto(
            @Header("Authorization") String Authorization,
            @Path("orderId") String orderId
    );

    /**
     * The only v1/qrcode PUT that sends a body, the CancelarPedePronto object, alongside the path
     * id.
     */
    @PUT("v1/qrcode/order/cancel/{orderId}")
    Call<OrderPedePronto> getOrderCancelPedePronto(
            @Header("Authorization") String Authorization,
            @Path("orderId") String orderId,
            @Body CancelarPedePronto cancelarPedePronto
    );

    /**
     * Same shape as getTrabalharComFinalizadores, only SERVICO and the device, but the reply is
     * mapped to a different model.
     */
    @GET("DegustMobileServices/degustrest.aspx")
    Call<DtefConfigModel> getDTEFConfiguration(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    @GET("DegustMobileServices/degustrest.aspx")
    Call<FinalizadoresModel> getTrabalharComFinalizadores(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    /**
     * The int CODIGO_MESA is always sent, and SOMENTE_OBRIGATORIO is a String flag that is dropped
     * when null.
     */
    @GET("DegustMobileServices/degustrest.aspx")
    Call<List<ProdutoEspera>> getListaProdutoEspera(
            @Query("SERVICO") String SERVICO,
            @Query("CODIGO_MESA") int CODIGO_MESA,
            @Query("SOMENTE_OBRIGATORIO") String SOMENTE_OBRIGATORIO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    @POST("DegustMobileServices/degustrest.aspx")
    Call<String> putTableArea(

            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA") int CODIGO_MESA,
            @Query("AREA_LOCALIZADA_MESA") String AREA_LOCALIZADA_MESA
    );

    /**
     * getVincularGarcom, getDesvincularGarcom and getDesvincularTodasMesaGarcom all return
     * RespostaVincularGarcomMesa. They differ by the SERVICO value passed and by whether
     * CODIGO_MESA is sent.
     */
    @GET("DegustMobileServices/degustrest.aspx")
    Call<RespostaVincularGarcomMesa> getVincularGarcom(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA") int CODIGO_MESA,
            @Query("GARCOM_CODIGO") int GARCOM_CODIGO
    );

    /**
     * Takes CODIGO_MESA before the device identifier, the reverse of the other table calls.
     * Because one is an int and the other a String, a swapped call does not compile.
     */
    @GET("/venda/mesa/totalizarMesa")
    Call<VendaMesaRetorno> getTotalizaMesa(
            @Query("CODIGO_MESA") int CODIGO_MESA,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    @GET("DegustMobileServices/degustrest.aspx")
    Call<List<InactiveProductsModel>> getInactiveProducts(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO
    );

    /**
     * Takes the same arguments as getVincularGarcom, so the operation depends entirely on the
     * SERVICO string the caller supplies.
     */
    @GET("DegustMobileServices/degustrest.aspx")
    Call<RespostaVincularGarcomMesa> getDesvincularGarcom(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("CODIGO_MESA") int CODIGO_MESA,
            @Query("GARCOM_CODIGO") int GARCOM_CODIGO
    );

    /**
     * Has no CODIGO_MESA parameter, so the request names only the device and GARCOM_CODIGO.
     */
    @GET("DegustMobileServices/degustrest.aspx")
    Call<RespostaVincularGarcomMesa> getDesvincularTodasMesaGarcom(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("GARCOM_CODIGO") int GARCOM_CODIGO
    );

    /**
     * Sends the device and VERSAO_APK, and the reply is mapped to CompatibleCheckResponse.
     */
    @GET("/verificarCompatibilidadeApk")
    Call<CompatibleCheckResponse> getCompatibilidadeApk(
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("VERSAO_APK") String VERSAO_APK
    );

    /**
     * This method and the two after it share GravarFinalizarVendaRequest and
     * GravarFinalizarVendaResponse and differ only in path. None has a leading slash, so all three
     * resolve relative to the base URL's path.
     */
    @POST("venda/gravarFinalizarVenda")
    Call<GravarFinalizarVendaResponse> postGravarFinalizarVenda(@Body GravarFinalizarVendaRequest request);

    @POST("venda/mesa/fechamentoParcialMesa")
    Call<GravarFinalizarVendaResponse> postFechamentoParcialMesa(@Body GravarFinalizarVendaRequest request);

    @POST("venda/mesa/gravarFinalizarVendaMesaParcial")
    Call<GravarFinalizarVendaResponse> postGravarFinalizarVendaMesaParcial(@Body GravarFinalizarVendaRequest request);

    /**
     * A POST with no body, so the JSON argument, like the schedule and product identifiers, is
     * URL-encoded into the query string.
     */
    @POST("/consPromocaoProduto")
    Call<List<PromocaoProduto>> postConsultaPromocao(

            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("HORARIO") String HORARIO,
            @Query("CODIGO_PRODUTO_VO") String CODIGO_PRODUTO_VO,
            @Query("SEQUENCIA_VO") String SEQUENCIA_VO,
            @Query("JSON") String JSON

    );

    /**
     * Identifies the terminal by an int, not a device identifier, and runs only when the returned
     * Maybe is subscribed.
     */
    @GET("/obterListaTerminais")
    Maybe<List<PDVCode>> getPdvId(@Query("terminalId") int teminalId);

    /**
     * Only the JSON field goes in the form body, and the other parameters are query values. The
     * Boolean flags are boxed, so null drops them from the URL rather than sending "false". For
     * example, pb_AlterarVenda = null produces no pb_AlterarVenda parameter at all.
     */
    @FormUrlEncoded
    @POST("DegustMobileServices/degustrest.aspx")
    Call<GravarVendaResponse> postGravarPreVenda(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("GAR_CODIGO") String GAR_CODIGO,
            @Query("PRE_VENDA_CONTROLE") String PRE_VENDA_CONTROLE,
            @Query("DESCONSIDERAR_CONFIG_PAGAMENTO") Boolean DESCONSIDERAR_CONFIG_PAGAMENTO,
            @Query("IDENTIFICACAO_CLIENTE") String IDENTIFICACAO_CLIENTE,
            @Query("pb_AlterarVenda") Boolean pb_AlterarVenda,
            @Query("VIT_LANCTO_EXCLUIR") String VIT_LANCTO_EXCLUIR,
            @Query("ps_VenUnicoCPFCNPJ") String ps_VenUnicoCPFCNPJ,
            @Query("ps_VenUNico") String ps_VenUNico,
            @Query("ps_PreVendaComPagamento") String ps_PreVendaComPagamento,
            @Query("VERSAO_APK") String VERSAO_APK,
            @Query("pb_ValidarUltimoLancamento") Boolean pb_ValidarUltimoLancamento,
            @Query("pb_Integracao") Boolean pb_Integracao,
            @Query("ps_NomeIntegracao") String ps_NomeIntegracao,
            @Query("ps_VenUnicoTransacao") String ps_VenUnicoTransacao,
            @Query("ps_VenUnicoPromoCode") String ps_VenUnicoPromoCode,
            @Query("pr_UnicoVlrDesctoReshop") String pr_UnicoVlrDesctoReshop,
            @Field("JSON") String JSON
    );
    /**
     * Same split as postGravarPreVenda: the sale JSON in the form body and the waiter, table and
     * integration data in the query string. A null Boolean flag is omitted.
     */
    @FormUrlEncoded
    @POST("DegustMobileServices/degustrest.aspx")
    Call<GravarVendaResponse> postGravarVendaMesa(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("GAR_CODIGO") String GAR_CODIGO,
            @Query("CODIGO_MESA") String CODIGO_MESA,
            @Query("ps_VenUnicoTransacao") String ps_VenUnicoTransacao,
            @Query("VERSAO_APK") String VERSAO_APK,
            @Query("pb_ValidarUltimoLancamento") Boolean pb_ValidarUltimoLancamento,
            @Query("pb_Integracao") Boolean pb_Integracao,
            @Query("ps_NomeIntegracao") String ps_NomeIntegracao,
            @Field("JSON") String JSON
    );

    /**
     * Same body and query split as the other sale posts, keyed by CODIGO_CARTAO instead of a
     * table. ENVIAR_PRODUCAO and INFO_ADIC are Strings that are dropped when null.
     */
    @FormUrlEncoded
    @POST("DegustMobileServices/degustrest.aspx")
    Call<GravarVendaResponse> postGravarVendaCartao(
            @Query("SERVICO") String SERVICO,
            @Query("IDENTIFICACAO_DISPOSITIVO") String IDENTIFICACAO_DISPOSITIVO,
            @Query("GAR_CODIGO") String GAR_CODIGO,
            @Query("CODIGO_CARTAO") String CODIGO_CARTAO,
            @Query("ENVIAR_PRODUCAO") String ENVIAR_PRODUCAO,
            @Query("INFO_ADIC") String INFO_ADIC,
            @Query("VERSAO_APK") String VERSAO_APK,
            @Query("pb_Integracao") Boolean pb_Integracao,
            @Query("ps_NomeIntegracao") String ps_NomeIntegracao,
            @Field("JSON") String JSON
    );

}
