/*
 * Orders dotted version strings section by section, with VersionTokenizer splitting each section
 * into a leading number and a text suffix. Numbers compare as integers, so "1.10" is greater than
 * "1.9". A suffix ranks a section below the same number without one, and two suffixes compare as
 * strings. Extra sections that are all zero without suffix are ignored, so "1.0" equals "1.0.0".
 */
package com.alnolix.lar.bc.util;

import java.util.Comparator;

public final class VersionComparator implements Comparator
{
    public boolean equals(Object x, Object y)
    {
        return (compare(x, y) == 0);
    }

    /**
     * Both arguments must be Strings: other types fail the cast, and null makes VersionTokenizer
     * throw IllegalArgumentException.
     */
    public int compare(Object x, Object y)
    {
        String versionString1 = (String) x;
        String versionString2 = (String) y;
        VersionTokenizer tokenizer1 = new VersionTokenizer(versionString1);
        VersionTokenizer tokenizer2 = new VersionTokenizer(versionString2);
        int result = 0;

        while (tokenizer1.moveNext())
        {
            // Second version has no more sections: the rest of the first decides
            if (!tokenizer2.moveNext())
            {
                // Example: with "1.0.1" against "1.0", the leftover section 1 is non-zero, giving
                // 1. With "1.0.0" against "1.0", every leftover section is 0 with no suffix, and
                // the loop ends with 0.
                do
                {
                    int number1 = tokenizer1.getNumber();
                    String suffix1 = tokenizer1.getSuffix();
                    result = 1;

                    if (number1 != 0 ||
                        (suffix1.length() != 0))
                    {
                        // A non-zero remaining section makes the first version greater
                        break;
                    }
                    else if (!tokenizer1.moveNext())
                    {
                        result = 0;
                        break;
                    }
                }
                while (true);

                break;
            }

            {
                int number1 = tokenizer1.getNumber();
                String suffix1 = tokenizer1.getSuffix();
                int number2 = tokenizer2.getNumber();
                String suffix2 = tokenizer2.getSuffix();

                if (number1 < number2)
                {
                    result = -1;
                    break;
                }

                if (number1 > number2)
                {
                    result = 1;
                    break;
                }

                boolean empty1 = suffix1.length() == 0;
                boolean empty2 = suffix2.length() == 0;

                if (empty1 && empty2)
                {
                    continue; // Equal
                }

                if (empty1)
                {
                    result = 1; // 1.0.0 > 1.0.0X
                    break;
                }

                if (empty2)
                {
                    result = -1; // '1.0.0RC1' < '1.0.0
                    break;
                }

                // Compare suffixes
                result = suffix1.compareTo(suffix2);

                // The value comes from String.compareTo, so it can be any positive or negative
                // int; "1.0b" against "1.0a" gives 1.
                if (result != 0)
                {
                    break;
                }
            }
        }

        // Reached with 0 when all paired sections matched, or when the second version ran out
        // first. In that case tokenizer2.moveNext keeps returning false and the result stays 0.
        if (result == 0)
        {
            // Remaining sections of the second version
            if (tokenizer2.moveNext())
            {
                // Mirrors the loop above for the second version: a non-zero number or any suffix
                // in its extra sections gives -1.
                do
                {
                    int number2 = tokenizer2.getNumber();
                    String suffix2 = tokenizer2.getSuffix();
                    result = -1;

                    if (number2 != 0 || (suffix2.length() != 0))
                    {
                        break;
                    }
                    else if (!tokenizer2.moveNext())
                    {
                        result = 0;
                        break;
                    }
                }
                while (true);
            }
        }
        return result;
    }

    /**
     * Creates the single instance on the first call and returns it on later calls; with the
     * constructor private, this is the only way to get one.
     */
    public static VersionComparator build()
    {
        if (instance == null)
        {
            instance = new VersionComparator();
        }

        return instance;
    }

    private VersionComparator()
    {
    }

    private static VersionComparator instance;
}
