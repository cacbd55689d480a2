/*
 * Unchecked exception that carries an integer return code, exposed by getErrorCode and shown by
 * toString as ClassName(code).
 */
package br.com.alvonia.gedi;

public class GediException extends RuntimeException
{
    protected int mErrorCode;

    public GediException(int nErrorCode)
    {
        mErrorCode = nErrorCode;
    }

    public String toString()
    {
        return getClass().getSimpleName() + "(" + mErrorCode + ")";
    }

    public int getErrorCode()
    {
        return mErrorCode;
    }
}
