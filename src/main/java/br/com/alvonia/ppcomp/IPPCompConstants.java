package br.com.alvonia.ppcomp;

/**
 * Result codes of the native PPComp calls. PPCompBase implements this interface, so it uses these
 * names unqualified.
 */
public interface IPPCompConstants
{
	//
	//==============================================================================================
	//ERROR CODE
	//==============================================================================================
	//
	public final int PPCOMP_OK             =0  ; //Command accepted
	/**
	 * PPCOMP_OK and PPCOMP_NOTIFY are read by PPCompBase before any other handling of a result.
	 */
	public final int PPCOMP_PROCESSING     =1  ; //Processing
	/**
	 * PPCompBase turns this code into a PPCompNotifyException carrying the text of the notify
	 * buffer. This happens in PP_GetPIN, PP_GenericCmd, PP_GetCard, PP_GoOnChip and PP_RemoveCard.
	 */
	public final int PPCOMP_NOTIFY         =2  ; //Command with interaction
	public final int PPCOMP_NOSEC          =3  ; //Security is not configured
	
	/**
	 * Codes 4 to 8 report a key press, not a failure.
	 */
	public final int PPCOMP_F1 			   =4  ; //F1 key pressed
	public final int PPCOMP_F2 			   =5  ; //F2 key pressed
	public final int PPCOMP_F3  		   =6  ; //F3 key pressed
	public final int PPCOMP_F4 			   =7  ; //F4 key pressed	
	public final int PPCOMP_BACKSP		   =8  ; //Backspace key
	
	public final int PPCOMP_ERRPKTSEC      =9  ; //True packet secure error
	public final int PPCOMP_INVCALL        =10 ; //Invalid function sequency
	public final int PPCOMP_INVPARM        =11 ; //Invalid parameter
	public final int PPCOMP_TIMEOUT        =12 ; //Command timeout

	/**
	 * PP_GetKey returns this code to its caller as a key result instead of passing it to
	 * PPCompException.throwForErrorCode.
	 */
	public final int PPCOMP_CANCEL         =13 ; //Cancel digited by user
	public final int PPCOMP_ALREADYOPEN    =14 ; //Already open
	public final int PPCOMP_NOTOPEN        =15 ; //Not Open
	public final int PPCOMP_EXECERR        =16 ; //Error while executing command
	
	public final int PPCOMP_INVMODEL       =17 ; //Invalid model
	public final int PPCOMP_NOFUNC   	   =18 ; //Unexported feature
	public final int PPCOMP_ERRMANDAT      =19 ; //Incorrect parameter field
	public final int PPCOMP_TABEXP   	   =20 ;
	
	public final int PPCOMP_TABERR         =21 ; //Error in loading table
	public final int PPCOMP_NOAPPLIC       =22 ; //Application isn't loaded

	public final int PPCOMP_PORTERR        =30 ; //Comm Port error

	public final int PPCOMP_COMMERR        =31 ; //Comm error
	public final int PPCOMP_UNKNOWNSTAT    =32 ; //Status of reader unknown
	public final int PPCOMP_RSPERR         =33 ; //Error in response of the reader
	public final int PPCOMP_COMMTOUT       =34 ; //Time-out of Comm 

	public final int PPCOMP_DATANOTFOUND   =35 ; //Searched data not found - PPCompGetCard

	public final int PPCOMP_INTERR         =40 ; //Internal error of reader
	public final int PPCOMP_MCDATAERR      =41 ; //Invalid data to multicaixa command - PPCompGenericCmd
	public final int PPCOMP_ERRPIN		      	   =42; //Invalid PIN processing
	public final int PPCOMP_NOCARD		   =43 ; //Returned only by afunction PPCompGetKey()
	public final int PPCOMP_PINBUSY		   	   =44; //Returned only by afunction PPCompStartGetPIN() and PPCompGetKey()
	public final int PPCOMP_RSPOVRFL			=45; //Returned only by afunction PPCompStartGetPIN() - Card reader responded invalid
  
	public final int PPCOMP_SAMERR		   =50 ; //SAM access error
	public final int PPCOMP_NOSAM          =51 ; //SAM missing
	public final int PPCOMP_SAMINV         =52 ; //Invalid SAM

	public final int PPCOMP_DUMBCARD       =60 ; //Non-chip card
	public final int PPCOMP_ERRCARD        =61 ; //Irregular chip card
	public final int PPCOMP_CARDINV        =62 ; //Invalid card
	public final int PPCOMP_CARDBLOCKED    =63 ; //Card is locked
	public final int PPCOMP_CARDNAUTH      =64 ; //Card isn't authenticated
	public final int PPCOMP_CARDEXPIRED    =65 ; //Expired card
	public final int PPCOMP_CARDERRSTRUCT  =66 ; //Chip card with incorrect header structure
	public final int PPCOMP_CARDINVALIDAT  =67 ; //Card invalidated by transaction decision
	public final int PPCOMP_CARDPROBLEMS   =68 ; //Card with problems
	public final int PPCOMP_CARDINVDATA    =69 ; //Invalid data for card processing
	public final int PPCOMP_CARDAPPNAV     =70 ; //Chip card with invalid AIP
	public final int PPCOMP_CARDAPPNAUT    =71 ; //Non authenticated card
	public final int PPCOMP_NOBALANCE      =72 ; //Insufficient balance - chip card
	public final int PPCOMP_LIMITEXC       =73 ; //Card limit surpassed
	public final int PPCOMP_CARDNOTEFFECT  =74 ; //Card not effective - (Effective Date error)
	public final int PPCOMP_VCINVCURR      =75 ; //Currency not valid
	public final int PPCOMP_ERRFALLBACK    =76 ; //Transaction error fallback
	public final int PPCOMP_INVAMOUNT      =77 ; //Invalid amount
	public final int PPCOMP_ERRMAXAID      =78 ; //No AIDs or maximum AIDs allowed exceeded
		
	public final int PPCOMP_CTLSSMULTIPLE   =80 ; //Multiple card contactless
	public final int PPCOMP_CTLSSCOMMERR    =81 ; //Contactless card communication error
	public final int PPCOMP_CTLSSINVALIDAT  =82 ; //Contactless card invalidated by transaction decision
	public final int PPCOMP_CTLSSPROBLEMS   =83 ; //Contactless card with problems
	public final int PPCOMP_CTLSSAPPNAV     =84 ; //Contactless chip card with invalid AIP
	public final int PPCOMP_CTLSSAPPNAUT    =85 ; //Non authenticated card contactless
	
	public final int PPCOMP_MFNFOUND   		=100; //MifareNotFound
	public final int PPCOMP_MFERRFMT	    =101; //MifareErrorFormat
	public final int PPCOMP_MFERR			=102; //MifareError
	
	/**
	 * Codes 1000 and above are raised on the Java/JNI side, not by the reader.
	 */
	public final int PPCOMP_ERR			    =1000; //Result set on errors of PPCompNative-JNI
	public final int PPCOMP_JNIERR			=8001; //Result set on errors CJNI_PPComp.mPPCompNative object not connected to the PPComp dynamic library
	/**
	 * PPCompBase also throws PPCompParameterNullPointerException before calling native code when
	 * some String inputs are null.
	 */
	public final int PPCOMP_PARAMNULLERR  	=8050; //Result set on errors if the parameter object is null
}
