/*
 * Forwards dock calls (test, picture transfer, status, update start and result, version) to the
 * same base service proxy Core uses, returning each int status unchanged. The constructor must run
 * first to resolve the proxy.
 */
package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.base.IBaseService;

/**
 * 
* @ClassName: Dock 
* @Description: 对接接口类
*
 */
public class Dock extends BaseBinder {

    public static final int INIT = 0x01;

    private IBaseService service;

    public Dock(Context context) {
        super();
        getInstance(context);
        // Each Dock resolves its own proxy the same way Core does: getInstance runs before
        // queryBinder(BINDER_NONE).
        service = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
    }

    /**
    * @Title: test 
    * @Description: 测试工位接口
     */
    public int test() throws RemoteException{
        return service.test();
    }

    public int pictureSend(byte[] indata, int inlen) throws RemoteException{
        return service.pictureSend(indata, inlen);
    }

    public int status(byte[] indata, int[] outlen) throws RemoteException{
        return service.status(indata, outlen);
    }

    public int updateStart(byte[] indata, int inlen) throws RemoteException {
        return service.updateStart(indata, inlen);
    }


    public int updateResult(byte[] indata, int[] outlen) throws RemoteException {
        return service.updateResult(indata, outlen);
    }


    public int version(byte[] indata, int[] outlen) throws RemoteException {
        return service.version(indata, outlen);
    }

}
