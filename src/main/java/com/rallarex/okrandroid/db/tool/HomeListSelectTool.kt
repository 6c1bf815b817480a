/*
 * Builds the home screen tree of nodes, targets, key results and their attached items, either from
 * the files table or from a given list of mind notes. Both entry points follow the same path. They
 * group the items by kr_uuid, load those KRs and group them by target_uuid, then load those
 * targets and roll counts and newest times up the node parent chain. Next they build NodeBean
 * trees with getChildItem, hang targets and their KRs under nodes through initTargetData and
 * getChildTarget, and add targets without a node at the top level. setNodeFileNum runs last; it
 * sorts each level newest first and sums target counts into each node's num. All working state
 * lives in local maps of each call, read from OKRDataBase; the interface holds none.
 */
package com.rallarex.okrandroid.db.tool

import androidx.sqlite.db.SimpleSQLiteQuery
import app.util.DateUtils
import app.util.LogUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.rallarex.okrandroid.db.OKRDataBase
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.main.bean.FileTbBean
import com.rallarex.okrandroid.main.bean.FilterBean
import com.rallarex.okrandroid.main.bean.HomeDataBean
import com.rallarex.okrandroid.node.bean.BaseNodeExpandNode
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.node.bean.NodeFileBean
import com.rallarex.okrandroid.node.bean.NodeKrBean
import com.rallarex.okrandroid.node.bean.NodeTargetBean
import com.rallarex.okrandroid.notes.bean.MindNotesBean

/**
 * All logic sits in default method bodies, so an implementing class gets the whole tree building
 * without overriding anything.
 */
interface HomeListSelectTool {


    /**
     * 筛选图片区间
     */
    fun selectFileByListNew(filterBean: FilterBean? = null): List<NodeBean> {

        //图片筛选的kr
        val krIdStr = StringBuffer()
        // With a null filterBean the KR id string stays empty, so the query below has no in-clause
        // and returns every file whose kr_uuid is not empty.
        filterBean?.apply {
            // An explicit KR selection takes precedence; the target selection is used only when
            // krList is null or empty. Each id is wrapped in single quotes and joined by commas,
            // e.g. ids a and b give 'a','b' for the in-clause.
            if (krList?.size ?: 0 > 0) {
                krList?.forEach {
                    if (krIdStr.isNotEmpty()) {
                        krIdStr.append(",")
                    }
                    krIdStr.append("'")
                    krIdStr.append(it.uuid)
                    krIdStr.append("'")
                }
            } else {
                val targetIdList = targetList?.map {
                    it.uuid
                }?.toMutableList()
                // If the targets have no KRs, no file can match, so an empty list is returned.
                if (!targetIdList.isNullOrEmpty()) {
                    // Resolves the selected targets to their KR uuids, so files are then filtered
                    // by KR exactly as for an explicit KR choice.
                    val targetKr =
                        OKRDataBase.getInstance().krDao().selectKrUuidListByTargetId(targetIdList)
                    if (targetKr.isEmpty()) {
                        return mutableListOf()
                    }
                    targetKr.forEach {
                        if (krIdStr.isNotEmpty()) {
                            krIdStr.append(",")
                        }
                        krIdStr.append("'")
                        krIdStr.append(it)
                        krIdStr.append("'")
                    }
                }
            }
        }

        //初始化所有图片，并且归属到id
        val sql = StringBuffer()
        // Ordering by kr_uuid keeps each KR's files contiguous, and create_time desc puts the
        // newest first; the loop below relies on both, since it closes a KR whenever kr_uuid
        // changes and takes the first file of a KR as its newest time.
        sql.append("select f.* from files f ")
        sql.append(" where f.kr_uuid !='' ")
        if (krIdStr.isNotEmpty()) {
            sql.append(" and f.kr_uuid in ( ")
            sql.append(krIdStr)
            sql.append(" ) ")
        }
        sql.append(" order by f.kr_uuid, f.create_time desc ")
        LogUtils.logDebug("sql--===$sql")
        val query = SimpleSQLiteQuery(sql.toString())
        val fileList = OKRDataBase.getInstance().fileDao().selectFileTbList(query)
        val krIdSet = mutableSetOf<String>()
        val allFileList = mutableMapOf<String, MutableList<NodeFileBean>>()

        //kr的图片个数
        val krFileNumMap = mutableMapOf<String, Int>()

        //kr图最近一张图片的上传时间
        val krFileTimeMap = mutableMapOf<String, String>()

        //上一个图片的归属id
        var lastBelongId = ""

        //当前图片的有效时间，只用于对图片进行拼接显示
        var currentImageTime = ""


        // Holds the display entries of the KR currently being read; it is stored in allFileList
        // when the KR changes or the input ends.
        var allImageList: MutableList<NodeFileBean>? = null
        //相同id的图片拼接成list格式的，用于照片墙展示
        var sameImageList: MutableList<FileTbBean>? = null

        //kr的图片个数
        var kr_file_num = 0
        // Example: one KR with, newest first, images p1 and p2 on the same day, a non-image f3,
        // then image p4 on an earlier day gives a count of 4 and three entries: a multiType 1
        // group [p1, p2], a multiType 2 entry for f3 and a multiType 1 group [p4].
        fileList.forEachIndexed { index, fileTb ->
            //图片归属的kr
            krIdSet.add(fileTb.kr_uuid)
            //图片归属的id不一样，就刷新ui界面
            if (lastBelongId != fileTb.kr_uuid) {
                //kr的最近一张图片的上传时间
                krFileTimeMap[fileTb.kr_uuid] = fileTb.create_time
                // Closing the previous KR: its open same-day image group is flushed first, then
                // its entries and count are stored under lastBelongId. Skipped at index 0 because
                // no KR has been read yet.
                if (index != 0) {
                    //将大于1的图片拼接倒allImageList
                    if (sameImageList?.size ?: 0 > 0) {
                        val homeDataBean = HomeDataBean().apply {
                            multiType = 1
                            imageList = sameImageList
                            belongTime = sameImageList?.get(0)?.create_time ?: ""
                        }
                        allImageList?.add(NodeFileBean(homeDataBean))
                        sameImageList = null
                    }
                    allImageList?.apply {
                        allFileList[lastBelongId] = this
                        krFileNumMap[lastBelongId] = kr_file_num
                    }

                }
                allImageList = mutableListOf()
                kr_file_num = 0
            }


            // The first ten characters of create_time act as the day key for grouping images; a
            // create_time shorter than ten characters makes substring throw.
            val fileTime = fileTb.create_time.substring(0, 10)
            kr_file_num++
            if (fileTb.file_type == 1) {
                //同一归属id&&同一天的才拼接成竖排显示的格式去显示
                if (sameImageList == null || fileTime != currentImageTime) {
                    //将大于1的图片拼接倒allImageList
                    if (sameImageList?.size ?: 0 > 0) {
                        val homeDataBean = HomeDataBean().apply {
                            multiType = 1
                            imageList = sameImageList
                            belongTime = sameImageList?.get(0)?.create_time ?: ""
                        }
                        allImageList?.add(NodeFileBean(homeDataBean))
                    }
                    // A new group starts for the first image after a KR switch or a non-image file
                    // (both leave sameImageList null), or when the day key differs from that of
                    // the previous file.
                    sameImageList = mutableListOf()
                }
                sameImageList?.add(fileTb)
                //最后一个图片
                if (index + 1 == fileList.size) {
                    // On the last input file the open group is closed here, because no later file
                    // remains to flush it.
                    val homeDataBean = HomeDataBean().apply {
                        multiType = 1
                        imageList = sameImageList
                        belongTime = sameImageList?.get(0)?.create_time ?: ""
                    }
                    allImageList?.add(NodeFileBean(homeDataBean))
                    sameImageList = null
                }
            } else {
                //所有的竖排展示图片整合到allImageList里面
                if (sameImageList?.size ?: 0 > 0) {
                    // A non-image file ends any open image group, so images on either side of it
                    // stay in separate groups even when they share a day.
                    val homeDataBean = HomeDataBean().apply {
                        multiType = 1
                        imageList = sameImageList
                        belongTime = sameImageList?.get(0)?.create_time ?: ""

                    }
                    allImageList?.add(NodeFileBean(homeDataBean))
                    sameImageList = null
                }
                //竖排图片
                val homeDataBean = HomeDataBean().apply {
                    // Each non-image file becomes its own multiType 2 entry with its own
                    // create_time as belongTime.
                    multiType = 2
                    this.fileTb = fileTb
                    belongTime = fileTb.create_time
                }
                allImageList?.add(NodeFileBean(homeDataBean))
            }

            // The KR and day key of this file are carried into the next iteration, where they
            // decide whether a KR or an image group ends.
            lastBelongId = fileTb.kr_uuid
            currentImageTime = fileTime
            // The final KR never sees a kr_uuid change, so its entries and count are stored here
            // instead.
            if (index + 1 == fileList.size) {
                //将allImageList滚进map里面
                allImageList?.apply {
                    allFileList[lastBelongId] = this
                    krFileNumMap[lastBelongId] = kr_file_num
                    sameImageList = null
                    kr_file_num = 0
                }
            }
        }

        //ui最前面
        val allNodeIdList = OKRDataBase.getInstance().nodeDao().selectNodeListAll()

        // nodeIdInfoMap supplies the row used to build a NodeBean; nodeIdPidMap supplies the
        // parent uuid that selectNote climbs.
        val nodeIdInfoMap = mutableMapOf<String, NodeTb>()
        val nodeIdPidMap = mutableMapOf<String, String>()
        allNodeIdList.forEach {
            nodeIdInfoMap[it.node_uuid] = it
            nodeIdPidMap[it.node_uuid] = it.p_node_uuid
        }

        //需要查询的kr
        val krList =
            OKRDataBase.getInstance().krDao().selectKrTbListByKRIds(krIdSet.toMutableList())


        //添加到krHashSet里面的，需要查询target的信息
        val krTargetIdSet = mutableSetOf<String>()
        //target中图片的个数
        val krFileAllNumMap = mutableMapOf<String, Int>()
        //kr完成目标最近的日期
        val krNewestTimeMap = mutableMapOf<String, String>()
        //kr的list
        val krNodeMap = mutableMapOf<String, MutableList<NodeKrBean>>()


        //当前kr的归属target id
        var currentKrTargetId = ""
        //上一个kr的归属target id
        var lastKrTargetId = ""
        var krList2: MutableList<NodeKrBean>? = null
        // Groups consecutive KRs that share a target_uuid, in the order the DAO returns them. A
        // group is stored in krNodeMap when the target id changes or at the last KR, each time
        // sorted by newestFileTime descending using string comparison.
        krList.forEachIndexed { index, krBean ->
            //kr完成目标的id
            val krTargetId = krBean.target_uuid
            //添加到krHashSet里面的，需要查询target的信息
            krTargetIdSet.add(krTargetId)
            //图片归属的id不一样，就刷新ui界面
            if (krTargetId != currentKrTargetId) {
                if (index != 0) {
                    krList2?.apply {
                        //降序排序
                        sortWith(Comparator<NodeKrBean> { o1, o2 ->
                            o2.newestFileTime.compareTo(o1.newestFileTime)
                        })
                        krNodeMap[lastKrTargetId] = this
                    }
                }
                krList2 = mutableListOf()
            }
            // The KR's children are its display entries from allFileList; the cast keeps the same
            // list typed as BaseNode. A KR absent from allFileList gets a null child list and a
            // fileNum of 0.
            val krNodeBean = NodeKrBean(1, krBean, index + 1)
            val fileList = allFileList[krBean.kr_uuid]
            krNodeBean.fileNum = krFileNumMap[krBean.kr_uuid] ?: 0
            krNodeBean.newestFileTime = krFileTimeMap[krBean.kr_uuid] ?: ""
            krNodeBean.childNode = fileList as MutableList<BaseNode>?
            krList2?.add(krNodeBean)
            if (index + 1 == krList.size) {
                krList2?.apply {
                    //降序排序
                    sortWith(Comparator<NodeKrBean> { o1, o2 ->
                        o2.newestFileTime.compareTo(o1.newestFileTime)

                    });
                    krNodeMap[krTargetId] = this
                }
            }
            // Per-target totals: file counts are summed over its KRs, and the newest time is the
            // largest KR time by string comparison, e.g. KR times t1 < t2 give the target t2.
            krFileAllNumMap[krTargetId] =
                (krFileAllNumMap[krTargetId] ?: 0) + (krFileNumMap[krBean.kr_uuid] ?: 0)
            val targetNewTime = krNewestTimeMap[krTargetId]
            krFileTimeMap[krBean.kr_uuid]?.apply {
                if (targetNewTime == null || this > targetNewTime) {
                    krNewestTimeMap[krTargetId] = this
                }
            }
            lastKrTargetId = krTargetId
            currentKrTargetId = krTargetId
        }


        //需要查询的target
        val targetList =
            OKRDataBase.getInstance().targetDao().selectTargetById(krTargetIdSet.toMutableList())

        //node下的文件个数
        val targetNodeNumMap = mutableMapOf<String, Int>()
        //node下的target最近的日期
        val targetNodeNewTimeMap = mutableMapOf<String, String>()
        val targetNodeIdSet = mutableSetOf<String>()

        val nodeTargetList: MutableList<NodeTargetBean> = mutableListOf()
        //将target放入nodeTargetList的list，初始化顺序
        targetList.forEach { targetBean ->
            //kr完成目标的id
            val targetId = targetBean.target_uuid
            //target归属的node
            val nodeId = targetBean.node_uuid
            // Only targets attached to a node feed node totals. The node receives the target's
            // file count and newest time, then selectNote pushes them up the parent chain and
            // records every node on that chain in targetNodeIdSet.
            if (nodeId.isNotEmpty()) {
                //当前nodeId下的file数量
                targetNodeNumMap[nodeId] =
                    (targetNodeNumMap[nodeId] ?: 0) + (krFileAllNumMap[targetId] ?: 0)
                val nodeTime = targetNodeNewTimeMap[nodeId]
                krNewestTimeMap[targetId]?.apply {
                    if (nodeTime == null || this > nodeTime) {
                        targetNodeNewTimeMap[nodeId] = this
                    }
                }
                selectNote(
                    targetNodeIdSet,
                    nodeIdPidMap,
                    nodeId,
                    targetNodeNumMap,
                    targetNodeNewTimeMap
                )

            }
            // Every target, with or without a node, becomes a NodeTargetBean holding its own total
            // and newest time; initTargetData or the top-level loop later decides where it is
            // attached.
            val targetNodeBean = NodeTargetBean(1, targetBean)
            targetNodeBean.newestFileTime = krNewestTimeMap[targetId] ?: ""
            targetNodeBean.num = krFileAllNumMap[targetId] ?: 0
            nodeTargetList.add(targetNodeBean)
        }
        // Sorted newest first, so targets keep this order when getChildTarget inserts them under
        // nodes.
        nodeTargetList.sortWith(Comparator<NodeTargetBean> { o1, o2 ->
            o2.newestFileTime.compareTo(o1.newestFileTime)

        })
        val nodeList = mutableListOf<BaseNode>()
        val targetNodeExpandList = mutableListOf<NodeTb>()

        // Only nodes recorded by selectNote and found in the node table are built, so nodes with
        // no target anywhere below them are left out of the tree.
        targetNodeIdSet.forEach {
            val nodeDBData = nodeIdInfoMap[it]
            nodeDBData?.apply {
                targetNodeExpandList.add(this)
            }
        }
        val targetNodeList = mutableListOf<NodeBean>()
        targetNodeExpandList.forEach {
            val nodeData = NodeBean(
                it.node_uuid,
                it.title,
                it.image_url,
                it.p_node_uuid,
                it.is_share,
                it.permissions,
                it.user_type,
                it.can_quit_share,
                0,
                targetCount = it.targetCount
            )
            //node下的target个数
            nodeData.num = 0
            //node下的target最近的日期
            nodeData.newestFileTime = targetNodeNewTimeMap[it.node_uuid] ?: ""
            // Nodes with an empty parent uuid become roots in nodeList; the rest wait in
            // targetNodeList until getChildItem attaches them under their parent.
            if (it.p_node_uuid.isEmpty()) {
                nodeList.add(nodeData)
            } else {
                targetNodeList.add(nodeData)
            }
        }
        //降序排序
        targetNodeList.sortWith(Comparator<NodeBean> { o1, o2 ->
            o2.newestFileTime.compareTo(o1.newestFileTime)
        })
        // Builds each root's subtree from the already sorted targetNodeList, so sibling nodes
        // start out in newest-first order.
        nodeList.forEach {
            getChildItem(it as NodeBean, targetNodeList)
        }


        //将target加入node的children中
        initTargetData(nodeList, nodeTargetList, krNodeMap)


        //最外层的target
        nodeTargetList.forEach { targetBean ->
            if (targetBean.target.node_uuid.isEmpty()) {
                //设置level
                targetBean.level = 0
                // Targets with an empty node_uuid become roots at level 0, and their KRs and files
                // are set to level 0 as well; targets attached by initTargetData were already
                // removed from nodeTargetList.
                val krNodeList = mutableListOf<BaseNode>()
                val krNodeBeans = krNodeMap[targetBean.target.target_uuid]
                krNodeBeans?.forEachIndexed { index, bean ->
                    //设置level
                    bean.kr.user_type = targetBean.target.user_type
                    bean.level = 0
                    // Each KR inherits the target's user_type, takes the target as parent and gets
                    // its 1-based position in the sorted KR list as num; its files inherit the
                    // same user_type.
                    bean.num = index + 1
                    bean.parent = targetBean.target
                    bean.childNode?.forEach {
                        val nodeFileBean = it as NodeFileBean
                        nodeFileBean.level = bean.level
                        nodeFileBean.fileDataBea.user_type = targetBean.target.user_type
                    }
                }
                if (krNodeBeans != null) {
                    krNodeList.addAll(krNodeBeans)
                }
                targetBean.krList = krNodeBeans
                targetBean.childNode = krNodeList
                nodeList.add(targetBean)
            }
        }

        // Final pass: sorts the roots newest first and fills in every node's num.
        setNodeFileNum(nodeList)
        // The list holds both NodeBean and NodeTargetBean roots; the cast is unchecked because of
        // generic erasure, so no element is converted or checked here.
        return nodeList as MutableList<NodeBean>
    }

    /**
     * Sorts one level by newestFileTime descending, then sets each node's num and repeats for
     * child lists that contain nodes. The comparator casts every element to BaseNodeExpandNode, so
     * a list holding any other type throws ClassCastException.
     */
    private fun setNodeFileNum(nodeList: MutableList<BaseNode>) {
        //按最新文件时间降序排序
        nodeList.sortWith(Comparator<BaseNode> { o1, o2 ->
            (o2 as BaseNodeExpandNode).newestFileTime.compareTo((o1 as BaseNodeExpandNode).newestFileTime)
        })
        nodeList.forEach {
            if (it is NodeBean) {
                LogUtils.logDebug("--=setNodeFileNum===${it.title}")
                var totalFileCount = 0
                // num is reset to zero before getNodeNum adds into it, so running this again on
                // the same tree does not double the counts.
                it.num = totalFileCount
                // Example: node A has target T1 with num 3 and child node B with target T2 with
                // num 2; A.num becomes 5, and B.num becomes 2 when the recursion reaches B.
                getNodeNum(it, it)

                //有子node
                val haveNodeInChLDreen = it.childNode?.any { child ->
                    child is NodeBean
                }

                // Only child lists containing a node are re-sorted and have isLastOne recomputed
                // for every child; lists holding only targets keep the order and last flag set by
                // getChildTarget.
                if (haveNodeInChLDreen == true) {
                    setNodeFileNum(it.childNode!! as MutableList<BaseNode>)
                    val children = it.childNode
                    children?.forEachIndexed { index, child ->
                        val last = index == children.size - 1
                        when (child) {
                            is NodeBean -> child.isLastOne = last
                            is NodeTargetBean -> child.isLastOne = last
                        }
                    }
                }

            }
        }
    }

    /**
     * Adds nodeUuid to targetNodeSet and walks up through nodeIdMap. At each step it adds the
     * child's current total to its parent and raises the parent's newest time when the child's is
     * later. The walk stops at a node whose parent id is missing or empty.
     */
    fun selectNote(
        targetNodeSet: MutableSet<String>,
        nodeIdMap: MutableMap<String, String>,
        nodeUuid: String,
        nodeFileNumMap: MutableMap<String, Int>,
        nodeFileTimeMap: MutableMap<String, String>
    ) {
        targetNodeSet.add(nodeUuid)
        val currentPid = nodeIdMap[nodeUuid]
        if (!currentPid.isNullOrEmpty()) {
            //当前nodeId下的file数量
            nodeFileNumMap[currentPid] =
                (nodeFileNumMap[currentPid] ?: 0) + (nodeFileNumMap[nodeUuid] ?: 0)
            val nodeTime = nodeFileTimeMap[currentPid]
            val childTime = nodeFileTimeMap[nodeUuid]
            // Example: C has total 2 and time t3, and its parent B has 1 and t1; B becomes 3 and
            // t3. The call then repeats from B, so B's parent A gains 3 and t3.
            if (childTime != null && (nodeTime == null || childTime > nodeTime)) {
                nodeFileTimeMap[currentPid] = childTime

            }
            selectNote(
                targetNodeSet,
                nodeIdMap,
                currentPid,
                nodeFileNumMap,
                nodeFileTimeMap
            )
        }
    }

    /**
     * Adds the num of every NodeTargetBean anywhere below filterNodeBean into nodeBean.num,
     * descending through child nodes but never into KRs or files.
     */
    private fun getNodeNum(filterNodeBean: NodeBean, nodeBean: NodeBean) {
        filterNodeBean.childNode?.forEach {
            when (it) {
                is NodeTargetBean -> {
                    nodeBean.num += it.num
                }
                is NodeBean -> {
                    getNodeNum(it, nodeBean)
                }
            }
        }
    }


    /**
     * nodeBean的子view
     */
    fun getChildItem(
        parentNode: NodeBean,
        nodeList: MutableList<NodeBean>
    ): MutableList<NodeBean> {
        // Collects the nodes whose parent is this node and sets their level one deeper. It stores
        // them both as childNodeList and as a fresh childNode list, so every visited node ends
        // with a non-null childNode even without child nodes; the direct children are returned.
        val filterNodeList = mutableListOf<NodeBean>()
        val uuid = parentNode.node_uuid
        nodeList.forEach {
            if (uuid == it.p_node_uuid) {
                //设置level
                it.level = parentNode.level + 1
                filterNodeList.add(it)
            }
        }
        val nodeBeanList = mutableListOf<BaseNode>()
        parentNode.childNodeList = filterNodeList
        nodeBeanList.addAll(filterNodeList)
        parentNode.childNode = nodeBeanList
        // Recursion builds grandchildren from the same flat list and ends at nodes with no
        // children.
        if (filterNodeList.isNotEmpty() && filterNodeList.size > 0) {
            filterNodeList.forEach {
                getChildItem(it, nodeList)
            }
        }
        return filterNodeList
    }


    fun initTargetData(
        nodeList: List<BaseNode>?,
        targetList: MutableList<NodeTargetBean>,
        targetKRTbMap: Map<String, MutableList<NodeKrBean>>
    ) {
        // Returns at once when every target has been attached, which also ends the recursion
        // through getChildTarget.
        if (targetList.size <= 0) {
            return
        }

        // Only NodeBean entries are visited; targets, KRs and files in the list are skipped.
        nodeList?.forEach {
            if (it is NodeBean) {
                getChildTarget(it, targetList, targetKRTbMap)
            }
        }

    }

    /**
     * node的子view
     */
    private fun getChildTarget(
        nodeBean: BaseNode,
        targetNodeList: MutableList<NodeTargetBean>,
        krNodeMap: Map<String, MutableList<NodeKrBean>>
    ) {
        if (nodeBean is NodeBean) {
            // Moves every target whose node_uuid matches this node out of targetNodeList and into
            // this node's children, so later nodes scan a shorter list.
            val filterTargetNodeList = mutableListOf<BaseNode>()
            var i = 0
            while (i < targetNodeList.size) {
                val itemTarget = targetNodeList[i]
                if (nodeBean.node_uuid == itemTarget.target.node_uuid) {
                    val krNodeList: MutableList<BaseNode> = mutableListOf()

                    val krNodeBeans = krNodeMap[itemTarget.target.target_uuid]
                    // KRs under a node-owned target sit at the same level as the target, one below
                    // the node, and their files share the KR's level; each KR also gets the target
                    // as parent and its 1-based position as num.
                    krNodeBeans?.forEachIndexed { index, bean ->
                        bean.kr.user_type = itemTarget.target.user_type
                        bean.level = nodeBean.level + 1
                        bean.num = index + 1
                        bean.parent = itemTarget.target
                        bean.childNode?.forEach {
                            val nodeFileBean = it as NodeFileBean
                            nodeFileBean.level = bean.level
                            nodeFileBean.fileDataBea.user_type = itemTarget.target.user_type
                        }
                    }
                    if (krNodeBeans != null) {
                        krNodeList.addAll(krNodeBeans)
                    }

                    itemTarget.level = nodeBean.level + 1
                    itemTarget.krList = krNodeBeans
                    itemTarget.childNode = krNodeList
                    filterTargetNodeList.add(itemTarget)
                    // After removal the next element slides into slot i, so i is stepped back to
                    // avoid skipping it.
                    targetNodeList.remove(itemTarget)
                    i--
                }
                i++
            }
            // Targets are inserted at index 0, ahead of child nodes already placed by
            // getChildItem, keeping their newest-first order.
            if (nodeBean.childNode == null && filterTargetNodeList.size > 0) {
                nodeBean.childNode = mutableListOf()
                nodeBean.childNode?.addAll(0, filterTargetNodeList)
            } else {
                nodeBean.childNode?.addAll(0, filterTargetNodeList)
            }

            (nodeBean.childNode as MutableList<BaseNode>?)?.apply {
                // The last child after insertion is flagged isLastOne; the other children keep
                // whatever flag they had.
                if (size - 1 >= 0) {
                    when (val childBaseNode = get(size - 1)) {
                        is NodeBean -> {
                            childBaseNode.isLastOne = true
                        }
                        is NodeTargetBean -> {
                            childBaseNode.isLastOne = true
                        }
                    }
                }
            }
            // Recurses into the children so deeper nodes pick up their targets from the shortened
            // list.
            initTargetData(nodeBean.childNode, targetNodeList, krNodeMap)
        }
    }

    //将笔记按kr归类，并整理成node树
    fun selectNotesByList(mindList: List<MindNotesBean>): List<NodeBean> {

        //初始化所有笔记，并且归属到kr
        val krIdSet = mutableSetOf<String>()
        // Mirrors selectFileByListNew for notes, without any same-day grouping: each note is one
        // entry in its KR's list.
        val allFileList = mutableMapOf<String, MutableList<NodeFileBean>>()

        //kr的图片个数
        val krFileNumMap = mutableMapOf<String, Int>()

        //kr图最近一张图片的上传时间
        val krFileTimeMap = mutableMapOf<String, String>()

        //上一个图片的归属id
        var lastBelongId = ""


        var allImageList: MutableList<NodeFileBean>? = null

        //kr的图片个数
        var kr_file_num = 0
        // The order of mindList is taken as given; notes of one KR are collected only while they
        // are consecutive, and the first note of a run sets the KR's time. That time is the raw
        // create_timestamp string, so later string comparisons match numeric order only for
        // equal-length timestamps.
        mindList.forEachIndexed { index, fileTb ->
            //图片归属的kr
            krIdSet.add(fileTb.kr_uuid)
            //图片归属的id不一样，就刷新ui界面
            if (lastBelongId != fileTb.kr_uuid) {
                //kr的最近一张图片的上传时间
                krFileTimeMap[fileTb.kr_uuid] = fileTb.create_timestamp
                if (index != 0) {
                    allImageList?.apply {
                        allFileList[lastBelongId] = this
                        krFileNumMap[lastBelongId] = kr_file_num
                    }
                }
                allImageList = mutableListOf()
                kr_file_num = 0
            }
            kr_file_num++
            val homeDataBean = HomeDataBean().apply {
                // Notes become multiType 6 entries. create_timestamp is read as seconds and
                // multiplied by 1000 for formatMillis (60 becomes 60000 ms), then formatted as
                // yyyy-MM-dd HH:mm; a non-numeric timestamp makes toLong throw
                // NumberFormatException.
                multiType = 6
                mindNotesBean = fileTb
                val time = DateUtils.getInstance()
                    .formatMillis(fileTb.create_timestamp.toLong() * 1000, "yyyy-MM-dd HH:mm")
                belongTime = time
            }
            allImageList?.add(NodeFileBean(homeDataBean))

            lastBelongId = fileTb.kr_uuid
            // The last note stores the final KR's entries, since no KR change follows it.
            if (index + 1 == mindList.size) {
                //将allImageList滚进map里面
                allImageList?.apply {
                    allFileList[lastBelongId] = this
                    krFileNumMap[lastBelongId] = kr_file_num
                    kr_file_num = 0
                }
            }
        }

        //ui最前面
        val allNodeIdList = OKRDataBase.getInstance().nodeDao().selectNodeListAll()

        // Same node lookups as in selectFileByListNew: row by uuid and parent uuid by uuid.
        val nodeIdInfoMap = mutableMapOf<String, NodeTb>()
        val nodeIdPidMap = mutableMapOf<String, String>()
        allNodeIdList.forEach {
            nodeIdInfoMap[it.node_uuid] = it
            nodeIdPidMap[it.node_uuid] = it.p_node_uuid
        }

        //需要查询的kr
        val krList =
            OKRDataBase.getInstance().krDao().selectKrTbListByKRIds(krIdSet.toMutableList())


        //添加到krHashSet里面的，需要查询target的信息
        val krTargetIdSet = mutableSetOf<String>()
        //target中图片的个数
        val krFileAllNumMap = mutableMapOf<String, Int>()
        //kr完成目标最近的日期
        val krNewestTimeMap = mutableMapOf<String, String>()
        //kr的list
        val krNodeMap = mutableMapOf<String, MutableList<NodeKrBean>>()


        //当前kr的归属target id
        var currentKrTargetId = ""
        //上一个kr的归属target id
        var lastKrTargetId = ""
        var krList2: MutableList<NodeKrBean>? = null
        // Groups consecutive KRs by target_uuid and sorts each group newest first, exactly as for
        // files.
        krList.forEachIndexed { index, krBean ->
            //kr完成目标的id
            val krTargetId = krBean.target_uuid
            //添加到krHashSet里面的，需要查询target的信息
            krTargetIdSet.add(krTargetId)
            //图片归属的id不一样，就刷新ui界面
            if (krTargetId != currentKrTargetId) {
                if (index != 0) {
                    krList2?.apply {
                        //降序排序
                        sortWith(Comparator<NodeKrBean> { o1, o2 ->
                            o2.newestFileTime.compareTo(o1.newestFileTime)
                        })
                        krNodeMap[lastKrTargetId] = this
                    }
                }
                krList2 = mutableListOf()
            }
            // The KR's children are its note entries; a KR absent from allFileList gets a null
            // child list and a fileNum of 0.
            val krNodeBean = NodeKrBean(1, krBean, index + 1)
            val fileList = allFileList[krBean.kr_uuid]
            krNodeBean.fileNum = krFileNumMap[krBean.kr_uuid] ?: 0
            krNodeBean.newestFileTime = krFileTimeMap[krBean.kr_uuid] ?: ""
            krNodeBean.childNode = fileList as MutableList<BaseNode>?
            krList2?.add(krNodeBean)
            if (index + 1 == krList.size) {
                krList2?.apply {
                    //降序排序
                    sortWith(Comparator<NodeKrBean> { o1, o2 ->
                        o2.newestFileTime.compareTo(o1.newestFileTime)

                    });
                    krNodeMap[krTargetId] = this
                }
            }
            // Target totals sum note counts, and target times take the largest KR timestamp
            // string.
            krFileAllNumMap[krTargetId] =
                (krFileAllNumMap[krTargetId] ?: 0) + (krFileNumMap[krBean.kr_uuid] ?: 0)
            val targetNewTime = krNewestTimeMap[krTargetId]
            krFileTimeMap[krBean.kr_uuid]?.apply {
                if (targetNewTime == null || this > targetNewTime) {
                    krNewestTimeMap[krTargetId] = this
                }
            }
            lastKrTargetId = krTargetId
            currentKrTargetId = krTargetId
        }


        //需要查询的target
        val targetList =
            OKRDataBase.getInstance().targetDao().selectTargetById(krTargetIdSet.toMutableList())

        //node下的文件个数
        val targetNodeNumMap = mutableMapOf<String, Int>()
        //node下的target最近的日期
        val targetNodeNewTimeMap = mutableMapOf<String, String>()
        val targetNodeIdSet = mutableSetOf<String>()

        val nodeTargetList: MutableList<NodeTargetBean> = mutableListOf()
        //将target放入nodeTargetList的list，初始化顺序
        targetList.forEach { targetBean ->

            //kr完成目标的id
            val targetId = targetBean.target_uuid
            //target归属的node
            val nodeId = targetBean.node_uuid
            // Node-owned targets push their note count and newest time up the parent chain through
            // selectNote.
            if (nodeId.isNotEmpty()) {
                //当前nodeId下的file数量
                targetNodeNumMap[nodeId] =
                    (targetNodeNumMap[nodeId] ?: 0) + (krFileAllNumMap[targetId] ?: 0)
                val nodeTime = targetNodeNewTimeMap[nodeId]
                krNewestTimeMap[targetId]?.apply {
                    if (nodeTime == null || this > nodeTime) {
                        targetNodeNewTimeMap[nodeId] = this
                    }
                }
                selectNote(
                    targetNodeIdSet,
                    nodeIdPidMap,
                    nodeId,
                    targetNodeNumMap,
                    targetNodeNewTimeMap
                )

            }
            val targetNodeBean = NodeTargetBean(1, targetBean)
            targetNodeBean.newestFileTime = krNewestTimeMap[targetId] ?: ""
            targetNodeBean.num = krFileAllNumMap[targetId] ?: 0
            nodeTargetList.add(targetNodeBean)
        }
        // Newest-first order here becomes the order of targets under each node.
        nodeTargetList.sortWith(Comparator<NodeTargetBean> { o1, o2 ->
            o2.newestFileTime.compareTo(o1.newestFileTime)

        })
        val nodeList = mutableListOf<BaseNode>()
        val targetNodeExpandList = mutableListOf<NodeTb>()

        // Only nodes found by selectNote and present in the node table become part of the tree.
        targetNodeIdSet.forEach {
            val nodeDBData = nodeIdInfoMap[it]
            nodeDBData?.apply {
                targetNodeExpandList.add(this)
            }
        }
        val targetNodeList = mutableListOf<NodeBean>()
        targetNodeExpandList.forEach {
            val nodeData = NodeBean(
                it.node_uuid,
                it.title,
                it.image_url,
                it.p_node_uuid,
                it.is_share,
                it.permissions,
                it.user_type,
                it.can_quit_share,
                0,
                targetCount = it.targetCount
            )
            //node下的target个数
            nodeData.num = 0
            //node下的target最近的日期
            nodeData.newestFileTime = targetNodeNewTimeMap[it.node_uuid] ?: ""
            if (it.p_node_uuid.isEmpty()) {
                nodeList.add(nodeData)
            } else {
                targetNodeList.add(nodeData)
            }
        }
        //降序排序
        targetNodeList.sortWith(Comparator<NodeBean> { o1, o2 ->
            o2.newestFileTime.compareTo(o1.newestFileTime)
        })
        // Attaches child nodes under each root, then initTargetData places the targets beneath
        // their nodes.
        nodeList.forEach {
            getChildItem(it as NodeBean, targetNodeList)
        }


        //将target加入node的children中
        initTargetData(nodeList, nodeTargetList, krNodeMap)


        //最外层的target
        nodeTargetList.forEach { targetBean ->
            if (targetBean.target.node_uuid.isEmpty()) {
                //设置level
                targetBean.level = 0
                // Targets without a node become level 0 roots with level 0 KRs and notes, as in
                // selectFileByListNew.
                val krNodeList = mutableListOf<BaseNode>()
                val krNodeBeans = krNodeMap[targetBean.target.target_uuid]
                krNodeBeans?.forEachIndexed { index, bean ->
                    //设置level
                    bean.kr.user_type = targetBean.target.user_type
                    bean.level = 0
                    bean.num = index + 1
                    bean.parent = targetBean.target
                    bean.childNode?.forEach {
                        val nodeFileBean = it as NodeFileBean
                        nodeFileBean.level = bean.level
                        nodeFileBean.fileDataBea.user_type = targetBean.target.user_type
                    }
                }
                if (krNodeBeans != null) {
                    krNodeList.addAll(krNodeBeans)
                }
                targetBean.krList = krNodeBeans
                targetBean.childNode = krNodeList
                nodeList.add(targetBean)
            }
        }

        // Sorts every level newest first and sums the target note counts into each node's num.
        setNodeFileNum(nodeList)
        // Same unchecked cast as in selectFileByListNew; the roots are a mix of NodeBean and
        // NodeTargetBean.
        return nodeList as MutableList<NodeBean>
    }
}
