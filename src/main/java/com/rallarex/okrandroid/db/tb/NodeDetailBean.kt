/*
 * Holds one space's details with the same fields as NodeTb, except that the four sharing codes are
 * nullable and the parent's title and image are mutable, starting empty.
 */
package com.rallarex.okrandroid.db.tb

/**
 * Unlike NodeTb, the identifier and both times have no defaults, so every caller must supply them.
 */
data class NodeDetailBean (
    //本地标识符
    val node_uuid: String,
    //空间标题
    var title: String,
    //背景图
    val image_url: String,
    //目标父空间标识
    val p_node_uuid: String,
    //是否共享：0=个人，1=共享
    val is_share: Int? = 0,
    //共享权限：0=无权限，1=自己的，2=只读，3=可编辑
    val permissions: Int? = 1,
    //创建者的身份:0=自己，1=创建者，2=共建者
    val user_type: Int? = 1,
    //是否能退出共享:0=不能，1=能
    val can_quit_share: Int? = 0,
    val create_time: String,
    val update_time: String,
    //父空间标题，本地
    var p_node_title: String? = "",
    //父空间背景，本地
    var p_node_img: String? = ""
)
