/*
 * Splits a version string into dot-separated sections, one per moveNext call. Each section's
 * leading decimal digits become number, and the rest up to the next '.' becomes suffix. Call
 * moveNext before reading getNumber or getSuffix, which hold 0 and "" when no section is current.
 */
package com.alnolix.lar.bc.util;

class VersionTokenizer
{
    public int getNumber()
    {
        return number;
    }

    public String getSuffix()
    {
        return suffix;
    }

    public boolean hasValue()
    {
        return hasValue;
    }

    public VersionTokenizer(String versionString)
    {
        if (versionString == null)
        {
            throw new IllegalArgumentException("versionString is null");
        }

        this.versionString = versionString;
        this.length = versionString.length();
    }

    /**
     * Example: "12rc3.4" yields (12, "rc3"), then (4, ""), then false. A section with no leading
     * digits, such as "beta", yields (0, "beta").
     */
    public boolean moveNext()
    {
        number = 0;
        suffix = "";
        hasValue = false;

        // No more sections to parse
        if (position >= length)
        {
            return false;
        }

        hasValue = true;

        // Parse number
        while (position < length)
        {
            char c = versionString.charAt(position);

            if (c < '0' || c > '9')
                break;

            number = number * 10 + (c - '0');
            ++position;
        }

        int suffixStart = position;

        // Parse suffix
        while (position < length)
        {
            char c = versionString.charAt(position);

            if (c == '.')
            {
                break;
            }

            ++position;
        }

        suffix = versionString.substring(suffixStart, position);

        if (position < length)
        {
            // Steps past the '.' that ended this section, so "1." yields only (1, "") before
            // returning false.
            ++position;
        }

        return true;
    }
    private final String versionString;
    private final int length;

    private int position;
    private int number;
    private String suffix;
    private boolean hasValue;
}
