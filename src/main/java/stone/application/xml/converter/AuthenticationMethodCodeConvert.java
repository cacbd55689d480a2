/*
 * Maps AuthenticationMethodCodeEnum constants to the four-letter authentication codes used in the
 * XML and back. marshal walks an if/else chain of identity checks and writes the first matching
 * code. unmarshal runs independent equality tests on the element text and returns on the first
 * hit. The twelve pairs match in both directions, so a written value reads back unchanged. Any
 * edit to one side must be mirrored on the other to keep that property.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.AuthenticationMethodCodeEnum;

public class AuthenticationMethodCodeConvert extends EnumConverter
{

	public boolean canConvert(Class type)
	{
		// Only this exact enum class is claimed, so other enums fall to other converters.
		return type == AuthenticationMethodCodeEnum.class;
	}

	/**
	 * Each constant has one code: OfflinePIN becomes FPIN and OnLinePIN becomes NPIN. A constant
	 * not listed writes no value.
	 */
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		if (source == AuthenticationMethodCodeEnum.Bypass)
		{
			writer.setValue("BYPS");
		}
		else if (source == AuthenticationMethodCodeEnum.ManualVerification)
		{
			writer.setValue("MANU");
		}
		else if (source == AuthenticationMethodCodeEnum.MerchantAuthentication)
		{
			writer.setValue("MERC");
		}
		else if (source == AuthenticationMethodCodeEnum.OfflinePIN)
		{
			writer.setValue("FPIN");
		}
		else if (source == AuthenticationMethodCodeEnum.OnLinePIN)
		{
			writer.setValue("NPIN");
		}
		else if (source == AuthenticationMethodCodeEnum.PaperSignature)
		{
			writer.setValue("PPSG");
		}
		else if (source == AuthenticationMethodCodeEnum.Password)
		{
			writer.setValue("PSWD");
		}
		else if (source == AuthenticationMethodCodeEnum.SecureCertificate)
		{
			writer.setValue("SCRT");
		}
		else if (source == AuthenticationMethodCodeEnum.SecuredChannel)
		{
			writer.setValue("SCNL");
		}
		else if (source == AuthenticationMethodCodeEnum.SecureNoCertificate)
		{
			writer.setValue("SNCT");
		}
		else if (source == AuthenticationMethodCodeEnum.SignatureCapture)
		{
			writer.setValue("CPSG");
		}
		else if (source == AuthenticationMethodCodeEnum.UnknownMethod)
		{
			writer.setValue("UKNW");
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		// The comparisons are exact, so "fpin" or "FPIN " matches nothing and falls through to
		// null.
		String typeStr = reader.getValue();

		if (typeStr.equals("BYPS"))
		{
			return AuthenticationMethodCodeEnum.Bypass;
		}
		if (typeStr.equals("MANU"))
		{
			return AuthenticationMethodCodeEnum.ManualVerification;
		}
		if (typeStr.equals("MERC"))
		{
			return AuthenticationMethodCodeEnum.MerchantAuthentication;
		}
		if (typeStr.equals("FPIN"))
		{
			return AuthenticationMethodCodeEnum.OfflinePIN;
		}
		if (typeStr.equals("NPIN"))
		{
			return AuthenticationMethodCodeEnum.OnLinePIN;
		}
		if (typeStr.equals("PPSG"))
		{
			return AuthenticationMethodCodeEnum.PaperSignature;
		}
		if (typeStr.equals("PSWD"))
		{
			return AuthenticationMethodCodeEnum.Password;
		}
		if (typeStr.equals("SCRT"))
		{
			return AuthenticationMethodCodeEnum.SecureCertificate;
		}
		if (typeStr.equals("SCNL"))
		{
			return AuthenticationMethodCodeEnum.SecuredChannel;
		}
		if (typeStr.equals("SNCT"))
		{
			return AuthenticationMethodCodeEnum.SecureNoCertificate;
		}
		if (typeStr.equals("CPSG"))
		{
			return AuthenticationMethodCodeEnum.SignatureCapture;
		}
		if (typeStr.equals("UKNW"))
		{
			return AuthenticationMethodCodeEnum.UnknownMethod;
		}

		// An unrecognised code is not reported; it becomes null, and the field that receives it is
		// left empty.
		return null;

	}
}
