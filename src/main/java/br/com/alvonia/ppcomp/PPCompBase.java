package br.com.alvonia.ppcomp;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import br.com.alvonia.Logger;
import br.com.alvonia.ppcomp.exceptions.PPCompNotifyException;
import br.com.alvonia.ppcomp.exceptions.PPCompParameterNullPointerException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Classe base do PPComp que tem lógica comum para as implementacoes
 */
abstract class PPCompBase implements IPPCompConstants{

	/**
	 * One static logger shared by every PPComp instance.
	 */
	protected static final Logger logger = Logger.getLogger("PPComp");

    // mPPCompNative holds the connections between JNI and the PPComp library
    protected PPCompNative mPPCompNative;
    /**
     * Read by SetDirectory, so it must be assigned before SetDirectory runs.
     */
    protected Context      mContext;
    /**
     * While this is null, the callback entry points below do nothing and return PPCOMP_OK.
     */
    protected IPPCompDSPCallbacks mDspCallbackObject;

    /**
     * Size of every output buffer except the timestamp buffer. A new array is zero-filled, so the
     * output ends at the first zero byte the native side leaves.
     */
    private final int bufferSize = 1024;

    /**
     * Leaves every field null. A subclass using this constructor must set mContext and
     * mPPCompNative itself, as PPComp does.
     */
    @SuppressWarnings("unused")
	protected PPCompBase() {
    }

    /**
     * Initialises the library and sets its directory on the calling thread, in that order.
     */
    protected PPCompBase(Context context) {
        mContext = context;
        mPPCompNative = new PPCompNative();

        // Initialize the PPComp library
        mPPCompNative.PP_InitLib();

        SetDirectory();
    }

    /**
     * PP_Open
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_Open() throws PPCompException {
    	logger.info("PP_Open()");

        // The port passed to the native call is always "01".
        int res = mPPCompNative.PP_Open("01");

        logger.info("PP_Open. res={}", res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * PP_Open
     * @param sCom The communication port
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_Open(String sCom) throws PPCompException {
    	logger.info("PP_Open(sCom={})", sCom);

        // sCom is only logged; this delegates to the no-argument overload.
        PP_Open();
    }

    /**
     * PP_Close
     * @param sIdleMsg Idle message
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_Close(String sIdleMsg) throws PPCompException {
    	logger.info("PP_Close(sIdleMsg={})", sIdleMsg);

        int res = mPPCompNative.PP_Close(sIdleMsg);

        logger.info("PP_Close. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * PP_Abort interrupts the operation and sets the status as IDLE
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_Abort() throws PPCompException {
    	logger.info("PP_Abort()");

        int res = mPPCompNative.PP_Abort();

        logger.info("PP_Abort. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Returns information about the POS and TER.bit.
     * @param sInput The parameter that indicates what information should be returned.
     * 
     * @return Information about the POS and TER.bit
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public String PP_GetInfo(String sInput) throws PPCompException {
        // Fresh zero-filled buffer for each call, so no data from an earlier call remains.
        byte[] baBuffer = new byte[bufferSize];
        String sbOutput;

        logger.info("PP_GetInfo(sInput={})", sInput);

        // The null check runs before any native call, so a null input never reaches the library.
        if(sInput == null){
            throw new PPCompParameterNullPointerException();
        }

        int res = mPPCompNative.PP_GetInfo(sInput, baBuffer);

        // The buffer is decoded only on PPCOMP_OK. On any other code the output is "" before the
        // code reaches throwForErrorCode.
        sbOutput = res == PPCOMP_OK ?
        		toCString(baBuffer) : 
        			"";

        logger.info("PP_GetInfo. res={}; sbOutput={}", res, sbOutput);

        PPCompException.throwForErrorCode(res);

        return sbOutput;
    }

    /**
     * Function to control key change WKPAN/PAN 
     * @param sInput list of parameters for control key change WKPAN/PAN
     * 
     * @return indicator WKPAN
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public String PP_DefineWKPAN(String sInput) throws PPCompException {
        byte[] baBuffer = new byte[bufferSize];
        String sbOutput;

        logger.info("PP_DefineWKPAN(sInput={})", sInput);

        if(sInput == null){
            throw new PPCompParameterNullPointerException();
        }

        int res = mPPCompNative.PP_DefineWKPAN(sInput, baBuffer);

        sbOutput = res == PPCOMP_OK ?
        		toCString(baBuffer) : 
        			"";

        logger.info("PP_DefneWKPAN. res={}; sbOutput={}", res, sbOutput);

        PPCompException.throwForErrorCode(res);

        return sbOutput;
    }

    /**
     * Displays a single-line message. If an operation is in progress this function is ineffective.
     * @param sMsg Data to be exhibited.
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_Display(String sMsg) throws PPCompException {
    	logger.info("PP_Display(sMsg={})", sMsg);

        if(sMsg == null){
            throw new PPCompParameterNullPointerException();
        }

        int res = mPPCompNative.PP_Display(sMsg);

        logger.info("PP_Display. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Displays a two-line message. If an operation is in progress this function is ineffective.
     * @param sMsg Data to be exhibited.
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_DisplayEx(String sMsg) throws PPCompException {
    	logger.info("PP_DisplayEx(sMsg={})", sMsg);

        if(sMsg == null){
            throw new PPCompParameterNullPointerException();
        }

        int res = mPPCompNative.PP_DisplayEx(sMsg);

        logger.info("PP_DisplayEx. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Initialize the request for keyboard input
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_StartGetKey() throws PPCompException {
    	logger.info("PP_StartGetKey()");

        int res = mPPCompNative.PP_StartGetKey();

        logger.info("PP_StartGetKey. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * This function returns the specific code depending on the key pressed by the user during an operation request via PP_StartGetKey.
     * 
     * @return The specific code depending on the key pressed
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public int PP_GetKey() throws PPCompException {
        logger.info("PP_GetKey()");

        int res = mPPCompNative.PP_GetKey();

        logger.info("PP_GetKey. res=" + res);

        // Returned directly, so the caller sees a user cancel as a key value rather than through
        // throwForErrorCode.
        if(res == PPCOMP_CANCEL) {
            return res;
        }

        PPCompException.throwForErrorCode(res);

        return res;
    }

    /**
     * Initialize the PIN request by sending request to PIN Pad
     * @param sInput Data to initiate input of PIN at PIN Pad
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_StartGetPIN(String sInput) throws PPCompException {
    	logger.info("PP_StartGetPIN(sInput={})", sInput);

        if(sInput == null){
            throw new PPCompParameterNullPointerException();
        }

        int res = mPPCompNative.PP_StartGetPIN(sInput);

        logger.info("PP_StartGetPIN. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Returns the result of the PIN request started by PP_StartGetPIN.
     * 
     * @return PIN request result
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public String PP_GetPIN() throws PPCompException {
        byte[] baBuffer = new byte[bufferSize];
        // A second buffer receives the message the native side sends with PPCOMP_NOTIFY.
        byte[] baBufferNotify = new byte[bufferSize];

        String sbOutput;

        logger.info("PP_GetPIN()");

        int res = mPPCompNative.PP_GetPIN(baBuffer, baBufferNotify);

        // Checked in this order so that PPCOMP_NOTIFY throws PPCompNotifyException with the notify
        // text and never reaches throwForErrorCode.
        if(res == PPCOMP_OK) {
            sbOutput = toCString(baBuffer);
        } else if(res == PPCOMP_NOTIFY) {
            throw new PPCompNotifyException(toCString(baBufferNotify));
        } else {
            sbOutput = "";
        }

        // The PIN result is not written to the log, only the code.
        logger.info("PP_GetPIN. res={}", res);

        PPCompException.throwForErrorCode(res);

        return sbOutput;
    }

    /**
     * Initializes a request to verify the existence of a key to interrupt the operation.
     * 
     * @param sInput The present operation may be canceled by the operator whenever any key is pressed.
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_StartCheckEvent(String sInput) throws PPCompException {
    	logger.info("PP_StartCheckEvent(sInput={})", sInput);

        if(sInput == null){
            throw new PPCompParameterNullPointerException();
        }

        int res = mPPCompNative.PP_StartCheckEvent(sInput);

        logger.info("PP_StartCheckEvent. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Returns whether it was pressed any key to interrupt the operation.
     * 
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public String PP_CheckEvent() throws PPCompException {
        byte[] baBuffer = new byte[bufferSize];
        String sbOutput;

        logger.info("PP_CheckEvent()");

        int res = mPPCompNative.PP_CheckEvent(baBuffer);

        sbOutput = res == PPCOMP_OK ?
        		toCString(baBuffer) : 
        			"";

        logger.info("PP_CheckEvent. res={}; sbOutput={}", res, sbOutput);

        PPCompException.throwForErrorCode(res);

        return sbOutput;
    }

    /**
     * Encrypt or decrypt a buffer using Triple-DES in CBC or ECB mode with KEK or Working Key
     * @param sInput buffer to be encrypted
     * 
     * @return Operation result
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public String PP_EncryptBuffer(String sInput) throws PPCompException {
        byte[] baBuffer = new byte[bufferSize];
        String sbOutput;

        // Neither input nor output is logged here, only the result code.
        logger.info("PP_EncryptBuffer()");

        if(sInput == null){
            throw new PPCompParameterNullPointerException();
        }

        int res = mPPCompNative.PP_EncryptBuffer(sInput, baBuffer);

        sbOutput = res == PPCOMP_OK ?
        		toCString(baBuffer) : 
        			"";

        logger.info("PP_EncryptBuffer. res={}", res);

        PPCompException.throwForErrorCode(res);

        return sbOutput;
    }

    /**
     * Generates a new DUKPT key or increments its counter
     * @param sInput DUKPT Index
     * 
     * @return Information about the DUKPT key
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public String PP_GetDUKPT(String sInput) throws PPCompException {
        byte[] baBuffer = new byte[bufferSize];
        String sbOutput;

        logger.info("PP_GetDUKPT(sInput={})", sInput);

        // No null check on sInput here; it is passed to the native call as is.
        int res = mPPCompNative.PP_GetDUKPT(sInput, baBuffer);

        sbOutput = res == PPCOMP_OK ?
        		toCString(baBuffer) :
        			"";

        logger.info("PP_GetDUKPT. res={}; sbOutput={}", res, sbOutput);

        PPCompException.throwForErrorCode(res);

        return sbOutput;
    }

    /**
     * Initializes a request to communicate to EMV smart card
     * @param sInput Data for the transmission to the ICC
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_StartChipDirect(String sInput) throws PPCompException {
    	logger.info("PP_StartChipDirect(sInput={})", sInput);

        int res = mPPCompNative.PP_StartChipDirect(sInput);

        logger.info("PP_StartChipDirect. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Communicates to EMV card directly. It is a high level interface between the application and ICC.
     *
     * @return It's used in the Communication with the EMV card.
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public String PP_ChipDirect() throws PPCompException {
        byte[] baBuffer = new byte[bufferSize];
        String sbOutput;

        logger.info("PP_ChipDirect()");

        int res = mPPCompNative.PP_ChipDirect(baBuffer);

        sbOutput = res == PPCOMP_OK ?
        		toCString(baBuffer) :
        			"";

        logger.info("PP_ChipDirect. res={}", res);

        PPCompException.throwForErrorCode(res);

        return sbOutput;
    }

    /**
     * Initializes the card removal request from the terminal
     * @param sMsg Message to be displayed
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_StartRemoveCard(String sMsg) throws PPCompException {
    	// The log text names PP_StartChipDirect although this is PP_StartRemoveCard.
    	logger.info("PP_StartChipDirect(sMsg={})", sMsg);

        int res = mPPCompNative.PP_StartRemoveCard(sMsg);

        logger.info("PP_StartRemoveCard. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Function for request the card removal from the terminal.
     * 
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_RemoveCard() throws PPCompException {
        byte[] baBuffer = new byte[bufferSize];

        logger.info("PP_RemoveCard()");

        // The only buffer is used for the notify message; no other output is read.
        int res = mPPCompNative.PP_RemoveCard(baBuffer);

        logger.info("PP_RemoveCard. res=" + res);

        if(res == PPCOMP_NOTIFY) {
            throw new PPCompNotifyException(toCString(baBuffer));
        }

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Communicates directly to EMV card reader
     * @param sInput Command accepted by EMV card reader
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_StartGenericCmd(String sInput) throws PPCompException {
    	logger.info("PP_StartGenericCmd(sInput={})", sInput);

        int res = mPPCompNative.PP_StartGenericCmd(sInput);

        logger.info("PP_StartGenericCmd. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Communicates to the EMV smart card directly
     * 
     * @return It's used in the Communication with the EMV card.
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public String PP_GenericCmd() throws PPCompException {
        // Output and notify text come back in separate buffers; which one is read depends on res.
        byte[] baBufferOut = new byte[bufferSize];
        byte[] baBufferNotify = new byte[bufferSize];
        String sbOutput;

        logger.info("PP_GenericCmd()");

        int res = mPPCompNative.PP_GenericCmd(baBufferOut, baBufferNotify);

        logger.info("PP_GenericCmd. res=" + res);

        if(res == PPCOMP_OK) {
            sbOutput = toCString(baBufferOut);
        } else if(res == PPCOMP_NOTIFY) {
            throw new PPCompNotifyException(toCString(baBufferNotify));
        } else {
            sbOutput = "";
        }

        // Only the output length is logged, not the card data.
        logger.info("PP_GenericCmd. res={}; outputLength={}", res, sbOutput.length());

        PPCompException.throwForErrorCode(res);

        return sbOutput;
    }

    /**
     * Initializes the card reading request on the terminal.
     * @param sInput List of parameters separated by '\r'
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_StartGetCard(String sInput) throws PPCompException {
    	logger.info("PP_StartGetCard(sInput={})", sInput);

        if(sInput == null){
            throw new PPCompParameterNullPointerException();
        }

        int res = mPPCompNative.PP_StartGetCard(sInput);

        logger.info("PP_StartGetCard. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Request the terminal for reading the card.
     * 
     * @return Card data
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public String PP_GetCard() throws PPCompException {
        byte[] baBuffer = new byte[bufferSize];
        byte[] baBufferNotify = new byte[bufferSize];

        String sbOutput;

        logger.info("PP_GetCard()");

        int res = mPPCompNative.PP_GetCard(baBuffer, baBufferNotify);

        logger.info("PP_GetCard. res=" + res);

        if(res == PPCOMP_OK) {
            sbOutput = toCString(baBuffer);
        } else if(res == PPCOMP_NOTIFY) {
            throw new PPCompNotifyException(toCString(baBufferNotify));
        } else {
            // On an error code this is the last statement that can throw. sbOutput = "" is reached
            // only if throwForErrorCode does not throw for res.
            PPCompException.throwForErrorCode(res);
            sbOutput = "";
        }

        // Only the length is logged, not the card data.
        logger.info("PP_GetCard. outputLength={}", sbOutput.length());

        return sbOutput;
    }

    /**
     * Abort the card reading operation and wait for the card when it becomes be available
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_ResumeGetCard() throws PPCompException {
        logger.info("PP_ResumeGetCard()");

        int res = mPPCompNative.PP_ResumeGetCard();

        logger.info("PP_ResumeGetCard. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Set a new value to the parameter given in PPCompStartGetCard()
     * @param sInput Identification of the parameter
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_ChangeParameter(String sInput) throws PPCompException {
        logger.info("PP_ChangeParameter(sInput={})", sInput);

        int res = mPPCompNative.PP_ChangeParameter(sInput);

        logger.info("PP_ChangeParameter. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Initializes a request for operating with a EMV card
     * @param sInput Period in which the transaction is allowed
     * @param sTags List of tags used at transaction
     * @param sTagsOpt Optional tags used in transaction
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_StartGoOnChip(String sInput, String sTags, String sTagsOpt) throws PPCompException {
    	logger.info("PP_StartGoOnChip(sInput={}; sTags={}; sTagsOpt={})", sInput, sTags, sTagsOpt);

        int res = mPPCompNative.PP_StartGoOnChip(sInput, sTags, sTagsOpt);

        logger.info("PP_StartGoOnChip. res=" + res);

        PPCompException.throwForErrorCode(res);

    }

    /**
     * Function for operating with EMV card. In this function the terminal works as a Dip data capture device retrieving only the TAGs indicated at function PPCompStartGoOnChip().
     * 
     * @return The list of TAGs requested to the card.
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public String PP_GoOnChip() throws PPCompException {
        byte[] baBuffer = new byte[bufferSize];
        byte[] baBufferNotify = new byte[bufferSize];

        String sbOutput;

        logger.info("PP_GoOnChip()");

        int res = mPPCompNative.PP_GoOnChip(baBuffer, baBufferNotify);

        logger.info("PP_GoOnChip. res={}", res);

        if(res == PPCOMP_OK) {
            sbOutput = toCString(baBuffer);
        } else if(res == PPCOMP_NOTIFY) {
            throw new PPCompNotifyException(toCString(baBufferNotify));
        } else {
            sbOutput = "";
        }

        logger.info("PP_GoOnChip. res={}; outputLength={}.", res, sbOutput.length());

        PPCompException.throwForErrorCode(res);

        return sbOutput;
    }

    /**
     * Terminates the operating with EMV card.
     * @param sInput Command to be sent to the EMV smart card
     * @param sTags Aditional Tags
     * 
     * @return Used to communicate with the EMV card
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public String PP_FinishChip(String sInput, String sTags) throws PPCompException {
        byte[] baBuffer = new byte[bufferSize];
        String sbOutput;

        logger.info("PP_FinishChip(sInput={}; psTags={})", sInput, sTags);

        int res = mPPCompNative.PP_FinishChip(sInput, sTags, baBuffer);

        sbOutput = res == PPCOMP_OK ? 
        		toCString(baBuffer) :
        			"";

        logger.info("PP_FinishChip. res={}; sbOutput={}.", res, sbOutput);

        PPCompException.throwForErrorCode(res);

        return sbOutput;
    }

    /**
     * Initialize the table load
     * @param sInput List of parameter separated by ‘\r’
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_TableLoadInit(String sInput) throws PPCompException {
    	logger.info("PP_TableLoadInit(sInput={})", sInput);

        if(sInput == null){
            throw new PPCompParameterNullPointerException();
        }

        int res = mPPCompNative.PP_TableLoadInit(sInput);

        logger.info("PP_TableLoadInit. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Send one line to the table loading
     * @param sInput List of parameters separated by ‘\r’
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_TableLoadRec(String sInput) throws PPCompException {
    	logger.info("PP_TableLoadRec(sInput={})", sInput);

        if(sInput == null){
            throw new PPCompParameterNullPointerException();
        }

        int res = mPPCompNative.PP_TableLoadRec(sInput);

        logger.info("PP_TableLoadRec. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Finish the load table
     * 
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_TableLoadEnd() throws PPCompException {
        logger.info("PP_TableLoadEnd()");

        int res = mPPCompNative.PP_TableLoadEnd();

        logger.info("PP_TableLoadEnd. res=" + res);

        PPCompException.throwForErrorCode(res);
    }

    /**
     * Function used to get a timestamp to synchronize other devices
     * @param sInput N/A
     *
     * @return sOutput Timestamp
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public String PP_GetTimeStamp(String sInput) throws PPCompException {
        // Fixed 10-byte buffer, not bufferSize.
        byte[] baOutPut = new byte[10];

        logger.info("PP_GetTimeStamp(sInput={})", sInput);

        if(sInput == null){
            throw new PPCompParameterNullPointerException();
        }

        int res = mPPCompNative.PP_GetTimeStamp(sInput, baOutPut);

        logger.info("PP_GetTimeStamp. res=" + res);

        PPCompException.throwForErrorCode(res);

        // Unlike the other outputs, this is not cut at a zero byte. All 10 bytes are decoded, so
        // unused bytes appear as '\0' characters.
        return new String(baOutPut);
    }

    /**
     * Sends a command to the terminal
     * @param sInput Comand passed by terminal
     *
     * @return sOutput Terminal response
     */
    public String PP_SendCmd(String sInput) {
        // The native result is not checked. The buffer is decoded whatever happened, and gives ""
        // if nothing was written into it.
        byte[] baOutput = new byte[bufferSize];

        logger.info("PP_SendCommand(sInput={})", sInput);

        // Calls to PPCompNative -> JNI -> PPComp library
        mPPCompNative.PP_SendCmd(sInput, baOutput);

        String output = toCString(baOutput);

        logger.info("PP_SendCommand. OutputLength={}.", output.length());

        return output;
    }

    /**
     * Function to get version
     * 
     * @return Version
     */
    public String PP_GetVersion() {
        return mPPCompNative.GetVersion();
    }

    /**
     * Sets Dsp callback
     * @param DspCallback Dsp callback
     * 
     * @throws PPCompException throw a exception in case has an error converting a code raised by the native method
     */
    public void PP_SetDspCallbacks(IPPCompDSPCallbacks DspCallback) throws PPCompException {
        logger.info("PP_SetDspCallbacks(DspCallback={})", DspCallback);

        // Set before registering so that a callback arriving during registration already finds the
        // object.
        mDspCallbackObject = DspCallback;

        // The native side receives this PPCompBase, not DspCallback. Its "Call by callback"
        // methods below forward to mDspCallbackObject.
        int res = mPPCompNative.PP_DspCallbacks(this);

        logger.info("PP_SetDspCallbacks. res=" + res);

        PPCompException.throwForErrorCode(res);
    }



    /**
     * Does nothing here; PPComp overrides it to bind the keys through GEDI.
     */
    public void PP_SetKbd(Button mF1Button, Button mF2Button, Button mF3Button, Button mF4Button, Button mBckButton, Button mNum0Button, Button mNum1Button, Button mNum2Button, Button mNum3Button, Button mNum4Button, Button mNum5Button, Button mNum6Button, Button mNum7Button, Activity activity) throws PPCompException {
    }

    /**
     * Call by callback
     */
    void Clear() {
        if(mDspCallbackObject == null){
            return;
        }

        mDspCallbackObject.Clear();
    }

    /**
     * Call by callback
     */
    void Text(long dspCharFormat, byte[] baTextLine1, byte[] baTextLine2) {
        if(mDspCallbackObject == null){
            return;
        }

        // Both lines are decoded as Latin-1 and cut at their first zero byte. A null line arrives
        // as "".
        mDspCallbackObject.Text(dspCharFormat, toLatin1String(baTextLine1), toLatin1String(baTextLine2));
    }

    /**
     * Call by callback
     */
    int MenuStart(byte[] baMenuHeader, long laHotKeyOutput[]) {
        // Without a registered callback the menu start is accepted as PPCOMP_OK.
        if(mDspCallbackObject == null){
            return PPCOMP_OK;
        }

        int res;
        // Decoded with the platform default charset, unlike Text and MenuShow, which use Latin-1.
        // The header must contain a zero byte; indexOf(0) is -1 otherwise, and substring throws.
        String sInput = new String(baMenuHeader);
        String sMenuHeader = sInput.substring(0, sInput.indexOf(0));

        // With no slot for the hot-key result, the callback is skipped and PPCOMP_OK is returned.
        if(laHotKeyOutput == null || laHotKeyOutput.length == 0) {
            return PPCOMP_OK;
        }

        // AtomicLong serves as an in/out holder for the callback. Slot 0 goes in, and whatever the
        // callback sets is copied back to slot 0 for the native side.
        AtomicLong lHotKeyOutput = new AtomicLong(laHotKeyOutput[0]);

        res = mDspCallbackObject.MenuStart(sMenuHeader, lHotKeyOutput);

        laHotKeyOutput[0] = lHotKeyOutput.get();

        return res;

    }

    /**
     * Call by callback
     */
    int MenuShow(long lHotKeyInput, byte[] baMenuContent, int iSelectedOp) {
        if(mDspCallbackObject == null){
            return PPCOMP_OK;
        }

        // The menu text is cut at its first zero byte before splitting.
        String sInputContent = toLatin1String(baMenuContent);

        // Options are separated by '\r'. For example, "Credit\rDebit\r" gives ["Credit", "Debit"],
        // since split drops trailing empty strings. The list is fixed-size.
        List <String> lstMenuOps = Arrays.asList(sInputContent.split("\r"));

        return mDspCallbackObject.MenuShow(lHotKeyInput, lstMenuOps, iSelectedOp);
    }

    /**
     * Points the library at the app's internal files directory. A failing result is only logged,
     * never thrown.
     */
    protected void SetDirectory() {
        String sPath = mContext.getFilesDir().getAbsolutePath();

        logger.info("PP_SetDirectory:");
        logger.info("\tInput=" + sPath);

        int res = mPPCompNative.PP_SetDirectory(sPath);

        logger.info("PP_SetDirectory. Result: " + res);
    }

    /**
     * Latin-1 maps each byte to exactly one char, so byte and char positions match. A null array
     * gives "".
     */
    private static String toLatin1String(byte[] ba) {
        if(ba == null) {
            return "";
        }

        String s;

        try {
            // ISO-8859-1 is a charset every Java platform must support, so the catch branch is not
            // expected to run.
            s =  new String(ba, "ISO-8859-1");
        } catch(UnsupportedEncodingException e) {
            s = new String(ba);
        }

        // Text ends at the first zero byte, which must exist; otherwise indexOf returns -1 and
        // substring throws.
        s = s.substring(0, s.indexOf(0));

        return s;
    }

    /**
     * Decodes with the platform default charset and cuts at the first zero byte, which must be
     * present in ba.
     */
    private static String toCString(byte[] ba) {
        @SuppressWarnings("deprecation")
		String s = new String(ba);
        s = s.substring(0, s.indexOf(0));
        return s;
    }
}
