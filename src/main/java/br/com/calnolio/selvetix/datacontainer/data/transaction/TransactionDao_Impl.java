/*
 * Stores transaction records in the `transactions` table of a Room database and reads them back as
 * raw cursors. The constructor builds three statement adapters (insert, delete by id, full-row
 * update by id) that flatten a TransactionEntity, its nested CardEntity and that card's
 * CardHolderEntity into 33 positional columns. Each write method runs one adapter inside a
 * database transaction that is marked successful only after the adapter call returns, so an
 * exception rolls the write back. The read methods bind their arguments, run the query outside any
 * transaction and hand the open Cursor to the caller, who then owns it and must close it.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class TransactionDao_Impl implements TransactionDao {
  /**
   * Shared by every adapter and query; all writes and reads below go through this one database.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so a constraint conflict, such as an id already present, throws instead
   * of replacing the existing row.
   */
  private final EntityInsertionAdapter<TransactionEntity> __insertionAdapterOfTransactionEntity;

  /**
   * Deletes match on transaction_id alone; no other field of the entity is read.
   */
  private final EntityDeletionOrUpdateAdapter<TransactionEntity> __deletionAdapterOfTransactionEntity;

  /**
   * Rewrites every column of the row whose transaction_id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<TransactionEntity> __updateAdapterOfTransactionEntity;

  public TransactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Room prepares createQuery's SQL and calls bind once per entity, so bind must fill exactly
    // the placeholders that SQL declares.
    this.__insertionAdapterOfTransactionEntity = new EntityInsertionAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder indexes 1 to 33, which bind follows one for one;
        // a column added or moved must change this list and every bind index after it together.
        return "INSERT OR ABORT INTO `transactions` (`transaction_id`,`transaction_amount`,`transaction_itk`,`transaction_order_id`,`transaction_is_captured`,`transaction_pinpad_used`,`transaction_instalment_count`,`transaction_instalment_type`,`transaction_arqc`,`transaction_date_time`,`transaction_reference`,`transaction_payment_business_model`,`transaction_signature`,`transaction_stone_code`,`transaction_sub_merchant_registered_identifier`,`transaction_is_emergency_aid`,`application_id`,`transaction_status`,`transaction_qualifier`,`transaction_card_pan`,`transaction_card_aid`,`transaction_card_cvm`,`transaction_cardholder_name`,`transaction_cardholder_name_extended`,`transaction_card_transaction_type`,`transaction_card_voucher_type`,`transaction_card_app_label`,`transaction_card_brand`,`transaction_card_brand_name`,`transaction_card_account_balance`,`transaction_card_entry_mode`,`transaction_card_service_code`,`transaction_cardholder_email`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionEntity value) {
        // Nullable fields bind SQL NULL rather than a default value, so null on the entity stays
        // NULL in the row.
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
        // SQLite has no boolean type, so the flag is stored as an integer: true binds 1, false
        // binds 0.
        final int _tmp;
        _tmp = value.isCaptured() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getPinpadUsed() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPinpadUsed());
        }
        // Bound without a null check, so this column always receives a number when the row is
        // written.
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
        // Same 1/0 encoding as the captured flag, at index 16.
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
        // The card's fields live in columns 20 to 33 of the same row rather than in a separate
        // table; a null card leaves all fourteen of them NULL.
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
          // Brand id is bound unconditionally while a card is present, so column 28 is NULL only
          // when the whole card is absent.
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
          // The cardholder is nested one level deeper; only its email is stored, in column 33, and
          // a missing cardholder stores the same NULL as a present cardholder with no email.
          final CardHolderEntity _tmpCardHolder = _tmpCard.getCardHolder();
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
          // Every card placeholder is bound explicitly because SQLite keeps earlier bindings on a
          // reused statement; skipping one could carry a previous entity's card value into this
          // row.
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
      }
    };
    // Only the id is needed; handle reports how many rows were removed.
    this.__deletionAdapterOfTransactionEntity = new EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `transactions` WHERE `transaction_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionEntity value) {
        // A null id binds NULL, and `transaction_id = NULL` is never true in SQL, so such an
        // entity deletes nothing and the count is 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // UPDATE OR ABORT makes a constraint conflict throw rather than replace another row.
    this.__updateAdapterOfTransactionEntity = new EntityDeletionOrUpdateAdapter<TransactionEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert's column order for indexes 1 to 33, and the WHERE clause
        // adds a 34th placeholder for the row to match.
        return "UPDATE OR ABORT `transactions` SET `transaction_id` = ?,`transaction_amount` = ?,`transaction_itk` = ?,`transaction_order_id` = ?,`transaction_is_captured` = ?,`transaction_pinpad_used` = ?,`transaction_instalment_count` = ?,`transaction_instalment_type` = ?,`transaction_arqc` = ?,`transaction_date_time` = ?,`transaction_reference` = ?,`transaction_payment_business_model` = ?,`transaction_signature` = ?,`transaction_stone_code` = ?,`transaction_sub_merchant_registered_identifier` = ?,`transaction_is_emergency_aid` = ?,`application_id` = ?,`transaction_status` = ?,`transaction_qualifier` = ?,`transaction_card_pan` = ?,`transaction_card_aid` = ?,`transaction_card_cvm` = ?,`transaction_cardholder_name` = ?,`transaction_cardholder_name_extended` = ?,`transaction_card_transaction_type` = ?,`transaction_card_voucher_type` = ?,`transaction_card_app_label` = ?,`transaction_card_brand` = ?,`transaction_card_brand_name` = ?,`transaction_card_account_balance` = ?,`transaction_card_entry_mode` = ?,`transaction_card_service_code` = ?,`transaction_cardholder_email` = ? WHERE `transaction_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionEntity value) {
        // Index 1 writes the id back into transaction_id; because index 34 matches on the same id,
        // the key of the updated row does not change.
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
        _tmp = value.isCaptured() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getPinpadUsed() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPinpadUsed());
        }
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
        // Same flattening as the insert: a null card clears all card columns of the existing row
        // to NULL rather than leaving their old values.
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
        // Placeholder 34 is the WHERE value; with a null id no row matches, so the update changes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getId());
        }
      }
    };
  }

  @Override
  public long insert(final TransactionEntity entity) {
    // Room throws here if the call happens inside a suspending transaction, where this blocking
    // transaction could not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigns to the new row; an abort on conflict throws before
      // setTransactionSuccessful, so the finally block rolls the insert back.
      long _result = __insertionAdapterOfTransactionEntity.insertAndReturnId(entity);
      // Must follow the write and precede endTransaction; without it endTransaction discards the
      // insert even when it worked.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final TransactionEntity entity) {
    // Accumulates the affected-row count from handle: 1 when a row with that id existed, 0 when
    // none did.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception here skips setTransactionSuccessful, so endTransaction rolls back and the
      // exception propagates to the caller.
      _total +=__deletionAdapterOfTransactionEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the full-row update in its own transaction; a conflict throws and rolls it back.
   */
  @Override
  public void updateTransaction(final TransactionEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so a caller cannot tell whether any row
      // matched the entity's id.
      __updateAdapterOfTransactionEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up one row by id and returns it as a raw Cursor; an id with no row gives an empty cursor
   * rather than null.
   */
  @Override
  public Cursor getTransactionById(final long id) {
    // LIMIT 1 caps the result at one row even if the id were duplicated.
    final String _sql = "SELECT * FROM transactions WHERE transaction_id = ? LIMIT 1";
    // Reserves a query object with room for one argument, taken from Room's shared pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indexes start at 1, matching the single `?` in the SQL.
    _statement.bindLong(_argIndex, id);
    // The query runs outside any transaction; the cursor starts before the first row, so the
    // caller must move it before reading columns.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Returns every row of the table in one cursor; the SQL has no ORDER BY, so row order is
   * whatever SQLite yields.
   */
  @Override
  public Cursor getTransactions() {
    final String _sql = "SELECT * FROM transactions";
    // Zero arguments, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  /**
   * Runs a query the caller built in full, SQL and arguments together; nothing here binds, checks
   * or limits it.
   */
  @Override
  public Cursor getTransactionsByQuery(final SupportSQLiteQuery query) {
    // Whatever columns and rows the caller's SQL selects come back unchanged, and the returned
    // cursor must be closed by the caller.
    final Cursor _cursor = __db.query(query);
    return _cursor;
  }
}
