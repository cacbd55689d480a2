/*
 * Carries the outcome of one pinpad operation: a three-letter command tag, a PP_ result code and
 * an output string. Values are set once in a constructor and only read afterwards.
 */
package com.alnolix.lar.bc;

import java.util.Locale;

public class PinpadOutput {

	/**
	 * Tags telling the receiver which operation produced the output; APOSChipController, for
	 * example, tags every result CHP.
	 */
	public static final String GIN = "GIN"; // GetInfo
	public static final String CKE = "CKE"; // check and return first event
	public static final String GDU = "GDU"; // GetDUKPT
	public static final String GKV = "GKV"; // GetKernelVersions
	public static final String OPN = "OPN"; // open
	public static final String CLO = "CLO"; // close
	public static final String OL1 = "OL1"; // ownerLock1
	public static final String OL2 = "OL2"; // ownerLock2
	public static final String OL3 = "OL3"; // ownerLock3
	public static final String DWK = "DWK"; // defineWKPAN
	public static final String DSP = "DSP"; // display
	public static final String FNC = "FNC"; // functionKeys list
	public static final String DEX = "DEX"; // displayEx
	public static final String CHP = "CHP"; // chipDirect
	public static final String ENB = "ENB"; // encryptBuffer
	public static final String GCR = "GCR"; // getCard
	public static final String GKY = "GKY"; // getKey
	public static final String GOC = "GOC"; // goOnChip
	public static final String GPN = "GPN"; // getPin
	public static final String RMC = "RMC"; // removeCard
	public static final String CNG = "CNG"; // changeParameter
	public static final String GEN = "GEN"; // genericCmd
	public static final String TLI = "TLI"; // tableLoadInit
	public static final String TLR = "TLR"; // tableLoadRec
	public static final String TLE = "TLE"; // tableLoadEnd
	public static final String GTS = "GTS"; // get time stamp

	private String command;
	private int resultCode;
	private String output;


	/**
	 * Output defaults to the empty string rather than null, so getOutput is safe to call on
	 * failure results.
	 */
	public PinpadOutput(String command, int resultCode) {
		this(command, "", resultCode);
	}

	public PinpadOutput(String command, String output, int resultCode) {
		this.command = command;
		this.resultCode = resultCode;
		this.output = output;
	}

	public String getCommand() {
		return command;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getOutput() {
		return output;
	}

	@Override
	public String toString() {
		// Locale.US keeps the formatting of the result code independent of the device's default
		// locale.
		return String.format(Locale.US, "[command: %s, resultCode: %d, output: %s]", command, resultCode, output);
	}
}
