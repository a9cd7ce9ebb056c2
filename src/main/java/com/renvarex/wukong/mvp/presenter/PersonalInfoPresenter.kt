/*
 * Updates one member field on the server and copies it into the session member. updateMemberField
 * sends the request, and inside map passes the response bean to saveMemberField. saveMemberField
 * copies the named field by reflection, adds province, city and area when the field is area_code,
 * and passes the session member to WKSSOUtil.saveMembers. The stream then emits the session
 * member, and the view shows it after an IM profile sync that runs only when IM is logged in.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.util.ImPushManager
import com.renvarex.wukong.util.ReflectionFields
import com.renvarex.wukong.util.WKSSOUtil
import app.view2.MembersView
import app.error.ErrorHandler
import app.session.UserSession

class PersonalInfoPresenter : BasePresenter<MembersView>() {

    val mMembersModel by lazy { RemoteRepository() }

    /**
     * fieldName must name a MembersBean field, because saveMemberField copies it by that name;
     * parans is sent to the server unchanged.
     */
    fun updateMemberField(fieldName: String, parans: Map<String, Any>) {
        view?.showLoading()
        val disposable = mMembersModel.updateMemberInfo(parans)
                .map {
                    // Because this runs inside map, any exception here, such as absent response
                    // data, reaches the error callback instead of the success one.
                    saveMemberField(fieldName, it.data!!)
                    UserSession.getMember()!!
                }
                .subscribe({ result ->
                    if (ImPushManager.isImLoggedIn()) {
                        ImPushManager.syncSelfInfo()
                    }
                    view?.apply {
                        showMemberInfo(result)
                        hideLoading()
                    }
                }, { t ->
                    view?.apply {
                        showError3(ErrorHandler.handleError(t), ErrorHandler.code())
                        hideLoading()
                    }
                })

        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    /** Binds the referee whose recommend code was entered. */
    fun bindRecommendCode(params: Map<String, Any>) = updateMemberField("rec_member_id", params)

    fun saveMemberField(fieldName: String, newBean: MembersBean) {
        ReflectionFields.copyField(MembersBean::class.java, fieldName, UserSession.getMember()!!, newBean)

        // A changed area code also carries the province, city and area names
        if (fieldName == "area_code") {
            ReflectionFields.copyField(MembersBean::class.java, "province", UserSession.getMember()!!, newBean)
            ReflectionFields.copyField(MembersBean::class.java, "city", UserSession.getMember()!!, newBean)
            ReflectionFields.copyField(MembersBean::class.java, "area", UserSession.getMember()!!, newBean)
        }

        WKSSOUtil.saveMembers(UserSession.getMember())
    }
}
