package cielo.sdk.order

import android.content.Context
import android.os.RemoteException

import cielo.orders.aidl.ParcelableOrder
import cielo.orders.domain.CancellationRequest
import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Order
import cielo.orders.domain.ResultOrders
import cielo.orders.domain.product.PrimaryProduct
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.Payment
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentListener

/**
 * Interface responsible por gerenciar operações de Ordens ( Orders ) de pagamentos.
 * Através dela criamos, atualizamos, requisitamos e outras ações nas orders.
 *
 */
interface BaseOrderManager {

    /**
     *
     * Indica que o [BaseOrderManager] será utilizado e que é necessário e que o mesmo efetue o seu bind.
     *
     * @param context [Context] da aplicação
     * @param bindListener, Listener para saber se o bind foi efetuado.
     */

    fun bind(context: Context, bindListener: ServiceBindListener? = null)

    /**
     *
     * Indica que o [BaseOrderManager] não será utilizado e que é possível ser unbound o seu serviço.
     *
     */
    fun unbind()

    /**
     *
     * Cria uma order de pagamento em memória.
     * A ordem criada não será persistida até que seja feita a chamada placeOrder.
     *
     * @param reference identifica identificador único para uma order
     *
     * @return [Order] em memória.
     */

    @Throws(RemoteException::class)
    fun createDraftOrder(reference: String = "Pedido Externo"): Order?

    /**
     *
     * Persiste uma [Order] criada com createDraftOrder.
     *
     * @param order [Order] a ser persistida
     *
     * @return Indicação de sucesso.
     *
     */

    @Throws(RemoteException::class)
    fun placeOrder(order: Order): Boolean?

    /**
     *
     * Salva o estado de uma [Order].
     *
     * @param order [Order] a ser atualizada
     *
     * @return Indicação de sucesso.
     *
     */

    @Throws(RemoteException::class)
    fun updateOrder(order: Order): Boolean?

    /**
     *
     * Returna lista de [Order] salvas.
     *
     * @param pageSize Tamanho da pagina de Orders
     * @param index Index da página
     *
     * @return Lista de [Order] salvas.
     *
     * @throws RemoteException falha na comunicação com o serviço
     */
    @Throws(RemoteException::class)
    fun retrieveOrders(pageSize: Int, index: Int): ResultOrders?


    /**
     * Busca order através do ID
     * @param orderId identificador único de uma [Order]
     *
     * @return [Order] encontrada
     */
    @Throws(RemoteException::class)
    fun retrieveOrderById(orderId: String): ParcelableOrder?

    /**
     *
     * Procura pelo código na Cielo e o custo de um pedido.
     *
     * @param amount custo do pedido
     * @param authCode código de autorização
     * @param cieloCode codigo Cielo
     *
     * @return [ParcelableOrder] encontrada
     *
     */
    @Throws(RemoteException::class)
    fun findOrder(amount: Long, authCode: String, cieloCode: String): ParcelableOrder?


    /**
     *
     * Método usado para forçar uma sincronização dos pedidos Orders com o servidor.
     */
    @Throws(RemoteException::class)
    fun refreshOrdersFromServer()

    /**
     * Consulta todos os meios de pagamentos disponíveis relacionados ao estabelecimento.
     *
     * @param context [Context]
     *
     * @return [List] meios de pagamentos
     */
    fun retrievePaymentType(context: Context): List<PrimaryProduct>?



    /**
     * Cancela uma [Order], disparando os callbacks para o [CancellationListener] em caso de sucesso ou erro.
     *
     * Equivalente ao [#cancelOrder(context, orderId, payment, value, merchantCode, cancellationListener)] com merchantCode default
     *
     * @param context [Activity] ou [Fragment] do fluxo
     * @param orderId identificador único de uma [Order]
     * @param payment [Payment] do pedido, indicando o identificador da transação e o tipo do pagamento
     * @param value valor que deve ser cancelado (para cancelamento de ADM o valor deve sempre ser 0)
     * @param cancellationListener [CancellationListener] para capturar o valor retornado pelo cancelamento
     */
    fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long,
                    cancellationListener: CancellationListener)

    /**
     * Cancela uma [Order], disparando os callbacks para o [CancellationListener] em caso de sucesso ou erro.
     *
     * Equivalente ao [#cancelOrder(context, orderId, payment, value, merchantCode, cancellationListener)] com merchantCode default
     *
     * @param context [Activity] ou [Fragment] do fluxo
     * @param orderId identificador único de uma [Order]
     * @param payment [Payment] do pedido, indicando o identificador da transação e o tipo do pagamento
     * @param cancellationListener [CancellationListener] para capturar o valor retornado pelo cancelamento
     */

    fun cancelOrder(context: Context, orderId: String, payment: Payment,
                    cancellationListener: CancellationListener)

    /**
     * Cancela uma [Order], disparando os callbacks para o [CancellationListener] em caso de sucesso ou erro.
     *
     * Equivalente ao [#cancelOrder(context, orderId, payment, value, merchantCode, cancellationListener)] com merchantCode default
     *
     * @param context [Activity] ou [Fragment] do fluxo
     * @param orderId identificador único de uma [Order]
     * @param payment [Payment] do pedido, indicando o identificador da transação e o tipo do pagamento
     * @param value valor que deve ser cancelado (para cancelamento de ADM o valor deve sempre ser 0)
     * @param merchantCode código do merchant
     * @param cancellationListener [CancellationListener] para capturar o valor retornado pelo cancelamento
     */

    fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long,
                    merchantCode: String?, cancellationListener: CancellationListener)

    /**
     * Cancela uma [Order], disparando os callbacks para o [CancellationListener] em caso de sucesso ou erro.
     *
     * @param cancellationRequest [CancellationRequest] com dados necessários para realizar um cancelamento.
     * @param cancellationListener [CancellationListener] para capturar o valor retornado pelo cancelamento
     */

    fun cancelOrder(cancellationRequest: CancellationRequest,
                    cancellationListener: CancellationListener)


    /**
     *
     * Inicia o fluxo de checkout de uma ordem.
     *
     * Mediante a preenchimento de dados serão [PaymentListener] executado de forma que possa ser obtido o estado do checkout e os resultados obtidos.
     *
     * @param request request da ordem em questão
     * @param paymentListener lista de parâmetros iteressado em scriptar o estado do checkout, seja por erro ou sucesso
     *
     */

    fun checkoutOrder(request: CheckoutRequest, paymentListener: PaymentListener)

    /**
     *
     * Inicia o fluxo de checkout de uma ordem.
     *
     * Mediante a preenchimento de dados serão [PaymentListener] executado de forma que possa ser obtido o estado do checkout e os resultados obtidos.
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param listener lista de parâmetros iteressado em scriptar o estado do checkout, seja por erro ou sucesso
     */

    fun checkoutOrder(id: String, listener: PaymentListener)

    /**
     *
     * Inicia o fluxo de checkout de uma ordem.
     *
     * Mediante a preenchimento de dados serão [PaymentListener] executado de forma que possa ser obtido o estado do checkout e os resultados obtidos.
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param listener lista de parâmetros iteressado em scriptar o estado do checkout, seja por erro ou sucesso
     */

    fun checkoutOrder(id: String, amount: Long, listener: PaymentListener)

    /**
     *
     * Inicia o fluxo de checkout de uma ordem.
     *
     * Mediante a preenchimento de dados serão [PaymentListener] executado de forma que possa ser obtido o estado do checkout e os resultados obtidos.
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param productPrimaryCode código do produto (débito, crédito)
     * @param listener lista de parâmetros iteressado em scriptar o estado do checkout, seja por erro ou sucesso
     */

    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: PaymentCode, listener: PaymentListener)

    /**
     *
     * Realiza o checkout no modo ADM , indicado em uma [Order]
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param installmentCount número de parcelas
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrderAdm(id: String, amount: Long, installmentCount: Int, paymentListener: PaymentListener)


    /**
     *
     * Realiza o checkout em uma das lojas parceiras Cielo ( Adm300, Banese ou BNBString)
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param installmentCount número de parcelas
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrderStore(id: String, amount: Long, installmentCount: Int,
                           paymentListener: PaymentListener)


    /**
     *
     * Realiza o checkout no modo Banese , indicado em uma [Order]
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param installmentCount número de parcelas
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrderBnk(id: String, amount: Long, installmentCount: Int, paymentListener: PaymentListener)


    /**
     *
     * Realiza o checkout no modo ADM , indicado em uma [Order]
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param installmentCount número de parcelas
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     * @param ec indicação do email cliente
     *
     */

    fun checkoutOrderAdm(id: String, amount: Long, installmentCount: Int, paymentListener: PaymentListener, ec: String)


    /**
     *
     * Realiza o checkout em uma das lojas parceiras Cielo ( Adm300, Banese ou BNBString)
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param installmentCount número de parcelas
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     * @param ec indicação do email cliente
     *
     */

    fun checkoutOrderStore(id: String, amount: Long, installmentCount: Int,
                           paymentListener: PaymentListener, ec: String)


    /**
     *
     * Realiza o checkout no modo Banese , indicado em uma [Order]
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param installmentCount número de parcelas
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     * @param ec indicação do email cliente
     *
     */

    fun checkoutOrderBnk(id: String, amount: Long, installmentCount: Int,
                         paymentListener: PaymentListener, ec: String)


    /**
     *
     * * Inicia o fluxo de checkout para Adm300.
     *
     * Mediante a preenchimento de dados serão [PaymentListener] executado de forma que possa ser obtido o estado do checkout e os resultados obtidos.
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param installmentCount número de parcelas
     * @param extras hash dados que podem ser utilizados como adicinais e não são contemplados na chamada
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrderAdm(id: String, amount: Long, installmentCount: Int, extras: HashMap<String, Any>,
                         paymentListener: PaymentListener)


    /**
     *
     * * Inicia o fluxo de checkout para Banese.
     *
     * Mediante a preenchimento de dados serão [PaymentListener] executado de forma que possa ser obtido o estado do checkout e os resultados obtidos.
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param installmentCount número de parcelas
     * @param extras hash dados que podem ser utilizados como adicinais e não são contemplados na chamada
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrderBnk(id: String, amount: Long, installmentCount: Int, extras: HashMap<String, Any>,
                         paymentListener: PaymentListener)


    /**
     *
     * Realiza o checkout em uma das lojas parceiras Cielo, com dados adicionais.
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param installmentCount número de parcelas
     * @param extras hash dados que podem ser utilizados como adicinais e não são contemplados na chamada
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrderStore(id: String, amount: Long, installmentCount: Int, extras: HashMap<String, Any>,
                           paymentListener: PaymentListener)


    /**
     *
     * * Inicia o fluxo de checkout para Adm300.
     *
     * Mediante a preenchimento de dados serão [PaymentListener] executado de forma que possa ser obtido o estado do checkout e os resultados obtidos.
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param installmentCount número de parcelas
     * @param ec indicação do email cliente
     * @param extras hash dados que podem ser utilizados como adicinais e não são contemplados na chamada
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrderAdm(id: String, amount: Long, installmentCount: Int, extras: HashMap<String, Any>,
                         paymentListener: PaymentListener, ec: String)


    /**
     *
     * * Inicia o fluxo de checkout para Banese.
     *
     * Mediante a preenchimento de dados serão [PaymentListener] executado de forma que possa ser obtido o estado do checkout e os resultados obtidos.
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param installmentCount número de parcelas
     * @param ec indicação do email cliente
     * @param extras hash dados que podem ser utilizados como adicinais e não são contemplados na chamada
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrderBnk(id: String, amount: Long, installmentCount: Int, extras: HashMap<String, Any>,
                         paymentListener: PaymentListener, ec: String)


    /**
     *
     * Realiza o checkout em uma das lojas parceiras Cielo, com dados adicionais.
     *
     * @param id identificador único da ordem a ser utilizada com item principal do pagamento
     * @param amount quantidade a ser paga
     * @param installmentCount número de parcelas
     * @param extras hash dados que podem ser utilizados como adicinais e não são contemplados na chamada
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     * @param ec código especial fornecido pela administradora do cartão de crédito
     *
     */

    fun checkoutOrderStore(id: String, amount: Long, installmentCount: Int, extras: HashMap<String, Any>,
                           paymentListener: PaymentListener, ec: String)

    /**
     * Inicia o fluxo de checkout para uma transação completa, indicando o código da transação para o produto primário e seu secundário.
     *
     * @param id identificador único da transação Order
     * @param amount quantidade a ser paga
     * @param productPrimaryCode código do produto primário
     * @param secSaleAdmProductCode código do produto secundário já utilizando o sufixo saleadm
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     */

    @Deprecated(message = "Consolidação de todas as funções num checkoutOrder padrão. Chamar essa função tem o mesmo efeito que chamar " +
            "o checkoutOrder(id, amount, productPrimaryCode, secSaleAdmProductCode, 0, paymentListener)",
            replaceWith = ReplaceWith("checkoutOrder(id, amount, productPrimaryCode, secSaleAdmProductCode, 0, paymentListener)" ))
    /**
     * Kept for callers of the older form; equivalent to the six-argument overload with
     * installmentCount 0.
     */
    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: String,
                      secSaleAdmProductCode: String, paymentListener: PaymentListener)

    /**
     * Inicia o fluxo de checkout para uma transação completa, indicando o código da transação para o produto primário e seu secundário.
     *
     * @param id identificador único da transação Order
     * @param amount quantidade a ser paga
     * @param productPrimaryCode código do produto primário
     * @param secSaleAdmProductCode código do produto secundário já utilizando o sufixo saleadm
     * @param options hash dados que podem ser utilizados como adicinais e não são contemplados na chamada
     * @param paymentListener [PaymentListener] interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    @Deprecated(message = "Consolidação de todas as funções num checkoutOrder padrão. Chamar essa função tem o mesmo efeito que chamar " +
            "o checkoutOrder(id, amount, productPrimaryCode, secSaleAdmProductCode, 0, options, paymentListener)",
            replaceWith = ReplaceWith("checkoutOrder(id, amount, productPrimaryCode, secSaleAdmProductCode, 0, options, paymentListener)" ))
    /**
     * Equivalent to the overload taking installmentCount, with 0 passed and options forwarded.
     */
    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: String,
                      secSaleAdmProductCode: String, options: HashMap<String, Any>,
                      paymentListener: PaymentListener)


    /**
     *
     * Inicia o fluxo de checkout de um pedido permitindo maior controle para configuração do pagamento.
     *
     * @param id identificador único do pedido
     * @param amount valor total do pedido
     * @param productPrimaryCode código do meio de pagamento principal (Obrigatório)
     * @param secSaleAdmProductCode código da administradora do meio de pagamento (Obrigatório para alguns meios de pagamentos)
     * @param installmentCount número de parcelas da transação
     * @param paymentListener [PaymentListener] Interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: String, secSaleAdmProductCode: String,
                      installmentCount: Int, paymentListener: PaymentListener)

    /**
     *
     * Inicia o fluxo de checkout de um pedido permitindo maior controle para configuração do pagamento.
     *
     * @param id identificador único do pedido
     * @param amount valor total do pedido
     * @param productPrimaryCode código do meio de pagamento principal (Obrigatório)
     * @param secSaleAdmProductCode código da administradora do meio de pagamento (Obrigatório para alguns meios de pagamentos)
     * @param installmentCount número de parcelas da transação
     * @param email email do cliente (Obrigatório para administradora Cielo - AmexE)
     * @param ec código especial fornecido pela administradora do cartão de crédito (Obrigatório para algumas transações)
     * @param options parâmetros adicionais da transação (Preencher com defaults)
     * @param paymentListener [PaymentListener] Interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: String, secSaleAdmProductCode: String,
                      installmentCount: Int, email: String, ec: String, options: HashMap<String, Any>,
                      paymentListener: PaymentListener)


    /**
     *
     * Inicia o fluxo de checkout de um pedido permitindo maior controle para configuração do pagamento.
     *
     * @param id identificador único do pedido
     * @param amount valor total do pedido
     * @param productPrimaryCode código do meio de pagamento principal (Obrigatório)
     * @param installmentCount número de parcelas da transação
     * @param email email do cliente (Obrigatório para administradora Cielo - AmexE)
     * @param ec código especial fornecido pela administradora do cartão de crédito (Obrigatório para algumas transações)
     * @param paymentListener [PaymentListener] Interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: PaymentCode, installmentCount: Int,
                      email: String, ec: String, paymentListener: PaymentListener)


    /**
     *
     * Inicia o fluxo de checkout de um pedido permitindo maior controle para configuração do pagamento.
     *
     * @param id identificador único do pedido
     * @param amount valor total do pedido
     * @param productPrimaryCode código do meio de pagamento principal (Obrigatório)
     * @param installmentCount número de parcelas da transação
     * @param email email do cliente (Obrigatório para administradora Cielo - AmexE)
     * @param ec código especial fornecido pela administradora do cartão de crédito (Obrigatório para algumas transações)
     * @param options parâmetros adicionais da transação (Preencher com defaults)
     * @param paymentListener [PaymentListener] Interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: PaymentCode,
                      installmentCount: Int,email: String, ec: String,  options: HashMap<String, Any>,
                      paymentListener: PaymentListener)

    /**
     *
     * Inicia o fluxo de checkout de um pedido.
     *
     * @param id LONG  identificador único do pedido
     * @param amount LONG valor total do pedido
     * @param options HashMap parâmetros de preferencia da transação (Preencher com defaults)
     * @param paymentListener [PaymentListener] Interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrder(id: String, amount: Long, options: HashMap<String, Any>, paymentListener: PaymentListener)

    /**
     *
     * Inicia o fluxo de checkout de um pedido permitindo maior controle para configuração do pagamento.
     *
     * @param id identificador único do pedido
     * @param amount valor total do pedido
     * @param productPrimaryCode código do meio de pagamento principal (Obrigatório)
     * @param paymentListener [PaymentListener] Interface responsável por analisar o estado do pagamento em função do pedido em questão
     * @param ec código especial fornecido pela administradora do cartão de crédito (Obrigatório para algumas transações)
     *
     */

    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: PaymentCode, paymentListener: PaymentListener,
                      ec: String)

    /**
     *
     * Inicia o fluxo de checkout de um pedido permitindo maior controle para configuração do pagamento.
     *
     * @param id identificador único do pedido
     * @param amount valor total do pedido
     * @param productPrimaryCode código do meio de pagamento principal (Obrigatório)
     * @param paymentListener [PaymentListener] Interface responsável por analisar o estado do pagamento em função do pedido em questão
     * @param options parâmetros adicionais da transação (Preencher com defaults)
     *
     */

    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: PaymentCode,
                      options: HashMap<String, Any>, paymentListener: PaymentListener)

    /**
     *
     * Inicia o fluxo de checkout de um pedido permitindo maior controle para configuração do pagamento.
     *
     * @param id identificador único do pedido
     * @param amount valor total do pedido
     * @param productPrimaryCode código do meio de pagamento principal (Obrigatório)
     * @param extras parâmetros adicionais da transação (Preencher com defaults)
     * @param paymentListener [PaymentListener] Interface responsável por analisar o estado do pagamento em função do pedido em questão
     * @param ec código especial fornecido pela administradora do cartão de crédito (Obrigatório para algumas transações)
     *
     */

    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: PaymentCode, extras: HashMap<String, Any>,
                      paymentListener: PaymentListener, ec: String)

    /**
     *
     * Inicia o fluxo de checkout de um pedido permitindo maior controle para configuração do pagamento.
     *
     * @param id identificador único do pedido
     * @param amount valor total do pedido
     * @param productPrimaryCode código do meio de pagamento principal (Obrigatório)
     * @param secSaleAdmProductCode código da administradora do meio de pagamento (Obrigatório para alguns meios de pagamentos)
     * @param installmentCount número de parcelas da transação
     * @param email email do cliente (Obrigatório para administradora Cielo - AmexE)
     * @param paymentListener [PaymentListener] Interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: String, secSaleAdmProductCode: String,
                      installmentCount: Int, email: String, paymentListener: PaymentListener)

    /**
     *
     * Inicia o fluxo de checkout de um pedido permitindo maior controle para configuração do pagamento.
     *
     * @param id identificador único do pedido
     * @param amount valor total do pedido
     * @param productPrimaryCode código do meio de pagamento principal (Obrigatório)
     * @param secSaleAdmProductCode código da administradora do meio de pagamento (Obrigatório para alguns meios de pagamentos)
     * @param installmentCount número de parcelas da transação
     * @param email email do cliente (Obrigatório para administradora Cielo - AmexE)
     * @param ec código especial fornecido pela administradora do cartão de crédito (Obrigatório para algumas transações)
     * @param paymentListener [PaymentListener] Interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: String, secSaleAdmProductCode: String,
                      installmentCount: Int, email: String, ec: String, paymentListener: PaymentListener)

    /**
     *
     * Inicia o fluxo de checkout de um pedido permitindo maior controle para configuração do pagamento.
     *
     * @param id identificador único do pedido
     * @param amount valor total do pedido
     * @param productPrimaryCode código do meio de pagamento principal (Obrigatório)
     * @param secSaleAdmProductCode código da administradora do meio de pagamento (Obrigatório para alguns meios de pagamentos)
     * @param installmentCount número de parcelas da transação
     * @param email email do cliente (Obrigatório para administradora Cielo - AmexE)
     * @param options parâmetros adicionais da transação (Preencher com defaults)
     * @param paymentListener [PaymentListener] Interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: String, secSaleAdmProductCode: String,
                      installmentCount: Int, email: String, options: HashMap<String, Any>,
                      paymentListener: PaymentListener)

    /**
     *
     * Inicia o fluxo de checkout de um pedido permitindo maior controle para configuração do pagamento.
     *
     * @param id identificador único do pedido
     * @param amount valor total do pedido
     * @param productPrimaryCode código do meio de pagamento principal (Obrigatório)
     * @param secSaleAdmProductCode código da administradora do meio de pagamento (Obrigatório para alguns meios de pagamentos)
     * @param installmentCount número de parcelas da transação
     * @param options parâmetros adicionais da transação (Preencher com defaults)
     * @param paymentListener [PaymentListener] Interface responsável por analisar o estado do pagamento em função do pedido em questão
     *
     */

    fun checkoutOrder(id: String, amount: Long, productPrimaryCode: String, secSaleAdmProductCode: String,
                      installmentCount: Int, options: HashMap<String, Any>, paymentListener: PaymentListener)

}
