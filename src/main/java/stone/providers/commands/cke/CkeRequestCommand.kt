/*
 * Builds the CKE request: the command id, then inside a command block the fixed values false,
 * true, the one-digit 1 and true, in that order.
 */
package stone.providers.commands.cke

import stone.providers.commands.CommandRequestAbstract

class CkeRequestCommand : CommandRequestAbstract() {

    private var ckeKey = false
    private var ckeMag = true
    private var ckeIcc = 1
    private var ckeCtls = true

    init {
        commandId = "CKE"
    }

    override fun getCommand(): String {
        addStringAtCommand(commandId)
        startCommandBlock()
        addBooleanAtCommand(ckeKey)
        addBooleanAtCommand(ckeMag)
        addIntAtCommand(ckeIcc, 1)
        addBooleanAtCommand(ckeCtls)
        stopCommandBlock()
        return command
    }

}
