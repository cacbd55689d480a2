package com.alnolix.lar.larlib;

import java.util.Calendar;
import java.util.Locale;

/**
 * Provides a utility methods to work with strings
 */
public class StringUtils
{
    private StringUtils()
    {
        /* Forbids instantiation */
    }

    /**
     * This method returns the length of the initial segment of src which
     * consists solely of characters not in cs.
     *
     * @param src String where initial segment is found
     * @param cs  String consisting of characters to be matched
     * @return Length of initial segment
     */
    public static int strcspn(String src, String cs)
    {
        int count = 0;

        // The bytes use the platform default charset and are matched as characters; for ASCII
        // input the count is the same as a character count.
        byte[] pBuf = src.getBytes();

        for (byte b : pBuf)
        {
            if (cs.indexOf(b) != -1)
            {
                break;
            }

            count++;
        }

        return count;
    }

    /**
     * Extract PAN from a given track.
     *
     * @param track       contains user input read from the swiped card
     * @param trackIndex the index of the card track
     * @return extracted PAN. If the PAN is not found, returns null
     */
    public static String extractPAN(String track, final int trackIndex)
    {
        // Skip leading characters that are neither digits nor spaces
        final String validNumbers = "0123456789 ";
        // This counts from the start of the track up to the first digit or space; a track with
        // none gives the full byte length.
        final int panStartPos = strcspn(track, validNumbers);

        int panEndPos = 0;
        switch (trackIndex)
        {
            case 0:
                // Track 0 has no separator, so the PAN runs to the end except the last character.
                // A missing '^' or '=' gives -1, and then the start is greater than the end, so
                // null is returned.
                panEndPos = 0;
                break;

            case 1:
            {
                // Search first ^ character which is PAN DATA Separator preceding
                // Cardholder NAME
                panEndPos = track.indexOf('^');        // locate '^'
                break;
            }
            case 2:
            case 3:
            {
                // Search first = character which is PAN DATA Separator preceding
                // Card Holder DATA
                panEndPos = track.indexOf('=');        // locate '='
                break;
            }
            default:
                throw new IllegalArgumentException("Invalid track number!");
        }

        // An end position of 0 means the PAN runs up to the last character
        // of the track data, which is left out
        if (panEndPos == 0)
        {
            // A separator at index 0 is also treated as absent.
            panEndPos = track.length() - 1;
        }

        if (panStartPos > panEndPos)
        {
            return null;
        }

        return track.substring(panStartPos, panEndPos);
    }

    /**
     * Extract expiration date from given track. returned as a String in format 'YYMMdd',
     * with the day being the last day of the month.
     *
     * @param track track data containing the expiration date after '=' or 'D'
     * @return extracted expiration date
     */
    public static String extractExpiration(final String track)
    {
        // The expiration date YYMM follows the first '=' or, failing that, the first 'D'
        int separator = track.indexOf('=');

        if(separator < 0)
        {
            separator = track.indexOf('D');
        }

        String yymm = track.substring(separator + 1, separator + 5);
        int year = Integer.parseInt(yymm.substring(0, 2));
        int month = Integer.parseInt(yymm.substring(2, 4));

        // set the day value to the last day of the month
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);
        // The year is set as a two-digit value such as 24, not 2024. That only matters for leap
        // years, where February still comes out as 29 in the years that divide by 4. For example,
        // "2402" gives "240229".
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1); // 0-11
        int day = cal.getActualMaximum(Calendar.DATE);

        return String.format(Locale.US,"%s%02d", yymm, day);
    }
}
