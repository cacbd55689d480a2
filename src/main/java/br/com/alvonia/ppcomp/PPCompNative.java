/*
 * Declares the JNI entry points into the native ppcomp library and loads that library whenever an
 * instance is created. PP_InitLib and PP_SendCmd return nothing, GetVersion returns a String, and
 * every other method returns an int status code.
 */
package br.com.alvonia.ppcomp;

class PPCompNative {
	PPCompNative() {
		try {
			// System.loadLibrary maps the bare name to the platform file, such as libppcomp.so or
			// ppcomp.dll. It ignores repeat calls for the same name, so later instances do not
			// load the library again.
			System.loadLibrary("ppcomp");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	native void PP_InitLib();

	native String GetVersion();

	native int PP_DspCallbacks(PPCompBase iDspCallbacks);

	native void PP_SendCmd(String iCommand, byte[] iResponse);

	native int PP_Open(String iPort);

	native int PP_Close(String iIdleMsg);

	native int PP_Display(String iMessage);

	native int PP_DisplayEx(String iMessage);

	native int PP_GetInfo(String iInput, byte[] iOutput);

	native int PP_GenericCmd(byte[] iResponse, byte[] iNotify);

	native int PP_StartGenericCmd(String iCommand);

	native int PP_ChipDirect(byte[] iData);

	native int PP_StartChipDirect(String iMessage);

	native int PP_GetPIN(byte[] iData, byte[] iNotify);

	native int PP_GetKey();

	native int PP_GetCard(byte[] iData, byte[] iNotify);

	native int PP_ResumeGetCard();

	native int PP_StartGetKey();

	native int PP_StartGetPIN(String iMessage);

	native int PP_StartGetCard(String iMessage);

	native int PP_Abort();

	native int PP_DefineWKPAN(String iData, byte[] iPinBlock);

	native int PP_GetTimeStamp(String iTableName, byte[] iTimeStamp);

	native int PP_EncryptBuffer(String iBuffer, byte[] iEncrypedBuffer);

	native int PP_GetDUKPT(String iBufferIn, byte[] iEncrypedBuffer);

	native int PP_GoOnChip(byte[] iData, byte[] iNotify);

	native int PP_StartGoOnChip(String iInput, String iTags, String iTagsOpt);

	native int PP_FinishChip(String iInput, String iTags, byte[] iOutput);

	native int PP_TableLoadInit(String iTableName);

	native int PP_SetDirectory(String iDir);

	native int PP_ChangeParameter(String iParamVal);

	native int PP_TableLoadRec(String iRecordHexStr);

	native int PP_TableLoadEnd();

	native int PP_RemoveCard(byte[] iFlagData);

	native int PP_StartRemoveCard(String iFlagData);

	native int PP_CheckEvent(byte[] iFlagData);

	native int PP_StartCheckEvent(String iFlagData);
}
