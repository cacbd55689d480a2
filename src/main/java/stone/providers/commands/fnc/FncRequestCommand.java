/*
 * Builds the FNC request text from the authorizer's outcome and the EMV data. getCommand appends
 * the id and then a first block with the communication status, a zero digit, the two-character
 * response code, the issuer EMV data prefixed by its byte count, and a trailing zero. A second
 * block follows with the tags, prefixed by their byte count.
 */
package stone.providers.commands.fnc;

import stone.providers.commands.CommandRequestAbstract;

public class FncRequestCommand extends CommandRequestAbstract
{
    Integer acquiringParameterLength = 0;
    Integer issuerMode = 0;
    String authorizationResponseCode;
    String issuerDataEmv;
    String tags;
    AuthorizerCommunicationStatus communicationStatus;

    public FncRequestCommand(
            String tags,
            String issuerDataEmv,
            AuthorizerCommunicationStatus communicationStatus,
            String authorizationResponseCode
    )
    {
        this.commandId = "FNC";
        this.tags = tags;
        this.issuerDataEmv = issuerDataEmv;
        this.communicationStatus = communicationStatus;
        this.authorizationResponseCode = authorizationResponseCode;
    }

    @Override
    public String getCommand()
    {
        this.addStringAtCommand(this.getCommandId());

        this.startCommandBlock();
        // A null communicationStatus is sent as the value of OK, "0".
        this.addStringAtCommandWithPaddingLeft(this.getCommunicationStatusValue(), '0', 1);
        this.addIntAtCommand(0, 1);
        this.addStringAtCommandWithPaddingLeft(this.getAuthorizationResponseCode(), '0', 2);

        // The length is half the hex string's character count, which is its byte count: "9F2701"
        // gives 3. issuerDataEmv and tags must be non-null at this point.
        this.addLongAtCommand(this.getIssuerDataEmv().length() / 2, 3);
        this.addStringAtCommand(this.getIssuerDataEmv());

        this.addIntAtCommand(0, 3);
        this.stopCommandBlock();

        this.startCommandBlock();
        this.addLongAtCommand(this.getTags().length() / 2, 3);
        this.addStringAtCommand(this.getTags());
        this.stopCommandBlock();

        return this.command;
    }

    public AuthorizerCommunicationStatus getCommunicationStatus() {
        return communicationStatus;
    }

    public String getCommunicationStatusValue() {
        return communicationStatus == null ? AuthorizerCommunicationStatus.OK.value : communicationStatus.value;
    }

    public Integer getIssuerMode() {
        return issuerMode;
    }

    public String getAuthorizationResponseCode() {
        return authorizationResponseCode;
    }

    public String getIssuerDataEmv() {
        return issuerDataEmv;
    }

    public Integer getAcquiringParameterLength() {
        return acquiringParameterLength;
    }

    public String getTags() {
        return tags;
    }

    /**
     * Each value is a one-character string, so it fits the width-1 field written first in the
     * block.
     */
    public enum AuthorizerCommunicationStatus {
        OK ("0"),
        FAIL ("1"),
        PARTIALLY_OK ("9");

        String value;

        AuthorizerCommunicationStatus(String value) {
            this.value = value;
        }
    }
}
