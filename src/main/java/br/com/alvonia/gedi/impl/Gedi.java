/*
 * Builds one set of device services that all share a single DeviceConnection and hands them out
 * through the GEDI accessors. The constructor creates the native bridge and every service first,
 * then binds the factory service either on the calling thread or on a new thread, so the
 * asynchronous path returns before binding completes. getInstance keeps one process-wide instance.
 * The keypad setters give the same data to both the KMS and keypad services, and the tamper
 * helpers read raw bytes from the platform.
 */
package br.com.alvonia.gedi.impl;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.widget.Button;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.CRYPT;
import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.INFO;
import br.com.alvonia.gedi.KBDData;
import br.com.alvonia.gedi.KMS;
import br.com.alvonia.gedi.SYS;

public class Gedi implements GEDI
{
    /**
     * Set lazily by getInstance; it stays null if only the public constructors are used.
     */
    private static Gedi instance = null;
    
    private Context context;
    
    /**
     * The one connection handed to every service built in the constructor, so binding it once
     * serves them all.
     */
    private DeviceConnection platform;
    
    private MsrService msr;
    private CryptService crypt;               
    private KbdService kbd;
    private Gedi_KMS kms;                 
    private InfoService info;   
    private SysService sys;
    private ClockService clock;   
    private SmartService smart;
    private ContactlessService contactless;
    private GediNative gediNative;

    
    private final static Logger logger = Logger.getLogger(Gedi.class.getName());
    
    
    /**
     * Binds the factory service on the calling thread, the same step the constructor runs when
     * sync is true.
     */
    public void initSync()
    {
    	platform.bindFactoryService();
    }

    public Gedi(Context appContext, boolean sync)
    {
		try
		{
			System.loadLibrary("gedi");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

    	context = appContext;
    	// gediNative is built before the services because Gedi_KMS takes it, along with kbd and
    	// crypt, as constructor arguments.
    	gediNative = new GediNative(this);
    	platform = new DeviceConnection(appContext);
    	smart = new SmartService(platform);	
    	contactless =  new ContactlessService(platform);			
    	msr = new MsrService(platform);        
    	crypt = new CryptService(platform);
    	kbd = new KbdService(platform);
    	kms = new Gedi_KMS(platform, gediNative, kbd, crypt);
    	info = new InfoService(platform, appContext);    
    	sys = new SysService(platform);
    	clock = new ClockService(platform, appContext);
    	
    	// With sync true the constructor blocks until bindFactoryService returns; otherwise it
    	// returns at once and binding runs on a new thread.
    	if (sync)
    	{
    		platform.bindFactoryService();
    	}
    	else
    	{
	        // Open the device connection off the calling thread
	        new Thread() { public final void run() 
	            {
	    			platform.bindFactoryService();
	            }
	        }.start();
    	}
	        
    }
    
    public Gedi(Context appContext)
	{
    	this(appContext, false);
    }
    
    
	/**
	 * Synchronized so that concurrent first calls create only one instance. It keeps the
	 * application context rather than the caller's and uses the asynchronous constructor; later
	 * calls ignore their context argument.
	 */
	public static synchronized Gedi getInstance(Context context) 
	{
		if (instance == null)
		{
			instance = new Gedi(context.getApplicationContext());
		}

		return instance;
	}


	@Override
	public INFO Info() 
	{
		return info;
	}


	@Override
	public CRYPT Crypt() 
	{
		return crypt;
	}


	@Override
	public Gedi.KBD Kbd() 
	{
		return kbd;
	}


	@Override
	public KMS Kms() 
	{
		return kms;
	}


	@Override
	public SMART Smart() 
	{
		return smart;
	}



	@Override
	public MSR Msr() 
	{
	    return msr;
	}


	@Override
	public CL Cl() 
	{
		return contactless;
	}

	@Override
	public CLOCK Clock()
	{
		return clock;
	}
	
	@Override
	public SYS Sys()
	{
		return sys;
	}
	
	/**
	 * A nonzero status from getTamper becomes an Exception; otherwise the first of the two
	 * returned bytes is the flag, and any nonzero value means true.
	 */
	public boolean isTamperEnabled() throws Exception
	{
		byte[] data = new byte[2];
		int[] dataLen = new int[1];

		int err = platform.getTamper(data, dataLen);
		if (err != 0)
			throw new Exception("Error " + err);
		
		return (data[0] != 0);
	}

	/**
	 * Does the same read as isTamperEnabled but tests the second byte, so 0x10 gives false while
	 * 0x01 gives true.
	 */
	public boolean isTampered() throws Exception
	{
		byte[] data = new byte[2];
		int[] dataLen = new int[1];
		
		
		int err = platform.getTamper(data, dataLen);
		if (err != 0)
			throw new Exception("Error " + err);
		
		// Only the low nibble of the status byte carries tamper flags
		return ((data[1] & 0xf) != 0);
	}

	
	/**
	 * Returns the platform status when it is nonzero, otherwise the first returned byte. If the
	 * remote call throws, err was never reassigned, so -1 comes back.
	 */
	public int enableTamper()
	{
		int err = -1;
		
		byte[] data = new byte[1];
		int[] dataLen = new int[1];

		try 
		{
			err = platform.enableTamper(data, dataLen);
			if (err != 0)
				return err;
			
			return data[0];
		} catch (RemoteException e)
		{
			e.printStackTrace();
			return err;
		}
	}
	
	
	/**
	 * The KMS and the keypad service receive the same layout object, so both work from one set of
	 * buttons.
	 */
	@Override
	public void KBD_Set(KBDData kbdData)
	{
		kms.KBD_Set(kbdData);
		kbd.setKbdData(kbdData);
	}
	
	public void KBD_Set(Button button00, Button button01, Button button02,
			Button button03, Button button04,
			Button button05, Button button06, Button button07,
			Button button08, Button button09,
			Button button10, Button button11, Button button12,
			Activity app)
	{
		// The buttons are not passed in parameter order: button09 fills the first slot, button00
		// to button08 follow, then button10, with button11 and button12 swapped at the end.
		KBDData kbdData = new KBDData(button09, button00, button01,
				button02, button03,
				button04, button05, button06,
				button07, button08,
				button10, button12, button11,
				app);
		kms.KBD_Set(kbdData);
		kbd.setKbdData(kbdData);
	}

	@Override
	public int EnterEng(String targetName) 
	{
		return GEDI.RET.NOT_AVAILABLE;
	}
	
	/**
	 * Returns the app's private files directory from getFilesDir; GediNative.getExternalDir
	 * forwards here.
	 */
	public String FS_GetExternalDir()
	{
	    return context.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * The callbacks go to the KMS and are also written directly into the keypad service's
	 * callbacks field.
	 */
	public void KBD_SetCallback(IGediKBDCallbacks callbacks)
	{
		kms.SetKBDCallbacks(callbacks);
		kbd.callbacks = callbacks;
	}

	
}
