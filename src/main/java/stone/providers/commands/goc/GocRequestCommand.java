/*
 * Builds the GOC request from values given to the full constructor or to the setters before
 * getCommand runs. getCommand writes the identifier and then three blocks: the transaction and key
 * settings with a section chosen by gcrAcqidx, then the first tag string, then the second. Each
 * tag block is preceded by its length counted in character pairs.
 */
package stone.providers.commands.goc;

import stone.providers.commands.CommandRequestAbstract;

public class GocRequestCommand extends CommandRequestAbstract{

	private long amount;
	private long cashback;
	private boolean exclist;
	private boolean connect;
	private static final int RUF = 0;//Unused field - reserved for future use
	private long method;
	private long keydix;
	private String wkenc;
	private boolean riskman;
	private String flrlimit;
	private long tpbrs;
	private String tvbrs;
	private long mtpbrs;
	private long acrprTransactionType;
	private boolean acrprBypassPin;
	private String acrprPinMsg;
	private String acrprPinMsg2;
	private String tags1;
	private String tags2;
	/**
	 * Picks the layout of the section after mtpbrs: 1, 2, or any other value, which writes only a
	 * zero size.
	 */
	private int gcrAcqidx;

	public GocRequestCommand(long amount,long cashback,boolean exclist,boolean connect,long method,long keydix,String wkenc,
							 boolean riskman,String flrlimit,long tpbrs,String tvbrs,long mtpbrs,
							 long acrprTransactionType,boolean acrprBypassPin,String acrprPinMsg,String acrprPinMsg2,String tags1,
							 String tags2, int gcrAcqidx){
		// Calls the no-argument constructor first so commandId is set to GOC before the fields are
		// filled.
		this();
		
		this.amount = amount;
		this.cashback = cashback;
		this.exclist = exclist;
		this.connect = connect;
		this.method = method;
		this.keydix = keydix;
		this.wkenc = wkenc;
		this.riskman = riskman;
		this.flrlimit = flrlimit;
		this.tpbrs = tpbrs;
		this.tvbrs = tvbrs;
		this.mtpbrs = mtpbrs;
		this.acrprTransactionType = acrprTransactionType;
		this.acrprBypassPin = acrprBypassPin;
		this.acrprPinMsg = acrprPinMsg;
		this.acrprPinMsg2 = acrprPinMsg2;
		this.tags1 = tags1;
		this.tags2 = tags2;
		this.gcrAcqidx = gcrAcqidx;

	}
	
	/**
	 * Leaves every field at its default; callers set them through the setters before calling
	 * getCommand.
	 */
	public GocRequestCommand(){
		this.commandId = "GOC";
	}
	
	@Override
	public String getCommand() {
		
		addStringAtCommand(getCommandId());//command ID
        startCommandBlock();//Start commmand block
        addLongAtCommand(amount, 12);//amount
        addLongAtCommand(cashback, 12);//cashback
        addBooleanAtCommand(exclist);//exclist
        addBooleanAtCommand(connect);//connect
        addIntAtCommand(RUF,0);//Unused		
		addLongAtCommand(method, 0);//Method
		addLongAtCommand(keydix, 2);//keyDix
		// wkenc, flrlimit and tvbrs are padded on the right with '0' to 32, 8 and 8.
		addStringAtCommandWithPaddingRight(wkenc, '0', 32);//Wkenc
		addBooleanAtCommand(riskman);//riskman
		addStringAtCommandWithPaddingRight(flrlimit, '0', 8);//flrLimit
		addLongAtCommand(tpbrs, 2);//tpbrs
		addStringAtCommandWithPaddingRight(tvbrs, '0', 8);//tvbrs
		addLongAtCommand(mtpbrs, 2);//mtpbrs

		// The fixed sizes 3 and 32 describe the section that follows each, so changing a field
		// width here means changing its size too.
		if (this.gcrAcqidx == 1) {
			addLongAtCommand(3, 3);//tagsAcredBrs size
			addLongAtCommand(acrprTransactionType, 2);//TransactionType
			addBooleanAtCommand(acrprBypassPin);//BypassPin
		} else if (this.gcrAcqidx == 2) {
			addLongAtCommand(32, 3);//tagsAcredBrs size
			// With no second message, the first takes all 32 space-padded characters; otherwise
			// the two share the 32 as halves of 16.
			if (acrprPinMsg2 == null) {
				addStringAtCommandWithPaddingRight(acrprPinMsg == null ? "" : acrprPinMsg, ' ', 32);// Pin Message
			} else {
				// A null acrprPinMsg is written as an empty first half.
				addStringAtCommandWithPaddingRight(acrprPinMsg == null ? "" : acrprPinMsg, ' ', 16);// Pin Message
				addStringAtCommandWithPaddingRight(acrprPinMsg2, ' ', 16);// Pin Message
			}
		} else {
			addLongAtCommand(0,3);//tagsAcredBrs size
		}

        stopCommandBlock();
        
        startCommandBlock();
        // A null tags1 is replaced with an empty string in the field itself, so its size is
        // written as 0 and later calls also see an empty string.
        int tags1Length = 0;
    	if (tags1 != null) {
    		// Counts character pairs: tags of 8 characters give a size of 4.
    		tags1Length = tags1.length() / 2;
    	} else {
    		tags1 = "";
    	}
    	addLongAtCommand(tags1Length, 3);//tagsEmv size
    	addStringAtCommand(tags1);
        stopCommandBlock();//terminal tags
        
        startCommandBlock();
        // Same rule as the first tag block: null becomes empty with size 0, otherwise the size is
        // half the character count.
        int tags2Length = 0;
    	if (tags2 != null) {
    		tags2Length = tags2.length() / 2;
    	} else {
    		tags2 = "";
    	}
    	addLongAtCommand(tags2Length, 3);//tagsEmvAuto size
    	addStringAtCommand(tags2);
        stopCommandBlock();//emv tags to return
        
		return command; 
	}

	/**
	 * Setters only store values; they take effect the next time getCommand builds the text.
	 */
	public void setAmount(long amount){
		this.amount = amount;
	}
	public void setCashback(long cashback){
		this.cashback = cashback;
 	}
	public void setExclist(boolean exclist){
		this.exclist = exclist;
 	}
	public void setConnect(boolean connect){
		this.connect = connect;
 	}
	public void setMethod(long method){
		this.method = method;
 	}
	public void setKeydix(long keydix){
		this.keydix = keydix;
 	}
	public void setWkenc(String wkenc){
		this.wkenc = wkenc;
 	}
	public void setRiskman(boolean riskman){
		this.riskman = riskman;
 	}
	public void setFlrlimit(String flrlimit){
		this.flrlimit = flrlimit;
 	}
	public void setTpbrs(long tpbrs){
		this.tpbrs = tpbrs;
 	}
	public void setTvbrs(String tvbrs){
		this.tvbrs = tvbrs;
 	}
	public void setMtpbrs(long mtpbrs){
		this.mtpbrs = mtpbrs;
 	}
	public void setAcrprTransactionType(long acrprTransactionType){
		this.acrprTransactionType = acrprTransactionType;
 	}
	public void setAcrprBypassPin(boolean acrprBypassPin){
		this.acrprBypassPin = acrprBypassPin;
 	}
	public void setAcrprPinMsg(String acrprPinMsg){
		this.acrprPinMsg = acrprPinMsg;
 	}
	public void setAcrprPinMsg2(String acrprPinMsg2){
		this.acrprPinMsg2 = acrprPinMsg2;
 	}
	public void setTags1(String tags1){
		this.tags1 = tags1;
 	}
	public void setTags2(String tags2){
		this.tags2 = tags2;
 	}
	public void setGcrAcqidx(int gcrAcqidx){ this.gcrAcqidx = gcrAcqidx;}
}
