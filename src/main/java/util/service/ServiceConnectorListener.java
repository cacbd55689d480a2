/*
 * Base for callbacks bound to one target object, which receive connect, disconnect and
 * connection-failure events keyed by an action string.
 */
package util.service;

abstract class ServiceConnectorListener
{
    private Object mTarget;

    protected ServiceConnectorListener(Object target)
    {
	super();
	mTarget = target;
    }

    boolean isSameTarget(Object obj)
    {
	// Compares by reference identity, not equals, so only the exact target object passed to the
	// constructor matches.
	return obj == mTarget;
    }

    abstract void onServiceConnected(String action, Object service,
				     ServiceConnector serviceConnector);

    abstract void onServiceDisconnected(String action,
					ServiceConnector serviceConnector);

    abstract void onServiceConnectionFailed(String action, Exception ex);
}
