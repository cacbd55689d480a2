/*
 * Checks buildSqlClauseWhere and selectTransactionByWhere as pure string functions. Filter keys
 * are mapped to column names, values become single-quoted literals, and conditions are joined with
 * AND. An empty map, an unknown key or an empty condition list yields an empty string.
 */
package stone.repository.transaction.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The WHERE text behind TransactionDAO's lookups (by itk, atk, authorization code, filters).
 */
public class TransactionQueryTest {

    /**
     * Reads arguments as key/value pairs; LinkedHashMap keeps insertion order, so the expected AND
     * order is deterministic. An odd argument count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> filters(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void noFiltersGiveNoClause() {
        assertEquals("", TransactionQueryKt.buildSqlClauseWhere(Collections.<String, String>emptyMap()));
    }

    @Test
    public void eachKeyNamesItsColumnAndConditionsAreJoinedByAnd() {
        // Every clause starts with a space, so it can be appended directly to a query string.
        assertEquals(" WHERE t.transaction_itk = 'ITK-1'",
                TransactionQueryKt.buildSqlClauseWhere(filters("itk", "ITK-1")));
        assertEquals(" WHERE a.authorization_atk = 'ATK-9' AND t.transaction_amount = '1050'",
                TransactionQueryKt.buildSqlClauseWhere(filters("atk", "ATK-9", "amount", "1050")));
    }

    @Test
    public void aQuoteInAValueStaysInsideItsLiteral() {
        // The single quote in D'AVILA is doubled, giving 'D''AVILA', so the value stays one
        // literal.
        assertEquals(" WHERE t.transaction_cardholder_name = 'D''AVILA'",
                TransactionQueryKt.buildSqlClauseWhere(filters("holder_name", "D'AVILA")));
    }

    @Test
    public void anUnknownKeyCancelsEveryFilter() {
        // The unknown key empties the whole result, valid itk condition included.
        assertEquals("", TransactionQueryKt.buildSqlClauseWhere(filters("itk", "ITK-1", "no_such_column", "x")));
    }

    @Test
    public void dateAndTimeMakeOneConditionOnTheDateTimeColumn() {
        // Three keys yield only two conditions: date and time merge into one. The merged value is
        // checked only by its prefix and suffix, and exactly one " AND " must appear.
        String clause = TransactionQueryKt.buildSqlClauseWhere(
                filters("date", "2026-12-14", "time", "10:20:30", "amount", "1050"));
        assertTrue(clause, clause.startsWith(" WHERE t.transaction_date_time = '"));
        assertTrue(clause, clause.endsWith("' AND t.transaction_amount = '1050'"));
        assertEquals(clause, 1, clause.split(" AND ").length - 1);
    }

    @Test
    public void selectByWhereNeedsAtLeastOneCondition() {
        // With no condition the result is empty rather than the bare query; with one, the
        // condition text is appended after " WHERE " exactly as given.
        assertEquals("", TransactionQueryKt.selectTransactionByWhere());
        assertEquals(TransactionQueryKt.transactionQueryString + " WHERE transaction_status IN ('APPROVED')",
                TransactionQueryKt.selectTransactionByWhere("transaction_status IN ('APPROVED')"));
    }
}
