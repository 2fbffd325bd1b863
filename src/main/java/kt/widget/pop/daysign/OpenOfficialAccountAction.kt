/*
 * Function object with no arguments and no state that opens the mini program page at
 * NewWxGuidebjPop.miniProgramPath whenever it is invoked.
 */
package kt.widget.pop.daysign

import kt.beldario.activity.helper.MiniProgramShare

/**
 * 打开小程序的无参回调
 */
object OpenOfficialAccountAction : () -> Unit {

    override fun invoke() {
        openOfficialAccount()
    }

    private fun openOfficialAccount() {
        MiniProgramShare.openMiniProgram(NewWxGuidebjPop.miniProgramPath, "MINI_PROGRAM_ID")
    }
}
