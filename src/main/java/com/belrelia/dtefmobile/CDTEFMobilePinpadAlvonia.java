/*
 * Wraps each pinpad operation of the PPComp library in a blocking call: the calling thread starts
 * a worker thread that runs the library call, then polls every 150 ms until the worker sets bOK or
 * a nonzero result code in iRes. The instance fields iRes, bOK and sOutput carry results from
 * worker to caller and are reset at the start of each call, so calls on one instance must not
 * overlap. Operations split into a start call and a repeated continue call (GetPin, GetCard,
 * GoOnChip, RemoveCard, GenericCmd, ChipDirect) retry the continue call while the library raises
 * processing or notify exceptions, and pass the texts of many exceptions to CDTEFMobile.mensagem.
 * GetPin, GetCard and GoOnChip also poll CDTEFMobile.operacaoCancelada so the caller can stop
 * waiting, and methods that produce output copy sOutput's bytes into the caller's array. mPPComp
 * is only created in inicializa, so that method must run before any operation.
 */
package com.belrelia.dtefmobile;

import android.content.Context;
import android.util.Log;

import br.com.alvonia.ppcomp.PPComp;
import br.com.alvonia.ppcomp.PPCompException;
import br.com.alvonia.ppcomp.exceptions.PPCompNotifyException;
import br.com.alvonia.ppcomp.exceptions.PPCompProcessingException;
import br.com.alvonia.ppcomp.exceptions.PPCompTabExpException;

public class CDTEFMobilePinpadAlvonia {
    
    private static final String TAG = "CDTEFMobilePinpadAlvonia";
    /**
     * Owning object; supplies the Android context, the keypad mapping, cancellation state and the
     * message display used by every operation.
     */
    private CDTEFMobile oDTEFMobile;
    private Context contextApp;
    /**
     * Set true by Cancel and by the cancel branches of the GetPin, GetCard and GoOnChip waits; the
     * methods that take a cancellable path clear it when they start.
     */
    private boolean mCancelled = false;
    /**
     * Created in inicializa; every operation runs its library calls through this instance on a
     * worker thread.
     */
    private PPComp mPPComp;
    private CallbackPinpadAlvonia mCallbackPinpadAlvonia;
    /**
     * Completion flag written by the worker thread when the library call returns normally; each
     * caller wait loop exits as soon as it becomes true.
     */
    private boolean bOK = false;
    /**
     * Result code shared between worker and caller. 0 means success in most methods, but GetCard,
     * GoOnChip and FinishChip start it at 1 and treat 1 as still running; failures store the
     * library exception's error code or a fixed value.
     */
    private int iRes = 0;
    /**
     * Text returned by the last library call; reset to "" at the start of each operation so a
     * failed call copies no bytes into the caller's array.
     */
    private String sOutput = "";              
    
    /**
     * Keeps the owner and caches its context, which inicializa later needs to construct PPComp.
     */
    public CDTEFMobilePinpadAlvonia(CDTEFMobile oDTEFMobile) {
        Log.d(TAG,"create");
        this.oDTEFMobile = oDTEFMobile;
        this.contextApp  = oDTEFMobile.getContext();
    }

    /**
     * Builds the PPComp instance and registers the display callbacks; a failure while registering
     * is only logged, so mPPComp still exists afterwards but without callbacks.
     */
    public void inicializa() {
        
        Log.d(TAG,"inicializa (inicio)");
        // Created outside the try block, so an exception from the constructor propagates to the
        // caller instead of being logged.
        mPPComp = new PPComp(this.contextApp);

        try {
            this.mCallbackPinpadAlvonia = new CallbackPinpadAlvonia();
            // The callback gets the owner so it can reach CDTEFMobile from inside the library's
            // display notifications.
            this.mCallbackPinpadAlvonia.setDTEFMobile(oDTEFMobile);
            this.mPPComp.PP_SetDspCallbacks(this.mCallbackPinpadAlvonia);
        }
        catch(Exception ex){
            Log.d(TAG,"Register Callback errror: "+ex.toString());
        }

        Log.d(TAG,"inicializa (fim)");

    }

    /**
     * Only raises the flag; it does not interrupt a running worker thread or any library call.
     */
    public void Cancel() {
        this.mCancelled = true;
    }

    private boolean isCancelled() {
        return this.mCancelled;
    }

    /**
     * Runs PP_Open on a worker thread and blocks until it finishes. Returns 0 on success, the
     * library's error code for a PPCompException, or 15 for any other exception.
     */
    public int Open(final String sInput) {
        // Both fields must be cleared before the worker starts; otherwise the wait loop below
        // could exit at once on the previous operation's bOK or error code.
        iRes = 0;
        bOK = false;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
				try {
                    mPPComp.PP_Open(sInput);
                    bOK = true;
                }
                catch (PPCompException ex) {
                    // The library's own code is returned unchanged, and its description is shown
                    // to the user through the owner.
                    iRes = ex.getErrorCode();
                    oDTEFMobile.mensagem(ex.getDescription());
				}
                catch (Exception ex) {
                    iRes = 15;
                }
            }
        });

        thread.start();
            
        // Exits when the worker reports either success or a nonzero code. Example: PP_Open throws
        // with code 11, iRes becomes 11, and within at most 150 ms the loop ends and Open returns
        // 11.
        while (iRes == 0 && !bOK) {			
		    // An interrupt is swallowed, so the caller keeps waiting until the worker sets bOK or
		    // iRes.
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }

        return(iRes);
    
    }

    /**
     * Same as Open(String), always passing "01" as the input.
     */
    public int Open() {
        return Open("01");
    }


    /**
     * Same pattern as Open, with PP_Close; any exception that is not a PPCompException yields 30.
     */
    public int Close(final String sMensagem) {
        iRes = 0;
        bOK  = false;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mPPComp.PP_Close(sMensagem);
                    bOK = true;
                }
                catch (PPCompException e) {
                    iRes = e.getErrorCode();
                    oDTEFMobile.mensagem(e.getDescription());
                }
                catch (Exception ex) {
                    iRes = 30;
                }
            }
        });

        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }

        return(iRes);
    }

    /**
     * Same pattern as Open, with PP_Abort; any non-PPComp exception yields 1000.
     */
    public int Abort() {
        iRes = 0;
        bOK = false;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
				try {
                    mPPComp.PP_Abort();
                    bOK = true;
                }
                catch (PPCompException e) {
                    iRes = e.getErrorCode();
                    oDTEFMobile.mensagem(e.getDescription());
                }
                catch (Exception ex) {
                    iRes = 1000;
                }
            }
        });

        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }

        return(iRes);
    }

    /**
     * Same pattern as Open, sending the message to PP_Display; non-PPComp exceptions yield 30.
     */
    public int Display(final String sMensagem) {
        iRes = 0;
        bOK = false;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    mPPComp.PP_Display(sMensagem);
                    bOK = true;
                }
                catch (PPCompException e) {
                    iRes = e.getErrorCode();
                    oDTEFMobile.mensagem(e.getDescription());
                }
                catch (Exception ex) {
                    iRes = 30;
                }
            }
        });
        
        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }

        return(iRes);
    }

    /**
     * Same pattern as Display, through PP_DisplayEx; non-PPComp exceptions yield 30.
     */
    public int DisplayEx(final String sMensagem) {
        iRes = 0;
        bOK = false;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    mPPComp.PP_DisplayEx(sMensagem);
                    bOK = true;
                }
                catch (PPCompException e) {
                    iRes = e.getErrorCode();
                    oDTEFMobile.mensagem(e.getDescription());
                }
                catch (Exception ex) {
                    iRes = 30;
                }
            }
        });
        
        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }

        return(iRes);
    }

    /**
     * Captures a PIN: maps the on-screen keys from solicitaPinCartao into the library, starts the
     * capture with PP_StartGetPIN, then calls PP_GetPIN repeatedly on a worker thread. On success
     * the returned text is copied into saPin and 0 is returned. Otherwise the last error code is
     * returned, or 13 if the user confirmed cancellation while the caller was waiting.
     */
    public int GetPin(final String sInput, byte[] saPin, byte[] saPinBlock) {

        // Resets cancellation together with the shared result fields so a cancel from an earlier
        // operation does not end this capture.
        this.mCancelled = false;
        iRes = 0;
        bOK = false;
        sOutput = "";

        // Configura Teclas

        try {
            // The key map must be set before PP_StartGetPIN; if obtaining or applying it fails,
            // the error is only logged and the capture still starts.
            CKeyMapButtons  oCKeyBtn = oDTEFMobile.solicitaPinCartao();
            mPPComp.PP_SetKbd(oCKeyBtn.btn1, 
                              oCKeyBtn.btn2, 
                              oCKeyBtn.btn3, 
                              oCKeyBtn.btn4, 
                              oCKeyBtn.btn5, 
                              oCKeyBtn.btn6, 
                              oCKeyBtn.btn7, 
                              oCKeyBtn.btn8, 
                              oCKeyBtn.btn9, 
                              oCKeyBtn.btn0, 
                              oCKeyBtn.btnCancel, 
                              oCKeyBtn.btnConfirm, 
                              oCKeyBtn.btnClear,
                              oCKeyBtn.activity);
        }
        catch(Exception e) {
            Log.d(TAG,"Register Callback errror: "+e.toString());
        }

        Thread thread = new Thread(new Runnable() {
        // Define a funcao que sera executada no contexto da thread.
            public void run(){
                try {
                    mPPComp.PP_StartGetPIN(sInput);
                    // Repeats while nothing has been returned and the last code is 0 or 1; any
                    // other error code stored by the catch blocks below ends the loop.
                    while ((!bOK) && ( (iRes == 0) || (iRes==1))) {
                        try {
                            sOutput = mPPComp.PP_GetPIN();
                            // Paired with solicitaPinCartao above; every completion and error path
                            // in this worker calls closePinCartao, but the processing path leaves
                            // it open so input can continue.
                            oDTEFMobile.closePinCartao();
                            bOK = true;
                            iRes = 0;
                        }

                        catch (PPCompProcessingException ex) {
                            Log.d(TAG,ex.getDescription());
                            // A processing code of 0 or 1 keeps the loop running; the user is then
                            // asked whether to cancel.
                            iRes = ex.getErrorCode();	 
                            oDTEFMobile.mensagem(ex.getDescription());
                            // A return of 1 from solicitaConfirmacao is taken as yes; the answer
                            // is stored in the owner, where the caller's wait loop reads it
                            // through operacaoCancelada.
                            if (1 == oDTEFMobile.solicitaConfirmacao("CANCELAR OPERACAO?"))
                            {
                                oDTEFMobile.setaOperacaoCancelada(true);
                            }
                            else {
                                oDTEFMobile.setaOperacaoCancelada(false);
                            }
                        }
                        catch (PPCompNotifyException ex) {	
                            // A notification leaves iRes unchanged, so after showing the text the
                            // loop calls PP_GetPIN again.
                            oDTEFMobile.closePinCartao();
                            oDTEFMobile.mensagem(ex.getMsgNotify());
                        }
                        catch (PPCompException ex) {
                            Log.d(TAG,ex.getDescription());
                            oDTEFMobile.closePinCartao();
                            // Any other library error stores its code; the loop continues only if
                            // that code is 0 or 1.
                            iRes = ex.getErrorCode();
                            oDTEFMobile.mensagem(ex.getDescription());
                        }
                    }
                } 
                catch (PPCompException e) {
                    // Reached when PP_StartGetPIN itself fails; its code ends the caller's wait
                    // unless it is 0 or 1.
                    oDTEFMobile.closePinCartao();
                    iRes = e.getErrorCode();
                    Log.d(TAG,"PPCompException: Code=["+e.getErrorCode()+"Description=["+e.getDescription()+"]");
                }
                catch(Exception e)  {
                    Log.e(TAG,e.toString());
                }
            }
        });
        
        thread.start();
            
        // Last value read from operacaoCancelada; 0 means keep waiting.
        int iCancelado = 0;
        while ((iRes == 0 || iRes == 1) && !bOK) {			
            // Encerra a espera se o estado de cancelamento deixou de ser zero
            if (iCancelado != 0) {
                break;
            }
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
            // Verifica cancelamento
            iCancelado = oDTEFMobile.operacaoCancelada();
            // Cancellation wins over the worker: iRes becomes 13, which fails the loop condition,
            // and the worker may still be running when the method returns.
            if (iCancelado == 1) {
                this.mCancelled = true;
                iRes = 13;	
            }
        }

        // Copies sOutput.length() bytes, so saPin must hold at least that many; after a failure or
        // cancel sOutput is usually "" and nothing is copied.
        System.arraycopy(sOutput.getBytes(), 0, saPin, 0, sOutput.length());
        
        return(iRes);
    }

    /**
     * Sends the buffer to PP_EncryptBuffer on a worker thread and copies the returned text into
     * saOutput. Returns 0 or the library error code; only PPComp exceptions are caught, and only
     * the general one is logged.
     */
    public int EncryptBuffer(final String sInput, byte[] saOutput) {

        this.mCancelled = false;
        iRes = 0;
        bOK = false;
        sOutput = "";

        Thread thread = new Thread(new Runnable() {
        // Define a funcao que sera executada no contexto da thread.
            public void run(){
                try {
                    sOutput = mPPComp.PP_EncryptBuffer(sInput);
                    bOK = true;
                }
                catch (PPCompProcessingException ex) {						
                    iRes = ex.getErrorCode();	
                }
                catch (PPCompException ex) {
					iRes = ex.getErrorCode();
                    Log.d(TAG,ex.getDescription());
                }
            }
        });

        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }

        // saOutput must be at least as long as the returned text; it stays untouched when the call
        // failed.
        System.arraycopy(sOutput.getBytes(), 0, saOutput, 0, sOutput.length());

        return(iRes);
    }

    /**
     * Same pattern as EncryptBuffer, using PP_GetDUKPT; errors are neither logged nor shown, only
     * returned as the library code.
     */
    public int GetDUKPT(final String sInput, byte[] saOutput) {

        this.mCancelled = false;
        iRes = 0;
        bOK = false;
        sOutput = "";

        Thread thread = new Thread(new Runnable() {
        // Define a funcao que sera executada no contexto da thread.
            public void run() {
				try {
                    sOutput = mPPComp.PP_GetDUKPT(sInput);
                    bOK = true;
                }
                catch (PPCompProcessingException ex) {						
                    iRes = ex.getErrorCode();	
                }
                catch (PPCompException ex) {
					iRes = ex.getErrorCode();
                }
            }
        });

        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }

        System.arraycopy(sOutput.getBytes(), 0, saOutput, 0, sOutput.length());

        return(iRes);
    }

    /**
     * Asks for card removal with PP_StartRemoveCard, then calls PP_RemoveCard until it returns
     * normally. Processing and notify exceptions are shown and retried; any other PPCompException
     * ends the operation with its code. This wait has no cancellation check.
     */
    public int RemoveCard (final String sMensagem) {
        
        mCancelled = false;
        iRes = 0;
        bOK = false;
        sOutput = "";

        Thread thread = new Thread(new Runnable() {
        // Define a funcao que sera executada no contexto da thread.
            public void run() {
				try {
                    mPPComp.PP_StartRemoveCard(sMensagem);
                    // The only normal exit is the break after a successful PP_RemoveCard; the
                    // other exits are PPComp exceptions not caught inside the loop.
                    while (true) {
                        try {
                            mPPComp.PP_RemoveCard();
                            bOK = true;
                            iRes = 0;
                            break;
                        }
                        catch(PPCompProcessingException ex) {
                            Log.d(TAG,ex.getDescription());
                            oDTEFMobile.mensagem(ex.getDescription());
                        }
                        catch (PPCompNotifyException ex) {	
                            oDTEFMobile.mensagem(ex.getMsgNotify());
                        }
                    }
                }	
                catch (PPCompException e) {
					iRes = e.getErrorCode();
                    oDTEFMobile.mensagem(e.getDescription());
                }
            }
        });
        
        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }

        return(iRes);
    }

    /**
     * Runs PP_GetInfo on a worker thread and copies the reply into sOoutput. Returns 0, the
     * library error code, or -1 for any other exception, whose message is shown.
     */
    public int GetInfo(final String sInput, byte[] sOoutput) {
        iRes = 0;
        bOK = false;
        sOutput = "";

        Thread thread = new Thread(new Runnable() {
        // Define a funcao que sera executada no contexto da thread.
            public void run() {
				try {
                    sOutput = mPPComp.PP_GetInfo(sInput);
                    bOK = true;
                }
                catch (PPCompException e) {
					iRes = e.getErrorCode();
                    oDTEFMobile.mensagem(e.getDescription());
                }
                catch (Exception e) {   
					oDTEFMobile.mensagem(e.getMessage());
                    iRes = -1;
                }
            }
        });

        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }

        System.arraycopy(sOutput.getBytes(), 0, sOoutput, 0, sOutput.length());

        return(iRes);
        
    }

    /**
     * Reads a card: PP_StartGetCard starts the read and PP_GetCard is repeated while iRes is 1.
     * Here 1 is the in-progress marker rather than 0, so both the worker loop and the caller's
     * wait continue while the code is 1. On success the card data is copied into sOutputGetCard
     * and 0 is returned; a cancel from the owner returns 13.
     */
    public int GetCard (final String sInput, byte[] sOutputGetCard) {
        
        mCancelled = false;
        // Starting at 1 keeps the worker loop below running until PP_GetCard succeeds or an
        // exception stores a code other than 1.
        iRes = 1;
        bOK = false;
        sOutput = "";

        Thread thread = new Thread( new Runnable() {
        // Define a funcao que sera executada no contexto da thread.
            public void run() {
				try {
                    mPPComp.PP_StartGetCard(sInput);
                    Log.d(TAG,"depois da StartGetCard");
                    while (iRes == 1) {
                        try {
							sOutput = mPPComp.PP_GetCard();
                            Log.d(TAG,"depois da GetCard");
                            iRes = 0;
                            bOK = true;
                            break;
                        }
                        catch (PPCompProcessingException e) {
                            Log.d(TAG,"PPCompProcessingException: Code=["+e.getErrorCode()+"Description=["+e.getDescription()+"]");
                            // Only a code of 1 keeps reading. Example: code 1 means PP_GetCard is
                            // called again; code 5 ends both this loop and the caller's wait, and
                            // GetCard returns 5.
                            iRes = e.getErrorCode();
                        }
                        catch (PPCompNotifyException e) {	
                            // Notify and table exceptions follow the same rule as processing ones:
                            // their code decides whether the loop continues, after the text is
                            // shown.
                            iRes = e.getErrorCode();
                            oDTEFMobile.mensagem(e.getMsgNotify());
                        }
                        catch (PPCompTabExpException e) {
                            iRes = e.getErrorCode();
                            oDTEFMobile.mensagem(e.getMessage());
                        }
                    }
                }	
                catch (PPCompException e) {
					// Errors from PP_StartGetCard, and PPComp exceptions not caught by the inner
					// handlers, land here and end the loop with their code.
					iRes = e.getErrorCode();
                    Log.d(TAG,"PPCompException: Code=["+e.getErrorCode()+"Description=["+e.getDescription()+"]");
                }
            }
        });

        thread.start();
            
        int iCancelado = 0;
        // Same cancellation wait as in GetPin, except that only 1 counts as still running, so a
        // worker code of 0 ends the wait.
        while (iRes == 1 && !bOK) {			
            // Encerra a espera se o estado de cancelamento deixou de ser zero
            if (iCancelado != 0) {
                break;
            }
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
            // Verifica cancelamento
            iCancelado = oDTEFMobile.operacaoCancelada();
            if (iCancelado == 1) {
                this.mCancelled = true;
                iRes = 13;	
            }
        }

        // sOutputGetCard must fit the card data text; it stays untouched after a failure or
        // cancel.
        System.arraycopy(sOutput.getBytes(), 0, sOutputGetCard, 0, sOutput.length());

        return(iRes);
    }

    /**
     * Runs the chip processing step: sets the key map like GetPin, starts with PP_StartGoOnChip,
     * and repeats PP_GoOnChip while iRes stays 1. The caller waits while iRes is 1 and can stop
     * through operacaoCancelada; the returned text is copied into saOutput.
     */
    public int GoOnChip(final String sApplications, final String sOperations, final String sTagsToRead, byte[] saOutput) {

        mCancelled = false;
        iRes = 1;
        bOK = false;
        sOutput = "";

        // The key map must be applied before the chip step starts; a failure is only logged and
        // processing still runs.
        try { 
            CKeyMapButtons  oCKeyBtn = oDTEFMobile.solicitaPinCartao();
            mPPComp.PP_SetKbd(oCKeyBtn.btn1, 
                              oCKeyBtn.btn2, 
                              oCKeyBtn.btn3, 
                              oCKeyBtn.btn4, 
                              oCKeyBtn.btn5, 
                              oCKeyBtn.btn6, 
                              oCKeyBtn.btn7, 
                              oCKeyBtn.btn8, 
                              oCKeyBtn.btn9, 
                              oCKeyBtn.btn0, 
                              oCKeyBtn.btnCancel, 
                              oCKeyBtn.btnConfirm, 
                              oCKeyBtn.btnClear,
                              oCKeyBtn.activity);
        }
        catch(Exception ex) {
            Log.d(TAG,"Register Callback errror: "+ex.toString());
        }

        Thread thread = new Thread(new Runnable() {
        // Define a funcao que sera executada no contexto da thread.
            public void run() {
				try {
                    mPPComp.PP_StartGoOnChip(sApplications, sOperations, sTagsToRead);
                    while (iRes == 1) {
                        try {
                            sOutput = mPPComp.PP_GoOnChip();
                            // closePinCartao is called on every worker exit path, because the key
                            // map was requested before the chip step started.
                            oDTEFMobile.closePinCartao();
                            iRes = 0;
                            bOK = true;
                            break;
                        }
                        catch (PPCompProcessingException ex) {
                            Log.d(TAG,"PPCompProcessingException: Code=["+ex.getErrorCode()+"Description=["+ex.getDescription()+"]");
							oDTEFMobile.closePinCartao();
							// A processing code of 1 repeats PP_GoOnChip; any other code ends both
							// loops with that code.
							iRes = ex.getErrorCode();
						}
						catch (PPCompNotifyException ex) {	
							oDTEFMobile.closePinCartao();
							iRes = ex.getErrorCode();
							oDTEFMobile.mensagem(ex.getMsgNotify());
                        }
                    }
                }	
				catch(PPCompException e) {
                    oDTEFMobile.closePinCartao();
					iRes = e.getErrorCode();
					Log.d(TAG,"PPCompException: Code=["+e.getErrorCode()+"Description=["+e.getDescription()+"]");
                }
            }
        });

        thread.start();
            
        int iCancelado = 0;
        // Runs only while the worker reports 1, the in-progress marker.
        while ( ( (iRes == 1) && !bOK ) ) {			
            // Encerra a espera se o estado de cancelamento deixou de ser zero
            if (iCancelado != 0) {
                break;
            }
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
            // Verifica cancelamento	
            iCancelado = oDTEFMobile.operacaoCancelada();
            // Besides the owner's cancel flag, a 13 stored by the worker during the sleep is also
            // treated as cancellation, setting mCancelled and keeping 13 as the result.
            if (iCancelado == 1 || iRes == 13) {
                this.mCancelled = true;
                iRes = 13;	
            }
		}

        // saOutput receives the chip step's text; it must be at least sOutput.length() bytes long.
        System.arraycopy(sOutput.getBytes(), 0, saOutput, 0, sOutput.length());

        return(iRes);
    
    }

    /**
     * Runs PP_FinishChip once on a worker thread and copies its reply into saOutput. iRes starts
     * at 1 so the caller waits while it is 1; success sets 0, library exceptions store their code,
     * and any other exception stores -1 and shows its message.
     */
    public int FinishChip (final String sFinishChip, final String sTagsToPrint, byte[] saOutput)  {
        
        iRes = 1;
        bOK = false;
        sOutput = "";

        Thread thread = new Thread(new Runnable() {
        // Define a funcao que sera executada no contexto da thread.
            public void run(){
                try {
                    sOutput = mPPComp.PP_FinishChip(sFinishChip, sTagsToPrint);
                    iRes = 0;
                    bOK = true;
                }        
                catch (PPCompProcessingException ex) {
                    Log.d(TAG,"PPCompProcessingException: Code=["+ex.getErrorCode()+"Description=["+ex.getDescription()+"]");
                    iRes = ex.getErrorCode(); 
                }
                catch (PPCompNotifyException ex) {	
                    iRes = ex.getErrorCode();
                    oDTEFMobile.mensagem(ex.getMsgNotify());
                }
                catch (PPCompException ex) {
                    iRes = ex.getErrorCode();
                    Log.d(TAG,"PPCompException: Code=["+ex.getErrorCode()+"Description=["+ex.getDescription()+"]");
                } 
                catch (Exception ex) {
                    iRes = -1;
                    oDTEFMobile.mensagem(ex.getMessage());
                }
            }
        });

        thread.start();
            
        // If the library reports error code 1, the wait continues, because 1 is also the
        // in-progress marker.
        while (iRes == 1 && !bOK) {			
            try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }

        System.arraycopy(sOutput.getBytes(), 0, saOutput, 0, sOutput.length());

        return(iRes);    
    }

    /**
     * Runs PP_DefineWKPAN on a worker thread and copies its reply into sOoutput. Returns 0, the
     * library code, or -1 with the exception's message shown for any other exception.
     */
    public int DefineWKPAN(final String sInput, byte[] sOoutput) {
        
        iRes = 0;
        bOK  = false;
        sOutput = "";

        Thread thread = new Thread(new Runnable() {
        // Define a funcao que sera executada no contexto da thread.
            public void run() {
                try {
                    sOutput = mPPComp.PP_DefineWKPAN(sInput); 
                    bOK = true;
                }
                catch (PPCompException ex) {
                    iRes = ex.getErrorCode();
                    oDTEFMobile.mensagem(ex.getDescription());
                }
                catch (Exception ex) { 
                    iRes = -1;
                    oDTEFMobile.mensagem(ex.getMessage());
                }
            }
        });

        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }

        System.arraycopy(sOutput.getBytes(), 0, sOoutput, 0, sOutput.length());

        return(iRes);
    }
    
    /**
     * Passes the table list to PP_TableLoadInit on a worker thread. A table exception shows
     * getMessage and other library exceptions show getDescription; both return the error code.
     */
    public int TableLoadInit (final String sTables){
        
        iRes = 0;
        bOK = false;
        sOutput = "";
        
        Thread thread = new Thread(new Runnable() {
            // Define a funcao que sera executada no contexto da thread.
                public void run() {
                    try {
                        mPPComp.PP_TableLoadInit(sTables);
                        bOK = true;
                    }
                    catch (PPCompTabExpException e) {
                        iRes = e.getErrorCode();
						oDTEFMobile.mensagem(e.getMessage());
                    }
                    catch (PPCompException ex) {
                        iRes = ex.getErrorCode();
                        oDTEFMobile.mensagem(ex.getDescription());
                    }
                }
            });
    
        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }
        
        return(iRes);
    }

    /**
     * Sends one input string to PP_TableLoadRec on a worker thread; returns 0 or the library error
     * code, whose description is shown.
     */
    public int TableLoadRec (final String sInput) {
        
        iRes = 0;
        bOK = false;
        sOutput = "";
        
        Thread thread = new Thread(new Runnable() {
            // Define a funcao que sera executada no contexto da thread.
                public void run() {
                    try {
                        mPPComp.PP_TableLoadRec(sInput);
                        bOK = true;
                    }
                    catch (PPCompException ex) {
                        iRes = ex.getErrorCode();
                        oDTEFMobile.mensagem(ex.getDescription());
                    }
                }
            });
    
        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }
        
        return(iRes);
        
    }

    /**
     * Runs PP_TableLoadEnd on a worker thread; returns 0 or the library error code, whose
     * description is shown.
     */
    public int TableLoadEnd () {

        iRes = 0;
        bOK = false;
        sOutput = "";
        
        Thread thread = new Thread(new Runnable() {
            // Define a funcao que sera executada no contexto da thread.
                public void run() {
                    try {
                        mPPComp.PP_TableLoadEnd();
                        bOK = true;
                    }
                    catch (PPCompException ex) {
                        iRes = ex.getErrorCode();
                        oDTEFMobile.mensagem(ex.getDescription());
                    }
                }
            });
    
        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }
        
        return(iRes);

    }
    
    
    /**
     * Queries PP_GetTimeStamp with the given input and copies the reply into saOutput; returns 0
     * or the library error code.
     */
    public int GetTimeStamp (final String sInput, byte[] saOutput){
        
        iRes = 0;
        bOK = false;
        sOutput = "";
        
        Thread thread = new Thread(new Runnable(){
            // Define a funcao que sera executada no contexto da thread. 
                public void run() {                
                    try {
                        sOutput = mPPComp.PP_GetTimeStamp(sInput);
                        bOK = true;
                    }
                    catch (PPCompException ex){
                        iRes = ex.getErrorCode();
                        oDTEFMobile.mensagem(ex.getDescription());
                    }
                }
         });

        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }
        
        System.arraycopy(sOutput.getBytes(), 0, saOutput, 0, sOutput.length());

        return(iRes);
    }

    /**
     * Runs a generic command: PP_StartGenericCmd, then PP_GenericCmd repeated until it returns,
     * showing processing and notify messages in between. The reply is copied into sOutPut; the
     * result is 0 or the library error code.
     */
    public int GenericCmd(final String sInput, byte[] sOutPut){
        
        iRes = 0;
        bOK = false;
        sOutput = "";
        
        Thread thread = new Thread(new Runnable(){
            // Define a funcao que sera executada no contexto da thread. 
                public void run() {  
                    try {
                        mPPComp.PP_StartGenericCmd(sInput);
                        // Leaves only by the break after success or by a PPComp exception not
                        // caught inside the loop.
                        while (true) {
                            try {
                                sOutput = mPPComp.PP_GenericCmd();
                                iRes = 0;
                                bOK = true;
                                break;
                            }
                            catch (PPCompProcessingException ex) {
                                oDTEFMobile.mensagem(ex.getDescription());
                            }
                            catch (PPCompNotifyException ex) {	
                                oDTEFMobile.mensagem(ex.getMsgNotify());
                            }
                        }
                    }				
                    catch(PPCompException ex){
                        iRes = ex.getErrorCode();
                        oDTEFMobile.mensagem(ex.getDescription());
                    }
                }
            });

    
        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }
        
        System.arraycopy(sOutput.getBytes(), 0, sOutPut, 0, sOutput.length());            
        
        return(iRes);
    
    }

    /**
     * Same start-and-repeat pattern as GenericCmd, using PP_StartChipDirect and PP_ChipDirect; the
     * reply goes into saOutput.
     */
    public int ChipDirect (final String sInput, byte[] saOutput){

        iRes = 0;
        bOK = false;
        sOutput = "";

        Thread thread = new Thread(new Runnable(){
            // Define a funcao que sera executada no contexto da thread. 
            public void run() {
                try {
                    mPPComp.PP_StartChipDirect(sInput);
                    while (true) {
                        try {
                            sOutput = mPPComp.PP_ChipDirect();
                            iRes = 0;
                            bOK = true;
                            break;
                        }
                        catch(PPCompProcessingException ex) {
                            oDTEFMobile.mensagem(ex.getDescription());
                        }
                        catch (PPCompNotifyException ex) {	
                            oDTEFMobile.mensagem(ex.getMsgNotify());
                        }
                    }
                }
                catch(PPCompException ex){
                    iRes = ex.getErrorCode();
                    oDTEFMobile.mensagem(ex.getDescription());
                }
            }
        });
        
        thread.start();
            
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }
        
        System.arraycopy(sOutput.getBytes(), 0, saOutput, 0, sOutput.length());            
        
        return(iRes);       
    }

    /**
     * Applies a parameter change through PP_ChangeParameter on a worker thread; returns 0 or the
     * library error code, whose description is shown.
     */
    public int ChangeParameter(final String sInput) {
        
        iRes = 0;
        bOK = false;
        sOutput = "";

        Thread thread = new Thread(new Runnable() {
            // Define a funcao que sera executada no contexto da thread. 
                public void run() {                
                    try {
                        mPPComp.PP_ChangeParameter(sInput);
                        bOK = true;
                    }
                    catch (PPCompException ex) {
                        iRes = ex.getErrorCode();
                        oDTEFMobile.mensagem(ex.getDescription());
                    }
                }
            });

        thread.start();
        
        while (iRes == 0 && !bOK) {			
		    try {Thread.sleep(150L);}	
            catch (InterruptedException ie) {} 
        }
        
        return(iRes);
    
    }
    

}
