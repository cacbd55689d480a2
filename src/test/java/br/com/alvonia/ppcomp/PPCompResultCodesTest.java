/*
 * Checks how PPCompException.throwForErrorCode turns pinpad return codes into outcomes. Some codes
 * return quietly, some throw a specific subclass that keeps the code, and an unlisted code throws
 * the base exception type itself.
 */
package br.com.alvonia.ppcomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.alvonia.ppcomp.exceptions.PPCompCancelException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoCardException;
import br.com.alvonia.ppcomp.exceptions.PPCompTimeoutException;

import org.junit.Test;

/** How the pinpad library's return codes become results or exceptions. */
public class PPCompResultCodesTest {

    /**
     * Returns the exception that a code raises. If the call returns normally, fail throws, so the
     * trailing null is never reached.
     */
    private static PPCompException thrown(int code) {
        try {
            PPCompException.throwForErrorCode(code);
        } catch (PPCompException e) {
            return e;
        }
        fail("code " + code + " should throw");
        return null;
    }

    @Test
    public void codes() throws PPCompException {
        // Each of these codes must return without throwing; any exception thrown here fails the
        // test.
        for (int ok : new int[] {0, 4, 5, 6, 7, 8}) {
            PPCompException.throwForErrorCode(ok);
        }
        assertTrue(thrown(12) instanceof PPCompTimeoutException);
        assertTrue(thrown(13) instanceof PPCompCancelException);
        PPCompException noCard = thrown(43);
        assertTrue(noCard instanceof PPCompNoCardException);
        assertEquals(43, noCard.getErrorCode());
        // The text must begin with the class's simple name, the code in parentheses, a colon and a
        // space.
        assertTrue(noCard.toString().startsWith("PPCompNoCardException(43): "));
        PPCompException unlisted = thrown(30);
        // Compares exact classes rather than using instanceof, so code 30 must not map to any
        // subclass.
        assertEquals(PPCompException.class, unlisted.getClass());
        assertEquals(30, unlisted.getErrorCode());
    }
}
