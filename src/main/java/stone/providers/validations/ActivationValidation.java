/*
 * Passes only when Stone.hasUserModel() reports a user model; otherwise it reports
 * INVALID_STONECODE with a message pointing the caller to ActiveApplicationProvider.
 */
package stone.providers.validations;

import stone.application.enums.ErrorsEnum;
import stone.utils.Stone;

public class ActivationValidation extends Validation {

    @Override
    boolean rule() {
        return Stone.hasUserModel();
    }

    @Override
    public ErrorsEnum error() {
        return ErrorsEnum.INVALID_STONECODE;
    }

    @Override
    public String errorMessage() {
        return "Your SDK is activated? Take a look at ActiveApplicationProvider";
    }
}
