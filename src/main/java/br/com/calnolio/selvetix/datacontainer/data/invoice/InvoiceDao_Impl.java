/*
 * Stores invoices, updates transactions and reads invoices back as raw Cursors from one shared
 * Room database. The constructor builds two adapters once. One flattens an InvoiceEntity, with its
 * optional customer and instant payment parts, into a 20-column INSERT OR ABORT. The other
 * flattens a TransactionEntity, with its optional card and card holder, into a 33-column UPDATE OR
 * ABORT keyed by transaction id. insert and updateTransaction each run their adapter inside a
 * transaction that commits only if the adapter returns without throwing. Invoices link to
 * transactions through invoice_transaction_id, which getInvoiceByTransactionId looks up.
 */
package br.com.calnolio.selvetix.datacontainer.data.invoice;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.calnolio.selvetix.datacontainer.data.transaction.CardEntity;
import br.com.calnolio.selvetix.datacontainer.data.transaction.CardHolderEntity;
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionEntity;

public final class InvoiceDao_Impl implements InvoiceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InvoiceEntity> __insertionAdapterOfInvoiceEntity;

  /**
   * Writes to the transactions table, not invoices. It is the only path in this class that changes
   * existing rows.
   */
  private final EntityDeletionOrUpdateAdapter<TransactionEntity> __updateAdapterOfTransactionEntity;

  public InvoiceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvoiceEntity = new EntityInsertionAdapter<InvoiceEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint clash such as a duplicate key throws instead of replacing
        // the stored row.
        return "INSERT OR ABORT INTO `invoices` (`invoice_id`,`invoice_payment_order_id`,`invoice_transaction_id`,`invoice_payment_type`,`invoice_amount`,`invoice_currency`,`invoice_wallet_provider_id`,`invoice_wallet_provider_name`,`invoice_created_at`,`invoice_expires_at`,`customer_accountholder_number`,`customer_accountholder_name`,`customer_wallet_provider_id`,`customer_wallet_provider_name`,`instant_payment_id`,`instant_payment_amount`,`instant_payment_fee`,`instant_payment_created_at`,`instant_payment_approved_at`,`instant_payment_refused_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPaymentOrderId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPaymentOrderId());
        }
        stmt.bindLong(3, value.getTransactionId());
        if (value.getPaymentType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPaymentType());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAmount());
        }
        // Currency is stored as a number, whereas amount and the timestamps are stored as text.
        stmt.bindLong(6, value.getCurrency());
        if (value.getWalletProviderId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWalletProviderId());
        }
        if (value.getWalletProviderName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWalletProviderName());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCreatedAt());
        }
        if (value.getExpiresAt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExpiresAt());
        }
        // The customer is flattened into columns 11 to 14. When it is null all four columns get
        // NULL, so a missing customer and a customer whose fields are all null look the same in
        // the table.
        final CustomerEntity _tmpCustomer = value.getCustomer();
        if (_tmpCustomer != null) {
          if (_tmpCustomer.getAccountholderNumber() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpCustomer.getAccountholderNumber());
          }
          if (_tmpCustomer.getAccountholderName() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpCustomer.getAccountholderName());
          }
          if (_tmpCustomer.getCustomerWalletProviderId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpCustomer.getCustomerWalletProviderId());
          }
          if (_tmpCustomer.getCustomerWalletProviderName() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpCustomer.getCustomerWalletProviderName());
          }
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        // Instant payment fields fill columns 15 to 20 the same way. Only the fee is numeric and
        // bound as a long; the other fields are strings.
        final InstantPaymentEntity _tmpInstantPayment = value.getInstantPayment();
        if (_tmpInstantPayment != null) {
          if (_tmpInstantPayment.getInstantPaymentId() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpInstantPayment.getInstantPaymentId());
          }
          if (_tmpInstantPayment.getAmount() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpInstantPayment.getAmount());
          }
          if (_tmpInstantPayment.getFee() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindLong(17, _tmpInstantPayment.getFee());
          }
          if (_tmpInstantPayment.getCreatedAt() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpInstantPayment.getCreatedAt());
          }
          if (_tmpInstantPayment.getApprovedAt() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpInstantPayment.getApprovedAt());
          }
          if (_tmpInstantPayment.getRefusedAt() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpInstantPayment.getRefusedAt());
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
      }
    };
    // Every column, including transaction_id, is overwritten with the entity's values. Any field
    // left null on the entity therefore clears the stored value, so a partly filled entity erases
    // the columns it leaves empty.
    this.__updateAdapterOfTransactionEntity = new EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `transactions` SET `transaction_id` = ?,`transaction_amount` = ?,`transaction_itk` = ?,`transaction_order_id` = ?,`transaction_is_captured` = ?,`transaction_pinpad_used` = ?,`transaction_instalment_count` = ?,`transaction_instalment_type` = ?,`transaction_arqc` = ?,`transaction_date_time` = ?,`transaction_reference` = ?,`transaction_payment_business_model` = ?,`transaction_signature` = ?,`transaction_stone_code` = ?,`transaction_sub_merchant_registered_identifier` = ?,`transaction_is_emergency_aid` = ?,`application_id` = ?,`transaction_status` = ?,`transaction_qualifier` = ?,`transaction_card_pan` = ?,`transaction_card_aid` = ?,`transaction_card_cvm` = ?,`transaction_cardholder_name` = ?,`transaction_cardholder_name_extended` = ?,`transaction_card_transaction_type` = ?,`transaction_card_voucher_type` = ?,`transaction_card_app_label` = ?,`transaction_card_brand` = ?,`transaction_card_brand_name` = ?,`transaction_card_account_balance` = ?,`transaction_card_entry_mode` = ?,`transaction_card_service_code` = ?,`transaction_cardholder_email` = ? WHERE `transaction_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAmount());
        }
        if (value.getItk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItk());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrderId());
        }
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false. transaction_is_captured = 0 is what
        // getPendingCaptures in the capture DAO filters on.
        _tmp = value.isCaptured() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getPinpadUsed() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPinpadUsed());
        }
        // Instalment count is bound as a number with no null check, unlike the text columns around
        // it.
        stmt.bindLong(7, value.getInstalmentCount());
        if (value.getInstalmentType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getInstalmentType());
        }
        if (value.getArqc() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getArqc());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDateTime());
        }
        if (value.getTransactionReference() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTransactionReference());
        }
        if (value.getPaymentBusinessModel() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPaymentBusinessModel());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSignature());
        }
        if (value.getStoneCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStoneCode());
        }
        if (value.getSubMerchantRegisteredIdentifier() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSubMerchantRegisteredIdentifier());
        }
        final int _tmp_1;
        _tmp_1 = value.isEmergencyAid() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        if (value.getAppIdentification() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAppIdentification());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getStatus());
        }
        if (value.getQualifier() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getQualifier());
        }
        // Card fields fill columns 20 to 33, with the card holder's email nested inside the card.
        // A null card sets all fourteen to NULL, including brand id, which is otherwise bound as a
        // number with no null check.
        final CardEntity _tmpCard = value.getCard();
        if (_tmpCard != null) {
          if (_tmpCard.getPan() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpCard.getPan());
          }
          if (_tmpCard.getAid() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpCard.getAid());
          }
          if (_tmpCard.getCvm() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpCard.getCvm());
          }
          if (_tmpCard.getCardholderName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpCard.getCardholderName());
          }
          if (_tmpCard.getCardholderNameExtended() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpCard.getCardholderNameExtended());
          }
          if (_tmpCard.getTransactionType() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpCard.getTransactionType());
          }
          if (_tmpCard.getVoucherType() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpCard.getVoucherType());
          }
          if (_tmpCard.getAppLabel() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpCard.getAppLabel());
          }
          stmt.bindLong(28, _tmpCard.getBrandId());
          if (_tmpCard.getBrandName() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpCard.getBrandName());
          }
          if (_tmpCard.getAccountBalance() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpCard.getAccountBalance());
          }
          if (_tmpCard.getEntryMode() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpCard.getEntryMode());
          }
          if (_tmpCard.getServiceCode() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpCard.getServiceCode());
          }
          final CardHolderEntity _tmpCardHolder = _tmpCard.getCardHolder();
          // A card without a card holder still writes its own columns but sets the email column to
          // NULL.
          if (_tmpCardHolder != null) {
            if (_tmpCardHolder.getEmail() == null) {
              stmt.bindNull(33);
            } else {
              stmt.bindString(33, _tmpCardHolder.getEmail());
            }
          } else {
            stmt.bindNull(33);
          }
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
        }
        // The WHERE key reuses getId. If the id is null, the clause compares against NULL, which
        // matches no row, so nothing is updated and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final InvoiceEntity entity) {
    // The check and beginTransaction run before the try, so if either throws, endTransaction is
    // never reached for a transaction that was never opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the new row. If the insert aborts, the exception skips
      // setTransactionSuccessful and endTransaction rolls back.
      final long _result = __insertionAdapterOfInvoiceEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTransaction(final TransactionEntity transaction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count that handle returns is not passed on, so an update that matches no row
      // completes silently.
      __updateAdapterOfTransactionEntity.handle(transaction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getInvoiceById(final long invoiceId) {
    // LIMIT 1 keeps the Cursor to at most one row. An unknown id gives an empty Cursor, not null.
    final String _sql = "SELECT * FROM invoices WHERE invoice_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, invoiceId);
    return __db.query(_statement);
  }

  @Override
  public Cursor getInvoices() {
    // Returns every invoice, unfiltered and in no specified order, in one Cursor that the caller
    // must close.
    final String _sql = "SELECT * FROM invoices";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }

  @Override
  public Cursor getInvoiceByTransactionId(final long transactionId) {
    // If several invoices share a transaction id, LIMIT 1 without ORDER BY returns one of them,
    // and which one is not specified.
    final String _sql = "SELECT * FROM invoices WHERE invoice_transaction_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    return __db.query(_statement);
  }

  @Override
  public Cursor getInvoiceByQuery(final SupportSQLiteQuery query) {
    // Runs the caller's query unchanged, so its table, columns and bindings are entirely the
    // caller's choice.
    return __db.query(query);
  }
}
