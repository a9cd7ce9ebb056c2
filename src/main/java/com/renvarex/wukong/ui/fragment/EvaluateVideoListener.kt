package com.renvarex.wukong.ui.fragment

/**
 * The evaluate video page's two buttons: the detail button (primary) and the buy button
 * (secondary). The host decides what each does.
 */
interface EvaluateVideoListener {
    fun onPrimaryAction()

    fun onSecondaryAction()
}
