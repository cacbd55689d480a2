/*
 * Defines the binder contract between app code and a remote order service: creating draft orders,
 * updating orders, paged date-range queries, saving transactions and cancellations, several
 * lookups, and a server refresh. On the client side, Proxy writes an interface token and each
 * argument into a Parcel, sends it with a transaction code, and reads back an exception header
 * followed by the result. On the service side, Stub.onTransact checks the token, reads the
 * arguments in that same order, calls the concrete implementation and writes the reply in the
 * layout Proxy expects. Stub.asInterface returns the object itself for same-process callers and a
 * Proxy otherwise. A single process-wide fallback, set through setDefaultImpl, is called by every
 * Proxy method whose transaction the remote side does not handle, and Default supplies a
 * do-nothing implementation that returns null or false.
 */
package cielo.orders.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Interface de serviço remoto.
 *
 */
public interface IRemoteOrderService extends IInterface
{
    /**
     * Cria Order draft (esboço) para um merchantkey.
     *
     * @param merchantKey   merchant key
     * @return Order
     * @throws android.os.RemoteException
     */
    ParcelableOrder createDraftOrder(String merchantKey) throws RemoteException;

    /**
     * Atualiza um objeto order.
     *
     * @param order order
     * @return Se teve sucesso ou não
     * @throws android.os.RemoteException
     */
    boolean update(ParcelableOrder order) throws RemoteException;

    /**
     * Carrega orders filtrando usando período.
     *
     * @param page pagina
     * @param pageSize número de orders por página
     * @param startDate data de inicio
     * @param endDate datafinal
     * @return Resultado
     * @throws android.os.RemoteException
     */
    ParcelableResultOrders retrieveOrders(int page, int pageSize,
                                          String startDate, String endDate) throws RemoteException;

    /**
     * Salva transação.
     *
     * @param transaction transação
     * @param merchantKey merchantkey
     * @return Se teve sucesso ou não
     * @throws android.os.RemoteException
     */
    boolean saveTransaction(ParcelableTransaction transaction, String merchantKey) throws RemoteException;

    /**
     * Salva uma transação de cancelamento.
     *
     * @param original transação original
     * @param cancellation transaçãode cancelamento
     * @param merchantKey merchantkey
     * @return Se teve sucesso ou não
     * @throws android.os.RemoteException
     */
    boolean saveCancellation(ParcelableTransaction original, ParcelableTransaction cancellation, String merchantKey) throws RemoteException;

    /**
     * Procura por order
     *
     * @param orderId order id
     * @param merchantKey merchantKey
     * @throws android.os.RemoteException
     * @return a order
     */
    ParcelableOrder findOrder(long orderId, String merchantKey, String merchantSecretKey) throws RemoteException;

    /**
     * Procura por pagamento.
     *
     * @param paymentId payment id
     * @param merchantKey merchantKey
     * @throws android.os.RemoteException
     * @return a transação
     */
    ParcelableTransaction findPaymentTransaction(long paymentId, String merchantKey, String merchantSecretKey) throws RemoteException;

    /**
     * Procura todas as transações promocionais do período especificado.
     *
     * @param startDate  data de inicio
     * @param finishDate data fin
     * @return lista de transações
     * @throws android.os.RemoteException
     */
    List<ParcelableTransaction> findPromoTransactionInRange(long startDate, long finishDate) throws RemoteException;

    /**
     * Procura uma order pela data da transação e código AuthCode
     * @param transactionDate
     * @param authCode
     * @return a order
     * @throws android.os.RemoteException
     */
    ParcelableOrder findOrderByTransactionDateAndAuthCode(String transactionDate, String authCode) throws RemoteException;

    /**
     * Salva uma transação passando o código JSON.
     *
     * @param jsonTransaction código JSON
     * @param merchantKey merchantkey
     * @return sucesso
     * @throws android.os.RemoteException
     */
    boolean saveTransactionFromJSON(String jsonTransaction, String merchantKey) throws RemoteException;

    /**
     * Looks up one order by a string id rather than the numeric id taken by findOrder. A null
     * return reaches remote callers as null, because the stub encodes it as a 0 marker.
     */
    ParcelableOrder retrieveOrderById(String orderID) throws RemoteException;

    /**
     * Faz sincronização com o servidor trazendo as últimas mudanças nos pedidos
     * @throws RemoteException, caso ocorra um problema de comunicação.
     */
    void refreshOrdersFromServer() throws RemoteException;

    /**
     * Service-side base class: a concrete service extends it, implements the interface methods,
     * and returns an instance from its bind method so remote calls arrive through onTransact.
     */
    abstract class Stub extends Binder implements IRemoteOrderService
    {
        /**
         * Token that each Proxy call writes first and that each stub case enforces first. It is
         * also the key for the local-interface lookup in asInterface, so both ends must be built
         * with the same string.
         */
        private static final String DESCRIPTOR = "cielo.orders.aidl.IRemoteOrderService";
        /**
         * These codes are the wire contract between Proxy and Stub. They start at 1, which is the
         * value of IBinder.FIRST_CALL_TRANSACTION. Renumbering or swapping a code makes a remote
         * caller reach a different method with a mismatched argument layout.
         */
        static final int TRANSACTION_createDraftOrder = 1;
        static final int TRANSACTION_update = 2;
        static final int TRANSACTION_retrieveOrders = 3;
        static final int TRANSACTION_saveTransaction = 4;
        static final int TRANSACTION_saveCancellation = 5;
        static final int TRANSACTION_findOrder = 6;
        static final int TRANSACTION_findPaymentTransaction = 7;
        static final int TRANSACTION_findPromoTransactionInRange = 8;
        static final int TRANSACTION_findOrderByTransactionDateAndAuthCode = 9;
        static final int TRANSACTION_saveTransactionFromJSON = 10;
        static final int TRANSACTION_retrieveOrderById = 11;
        /**
         * Highest code in use. A new method needs a new, unused number on both sides rather than
         * reuse of an existing one.
         */
        static final int TRANSACTION_refreshOrdersFromServer = 12;

        public Stub()
        {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in the same
            // process hands back this object and calls skip Parcel marshalling entirely.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder received from a service connection into the interface. A null binder
         * gives null. A binder whose local interface was registered under DESCRIPTOR is returned
         * as is, so calls are direct Java calls. Anything else, typically a binder from another
         * process, is wrapped in a new Proxy.
         */
        public static IRemoteOrderService asInterface(IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            // Only an object that actually implements this interface is returned directly; another
            // local interface registered under the same descriptor falls through to the Proxy
            // path.
            if (((iIn != null) && (iIn instanceof IRemoteOrderService)))
            {
                return ((IRemoteOrderService) iIn);
            }
            return new IRemoteOrderService.Stub.Proxy(obj);
        }

        /**
         * The stub is itself the binder, so passing it to another process sends this object's
         * identity.
         */
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Runs for each incoming call and dispatches on the transaction code. Every handled case
         * returns true. If the implementation throws, control leaves before writeNoException, and
         * the Binder framework deals with the exception.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers the framework's descriptor query with DESCRIPTOR, without enforcing a
                // token, because this query carries none.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_createDraftOrder:
                {
                    // Reads the token Proxy wrote and throws SecurityException if it differs. It
                    // must run before any argument read, because the token sits ahead of the
                    // arguments in the Parcel.
                    data.enforceInterface(DESCRIPTOR);
                    ParcelableOrder _result = createDraftOrder(data.readString());
                    // Reply layout for object results: an exception header, then 1 and the
                    // object's fields, or just 0 for null. Proxy reads in exactly this order, so
                    // adding a field here without matching it there shifts every later read.
                    reply.writeNoException();
                    if ((_result != null))
                    {
                        reply.writeInt(1);
                        // The PARCELABLE_WRITE_RETURN_VALUE flag tells writeToParcel that the
                        // object is being written as a return value.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_update:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int marks presence. With 0, the order is passed as null and
                    // nothing more is read. With any other value, createFromParcel must consume
                    // exactly the bytes Proxy's writeToParcel produced.
                    boolean _result = this.update(data.readInt() != 0 ? ParcelableOrder.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    // Booleans travel as ints: true becomes 1, false 0, and Proxy treats any
                    // nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_retrieveOrders:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the four reads follow the Proxy's
                    // write order: page, pageSize, startDate, endDate. For example, page 2 and
                    // pageSize 50 arrive as the two ints in that order, and swapping the reads
                    // would swap them.
                    ParcelableResultOrders _result = this.retrieveOrders(data.readInt(), data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    if ((_result != null))
                    {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_saveTransaction:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The merchant key is read only after the optional transaction body. A body
                    // that reads more or fewer bytes than were written would leave the key read
                    // from the wrong position.
                    boolean _result = this.saveTransaction(data.readInt() != 0 ? ParcelableTransaction.CREATOR.createFromParcel(data) : null, data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_saveCancellation:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Two independently optional transactions, each with its own presence marker.
                    // The original comes first, then the cancellation, then the merchant key,
                    // mirroring Proxy.saveCancellation.
                    boolean _result = this.saveCancellation(data.readInt() != 0 ? ParcelableTransaction.CREATOR.createFromParcel(data) : null,
                            data.readInt() != 0 ? ParcelableTransaction.CREATOR.createFromParcel(data) : null, data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_findOrder:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // A long id followed by two strings: the merchant key, then the secret key.
                    // The Proxy writes them in that order.
                    ParcelableOrder _result = this.findOrder(data.readLong(), data.readString(), data.readString());
                    reply.writeNoException();
                    if ((_result != null))
                    {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_findPaymentTransaction:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as findOrder, but the long is a payment id and the result is a
                    // single transaction.
                    ParcelableTransaction _result = this.findPaymentTransaction(data.readLong(), data.readString(), data.readString());
                    reply.writeNoException();
                    if ((_result != null))
                    {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_findPromoTransactionInRange:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Two longs bound the range: start first, finish second.
                    List<ParcelableTransaction> _result = this.findPromoTransactionInRange(data.readLong(), data.readLong());
                    reply.writeNoException();
                    // writeTypedList writes the element count, or -1 for a null list, then a 1
                    // marker and the body, or a 0 marker, for each element. For example, two
                    // transactions give 2, 1, body, 1, body. Proxy rebuilds the list with
                    // createTypedArrayList.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_findOrderByTransactionDateAndAuthCode:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Both values arrive as strings, the transaction date first and the auth code
                    // second, and the result uses the same 1/0 layout as the other order lookups.
                    ParcelableOrder _result = this.findOrderByTransactionDateAndAuthCode(data.readString(), data.readString());
                    reply.writeNoException();
                    if ((_result != null))
                    {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_saveTransactionFromJSON:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The JSON text and the merchant key are passed as two plain strings, and the
                    // boolean outcome is written as 1 or 0.
                    boolean _result = this.saveTransactionFromJSON(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result? 1 : 0);
                    return true;
                }
                case TRANSACTION_retrieveOrderById:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Lookup by string id, with the same presence-marker reply as the other order
                    // results.
                    ParcelableOrder _result = this.retrieveOrderById(data.readString());
                    reply.writeNoException();
                    if ((_result != null))
                    {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else
                    {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_refreshOrdersFromServer:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // A void call: the reply carries only the exception header, which the Proxy
                    // still reads, so a failure in the service surfaces to the caller.
                    this.refreshOrdersFromServer();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unhandled codes go to Binder's own handling, which returns false for codes it does
            // not know; that false is the signal the Proxy uses to switch to the default
            // implementation.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that turns each interface call into a synchronous transaction
         * on the remote binder.
         */
        private static class Proxy implements IRemoteOrderService
        {
            /**
             * Remote binder that every call is sent through; it is set once in the constructor.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder, so passing this proxy on to another process
             * forwards the same remote object.
             */
            public IBinder asBinder()
            {
                return mRemote;
            }

            /**
             * Answered locally from the constant, without a round trip.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            /**
             * Every Proxy method follows this pattern. Two pooled Parcels are obtained, the token
             * and arguments are written, and transact is called with flags 0, which blocks until
             * the reply is back. The header is checked and the result is decoded. Both Parcels go
             * back to the pool in the finally block, including on an exception or an early
             * fallback return.
             */
            public ParcelableOrder createDraftOrder(String merchantKey) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ParcelableOrder _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(merchantKey);
                    // A false status means the remote onTransact did not handle this code. The
                    // call is then repeated on the process-wide default implementation when one is
                    // set. Without one, the method goes on to read the reply as usual.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_createDraftOrder, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().createDraftOrder(merchantKey);
                    }
                    // Rethrows an exception recorded by the service before any result is read, so
                    // a failed call never decodes a result.
                    _reply.readException();
                    // Builds the order only when the marker is nonzero. It must happen before the
                    // finally block recycles the reply Parcel.
                    _result = (0 != _reply.readInt() ? ParcelableOrder.CREATOR.createFromParcel(_reply) : null);
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean update(ParcelableOrder order) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null order is sent as a lone 0 marker. Otherwise a 1 is followed by the
                    // order's fields, written with flags 0 because this is an argument and not a
                    // return value.
                    if ((order != null))
                    {
                        _data.writeInt(1);
                        order.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_update, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        // The fallback receives the caller's original argument objects, not copies
                        // rebuilt from the Parcel.
                        return getDefaultImpl().update(order);
                    }
                    _reply.readException();
                    // Any nonzero int in the reply counts as success.
                    _result = 0 != _reply.readInt();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public ParcelableResultOrders retrieveOrders(int page, int pageSize, String startDate, String endDate)
                    throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ParcelableResultOrders _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Write order page, pageSize, startDate, endDate must stay identical to the
                    // reads in the stub case.
                    _data.writeInt(page);
                    _data.writeInt(pageSize);
                    _data.writeString(startDate);
                    _data.writeString(endDate);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_retrieveOrders, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().retrieveOrders(page, pageSize, startDate, endDate);
                    }
                    _reply.readException();
                    // The paged result is decoded only when its presence marker is nonzero;
                    // otherwise the caller gets null.
                    _result = (0 != _reply.readInt() ? ParcelableResultOrders.CREATOR.createFromParcel(_reply) : null);
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean saveTransaction(ParcelableTransaction transaction, String merchantKey)
                    throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The transaction is optional on the wire. The merchant key is written after
                    // it regardless of whether it was null.
                    if ((transaction != null))
                    {
                        _data.writeInt(1);
                        transaction.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    _data.writeString(merchantKey);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_saveTransaction, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().saveTransaction(transaction, merchantKey);
                    }
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean saveCancellation(ParcelableTransaction original, ParcelableTransaction cancellation,
                                            String merchantKey)
                    throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The original transaction's marker and body go first, and the service reads
                    // them into its first parameter.
                    if ((original != null))
                    {
                        _data.writeInt(1);
                        original.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    // The cancellation's marker and body come second; swapping these blocks would
                    // make the service receive the two transactions reversed.
                    if ((cancellation != null))
                    {
                        _data.writeInt(1);
                        cancellation.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    // The key is written last, after both optional transaction blocks.
                    _data.writeString(merchantKey);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_saveCancellation, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().saveCancellation(original, cancellation, merchantKey);
                    }
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public ParcelableOrder findOrder(long orderId, String merchantKey, String secretKey)
                    throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ParcelableOrder _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id goes as a long, then the two strings: the merchant key, then the
                    // value of the third parameter.
                    _data.writeLong(orderId);
                    _data.writeString(merchantKey);
                    _data.writeString(secretKey);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_findOrder, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().findOrder(orderId, merchantKey, secretKey);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt() ? ParcelableOrder.CREATOR.createFromParcel(_reply) : null);
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public ParcelableTransaction findPaymentTransaction(long paymentId, String merchantKey, String secretkey)
                    throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ParcelableTransaction _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same argument layout as findOrder, with a payment id in place of the order
                    // id.
                    _data.writeLong(paymentId);
                    _data.writeString(merchantKey);
                    _data.writeString(secretkey);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_findPaymentTransaction, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().findPaymentTransaction(paymentId, merchantKey, secretkey);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt() ? ParcelableTransaction.CREATOR.createFromParcel(_reply) : null);
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public List<ParcelableTransaction> findPromoTransactionInRange(long startDate, long finishDate)
                    throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<ParcelableTransaction> _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The start bound is written before the finish bound, matching the stub's two
                    // reads.
                    _data.writeLong(startDate);
                    _data.writeLong(finishDate);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_findPromoTransactionInRange, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().findPromoTransactionInRange(startDate, finishDate);
                    }
                    _reply.readException();
                    // createTypedArrayList returns a new ArrayList built from the reply, or null
                    // when the service wrote -1 for a null list.
                    _result = _reply.createTypedArrayList(ParcelableTransaction.CREATOR);
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ParcelableOrder findOrderByTransactionDateAndAuthCode(String transactionDate, String authCode)
                    throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ParcelableOrder _result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The transaction date string is written before the auth code, in the order
                    // the stub reads them.
                    _data.writeString(transactionDate);
                    _data.writeString(authCode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_findOrderByTransactionDateAndAuthCode, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().findOrderByTransactionDateAndAuthCode(transactionDate, authCode);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt() ? ParcelableOrder.CREATOR.createFromParcel(_reply) : null);
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public boolean saveTransactionFromJSON(String jsonTransaction, String merchantKey) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The JSON text goes first and the merchant key second.
                    _data.writeString(jsonTransaction);
                    _data.writeString(merchantKey);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_saveTransactionFromJSON, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().saveTransactionFromJSON(jsonTransaction, merchantKey);
                    }
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ParcelableOrder retrieveOrderById(String orderID) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ParcelableOrder _result = null;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The single string id is the only argument after the token.
                    _data.writeString(orderID);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_retrieveOrderById, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        return getDefaultImpl().retrieveOrderById(orderID);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt() ? ParcelableOrder.CREATOR.createFromParcel(_reply) : null);
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void refreshOrdersFromServer() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Even with no result, the call is synchronous, so the caller waits until the
                    // service finishes or reports an exception.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_refreshOrdersFromServer, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null)
                    {
                        // The fallback is called, and the method returns immediately without
                        // reading the reply.
                        getDefaultImpl().refreshOrdersFromServer();
                        return;
                    }
                    _reply.readException();
                } finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Process-wide fallback shared by every Proxy instance. It is null until
             * setDefaultImpl succeeds.
             */
            public static IRemoteOrderService sDefaultImpl;
        }

        /**
         * Stores the fallback only once. The first call with a non-null implementation returns
         * true. Later calls, or a call with null, return false and leave the stored value
         * unchanged. For example, setting A and then B returns true then false, and getDefaultImpl
         * still yields A.
         */
        public static boolean setDefaultImpl(IRemoteOrderService impl)
        {
            if ((Stub.Proxy.sDefaultImpl == null) && (impl != null))
            {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns the stored fallback, or null if none has been set; Proxy methods check for null
         * before using it.
         */
        public static IRemoteOrderService getDefaultImpl()
        {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Do-nothing implementation in which every query returns null and every save or update returns
     * false. It can be registered through setDefaultImpl, or extended to override only some
     * methods.
     */
    class Default implements IRemoteOrderService
    {

        public IBinder asBinder()
        {
            // No binder backs this object, so it cannot be sent to another process.
            return null;
        }

        /**
         * Creates nothing and returns null, so callers must be ready for a missing draft.
         */
        public ParcelableOrder createDraftOrder(String merchantKey) throws RemoteException
        {
            return null;
        }

        public boolean update(ParcelableOrder order) throws RemoteException
        {
            return false;
        }

        public ParcelableResultOrders retrieveOrders(int page, int pageSize, String startDate, String endDate)
                throws RemoteException
        {
            return null;
        }

        public boolean saveTransaction(ParcelableTransaction transaction, String merchantKey) throws RemoteException
        {
            return false;
        }

        @Override
        public boolean saveCancellation(ParcelableTransaction original, ParcelableTransaction cancellation, String merchantKey)
                throws RemoteException
        {
            return false;
        }

        public ParcelableOrder findOrder(long paymentId, String merchantKey, String secretkey) throws RemoteException
        {
            return null;
        }

        public ParcelableTransaction findPaymentTransaction(long paymentId, String merchantKey, String secretkey) throws RemoteException
        {
            return null;
        }

        public List<ParcelableTransaction> findPromoTransactionInRange(long startDate, long finishDate) throws RemoteException
        {
            return null;
        }

        @Override
        public ParcelableOrder findOrderByTransactionDateAndAuthCode(String transactionDate, String authCode) throws RemoteException {
            return null;
        }

        @Override
        public boolean saveTransactionFromJSON(String jsonTransaction, String merchantKey) throws RemoteException {
            return false;
        }

        @Override
        public ParcelableOrder retrieveOrderById(String orderID) throws RemoteException {
            return null;
        }

        /**
         * Completes without doing anything and without throwing.
         */
        @Override
        public void refreshOrdersFromServer() throws RemoteException {

        }
    }
}
