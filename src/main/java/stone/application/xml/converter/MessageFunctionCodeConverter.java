/*
 * Converts MessageFunctionCodeEnum constants to four-letter XML codes and back for XStream,
 * replacing the constant-name form of the base EnumConverter. canConvert limits it to that enum.
 * marshal runs a chain of identity checks over 21 constants and writes the code of the first
 * match. unmarshal runs the matching 21 string comparisons in the same order and returns the
 * constant. Each code appears once in each method, so changing a code means editing both lists.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.MessageFunctionCodeEnum;

public class MessageFunctionCodeConverter extends EnumConverter {
	/**
	 * Identity on the Class object keeps every other enum type away from this converter.
	 */
	public boolean canConvert(Class c) {
		return (c == MessageFunctionCodeEnum.class);
	}
	
	/**
	 * Example: FinancialReversalAdvice fails the first ten checks and writes FRVA. A constant
	 * missing from the chain, or null, falls through every branch and writes no value, leaving an
	 * empty element.
	 */
	public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
		if (o == MessageFunctionCodeEnum.AuthorisationRequest) { writer.setValue("AUTQ"); }
		else if (o == MessageFunctionCodeEnum.AuthorisationResponse) { writer.setValue("AUTP"); }
		else if (o == MessageFunctionCodeEnum.FinancialAuthorisationRequest) { writer.setValue("FAUQ"); }
		else if (o == MessageFunctionCodeEnum.FinancialAuthorisationResponse) { writer.setValue("FAUP"); }
		else if (o == MessageFunctionCodeEnum.CompletionAdvice) { writer.setValue("CMPV"); }
		else if (o == MessageFunctionCodeEnum.CompletionAdviceResponse) { writer.setValue("CMPK"); }
		else if (o == MessageFunctionCodeEnum.FinancialCompletionAdvice) { writer.setValue("FCMV"); }
		else if (o == MessageFunctionCodeEnum.FinancialCompletionAdviceResponse) { writer.setValue("FCMK"); }
		else if (o == MessageFunctionCodeEnum.ReversalAdvice) { writer.setValue("RVRA"); }
		else if (o == MessageFunctionCodeEnum.ReversalAdviceResponse) { writer.setValue("RVRR"); }
		else if (o == MessageFunctionCodeEnum.FinancialReversalAdvice) { writer.setValue("FRVA"); }
		else if (o == MessageFunctionCodeEnum.FinancialReversalAdviceResponse) { writer.setValue("FRVR"); }
		else if (o == MessageFunctionCodeEnum.CancellationRequest) { writer.setValue("CCAQ"); }
		else if (o == MessageFunctionCodeEnum.CancellationResponse) { writer.setValue("CCAP"); }
		else if (o == MessageFunctionCodeEnum.CancellationAdvice) { writer.setValue("CCAV"); }
		else if (o == MessageFunctionCodeEnum.CancellationAdviceResponse) { writer.setValue("CCAK"); }
		else if (o == MessageFunctionCodeEnum.DiagnosticRequest) { writer.setValue("DGNP"); }
		else if (o == MessageFunctionCodeEnum.DiagnosticResponse) { writer.setValue("DGNQ"); }
		else if (o == MessageFunctionCodeEnum.ReconciliationRequest) { writer.setValue("RCLQ"); }
		else if (o == MessageFunctionCodeEnum.ReconciliationResponse) { writer.setValue("RCLP"); }
		else if (o == MessageFunctionCodeEnum.AcceptorRejection) { writer.setValue("RJCT"); }
		
	}
	
	/**
	 * Checks run top to bottom with early return. Every code is distinct, so at most one test can
	 * match and the order affects only how many comparisons run.
	 */
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// The text is compared as read, with no trimming or case folding, so whitespace around the
		// code makes every test fail.
		String v = reader.getValue();
		if (v.equals("AUTQ")) return MessageFunctionCodeEnum.AuthorisationRequest;
		if (v.equals("AUTP")) return MessageFunctionCodeEnum.AuthorisationResponse;
		if (v.equals("FAUQ")) return MessageFunctionCodeEnum.FinancialAuthorisationRequest;
		if (v.equals("FAUP")) return MessageFunctionCodeEnum.FinancialAuthorisationResponse;
		if (v.equals("CMPV")) return MessageFunctionCodeEnum.CompletionAdvice;
		if (v.equals("CMPK")) return MessageFunctionCodeEnum.CompletionAdviceResponse;
		if (v.equals("FCMV")) return MessageFunctionCodeEnum.FinancialCompletionAdvice;
		if (v.equals("FCMK")) return MessageFunctionCodeEnum.FinancialCompletionAdviceResponse;
		if (v.equals("RVRA")) return MessageFunctionCodeEnum.ReversalAdvice;
		if (v.equals("RVRR")) return MessageFunctionCodeEnum.ReversalAdviceResponse;
		if (v.equals("FRVA")) return MessageFunctionCodeEnum.FinancialReversalAdvice;
		if (v.equals("FRVR")) return MessageFunctionCodeEnum.FinancialReversalAdviceResponse;
		if (v.equals("CCAQ")) return MessageFunctionCodeEnum.CancellationRequest;
		if (v.equals("CCAP")) return MessageFunctionCodeEnum.CancellationResponse;
		if (v.equals("CCAV")) return MessageFunctionCodeEnum.CancellationAdvice;
		if (v.equals("CCAK")) return MessageFunctionCodeEnum.CancellationAdviceResponse;
		// DGNP maps to DiagnosticRequest and DGNQ to DiagnosticResponse, the same pairing marshal
		// uses, so the round trip holds for both.
		if (v.equals("DGNP")) return MessageFunctionCodeEnum.DiagnosticRequest;
		if (v.equals("DGNQ")) return MessageFunctionCodeEnum.DiagnosticResponse;
		if (v.equals("RCLQ")) return MessageFunctionCodeEnum.ReconciliationRequest;
		if (v.equals("RCLP")) return MessageFunctionCodeEnum.ReconciliationResponse;
		if (v.equals("RJCT")) return MessageFunctionCodeEnum.AcceptorRejection;
		
		// No code matched. The caller receives null instead of an exception, so a bad value shows
		// up only as an empty field.
		return null;
	}
}
