/*
 * Keeps one process-wide connection to a binder-pool service and looks up binders from it. The
 * first getInstance call while no pool is connected builds an instance that binds to the service
 * with an explicit intent. It then blocks on a latch until onServiceConnected stores the pool
 * proxy and counts the latch down. ServiceConnection callbacks arrive on the main thread, so that
 * first call must come from another thread or the wait never ends. When the pool's binder dies,
 * the death recipient clears the pool and reconnects, blocking the thread that delivers the
 * notice.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import jalrarix.sdk4.base.IBinderPool;

public class BaseBinder
{
	/**
	 * Static and shared by every user. Its nullness, not instance, is what getInstance tests.
	 */
	private static IBinderPool binderPool = null;
	private Context context;
	private CountDownLatch connectedLatch;
	protected boolean mBinderConnected = false;
	private static BaseBinder instance = null;
	
	public final static int BINDER_NONE = -1; 

    protected static BaseBinder getInstance(Context context)
    {  
        // The outer check avoids locking once connected. If two threads race, the second enters
        // the lock only after the first's constructor has waited for the connection, sees a
        // non-null pool and reuses instance.
        if(binderPool == null)
        {
            synchronized (BaseBinder.class) 
            {
                if(binderPool == null)
                	instance = new BaseBinder(context);
            }
        }
        return instance; 
    }  

	public BaseBinder()
	{
	}
	
	private BaseBinder(Context context)
	{
		this.context = context;
		// Cleared so that queryBinder returns null until the new connection stores a fresh proxy.
		binderPool = null;
		connectBinderPoolService(); 	
	}  
 
    // Binds to the binder pool service and blocks until it is connected
    private synchronized void connectBinderPoolService()
    { 
    	// A fresh latch on every connect, so a reconnect after binder death waits again instead of
    	// passing through an already released latch.
    	connectedLatch = new CountDownLatch(1);
    	Intent service = new Intent("jalrarix.sdk4.base.service.BinderPoolService");
		service.setPackage("jalrarix.sdk4.base");
    	// BIND_AUTO_CREATE starts the service if it is not running. setPackage makes the intent
    	// explicit.
    	context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE); 
    	Log.e("BaseBinder", "mBinderPoolConnection connectBinderPoolService start 1 --->>>");
     	try 
     	{       	 
     		Log.e("BaseBinder", "mBinderPoolConnection connectBinderPoolService start 2 --->>>");
     		// Waits with no timeout. An interrupt ends the wait with binderPool possibly still
     		// null.
     		connectedLatch.await();      		 
     		Log.e("BaseBinder", "mBinderPoolConnection connectBinderPoolService start 3 --->>>");
     	} 
     	catch (InterruptedException e)
     	{
     		e.printStackTrace();
     	} 
    }  
    
    private ServiceConnection serviceConnection = new ServiceConnection() 
    {  
        @Override  
        public final void onServiceConnected(ComponentName name, IBinder binderPoolBinder)
        {  
        	Log.e("BaseBinder", "mBinderPoolConnection onServiceConnected start 1 --->>>");
            // Stored before the latch is released, so the waiting thread sees the proxy once await
            // returns.
            binderPool = IBinderPool.Stub.asInterface(binderPoolBinder);
            Log.e("BaseBinder", "mBinderPoolConnection onServiceConnected start 2 --->>>");
            try 
            {
            	Log.e("BaseBinder", "mBinderPoolConnection onServiceConnected start 3 --->>>");
                // If linking fails, the exception is printed but the latch is still released, so
                // the connection is used without a death notice.
                binderPool.asBinder().linkToDeath(deathRecipient, 0);
                Log.e("BaseBinder", "mBinderPoolConnection onServiceConnected start 4 --->>>");
            }
            catch (RemoteException e)
            {  
                e.printStackTrace();  
            }  
            connectedLatch.countDown(); 
            mBinderConnected = true;
        }  
        
        @Override  
        public final void onServiceDisconnected(ComponentName name) 
        {  
        } 
    };
    
    /**
     * Returns null when no pool is connected or the remote lookup throws.
     */
    protected IBinder queryBinder(int binderCode)
    {  
        IBinder binder = null; 
        if(null != binderPool)
        {
            try
            {  
                binder = binderPool.queryBinder(binderCode);  
            } 
            catch (RemoteException e) 
            {  
                e.printStackTrace();  
            } 
        }
        return binder;  
    } 

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() 
    {  
        @Override  
        public final void binderDied()
        {  
            IBinderPool pool = binderPool;
            if(null != pool)
            {
                pool.asBinder().unlinkToDeath(deathRecipient, 0);
            }
            binderPool = null;  
            // Rebinds using the context of the instance that owns this recipient, and blocks this
            // callback's thread until the new pool connects.
            connectBinderPoolService();  
        }  
    };  
}
