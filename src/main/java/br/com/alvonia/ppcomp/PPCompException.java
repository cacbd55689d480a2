package br.com.alvonia.ppcomp;

import br.com.alvonia.ppcomp.exceptions.PPCompAlreadyOpenException;
import br.com.alvonia.ppcomp.exceptions.PPCompCTLSSAppNautException;
import br.com.alvonia.ppcomp.exceptions.PPCompCTLSSAppNavException;
import br.com.alvonia.ppcomp.exceptions.PPCompCTLSSCommErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompCTLSSInvalidatException;
import br.com.alvonia.ppcomp.exceptions.PPCompCTLSSMultipleException;
import br.com.alvonia.ppcomp.exceptions.PPCompCTLSSProblemsException;
import br.com.alvonia.ppcomp.exceptions.PPCompCancelException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardAppNautException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardAppNavException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardBlockedException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardErrStructException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardExpiredException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardInvDataException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardInvException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardInvalidatException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardNAuthException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardNotEffectException;
import br.com.alvonia.ppcomp.exceptions.PPCompCardProblemsException;
import br.com.alvonia.ppcomp.exceptions.PPCompCommErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompCommtOutException;
import br.com.alvonia.ppcomp.exceptions.PPCompDataNotFoundException;
import br.com.alvonia.ppcomp.exceptions.PPCompDumbCardException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrCardException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrFallbackException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrMandatException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrMaxAidException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrPinException;
import br.com.alvonia.ppcomp.exceptions.PPCompErrPktSecException;
import br.com.alvonia.ppcomp.exceptions.PPCompExecErrorException;
import br.com.alvonia.ppcomp.exceptions.PPCompIntErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvAmountException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvCallException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvModelException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvParamException;
import br.com.alvonia.ppcomp.exceptions.PPCompJNIException;
import br.com.alvonia.ppcomp.exceptions.PPCompLimitExcException;
import br.com.alvonia.ppcomp.exceptions.PPCompMCDataErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompMFErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompMFErrFmtException;
import br.com.alvonia.ppcomp.exceptions.PPCompMFNFoundException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoApplicException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoBalanceException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoCardException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoFuncException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoSamException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoSecException;
import br.com.alvonia.ppcomp.exceptions.PPCompNotOpenException;
import br.com.alvonia.ppcomp.exceptions.PPCompNotifyException;
import br.com.alvonia.ppcomp.exceptions.PPCompPinBusyException;
import br.com.alvonia.ppcomp.exceptions.PPCompProcessingException;
import br.com.alvonia.ppcomp.exceptions.PPCompRspErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompRspOverflowException;
import br.com.alvonia.ppcomp.exceptions.PPCompSamErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompSamInvException;
import br.com.alvonia.ppcomp.exceptions.PPCompTabErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompTabExpException;
import br.com.alvonia.ppcomp.exceptions.PPCompTimeoutException;
import br.com.alvonia.ppcomp.exceptions.PPCompUnknownStatException;
import br.com.alvonia.ppcomp.exceptions.PPCompVCInvCurrException;

import java.util.ResourceBundle;

/**
 * Exception das funcoes do pinpad. O codigo de erro correspondente fica
 * no atributo mErrorCode.
 */
public class PPCompException extends Exception
    implements IPPCompConstants {

    /**
     * Each instance loads this bundle when it is constructed. Every code that getDescription is
     * asked about needs an "Error" key there, so adding a code means adding its text to
     * ExceptionDescription.
     */
    protected ResourceBundle mMessages =
        ResourceBundle.getBundle(
            "br.com.alvonia.ppcomp.exceptions.ExceptionDescription");

    /**
     * Faz a transicao do codigo de erro retornado pela biblioteca nativa
     * para a exception correspondente.
     *
     * @param iErrorCode codigo de erro do pinpad
     *
     * @throws PPCompException relativa ao codigo de erro informado
     */
    static void throwForErrorCode(int iErrorCode)
        throws PPCompException {

        // A normal return means success or one of the codes treated as non-errors. Every other
        // value, including negative and unlisted ones, ends in an exception. Known codes map to
        // their own subclass so callers can catch a single condition by type.
        switch (iErrorCode) {
            // Zero is success and returns without throwing.
            case 0:
                // sem erro...
                break;
            // These codes return exactly like 0. A caller that must tell them apart from success
            // has to inspect the code itself, not rely on this method.
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // codigos 4 a 8 nao geram exception
                break;
            case 1:
                throw new PPCompProcessingException();
            case 2:
                throw new PPCompNotifyException("");
            case 3:
                throw new PPCompNoSecException();
            case 9:
                throw new PPCompErrPktSecException();
            case 10:
                throw new PPCompInvCallException();
            case 11:
                throw new PPCompInvParamException();
            case 12:
                throw new PPCompTimeoutException();
            case 13:
                throw new PPCompCancelException();
            case 14:
                throw new PPCompAlreadyOpenException();
            case 15:
                throw new PPCompNotOpenException();
            case 16:
                throw new PPCompExecErrorException();
            case 17:
                throw new PPCompInvModelException();
            case 18:
                throw new PPCompNoFuncException();
            case 19:
                throw new PPCompErrMandatException();
            case 20:
                throw new PPCompTabExpException();
            case 21:
                throw new PPCompTabErrException();
            case 22:
                throw new PPCompNoApplicException();
            case 31:
                throw new PPCompCommErrException();
            case 32:
                throw new PPCompUnknownStatException();
            case 33:
                throw new PPCompRspErrException();
            case 34:
                throw new PPCompCommtOutException();
            case 35:
                throw new PPCompDataNotFoundException();
            case 40:
                throw new PPCompIntErrException();
            case 41:
                throw new PPCompMCDataErrException();
            case 42:
                throw new PPCompErrPinException();
            case 43:
                throw new PPCompNoCardException();
            case 44:
                throw new PPCompPinBusyException();
            case 45:
                throw new PPCompRspOverflowException();
            case 50:
                throw new PPCompSamErrException();
            case 51:
                throw new PPCompNoSamException();
            case 52:
                throw new PPCompSamInvException();
            case 60:
                throw new PPCompDumbCardException();
            case 61:
                throw new PPCompErrCardException();
            case 62:
                throw new PPCompCardInvException();
            case 63:
                throw new PPCompCardBlockedException();
            case 64:
                throw new PPCompCardNAuthException();
            case 65:
                throw new PPCompCardExpiredException();
            case 66:
                throw new PPCompCardErrStructException();
            case 67:
                throw new PPCompCardInvalidatException();
            case 68:
                throw new PPCompCardProblemsException();
            case 69:
                throw new PPCompCardInvDataException();
            case 70:
                throw new PPCompCardAppNavException();
            case 71:
                throw new PPCompCardAppNautException();
            case 72:
                throw new PPCompNoBalanceException();
            case 73:
                throw new PPCompLimitExcException();
            case 74:
                throw new PPCompCardNotEffectException();
            case 75:
                throw new PPCompVCInvCurrException();
            case 76:
                throw new PPCompErrFallbackException();
            case 77:
                throw new PPCompInvAmountException();
            case 78:
                throw new PPCompErrMaxAidException();
            case 80:
                throw new PPCompCTLSSMultipleException();
            case 81:
                throw new PPCompCTLSSCommErrException();
            case 82:
                throw new PPCompCTLSSInvalidatException();
            case 83:
                throw new PPCompCTLSSProblemsException();
            case 84:
                throw new PPCompCTLSSAppNavException();
            case 85:
                throw new PPCompCTLSSAppNautException();
            case 100:
                throw new PPCompMFNFoundException();
            case 101:
                throw new PPCompMFErrFmtException();
            case 102:
                throw new PPCompMFErrException();
            // This code has its own type; its text describes an 'ERR' reply from the pinpad.
            case 1000:
                throw new PPCompErrException();
            case 8001:
                throw new PPCompJNIException();

            // Unlisted codes still throw, as a plain PPCompException carrying the raw code. Codes
            // with text but no subclass, such as 30 or 1002, are reported this way.
            default:
                throw new PPCompException(iErrorCode);
        }
    }

    /**
     * This stays 0 for the no-argument constructor. Subclasses assign their fixed code right after
     * super(), before the instance escapes.
     */
    protected int mErrorCode = 0;

    /**
     * This is protected, so only subclasses, which set mErrorCode themselves, can build an
     * instance without passing a code.
     */
    protected PPCompException() {
    }

    /**
     * Construtor que utiliza o tipo de erro passado para criar a exception.
     *
     * @param iErrorCode codigo de erro
     */
    public PPCompException(int iErrorCode) {
        // The chained call keeps all construction in one place; the code is assigned afterwards.
        this();
        mErrorCode = iErrorCode;
    }

    /**
     * The format is simple class name, code in parentheses, then the text, e.g.
     * "PPCompCancelException(13): " followed by the Error13 description. Its output therefore
     * depends on the bundle lookup succeeding.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + mErrorCode + "): "
            + getDescription();
    }

    /**
     * Obtem o codigo de erro.
     *
     * @return codigo de erro
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Obtem a descricao do erro em questao.
     *
     * @return descricao do erro
     */
    public String getDescription() {
        // The key is "Error" plus the decimal code with no padding, e.g. 42 reads "Error42".
        // ResourceBundle.getString throws MissingResourceException when the key is absent.
        return mMessages.getString("Error" + mErrorCode);
    }
}
