/*
 * Defines the Room-backed SQLite store for payment records. It holds merchants and their
 * sub-merchants, transactions, and the authorization, invoice, cancellation, reversal, probe,
 * capture and error rows attached to each transaction, plus two read-only views built from them.
 * createOpenHelper wires a RoomOpenHelper delegate that creates the schema on a fresh file, drops
 * it on destructive migration, turns foreign keys on when a connection opens, and checks every
 * table and view against the expected definition. createInvalidationTracker tells Room which
 * tables feed each view so that observers of a view are notified. The DAO getters lazily build one
 * DAO per kind and hand that same instance to every later caller, while clearAllTables empties
 * every table in one transaction.
 */
package br.com.calnolio.selvetix.datacontainer;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDao;
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.cancellation.CancellationDao;
import br.com.calnolio.selvetix.datacontainer.data.cancellation.CancellationDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.capture.CaptureRequestDao;
import br.com.calnolio.selvetix.datacontainer.data.capture.CaptureRequestDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.errorinformation.ErrorInformationDao;
import br.com.calnolio.selvetix.datacontainer.data.errorinformation.ErrorInformationDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.fullreceipt.FullReceiptDao;
import br.com.calnolio.selvetix.datacontainer.data.fullreceipt.FullReceiptDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.invoice.InvoiceDao;
import br.com.calnolio.selvetix.datacontainer.data.invoice.InvoiceDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.merchant.MerchantDao;
import br.com.calnolio.selvetix.datacontainer.data.merchant.MerchantDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequestDao;
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequestDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequiredDao;
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequiredDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequestDao;
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequestDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequiredDao;
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequiredDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.saleshistory.SalesHistoryDao;
import br.com.calnolio.selvetix.datacontainer.data.saleshistory.SalesHistoryDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.submerchant.SubMerchantDao;
import br.com.calnolio.selvetix.datacontainer.data.submerchant.SubMerchantDao_Impl;
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao;
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete subclass of DataContainerDataBase whose own state is the fourteen cached DAO references
 * below; the delegate methods also read and write the inherited fields mDatabase and mCallbacks.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DataContainerDataBase_Impl extends DataContainerDataBase {
  // Each of the fourteen volatile fields caches one DAO and starts null, and it is written only
  // inside the synchronized block of its getter. Volatile makes sure that a thread which reads a
  // non-null value outside the lock sees the fully constructed object.
  private volatile MerchantDao _merchantDao;

  private volatile TransactionDao _transactionDao;

  private volatile AuthorizationDao _authorizationDao;

  private volatile InvoiceDao _invoiceDao;

  private volatile CancellationDao _cancellationDao;

  private volatile ReversalRequestDao _reversalRequestDao;

  private volatile ReversalRequiredDao _reversalRequiredDao;

  private volatile SubMerchantDao _subMerchantDao;

  private volatile ErrorInformationDao _errorInformationDao;

  private volatile SalesHistoryDao _salesHistoryDao;

  private volatile FullReceiptDao _fullReceiptDao;

  private volatile ProbeRequestDao _probeRequestDao;

  private volatile ProbeRequiredDao _probeRequiredDao;

  private volatile CaptureRequestDao _captureRequestDao;

  // Builds the SupportSQLiteOpenHelper through which every connection is opened. The concrete
  // helper comes from the factory in the given configuration, so whoever built the configuration
  // chooses the SQLite binding, while the schema rules travel in the RoomOpenHelper callback set
  // up here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 17, and the open helper compares it with the version
    // stored in the file to choose between createAllTables, a migration or destructive recreation.
    // On open, RoomOpenHelper also compares the identity hash kept in room_master_table with the
    // first of the two hash strings passed at the end of this call. That string and the INSERT in
    // createAllTables must stay identical, or an existing file fails the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
      // Runs only when the file has no schema yet. Statements go parents before children:
      // merchants, then transactions which reference it, then the per-transaction and
      // per-authorization tables, then the two views, which select from those tables, and finally
      // the room_master_table row.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Holds one row per merchant. Every column except the autoincrement key is NOT NULL, so an
        // insert must supply a non-null value for each field. merchant_stone_code is the parent
        // key that both transactions and subMerchants point at, which is why it gets the unique
        // index on the next line.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `merchants` (`merchant_id` INTEGER PRIMARY KEY AUTOINCREMENT, `merchant_acquirer_code` TEXT NOT NULL, `merchant_stone_code` TEXT NOT NULL, `merchant_sak` TEXT NOT NULL, `merchant_display_name` TEXT NOT NULL, `merchant_mcc` TEXT NOT NULL, `merchant_affiliation_key` TEXT NOT NULL, `merchant_tax_identification_type` TEXT NOT NULL, `merchant_tax_identification_number` TEXT NOT NULL, `merchant_currency_code` TEXT NOT NULL, `merchant_phone_number` TEXT NOT NULL, `merchant_email` TEXT NOT NULL, `merchant_short_name` TEXT NOT NULL, `merchant_card_brands` TEXT NOT NULL, `merchant_legal_name` TEXT NOT NULL, `application_id` TEXT NOT NULL, `merchant_street` TEXT NOT NULL, `merchant_number` TEXT NOT NULL, `merchant_complement` TEXT NOT NULL, `merchant_neighborhood` TEXT NOT NULL, `merchant_zip_code` TEXT NOT NULL, `merchant_city` TEXT NOT NULL, `merchant_state` TEXT NOT NULL)");
        // SQLite accepts a foreign key only if it targets a primary key or a column with a unique
        // index, so this index is what makes the references from transactions and subMerchants
        // valid. It also rejects a second merchant row with a code that is already stored.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_merchants_merchant_stone_code` ON `merchants` (`merchant_stone_code`)");
        // Each transaction belongs to a merchant through transaction_stone_code with ON DELETE
        // CASCADE. Deleting a merchant therefore deletes its transactions and, through their own
        // cascades, every authorization, invoice, cancellation, reversal, probe, capture and error
        // row under them. This happens only on connections where onOpen has turned foreign keys
        // on. Amounts and dates are TEXT, and transaction_is_emergency_aid becomes 0 when an
        // insert omits it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transactions` (`transaction_id` INTEGER PRIMARY KEY AUTOINCREMENT, `transaction_amount` TEXT NOT NULL, `transaction_itk` TEXT NOT NULL, `transaction_order_id` TEXT NOT NULL, `transaction_is_captured` INTEGER NOT NULL, `transaction_pinpad_used` TEXT NOT NULL, `transaction_instalment_count` INTEGER NOT NULL, `transaction_instalment_type` TEXT NOT NULL, `transaction_arqc` TEXT NOT NULL, `transaction_date_time` TEXT NOT NULL, `transaction_reference` TEXT NOT NULL, `transaction_payment_business_model` TEXT NOT NULL, `transaction_signature` TEXT NOT NULL, `transaction_stone_code` TEXT NOT NULL, `transaction_sub_merchant_registered_identifier` TEXT, `transaction_is_emergency_aid` INTEGER NOT NULL DEFAULT 0, `application_id` TEXT NOT NULL, `transaction_status` TEXT NOT NULL, `transaction_qualifier` TEXT, `transaction_card_pan` TEXT NOT NULL, `transaction_card_aid` TEXT NOT NULL, `transaction_card_cvm` TEXT NOT NULL, `transaction_cardholder_name` TEXT NOT NULL, `transaction_cardholder_name_extended` TEXT NOT NULL, `transaction_card_transaction_type` TEXT NOT NULL, `transaction_card_voucher_type` TEXT NOT NULL, `transaction_card_app_label` TEXT NOT NULL, `transaction_card_brand` INTEGER NOT NULL, `transaction_card_brand_name` TEXT NOT NULL, `transaction_card_account_balance` TEXT NOT NULL, `transaction_card_entry_mode` TEXT NOT NULL, `transaction_card_service_code` TEXT NOT NULL, `transaction_cardholder_email` TEXT NOT NULL, FOREIGN KEY(`transaction_stone_code`) REFERENCES `merchants`(`merchant_stone_code`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Uniqueness is on the pair, not on transaction_itk alone. The itk "A1" may appear once
        // under merchant code "X" and again under "Y", but a second "A1" under "X" is rejected
        // with a constraint error.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_transactions_transaction_itk_transaction_stone_code` ON `transactions` (`transaction_itk`, `transaction_stone_code`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_transaction_id` ON `transactions` (`transaction_id`)");
        // Child-side index for the merchant foreign key. When a merchants row is deleted, SQLite
        // has to find the transactions carrying that code in order to cascade, and this index lets
        // it look them up instead of scanning the table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_transaction_stone_code` ON `transactions` (`transaction_stone_code`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_transaction_qualifier` ON `transactions` (`transaction_qualifier`)");
        // Hangs off a transaction by its id and is deleted with it. Cancellations reference
        // authorization_atk rather than the row id, and both views expose that same atk as their
        // stone_id column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `authorizations` (`authorization_id` INTEGER PRIMARY KEY AUTOINCREMENT, `authorization_transaction_id` INTEGER NOT NULL, `authorization_atk` TEXT NOT NULL, `authorization_amount_authorized` TEXT NOT NULL, `authorization_code` TEXT NOT NULL, `authorization_date_time` TEXT NOT NULL, FOREIGN KEY(`authorization_transaction_id`) REFERENCES `transactions`(`transaction_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Because this index is unique, each transaction can have at most one authorization. The
        // views join transactions to authorizations and group by transaction id, so this rule
        // gives each transaction exactly one authorization row in that join.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_authorizations_authorization_transaction_id` ON `authorizations` (`authorization_transaction_id`)");
        // The unique atk makes this column a valid parent key for cancellations.cancellation_atk,
        // and it rejects two authorizations that share one atk.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_authorizations_authorization_atk` ON `authorizations` (`authorization_atk`)");
        // Holds at most one invoice per transaction, through the unique index on
        // invoice_transaction_id, and each invoice has a unique payment order id. Invoice and
        // customer fields are NOT NULL, while every instant_payment_* column is nullable, so a row
        // may carry none of them. The sales-history view reads invoice_amount,
        // invoice_payment_type, the customer wallet provider fields and
        // instant_payment_approved_at from this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `invoices` (`invoice_id` INTEGER PRIMARY KEY AUTOINCREMENT, `invoice_payment_order_id` TEXT NOT NULL, `invoice_transaction_id` INTEGER NOT NULL, `invoice_payment_type` TEXT NOT NULL, `invoice_amount` TEXT NOT NULL, `invoice_currency` INTEGER NOT NULL, `invoice_wallet_provider_id` TEXT NOT NULL, `invoice_wallet_provider_name` TEXT NOT NULL, `invoice_created_at` TEXT NOT NULL, `invoice_expires_at` TEXT NOT NULL, `customer_accountholder_number` TEXT NOT NULL, `customer_accountholder_name` TEXT NOT NULL, `customer_wallet_provider_id` TEXT NOT NULL, `customer_wallet_provider_name` TEXT NOT NULL, `instant_payment_id` TEXT, `instant_payment_amount` TEXT, `instant_payment_fee` INTEGER, `instant_payment_created_at` TEXT, `instant_payment_approved_at` TEXT, `instant_payment_refused_at` TEXT, FOREIGN KEY(`invoice_transaction_id`) REFERENCES `transactions`(`transaction_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_invoices_invoice_id` ON `invoices` (`invoice_id`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_invoices_invoice_transaction_id` ON `invoices` (`invoice_transaction_id`)");
        // A second invoice with an existing payment order id fails on insert. For instant-payment
        // rows, the sales-history view uses this value as sales_history_stone_id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_invoices_invoice_payment_order_id` ON `invoices` (`invoice_payment_order_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoices_invoice_created_at` ON `invoices` (`invoice_created_at`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_invoices_invoice_expires_at` ON `invoices` (`invoice_expires_at`)");
        // Points at authorizations by atk rather than by id, with cascade delete, so removing an
        // authorization, directly or through its transaction, removes its cancellations. The atk
        // index is not unique, so one authorization may have several cancellations, which the
        // sales-history view sums and counts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cancellations` (`cancellation_id` INTEGER PRIMARY KEY AUTOINCREMENT, `cancellation_atk` TEXT NOT NULL, `cancellation_amount` TEXT NOT NULL, `cancellation_date_time` TEXT NOT NULL, FOREIGN KEY(`cancellation_atk`) REFERENCES `authorizations`(`authorization_atk`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_cancellations_cancellation_atk` ON `cancellations` (`cancellation_atk`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_cancellations_cancellation_id` ON `cancellations` (`cancellation_id`)");
        // Several rows may exist per transaction, because the index on
        // reversal_request_transaction_id below is not unique. Rows disappear along with their
        // transaction through the cascade.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reversal_requests` (`reversal_request_id` INTEGER PRIMARY KEY AUTOINCREMENT, `reversal_request_transaction_id` INTEGER NOT NULL, `reversal_request_status` TEXT NOT NULL, `reversal_request_date_time` TEXT NOT NULL, FOREIGN KEY(`reversal_request_transaction_id`) REFERENCES `transactions`(`transaction_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_reversal_requests_reversal_request_transaction_id` ON `reversal_requests` (`reversal_request_transaction_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_reversal_requests_reversal_request_id` ON `reversal_requests` (`reversal_request_id`)");
        // Unlike reversal_requests, the unique index on reversal_required_transaction_id below
        // allows at most one row per transaction. A second insert for the same transaction fails
        // unless it uses a conflict strategy that replaces or ignores the existing row.
        // reason_code is a NOT NULL integer stored next to the free-text reason.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reversal_requirements` (`reversal_required_id` INTEGER PRIMARY KEY AUTOINCREMENT, `reversal_required_transaction_id` INTEGER NOT NULL, `reversal_required_reason` TEXT NOT NULL, `reversal_required_date_time` TEXT NOT NULL, `reversal_required_reason_code` INTEGER NOT NULL, FOREIGN KEY(`reversal_required_transaction_id`) REFERENCES `transactions`(`transaction_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_reversal_requirements_reversal_required_transaction_id` ON `reversal_requirements` (`reversal_required_transaction_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_reversal_requirements_reversal_required_id` ON `reversal_requirements` (`reversal_required_id`)");
        // Child of merchants through sub_merchant_parent_stone_code with cascade delete.
        // sub_merchant_registered_identifier is unique across the whole table, not only per
        // parent. transactions has a nullable column with a matching name but no foreign key to
        // this table, so nothing in the schema links the two.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subMerchants` (`sub_merchant_id` INTEGER PRIMARY KEY AUTOINCREMENT, `sub_merchant_parent_stone_code` TEXT NOT NULL, `sub_merchant_tax_identification_number` TEXT NOT NULL, `sub_merchant_registered_identifier` TEXT NOT NULL, `sub_merchant_mcc` TEXT NOT NULL, `sub_merchant_street` TEXT NOT NULL, `sub_merchant_number` TEXT NOT NULL, `sub_merchant_complement` TEXT NOT NULL, `sub_merchant_neighborhood` TEXT NOT NULL, `sub_merchant_zip_code` TEXT NOT NULL, `sub_merchant_city` TEXT NOT NULL, `sub_merchant_state` TEXT NOT NULL, FOREIGN KEY(`sub_merchant_parent_stone_code`) REFERENCES `merchants`(`merchant_stone_code`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_subMerchants_sub_merchant_registered_identifier` ON `subMerchants` (`sub_merchant_registered_identifier`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_subMerchants_sub_merchant_parent_stone_code` ON `subMerchants` (`sub_merchant_parent_stone_code`)");
        // Any number of error rows may exist per transaction, since that index is not unique, and
        // each row is removed with its transaction. The extra indexes cover the code and date_time
        // columns; date_time is TEXT, so ordering on it compares strings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `error_informations` (`error_information_id` INTEGER PRIMARY KEY AUTOINCREMENT, `error_information_code` TEXT NOT NULL, `error_information_transaction_id` INTEGER NOT NULL, `error_information_message` TEXT NOT NULL, `error_information_date_time` TEXT NOT NULL, FOREIGN KEY(`error_information_transaction_id`) REFERENCES `transactions`(`transaction_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_error_informations_error_information_id` ON `error_informations` (`error_information_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_error_informations_error_information_transaction_id` ON `error_informations` (`error_information_transaction_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_error_informations_error_information_code` ON `error_informations` (`error_information_code`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_error_informations_error_information_date_time` ON `error_informations` (`error_information_date_time`)");
        // Follows the shape of reversal_requests, with many rows allowed per transaction. Unlike
        // reversal_requests, its own id index is declared unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `probe_requests` (`probe_request_id` INTEGER PRIMARY KEY AUTOINCREMENT, `probe_request_transaction_id` INTEGER NOT NULL, `probe_request_status` TEXT NOT NULL, `probe_request_date_time` TEXT NOT NULL, FOREIGN KEY(`probe_request_transaction_id`) REFERENCES `transactions`(`transaction_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_probe_requests_probe_request_transaction_id` ON `probe_requests` (`probe_request_transaction_id`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_probe_requests_probe_request_id` ON `probe_requests` (`probe_request_id`)");
        // Follows the shape of reversal_requirements, with at most one row per transaction through
        // the unique transaction index below. Both of its indexes are unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `probe_requirements` (`probe_required_id` INTEGER PRIMARY KEY AUTOINCREMENT, `probe_required_transaction_id` INTEGER NOT NULL, `probe_required_reason` TEXT NOT NULL, `probe_required_date_time` TEXT NOT NULL, `probe_required_reason_code` INTEGER NOT NULL, FOREIGN KEY(`probe_required_transaction_id`) REFERENCES `transactions`(`transaction_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_probe_requirements_probe_required_transaction_id` ON `probe_requirements` (`probe_required_transaction_id`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_probe_requirements_probe_required_id` ON `probe_requirements` (`probe_required_id`)");
        // Holds at most one capture request per transaction, through the unique index below, with
        // capture_request_icc_related_data required as NOT NULL text. It is deleted together with
        // its transaction.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `capture_requests` (`capture_request_id` INTEGER PRIMARY KEY AUTOINCREMENT, `capture_request_transaction_id` INTEGER NOT NULL, `capture_request_icc_related_data` TEXT NOT NULL, FOREIGN KEY(`capture_request_transaction_id`) REFERENCES `transactions`(`transaction_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_capture_requests_capture_request_transaction_id` ON `capture_requests` (`capture_request_transaction_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_capture_requests_capture_request_id` ON `capture_requests` (`capture_request_id`)");
        // The first branch covers APPROVED or CANCELLED transactions that have an authorization.
        // The LEFT JOIN keeps those with no cancellation, and GROUP BY folds one row per
        // cancellation into one row per transaction; SUM and subtraction turn the TEXT amounts
        // into numbers. Example: an authorized "100" with cancellations "30" and "20" gives
        // cancelled 50, final 50 and has_multiple_cancellations 1. Its status becomes
        // PARTIAL_CANCELLED because it was APPROVED with a positive cancelled sum. With no
        // cancellations, COALESCE yields 0 and the stored status stays.
        _db.execSQL("CREATE VIEW `sales_history_view` AS SELECT\n                t.transaction_id as sales_history_id,\n                COALESCE(a.authorization_amount_authorized, 0) as sales_history_amount, \n                COALESCE(SUM(c.cancellation_amount), 0) as sales_history_cancelled_amount, \n                COALESCE(a.authorization_amount_authorized, 0) - COALESCE(SUM(c.cancellation_amount), 0) as sales_history_final_amount,\n                t.transaction_card_brand as sales_history_card_brand,\n                t.transaction_card_brand_name as sales_history_card_brand_name,\n                CASE\n                    WHEN (t.transaction_status == \"APPROVED\" AND COALESCE(SUM(c.cancellation_amount), 0) > 0) THEN \"PARTIAL_CANCELLED\"\n                    ELSE t.transaction_status\n                END as sales_history_transaction_status,\n                a.authorization_date_time as sales_history_approval_date,\n                MAX(c.cancellation_date_time) as sales_history_cancelled_date,\n                a.authorization_atk as sales_history_stone_id,\n                t.transaction_card_pan as sales_history_card_pan,\n                t.transaction_qualifier as sales_history_qualifier,\n                CASE \n                \tWHEN t.transaction_card_entry_mode == \"QR_CODE\" THEN \n                \t\t\tCASE\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"CREDIT\" THEN \"QR Cr\u00e9dito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"DEBIT\" THEN \"QR D\u00e9bito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"VOUCHER\" THEN \"QR Voucher\"\n                \t\t\tEND\n                \tELSE\tCASE\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"CREDIT\" THEN \"Cr\u00e9dito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"DEBIT\" THEN \"D\u00e9bito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"VOUCHER\" THEN \"Voucher\"\n                \t\t\tEND \n                END as sales_history_reduced_modality,\n                CASE \n                \tWHEN t.transaction_card_entry_mode == \"QR_CODE\" THEN \n                \t\tCASE \n                \t\t\tWHEN t.transaction_card_transaction_type == \"CREDIT\" THEN \"QR Code Cr\u00e9dito\"\n                \t\t\tWHEN t.transaction_card_transaction_type == \"DEBIT\" THEN \"QR Code D\u00e9bito\"\n                \t\t\tWHEN t.transaction_card_transaction_type == \"VOUCHER\" THEN \"QR Code Voucher\"\n                \t\tEND\n                \tELSE \n                \t\tCASE \n                \t\t\tWHEN t.transaction_card_transaction_type == \"CREDIT\" THEN \n                \t\t\t\tCASE\n                \t\t\t\t\tWHEN ((t.transaction_instalment_type == \"MERCHANT\" AND t.transaction_instalment_count == 0) OR t.transaction_instalment_type == \"NONE\") THEN \"Cr\u00e9dito \u00e0 vista\"\n                \t\t\t\t\tWHEN t.transaction_instalment_type == \"MERCHANT\" THEN \"Sem Juros - \" || t.transaction_instalment_count ||\"x\"\n                \t\t\t\t\tWHEN t.transaction_instalment_type == \"ISSUER\" THEN \"Com Juros - \" || t.transaction_instalment_count ||\"x\"\n                \t\t\t\tEND\n                \t\t\tWHEN t.transaction_card_transaction_type == \"DEBIT\" THEN \"D\u00e9bito\"\n                \t\t\tWHEN t.transaction_card_transaction_type == \"VOUCHER\" THEN \"Voucher\"\n                \t\tEND\n                END as sales_history_extended_modality,\n                CASE \n                \tWHEN COUNT(c.cancellation_atk) > 1 THEN 1\n                \tELSE 0\n                END as sales_history_has_multiple_cancellations,\n                CASE\n                    WHEN t.transaction_card_transaction_type == \"INSTANT_PAYMENT\" THEN 1\n                    ELSE 0\n                END as sales_history_is_instant_payment_transaction,\n                NULL as sales_history_wallet_id\n                FROM transactions AS t\n                JOIN authorizations AS a ON t.transaction_id = a.authorization_transaction_id\n                LEFT JOIN cancellations as c on a.authorization_atk = c.cancellation_atk\n                WHERE transaction_status in (\"APPROVED\", \"CANCELLED\")\n                GROUP BY t.transaction_id\n                UNION\n                SELECT\n                \tt.transaction_id as sales_history_id,\n                \tCOALESCE(i.invoice_amount, 0) as sales_history_amount,\n                \t0 as sales_history_cancelled_amount,\n                \tCOALESCE(i.invoice_amount, 0) as sales_history_final_amount,\n                    i.customer_wallet_provider_id as sales_history_card_brand,\n                \ti.customer_wallet_provider_name as sales_history_card_brand_name,\n                \tt.transaction_status as sales_history_transaction_status,\n                \ti.instant_payment_approved_at as sales_history_approval_date,\n                \tNULL as sales_history_cancelled_date,\n                \ti.invoice_payment_order_id as sales_history_stone_id,\n                    t.transaction_card_pan as sales_history_card_pan,\n                    t.transaction_qualifier as sales_history_qualifier,\n                \tCASE\n                \t\tWHEN i.invoice_payment_type == \"PIX\" THEN \"PIX\"\n                \t\tELSE \n                \t\t\tCASE\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"CREDIT\" THEN \"QR Cr\u00e9dito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"DEBIT\" THEN \"QR D\u00e9bito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"VOUCHER\" THEN \"QR Voucher\"\n                \t\t\tEND\n                \tEND as sales_history_reduced_modality,\n                \tCASE\n                \t\tWHEN i.invoice_payment_type == \"PIX\" THEN \"PIX\"\n                \t\tELSE \n                \t\t\tCASE\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"CREDIT\" THEN \"QR Code Cr\u00e9dito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"DEBIT\" THEN \"QR Code D\u00e9bito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"VOUCHER\" THEN \"QR Code Voucher\"\n                \t\t\tEND\n                \tEND as sales_history_extended_modality,\n                \t0 as sales_history_has_multiple_cancellations,\n                CASE\n                    WHEN t.transaction_card_transaction_type == \"INSTANT_PAYMENT\" THEN 1\n                    ELSE 0\n                END as sales_history_is_instant_payment_transaction,\n                i.customer_wallet_provider_id as sales_history_wallet_id\n                FROM transactions AS t\n                JOIN invoices AS i ON t.transaction_id = i.invoice_transaction_id\n                WHERE t.transaction_card_transaction_type == \"INSTANT_PAYMENT\"\n                AND transaction_status in (\"APPROVED\", \"CANCELLED\")\n                GROUP BY t.transaction_id");
        // The inner joins mean a transaction appears only if it has an authorization and its
        // merchant code matches a merchants row. The unique authorization per transaction and the
        // GROUP BY keep this to one row per transaction. There is no status filter, so a
        // transaction of any status that has an authorization is listed.
        _db.execSQL("CREATE VIEW `full_receipt` AS SELECT\n                t.transaction_id as full_receipt_id,\n                t.transaction_status as full_receipt_transaction_status,\n                a.authorization_code as full_receipt_aut,\n                a.authorization_atk as full_receipt_stone_id,\n                t.transaction_arqc as full_receipt_arqc,\n                t.transaction_card_aid as full_receipt_aid,\n                t.transaction_cardholder_name as full_receipt_card_name,\n                m.merchant_tax_identification_type as full_receipt_company_tax_type,\n                m.merchant_tax_identification_number as full_receipt_company_tax_number,\n                m.merchant_short_name as full_receipt_company_name,\n                m.merchant_city as full_receipt_company_address_city,\n                m.merchant_state as full_receipt_company_address_state\n        FROM transactions AS t\n        JOIN authorizations AS a ON t.transaction_id = a.authorization_transaction_id\n        JOIN merchants AS m ON t.transaction_stone_code = m.merchant_stone_code\n        GROUP BY t.transaction_id");
        // room_master_table holds the identity hash that RoomOpenHelper reads back on later opens
        // to confirm that the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id combined with INSERT OR REPLACE keeps this table at a single row however
        // often the statement runs. The hash literal must equal the first hash string passed to
        // RoomOpenHelper, or the next open fails its identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'baafe27ac1b4c7a5af8c618e08fe2c1e')");
      }

      // Used when the schema is discarded instead of migrated. It drops all twelve tables and both
      // views, losing every stored row, and only then tells each registered callback through
      // onDestructiveMigration; createAllTables rebuilds the schema afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `merchants`");
        _db.execSQL("DROP TABLE IF EXISTS `transactions`");
        _db.execSQL("DROP TABLE IF EXISTS `authorizations`");
        _db.execSQL("DROP TABLE IF EXISTS `invoices`");
        _db.execSQL("DROP TABLE IF EXISTS `cancellations`");
        _db.execSQL("DROP TABLE IF EXISTS `reversal_requests`");
        _db.execSQL("DROP TABLE IF EXISTS `reversal_requirements`");
        _db.execSQL("DROP TABLE IF EXISTS `subMerchants`");
        _db.execSQL("DROP TABLE IF EXISTS `error_informations`");
        _db.execSQL("DROP TABLE IF EXISTS `probe_requests`");
        _db.execSQL("DROP TABLE IF EXISTS `probe_requirements`");
        _db.execSQL("DROP TABLE IF EXISTS `capture_requests`");
        // In SQLite, dropping a table does not drop the views built on it, so each view is removed
        // here by name. A newly added view needs its own DROP line here as well as its CREATE.
        _db.execSQL("DROP VIEW IF EXISTS `sales_history_view`");
        _db.execSQL("DROP VIEW IF EXISTS `full_receipt`");
        // The null check covers a database built without a callback list. The indexed loop calls
        // the callbacks in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once for a new file, after createAllTables has built the full schema, so a registered
      // callback can seed rows into complete tables. Later opens of the same file do not call it
      // again.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration and after the identity check. It readies
      // the connection before any callback sees it.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored first, so code reached from the steps below, callbacks included,
        // already sees the open database.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up invalidation tracking on this connection so that writes to the tracked tables
        // reach observers. Observers of the two views are reached as well, through the mapping in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        // The callbacks' onOpen methods run last, after foreign keys and tracking are already in
        // place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any FTS content-sync triggers before migrations run. No FTS table is declared in
      // this schema; the shadow table map in createInvalidationTracker is empty.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is done here after a successful migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected description of each table and view, reads the real one from the file,
      // and returns a failure at the first mismatch. The failure message names the table, its
      // entity class and both descriptions, and the result is valid only when all twelve tables
      // and both views match. A migration that leaves any column type, nullability, default,
      // foreign key or index different from these expectations makes the open fail.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity matches the column count, 23 here. Entries are keyed by column name, so
        // their order does not matter, but every column in the DDL needs an entry.
        final HashMap<String, TableInfo.Column> _columnsMerchants = new HashMap<String, TableInfo.Column>(23);
        // The Column arguments are the name, declared type, notNull, primary key position, default
        // value and origin. The key is expected nullable with position 1 because INTEGER PRIMARY
        // KEY was declared without NOT NULL. Every other column in these maps has position 0.
        _columnsMerchants.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_acquirer_code", new TableInfo.Column("merchant_acquirer_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_stone_code", new TableInfo.Column("merchant_stone_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_sak", new TableInfo.Column("merchant_sak", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_display_name", new TableInfo.Column("merchant_display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_mcc", new TableInfo.Column("merchant_mcc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_affiliation_key", new TableInfo.Column("merchant_affiliation_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_tax_identification_type", new TableInfo.Column("merchant_tax_identification_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_tax_identification_number", new TableInfo.Column("merchant_tax_identification_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_currency_code", new TableInfo.Column("merchant_currency_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_phone_number", new TableInfo.Column("merchant_phone_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_email", new TableInfo.Column("merchant_email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_short_name", new TableInfo.Column("merchant_short_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_card_brands", new TableInfo.Column("merchant_card_brands", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_legal_name", new TableInfo.Column("merchant_legal_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("application_id", new TableInfo.Column("application_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_street", new TableInfo.Column("merchant_street", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_number", new TableInfo.Column("merchant_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_complement", new TableInfo.Column("merchant_complement", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_neighborhood", new TableInfo.Column("merchant_neighborhood", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_zip_code", new TableInfo.Column("merchant_zip_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_city", new TableInfo.Column("merchant_city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMerchants.put("merchant_state", new TableInfo.Column("merchant_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // merchants declares no foreign keys of its own, so an empty set is expected. Adding one
        // to the DDL without adding it here fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMerchants = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMerchants = new HashSet<TableInfo.Index>(1);
        // The boolean marks the index as unique, and both the index name and its column list are
        // compared. Renaming an index in the DDL therefore requires the same change here.
        _indicesMerchants.add(new TableInfo.Index("index_merchants_merchant_stone_code", true, Arrays.asList("merchant_stone_code")));
        // Equality covers the table name, the columns, the foreign keys and the indexes, the four
        // parts built above.
        final TableInfo _infoMerchants = new TableInfo("merchants", _columnsMerchants, _foreignKeysMerchants, _indicesMerchants);
        // TableInfo.read takes the columns, foreign keys and indexes of the live table from the
        // database file itself, so the comparison reflects what is actually stored, not what the
        // code expects.
        final TableInfo _existingMerchants = TableInfo.read(_db, "merchants");
        // Returning at the first mismatch means later tables are not checked. The message carries
        // both the expected and the found descriptions, so the differing column or index can be
        // read from it.
        if (! _infoMerchants.equals(_existingMerchants)) {
          return new RoomOpenHelper.ValidationResult(false, "merchants(br.com.calnolio.selvetix.datacontainer.data.merchant.MerchantEntity).\n"
                  + " Expected:\n" + _infoMerchants + "\n"
                  + " Found:\n" + _existingMerchants);
        }
        // transactions is expected to have 33 columns, one foreign key to merchants and four
        // indexes, exactly as declared in its CREATE TABLE.
        final HashMap<String, TableInfo.Column> _columnsTransactions = new HashMap<String, TableInfo.Column>(33);
        _columnsTransactions.put("transaction_id", new TableInfo.Column("transaction_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_amount", new TableInfo.Column("transaction_amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_itk", new TableInfo.Column("transaction_itk", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_order_id", new TableInfo.Column("transaction_order_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_is_captured", new TableInfo.Column("transaction_is_captured", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_pinpad_used", new TableInfo.Column("transaction_pinpad_used", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_instalment_count", new TableInfo.Column("transaction_instalment_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_instalment_type", new TableInfo.Column("transaction_instalment_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_arqc", new TableInfo.Column("transaction_arqc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_date_time", new TableInfo.Column("transaction_date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_reference", new TableInfo.Column("transaction_reference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_payment_business_model", new TableInfo.Column("transaction_payment_business_model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_signature", new TableInfo.Column("transaction_signature", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_stone_code", new TableInfo.Column("transaction_stone_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false matches the DDL column that lacks NOT NULL; transaction_qualifier a few
        // lines down follows the same rule.
        _columnsTransactions.put("transaction_sub_merchant_registered_identifier", new TableInfo.Column("transaction_sub_merchant_registered_identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected default "0" corresponds to DEFAULT 0 in the DDL. Changing the default in
        // one place without the other fails validation on the next open.
        _columnsTransactions.put("transaction_is_emergency_aid", new TableInfo.Column("transaction_is_emergency_aid", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("application_id", new TableInfo.Column("application_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_status", new TableInfo.Column("transaction_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_qualifier", new TableInfo.Column("transaction_qualifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_card_pan", new TableInfo.Column("transaction_card_pan", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_card_aid", new TableInfo.Column("transaction_card_aid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_card_cvm", new TableInfo.Column("transaction_card_cvm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_cardholder_name", new TableInfo.Column("transaction_cardholder_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_cardholder_name_extended", new TableInfo.Column("transaction_cardholder_name_extended", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_card_transaction_type", new TableInfo.Column("transaction_card_transaction_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_card_voucher_type", new TableInfo.Column("transaction_card_voucher_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_card_app_label", new TableInfo.Column("transaction_card_app_label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_card_brand", new TableInfo.Column("transaction_card_brand", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_card_brand_name", new TableInfo.Column("transaction_card_brand_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_card_account_balance", new TableInfo.Column("transaction_card_account_balance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_card_entry_mode", new TableInfo.Column("transaction_card_entry_mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_card_service_code", new TableInfo.Column("transaction_card_service_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactions.put("transaction_cardholder_email", new TableInfo.Column("transaction_cardholder_email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransactions = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE
        // action, the child columns and the parent columns, in that order. Here they are CASCADE
        // on delete and NO ACTION on update, matching the DDL clause.
        _foreignKeysTransactions.add(new TableInfo.ForeignKey("merchants", "CASCADE", "NO ACTION", Arrays.asList("transaction_stone_code"), Arrays.asList("merchant_stone_code")));
        final HashSet<TableInfo.Index> _indicesTransactions = new HashSet<TableInfo.Index>(4);
        // A composite unique index whose column list is compared in order, so (itk, stone code)
        // and (stone code, itk) count as different indexes.
        _indicesTransactions.add(new TableInfo.Index("index_transactions_transaction_itk_transaction_stone_code", true, Arrays.asList("transaction_itk", "transaction_stone_code")));
        _indicesTransactions.add(new TableInfo.Index("index_transactions_transaction_id", false, Arrays.asList("transaction_id")));
        _indicesTransactions.add(new TableInfo.Index("index_transactions_transaction_stone_code", false, Arrays.asList("transaction_stone_code")));
        _indicesTransactions.add(new TableInfo.Index("index_transactions_transaction_qualifier", false, Arrays.asList("transaction_qualifier")));
        final TableInfo _infoTransactions = new TableInfo("transactions", _columnsTransactions, _foreignKeysTransactions, _indicesTransactions);
        final TableInfo _existingTransactions = TableInfo.read(_db, "transactions");
        if (! _infoTransactions.equals(_existingTransactions)) {
          return new RoomOpenHelper.ValidationResult(false, "transactions(br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionEntity).\n"
                  + " Expected:\n" + _infoTransactions + "\n"
                  + " Found:\n" + _existingTransactions);
        }
        // authorizations is expected to have six columns, and both of its indexes are unique. This
        // matches the DDL rules of at most one authorization per transaction and a unique atk.
        final HashMap<String, TableInfo.Column> _columnsAuthorizations = new HashMap<String, TableInfo.Column>(6);
        _columnsAuthorizations.put("authorization_id", new TableInfo.Column("authorization_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthorizations.put("authorization_transaction_id", new TableInfo.Column("authorization_transaction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthorizations.put("authorization_atk", new TableInfo.Column("authorization_atk", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthorizations.put("authorization_amount_authorized", new TableInfo.Column("authorization_amount_authorized", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthorizations.put("authorization_code", new TableInfo.Column("authorization_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthorizations.put("authorization_date_time", new TableInfo.Column("authorization_date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthorizations = new HashSet<TableInfo.ForeignKey>(1);
        // Cascades from transactions. Together with the key from transactions to merchants, this
        // forms the chain merchant, transaction, authorization, cancellation along which a delete
        // spreads.
        _foreignKeysAuthorizations.add(new TableInfo.ForeignKey("transactions", "CASCADE", "NO ACTION", Arrays.asList("authorization_transaction_id"), Arrays.asList("transaction_id")));
        final HashSet<TableInfo.Index> _indicesAuthorizations = new HashSet<TableInfo.Index>(2);
        _indicesAuthorizations.add(new TableInfo.Index("index_authorizations_authorization_transaction_id", true, Arrays.asList("authorization_transaction_id")));
        _indicesAuthorizations.add(new TableInfo.Index("index_authorizations_authorization_atk", true, Arrays.asList("authorization_atk")));
        final TableInfo _infoAuthorizations = new TableInfo("authorizations", _columnsAuthorizations, _foreignKeysAuthorizations, _indicesAuthorizations);
        final TableInfo _existingAuthorizations = TableInfo.read(_db, "authorizations");
        if (! _infoAuthorizations.equals(_existingAuthorizations)) {
          return new RoomOpenHelper.ValidationResult(false, "authorizations(br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationEntity).\n"
                  + " Expected:\n" + _infoAuthorizations + "\n"
                  + " Found:\n" + _existingAuthorizations);
        }
        // invoices is expected to have 20 columns, with the six instant_payment_* columns
        // nullable. It has three unique indexes, on invoice id, transaction id and payment order
        // id, plus two plain ones on the creation and expiry times.
        final HashMap<String, TableInfo.Column> _columnsInvoices = new HashMap<String, TableInfo.Column>(20);
        _columnsInvoices.put("invoice_id", new TableInfo.Column("invoice_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("invoice_payment_order_id", new TableInfo.Column("invoice_payment_order_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("invoice_transaction_id", new TableInfo.Column("invoice_transaction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("invoice_payment_type", new TableInfo.Column("invoice_payment_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("invoice_amount", new TableInfo.Column("invoice_amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("invoice_currency", new TableInfo.Column("invoice_currency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("invoice_wallet_provider_id", new TableInfo.Column("invoice_wallet_provider_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("invoice_wallet_provider_name", new TableInfo.Column("invoice_wallet_provider_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("invoice_created_at", new TableInfo.Column("invoice_created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("invoice_expires_at", new TableInfo.Column("invoice_expires_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("customer_accountholder_number", new TableInfo.Column("customer_accountholder_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("customer_accountholder_name", new TableInfo.Column("customer_accountholder_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("customer_wallet_provider_id", new TableInfo.Column("customer_wallet_provider_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("customer_wallet_provider_name", new TableInfo.Column("customer_wallet_provider_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("instant_payment_id", new TableInfo.Column("instant_payment_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("instant_payment_amount", new TableInfo.Column("instant_payment_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("instant_payment_fee", new TableInfo.Column("instant_payment_fee", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("instant_payment_created_at", new TableInfo.Column("instant_payment_created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("instant_payment_approved_at", new TableInfo.Column("instant_payment_approved_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoices.put("instant_payment_refused_at", new TableInfo.Column("instant_payment_refused_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvoices = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysInvoices.add(new TableInfo.ForeignKey("transactions", "CASCADE", "NO ACTION", Arrays.asList("invoice_transaction_id"), Arrays.asList("transaction_id")));
        final HashSet<TableInfo.Index> _indicesInvoices = new HashSet<TableInfo.Index>(5);
        _indicesInvoices.add(new TableInfo.Index("index_invoices_invoice_id", true, Arrays.asList("invoice_id")));
        _indicesInvoices.add(new TableInfo.Index("index_invoices_invoice_transaction_id", true, Arrays.asList("invoice_transaction_id")));
        _indicesInvoices.add(new TableInfo.Index("index_invoices_invoice_payment_order_id", true, Arrays.asList("invoice_payment_order_id")));
        _indicesInvoices.add(new TableInfo.Index("index_invoices_invoice_created_at", false, Arrays.asList("invoice_created_at")));
        _indicesInvoices.add(new TableInfo.Index("index_invoices_invoice_expires_at", false, Arrays.asList("invoice_expires_at")));
        final TableInfo _infoInvoices = new TableInfo("invoices", _columnsInvoices, _foreignKeysInvoices, _indicesInvoices);
        final TableInfo _existingInvoices = TableInfo.read(_db, "invoices");
        if (! _infoInvoices.equals(_existingInvoices)) {
          return new RoomOpenHelper.ValidationResult(false, "invoices(br.com.calnolio.selvetix.datacontainer.data.invoice.InvoiceEntity).\n"
                  + " Expected:\n" + _infoInvoices + "\n"
                  + " Found:\n" + _existingInvoices);
        }
        // cancellations has four columns; the index on its atk is expected non-unique, which
        // allows several cancellations per authorization.
        final HashMap<String, TableInfo.Column> _columnsCancellations = new HashMap<String, TableInfo.Column>(4);
        _columnsCancellations.put("cancellation_id", new TableInfo.Column("cancellation_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCancellations.put("cancellation_atk", new TableInfo.Column("cancellation_atk", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCancellations.put("cancellation_amount", new TableInfo.Column("cancellation_amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCancellations.put("cancellation_date_time", new TableInfo.Column("cancellation_date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCancellations = new HashSet<TableInfo.ForeignKey>(1);
        // The parent column here is authorization_atk, not the authorization primary key. This is
        // why the unique index on authorization_atk must stay in both the DDL and this validation.
        _foreignKeysCancellations.add(new TableInfo.ForeignKey("authorizations", "CASCADE", "NO ACTION", Arrays.asList("cancellation_atk"), Arrays.asList("authorization_atk")));
        final HashSet<TableInfo.Index> _indicesCancellations = new HashSet<TableInfo.Index>(2);
        _indicesCancellations.add(new TableInfo.Index("index_cancellations_cancellation_atk", false, Arrays.asList("cancellation_atk")));
        _indicesCancellations.add(new TableInfo.Index("index_cancellations_cancellation_id", false, Arrays.asList("cancellation_id")));
        final TableInfo _infoCancellations = new TableInfo("cancellations", _columnsCancellations, _foreignKeysCancellations, _indicesCancellations);
        final TableInfo _existingCancellations = TableInfo.read(_db, "cancellations");
        if (! _infoCancellations.equals(_existingCancellations)) {
          return new RoomOpenHelper.ValidationResult(false, "cancellations(br.com.calnolio.selvetix.datacontainer.data.cancellation.CancellationEntity).\n"
                  + " Expected:\n" + _infoCancellations + "\n"
                  + " Found:\n" + _existingCancellations);
        }
        // reversal_requests expects both of its indexes to be non-unique. Declaring either one
        // unique in the DDL has to be mirrored here.
        final HashMap<String, TableInfo.Column> _columnsReversalRequests = new HashMap<String, TableInfo.Column>(4);
        _columnsReversalRequests.put("reversal_request_id", new TableInfo.Column("reversal_request_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReversalRequests.put("reversal_request_transaction_id", new TableInfo.Column("reversal_request_transaction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReversalRequests.put("reversal_request_status", new TableInfo.Column("reversal_request_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReversalRequests.put("reversal_request_date_time", new TableInfo.Column("reversal_request_date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReversalRequests = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysReversalRequests.add(new TableInfo.ForeignKey("transactions", "CASCADE", "NO ACTION", Arrays.asList("reversal_request_transaction_id"), Arrays.asList("transaction_id")));
        final HashSet<TableInfo.Index> _indicesReversalRequests = new HashSet<TableInfo.Index>(2);
        _indicesReversalRequests.add(new TableInfo.Index("index_reversal_requests_reversal_request_transaction_id", false, Arrays.asList("reversal_request_transaction_id")));
        _indicesReversalRequests.add(new TableInfo.Index("index_reversal_requests_reversal_request_id", false, Arrays.asList("reversal_request_id")));
        final TableInfo _infoReversalRequests = new TableInfo("reversal_requests", _columnsReversalRequests, _foreignKeysReversalRequests, _indicesReversalRequests);
        final TableInfo _existingReversalRequests = TableInfo.read(_db, "reversal_requests");
        if (! _infoReversalRequests.equals(_existingReversalRequests)) {
          return new RoomOpenHelper.ValidationResult(false, "reversal_requests(br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequestEntity).\n"
                  + " Expected:\n" + _infoReversalRequests + "\n"
                  + " Found:\n" + _existingReversalRequests);
        }
        final HashMap<String, TableInfo.Column> _columnsReversalRequirements = new HashMap<String, TableInfo.Column>(5);
        _columnsReversalRequirements.put("reversal_required_id", new TableInfo.Column("reversal_required_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReversalRequirements.put("reversal_required_transaction_id", new TableInfo.Column("reversal_required_transaction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReversalRequirements.put("reversal_required_reason", new TableInfo.Column("reversal_required_reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReversalRequirements.put("reversal_required_date_time", new TableInfo.Column("reversal_required_date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReversalRequirements.put("reversal_required_reason_code", new TableInfo.Column("reversal_required_reason_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReversalRequirements = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysReversalRequirements.add(new TableInfo.ForeignKey("transactions", "CASCADE", "NO ACTION", Arrays.asList("reversal_required_transaction_id"), Arrays.asList("transaction_id")));
        final HashSet<TableInfo.Index> _indicesReversalRequirements = new HashSet<TableInfo.Index>(2);
        // The true flag here, against false for reversal_requests, is how validation checks the
        // one-row-per-transaction rule of reversal_requirements.
        _indicesReversalRequirements.add(new TableInfo.Index("index_reversal_requirements_reversal_required_transaction_id", true, Arrays.asList("reversal_required_transaction_id")));
        _indicesReversalRequirements.add(new TableInfo.Index("index_reversal_requirements_reversal_required_id", false, Arrays.asList("reversal_required_id")));
        final TableInfo _infoReversalRequirements = new TableInfo("reversal_requirements", _columnsReversalRequirements, _foreignKeysReversalRequirements, _indicesReversalRequirements);
        final TableInfo _existingReversalRequirements = TableInfo.read(_db, "reversal_requirements");
        if (! _infoReversalRequirements.equals(_existingReversalRequirements)) {
          return new RoomOpenHelper.ValidationResult(false, "reversal_requirements(br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequiredEntity).\n"
                  + " Expected:\n" + _infoReversalRequirements + "\n"
                  + " Found:\n" + _existingReversalRequirements);
        }
        // subMerchants is expected to have 12 columns, all NOT NULL except the key. It has a
        // unique index on the registered identifier and a plain one on the parent code used by the
        // foreign key.
        final HashMap<String, TableInfo.Column> _columnsSubMerchants = new HashMap<String, TableInfo.Column>(12);
        _columnsSubMerchants.put("sub_merchant_id", new TableInfo.Column("sub_merchant_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubMerchants.put("sub_merchant_parent_stone_code", new TableInfo.Column("sub_merchant_parent_stone_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubMerchants.put("sub_merchant_tax_identification_number", new TableInfo.Column("sub_merchant_tax_identification_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubMerchants.put("sub_merchant_registered_identifier", new TableInfo.Column("sub_merchant_registered_identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubMerchants.put("sub_merchant_mcc", new TableInfo.Column("sub_merchant_mcc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubMerchants.put("sub_merchant_street", new TableInfo.Column("sub_merchant_street", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubMerchants.put("sub_merchant_number", new TableInfo.Column("sub_merchant_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubMerchants.put("sub_merchant_complement", new TableInfo.Column("sub_merchant_complement", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubMerchants.put("sub_merchant_neighborhood", new TableInfo.Column("sub_merchant_neighborhood", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubMerchants.put("sub_merchant_zip_code", new TableInfo.Column("sub_merchant_zip_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubMerchants.put("sub_merchant_city", new TableInfo.Column("sub_merchant_city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubMerchants.put("sub_merchant_state", new TableInfo.Column("sub_merchant_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubMerchants = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSubMerchants.add(new TableInfo.ForeignKey("merchants", "CASCADE", "NO ACTION", Arrays.asList("sub_merchant_parent_stone_code"), Arrays.asList("merchant_stone_code")));
        final HashSet<TableInfo.Index> _indicesSubMerchants = new HashSet<TableInfo.Index>(2);
        _indicesSubMerchants.add(new TableInfo.Index("index_subMerchants_sub_merchant_registered_identifier", true, Arrays.asList("sub_merchant_registered_identifier")));
        _indicesSubMerchants.add(new TableInfo.Index("index_subMerchants_sub_merchant_parent_stone_code", false, Arrays.asList("sub_merchant_parent_stone_code")));
        final TableInfo _infoSubMerchants = new TableInfo("subMerchants", _columnsSubMerchants, _foreignKeysSubMerchants, _indicesSubMerchants);
        final TableInfo _existingSubMerchants = TableInfo.read(_db, "subMerchants");
        if (! _infoSubMerchants.equals(_existingSubMerchants)) {
          return new RoomOpenHelper.ValidationResult(false, "subMerchants(br.com.calnolio.selvetix.datacontainer.data.submerchant.SubMerchantEntity).\n"
                  + " Expected:\n" + _infoSubMerchants + "\n"
                  + " Found:\n" + _existingSubMerchants);
        }
        // error_informations expects four indexes, and only the one on its own id is unique.
        final HashMap<String, TableInfo.Column> _columnsErrorInformations = new HashMap<String, TableInfo.Column>(5);
        _columnsErrorInformations.put("error_information_id", new TableInfo.Column("error_information_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorInformations.put("error_information_code", new TableInfo.Column("error_information_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorInformations.put("error_information_transaction_id", new TableInfo.Column("error_information_transaction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorInformations.put("error_information_message", new TableInfo.Column("error_information_message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorInformations.put("error_information_date_time", new TableInfo.Column("error_information_date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysErrorInformations = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysErrorInformations.add(new TableInfo.ForeignKey("transactions", "CASCADE", "NO ACTION", Arrays.asList("error_information_transaction_id"), Arrays.asList("transaction_id")));
        final HashSet<TableInfo.Index> _indicesErrorInformations = new HashSet<TableInfo.Index>(4);
        _indicesErrorInformations.add(new TableInfo.Index("index_error_informations_error_information_id", true, Arrays.asList("error_information_id")));
        _indicesErrorInformations.add(new TableInfo.Index("index_error_informations_error_information_transaction_id", false, Arrays.asList("error_information_transaction_id")));
        _indicesErrorInformations.add(new TableInfo.Index("index_error_informations_error_information_code", false, Arrays.asList("error_information_code")));
        _indicesErrorInformations.add(new TableInfo.Index("index_error_informations_error_information_date_time", false, Arrays.asList("error_information_date_time")));
        final TableInfo _infoErrorInformations = new TableInfo("error_informations", _columnsErrorInformations, _foreignKeysErrorInformations, _indicesErrorInformations);
        final TableInfo _existingErrorInformations = TableInfo.read(_db, "error_informations");
        if (! _infoErrorInformations.equals(_existingErrorInformations)) {
          return new RoomOpenHelper.ValidationResult(false, "error_informations(br.com.calnolio.selvetix.datacontainer.data.errorinformation.ErrorInformationEntity).\n"
                  + " Expected:\n" + _infoErrorInformations + "\n"
                  + " Found:\n" + _existingErrorInformations);
        }
        // probe_requests expects a unique index on its id and a non-unique one on the transaction
        // id, so many probe requests per transaction pass validation.
        final HashMap<String, TableInfo.Column> _columnsProbeRequests = new HashMap<String, TableInfo.Column>(4);
        _columnsProbeRequests.put("probe_request_id", new TableInfo.Column("probe_request_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeRequests.put("probe_request_transaction_id", new TableInfo.Column("probe_request_transaction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeRequests.put("probe_request_status", new TableInfo.Column("probe_request_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeRequests.put("probe_request_date_time", new TableInfo.Column("probe_request_date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProbeRequests = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysProbeRequests.add(new TableInfo.ForeignKey("transactions", "CASCADE", "NO ACTION", Arrays.asList("probe_request_transaction_id"), Arrays.asList("transaction_id")));
        final HashSet<TableInfo.Index> _indicesProbeRequests = new HashSet<TableInfo.Index>(2);
        _indicesProbeRequests.add(new TableInfo.Index("index_probe_requests_probe_request_transaction_id", false, Arrays.asList("probe_request_transaction_id")));
        _indicesProbeRequests.add(new TableInfo.Index("index_probe_requests_probe_request_id", true, Arrays.asList("probe_request_id")));
        final TableInfo _infoProbeRequests = new TableInfo("probe_requests", _columnsProbeRequests, _foreignKeysProbeRequests, _indicesProbeRequests);
        final TableInfo _existingProbeRequests = TableInfo.read(_db, "probe_requests");
        if (! _infoProbeRequests.equals(_existingProbeRequests)) {
          return new RoomOpenHelper.ValidationResult(false, "probe_requests(br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequestEntity).\n"
                  + " Expected:\n" + _infoProbeRequests + "\n"
                  + " Found:\n" + _existingProbeRequests);
        }
        // probe_requirements expects both of its indexes to be unique, carrying the same
        // one-row-per-transaction rule as reversal_requirements.
        final HashMap<String, TableInfo.Column> _columnsProbeRequirements = new HashMap<String, TableInfo.Column>(5);
        _columnsProbeRequirements.put("probe_required_id", new TableInfo.Column("probe_required_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeRequirements.put("probe_required_transaction_id", new TableInfo.Column("probe_required_transaction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeRequirements.put("probe_required_reason", new TableInfo.Column("probe_required_reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeRequirements.put("probe_required_date_time", new TableInfo.Column("probe_required_date_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeRequirements.put("probe_required_reason_code", new TableInfo.Column("probe_required_reason_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProbeRequirements = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysProbeRequirements.add(new TableInfo.ForeignKey("transactions", "CASCADE", "NO ACTION", Arrays.asList("probe_required_transaction_id"), Arrays.asList("transaction_id")));
        final HashSet<TableInfo.Index> _indicesProbeRequirements = new HashSet<TableInfo.Index>(2);
        _indicesProbeRequirements.add(new TableInfo.Index("index_probe_requirements_probe_required_transaction_id", true, Arrays.asList("probe_required_transaction_id")));
        _indicesProbeRequirements.add(new TableInfo.Index("index_probe_requirements_probe_required_id", true, Arrays.asList("probe_required_id")));
        final TableInfo _infoProbeRequirements = new TableInfo("probe_requirements", _columnsProbeRequirements, _foreignKeysProbeRequirements, _indicesProbeRequirements);
        final TableInfo _existingProbeRequirements = TableInfo.read(_db, "probe_requirements");
        if (! _infoProbeRequirements.equals(_existingProbeRequirements)) {
          return new RoomOpenHelper.ValidationResult(false, "probe_requirements(br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequiredEntity).\n"
                  + " Expected:\n" + _infoProbeRequirements + "\n"
                  + " Found:\n" + _existingProbeRequirements);
        }
        // capture_requests has three columns, with a unique index on the transaction id and a
        // plain one on its own id.
        final HashMap<String, TableInfo.Column> _columnsCaptureRequests = new HashMap<String, TableInfo.Column>(3);
        _columnsCaptureRequests.put("capture_request_id", new TableInfo.Column("capture_request_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaptureRequests.put("capture_request_transaction_id", new TableInfo.Column("capture_request_transaction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaptureRequests.put("capture_request_icc_related_data", new TableInfo.Column("capture_request_icc_related_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaptureRequests = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCaptureRequests.add(new TableInfo.ForeignKey("transactions", "CASCADE", "NO ACTION", Arrays.asList("capture_request_transaction_id"), Arrays.asList("transaction_id")));
        final HashSet<TableInfo.Index> _indicesCaptureRequests = new HashSet<TableInfo.Index>(2);
        _indicesCaptureRequests.add(new TableInfo.Index("index_capture_requests_capture_request_transaction_id", true, Arrays.asList("capture_request_transaction_id")));
        _indicesCaptureRequests.add(new TableInfo.Index("index_capture_requests_capture_request_id", false, Arrays.asList("capture_request_id")));
        final TableInfo _infoCaptureRequests = new TableInfo("capture_requests", _columnsCaptureRequests, _foreignKeysCaptureRequests, _indicesCaptureRequests);
        final TableInfo _existingCaptureRequests = TableInfo.read(_db, "capture_requests");
        if (! _infoCaptureRequests.equals(_existingCaptureRequests)) {
          return new RoomOpenHelper.ValidationResult(false, "capture_requests(br.com.calnolio.selvetix.datacontainer.data.capture.CaptureRequestEntity).\n"
                  + " Expected:\n" + _infoCaptureRequests + "\n"
                  + " Found:\n" + _existingCaptureRequests);
        }
        // The expected text repeats the CREATE VIEW string from createAllTables. Its UNION branch
        // adds INSTANT_PAYMENT transactions from invoices: amounts come from invoice_amount, the
        // cancelled amount is 0, and brand and wallet id come from the customer wallet provider.
        // The modality is "PIX" when invoice_payment_type is "PIX". In the card branch, QR_CODE
        // DEBIT reads "QR Débito"/"QR Code Débito". CREDIT gives "Crédito à vista" for MERCHANT
        // with count 0, "Sem Juros - 3x" for MERCHANT with count 3, and "Com Juros - 6x" for
        // ISSUER with count 6.
        final ViewInfo _viewSalesHistoryView = new ViewInfo("sales_history_view", "CREATE VIEW `sales_history_view` AS SELECT\n                t.transaction_id as sales_history_id,\n                COALESCE(a.authorization_amount_authorized, 0) as sales_history_amount, \n                COALESCE(SUM(c.cancellation_amount), 0) as sales_history_cancelled_amount, \n                COALESCE(a.authorization_amount_authorized, 0) - COALESCE(SUM(c.cancellation_amount), 0) as sales_history_final_amount,\n                t.transaction_card_brand as sales_history_card_brand,\n                t.transaction_card_brand_name as sales_history_card_brand_name,\n                CASE\n                    WHEN (t.transaction_status == \"APPROVED\" AND COALESCE(SUM(c.cancellation_amount), 0) > 0) THEN \"PARTIAL_CANCELLED\"\n                    ELSE t.transaction_status\n                END as sales_history_transaction_status,\n                a.authorization_date_time as sales_history_approval_date,\n                MAX(c.cancellation_date_time) as sales_history_cancelled_date,\n                a.authorization_atk as sales_history_stone_id,\n                t.transaction_card_pan as sales_history_card_pan,\n                t.transaction_qualifier as sales_history_qualifier,\n                CASE \n                \tWHEN t.transaction_card_entry_mode == \"QR_CODE\" THEN \n                \t\t\tCASE\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"CREDIT\" THEN \"QR Cr\u00e9dito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"DEBIT\" THEN \"QR D\u00e9bito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"VOUCHER\" THEN \"QR Voucher\"\n                \t\t\tEND\n                \tELSE\tCASE\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"CREDIT\" THEN \"Cr\u00e9dito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"DEBIT\" THEN \"D\u00e9bito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"VOUCHER\" THEN \"Voucher\"\n                \t\t\tEND \n                END as sales_history_reduced_modality,\n                CASE \n                \tWHEN t.transaction_card_entry_mode == \"QR_CODE\" THEN \n                \t\tCASE \n                \t\t\tWHEN t.transaction_card_transaction_type == \"CREDIT\" THEN \"QR Code Cr\u00e9dito\"\n                \t\t\tWHEN t.transaction_card_transaction_type == \"DEBIT\" THEN \"QR Code D\u00e9bito\"\n                \t\t\tWHEN t.transaction_card_transaction_type == \"VOUCHER\" THEN \"QR Code Voucher\"\n                \t\tEND\n                \tELSE \n                \t\tCASE \n                \t\t\tWHEN t.transaction_card_transaction_type == \"CREDIT\" THEN \n                \t\t\t\tCASE\n                \t\t\t\t\tWHEN ((t.transaction_instalment_type == \"MERCHANT\" AND t.transaction_instalment_count == 0) OR t.transaction_instalment_type == \"NONE\") THEN \"Cr\u00e9dito \u00e0 vista\"\n                \t\t\t\t\tWHEN t.transaction_instalment_type == \"MERCHANT\" THEN \"Sem Juros - \" || t.transaction_instalment_count ||\"x\"\n                \t\t\t\t\tWHEN t.transaction_instalment_type == \"ISSUER\" THEN \"Com Juros - \" || t.transaction_instalment_count ||\"x\"\n                \t\t\t\tEND\n                \t\t\tWHEN t.transaction_card_transaction_type == \"DEBIT\" THEN \"D\u00e9bito\"\n                \t\t\tWHEN t.transaction_card_transaction_type == \"VOUCHER\" THEN \"Voucher\"\n                \t\tEND\n                END as sales_history_extended_modality,\n                CASE \n                \tWHEN COUNT(c.cancellation_atk) > 1 THEN 1\n                \tELSE 0\n                END as sales_history_has_multiple_cancellations,\n                CASE\n                    WHEN t.transaction_card_transaction_type == \"INSTANT_PAYMENT\" THEN 1\n                    ELSE 0\n                END as sales_history_is_instant_payment_transaction,\n                NULL as sales_history_wallet_id\n                FROM transactions AS t\n                JOIN authorizations AS a ON t.transaction_id = a.authorization_transaction_id\n                LEFT JOIN cancellations as c on a.authorization_atk = c.cancellation_atk\n                WHERE transaction_status in (\"APPROVED\", \"CANCELLED\")\n                GROUP BY t.transaction_id\n                UNION\n                SELECT\n                \tt.transaction_id as sales_history_id,\n                \tCOALESCE(i.invoice_amount, 0) as sales_history_amount,\n                \t0 as sales_history_cancelled_amount,\n                \tCOALESCE(i.invoice_amount, 0) as sales_history_final_amount,\n                    i.customer_wallet_provider_id as sales_history_card_brand,\n                \ti.customer_wallet_provider_name as sales_history_card_brand_name,\n                \tt.transaction_status as sales_history_transaction_status,\n                \ti.instant_payment_approved_at as sales_history_approval_date,\n                \tNULL as sales_history_cancelled_date,\n                \ti.invoice_payment_order_id as sales_history_stone_id,\n                    t.transaction_card_pan as sales_history_card_pan,\n                    t.transaction_qualifier as sales_history_qualifier,\n                \tCASE\n                \t\tWHEN i.invoice_payment_type == \"PIX\" THEN \"PIX\"\n                \t\tELSE \n                \t\t\tCASE\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"CREDIT\" THEN \"QR Cr\u00e9dito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"DEBIT\" THEN \"QR D\u00e9bito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"VOUCHER\" THEN \"QR Voucher\"\n                \t\t\tEND\n                \tEND as sales_history_reduced_modality,\n                \tCASE\n                \t\tWHEN i.invoice_payment_type == \"PIX\" THEN \"PIX\"\n                \t\tELSE \n                \t\t\tCASE\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"CREDIT\" THEN \"QR Code Cr\u00e9dito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"DEBIT\" THEN \"QR Code D\u00e9bito\"\n                \t\t\t\tWHEN t.transaction_card_transaction_type == \"VOUCHER\" THEN \"QR Code Voucher\"\n                \t\t\tEND\n                \tEND as sales_history_extended_modality,\n                \t0 as sales_history_has_multiple_cancellations,\n                CASE\n                    WHEN t.transaction_card_transaction_type == \"INSTANT_PAYMENT\" THEN 1\n                    ELSE 0\n                END as sales_history_is_instant_payment_transaction,\n                i.customer_wallet_provider_id as sales_history_wallet_id\n                FROM transactions AS t\n                JOIN invoices AS i ON t.transaction_id = i.invoice_transaction_id\n                WHERE t.transaction_card_transaction_type == \"INSTANT_PAYMENT\"\n                AND transaction_status in (\"APPROVED\", \"CANCELLED\")\n                GROUP BY t.transaction_id");
        // ViewInfo.read takes the SQL text stored for the view in the file's schema table, and the
        // comparison below is made on that text.
        final ViewInfo _existingSalesHistoryView = ViewInfo.read(_db, "sales_history_view");
        // Because the check compares SQL text, any edit to the view, even in whitespace, must be
        // copied character for character into both this string and createAllTables. An existing
        // file also needs a migration that recreates the view, or opening it fails here.
        if (! _viewSalesHistoryView.equals(_existingSalesHistoryView)) {
          return new RoomOpenHelper.ValidationResult(false, "sales_history_view(br.com.calnolio.selvetix.datacontainer.data.saleshistory.SalesHistoryView).\n"
                  + " Expected:\n" + _viewSalesHistoryView + "\n"
                  + " Found:\n" + _existingSalesHistoryView);
        }
        // The same text rule applies to full_receipt: this string must match the CREATE VIEW in
        // createAllTables exactly.
        final ViewInfo _viewFullReceipt = new ViewInfo("full_receipt", "CREATE VIEW `full_receipt` AS SELECT\n                t.transaction_id as full_receipt_id,\n                t.transaction_status as full_receipt_transaction_status,\n                a.authorization_code as full_receipt_aut,\n                a.authorization_atk as full_receipt_stone_id,\n                t.transaction_arqc as full_receipt_arqc,\n                t.transaction_card_aid as full_receipt_aid,\n                t.transaction_cardholder_name as full_receipt_card_name,\n                m.merchant_tax_identification_type as full_receipt_company_tax_type,\n                m.merchant_tax_identification_number as full_receipt_company_tax_number,\n                m.merchant_short_name as full_receipt_company_name,\n                m.merchant_city as full_receipt_company_address_city,\n                m.merchant_state as full_receipt_company_address_state\n        FROM transactions AS t\n        JOIN authorizations AS a ON t.transaction_id = a.authorization_transaction_id\n        JOIN merchants AS m ON t.transaction_stone_code = m.merchant_stone_code\n        GROUP BY t.transaction_id");
        final ViewInfo _existingFullReceipt = ViewInfo.read(_db, "full_receipt");
        if (! _viewFullReceipt.equals(_existingFullReceipt)) {
          return new RoomOpenHelper.ValidationResult(false, "full_receipt(br.com.calnolio.selvetix.datacontainer.data.fullreceipt.FullReceiptView).\n"
                  + " Expected:\n" + _viewFullReceipt + "\n"
                  + " Found:\n" + _existingFullReceipt);
        }
        // Reached only when every table and view matched, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "baafe27ac1b4c7a5af8c618e08fe2c1e", "3dd2a1cb6b642c75018518abfd8093a3");
    // The SQLite configuration carries the context and file name from the Room configuration, with
    // the RoomOpenHelper as its callback. Every create, upgrade and open of that file therefore
    // goes through the delegate above, and a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied through the configuration decides which concrete helper is built; this
    // method only returns it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells Room which tables to watch for writes and which tables each view depends on. Observers
  // of a table or view are then notified when any underlying table changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The map is empty because no table in this schema has a shadow table standing in for it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(2);
    // A write to transactions, authorizations, cancellations or invoices marks sales_history_view
    // as changed; these are the four tables the view selects from. A table newly joined into the
    // view must be added here, or observers of the view miss its changes.
    _viewTables.put("sales_history_view", new HashSet<String>(Arrays.asList("transactions", "authorizations", "cancellations", "invoices")));
    // full_receipt reads from transactions, authorizations and merchants, so writes to any of
    // those three invalidate it.
    _viewTables.put("full_receipt", new HashSet<String>(Arrays.asList("transactions", "authorizations", "merchants")));
    // These twelve names must cover every table created in createAllTables, because a table
    // missing here would not notify its observers when written. Views are not listed directly;
    // they are resolved through the map above.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "merchants","transactions","authorizations","invoices","cancellations","reversal_requests","reversal_requirements","subMerchants","error_informations","probe_requests","probe_requirements","capture_requests");
  }

  // Deletes every row of every table in one transaction, leaving the schema, the views and
  // room_master_table in place. It then checkpoints the write-ahead log and, when not nested in an
  // outer transaction, vacuums the file to give freed space back.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    // Getting the writable database opens the file first if needed, which runs creation, migration
    // and validation before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Chooses between two ways to keep foreign key checks from failing midway: API 21 and later
    // defer the checks to commit, while older releases switch enforcement off around the
    // transaction.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // defer_foreign_keys delays violation checks until commit and resets itself when the
      // transaction ends, so the finally block does not need to restore it.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // All twelve tables are emptied, so when the deferred check runs at commit, no remaining
      // child row can point at a missing parent.
      _db.execSQL("DELETE FROM `merchants`");
      _db.execSQL("DELETE FROM `transactions`");
      _db.execSQL("DELETE FROM `authorizations`");
      _db.execSQL("DELETE FROM `invoices`");
      _db.execSQL("DELETE FROM `cancellations`");
      _db.execSQL("DELETE FROM `reversal_requests`");
      _db.execSQL("DELETE FROM `reversal_requirements`");
      _db.execSQL("DELETE FROM `subMerchants`");
      _db.execSQL("DELETE FROM `error_informations`");
      _db.execSQL("DELETE FROM `probe_requests`");
      _db.execSQL("DELETE FROM `probe_requirements`");
      _db.execSQL("DELETE FROM `capture_requests`");
      // Without this call endTransaction rolls back, so an exception from any DELETE leaves every
      // table as it was.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Runs in the finally block, so enforcement is restored even when a DELETE threw.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies write-ahead log pages back into the main file before VACUUM. The
      // returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller had already
      // opened one around this call. In that case the deletes are committed or rolled back only
      // with the caller's transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns one MerchantDao_Impl per database object, created with this database on the first
  // call. Later calls return that same instance without taking a lock.
  @Override
  public MerchantDao merchantDao() {
    // Fast path: once the field is set, the volatile read alone is enough, so steady-state calls
    // never block.
    if (_merchantDao != null) {
      return _merchantDao;
    } else {
      // Locks on this database object, the monitor shared by all fourteen getters, so first calls
      // to different getters briefly wait on one another.
      synchronized(this) {
        // Rechecks under the lock, because another thread may have created the DAO between the
        // unlocked read and acquiring the monitor. Without the recheck, two instances could be
        // built and one would overwrite the other.
        if(_merchantDao == null) {
          _merchantDao = new MerchantDao_Impl(this);
        }
        // Returns the field as read under the lock, which is non-null whichever thread created it.
        return _merchantDao;
      }
    }
  }

  // Uses the same lazy single-instance scheme. No method here, clearAllTables included, ever
  // resets these fields to null, so each DAO lives as long as this database object.
  @Override
  public TransactionDao transactionDao() {
    if (_transactionDao != null) {
      return _transactionDao;
    } else {
      synchronized(this) {
        if(_transactionDao == null) {
          _transactionDao = new TransactionDao_Impl(this);
        }
        return _transactionDao;
      }
    }
  }

  @Override
  public AuthorizationDao authorizationDao() {
    if (_authorizationDao != null) {
      return _authorizationDao;
    } else {
      synchronized(this) {
        if(_authorizationDao == null) {
          _authorizationDao = new AuthorizationDao_Impl(this);
        }
        return _authorizationDao;
      }
    }
  }

  @Override
  public InvoiceDao invoiceDao() {
    if (_invoiceDao != null) {
      return _invoiceDao;
    } else {
      synchronized(this) {
        if(_invoiceDao == null) {
          _invoiceDao = new InvoiceDao_Impl(this);
        }
        return _invoiceDao;
      }
    }
  }

  @Override
  public CancellationDao cancellationDao() {
    if (_cancellationDao != null) {
      return _cancellationDao;
    } else {
      synchronized(this) {
        if(_cancellationDao == null) {
          _cancellationDao = new CancellationDao_Impl(this);
        }
        return _cancellationDao;
      }
    }
  }

  @Override
  public ReversalRequestDao reversalRequestDao() {
    if (_reversalRequestDao != null) {
      return _reversalRequestDao;
    } else {
      synchronized(this) {
        if(_reversalRequestDao == null) {
          _reversalRequestDao = new ReversalRequestDao_Impl(this);
        }
        return _reversalRequestDao;
      }
    }
  }

  @Override
  public ReversalRequiredDao reversalRequiredDao() {
    if (_reversalRequiredDao != null) {
      return _reversalRequiredDao;
    } else {
      synchronized(this) {
        if(_reversalRequiredDao == null) {
          _reversalRequiredDao = new ReversalRequiredDao_Impl(this);
        }
        return _reversalRequiredDao;
      }
    }
  }

  @Override
  public SubMerchantDao subMerchantDao() {
    if (_subMerchantDao != null) {
      return _subMerchantDao;
    } else {
      synchronized(this) {
        if(_subMerchantDao == null) {
          _subMerchantDao = new SubMerchantDao_Impl(this);
        }
        return _subMerchantDao;
      }
    }
  }

  @Override
  public ErrorInformationDao errorInformationDao() {
    if (_errorInformationDao != null) {
      return _errorInformationDao;
    } else {
      synchronized(this) {
        if(_errorInformationDao == null) {
          _errorInformationDao = new ErrorInformationDao_Impl(this);
        }
        return _errorInformationDao;
      }
    }
  }

  @Override
  public SalesHistoryDao salesHistoryDao() {
    if (_salesHistoryDao != null) {
      return _salesHistoryDao;
    } else {
      synchronized(this) {
        if(_salesHistoryDao == null) {
          _salesHistoryDao = new SalesHistoryDao_Impl(this);
        }
        return _salesHistoryDao;
      }
    }
  }

  @Override
  public FullReceiptDao fullReceiptDao() {
    if (_fullReceiptDao != null) {
      return _fullReceiptDao;
    } else {
      synchronized(this) {
        if(_fullReceiptDao == null) {
          _fullReceiptDao = new FullReceiptDao_Impl(this);
        }
        return _fullReceiptDao;
      }
    }
  }

  @Override
  public ProbeRequestDao probeRequestDao() {
    if (_probeRequestDao != null) {
      return _probeRequestDao;
    } else {
      synchronized(this) {
        if(_probeRequestDao == null) {
          _probeRequestDao = new ProbeRequestDao_Impl(this);
        }
        return _probeRequestDao;
      }
    }
  }

  @Override
  public ProbeRequiredDao probeRequiredDao() {
    if (_probeRequiredDao != null) {
      return _probeRequiredDao;
    } else {
      synchronized(this) {
        if(_probeRequiredDao == null) {
          _probeRequiredDao = new ProbeRequiredDao_Impl(this);
        }
        return _probeRequiredDao;
      }
    }
  }

  // Last of the getters. Adding a DAO means a new volatile field and a getter with this same read,
  // lock, recheck, create, return shape. Any new table it needs must also be added to the DDL, the
  // validation, dropAllTables, clearAllTables and the tracker list.
  @Override
  public CaptureRequestDao captureRequestDao() {
    if (_captureRequestDao != null) {
      return _captureRequestDao;
    } else {
      synchronized(this) {
        if(_captureRequestDao == null) {
          _captureRequestDao = new CaptureRequestDao_Impl(this);
        }
        return _captureRequestDao;
      }
    }
  }
}
