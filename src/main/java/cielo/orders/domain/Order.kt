package cielo.orders.domain

import cielo.orders.aidl.ParcelableOrder
import cielo.sdk.order.payment.Payment
import java.io.Serializable
import java.security.InvalidParameterException
import java.util.Date

/**
 * Representa um pedido
 */
class Order(parcelabelOrder: ParcelableOrder) : Serializable {

    /**
     * Copied once from the parcelable and never reassigned; findItemById looks items up by sku,
     * not by this id.
     */
    val id: String = parcelabelOrder.id

    /**
     * Informação que pode ser exibida como um idetnificador (número)
     * do pedido a partir da tela de detalhes do pedido ao usuário.
     *  Todos os pedidos devem ter um número associado.
     */
    var number: String = parcelabelOrder.number

    /**
     * Referência externa que pode ser utilizada para identificar
     * um pedido em seu sistema interno. A tela que exibe detalhes
     *  do pedido ao usuário (application client) não
     *  exibe esta informação.
     */
    var reference: String = parcelabelOrder.reference

    /**
     * Notas sobre o pedido
     */
    var notes: String = parcelabelOrder.notes

    /**
     * Preço final do pedido. É recalculado por updateAmount
     * sempre que um item é adicionado.
     */
    var price: Long = parcelabelOrder.amount
        /**
         * Only updateAmount writes this, so it is the sum of item amounts after addItem, removeItem,
         * decreaseQuantity, increaseQuantity and removeAllItems.
         */
        private set

    /**
     * Pagamentos do pedido
     */
    val payments: MutableList<Payment> = parcelabelOrder.transactions.map {
        // Each transaction is wrapped into a new Payment, so later changes to this list do not
        // reach the parcelable.
        Payment(it)
    }.toMutableList()

    /**
     * Valor do pedido que foi pago.
     */
    var paidAmount: Long = parcelabelOrder.paidAmount
        /**
         * Starts from the parcelable value but is overwritten by every call to paidAmount(), which
         * re-sums payments.
         */
        private set

    /**
     * Valor do pedido que ainda está aguardando pagamento
     */
    var pendingAmount: Long = parcelabelOrder.pendingAmount
        /**
         * Holds the parcelable value only; pendingAmount() computes its result from price and
         * payments and never updates this field.
         */
        private set

    /**
     * Status atual do pedido
     */
    var status: Status = parcelabelOrder.status
        /**
         * Changed only through changeStatus, reached from the transition methods after their allow
         * check passes.
         */
        private set

    /**
     * Data em que o pedido foi cadastrado como enviado na aplicação cliente
     */
    val createdAt: Date = parcelabelOrder.createdAt ?: Date()

    /***
     * Data em que o pedido foi atualizado
     */
    var updatedAt: Date = parcelabelOrder.lastModificationDate ?: Date()

    /**
     * Lista de itens já inseridos/cadastrados do pedido
     */
    val items: MutableList<Item> = parcelabelOrder.items.map {
        // The quantity is taken as given here; the non-empty SKU check in addItem is not applied
        // to items loaded this way.
        Item(it.sku, it.name, it.unitPrice, it.quantity, it.unitOfMeasure)
    }.toMutableList()

    /**
     * Data de liberação do pagamento
     */
    val releaseDate: Date? = null

    /**
     * Tipo de pedido (compra ou autorização)
     */
    val type: OrderType = parcelabelOrder.type ?: OrderType.PAYMENT

    /**
     * Always returns true so it can end an && chain: the status changes only when the allow check
     * on the left is true.
     */
    private fun changeStatus(status: Status): Boolean {
        this.status = status;
        return true
    }

    /**
     * Marca um pedido como pago.
     *
     * Um pedido só poerá ser considerado 'pago', e pode receber este status, se estiver no status:
     * 'Entrado', 'Liberado' ou 'Pendente'
     *
     * Retorna verdadeiro se o pedido foi 'pago' com sucesso.
     * Caso contrário, retorna falso.
     */
    fun markAsPaid() =
        status.allowMarkAsPaid() && changeStatus(Status.PAID)

    /**
     * Cancela o pedido.
     *
     * Um pedido só poerá ser considerado 'cancelado', e pode receber este status, se estiver no status:
     * 'Pago', 'Entrado', 'Liberado' ou 'Pendente' (até mesmo sem haver nenhum item)
     *
     * Retorna verdadeiro se o pedido foi 'cancelado' com sucesso.
     * Caso contrário, retorna falso.
     */
    fun cancel(): Boolean = status.allowCancellation() && changeStatus(Status.CANCELED)

    /**
     * Define o pedido como rejeitado.
     *
     * Um pedido só poerá ser considerado 'rejeitado', e pode receber este status, se estiver no status:
     * 'Entrado', 'Liberado' ou 'Pendente', e for liberado após o botão de aprovação.
     * Retorna verdadeiro se o pedido foi 'rejeitado' com sucesso.
     * Caso contrário, retorna falso.
     */
    fun markAsRejected(): Boolean =
        status.allowRejection() && changeStatus(Status.REJECTED)

    /**
     * Define o pedido como aprovado.
     *
     * Um pedido só poerá ser considerado 'aprovado', e pode receber este status, se estiver no status:
     * 'Entrado', 'Liberado' ou 'Pendente', mas que deve ser aprovado.
     *
     * Retorna verdadeiro se o pedido foi 'aprovado' com sucesso.
     * Caso contrário, retorna falso.
     */
    fun markAsApproved(): Boolean = status.allowApproval() && changeStatus(Status.APPROVED)

    /**
     * Fecha o pedido.
     *
     * Um pedido só poerá ser considerado 'Concluído', e pode receber este status, se estiver no status:
     * 'Pago', 'Liberado' ou 'Pago Parcialmente'
     *
     * Retorna verdadeiro se o pedido foi 'Concluído' com sucesso.
     * Caso contrário, retorna falso.
     */
    fun close(): Boolean = status.allowClosing() && changeStatus(Status.CLOSED)

    /**
     * Define o pedido como re-inserido (Re-Entered).
     *
     * Um pedido só poerá ser considerado 'Re-Inserido', e pode receber este status,
     * se estiver no status: 'Liberado', 'Pendente', 'Pago', 'Cancelado', 'Concluído'
     *
     * Retorna verdadeiro se o pedido foi 'Re-Inserido' com sucesso.
     * Caso contrário, retorna falso.
     */
    fun reenter(): Boolean =
        status.allowReEntering() && changeStatus(Status.RE_ENTERED)

    /**
     * Coloca o pedido em 'aberto', mas antes, você
     * deve adicionar/adicionar de volta qualquer item no pedido.
     *
     * Um pedido só poerá ser considerado 'A Liberar', e pode receber este status,
     * se estiver no status:'Liberado', 'Pendente ou 'Cancelado'.
     *
     * Retorna verdadeiro se o pedido foi 'A Liberar' com sucesso.
     * Caso contrário, retorna falso.
     */
    fun place(): Boolean = if (status == Status.ENTERED) true
    else status.allowEntering() && changeStatus(Status.ENTERED)

    /**
     * Adiciona um item e atualiza o preço do pedido.
     *
     * Só é permitido quando o status atual permite a edição de itens.
     * @param sku identificador do item. Não poderá ser vazio.
     * @param name nome do item
     * @param unitPrice preço unitário do item
     * @param quantity quantidade do item a ser adicionado
     * @param unitOfMeasure unidade de medida do item
     * @return o próprio item ou NULL quando o status do pedido não permite editar itens
     * @throws java.security.InvalidParameterException quando o SKU está vazio
     */
    fun addItem(sku: String, name: String, unitPrice: Long, quantity: Int, unitOfMeasure: String): Item? {
        // When editing is not allowed, the SKU is not checked and null is returned instead of an
        // exception.
        if (status.allowItemEdition()) {
            if (sku.isEmpty()) {
                throw InvalidParameterException("Parâmetro SKU Não pode estar vazio ou nulo.")
            }
            val item = Item(sku, name, unitPrice, quantity, unitOfMeasure)
            items.add(item)
            // Recomputes price from all items, so an item added with quantity 2 and unitPrice 500
            // adds that item's amount to the total.
            updateAmount()
            return item
        }

        return null
    }

    /**
     * Remove um item, caso exista. Se o SKU não existe então
     * nenhuma ação será executada.
     * @param itemId Identificador do item
     * @return Retorna verdadeiro quando este item foi excluído.
     */
    fun removeItem(itemId: String): Boolean {
        val item = findItemById(itemId)
        if (item != null) {
            // Removal ignores status; updateAmount then drops the removed item's value from price.
            items.remove(item)
            updateAmount()
            return true
        }
        return false
    }

    /**
     * Incrementa a quantidade do item.
     *
     * @param itemId o SKU (identificador) do item
     * @return o próprio item, ou null quando este item não foi encontrado
     * ou o status do pedido não permite editar itens
     */
    fun increaseQuantity(itemId: String): Item? {
        // Unlike decreaseQuantity and removeItem, this honours the status check; an unknown SKU
        // gives null too.
        if (status.allowItemEdition()) {
            val item = findItemById(itemId)
            item?.increaseQuantity()
            updateAmount()
            return item
        }
        return null
    }


    /**
     * Decrementa a quantidade do item.
     *
     * Quando a quantidade de itens for 0, o item será excluído.
     *
     * @param itemId o SKU (identificador) do item
     * @return o próprio item, ou null quando este item não foi encontrado
     * ou foi removido.
     */
    fun decreaseQuantity(itemId: String): Item? {
        val item = findItemById(itemId)
        item?.decreaseQuantity()
        // A missing item counts as quantity 0, so the call returns null; items.remove(null) then
        // removes nothing.
        if ((item?.quantity ?: 0) < 1) {
            items.remove(item)
            updateAmount()
            return null
        }
        updateAmount()
        return item
    }

    /**
     * Quantidade/valor pendente até pagar este pedido.
     *
     * Pode ser utilizado como terminar de inserir pedidos com
     *  mais itens (pedidos incrementais)
     *
     * @return o valor pendente (pendingAmount) ou 0 quando um valor
     * for negativo (paidAmount maior do que o price)
     */
    fun pendingAmount(): Long = (price - paidAmount()).let {
        // Clamped at zero: with price 1000 and payments summing to 1200 the result is 0, not -200.
        if (it >= 0) it else 0
    }

    /**
     * Soma os valores dos pagamentos do pedido.
     *
     * @return o valor pago do pedido.
     */
    fun paidAmount(): Long {
        // Has a side effect: the paidAmount property is replaced by this sum, so an empty payments
        // list sets it to 0.
        paidAmount = payments.map {
            it.amount
        }.sum()
        return paidAmount
    }


    /**
     * Remove/exclui todos os itens do pedido.
     *
     * Um pedido só poerá ser considerado 'Aberto',
     * e pode receber este status, se estiver no status:
     * 'Pendente', 'Re-Inserido', 'Novo'
     *
     */
    fun removeAllItems(): Boolean {
        // Clears items and calls updateAmount, so price drops to zero.
        if (status.allowItemEdition()) {
            items.clear()
            updateAmount()
            return true
        }
        return false
    }

    /**
     * Atualiza o valor total do pedido
     */
    fun updateAmount() {
        price = items.map { it.amount }.sum()
    }

    /**
     * Returns the first item with this SKU; addItem does not reject duplicates, so later items
     * with the same SKU are not reached.
     */
    private fun findItemById(sku: String) = items.find { it.sku == sku }
}
