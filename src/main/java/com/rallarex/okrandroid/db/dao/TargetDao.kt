/*
 * Room data access for the target table, the core record that key results, replays and reflections
 * point to through target_uuid. Reads filter targets by date against a caller-supplied today
 * value, by mark, node, share type or uuid list, and most of them left join node to add node_title
 * and node_img into TargetListBean. Nearly all lists sort by begin_date, then end_date, then
 * create_time, so different screens show targets in the same order.
 */
package com.rallarex.okrandroid.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.main.bean.FilterBean

@Dao
interface TargetDao {

    /**
     * Both bounds are inclusive: a target is running when begin_date <= today <= end_date. today
     * is compared as stored, so it must use the same format as those columns.
     */
    @Query("select t.* from target t  where end_date>=:today and begin_date <=:today order by t.begin_date asc, end_date asc, t.create_time asc")
    fun selectTargetTbByStarting(today: String): List<TargetTb?>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(targetTb: TargetTb): Unit

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(targetTbs: List<TargetTb>): Unit

    @Update
    fun update(targetTb: TargetTb): Unit

    @Update
    fun update(targetTbs: List<TargetTb>): Unit

    @Query("update target set files=:files where target_uuid= :targetUuid ")
    fun updateTargetFiles(targetUuid: String, files: String)

    /**
     * Stores kr_order_by as given; selectTargetListByFilter reads it back.
     */
    @Query("update target set kr_order_by=:krOrderBy where target_uuid= :targetUuid ")
    fun updateTargetKrOrderBy(targetUuid: String, krOrderBy: String)

    /**
     * Sets is_mark, which selectTargetByMark filters on with is_mark=1.
     */
    @Query("update target set is_mark=:isMark where target_uuid= :targetUuid ")
    fun updateTargetIsMark(targetUuid: String, isMark: Int)

    @Query("delete from target where target_uuid=:targetUuid ")
    fun deleteTargetById(targetUuid: String)

    @Query("delete from target where target_uuid in (:targetUuids) ")
    fun deleteTargetById(targetUuids: List<String>)

    @Query("select * from target where target_uuid=:targetUuid")
    fun selectTargetById(targetUuid: String): TargetTb?


    @Query("select * from target where target_uuid in (:krUuids) order by target_uuid")
    fun selectTargetById(krUuids: List<String?>): List<TargetTb>


    @Query("select * from target where title like :searchContent  order by create_time desc ")
    fun selectTargetDataBySearch(searchContent: String): List<TargetTb>

    /**
     * Limited to user_type=1 targets, in the common date order.
     */
    @Query("select * from target where user_type=1 order by begin_date asc, end_date asc, create_time asc")
    fun selectTargetList(): List<TargetTb>

    /**
     * A target counts as having no node when node_uuid is null or empty; the next query is the
     * exact complement.
     */
    @Query("select t.* from target t  where t.node_uuid  isnull or t.node_uuid=''  order by t.begin_date asc, end_date asc, t.create_time asc")
    fun selectTargetListByNoNode(): List<TargetTb?>

    @Query("select t.* from target t  where t.node_uuid is not null  and t.node_uuid !='' order by t.begin_date asc, end_date asc, t.create_time asc")
    fun selectTargetListByNode(): List<TargetTb?>

    @Query("select * from target ")
    fun selectTargetListAll(): List<TargetTb?>

    @Query("select count(target_uuid) from target where node_uuid = :nodeUuid")
    fun selectCountByNode(nodeUuid: String): Int


    /**
     * The left join keeps targets without a node; node_title and node_img are then null.
     */
    @Query("select t.*,n.title as node_title,n.image_url as node_img from target t  left join node n on t.node_uuid=n.node_uuid   order by t.begin_date asc, t.end_date asc, t.create_time asc")
    fun selectTargetByAll(): List<TargetListBean?>

    /**
     * Same rows and order as selectTargetByAll.
     */
    @Query("select t.*,n.title as node_title,n.image_url as node_img from target t  left join node n on t.node_uuid=n.node_uuid  order by t.begin_date asc, end_date asc, t.create_time asc")
    fun selectTargetListByUuids(): List<TargetListBean?>

    /**
     * Same join as selectTargetByAll, limited to the given target uuids.
     */
    @Query("select t.*,n.title as node_title,n.image_url as node_img from target t  left join node n on t.node_uuid=n.node_uuid   where t.target_uuid in(:uuids) order by t.begin_date asc, end_date asc, t.create_time asc")
    fun selectTargetListByUuids(uuids: List<String?>): List<TargetListBean?>

    @Query("select t.*,n.title as node_title,n.image_url as node_img from target t  left join node n on t.node_uuid=n.node_uuid   where t.node_uuid=:nodeId  order by t.begin_date asc, end_date asc, t.create_time asc")
    fun selectTargetListByNodeUuid(nodeId: String): List<TargetListBean?>

    /**
     * Clears the node link to an empty string rather than null, so these targets then match
     * selectTargetListByNoNode.
     */
    @Query("update target set node_uuid='' where node_uuid in( :nodeUuids) ")
    fun updateTargetBelongNode(nodeUuids: List<String?>): Unit


    @Query("select t.*,n.title as node_title,n.image_url as node_img from target t  left join node n on t.node_uuid=n.node_uuid   where t.target_uuid=:targetUuid order by t.begin_date asc, end_date asc, t.create_time asc")
    fun selectTargetListBeanById(targetUuid: String): TargetListBean

    /**
     * Only targets whose is_mark equals 1.
     */
    @Query("select t.*,n.title as node_title,n.image_url as node_img from target t  left join node n on t.node_uuid=n.node_uuid   where t.is_mark=1  order by t.begin_date asc, t.end_date asc, t.create_time asc")
    fun selectTargetByMark(): List<TargetListBean?>

    /**
     * Keeps every target not yet ended, both running ones and those that start later.
     */
    @Query("select t.*,n.title as node_title,n.image_url as node_img from target t  left join node n on t.node_uuid=n.node_uuid   where t.end_date>=:today  order by t.begin_date asc, t.end_date asc, t.create_time asc")
    fun selectTargetByStart(today: String): List<TargetListBean?>

    /**
     * Same date rule as selectTargetTbByStarting, returned with node fields.
     */
    @Query("select t.*,n.title as node_title,n.image_url as node_img from target t  left join node n on t.node_uuid=n.node_uuid   where end_date>=:today and begin_date <=:today order by t.begin_date asc, end_date asc, t.create_time asc")
    fun selectTargetByStarting(today: String): List<TargetListBean?>

    /**
     * Only targets that ended strictly before today. The replay join can give one row per replay;
     * grouping by target_uuid keeps one row per target, and replay_uuid is null when the target
     * has no replay.
     */
    @Query("select t.*,n.title as node_title,n.image_url as node_img,r.replay_uuid from target t  left join node n on t.node_uuid=n.node_uuid   left join replay r on t.target_uuid=r.target_uuid where end_date<:today  group by t.target_uuid order by t.end_date asc,t.begin_date asc,  t.create_time asc")
    fun selectTargetByReplay(today: String): List<TargetListBean?>

    /**
     * Differs from selectTargetByReplay in two ways: only user_type=1 targets, and end_date<=today
     * also includes targets ending today.
     */
    @Query("select t.*,n.title as node_title,n.image_url as node_img,r.replay_uuid from target t  left join node n on t.node_uuid=n.node_uuid   left join replay r on t.target_uuid=r.target_uuid where t.user_type=1 and  end_date<=:today  group by t.target_uuid order by end_date asc,t.begin_date asc,  t.create_time asc")
    fun selectTargetByReplayNoShared(today: String): List<TargetListBean?>

    /**
     * 获取甘特图历史目标列表
     */
    @Query("select t.*,n.title as node_title,n.image_url as node_img,r.replay_uuid from target t  left join node n on t.node_uuid=n.node_uuid   left join replay r on t.target_uuid=r.target_uuid where end_date<:today  group by t.target_uuid order by t.begin_date asc,t.end_date asc,  t.create_time asc")
    fun selectTargetByReplayByGantt(today: String): List<TargetListBean?>

    /**
     * Number of user_type=1 targets running on today, with both bounds inclusive.
     */
    @Query("select count(target_uuid) as num from target  where user_type=1 and end_date>=:today and begin_date<=:today ")
    fun selectTargetCountByDay(today: String): Int


    /**
     * Targets as FilterBean with the constant type 1, carrying kr_order_by and is_mark along with
     * uuid and title.
     */
    @Query("select target_uuid uuid,title,kr_order_by,1 as type,is_mark from target  order by begin_date asc, end_date asc, create_time asc")
    fun selectTargetListByFilter(): List<FilterBean>

    /**
     * Counts user_type=1 targets whose is_init is 0.
     */
    @Query("select count(t.target_uuid) from target t where  t.user_type=1 and t.is_init=0")
    fun selectTargetNum(): Int

    /**
     * Returns the ids of targets linked to any of the given nodes.
     */
    @Query("select target_uuid from target where node_uuid in (:nodeUuids)")
    fun selectTargetIdByNodeId(nodeUuids: List<String>): List<String>
}
