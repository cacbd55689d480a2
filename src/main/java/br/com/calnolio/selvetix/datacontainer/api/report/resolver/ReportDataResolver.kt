/*
 * Builds SQLite report queries as text from a date range, a stone code and optional filters, and
 * runs each one through ContentProviderResolver.complexQuery on the "report/" path with the mapper
 * named for its result type. Summary methods keep only the first mapped row through firstOrNull,
 * while report methods return the whole mapped list. Two private helpers shape the shared pieces:
 * formatValues builds quoted IN lists, and escapeSqlLiteral quotes the stone code. Dates enter the
 * SQL through the imported format() extension. The only state is the injected resolver, whose
 * versionName also decides one column in generateReportDetailedData.
 */
package br.com.calnolio.selvetix.datacontainer.api.report.resolver

import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.report.ReportApi
import br.com.calnolio.selvetix.datacontainer.api.report.ReportDataQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportEmergencyAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportQrCodeQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryEmergencyAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryQrCodeAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryWalletQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportWalletQuery
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.transaction.Card
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType

import java.util.Date

/**
 * Implements ReportApi by turning each request into a single SQL string for the resolver. It holds
 * no mutable state, so its methods can be called in any order.
 */
class ReportDataResolver(private val contentProviderResolver: ContentProviderResolver) : ReportApi {

    /**
     * Totals approved QR-code transactions whose invoice is INSTANT_PAYMENT or PIX, dated by
     * invoice approval time. The SUM is wrapped in COALESCE so an empty match gives 0 rather than
     * null.
     */
    @Throws(RemoteException::class)
    override fun getSummaryWalletQuery(startReportDate: Date, endReportDate: Date, stoneCode: String): ReportSummaryWalletQuery? {
        // The inner JOIN to invoices drops transactions that have no invoice. BETWEEN includes
        // both ends, and it compares against the strings made by format(). There is no GROUP BY,
        // so the aggregate always produces exactly one row, even when nothing matches.
        val query = " " +
                "\n            SELECT" +
                "\n                COALESCE(SUM(t.transaction_amount),0)" +
                "\n                    AS approved_value_from_qr_code," +
                "\n                COALESCE(COUNT(t.transaction_status),0) " +
                "\n                    AS approved_number_from_qr_code" +
                "\n            FROM transactions AS t" +
                "\n                JOIN invoices AS i" +
                "\n                    ON t.transaction_id = i.invoice_transaction_id" +
                "\n            WHERE" +
                "\n                t.transaction_stone_code = '${stoneCode.escapeSqlLiteral()}'" +
                "\n                AND t.transaction_status = '${Status.APPROVED}' " +
                "\n                AND t.transaction_card_entry_mode = '${Card.EntryMode.QR_CODE}'" +
                "\n                AND i.invoice_payment_type IN ('INSTANT_PAYMENT', 'PIX')" +
                "\n                AND i.instant_payment_approved_at " +
                "\n                    BETWEEN '${startReportDate.format()}' " +
                "\n                        AND '${endReportDate.format()}'" +
                "\n            "
        // Because the ungrouped aggregate yields one row, firstOrNull returns null only when
        // complexQuery maps no rows at all.
        return contentProviderResolver.complexQuery(
                "report/",
                query,
                reportSummaryWalletQueryMapper).firstOrNull()
    }


    /**
     * Reports one QR-code summary for card and emergency-aid invoices, dated by authorization
     * time. The value is net: authorized amounts minus cancelled amounts. Each count is a SUM over
     * a comparison, which is 1 on a match and 0 otherwise, so it counts the matching rows.
     */
    @Throws(RemoteException::class)
    override fun getSummaryQrCodeQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String,
        transactionType: TransactionType?
    ): ReportSummaryQrCodeAidQuery? {

        // When transactionType is null this clause is empty and every type is included. Otherwise
        // the type's string form is quoted into the condition.
        val transactionTypeClause = transactionType?.let {
            "AND t.transaction_card_transaction_type = '$transactionType'"
        } ?: ""

        // Joins the two statuses through formatValues into a parenthesised list of quoted values,
        // so only approved and cancelled transactions are counted.
        val statusFilter = "AND t.transaction_status IN " + formatValues(listOf(Status.APPROVED, Status.CANCELLED))

        // The LEFT JOIN to cancellations keeps authorizations that have no cancellation; their
        // cancellation_amount is null, and SUM skips it. Example: authorizations of 100 and 50,
        // with a cancellation of 30 on the first, give 150 - 30 = 120. The invoices join is LEFT,
        // yet the payment-type condition in WHERE still drops rows that have no invoice, because
        // null is not IN the list.
        val query = " " +
                "\n            SELECT" +
                "\n                i.invoice_wallet_provider_id AS wallet_provider_id," +
                "\n                i.invoice_wallet_provider_name AS wallet_provider_name," +
                "\n                t.transaction_card_brand AS brand," +
                "\n                t.transaction_card_brand_name AS brand_name," +
                "\n                t.transaction_card_transaction_type AS transaction_type," +
                "\n                COALESCE(SUM(a.authorization_amount_authorized), 0) - COALESCE(SUM(c.cancellation_amount),0) " +
                "\n                    AS approved_value_from_qr_code," +
                "\n                COALESCE(SUM(t.transaction_status = '${Status.APPROVED}'), 0)" +
                "\n                    AS approved_number_from_qr_code," +
                "\n                COALESCE(SUM(t.transaction_status = '${Status.CANCELLED}'), 0)" +
                "\n                    AS cancelled_number_from_qr_code" +
                "\n            FROM transactions AS t " +
                "\n                JOIN authorizations AS a " +
                "\n                    ON t.transaction_id = a.authorization_transaction_id" +
                "\n                LEFT JOIN cancellations AS c " +
                "\n                    ON a.authorization_atk = c.cancellation_atk" +
                "\n                LEFT JOIN invoices AS i" +
                "\n                    ON t.transaction_id = i.invoice_transaction_id" +
                "\n            WHERE" +
                "\n                t.transaction_stone_code = '${stoneCode.escapeSqlLiteral()}'" +
                "\n                AND t.transaction_card_entry_mode = '${Card.EntryMode.QR_CODE}'" +
                "\n                $transactionTypeClause" +
                "\n                $statusFilter" +
                "\n                AND i.invoice_payment_type IN ('CARD_PAYMENT', 'EMERGENCY_AID')" +
                "\n                AND a.authorization_date_time " +
                "\n                    BETWEEN '${startReportDate.format()}' " +
                "\n                        AND '${endReportDate.format()}'" +
                "\n            GROUP BY " +
                "\n                t.transaction_card_entry_mode" +
                "\n            "
        // The WHERE clause pins the entry mode, so the query yields a single group covering every
        // wallet provider, brand and transaction type, and firstOrNull maps that group.
        return contentProviderResolver.complexQuery(
                "report/",
                query,
                reportSummaryQrCodeQueryMapper
        ).firstOrNull()
    }

    /**
     * Applies the same filters as getSummaryQrCodeQuery but splits the result into one row per
     * wallet provider id, card brand and transaction type. It returns the mapped list, which is
     * empty when no group matches.
     */
    @Throws(RemoteException::class)
    override fun getReportQrCodeQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String,
        transactionType: TransactionType?
    ): List<ReportQrCodeQuery>? {

        // Here the enum constant's declared name is quoted, so the filter matches the stored text
        // of that name.
        val transactionTypeClause = transactionType?.let {
            "AND t.transaction_card_transaction_type = '${it.name}'"
        } ?: ""

        // This is the same approved-or-cancelled IN list as in getSummaryQrCodeQuery, so both
        // QR-code queries cover the same statuses.
        val statusFilter = "AND t.transaction_status IN " + formatValues(listOf(Status.APPROVED, Status.CANCELLED))

        // Per group, approved_value is the gross authorized amount, cancelled_value is the
        // cancelled amount, and total_approved is their difference. Example: authorizations of 200
        // and 80, where the 80 one carries an 80 cancellation, give approved_value 280,
        // cancelled_value 80 and total_approved 200. The status literals here are double-quoted,
        // unlike the single quotes used in the summary queries.
        val query = "" +
                "\n            SELECT " +
                "\n                i.invoice_wallet_provider_id AS wallet_provider_id," +
                "\n                i.invoice_wallet_provider_name AS wallet_provider_name," +
                "\n                t.transaction_card_brand AS brand," +
                "\n                t.transaction_card_brand_name AS brand_name," +
                "\n                t.transaction_card_transaction_type AS transaction_type," +
                "\n                COALESCE(SUM(a.authorization_amount_authorized), 0) - COALESCE(SUM(c.cancellation_amount),0) " +
                "\n                    AS total_approved," +
                "\n                COALESCE(SUM(a.authorization_amount_authorized), 0) " +
                "\n                    AS approved_value," +
                "\n                COALESCE(SUM(t.transaction_status = \"${Status.APPROVED}\"), 0) " +
                "\n                    AS approved_transactions_number," +
                "\n                COALESCE(SUM(c.cancellation_amount), 0) " +
                "\n                    AS cancelled_value," +
                "\n                COALESCE(SUM(t.transaction_status = \"${Status.CANCELLED}\"), 0)" +
                "\n                    AS cancelled_transactions_number" +
                "\n            FROM transactions AS t " +
                "\n                JOIN authorizations AS a " +
                "\n                    ON t.transaction_id = a.authorization_transaction_id" +
                "\n                LEFT JOIN cancellations AS c " +
                "\n                    ON a.authorization_atk = c.cancellation_atk " +
                "\n                LEFT JOIN invoices AS i" +
                "\n                    ON t.transaction_id = i.invoice_transaction_id" +
                "\n            WHERE " +
                "\n                t.transaction_stone_code = '${stoneCode.escapeSqlLiteral()}' " +
                "\n                AND t.transaction_card_entry_mode = '${Card.EntryMode.QR_CODE}'" +
                "\n                $transactionTypeClause" +
                "\n                $statusFilter" +
                "\n                AND i.invoice_payment_type IN ('CARD_PAYMENT', 'EMERGENCY_AID')" +
                "\n                AND a.authorization_date_time " +
                "\n                    BETWEEN '${startReportDate.format()}' " +
                "\n                        AND '${endReportDate.format()}'" +
                "\n            GROUP BY " +
                "\n                i.invoice_wallet_provider_id," +
                "\n                t.transaction_card_brand," +
                "\n                t.transaction_card_transaction_type" +
                "\n            "

        // The list is passed straight through without firstOrNull, so a caller receives every
        // grouped row that reportQrCodeQueryMapper produces.
        return contentProviderResolver.complexQuery(
            "report/",
            query,
            reportQrCodeQueryMapper
        )
    }

    /**
     * Reports instant-payment and PIX transactions per customer wallet provider, dated by invoice
     * approval time. An approved subquery and a cancelled subquery are combined with UNION, then
     * summed per provider.
     */
    @Throws(RemoteException::class)
    override fun getReportWalletQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String
    ): List<ReportWalletQuery>? {
                // Each branch fills the other branch's columns with 0. An approved row therefore
                // has a nonzero approved count and zero cancelled counts, and the reverse holds
                // for a cancelled row, so UNION's removal of duplicates never merges them.
                // Example: a provider with 3 approved transactions for 300 and 1 cancelled for 50
                // gives approved_value 350, total_approved 300, approved_transactions_number 4,
                // cancelled_transactions_number 1 and cancelled_value 50.
                val query = "" +
                "\n            SELECT " +
                "\n                wallet_provider_id," +
                "\n                wallet_provider_name," +
                "\n                (SUM(TOTAL_VALUE_OF_APPROVED_TRANSACTIONS) + SUM(TOTAL_VALUE_OF_CANCELLED_TRANSACTIONS)) " +
                "\n                    AS approved_value," +
                "\n                SUM(TOTAL_VALUE_OF_APPROVED_TRANSACTIONS) " +
                "\n                    AS total_approved," +
                "\n                (SUM(QUANTITY_OF_APPROVED_TRANSACTIONS) + SUM(QUANTITY_OF_CANCELLED_TRANSACTIONS)) " +
                "\n                    AS approved_transactions_number," +
                "\n                SUM(QUANTITY_OF_CANCELLED_TRANSACTIONS) " +
                "\n                    AS cancelled_transactions_number," +
                "\n                SUM(TOTAL_VALUE_OF_CANCELLED_TRANSACTIONS) " +
                "\n                    AS cancelled_value" +
                "\n            FROM (" +
                "\n                    SELECT" +
                "\n                        i.customer_wallet_provider_id " +
                "\n                            AS wallet_provider_id," +
                "\n                        i.customer_wallet_provider_name " +
                "\n                            AS wallet_provider_name," +
                "\n                        COUNT(t.transaction_status) " +
                "\n                            AS QUANTITY_OF_APPROVED_TRANSACTIONS," +
                "\n                        SUM(t.transaction_amount) " +
                "\n                            AS TOTAL_VALUE_OF_APPROVED_TRANSACTIONS," +
                "\n                        0 AS QUANTITY_OF_CANCELLED_TRANSACTIONS," +
                "\n                        0 AS TOTAL_VALUE_OF_CANCELLED_TRANSACTIONS" +
                "\n                    FROM transactions AS t" +
                "\n                        JOIN invoices AS i" +
                "\n                            ON i.invoice_transaction_id = t.transaction_id" +
                "\n                    WHERE" +
                "\n                        t.transaction_stone_code = '${stoneCode.escapeSqlLiteral()}'" +
                "\n                        AND t.transaction_status = '${Status.APPROVED}'" +
                "\n                        AND i.invoice_payment_type IN ('INSTANT_PAYMENT', 'PIX')" +
                "\n                        AND i.instant_payment_approved_at " +
                "\n                            BETWEEN '${startReportDate.format()}' " +
                "\n                                AND '${endReportDate.format()}'" +
                "\n                    GROUP BY" +
                "\n                        wallet_provider_id," +
                "\n                        wallet_provider_name" +
                "\n            " +
                "\n                UNION" +
                "\n            " +
                "\n                    SELECT" +
                "\n                        i.customer_wallet_provider_id " +
                "\n                            AS wallet_provider_id," +
                "\n                        i.customer_wallet_provider_name " +
                "\n                            AS wallet_provider_name," +
                "\n                        0 AS QUANTITY_OF_APPROVED_TRANSACTIONS," +
                "\n                        0 AS TOTAL_VALUE_OF_APPROVED_TRANSACTIONS," +
                "\n                        COUNT(t.transaction_status) " +
                "\n                            AS QUANTITY_OF_CANCELLED_TRANSACTIONS," +
                "\n                        SUM(t.transaction_amount) " +
                "\n                            AS TOTAL_VALUE_OF_CANCELLED_TRANSACTIONS" +
                "\n                    FROM transactions AS t" +
                "\n                        JOIN invoices AS i" +
                "\n                            ON i.invoice_transaction_id = t.transaction_id" +
                "\n                    WHERE" +
                "\n                        t.transaction_stone_code = '${stoneCode.escapeSqlLiteral()}'" +
                "\n                        AND t.transaction_status = '${Status.CANCELLED}'" +
                "\n                        AND i.invoice_payment_type IN ('INSTANT_PAYMENT', 'PIX')" +
                "\n                        AND i.instant_payment_approved_at " +
                "\n                            BETWEEN '${startReportDate.format()}' " +
                "\n                                AND '${endReportDate.format()}'" +
                "\n                    GROUP BY" +
                "\n                        wallet_provider_id," +
                "\n                        wallet_provider_name" +
                "\n            )" +
                "\n            GROUP BY" +
                "\n                wallet_provider_id," +
                "\n                wallet_provider_name" +
                "\n            " +
                ""
        // Returns one mapped row per wallet provider that had at least one matching transaction,
        // with no firstOrNull.
        return contentProviderResolver.complexQuery(
            "report/",
            query,
            reportWalletQueryMapper
        )
    }

    /**
     * Wraps each status in single quotes and joins them inside parentheses. For example, APPROVED
     * and CANCELLED become ('APPROVED', 'CANCELLED') if those are their string forms. An empty
     * list gives "()".
     */
    private fun formatValues(statuses: List<Status>) = statuses.joinToString(", ", "(", ")") {
        "'${it}'"
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private fun String.escapeSqlLiteral() = replace("'", "''")

    /**
     * Covers debit transactions that are flagged as emergency aid, dated by authorization time,
     * with gross, cancelled and net values and both counts. Both GROUP BY columns are pinned by
     * WHERE, so there is at most one group. Unlike an ungrouped aggregate, a grouped query with no
     * matches returns zero rows, so firstOrNull yields null.
     */
    @Throws(RemoteException::class)
    override fun getReportEmergencyAidQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String
    ): ReportEmergencyAidQuery? {
        // Builds the approved-or-cancelled IN list once; it is interpolated into the WHERE clause
        // below.
        val statusList = formatValues(listOf(Status.APPROVED, Status.CANCELLED))
        // There is no invoices join, so this query does not filter by payment type. The
        // emergency-aid flag and the DEBIT type select the rows instead.
        val query = "" +
                "\n            SELECT " +
                "\n                COALESCE(SUM(a.authorization_amount_authorized), 0) - COALESCE(SUM(c.cancellation_amount),0) " +
                "\n                    AS total_approved," +
                "\n                COALESCE(SUM(a.authorization_amount_authorized), 0) " +
                "\n                    AS approved_value," +
                "\n                COALESCE(SUM(t.transaction_status = \"${Status.APPROVED}\"), 0) " +
                "\n                    AS approved_transactions_number," +
                "\n                COALESCE(SUM(c.cancellation_amount), 0) " +
                "\n                    AS cancelled_value," +
                "\n                COALESCE(SUM(t.transaction_status = \"${Status.CANCELLED}\"), 0)" +
                "\n                    AS cancelled_transactions_number" +
                "\n            FROM transactions AS t " +
                "\n                JOIN authorizations AS a " +
                "\n                    ON t.transaction_id = a.authorization_transaction_id" +
                "\n                LEFT JOIN cancellations AS c " +
                "\n                    ON a.authorization_atk = c.cancellation_atk " +
                "\n            WHERE " +
                "\n                t.transaction_stone_code = '${stoneCode.escapeSqlLiteral()}' " +
                "\n                AND t.transaction_status IN $statusList " +
                "\n                AND t.transaction_is_emergency_aid = 1" +
                "\n                AND t.transaction_card_transaction_type = '${TransactionType.DEBIT}'" +
                "\n                AND a.authorization_date_time " +
                "\n                    BETWEEN '${startReportDate.format()}' " +
                "\n                        AND '${endReportDate.format()}'" +
                "\n            GROUP BY " +
                "\n                t.transaction_is_emergency_aid," +
                "\n                t.transaction_card_transaction_type" +
                "\n            "
        // With the single pinned group, firstOrNull maps that row, or returns null when no
        // transaction matched.
        return contentProviderResolver.complexQuery(
            "report/",
            query,
            reportEmergencyAidQueryMapper
        ).firstOrNull()
    }

    /**
     * Uses the same filters and grouping as getReportEmergencyAidQuery, but returns only the net
     * value and the approved and cancelled counts. It therefore also returns null when nothing
     * matches, not zeros.
     */
    @Throws(RemoteException::class)
    override fun getSummaryEmergencyAidQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String
    ): ReportSummaryEmergencyAidQuery? {
        // This is the same quoted status list as in getReportEmergencyAidQuery, so the two
        // emergency-aid results cover the same transactions.
        val statusList = formatValues(listOf(Status.APPROVED, Status.CANCELLED))
        // Net value is authorized minus cancelled amounts, where the LEFT JOIN supplies null, and
        // so adds nothing, for uncancelled authorizations. Each count sums a comparison that is 1
        // on a match.
        val query = " " +
                "\n            SELECT" +
                "\n                COALESCE(SUM(a.authorization_amount_authorized), 0) - COALESCE(SUM(c.cancellation_amount),0) " +
                "\n                    AS approved_value_from_emergency_aid," +
                "\n                COALESCE(SUM(t.transaction_status = '${Status.APPROVED}'), 0)" +
                "\n                    AS approved_number_from_emergency_aid," +
                "\n                COALESCE(SUM(t.transaction_status = '${Status.CANCELLED}'), 0)" +
                "\n                    AS cancelled_number_from_emergency_aid" +
                "\n            FROM transactions AS t " +
                "\n                JOIN authorizations AS a " +
                "\n                    ON t.transaction_id = a.authorization_transaction_id" +
                "\n                LEFT JOIN cancellations AS c " +
                "\n                    ON a.authorization_atk = c.cancellation_atk" +
                "\n            WHERE" +
                "\n                t.transaction_stone_code = '${stoneCode.escapeSqlLiteral()}'" +
                "\n                AND t.transaction_status IN $statusList " +
                "\n                AND t.transaction_is_emergency_aid = 1" +
                "\n                AND t.transaction_card_transaction_type = '${TransactionType.DEBIT}'" +
                "\n                AND a.authorization_date_time " +
                "\n                    BETWEEN '${startReportDate.format()}' " +
                "\n                        AND '${endReportDate.format()}'" +
                "\n            GROUP BY " +
                "\n                t.transaction_is_emergency_aid," +
                "\n                t.transaction_card_transaction_type" +
                "\n            "
        // firstOrNull keeps the single grouped row, if there is one.
        return contentProviderResolver.complexQuery(
            "report/",
            query,
            reportSummaryEmergencyAidQueryMapper
        ).firstOrNull()
    }

    /**
     * Builds the detailed report for the caller's statuses, leaving out emergency aid, with one
     * row per card brand, transaction type and qualifier. Cancellations are first totalled per
     * authorization key in a derived table, so each authorization joins at most one cancellation
     * row.
     */
    @Throws(RemoteException::class)
    override fun generateReportDetailedData(
            startReportDate: Date,
            endReportDate: Date,
            stoneCode: String,
            statusCodes: List<Status>
    ): List<ReportDataQuery>? {
        // Quotes each requested status inside parentheses, just as formatValues does. An empty
        // statusCodes list yields "()".
        val statusWhereClause = statusCodes.joinToString(", ", "(", ")") {
            "'${it}'"
        }

        // The SQL is assembled line by line, and each append is followed by appendLine so that
        // clauses stay separated.
        val query = StringBuilder().apply {
            append("SELECT")
            appendLine()
            append("      COALESCE(SUM(a.authorization_amount_authorized),0) AS totalApprovedBrand,")
            appendLine()
            append("      COALESCE(SUM(a.authorization_amount_authorized), 0) - COALESCE(SUM(c.CANCELLED_SUM), 0) AS approvedValueBrand,")
            appendLine()
            // Counts the rows in the group whose captured flag is nonzero; the comparison adds 1
            // per such row.
            append("      COALESCE(SUM(t.transaction_is_captured  != 0), 0) AS approvedTransactionsNumber,")
            appendLine()
            append("      COALESCE(SUM(c.CANCELLED_SUM), 0) AS cancelledValueBrand,")
            appendLine()
            // This SUM has no COALESCE, so it is null for a group in which no authorization has a
            // matching cancellation row.
            append("      SUM(c.CANCELLED_TRANSACTIONS) AS cancelledTransactionsNumber,")
            appendLine()
            append("      t.transaction_card_transaction_type AS transactionType,")
            appendLine()
            append("      t.transaction_card_brand AS brandId,")
            appendLine()
            // There is no trailing comma here, because the optional brand-name column below brings
            // its own leading comma.
            append("      t.transaction_qualifier AS qualifier")
            appendLine()
            // The brand name column is only queried when the provider version is not 1.x
            if (!contentProviderResolver.versionName.startsWith("1.")) {
                // Nothing is appended after this text, so it runs straight into the FROM line on
                // the same output line. The leading spaces of that line keep the tokens apart.
                append(", t.transaction_card_brand_name as brandName")
            }
            append("      FROM transactions t")
            appendLine()
            append("      JOIN merchants m")
            appendLine()
            append("      ON t.transaction_stone_code = m.merchant_stone_code")
            appendLine()
            append("      JOIN authorizations a")
            appendLine()
            append("          ON a.authorization_transaction_id = t.transaction_id")
            appendLine()
            // Collapses cancellations to one row per cancellation_atk. CANCELLED_SUM totals the
            // amounts, and CANCELLED_TRANSACTIONS counts the rows with a nonzero amount. Example:
            // cancellations of 20 and 30 on one key give CANCELLED_SUM 50 and
            // CANCELLED_TRANSACTIONS 2.
            append("      LEFT JOIN (SELECT COALESCE(SUM(c.cancellation_amount),0) as 'CANCELLED_SUM', cancellation_amount, c.cancellation_atk, SUM(COALESCE(c.cancellation_amount, 0) != 0) as 'CANCELLED_TRANSACTIONS'")
            appendLine()
            append("                  FROM cancellations c GROUP BY c.cancellation_atk) c ")
            appendLine()
            append("       ON c.cancellation_atk = a.authorization_atk ")
            appendLine()
            append("      WHERE")
            appendLine()
            // The stone code is matched through the merchants join. This requires a merchants row
            // with that code, in addition to the transaction carrying it.
            append("      m.merchant_stone_code = '${stoneCode.escapeSqlLiteral()}'")
            appendLine()
            append("      AND t.transaction_status IN $statusWhereClause")
            appendLine()
            // Emergency-aid transactions are excluded here; the two emergency-aid methods report
            // them.
            append("      AND t.transaction_is_emergency_aid = 0")
            appendLine()
            // Rows are dated by authorization time, and BETWEEN includes both formatted bounds.
            append("      AND a.authorization_date_time")
            appendLine()
            append("      BETWEEN")
            appendLine()
            append("          '${startReportDate.format()}'")
            appendLine()
            append("          AND '${endReportDate.format()}'")
            appendLine()
            // Each distinct brand, transaction type and qualifier combination becomes one mapped
            // ReportDataQuery.
            append("      GROUP BY")
            appendLine()
            append("      t.transaction_card_brand,")
            appendLine()
            append("      t.transaction_card_transaction_type,")
            appendLine()
            append("      t.transaction_qualifier")
            appendLine()
        }.toString()

        // The full mapped list is returned, with no firstOrNull, exactly as
        // reportResultCursorMapper produces it.
        return contentProviderResolver.complexQuery("report/", query, reportResultCursorMapper)
    }

}
