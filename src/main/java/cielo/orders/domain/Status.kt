package cielo.orders.domain

/**
 * Status de um pedido. The name travels in the parcel (ParcelableOrder reads it back with valueOf);
 * each allow* check lists the statuses Order's transition methods name in their documentation.
 */
enum class Status {
    /** Novo: criado por createDraftOrder, ainda sem ser colocado. */
    DRAFT,
    /** A Liberar: colocado por place(), pronto para pagamento. */
    ENTERED,
    /** Re-Inserido. */
    RE_ENTERED,
    /** Liberado. */
    RELEASED,
    /** Pendente. */
    PENDING,
    /** Pago. */
    PAID,
    /** Pago Parcialmente. */
    PARTIALLY_PAID,
    /** Aprovado. */
    APPROVED,
    /** Rejeitado. */
    REJECTED,
    /** Cancelado. */
    CANCELED,
    /** Concluído. */
    CLOSED;

    /**
     * APPROVED and REJECTED appear in no check below, so an order in either allows no transition.
     * PARTIALLY_PAID only allows closing.
     */
    fun allowMarkAsPaid() = this in listOf(ENTERED, RELEASED, PENDING)

    /**
     * A PAID order can be cancelled or closed but not marked as paid again.
     */
    fun allowCancellation() = this in listOf(PAID, ENTERED, RELEASED, PENDING)

    fun allowRejection() = this in listOf(ENTERED, RELEASED, PENDING)

    fun allowApproval() = this in listOf(ENTERED, RELEASED, PENDING)

    fun allowClosing() = this in listOf(PAID, RELEASED, PARTIALLY_PAID)

    /**
     * CLOSED allows only re-entering. CANCELED allows both re-entering and entering.
     */
    fun allowReEntering() = this in listOf(RELEASED, PENDING, PAID, CANCELED, CLOSED)

    /**
     * Liberado, Pendente ou Cancelado, as place() documents; a draft and a re-entered order (once
     * its items are added back) are placed too, as placeOrder does for an order from createDraftOrder.
     */
    fun allowEntering() = this in listOf(DRAFT, RE_ENTERED, RELEASED, PENDING, CANCELED)

    /** Pendente, Re-Inserido e Novo, as removeAllItems documents. */
    fun allowItemEdition() = this in listOf(PENDING, RE_ENTERED, DRAFT)
}
