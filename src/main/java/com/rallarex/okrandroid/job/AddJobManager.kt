/*
 * Turns local table rows and uuids into JSON request bodies and queues each one as a background
 * job that posts to a fixed server endpoint. Each public method fills a params object or a
 * LinkedHashMap, serializes it, and passes the URL and body to upload. upload wraps them in a
 * JobPostBean and hands an UploadPostJob, numbered by AppPrefs.popJobNumOrder(), to the current
 * AppStateManager's job manager. The add and update methods share private builders that differ
 * only in the op type string. Delete calls send "del" with a uuid, and "union" calls send a uuid
 * pair. Get the object through getInstance or instance, because gson is a lateinit assigned only
 * there.
 */
package com.rallarex.okrandroid.job

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.FocusChildTb
import com.rallarex.okrandroid.db.tb.FocusTb
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.db.tb.ReflectImageTb
import com.rallarex.okrandroid.db.tb.ReflectTb
import com.rallarex.okrandroid.db.tb.ReplayTb
import com.rallarex.okrandroid.db.tb.ScoreLogTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoLabelRefTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.job.bean.JobImageBean
import com.rallarex.okrandroid.job.bean.JobPostBean
import com.rallarex.okrandroid.kr.bean.DelKrsNew
import com.rallarex.okrandroid.params.CalendarEventParams
import com.rallarex.okrandroid.params.FileParams
import com.rallarex.okrandroid.params.FocusParams
import com.rallarex.okrandroid.params.KrParams
import com.rallarex.okrandroid.params.LabelParams
import com.rallarex.okrandroid.params.MindParams
import com.rallarex.okrandroid.params.NodeParams
import com.rallarex.okrandroid.params.ReflectParams
import com.rallarex.okrandroid.params.ReplayParams
import com.rallarex.okrandroid.params.ScoreParams
import com.rallarex.okrandroid.params.TargetParams
import com.rallarex.okrandroid.params.TodoParams
import app.util.AppPrefs
import appstate.AppStateManager

/**
 * Holds no per-instance state: the singleton reference and the serializer both live in the
 * companion, so every method only reads the shared gson and the AppStateManager's job manager.
 */
class AddJobManager {
    private fun upload(url: String, body: String) {
        // The bean carries the URL and the already serialized body unchanged; upload neither
        // validates nor re-encodes the body, so callers decide its format.
        val bean = JobPostBean()
        bean.postUrl = url
        bean.postBody = body
        val appStateManager = AppStateManager.getCurrent() ?: return
        // Returns early when there is no current AppStateManager, so the change is dropped and no
        // job order number is popped from AppPrefs. Queued in the background, as callers such as
        // the note editor's bridge run on the main thread, where addJob throws.
        appStateManager.getJobManager().addJobInBackground(UploadPostJob(AppPrefs.popJobNumOrder(), bean))
    }

    /**
     * Copies every column of the row, so "add" and "update" send the full event. is_all_day goes
     * through toString() and reaches the server as a string field.
     */
    private fun uploadCalendarEvent(eventTb: CalendarEventTb, opType: String) {
        val params = CalendarEventParams(opType)
        params.event_uuid = eventTb.event_uuid
        params.kr_uuid = eventTb.kr_uuid
        params.title = eventTb.title
        params.begin_time = eventTb.begin_time
        params.end_time = eventTb.end_time
        params.recurrence_rule = eventTb.recurrence_rule
        params.r_rule = eventTb.r_rule
        params.is_all_day = eventTb.is_all_day.toString()
        params.begin_date = eventTb.begin_date
        params.end_date = eventTb.end_date
        params.remark = eventTb.remark
        this.upload("https://api.example/index.php/okr/commit_calendar_event", gson.toJson(params))
    }

    private fun uploadFile(fileTb: FileTb, opType: String) {
        val params = FileParams(opType)
        params.file_uuid = fileTb.file_uuid
        params.kr_uuid = fileTb.kr_uuid
        // file_type and file_size are sent as strings, via toString(), like the other non-string
        // columns in this class.
        params.file_type = fileTb.file_type.toString()
        params.url = fileTb.url
        params.filename = fileTb.filename
        params.file_size = fileTb.file_size.toString()
        this.upload("https://api.example/index.php/okr/commit_file", gson.toJson(params))
    }

    private fun uploadFocusData(focusTb: FocusTb, childList: List<FocusChildTb>, opType: String) {
        val params = FocusParams(opType)
        params.focus_uuid = focusTb.focus_uuid
        params.title = focusTb.title
        // The child list is serialized to a JSON string first and then embedded, so the outer body
        // holds a nested, escaped string. For example, "child":"[{\"...\"}]" is sent, not a JSON
        // array.
        params.child = gson.toJson(childList)
        this.upload("https://api.example/index.php/okr/commit_focus", gson.toJson(params))
    }

    private fun uploadLabel(labelTb: LabelTb, opType: String) {
        val params = LabelParams(opType)
        params.label_uuid = labelTb.label_uuid
        params.name = labelTb.name
        this.upload("https://api.example/index.php/label/commit", gson.toJson(params))
    }

    private fun uploadNode(nodeTb: NodeTb, opType: String) {
        val params = NodeParams(opType)
        params.node_uuid = nodeTb.node_uuid
        params.p_node_uuid = nodeTb.p_node_uuid
        params.title = nodeTb.title
        params.image_url = nodeTb.image_url
        this.upload("https://api.example/index.php/okr/commit_node", gson.toJson(params))
    }

    private fun uploadReflect(opType: String, reflectTb: ReflectTb, reflectImgList: List<ReflectImageTb>?) {
        val params = ReflectParams(opType)
        params.target_uuid = reflectTb.target_uuid
        params.reflect_uuid = reflectTb.reflect_uuid
        params.content = reflectTb.content
        params.content_h5 = reflectTb.content_h5
        params.content_h5_noimg = reflectTb.content_h5_noimg
        params.belong_time = reflectTb.belong_time
        // When the image list is null or empty, images is left at whatever ReflectParams holds by
        // default, so no empty "[]" string is sent.
        if (!reflectImgList.isNullOrEmpty()) {
            params.images = gson.toJson(reflectImgList)
        }
        this.upload("https://api.example/index.php/okr/commit_reflect", gson.toJson(params))
    }

    private fun uploadReplay(opType: String, replayTb: ReplayTb) {
        val params = ReplayParams(opType)
        params.target_uuid = replayTb.target_uuid
        params.replay_uuid = replayTb.replay_uuid
        params.stars = replayTb.stars.toString()
        params.kr_score = replayTb.kr_score
        params.brightened_dot = replayTb.brightened_dot
        params.deficiency = replayTb.deficiency
        params.law = replayTb.law
        params.action = replayTb.action
        params.belong_time = replayTb.belong_time
        this.upload("https://api.example/index.php/okr/commit_replay", gson.toJson(params))
    }

    /**
     * Builds the full target body with its KR list embedded as a JSON string. It then adds up to
     * two optional removal fields, and each is set only when its argument is non-null. addTarget
     * passes neither, and updateTarget passes only krUUIDpair.
     */
    private fun uploadTarget(opType: String, targetTb: TargetTb, krList: List<KRTb>, deleteKrUuids: List<String>? = null, krUUIDpair: Pair<List<String>, List<String>>? = null) {
        val params = TargetParams(opType)
        params.target_uuid = targetTb.target_uuid
        params.title = targetTb.title
        params.node_uuid = targetTb.node_uuid
        params.begin_date = targetTb.begin_date
        params.end_date = targetTb.end_date
        params.remark = targetTb.remark
        params.files = targetTb.files
        params.is_weight = targetTb.is_weight.toString()
        params.color = targetTb.color
        params.kr_order_by = targetTb.kr_order_by
        params.krs = gson.toJson(krList)
        if (deleteKrUuids != null) {
            // List.toString() gives "[a, b]", and stripping the brackets leaves "a, b": comma and
            // space separated. An empty list becomes "".
            params.del_krs = deleteKrUuids.toString().replace("[", "").replace("]", "")
        }
        if (krUUIDpair != null) {
            // Flattens the pair into one tagged list, first-list uuids with 0 and then second-list
            // uuids with 1. For example, (["a"], ["b","c"]) gives [(a,0),(b,1),(c,1)].
            val arrayList = ArrayList<DelKrsNew>()
            for (uuid in krUUIDpair.first) {
                arrayList.add(DelKrsNew(uuid, 0))
            }
            for (uuid in krUUIDpair.second) {
                arrayList.add(DelKrsNew(uuid, 1))
            }
            // Serialized with a new default Gson, not the shared gson, so the imagePhoto exclusion
            // does not apply to this nested string.
            params.del_krs_new = com.google.gson.Gson().toJson(arrayList)
        }
        this.upload("https://api.example/index.php/okr/commit_target", gson.toJson(params))
    }

    private fun uploadTodo(opType: String, todoTb: TodoTb, todoLabelList: List<TodoLabelRefTb>) {
        val params = TodoParams(opType)
        params.todo_uuid = todoTb.todo_uuid
        params.title = todoTb.title
        params.kr_uuid = todoTb.kr_uuid
        params.begin_time = todoTb.begin_time
        params.end_time = todoTb.end_time
        params.score = todoTb.score.toString()
        params.is_finish = todoTb.is_finish.toString()
        params.alarms = todoTb.alarms
        params.is_recurrence = todoTb.is_recurrence.toString()
        params.remark = todoTb.remark
        // The label refs are embedded as a JSON string, like krs and child above. An empty list
        // gives "[]".
        params.labels = gson.toJson(todoLabelList)
        this.upload("https://api.example/index.php/okr/commit_todo", gson.toJson(params))
    }

    fun deleteCalendarEvent(eventUuid: String) {
        // Only the uuid is filled, and every other field keeps the CalendarEventParams default.
        // The same pattern holds for each delete method below.
        val params = CalendarEventParams("del")
        params.event_uuid = eventUuid
        this.upload("https://api.example/index.php/okr/commit_calendar_event", gson.toJson(params))
    }

    fun deleteFile(fileUuid: String) {
        val params = FileParams("del")
        params.file_uuid = fileUuid
        this.upload("https://api.example/index.php/okr/commit_file", gson.toJson(params))
    }

    fun deleteFocusData(focusUuid: String) {
        val params = FocusParams("del")
        params.focus_uuid = focusUuid
        this.upload("https://api.example/index.php/okr/commit_focus", gson.toJson(params))
    }

    fun deleteLabel(labelUuid: String) {
        val params = LabelParams("del")
        params.label_uuid = labelUuid
        this.upload("https://api.example/index.php/label/commit", gson.toJson(params))
    }

    fun deleteMind(mindUuid: String) {
        val params = MindParams("del")
        params.mind_uuid = mindUuid
        this.upload("https://api.example/index.php/mind/commit_mind", gson.toJson(params))
    }

    fun deleteNode(nodeUuid: String) {
        val params = NodeParams("del")
        params.node_uuid = nodeUuid
        this.upload("https://api.example/index.php/okr/commit_node", gson.toJson(params))
    }

    fun deleteReflect(reflectUuid: String) {
        val params = ReflectParams("del")
        params.reflect_uuid = reflectUuid
        this.upload("https://api.example/index.php/okr/commit_reflect", gson.toJson(params))
    }

    fun deleteReplay(replayUuid: String) {
        val params = ReplayParams("del")
        // The uuid passed in is written to replay_uuid.
        params.replay_uuid = replayUuid
        this.upload("https://api.example/index.php/okr/commit_replay", gson.toJson(params))
    }

    /**
     * The isDelKrChild flag is passed through as its decimal string; this method does not check
     * its range.
     */
    fun deleteTarget(targetUuid: String, isDelKrChild: Int) {
        val params = TargetParams("del")
        params.target_uuid = targetUuid
        params.is_del_kr_child = isDelKrChild.toString()
        this.upload("https://api.example/index.php/okr/commit_target", gson.toJson(params))
    }

    fun deleteTodo(todoUuid: String, krUuid: String) {
        val params = TodoParams("del")
        params.todo_uuid = todoUuid
        params.kr_uuid = krUuid
        this.upload("https://api.example/index.php/okr/commit_todo", gson.toJson(params))
    }

    /**
     * The "union" op type sends only the event uuid and the KR uuid it should now belong to.
     */
    fun updateCalendarEventKrUuid(eventUuid: String, krUuid: String) {
        val params = CalendarEventParams("union")
        params.event_uuid = eventUuid
        params.kr_uuid = krUuid
        this.upload("https://api.example/index.php/okr/commit_calendar_event", gson.toJson(params))
    }

    fun updateDreamReset() {
        // An empty map serializes to "{}", so the request carries no parameters.
        this.upload("https://api.example/index.php/okr/reset_attention", gson.toJson(LinkedHashMap<String, String>()))
    }

    fun updateDreamScore(dreamUuid: String, turn: Int, score: Int) {
        // LinkedHashMap keeps insertion order, and numbers are stringified. For example, uuid
        // "d1", turn 2 and score 5 give {"uuid":"d1","turn":"2","score":"5"}.
        val linkedHashMap = LinkedHashMap<String, String>()
        linkedHashMap["uuid"] = dreamUuid
        linkedHashMap["turn"] = turn.toString()
        linkedHashMap["score"] = score.toString()
        this.upload("https://api.example/index.php/okr/commit_attention_turn_score", gson.toJson(linkedHashMap))
    }

    fun updateFileKrUuid(fileUuid: String, krUuid: String) {
        val params = FileParams("union")
        params.file_uuid = fileUuid
        params.kr_uuid = krUuid
        this.upload("https://api.example/index.php/okr/commit_file", gson.toJson(params))
    }

    fun updateKr(krTb: KRTb) {
        // KrParams is built without an op type, unlike the add, update and delete params above.
        val params = KrParams()
        params.kr_uuid = krTb.kr_uuid
        params.title = krTb.title
        params.start_score = krTb.start_score.toString()
        params.end_score = krTb.end_score.toString()
        params.remark = krTb.remark
        params.evalu_type = krTb.evalu_type.toString()
        params.files = krTb.files
        this.upload("https://api.example/index.php/okr/commit_kr_detail", gson.toJson(params))
    }

    fun updateKrFiles(krUuid: String, files: String) {
        val params = KrParams()
        params.kr_uuid = krUuid
        params.files = files
        // Uses a new default Gson, so the shared gson's imagePhoto exclusion is not applied here.
        // updateTargetFiles and updateTargetMark do the same.
        this.upload("https://api.example/index.php/okr/commit_kr_files", Gson().toJson(params))
    }

    fun updateLabelIsFirstPage(isFirstPage: Int, labelUUid: String) {
        // LabelParams() gets no op type; only the uuid and the first-page flag, as a string, are
        // set.
        val params = LabelParams()
        params.label_uuid = labelUUid
        params.is_first_page = isFirstPage.toString()
        this.upload("https://api.example/index.php/label/set_label_firstpage", gson.toJson(params))
    }

    fun updateMindKrUuid(mindUuid: String, krUuid: String) {
        val params = MindParams("union")
        params.mind_uuid = mindUuid
        params.kr_uuid = krUuid
        this.upload("https://api.example/index.php/mind/commit_mind", gson.toJson(params))
    }

    fun updateTargetFiles(targetUuid: String, files: String) {
        val params = TargetParams()
        params.target_uuid = targetUuid
        params.files = files
        this.upload("https://api.example/index.php/okr/commit_target_files", Gson().toJson(params))
    }

    fun updateTargetKrOrderBy(targetUuid: String, krOrderBy: String) {
        val params = TargetParams()
        params.target_uuid = targetUuid
        params.kr_order_by = krOrderBy
        this.upload("https://api.example/index.php/okr/commit_kr_order_by", gson.toJson(params))
    }

    fun updateTargetMark(targetUuid: String, isMark: Int) {
        val params = TargetParams()
        params.target_uuid = targetUuid
        params.is_mark = isMark.toString()
        this.upload("https://api.example/index.php/okr/commit_mark", Gson().toJson(params))
    }

    fun updateTodoKrById(todoUuid: String, krUuid: String) {
        val params = TodoParams("union")
        params.todo_uuid = todoUuid
        params.kr_uuid = krUuid
        this.upload("https://api.example/index.php/okr/commit_todo", gson.toJson(params))
    }

    fun uploadChooseDream(uuids: String) {
        // Reuses MindParams with "union" to carry the caller's uuids string verbatim to the
        // attention log endpoint.
        val params = MindParams("union")
        params.uuids = uuids
        this.upload("https://api.example/index.php/okr/commit_attention_log", gson.toJson(params))
    }

    fun uploadDream(dream: DreamTb, status: String) {
        // A nullable value type lets dream.uuid and dream.title go in as they are. type and
        // op_type are strings, and status becomes the op_type.
        val linkedHashMap = LinkedHashMap<String, String?>()
        linkedHashMap["uuid"] = dream.uuid
        linkedHashMap["type"] = dream.type.toString()
        linkedHashMap["title"] = dream.title
        linkedHashMap["op_type"] = status
        this.upload("https://api.example/index.php/okr/commit_attention", gson.toJson(linkedHashMap))
    }

    fun uploadMind(params: String) {
        // The body is posted exactly as given, with no serialization, so the caller must already
        // have produced the JSON. uploadMindChild works the same way.
        this.upload("https://api.example/index.php/mind/commit_mind", params)
    }

    fun uploadMindChild(params: String) {
        this.upload("https://api.example/index.php/mind/commit_mind_child", params)
    }

    fun uploadImage(imageName: String?, imagePath: String?) {
        // Queues an UploadImageJob instead of a post job. The name is recorded through
        // AppPrefs.appendUploadImgName before a job number is popped, and when there is no current
        // AppStateManager, neither happens.
        val jobImageBean = JobImageBean()
        jobImageBean.imgName = imageName
        jobImageBean.imgPath = imagePath
        val appStateManager = AppStateManager.getCurrent() ?: return
        AppPrefs.appendUploadImgName(imageName)
        appStateManager.getJobManager().addJobInBackground(UploadImageJob(AppPrefs.popJobNumOrder(), jobImageBean))
    }

    fun uploadScoreByHand(scoreTb: ScoreLogTb) {
        // Builds the same four score fields as uploadTodoToFinish; the two methods differ only in
        // the endpoint.
        val params = ScoreParams()
        params.score_uuid = scoreTb.score_uuid
        params.score = scoreTb.score.toString()
        params.belong_uuid = scoreTb.belong_uuid
        params.belong_time = scoreTb.belong_time
        this.upload("https://api.example/index.php/okr/commit_clock_in", gson.toJson(params))
    }

    fun uploadTodoToFinish(scoreTb: ScoreLogTb) {
        val params = ScoreParams()
        params.score_uuid = scoreTb.score_uuid
        params.score = scoreTb.score.toString()
        params.belong_uuid = scoreTb.belong_uuid
        params.belong_time = scoreTb.belong_time
        this.upload("https://api.example/index.php/okr/commit_finish_todo", gson.toJson(params))
    }

    /**
     * Sends only the score uuid, and the other ScoreParams fields keep their defaults.
     */
    fun uploadTodoToUnFinish(scoreUuid: String) {
        val params = ScoreParams()
        params.score_uuid = scoreUuid
        this.upload("https://api.example/index.php/okr/commit_unfinish_todo", gson.toJson(params))
    }

    fun addCalendarEvent(eventTb: CalendarEventTb) {
        // This and the wrappers below fix the op type ("add" or "update") and delegate to the
        // private builders above.
        this.uploadCalendarEvent(eventTb, "add")
    }

    fun addFile(fileTb: FileTb) {
        this.uploadFile(fileTb, "add")
    }

    fun addFocusData(focusTb: FocusTb, childList: List<FocusChildTb>) {
        this.uploadFocusData(focusTb, childList, "add")
    }

    fun addLabel(labelTb: LabelTb) {
        this.uploadLabel(labelTb, "add")
    }

    fun addNode(nodeTb: NodeTb) {
        this.uploadNode(nodeTb, "add")
    }

    fun addReflect(reflectTb: ReflectTb, reflectImgList: List<ReflectImageTb>?) {
        this.uploadReflect("add", reflectTb, reflectImgList)
    }

    fun addReplay(replayTb: ReplayTb) {
        this.uploadReplay("add", replayTb)
    }

    fun addTarget(targetTb: TargetTb, krList: List<KRTb>) {
        this.uploadTarget("add", targetTb, krList)
    }

    fun addTodo(todoTb: TodoTb, todoLabelList: List<TodoLabelRefTb>) {
        this.uploadTodo("add", todoTb, todoLabelList)
    }

    fun updateCalendarEvent(eventTb: CalendarEventTb) {
        this.uploadCalendarEvent(eventTb, "update")
    }

    fun updateFile(fileTb: FileTb) {
        this.uploadFile(fileTb, "update")
    }

    fun updateFocusData(focusTb: FocusTb, childList: List<FocusChildTb>) {
        this.uploadFocusData(focusTb, childList, "update")
    }

    fun updateLabel(labelTb: LabelTb) {
        this.uploadLabel(labelTb, "update")
    }

    fun updateNode(nodeTb: NodeTb) {
        this.uploadNode(nodeTb, "update")
    }

    fun updateReflect(reflectTb: ReflectTb, reflectImgList: List<ReflectImageTb>?) {
        this.uploadReflect("update", reflectTb, reflectImgList)
    }

    fun updateReplay(replayTb: ReplayTb) {
        this.uploadReplay("update", replayTb)
    }

    fun updateTarget(targetTb: TargetTb, krList: List<KRTb>, krUUIDpair: Pair<List<String>, List<String>>) {
        // Passes null for deleteKrUuids, so del_krs is never set on update. The pair is required
        // here, so del_krs_new is always sent, even as "[]" when both lists are empty.
        this.uploadTarget("update", targetTb, krList, null, krUUIDpair)
    }

    fun updateTodo(todoTb: TodoTb, todoLabelList: List<TodoLabelRefTb>) {
        this.uploadTodo("update", todoTb, todoLabelList)
    }

    companion object {
        /**
         * Volatile makes the write of INSTANCE visible to threads that read it outside the lock in
         * getInstance.
         */
        @Volatile
        private var INSTANCE: AddJobManager? = null

        /**
         * Assigned once, inside getInstance, when the singleton is first created. Any gson use
         * before that throws UninitializedPropertyAccessException.
         */
        private lateinit var gson: Gson

        // Kotlin callers also read it as AddJobManager.instance.
        @get:JvmName("instanceProperty")
        val instance: AddJobManager get() = getInstance()

        /**
         * JvmStatic makes this callable as a static method from Java. The instance property's
         * getter is renamed to instanceProperty so that its JVM name does not clash with
         * getInstance.
         */
        @JvmStatic
        fun getInstance(): AddJobManager {
            // The null check is repeated inside the lock, and INSTANCE is published only after gson
            // has been assigned.
            return INSTANCE ?: synchronized(AddJobManager::class.java) {
                // A thread that waited on the lock while another created the singleton returns
                // that singleton here. The return leaves getInstance, because synchronized is
                // inline, so gson is not rebuilt.
                INSTANCE?.let { return it }
                val addJobManager = AddJobManager()
                // Image bytes are never serialized into upload bodies
                gson = GsonBuilder().addSerializationExclusionStrategy(object : ExclusionStrategy {
                    // No whole class is excluded; skipping is decided per field only.
                    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                        return false
                    }

                    override fun shouldSkipField(f: FieldAttributes): Boolean {
                        // Matches the field name in any class, and only during serialization,
                        // because the strategy is registered with
                        // addSerializationExclusionStrategy. Deserialization with this gson still
                        // reads the field.
                        return f.name == "imagePhoto"
                    }
                }).create()
                INSTANCE = addJobManager
                addJobManager
            }
        }
    }
}
