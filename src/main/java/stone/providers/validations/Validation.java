package stone.providers.validations;

import stone.application.enums.ErrorsEnum;

/**
 * Base for precondition checks: a subclass supplies the rule plus the error code and message to
 * report when it fails.
 */
public abstract class Validation {

    /**
     * Evaluates the rule fresh on each call; nothing is cached, so the result follows the current
     * state.
     */
    public boolean isValid(){
        return this.rule();
    }

    public abstract ErrorsEnum error();

    public abstract String errorMessage();

    /**
     * The validation rule itself. It must return true if the validation passes, and false if it doesn't.
     *
     * @return Returns whether the rule was successful or not
     */
    abstract boolean rule();
}
