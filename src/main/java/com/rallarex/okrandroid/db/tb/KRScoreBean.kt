package com.rallarex.okrandroid.db.tb

/**
 * score has no default, so every instance must supply one, while type falls back to 1.
 */
data class KRScoreBean(
    val kr_uuid: String? = null,                  //关联的关键结果id
    val krTitle: String? = null,                  //关联的关键结果title
    val target_uuid: String? = null,                  //关联的目标id
    var targetTitle: String? = null,  //关联的目标title
    var todoTitle: String? = null,
    val day: String? = null,            //评估时间
    val type: Int? = 1,                   //类型，默认1
    val score: Int,                      //打分
)
