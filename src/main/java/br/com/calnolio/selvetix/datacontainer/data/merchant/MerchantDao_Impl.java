/*
 * Implements MerchantDao on a Room database by mapping MerchantEntity objects onto the 23 columns
 * of the `merchants` table, with the optional AddressEntity stored in the same row. The
 * constructor builds an insertion adapter, an update adapter and two shared delete statements, all
 * on one RoomDatabase. Each write method runs its statement inside a transaction that commits only
 * if the statement returns without throwing. Reads return raw Cursors, so turning columns into
 * entities is left to the caller. Both adapters bind parameters in the same column order, so a
 * column change has to be made in the SQL strings and in both bind methods together.
 */
package br.com.calnolio.selvetix.datacontainer.data.merchant;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MerchantDao_Impl implements MerchantDao {
  /**
   * Every adapter and statement below is built on this database, and each write method begins and
   * ends its own transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Its SQL uses INSERT OR IGNORE, so a row that breaks a constraint, such as a repeated
   * merchant_id, is skipped instead of raising an exception.
   */
  private final EntityInsertionAdapter<MerchantEntity> __insertionAdapterOfMerchantEntity;

  /**
   * Binds 24 parameters: the 23 column values, then the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<MerchantEntity> __updateAdapterOfMerchantEntity;

  /**
   * One compiled statement reused across calls; deleteByStoneCode acquires it and releases it when
   * done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByStoneCode;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MerchantDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMerchantEntity = new EntityInsertionAdapter<MerchantEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 16 hold the merchant's own fields and 17 to 23 hold the address
        // fields, so the bind method below must follow exactly this order.
        return "INSERT OR IGNORE INTO `merchants` (`merchant_id`,`merchant_acquirer_code`,`merchant_stone_code`,`merchant_sak`,`merchant_display_name`,`merchant_mcc`,`merchant_affiliation_key`,`merchant_tax_identification_type`,`merchant_tax_identification_number`,`merchant_currency_code`,`merchant_phone_number`,`merchant_email`,`merchant_short_name`,`merchant_card_brands`,`merchant_legal_name`,`application_id`,`merchant_street`,`merchant_number`,`merchant_complement`,`merchant_neighborhood`,`merchant_zip_code`,`merchant_city`,`merchant_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MerchantEntity value) {
        // The id is a boxed value, so null is bound as SQL NULL instead of being unboxed, which
        // would throw a NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAcquirerCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAcquirerCode());
        }
        if (value.getStoneCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoneCode());
        }
        if (value.getSak() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSak());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayName());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMcc());
        }
        if (value.getAffiliationKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAffiliationKey());
        }
        if (value.getTaxIdentificationType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTaxIdentificationType());
        }
        if (value.getTaxIdentificationNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTaxIdentificationNumber());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCurrencyCode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEmail());
        }
        if (value.getShortName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getShortName());
        }
        if (value.getCardBrands() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCardBrands());
        }
        if (value.getLegalName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLegalName());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAppId());
        }
        // The address has no table of its own: its seven fields are columns of the merchant row.
        final AddressEntity _tmpAddress = value.getAddress();
        if (_tmpAddress != null) {
          if (_tmpAddress.getStreet() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpAddress.getStreet());
          }
          if (_tmpAddress.getNumber() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpAddress.getNumber());
          }
          if (_tmpAddress.getComplement() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpAddress.getComplement());
          }
          if (_tmpAddress.getNeighborhood() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpAddress.getNeighborhood());
          }
          if (_tmpAddress.getZipCode() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpAddress.getZipCode());
          }
          if (_tmpAddress.getCity() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpAddress.getCity());
          }
          if (_tmpAddress.getState() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpAddress.getState());
          }
        } else {
          // With no address, all seven address placeholders are bound to NULL, so every one of the
          // 23 positions is set on each call, whichever branch runs.
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
      }
    };
    this.__updateAdapterOfMerchantEntity = new EntityDeletionOrUpdateAdapter<MerchantEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR IGNORE skips the row when the new values break a constraint, instead of
        // failing the whole call.
        return "UPDATE OR IGNORE `merchants` SET `merchant_id` = ?,`merchant_acquirer_code` = ?,`merchant_stone_code` = ?,`merchant_sak` = ?,`merchant_display_name` = ?,`merchant_mcc` = ?,`merchant_affiliation_key` = ?,`merchant_tax_identification_type` = ?,`merchant_tax_identification_number` = ?,`merchant_currency_code` = ?,`merchant_phone_number` = ?,`merchant_email` = ?,`merchant_short_name` = ?,`merchant_card_brands` = ?,`merchant_legal_name` = ?,`application_id` = ?,`merchant_street` = ?,`merchant_number` = ?,`merchant_complement` = ?,`merchant_neighborhood` = ?,`merchant_zip_code` = ?,`merchant_city` = ?,`merchant_state` = ? WHERE `merchant_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MerchantEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAcquirerCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAcquirerCode());
        }
        if (value.getStoneCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoneCode());
        }
        if (value.getSak() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSak());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayName());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMcc());
        }
        if (value.getAffiliationKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAffiliationKey());
        }
        if (value.getTaxIdentificationType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTaxIdentificationType());
        }
        if (value.getTaxIdentificationNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTaxIdentificationNumber());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCurrencyCode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEmail());
        }
        if (value.getShortName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getShortName());
        }
        if (value.getCardBrands() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCardBrands());
        }
        if (value.getLegalName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLegalName());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAppId());
        }
        final AddressEntity _tmpAddress = value.getAddress();
        if (_tmpAddress != null) {
          if (_tmpAddress.getStreet() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpAddress.getStreet());
          }
          if (_tmpAddress.getNumber() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpAddress.getNumber());
          }
          if (_tmpAddress.getComplement() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpAddress.getComplement());
          }
          if (_tmpAddress.getNeighborhood() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpAddress.getNeighborhood());
          }
          if (_tmpAddress.getZipCode() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpAddress.getZipCode());
          }
          if (_tmpAddress.getCity() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpAddress.getCity());
          }
          if (_tmpAddress.getState() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpAddress.getState());
          }
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        // Position 24 is the WHERE key. Binding the same id as position 1 means an update never
        // moves a row to another id. With a null id, `merchant_id = NULL` is never true, so no row
        // is updated.
        if (value.getId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getId());
        }
      }
    };
    // Removes every merchant row whose stone code column equals the bound argument.
    this.__preparedStmtOfDeleteByStoneCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // When the argument is bound as NULL, the `=` comparison is never true, so nothing is
        // deleted and the result is 0.
        final String _query = "DELETE FROM merchants WHERE merchant_stone_code = ?";
        return _query;
      }
    };
    // Empties the table; the shared statement has no parameters to bind.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM merchants";
        return _query;
      }
    };
  }

  @Override
  public long insert(MerchantEntity merchant) {
    // Throws if this thread is inside a suspending Room transaction, where blocking DAO calls like
    // this one are not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row, for example because the
      // merchant_id already exists.
      final long _result = __insertionAdapterOfMerchantEntity.insertAndReturnId(merchant);
      // Success is marked before returning. endTransaction in the finally block then commits, and
      // if insertAndReturnId threw, the mark was never set and the transaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MerchantEntity merchant) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the update and returns the number of rows changed. That count is
      // dropped here, so the caller cannot tell whether any row matched.
      __updateAdapterOfMerchantEntity.handle(merchant);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByStoneCode(final String stoneCode) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction opens and is released in the finally
    // block, so it goes back to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByStoneCode.acquire();
    int _argIndex = 1;
    if (stoneCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, stoneCode);
    }
    __db.beginTransaction();
    try {
      // Number of rows removed, for example 0 when no merchant has that stone code.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByStoneCode.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments are bound because the DELETE has no WHERE clause.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows the table held before it was cleared.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Cursor getMerchant(final String merchantStoneCode) {
    final String _sql = "SELECT * FROM merchants WHERE merchant_stone_code = ?";
    // The 1 is the number of bind arguments the query expects, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (merchantStoneCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, merchantStoneCode);
    }
    // Runs outside any transaction and returns the Cursor as is. It may hold zero or more rows,
    // and the caller owns it and must close it.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  @Override
  public Cursor getAllMerchant() {
    final String _sql = "SELECT * FROM merchants";
    // 0 bind arguments, since the query has no placeholders. Every row of the table is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  @Override
  public long insertOrUpdate(MerchantEntity merchant) {
    // Hands the work to the method body in MerchantDao.DefaultImpls and passes this DAO as the
    // receiver, so that code can call back into the methods above.
    return MerchantDao.DefaultImpls.insertOrUpdate(this, merchant);
  }
}
