/*
 * Declares both sides of a sharing screen. The presenter fetches, re-permissions, removes and
 * cancels share members for either a target uuid or a node. Results return through the view:
 * bindShareMember receives a possibly null ShareMemberList, and quitShareSuccess, shareTo and the
 * loading callbacks report the other outcomes. IView extends BaseView and redeclares
 * finishActivity.
 */
package com.rallarex.okrandroid.kr.contract

import android.content.Context
import com.rallarex.okrandroid.kr.bean.ShareMemberList
import com.rallarex.okrandroid.node.bean.NodeBean
import mvpview.BaseView

class IShareContract {
    interface IView : BaseView {
        fun getContext(): Context?
        fun bindShareMember(shareMemberList: ShareMemberList?)
        fun quitShareSuccess()
        fun shareTo(wx: Boolean, token: String)
        fun showLoadingProgress()
        fun hideLoadingProgress()
        override fun finishActivity()
    }

    interface IPresenter {
        fun getInviteData(targetUuid: String?, editable: Boolean, isWx: Boolean, inviteType: String)
        fun getShareMember(targetUuid: String)
        fun cancelShare(targetUuid: String)
        /**
         * nodeUuid defaults to null, so callers may leave it out.
         */
        fun settingPermission(targetUuid: String?, uid: String?, del: Int, rw: Int, nodeUuid: String? = null)
        fun deleteShareMember(targetUuid: String?, uid: String?)
        fun getShareNodeMember(nodeUuid: String)
        fun deleteShareNodeMember(nodeUuid: String?, uid: String?)
        fun cancelShareNode(nodeBean: NodeBean)
    }
}
