/*
 * Saves sub-merchants to the subMerchants table and reads them only through queries the caller
 * builds. The constructor creates one insertion adapter that flattens an entity, including its
 * nested address, into twelve columns. insert runs that adapter inside a transaction of its own
 * and returns the row id from the statement.
 */
package br.com.calnolio.selvetix.datacontainer.data.submerchant;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room-style implementation of {@link SubMerchantDao}, built by DataContainerDataBase_Impl: inserts go
 * through an insertion adapter inside a transaction; queries hand back a raw Cursor that the
 * caller must close.
 */
public final class SubMerchantDao_Impl implements SubMerchantDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubMerchantEntity> __insertionAdapterOfSubMerchantEntity;

  public SubMerchantDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubMerchantEntity = new EntityInsertionAdapter<SubMerchantEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing one on a unique or primary key
        // makes SQLite delete the old row and insert this one. Inserting again with an existing id
        // therefore overwrites that sub-merchant instead of failing.
        return "INSERT OR REPLACE INTO `subMerchants` (`sub_merchant_id`,`sub_merchant_parent_stone_code`,`sub_merchant_tax_identification_number`,`sub_merchant_registered_identifier`,`sub_merchant_mcc`,`sub_merchant_street`,`sub_merchant_number`,`sub_merchant_complement`,`sub_merchant_neighborhood`,`sub_merchant_zip_code`,`sub_merchant_city`,`sub_merchant_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders 1 to 5 take the merchant's own fields and 6 to 12 the address fields, in the
      // column order of the INSERT. Every column is stored as NULL when its value is null.
      @Override
      public void bind(SupportSQLiteStatement stmt, SubMerchantEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getParentStoneCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentStoneCode());
        }
        if (value.getTaxIdentificationNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTaxIdentificationNumber());
        }
        if (value.getRegisteredIdentifier() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRegisteredIdentifier());
        }
        if (value.getMcc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMcc());
        }
        // getAddress() itself is called with no null check, so an entity must carry an address
        // object even when all its fields are null.
        if (value.getAddress().getStreet() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress().getStreet());
        }
        if (value.getAddress().getNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAddress().getNumber());
        }
        if (value.getAddress().getComplement() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAddress().getComplement());
        }
        if (value.getAddress().getNeighborhood() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddress().getNeighborhood());
        }
        if (value.getAddress().getZipCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress().getZipCode());
        }
        if (value.getAddress().getCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddress().getCity());
        }
        if (value.getAddress().getState() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAddress().getState());
        }
      }
    };
  }

  @Override
  public long insert(final SubMerchantEntity entity) {
    __db.assertNotSuspendingTransaction();
    // If binding or the insert throws, setTransactionSuccessful is skipped and endTransaction
    // rolls the transaction back, so no half-written row stays.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSubMerchantEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getSubMerchantByQuery(final SupportSQLiteQuery query) {
    // There is no lookup by id here; reads go through whatever query the caller passes.
    return __db.query(query);
  }
}
