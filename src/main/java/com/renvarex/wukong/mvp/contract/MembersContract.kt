package com.renvarex.wukong.mvp.contract

/**
 * The view MembersPresenter loads the member's info into.
 */
interface MembersContract {

    interface MembersView : PayFlowView
}
