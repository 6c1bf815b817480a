/*
 * Room data access for the node table, where each node may point to a parent through p_node_uuid.
 * Reads fetch one node, its parent's title and image, every node, or only user_type 1 nodes, while
 * searches match on title.
 */
package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallarex.okrandroid.db.tb.NodeDetailBean
import com.rallarex.okrandroid.db.tb.NodeTb

@Dao
interface NodeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contactTb: NodeTb): Unit

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contactTbs: List<NodeTb>): Unit

    @Query("select *  from node where node_uuid=:nodeUuid")
    fun selectNodeById(nodeUuid: String): NodeTb

    /**
     * Self join: pn is the parent row, so p_node_title and p_node_img are null for a node without
     * a parent or whose parent is missing.
     */
    @Query("select n.*,pn.title as p_node_title,pn.image_url as p_node_img  from node n left join node pn on n.p_node_uuid=pn.node_uuid where n.node_uuid=:nodeUuid")
    fun selectNodeDetailById(nodeUuid: String): NodeDetailBean

    @Query("select * from node order by create_time asc")
    fun selectNodeListAll(): List<NodeTb>
    /**
     * Same ordering as selectNodeListAll but limited to rows with user_type=1.
     */
    @Query("select * from node where user_type=1 order by create_time asc")
    fun selectNodeListAllByNoShared(): List<NodeTb>
    /**
     * Removes the node and its direct children only; grandchildren keep a p_node_uuid that now
     * points at a deleted row.
     */
    @Query("delete from node where node_uuid=:nodeUuid or p_node_uuid=:nodeUuid")
    fun deleteNodeById(nodeUuid: String): Unit

    /**
     * Unlike the single-uuid overload, this one deletes only the listed nodes and leaves their
     * children in place.
     */
    @Query("delete from node where node_uuid in( :nodeUuids)")
    fun deleteNodeById(nodeUuids: List<String?>): Unit

    /**
     * The caller supplies the LIKE pattern, including any % wildcards.
     */
    @Query("select * from node where title like :searchContent  order by create_time desc ")
    fun selectNodeDataBySearch(searchContent: String): List<NodeTb>
}
