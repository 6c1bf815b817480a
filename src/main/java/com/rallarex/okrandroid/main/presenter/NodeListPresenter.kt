/*
 * Builds the node tree for the node list and deletes nodes or targets, running each database step
 * inside an Observable map and passing the result to the view through switchToMainThread. The tree
 * is built in a fixed order: root rows are split off the flat node table, then getChildItem nests
 * the other nodes under them. Next, getChildTarget walks that tree and attaches targets with their
 * KR rows. Last, any targets without a node are gathered under a node built in code. The target
 * list is shared and shrinks as targets are attached, so no target is placed under two real nodes.
 */
package com.rallarex.okrandroid.main.presenter

import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.basisframe.http.bean.Null
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.main.contract.NodeListContract.IPresenter
import com.rallarex.okrandroid.main.contract.NodeListContract.IView
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.node.bean.NodeKrBean
import com.rallarex.okrandroid.node.bean.NodeTargetBean
import io.reactivex.Observable
import app.util.LogUtils

/**
 * 节点列表 presenter
 */
class NodeListPresenter : RxPresenter<IView>(), IPresenter {

    /**
     * Emits the root list. Each root carries its nested NodeBean children, and in front of them
     * the NodeTargetBean entries that hold their NodeKrBean rows; the view receives it all as a
     * list of BaseNode.
     */
    override fun selectNodeAllData(){
        val observable = Observable.just("id")
            .map {
                //先去查出节点树
                val nodeListRoot = mutableListOf<NodeBean>()
                //查出节点数据
                val nodeList = DbSelectTool.selectNodeListAll()
                // An explicit iterator lets root rows be removed during the scan, so the list left
                // for getChildItem holds only rows that have a parent uuid.
                val it = nodeList.iterator()
                while (it.hasNext()){
                    val nodeTb = it.next()
                    // A row with an empty parent uuid is a root and gets level 0.
                    if(nodeTb.p_node_uuid.isEmpty()){
                        //根节点
                        nodeListRoot.add(NodeBean(nodeTb.node_uuid, nodeTb.title, nodeTb.image_url, nodeTb.p_node_uuid,
                            nodeTb.is_share, nodeTb.permissions,nodeTb.user_type,nodeTb.can_quit_share,0, null, null, null,false,nodeTb.targetCount))
                        it.remove()
                    }
                }
                //从根节点使用递归生成树
                nodeListRoot.forEach {nodeBean->
                    getChildItem(nodeBean,nodeList)
                }
                //递归将根节点下的目标数据生成树
                val targetList = DbSelectTool.selectTargetListByNode()
                // Each target attached here is removed from targetList, so a target whose node
                // uuid matches no node in the tree is left in it.
                initTargetData(nodeListRoot,targetList)
                //查出没有节点的目标数据
                val targetListByNoNode = DbSelectTool.selectTargetListByNoNode()

                //no节点
                if (targetListByNoNode.isNotEmpty()){
                    // Targets with no node are grouped under a node with uuid "默认" and level 0,
                    // whose target count is the number of such targets; it is added after all real
                    // roots.
                    val noNode = NodeBean("默认","默认节点","box","",1,2,2,
                        0, 0, null, null, null, false,targetListByNoNode.size)
                    getChildTargetByNoNode(noNode, targetListByNoNode)
                    nodeListRoot.add(noNode)
                }
                return@map nodeListRoot
            }

        // Errors are only logged, and the view gets no callback for them.
        switchToMainThread(observable, onNext = {
            mView?.selectNodeAllDataSuccess(it as MutableList<BaseNode>)
        },onError = {code, msg ->
            LogUtils.logDebug(code.toString())
            LogUtils.logDebug(msg)
        })
    }

    override fun selectNodeListAll() {
        val observable = Observable.just("id")
            .map {
                // A null query result is replaced by Null(), because an RxJava map may not emit
                // null.
                return@map DbSelectTool.selectNodeListAll() ?: return@map Null()
            }

        switchToMainThread(observable, onNext = {
            mView?.selectNodeListAllSuccess(it as MutableList<NodeTb>)
        },onError = {code, msg ->
            LogUtils.logDebug(code.toString())
            LogUtils.logDebug(msg)
        })
    }

    override fun selectNodeListByNodeUuid(nodeUuid: String) {
        val observable = Observable.just("id")
            .map {
                return@map DbSelectTool.selectNodeListByNodeUuid(nodeUuid) ?: return@map Null()
            }

        switchToMainThread(observable, onNext = {
            mView?.selectNodeListByNodeUuidSuccess(it as MutableList<NodeTb>)
        },onError = {code, msg ->
            LogUtils.logDebug(code.toString())
            LogUtils.logDebug(msg)
        })
    }

    /**
     * Deletes the node and every descendant reachable through childNodeList, then notifies the
     * view.
     */
    override fun deleteNode(nodeBean: NodeBean) {
        val observable = Observable.just("id")
            .map {
                //将节点及以下的节点全部删除,添加到idList中，通过SQL删除
                val idList: MutableList<String> = ArrayList()
                // The node itself goes first and descendants follow depth first: A with child B,
                // whose child is C, gives [A, B, C].
                idList.add(nodeBean.node_uuid)
                nodeBean.childNodeList?.let {
                    getChildNodeUuid(idList,it)
                }
                DbDeleteTool.deleteNodeById(nodeBean.node_uuid, idList)
            }
        switchToMainThread(observable, onNext = {
            mView?.deleteNodeSuccess()
        })
    }


    /**
     * isDeleteAll is passed on unchanged, and on success the view gets the same deleteNodeSuccess
     * callback as a node deletion.
     */
    override fun deleteTarget(targetUuid: String,isDeleteAll:Boolean) {
        val observable = Observable.just("id")
            .map {
                DbDeleteTool.deleteTargetById(targetUuid,isDeleteAll)
            }
        switchToMainThread(observable, onNext = {
            mView?.deleteNodeSuccess()
        })
    }

    /**
     * Reads one target's KR rows synchronously; this runs once per attached target.
     */
    private fun getKrData(targetId: String): MutableList<KRTb> {
        return DbSelectTool.selectKrListByTargetId(targetId)
    }

    fun initTargetData(nodeList: List<BaseNode>?, targetList: MutableList<TargetTb>) {
        // Recursion stops early once no targets remain to attach.
        if (targetList.size<=0) return
        // Target entries already in childNode fail the NodeBean cast, so only nodes are walked.
        nodeList?.forEach {baseNode ->
            (baseNode as? NodeBean)?.let { nodeBean ->
                getChildTarget(nodeBean,targetList)
            }
        }
    }

    /**
     * 为节点添加子目标
     */
    private fun getChildTarget(node: BaseNode?,targetList: MutableList<TargetTb>) {
        (node as? NodeBean)?.let { nodeBean ->
            val childTargetList = mutableListOf<BaseNode>()
            // The index steps back after each removal so that the element shifted into slot i is
            // not skipped. With [A(n1), B(n2), C(n1)] and node n1: A is taken, i goes -1 then 0; B
            // is kept, i goes to 1; C is taken, i goes 0 then 1, which ends the loop; [B] is left
            // for other nodes.
            var i = 0
            while (i<targetList.size){
                val targetOTb = targetList[i]
                if (nodeBean.node_uuid == targetOTb.node_uuid){
                    val buildItem = mutableListOf<NodeKrBean>()
                    // Each KR row takes its target's user_type, is numbered from 1 in query order,
                    // and sits one level below the node, the same level as its target.
                    getKrData(targetOTb.target_uuid).forEachIndexed {index,krTb->
                        krTb.user_type = targetOTb.user_type
                        buildItem.add(NodeKrBean(nodeBean.level+1,krTb,index+1,targetOTb))
                    }
                    // The KR rows are passed twice, once as the NodeKrBean list and once as a
                    // BaseNode list.
                    ArrayList<BaseNode>().let { nodeKrBeanList->
                        nodeKrBeanList.addAll(buildItem)
                        childTargetList.add(NodeTargetBean(nodeBean.level+1,targetOTb,null,buildItem,nodeKrBeanList))
                    }
                    targetList.remove(targetOTb)
                    --i
                }
                ++i
            }
            // Targets are inserted at index 0, so they come before child nodes; a null childNode
            // is replaced only when there are targets to add.
            if (nodeBean.childNode == null && childTargetList.size>0){
                nodeBean.childNode = mutableListOf()
                nodeBean.childNode?.addAll(0,childTargetList)
            }else if (nodeBean.childNode != null){
                nodeBean.childNode?.addAll(0, childTargetList)
            }
            // The last entry, whether a child node or a target, is flagged isLastOne.
            if (nodeBean.childNode?.let { it.size-1>=0 } == true){
                nodeBean.childNode?.get(nodeBean.childNode?.size!!-1).let { baseNode ->
                    if (baseNode is NodeBean){
                        baseNode.isLastOne = true
                    }else if(baseNode is NodeTargetBean){
                        baseNode.isLastOne = true
                    }
                }
            }
            // Recurses after the targets are added, passing only the targets that are still
            // unattached.
            initTargetData(nodeBean.childNode,targetList)
        }

    }

    /**
     * Works like getChildTarget but attaches every target in the list, with no uuid match, no
     * removal and no recursion, because the node built in code has no child nodes.
     */
    private fun getChildTargetByNoNode(node: BaseNode?,targetList: MutableList<TargetTb>) {
        (node as? NodeBean)?.let {nodeBean ->
            val childTargetList = mutableListOf<BaseNode>()
            var i = 0
            while (i<targetList.size){
                val targetOTb = targetList[i]
                val buildItem = mutableListOf<NodeKrBean>()
                getKrData(targetOTb.target_uuid).forEachIndexed {index,krTb->
                    krTb.user_type = targetOTb.user_type
                    buildItem.add(NodeKrBean(nodeBean.level+1,krTb,index+1,targetOTb))
                }
                ArrayList<BaseNode>().let { nodeKrBeanList->
                    nodeKrBeanList.addAll(buildItem)
                    childTargetList.add(NodeTargetBean(nodeBean.level+1,targetOTb,null,buildItem,nodeKrBeanList))
                }
                ++i
            }
            if (nodeBean.childNode == null && childTargetList.size>0){
                nodeBean.childNode = mutableListOf()
                nodeBean.childNode?.addAll(0,childTargetList)
            }else if (nodeBean.childNode != null){
                nodeBean.childNode?.addAll(0, childTargetList)
            }
            if (nodeBean.childNode?.let { it.size-1>=0 } == true){
                nodeBean.childNode?.get(nodeBean.childNode?.size!!-1).let { baseNode ->
                    if (baseNode is NodeBean){
                        baseNode.isLastOne = true
                    }else if(baseNode is NodeTargetBean){
                        baseNode.isLastOne = true
                    }
                }
            }
        }
    }

    fun initLastOne() {
    }

    /**
     * 递归调用-生成树
     */
    fun getChildItem(parentNode: NodeBean, nodeList: MutableList<NodeTb>): MutableList<NodeBean> {
        // Scans the whole flat list for each parent, so every row is checked once for each node in
        // the tree.
        val childList: MutableList<NodeBean> = ArrayList()
        val uuid = parentNode.node_uuid
        for (i in nodeList.indices) {
            if (uuid == nodeList[i].p_node_uuid) {
                childList.add(NodeBean(nodeList[i].node_uuid, nodeList[i].title, nodeList[i].image_url, nodeList[i].p_node_uuid,
                    nodeList[i].is_share, nodeList[i].permissions, nodeList[i].user_type, nodeList[i].can_quit_share,
                    parentNode.level+1, null, null, null, false, nodeList[i].targetCount))
            }
        }

        val childNodes: MutableList<BaseNode> = ArrayList()
        // childNodeList keeps only child nodes and is used for deletion; childNode is a separate
        // BaseNode list to which getChildTarget later adds targets.
        parentNode.childNodeList = childList //赋值给父节点
        childNodes.addAll(childList)
        parentNode.childNode = childNodes
        // A leaf ends the recursion here, with empty lists already set on both fields.
        if (childList.isNullOrEmpty()) return childList
        if (childList.size > 0) {
            for (child in childList) {
                getChildItem(child,nodeList) //递归调用
            }
        }

        return childList
    }

    /**
     * 获取该节点及子节点节点uuid，用于删除该节点及以下节点
     */
    fun getChildNodeUuid(idList: MutableList<String>,nodeList:List<NodeBean>){
        // Depth first: each node's uuid comes before those of its descendants.
        nodeList.forEach {
            idList.add(it.node_uuid)
            it.childNodeList?.let {nodeBeanList->
                getChildNodeUuid(idList,nodeBeanList)
            }

        }
    }
}
