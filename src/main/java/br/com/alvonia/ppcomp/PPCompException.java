/*
 * Turns integer status codes from the pinpad native library into checked exceptions and gives each
 * one a readable description. throwForErrorCode is the entry point. It returns normally for the
 * success code and the function-key codes, throws a dedicated subclass for each known failure
 * code, and otherwise throws a plain PPCompException carrying the raw code. The subclasses in the
 * exceptions package call the protected no-argument constructor and then store their own fixed
 * code in mErrorCode. getErrorCode, getDescription and toString all read that one field.
 * Descriptions come from the ExceptionDescription resource bundle, looked up by the key "Error"
 * followed by the decimal code.
 */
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
     * Runs as a field initializer on every construction, before any constructor body, so the
     * bundle is already set when a subclass assigns its code. ResourceBundle.getBundle caches
     * loaded bundles, so building many exceptions does not rebuild the table. If the bundle cannot
     * be found, getBundle throws MissingResourceException, and that escapes from the attempt to
     * construct the exception itself.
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

        // Cases match against the IPPCompConstants values. A code that must not raise an exception
        // needs its own case that breaks. Any code with no case falls to the default branch and is
        // thrown.
        switch (iErrorCode) {
            case PPCOMP_OK:
                // sem erro...
                break;
            // These stacked labels fall through to a single break, so throwForErrorCode returns
            // normally and the caller keeps the code it passed in.
            case PPCOMP_F1:
            case PPCOMP_F2:
            case PPCOMP_F3:
            case PPCOMP_F4:
            case PPCOMP_BACKSP:
                // codigos 4 a 8 nao geram exception
                break;
            case PPCOMP_PROCESSING:
                throw new PPCompProcessingException();
            // This is the only case that passes an argument, an empty String, to its subclass
            // constructor.
            case PPCOMP_NOTIFY:
                throw new PPCompNotifyException("");
            case PPCOMP_NOSEC:
                throw new PPCompNoSecException();
            case PPCOMP_ERRPKTSEC:
                throw new PPCompErrPktSecException();
            case PPCOMP_INVCALL:
                throw new PPCompInvCallException();
            case PPCOMP_INVPARM:
                throw new PPCompInvParamException();
            case PPCOMP_TIMEOUT:
                throw new PPCompTimeoutException();
            case PPCOMP_CANCEL:
                throw new PPCompCancelException();
            case PPCOMP_ALREADYOPEN:
                throw new PPCompAlreadyOpenException();
            case PPCOMP_NOTOPEN:
                throw new PPCompNotOpenException();
            case PPCOMP_EXECERR:
                throw new PPCompExecErrorException();
            case PPCOMP_INVMODEL:
                throw new PPCompInvModelException();
            case PPCOMP_NOFUNC:
                throw new PPCompNoFuncException();
            case PPCOMP_ERRMANDAT:
                throw new PPCompErrMandatException();
            case PPCOMP_TABEXP:
                throw new PPCompTabExpException();
            case PPCOMP_TABERR:
                throw new PPCompTabErrException();
            case PPCOMP_NOAPPLIC:
                throw new PPCompNoApplicException();
            case PPCOMP_COMMERR:
                throw new PPCompCommErrException();
            case PPCOMP_UNKNOWNSTAT:
                throw new PPCompUnknownStatException();
            case PPCOMP_RSPERR:
                throw new PPCompRspErrException();
            case PPCOMP_COMMTOUT:
                throw new PPCompCommtOutException();
            case PPCOMP_DATANOTFOUND:
                throw new PPCompDataNotFoundException();
            case PPCOMP_INTERR:
                throw new PPCompIntErrException();
            case PPCOMP_MCDATAERR:
                throw new PPCompMCDataErrException();
            case PPCOMP_ERRPIN:
                throw new PPCompErrPinException();
            case PPCOMP_NOCARD:
                throw new PPCompNoCardException();
            case PPCOMP_PINBUSY:
                throw new PPCompPinBusyException();
            case PPCOMP_RSPOVRFL:
                throw new PPCompRspOverflowException();
            case PPCOMP_SAMERR:
                throw new PPCompSamErrException();
            case PPCOMP_NOSAM:
                throw new PPCompNoSamException();
            case PPCOMP_SAMINV:
                throw new PPCompSamInvException();
            case PPCOMP_DUMBCARD:
                throw new PPCompDumbCardException();
            case PPCOMP_ERRCARD:
                throw new PPCompErrCardException();
            case PPCOMP_CARDINV:
                throw new PPCompCardInvException();
            case PPCOMP_CARDBLOCKED:
                throw new PPCompCardBlockedException();
            case PPCOMP_CARDNAUTH:
                throw new PPCompCardNAuthException();
            case PPCOMP_CARDEXPIRED:
                throw new PPCompCardExpiredException();
            case PPCOMP_CARDERRSTRUCT:
                throw new PPCompCardErrStructException();
            case PPCOMP_CARDINVALIDAT:
                throw new PPCompCardInvalidatException();
            case PPCOMP_CARDPROBLEMS:
                throw new PPCompCardProblemsException();
            case PPCOMP_CARDINVDATA:
                throw new PPCompCardInvDataException();
            case PPCOMP_CARDAPPNAV:
                throw new PPCompCardAppNavException();
            case PPCOMP_CARDAPPNAUT:
                throw new PPCompCardAppNautException();
            case PPCOMP_NOBALANCE:
                throw new PPCompNoBalanceException();
            case PPCOMP_LIMITEXC:
                throw new PPCompLimitExcException();
            case PPCOMP_CARDNOTEFFECT:
                throw new PPCompCardNotEffectException();
            case PPCOMP_VCINVCURR:
                throw new PPCompVCInvCurrException();
            case PPCOMP_ERRFALLBACK:
                throw new PPCompErrFallbackException();
            case PPCOMP_INVAMOUNT:
                throw new PPCompInvAmountException();
            case PPCOMP_ERRMAXAID:
                throw new PPCompErrMaxAidException();
            case PPCOMP_CTLSSMULTIPLE:
                throw new PPCompCTLSSMultipleException();
            case PPCOMP_CTLSSCOMMERR:
                throw new PPCompCTLSSCommErrException();
            case PPCOMP_CTLSSINVALIDAT:
                throw new PPCompCTLSSInvalidatException();
            case PPCOMP_CTLSSPROBLEMS:
                throw new PPCompCTLSSProblemsException();
            case PPCOMP_CTLSSAPPNAV:
                throw new PPCompCTLSSAppNavException();
            case PPCOMP_CTLSSAPPNAUT:
                throw new PPCompCTLSSAppNautException();
            case PPCOMP_MFNFOUND:
                throw new PPCompMFNFoundException();
            case PPCOMP_MFERRFMT:
                throw new PPCompMFErrFmtException();
            case PPCOMP_MFERR:
                throw new PPCompMFErrException();
            case PPCOMP_ERR:
                throw new PPCompErrException();
            case PPCOMP_JNIERR:
                throw new PPCompJNIException();

            // Catches every code not listed above and preserves it as a plain PPCompException
            // holding the raw number. getErrorCode then returns that number, and getDescription
            // succeeds only if the bundle has a matching "Error" key.
            default:
                throw new PPCompException(iErrorCode);
        }
    }

    /**
     * Zero until a constructor assigns it. It is protected so the subclasses in the exceptions
     * package can overwrite it with their fixed code after calling super().
     */
    protected int mErrorCode = 0;

    /**
     * Leaves mErrorCode at 0, and subclasses then assign their own code. An instance built only
     * through this constructor would look up key "Error0", which the ExceptionDescription table
     * does not define, so getDescription would throw MissingResourceException.
     */
    protected PPCompException() {
    }

    /**
     * Construtor que utiliza o tipo de erro passado para criar a exception.
     *
     * @param iErrorCode codigo de erro
     */
    public PPCompException(int iErrorCode) {
        // Delegates first so that the field initializers, including the bundle load, run in the
        // no-argument constructor. The code is recorded only after that.
        this();
        mErrorCode = iErrorCode;
    }

    @Override
    public String toString() {
        // Builds text such as "PPCompCancelException(13): Operação cancelada pelo operador." from
        // the runtime class name, the stored code and the bundle text. Because it calls
        // getDescription, converting an exception whose code has no bundle key to a String throws
        // MissingResourceException instead of returning text.
        return getClass().getSimpleName() + "(" + mErrorCode + "): "
            + getDescription();
    }

    /**
     * Obtem o codigo de erro.
     *
     * @return codigo de erro
     */
    public int getErrorCode() {
        // Returns the stored code. For a subclass this is its fixed number. For the public
        // constructor it is whatever was passed, including codes the switch does not recognise.
        return mErrorCode;
    }

    /**
     * Obtem a descricao do erro em questao.
     *
     * @return descricao do erro
     */
    public String getDescription() {
        // Appends the code to the prefix with no padding, so code 42 becomes "Error42".
        // ResourceBundle.getString throws MissingResourceException for an absent key rather than
        // returning a default text.
        return mMessages.getString("Error" + mErrorCode);
    }
}
