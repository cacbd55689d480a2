package stone.providers.commands.gin;

import stone.providers.commands.CommandResponseAbstract;
import stone.utils.LogUtils;

public class GinResponseCommand extends CommandResponseAbstract {

	String name;
	String model; 
	String ctlssup;
	String sover;
	String specver;
	String manver;
	String serialNumber;
	
	public GinResponseCommand(final String response) {
		super(response);
		try{
            this.setCommandLength(readInt(3)); // commandLength
            // Fixed-width fields are read in wire order and trimmed of padding, so changing any
            // width shifts every later field.
            this.name = readString(20).trim();
            this.model = readString(19).trim();
            this.ctlssup = readString(1).trim();
            this.sover = readString(20).trim();
            this.specver = readString(4).trim();
            this.manver = readString(16).trim();
            this.serialNumber = readString(20).trim();  
		}catch (Exception e){
			LogUtils.logeInternal("Erro", "Error in GinResponse constructor", e);
		}	
	}
	
	/**
	 * Get device name
	 * @return
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * Get device model
	 * @return
	 */
	public String getModel(){
		return model;
	}
	
	/**
	 * CTLs support <br><b>C</b>: Supported
	 * @return "C" for supported.
	 */
	public String getCtlssup(){
		return ctlssup;
	}
	
	/**
	 * Get device SO version
	 * @return
	 */
	public String getSover(){
		return sover;
	}
	
	/**
	 * Get device specification version 
	 * @return
	 */
	public String getSpecver(){
		return specver;
	}
	
	/**
	 * Get device ASL version
	 * @return
	 */
	public String getManver(){
		return manver;
	}
	
	/**
	 * Get device serial number
	 * @return
	 */
	public String getSerialNumber(){
		return serialNumber;
	}

	/**
	 * Check if contactless is supported
	 * @return 
	 */
	public boolean isCtlsSupported(){
		// Throws NullPointerException if parsing failed before ctlssup was read.
		return ctlssup.equalsIgnoreCase("C");
	}
	
	@Override
	public String toString() {
		return "GinResponseCommand{" +
				"commandLength=" + this.getCommandLength() +
				", name='" + name + '\'' +
				", model='" + model + '\'' +
				", ctlssup='" + ctlssup + '\'' +
				", sover='" + sover + '\'' +
				", specver='" + specver + '\'' +
				", manver='" + manver + '\'' +
				", serialNumber='" + serialNumber + '\'' +
				'}';
	}
	
}
