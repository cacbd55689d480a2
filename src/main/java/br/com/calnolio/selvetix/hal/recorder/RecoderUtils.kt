/*
 * Records pinpad calls as JSON log lines. The command is logged and the timer restarted, then the
 * lambda runs. After that, the elapsed time is logged and then the result, and the timer is
 * restarted again once the result is written.
 */
package br.com.calnolio.selvetix.hal.recorder

import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.recorder.domain.pinpad.Cmd
import br.com.calnolio.selvetix.hal.recorder.domain.pinpad.CmdObject
import br.com.calnolio.selvetix.hal.recorder.domain.pinpad.Res
import br.com.calnolio.selvetix.hal.recorder.domain.pinpad.ResObject
import com.google.gson.Gson
import org.slf4j.Logger

fun Logger.logCommand(gson: Gson, timer: TimerMockRecorder, cmd: Cmd) {
    info(gson.toJson(CmdObject(cmd)))
    timer.registerBegin()
}

fun Logger.logResult(gson: Gson, timer: TimerMockRecorder, res: Res) {
    info(gson.toJson(ResObject(res)))
    timer.registerBegin()
}

fun Logger.registerMockReturn(gson: Gson, timer: TimerMockRecorder, cmd: Cmd, func: () -> Int): Int {
    logCommand(gson, timer, cmd)
    return func().also {
        timer.logDelay()
        // An Int return carries no output, so the Res gets the default empty output string.
        logResult(gson, timer, it.toRes(cmd))
    }
}

fun Logger.registerMockResult(gson: Gson, timer: TimerMockRecorder, cmd: Cmd, func: () -> PinpadResult): PinpadResult {
    logCommand(gson, timer, cmd)
    return func().also {
        timer.logDelay()
        // Here the command name and output come from the returned PinpadResult, not from the cmd
        // that was passed in.
        logResult(gson, timer, it.toRes())
    }
}

fun PinpadResult.toRes(): Res = Res(command = command, resultCode = resultCode, output = output)

fun Int.toRes(cmd: Cmd): Res = Res(command = cmd.command, resultCode = this)
