/*
 * Holds the data from a pull: one nullable mutable list of table rows per record kind, a set of
 * string lists under del_ names, and two plain string fields. It has no methods or logic. Callers
 * fill and read the public var fields directly. Every field starts as null, so each one must be
 * null-checked before use.
 */
package com.rallarex.okrandroid.main.bean

import com.rallarex.okrandroid.db.tb.CalendarEventTb
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.db.tb.FileTb
import com.rallarex.okrandroid.db.tb.FocusChildTb
import com.rallarex.okrandroid.db.tb.FocusTb
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.LabelTb
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.db.tb.ReflectTb
import com.rallarex.okrandroid.db.tb.ReplayTb
import com.rallarex.okrandroid.db.tb.ScoreLogTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.db.tb.TodoTb

class PullDatasBean{
    var nodes: MutableList<NodeTb>? = null
    var krs: MutableList<KRTb>? = null
    var attentions: MutableList<DreamTb>? = null
    var targets: MutableList<TargetTb>? = null
    var todos: MutableList<TodoTb>? = null
    var replays: MutableList<ReplayTb>? = null
    var reflects: MutableList<ReflectTb>? = null
    var files: MutableList<FileTb>? = null
    var calendar_events: MutableList<CalendarEventTb>? = null
    var focus: MutableList<FocusTb>? = null
    var labels: MutableList<LabelTb>? = null
    var scores: MutableList<ScoreLogTb>? = null
    var focus_childs: MutableList<FocusChildTb>? = null
    /**
     * Unlike the fields above it, this is a single string rather than a list of table rows.
     */
    var attention_logs: String? = null
    var last_time: String? = null
    /**
     * Each del_ list holds plain strings, not table objects, and starts as null like the rest.
     */
    var del_nodes: MutableList<String>? = null
    var del_share_nodes: MutableList<String>? = null
    var del_krs: MutableList<String>? = null
    var del_attentions: MutableList<String>? = null
    var del_targets: MutableList<String>? = null
    var del_todos: MutableList<String>? = null
    var del_replays: MutableList<String>? = null
    var del_reflects: MutableList<String>? = null
    var del_files: MutableList<String>? = null
    var del_calendar_events: MutableList<String>? = null
    var del_focus: MutableList<String>? = null
    var del_labels: MutableList<String>? = null
    var del_scores: MutableList<String>? = null

}
