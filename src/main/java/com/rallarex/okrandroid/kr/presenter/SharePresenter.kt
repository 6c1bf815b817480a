/*
 * Manages who shares a target or node: it fetches member lists, removes members, changes
 * permissions, cancels shares and requests invite tokens. Each method builds a PhoneParams, shows
 * the loading progress and then calls a systemApi method. The response passes through
 * parseResponseBean and switchToMainThread. Success callbacks either hide the progress or, after a
 * removal or permission change, re-fetch the matching member list, and that reload's own callback
 * hides the progress. Cancelling a share also deletes local records; for a node, the uuids of its
 * whole subtree are collected first.
 */
package com.rallarex.okrandroid.kr.presenter

import com.rallarex.okrandroid.basisframe.http.bean.ResponseBean
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.kr.contract.IShareContract
import com.rallarex.okrandroid.login.bean.PhoneParams
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.tool.ToastManager
import io.reactivex.Observable

class SharePresenter : RxPresenter<IShareContract.IView>(), IShareContract.IPresenter {

    override fun getShareMember(targetUuid: String) {
        val param = PhoneParams()
        param.target_uuid = targetUuid
        mView?.showLoadingProgress()
        val observable = systemApi?.getShareMemberList(param) ?: return
        // The member list is bound before the progress is hidden.
        switchToMainThread(parseResponseBean(observable), { data ->
            mView?.bindShareMember(data)
            mView?.hideLoadingProgress()
        })
    }

    /**
     * This mirrors getShareMember but is keyed by node_uuid and uses the node member endpoint.
     */
    override fun getShareNodeMember(nodeUuid: String) {
        val param = PhoneParams()
        param.node_uuid = nodeUuid
        mView?.showLoadingProgress()
        val observable = systemApi?.getShareNodeMemberList(param) ?: return
        switchToMainThread(parseResponseBean(observable), { data ->
            mView?.bindShareMember(data)
            mView?.hideLoadingProgress()
        })
    }

    override fun deleteShareMember(targetUuid: String?, uid: String?) {
        val param = PhoneParams()
        param.target_uuid = targetUuid
        param.u_id = uid
        mView?.showLoadingProgress()
        val observable: Observable<ResponseBean<Any>> = systemApi?.delTargetPri(param) ?: return
        // After a removal the target's list is reloaded, and that reload hides the progress, so
        // the progress is hidden here only when no uuid is known.
        switchToMainThread(parseResponseBean(observable), {
            if (targetUuid != null)
                getShareMember(targetUuid)
            else
                mView?.hideLoadingProgress()
        })
    }
    override fun deleteShareNodeMember(nodeUuid: String?, uid: String?) {
        val param = PhoneParams()
        param.node_uuid = nodeUuid
        param.u_id = uid
        mView?.showLoadingProgress()
        val observable: Observable<ResponseBean<Any>> = systemApi?.delNodePri(param) ?: return
        switchToMainThread(parseResponseBean(observable), {
            if (nodeUuid != null)
                getShareNodeMember(nodeUuid)
            else
                mView?.hideLoadingProgress()
        })
    }

    override fun settingPermission(targetUuid: String?, uid: String?, del: Int, rw: Int, nodeUuid: String?) {
        val param = PhoneParams()
        param.target_uuid = targetUuid
        param.node_uuid = nodeUuid
        param.u_id = uid
        // The integer flags are sent as strings, so del 1 becomes "1".
        param.del = del.toString()
        param.rw = rw.toString()
        mView?.showLoadingProgress()
        val observable: Observable<ResponseBean<Any>> = systemApi?.changePrivilege(param) ?: return
        switchToMainThread(parseResponseBean(observable), {
            // nodeUuid takes priority: when both ids are given, only the node member list is
            // reloaded.
            if (nodeUuid != null)
                getShareNodeMember(nodeUuid)
            else if (targetUuid != null)
                getShareMember(targetUuid)
            else
                mView?.hideLoadingProgress()
        })
    }

    override fun cancelShare(targetUuid: String) {
        val param = PhoneParams()
        param.target_uuid = targetUuid
        mView?.showLoadingProgress()
        val observable: Observable<ResponseBean<Any>> = systemApi?.cancelTarget(param) ?: return
        // The local delete runs inside map, so it happens only after parseResponseBean emits a
        // result; the code and msg callback shows msg as a short toast.
        switchToMainThread(parseResponseBean(observable).map {
            DbDeleteTool.deleteShareTargetById(targetUuid)
        }, {
            mView?.hideLoadingProgress()
            mView?.quitShareSuccess()
        }, { code, msg -> ToastManager.shortShow("$msg") })
    }

    override fun cancelShareNode(nodeBean: NodeBean) {
        val param = PhoneParams()
        param.node_uuid = nodeBean.node_uuid
        mView?.showLoadingProgress()
        val observable: Observable<ResponseBean<Any>> = systemApi?.cancelNode(param) ?: return
        switchToMainThread(parseResponseBean(observable).map {
            // The list starts with the node's own uuid and getChildNodeUuid appends the
            // descendants, so node A with children B (which has child C) and D gives [A, B, C, D];
            // null uuids are dropped before the delete.
            val idList: MutableList<String?> = mutableListOf()
            idList.add(nodeBean.node_uuid)
            nodeBean.childNodeList?.let {
                getChildNodeUuid(idList, it)
            }
            DbDeleteTool.deleteShareNodeById(idList.filterNotNull())
        }, {
            mView?.hideLoadingProgress()
            mView?.quitShareSuccess()
        }, { code, msg -> ToastManager.shortShow("$msg") })
    }

    // Recursively collects the uuids of all descendant nodes into idList.
    fun getChildNodeUuid(idList: MutableList<String?>, nodeList: MutableList<NodeBean>) {
        // Each node is added before its children (pre-order), and a null childNodeList ends that
        // branch.
        nodeList.forEach {
            idList.add(it.node_uuid)
            it.childNodeList?.let { list ->
                getChildNodeUuid(idList, list)
            }
        }
    }

    override fun getInviteData(
        targetUuid: String?,
        editable: Boolean,
        isWx: Boolean,
        inviteType: String
    ) {
        val param = PhoneParams()
        // An inviteType of "1" sends the uuid as a target; any other value sends it as a node.
        if (inviteType == "1") {
            param.target_uuid = targetUuid
        } else {
            param.node_uuid = targetUuid
        }
        // An editable invite requests permission "2" and a read-only one requests "1".
        param.permission = if (editable) "2" else "1"
        param.type = inviteType
        mView?.showLoadingProgress()
        val observable = systemApi?.getInviteData(param) ?: return
        switchToMainThread(parseResponseBean(observable), {
            mView?.hideLoadingProgress()
            // shareTo is called only when both the data and its token are non-null; otherwise the
            // progress is only hidden.
            it?.token?.let { token ->
                mView?.shareTo(isWx, token)
            }
        })
    }
}
