package util.service;

public final class R
{
    private R()
    {
	super();
    }
}
