/*
 * Screen logic for creating, editing and deleting a target and its KR entries, sitting between the
 * view contract and the database helper tools. Each method wraps its database or conversion work
 * in an Observable map step, then passes the result to mView in the switchToMainThread callback.
 * Saving builds a comma-joined kr_order_by string from the KR list order before writing. After a
 * save or delete, the screen is finished and the widget refreshed. getTargetTb chains into
 * getNodeByNodeUUID so the owning node is shown once the target loads.
 */
package com.rallarex.okrandroid.kr.presenter

import android.os.Parcelable
import android.text.TextUtils

import com.rallarex.okrandroid.basisframe.http.bean.Null
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.login.contract.NewTargetContact
import com.rallarex.okrandroid.main.bean.ChatDataListModel
import com.rallarex.okrandroid.tool.ToastManager

import io.reactivex.Observable

import app.util.UuidUtils
import app.util.AppUtils

class NewTargetPresenter : RxPresenter<NewTargetContact.IView>(), NewTargetContact.IPresenter {

    override fun createKrTbsByAiDataList(targetUuid: String, chatDataList: Array<Parcelable>) {
        Observable.just(chatDataList).map {
            val lis = arrayListOf<KRTb>()
            it.forEach { data ->
                data as ChatDataListModel
                lis.add(
                    KRTb(
                        target_uuid = targetUuid, title = data.title ?: "", end_score = 100
                    )
                )
            }
            lis
        }.switchToMainThread({
            // The KRs are only handed to the view here; nothing is written to the database at this
            // point.
            mView?.bindKrList(it)
        })
    }

    /**
     * 删除目标
     */
    override fun deleteTarget(targetUuid: String, isDeleteAll: Boolean) {
        Observable.just(targetUuid).map {
            // isDeleteAll is passed through unchanged to DbDeleteTool.
            DbDeleteTool.deleteTargetById(targetUuid, isDeleteAll)
        }.switchToMainThread({
            mView?.deleteTargetSuccess()
            ToastManager.longshow("删除目标成功！")
            // Finishing happens after the success toast, so the toast is shown before the screen
            // closes.
            mView?.finishActivity()
            AppUtils.updateWidget()
        })
    }

    /**
     * 获取kr数据
     */
    override fun getKrList(targetUuid: String) {
        Observable.just(targetUuid).map {
            DbSelectTool.selectKrListByTargetId(it)
        }.switchToMainThread({
            mView?.bindKrList(it)
        })
    }

    /**
     * 获取所属节点
     */
    override fun getNodeByNodeUUID(nodeUUID: String?) {
        // The empty string is only a seed value, because nodeUUID may be null and RxJava 2 rejects
        // null items.
        Observable.just("").map {
            // Null() stands in for a missing node, since a null result from map would fail the
            // stream; the callback then shows the "无" placeholder.
            nodeUUID?.let { uuid -> DbSelectTool.selectNodeById(uuid) } ?: Null()
        }.switchToMainThread({
            if (it is NodeTb) {
                mView?.showNode(it.title, it.image_url, it.node_uuid)
            } else {
                mView?.showNode("无", "", null)
            }
        })
    }

    /**
     * 通过目标id获取目标实例
     */
    override fun getTargetTb(targetUUID: String?) {
        // With a null uuid nothing is queried and the view receives no callback.
        targetUUID ?: return
        Observable.just(targetUUID).map {
            DbSelectTool.selectTargetById(targetUUID) ?: Null()
        }.switchToMainThread({
            if (it is TargetTb) {
                mView?.bindTargetTb(it)
                // The node is loaded only after the target is bound, because its node_uuid comes
                // from the loaded TargetTb.
                getNodeByNodeUUID(it.node_uuid)
            }
        })
    }

    /**
     * 新建目标/修改目标
     */
    override fun newTarget(
        targetUUID: String?,
        title: String, nodeUuid: String, beginDate: String, endDate: String,
        color: String, weight: Int, remark: String, files: String,
        krList: MutableList<KRTb>
    ) {
        // An empty title stops the save before any database work, and the screen stays open.
        if (TextUtils.isEmpty(title)) {
            ToastManager.shortShow("请输入目标名称！")
            return
        }

        Observable.just("").map {
            val targetTb = TargetTb(
                target_uuid = targetUUID ?: UuidUtils.createUUID(),
                title = title,
                node_uuid = nodeUuid, begin_date = beginDate,
                end_date = endDate, is_weight = weight, color = color, remark = remark, files = files,
            )
            // 以逗号拼接KR的uuid作为排序
            var strKrOrderNos = ""
            // The KR order is saved as their uuids joined in list order: uuids a, b, c produce
            // "a,b,c,", then "a,b,c" after the trailing comma is removed. An empty list gives "".
            krList.forEach {
                strKrOrderNos = "${strKrOrderNos}${it.kr_uuid},"
            }
            strKrOrderNos = strKrOrderNos.removeSuffix(",")
            targetTb.kr_order_by = strKrOrderNos
            DbAddTool.addTarget(targetTb, krList)
        }.switchToMainThread({
            mView?.finishActivity()
            AppUtils.updateWidget()
        })
    }

    override fun updateKrTb(krTb: KRTb) {
        Observable.just(krTb).map {
            DbUpdateTool.updateKR(it)
        }.switchToMainThread({
            mView?.refreshKrList()
        })
    }

    /**
     * krUuidPair is passed to DbUpdateTool unchanged.
     */
    override fun updateTarget(targetTb: TargetTb, krTbList: List<KRTb>, krUuidPair: Pair<List<String>, List<String>>) {
        Observable.just(targetTb).map {
            // 以逗号拼接KR的uuid作为排序
            var strKrOrderNos = ""
            krTbList.forEach {
                strKrOrderNos = "${strKrOrderNos}${it.kr_uuid},"
            }
            strKrOrderNos = strKrOrderNos.removeSuffix(",")
            // This sets kr_order_by on the caller's own targetTb instance before it is written.
            targetTb.kr_order_by = strKrOrderNos
            DbUpdateTool.updateTarget(targetTb, krTbList, krUuidPair)
        }.switchToMainThread({
            mView?.finishActivity()
            AppUtils.updateWidget()
        })
    }

}
