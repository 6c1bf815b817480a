/*
 * Loads a target's KRs for review, works out each KR's score span, capped current score, share of
 * the target's progress and stored grade, and hands them to the view. It also adds, updates and
 * deletes review records. Database calls sit in RxJava map steps, which run only once
 * switchToMainThread subscribes. Grades travel as a JSON object keyed by kr_uuid:
 * getKrScoreJsonObject writes it, and getKrList reads it back.
 */
package com.rallarex.okrandroid.kr.presenter

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.rallarex.okrandroid.basisframe.mvp.presenter.RxPresenter
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.ReplayTb
import com.rallarex.okrandroid.db.tool.DbAddTool
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.kr.contract.RecheckContract
import io.reactivex.Observable
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.roundToInt

class RecheckPresenter : RxPresenter<RecheckContract.IView>(), RecheckContract.IPresenter {

    /**
     * 删除复盘记录
     */
    override fun deleteRecheck(replayUuid: String) {
        val observable = Observable.just(replayUuid)
                .map {
                    DbDeleteTool.deleteReplayById(replayUuid)
                }
        switchToMainThread(observable, {
            mView?.finishActivity()
        })
    }

    /**
     * 更新复盘记录
     */
    override fun updateReplay(replayTb: ReplayTb, data: MutableList<KRTb>) {
        val observable = Observable.just(data)
                .map {
                    val gson = Gson()
                    // Replaces the stored kr_score with the grades of data alone, so a KR missing
                    // from data drops out of the saved JSON.
                    replayTb.kr_score = gson.toJson(getKrScoreJsonObject(it))
                    return@map replayTb
                }
                .map {
                    DbUpdateTool.updateReplay(it)
                }
        switchToMainThread(observable, {})
    }

    override fun onResume() {
        super.onResume()
        mView?.refreshKrList()
    }

    /**
     * 将为复盘查询到的kr列表绑定到界面
     */
    override fun getKrList(targetUUID: String, isWeight: Boolean, grade: String) {
        val observable = Observable.just(targetUUID)
                .map {
                    return@map DbSelectTool.selectReplayKrListByTargetId(it)
                }
        switchToMainThread(observable, {
            //计算每个KR的总分和当前分值，并累加所有KR的总分
            var totalScore = 0
            // This first pass has to finish before the second, because the progress shares need
            // the full totalScore. Example: start 10, end 30 and weight 2 give a span of 20, which
            // adds 40 to totalScore. A curr_score of 25 is capped to 20, making currentWeightScore
            // 40. A negative curr_score counts as 0.
            if (it != null) {
                for (kr in it) {
                    val weight = if (isWeight) kr.weight else 1
                    kr.weightTotalScore = kr.end_score - kr.start_score
                    totalScore += kr.weightTotalScore * weight
                    kr.currentWeightScore =
                        Math.min(if (kr.curr_score < 0) 0 else kr.curr_score, kr.weightTotalScore) * weight
                }
            }
            //kr等级信息
            var krGradeJsonObj: JSONObject? = null
            try {
                // A grade string that can't be parsed leaves krGradeJsonObj null, and then every
                // KR's grade below becomes null.
                krGradeJsonObj = JSONObject(grade)
            } catch (e: JSONException) {
            }
            //总完成任务数量
            var allFinishTask = 0
            if (it != null) {
                for (kr in it) {
                    allFinishTask += kr.finishCount
                    //计算kr对返回目标的进度
                    kr.progressForTarget = if (totalScore == 0) 0 else (kr.currentWeightScore.toFloat() / totalScore * 100).roundToInt()
                    var jsonText: String?
                    //将等级数据设置到KR对象中
                    kr.grade = if (krGradeJsonObj != null) {
                        try {
                            // org.json's get throws JSONException for a kr_uuid missing from the
                            // grade object, so that KR gets grade 0 rather than null.
                            jsonText = krGradeJsonObj[kr.kr_uuid]?.toString()
                            if (jsonText != null) {
                                Integer.parseInt(jsonText)
                            } else {
                                null
                            }
                        } catch (e: JSONException) {
                            0
                        }

                    } else {
                        null
                    }
                }
            }

            mView?.bindKRList(it)
            mView?.setAllFinishedTasks(allFinishTask)

        })
    }

    /**
     * Returns a 1-based day number as a string. Before the start it is 0, during the period it is
     * the current day, and afterwards it is the whole span. Example: 1.5 days after the start, 1.5
     * + 1 = 2.5 rounds up to 3, and exactly at the start it is 1.
     */
    override fun getDays(beginTimeMillis: Long, endTimeMillis: Long): String {
        //当前时间
        val currentTimeMillis = System.currentTimeMillis()
        //还没有开始
        return if (currentTimeMillis < beginTimeMillis) {
            "0"
        }
        //正在进行中
        else if (currentTimeMillis < endTimeMillis) {
            val time: Float = ((currentTimeMillis - beginTimeMillis) / 1000F / 3600 / 24)
            Math.ceil((time + 1).toDouble()).toFloat().toInt().toString()
        }
        //已经结束
        else {
            val time: Float = ((endTimeMillis - beginTimeMillis) / 1000F / 3600 / 24)
            Math.ceil((time + 1).toDouble()).toFloat().toInt().toString()
        }

    }

    override fun addRecheck(
        targetUuid: String,
        numStars: Int,
        krScore: MutableList<KRTb>,
        brightenedDot: String,
        deficiency: String,
        law: String,
        action: String,
        belong_time: String,
    ) {
        //将每个kr的分值转换为json字符串
        val jsonObject = getKrScoreJsonObject(krScore)
        // The grades are serialized and the ReplayTb is built at call time; only the insert waits
        // for subscription inside map.
        val gson = Gson()
        val krGradeJsonString = gson.toJson(jsonObject)

        val observable = Observable.just(
            ReplayTb(
                target_uuid = targetUuid,
                stars = numStars,
                kr_score = krGradeJsonString,
                brightened_dot = brightenedDot,
                deficiency = deficiency,
                law = law,
                action = action,
                belong_time = belong_time
            )
        ).map { DbAddTool.addReplay(it) }
        switchToMainThread(observable, {
            mView?.finishActivity()
        })
    }

    override fun getKrScoreJsonObject(krScore: MutableList<KRTb>): JsonObject {
        val krGradeJsonObj = JsonObject()
        for (krTb in krScore) {
            // For a repeated kr_uuid only the last grade is kept, because addProperty replaces an
            // existing member.
            krGradeJsonObj.addProperty(krTb.kr_uuid, krTb.grade)
        }
        return krGradeJsonObj
    }

}
