/*
 * Binds a mixed list of home records (images, files, tasks, calendar events, mind notes,
 * task-detail rows and a finished-tasks header) to row layouts chosen by each bean's multiType,
 * and wires the actions on each row. convert first lets a type-specific converter fill the row. It
 * then attaches or reuses a SlidingConsumer on the row's swipe wrapper, joins it to one exclusive
 * group shared by the adapter, and sets the delete, add-KR and open click handlers. Deletes and KR
 * re-links run off the main thread and remove the row from this adapter and from the node
 * provider's adapter at once, and several of them report back through notifyReloadDataCallback on
 * the main thread. setList owns the expand state for finished tasks and clears the swipe group,
 * which rows rejoin as they are bound again.
 */
package com.rallarex.okrandroid.main.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.billy.android.swipe.SmartSwipeWrapper
import com.billy.android.swipe.SwipeConsumer
import com.billy.android.swipe.consumer.SlidingConsumer
import com.billy.android.swipe.listener.SimpleSwipeListener
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.R as AppR
import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TodoTb
import com.rallarex.okrandroid.db.tool.DbDeleteTool
import com.rallarex.okrandroid.db.tool.DbUpdateTool
import com.rallarex.okrandroid.kr.activity.AudioShowActivity
import com.rallarex.okrandroid.kr.activity.NewScheduleActivity
import com.rallarex.okrandroid.kr.activity.NewTaskActivity
import com.rallarex.okrandroid.kr.activity.VideoShowActivity
import com.rallarex.okrandroid.kr.dialog.DeleteDialog
import com.rallarex.okrandroid.main.activity.ChooseTaskKrActivity
import com.rallarex.okrandroid.main.activity.PdfShowActivity
import com.rallarex.okrandroid.main.activity.PreviewImageActivity
import com.rallarex.okrandroid.main.activity.WordShowActivity
import com.rallarex.okrandroid.main.bean.FileTbBean
import com.rallarex.okrandroid.main.bean.HomeDataBean
import com.rallarex.okrandroid.notes.activity.NewNotesActivity
import com.rallarex.okrandroid.params.MindParams
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrmanagement.R
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.http.MindNotesSearcher
import java.text.DecimalFormat
import app.util.DateUtils
import app.util.LogUtils
import com.billy.android.swipe.SwipeConsumerExclusiveGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import kotlin.math.min

/**
 * isEditable and user_type work together: a row of user_type 2 stays read-only even when
 * isEditable is true. activity may be null here, because convert fills it from the adapter's
 * context on the first bind. The click handlers cast it to Activity or BaseActivity, so that
 * context must be one.
 */
class HomeDataAdapter(
    private val baseNodeProvider: BaseNodeProvider? = null,
    private val isShowGridLayout: Boolean = false,
    private val isEditable: Boolean = true,
    var activity: Context? = null,
    val mainColor: String? = "#FF15B4CB",
    private val isShowKrTitle: Boolean = false,
) : BaseDelegateMultiAdapter<HomeDataBean, BaseViewHolder>() {
    /**
     * When true, each converter sets all four margins of the row's outer swipe wrapper, or of the
     * image group, to zero. Nothing puts them back when it is false; the flag covers the whole
     * adapter, so all rows of one adapter are treated alike.
     */
    var isHomeDataShow = false
    /**
     * Invoked on the main thread after a KR re-link, a file delete or a mind-note delete succeeds,
     * so the owner can reload. Task and type-5 calendar-event deletes never call it.
     */
    var notifyReloadDataCallback: (() -> Unit)? = null

    /**
     * One group for all rows of this adapter. Consumers in an exclusive group exclude each other,
     * so opening one row's swipe closes the row that was open. setList clears the group and
     * convert adds the rows back.
     */
    private val swipeConsumerExclusiveGroup =
        SwipeConsumerExclusiveGroup(true)

    companion object {
        /** Counts add-KR clicks on every list, so a pick goes to the row tapped last. */
        private var krPick = 0
    }

    init {
        // The row type is read straight from multiType, so each bean must carry one of the codes
        // registered below for its row to get a layout.
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<HomeDataBean>() {
            override fun getItemType(data: List<HomeDataBean>, position: Int): Int {
                return data[position].multiType
            }
        })
        // Types 2, 4, 5 and 6 share one row layout and differ only in how convert fills it. Type 1
        // is the image strip, 7 a task-detail row, 10 the finished header and -1 a bottom filler
        // that convert does not fill.
        getMultiTypeDelegate()
            ?.addItemType(2, R.layout.item_home_data)
            ?.addItemType(6, R.layout.item_home_data)
            ?.addItemType(4, R.layout.item_home_data)
            ?.addItemType(5, R.layout.item_home_data)
            ?.addItemType(1, R.layout.item_home_data_img)
            ?.addItemType(7, R.layout.item_task_list)
            ?.addItemType(-1, R.layout.item_home_null_bottom)
            ?.addItemType(10, R.layout.item_finish_title)
    }

    public override fun convert(holder: BaseViewHolder, item: HomeDataBean) {
        // The dispatch only fills the row's views. The swipe and click wiring below runs for every
        // type, and each lookup there is nullable, so a layout without that view simply skips the
        // step.
        when (item.multiType) {
            1 -> {
                convertImg(holder, item)
            }
            2 -> {
                convertFile(holder, item)
            }
            4 -> {
                convertTask(holder, item)
            }
            6 -> {
                convertMindNote(holder, item)
            }
            5 -> {
                convertCalendarEvent(holder, item)
            }
            7 -> {
                item.todoTb?.apply {
                    convertTaskDetail(holder, this)
                }
            }
            10 -> {
                convertTaskFinished(holder, item)
            }
        }
        // A consumer is created on the first bind of a wrapper, reused on later binds, and joined
        // to the shared group.
        val swipeWrapper = holder.itemView.findViewById<SmartSwipeWrapper?>(AppR.id.item_home_data_ssw)
        // For type 7, convertTaskDetail has already added a consumer, so it is found here and
        // reused rather than added a second time.
        val reusedSwipe = swipeWrapper?.allConsumers?.firstOrNull() as? SlidingConsumer
        val swipe = reusedSwipe ?: SlidingConsumer()
        if (reusedSwipe == null) swipe.addListener(object : SimpleSwipeListener() {
            override fun onSwipeOpened(
                wrapper: SmartSwipeWrapper,
                consumer: SwipeConsumer,
                direction: Int
            ) {
                super.onSwipeOpened(wrapper, consumer, direction)
            }
        })
        // Runs on every bind, reused consumers included, because setList clears the group and a
        // recycled row has to join it again.
        swipe.addToExclusiveGroup(swipeConsumerExclusiveGroup)
        if (reusedSwipe == null) swipeWrapper?.addConsumer(swipe)
            ?.apply {
                setRelativeMoveFactor(1.00f)
            }

        // Must stay ahead of the listeners: deleteHomeData uses activity!!, and every click
        // handler casts it.
        if (activity == null) {
            activity = context
        }
        // Overrides the lock set inside convertTaskDetail, since both act on the same consumer.
        // For type 7, a user_type 2 row ends up locked even when isEditable is true.
        if (isEditable && item.user_type != 2) {
            swipe.unlockAllDirections()
        } else {
            swipe.lockAllDirections()
        }
        holder.itemView.findViewById<ImageView?>(AppR.id.item_home_delete)?.setOnClickListener {
            deleteHomeData(holder, item)
        }
        holder.itemView.findViewById<ImageView?>(AppR.id.item_home_add_kr)?.setOnClickListener {
            // Picks the record's current KR to hand to the chooser. A missing record or an
            // unmapped type gives null, which is sent as an empty string.
            var krUuid = when (item.multiType) {
                1, 2, 3 -> {
                    item.fileTb?.kr_uuid
                }
                4, 7 -> {
                    item.todoTb?.kr_uuid
                }
                6 -> {
                    item.mindNotesBean?.kr_uuid
                }
                5, 8 -> {
                    item.calendarEventTb?.kr_uuid
                }
                else -> null
            }

            ChooseTaskKrActivity.start(activity as Activity, krUuid ?: "", item.todoTb?.todo_uuid)
            LogUtils.logDebug("09999990")

            // The observer is bound to the host activity's lifecycle, not to this row; only the
            // latest click's observer takes the KR picked on the chooser screen, and only once.
            val pick = ++krPick
            LiveEventBus.get<KRTb>("key_check_kr")
                .observe((activity as BaseActivity)) { krTb ->
                    if (pick != krPick) return@observe
                    // Bumping krPick after the first delivery makes the check above fail for this
                    // observer, so any later post on the key is ignored by it.
                    krPick++
                    item.todoTb?.todo_uuid?.apply {
                        Observable.just("")
                            .map {
                                DbUpdateTool.updateTaskKrById(this, krTb.kr_uuid)
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                notifyReloadDataCallback?.invoke()
                            }
                        // Removal from this adapter goes by item, while removal from the node
                        // provider's adapter goes by the holder's current position.
                        remove(item)
                        baseNodeProvider?.getAdapter()?.removeAt(holder.layoutPosition)
                    }
                    item.calendarEventTb?.event_uuid?.apply {
                        Observable.just("")
                            .map {
                                DbUpdateTool.updateCalendarEventKrById(this, krTb.kr_uuid)
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                notifyReloadDataCallback?.invoke()
                            }
                        remove(item)
                        baseNodeProvider?.getAdapter()?.removeAt(holder.layoutPosition)
                    }
                    item.fileTb?.file_uuid?.apply {
                        Observable.just("")
                            .map {
                                DbUpdateTool.updateFileKrById(this, krTb.kr_uuid)
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                notifyReloadDataCallback?.invoke()
                            }
                        remove(item)
                        baseNodeProvider?.getAdapter()?.removeAt(holder.layoutPosition)
                    }
                    // Mind notes are changed through the API: the edit sent with mode "union"
                    // carries the note id and the picked KR id. Errors are only logged, and the
                    // row is removed either way.
                    item.mindNotesBean?.let { mindNotesBean ->

                        val mindParams = MindParams("union")
                        mindParams.mind_uuid = mindNotesBean.mind_uuid
                        mindParams.kr_uuid = krTb.kr_uuid
                        MindNotesSearcher.getInstance().apiService
                            .editMind(mindParams)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                notifyReloadDataCallback?.invoke()
                            }, { LogUtils.logDebug("editMind: ${it.message}") })
                        remove(item)
                        baseNodeProvider?.getAdapter()?.removeAt(holder.layoutPosition)
                    }
                }
        }
        holder.itemView.findViewById<ConstraintLayout?>(AppR.id.item_home_data_group)?.setOnClickListener {
            when (item.multiType) {
                2 -> {
                    item.fileTb?.apply {
                        // Both branches open the same viewer for a given file_type and differ only
                        // in the last argument, which is true when the list is editable and the
                        // row is not user_type 2. File types outside 2 to 6 open nothing.
                        if (isEditable && item.user_type != 2) {
                            when (file_type) {
                                2, 3 -> {
                                    WordShowActivity.start(activity as Activity, this, true)
                                }
                                4 -> {
                                    PdfShowActivity.start(activity as Activity, this, true);
                                }
                                5 -> {
                                    VideoShowActivity.start(activity as Activity, this, true)
                                }
                                6 -> {
                                    AudioShowActivity.start(activity as Activity, this, true);
                                }
                            }
                        }else {
                            when (file_type) {
                                2, 3 -> {
                                    WordShowActivity.start(activity as Activity, this, false)
                                }
                                4 -> {
                                    PdfShowActivity.start(activity as Activity, this, false);
                                }
                                5 -> {
                                    VideoShowActivity.start(activity as Activity, this, false)
                                }
                                6 -> {
                                    AudioShowActivity.start(activity as Activity, this, false);
                                }
                            }
                        }


                    }
                }
                4 -> {
                    // Tasks and schedules open only in editable lists. Notes open in any list and
                    // pass user_type on to the editor.
                    if (!isEditable) return@setOnClickListener
                    item.todoTb.let {
                        NewTaskActivity.startUpdateTaskActivity(
                            activity as Activity,
                            null,
                            it,
                            null
                        );
                    }
                }
                6 -> {
                    // A note without a mind_uuid is not opened; null text is passed as an empty
                    // string.
                    item.mindNotesBean?.mind_uuid?.apply {
                        NewNotesActivity.start(
                            activity as Activity,
                            this,
                            item.mindNotesBean?.text ?: "",
                            item.user_type,
                        )
                    }
                }
                5 -> {
                    if (!isEditable) return@setOnClickListener
                    NewScheduleActivity.start(
                        activity as Activity,
                        item.calendarEventTb,
                        mainColor = mainColor,
                    )
                }
            }
        }
    }

    /**
     * Shows a confirm dialog labelled by record type, then deletes. Any type other than 4, 5, 6 or
     * 7 is handled as a file here.
     */
    private fun deleteHomeData(holder: BaseViewHolder, item: HomeDataBean) {
        // The dialog label is chosen by type: 4 and 7 read as a task, 5 and 8 as a schedule, 6 as
        // a note, and anything else as a file.
        val text = when (item.multiType) {
            4, 7 -> "任务"
            5, 8 -> "日程"
            6 -> "笔记"
            else -> {
                "文件"
            }
        }
        // activity!! relies on convert having filled it from the context before the delete icon
        // could be tapped.
        val sureDeleteDialog = DeleteDialog(activity!!, text)
        // Runs only on confirm. The storage work is started but not awaited: the dialog closes and
        // the row leaves both adapters immediately.
        sureDeleteDialog.deleteCallBack = {
            when (item.multiType) {
                4, 7 -> {
                    item.todoTb?.apply {
                        // Deleted on a plain thread with no callback, so no reload follows;
                        // removing the row is the only change on screen.
                        Thread { DbDeleteTool.deleteTodoById(todo_uuid, "") }.start()
                    }
                }

                5 -> {
                    item.calendarEventTb?.apply {
                        Thread { DbDeleteTool.deleteCalendarEventById(event_uuid) }.start()
                    }
                }
                6 -> {
                    item.mindNotesBean?.mind_uuid?.apply {
                        // The note is deleted through the same edit call using mode "del". A
                        // failure is only logged, and the row is already gone by then.
                        val mindParams = MindParams("del")
                        mindParams.mind_uuid = this
                        MindNotesSearcher.getInstance().apiService
                            .editMind(mindParams)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                notifyReloadDataCallback?.invoke()
                            }, { LogUtils.logDebug("editMind: ${it.message}") })
                    }
                }
                else -> {
                    item.fileTb?.apply {
                        // The emitted file_uuid is not used; the map reads the same file_uuid from
                        // the FileTb.
                        Observable.just(file_uuid)
                            .map {
                                DbDeleteTool.deleteFileById(this.file_uuid) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                notifyReloadDataCallback?.invoke()
                            }
                    }
                }

            }
            sureDeleteDialog.dismiss()
            remove(item)
            baseNodeProvider?.getAdapter()?.removeAt(holder.layoutPosition)
        }
        sureDeleteDialog.show()
    }

    /**
     * Fills the shared row for a calendar event. The belongTime text set first is replaced by the
     * event's own range whenever calendarEventTb is present.
     */
    private fun convertCalendarEvent(holder: BaseViewHolder, item: HomeDataBean) {
        holder.itemView.findViewById<ImageView>(AppR.id.item_home_data_icon)
            .setImageResource(R.drawable.ic_home_item_calendar)
        holder.itemView.findViewById<TextView>(AppR.id.item_home_data_title).text =
            item.calendarEventTb?.title
        holder.itemView.findViewById<TextView>(AppR.id.item_home_data_type).text = "日历"
        holder.itemView.findViewById<TextView>(AppR.id.item_home_data_file_size).visibility = View.GONE
        holder.itemView.findViewById<TextView>(AppR.id.item_home_data_time).text = item.belongTime
        holder.itemView.findViewById<TextView>(AppR.id.tv_kr_title).isVisible = isShowKrTitle
        holder.itemView.findViewById<TextView>(AppR.id.tv_kr_title).text =
           item.calendarEventTb?.krTitle

        item.calendarEventTb?.let { eventTb->
            val startTime= if (eventTb.is_all_day == 1){
                 eventTb.begin_date.replace("-",".")
            }else{
                DateUtils.getInstance().formatMillis(eventTb.begin_time.toLong()*1000,"yyyy.MM.dd HH:mm")
            }
            val endTime = if (eventTb.is_all_day == 1){
                eventTb.end_date.replace("-",".")
            }else{
                LogUtils.logDebug("it.end_time--=${eventTb.title}")
                LogUtils.logDebug("it.end_time--=${eventTb.end_time}")

                DateUtils.getInstance().formatMillis(eventTb.end_time.toLong()*1000,"yyyy.MM.dd HH:mm")
            }

            // The two ends are joined by a bare '-' into a single text.
            holder.itemView.findViewById<TextView>(AppR.id.item_home_data_time).text = "$startTime-$endTime"
        }

        // Rows of user_type 2 hide both actions. setGone also shows them again when a recycled row
        // is rebound for another user_type.
        holder.setGone(R.id.item_home_add_kr,item.user_type==2)
        holder.setGone(R.id.item_home_delete,item.user_type==2)
        if (isHomeDataShow){
            // The cast requires the wrapper's params to be margin params; all four margins are set
            // to zero.
            holder.itemView.findViewById<SmartSwipeWrapper>(AppR.id.item_home_data_ssw).layoutParams.apply {
                 this as ViewGroup.MarginLayoutParams
                setMargins(0,0,0,0)
            }
        }

    }

    /**
     * Picks the icon and the label by file_type. A video row shows a thumbnail from the file url
     * in place of the icon.
     */
    private fun convertFile(holder: BaseViewHolder, item: HomeDataBean) {
        // Video rows without a KR title push the title down 24dp. Other rows get back the layout's
        // own margin, kept in the title's tag on its first bind.
        val titleView = holder.itemView.findViewById<TextView>(AppR.id.item_home_data_title)
        // Without this cache, a view once bound as a video would keep the 24dp margin for every
        // later file row.
        val baseTopMargin = titleView.tag as? Int
            ?: (titleView.layoutParams as ConstraintLayout.LayoutParams).topMargin.also { titleView.tag = it }
        if (item.fileTb?.file_type == 5&&!isShowKrTitle){
            holder.itemView.findViewById<TextView>(AppR.id.item_home_data_title).layoutParams.apply {
                this as ConstraintLayout.LayoutParams
                topMargin = 24.getDp()
            }
        } else {
            (titleView.layoutParams as ConstraintLayout.LayoutParams).topMargin = baseTopMargin
        }
        // These views are reset on every bind because the video case flips them and rows are
        // recycled across file types.
        holder.itemView.findViewById<ImageView>(AppR.id.item_home_video_img).visibility = GONE
        holder.itemView.findViewById<TextView>(AppR.id.item_home_data_belong).visibility = GONE
        holder.itemView.findViewById<ImageView>(AppR.id.item_home_data_icon).visibility = VISIBLE
        holder.itemView.findViewById<TextView>(AppR.id.tv_kr_title).isVisible = isShowKrTitle
        holder.itemView.findViewById<TextView>(AppR.id.tv_kr_title).text =
            item.fileTb?.kr_title
        item.fileTb?.let {
            var type = "文件"
            // A file_type outside 2 to 6 keeps the recycled view's previous icon and the default
            // label.
            when (it.file_type) {
                2 -> {//"doc"
                    holder.itemView.findViewById<ImageView>(AppR.id.item_home_data_icon)
                        .setImageResource(R.drawable.ic_home_item_word)
                    type = "文件"
                }
                3 -> {//"xlsx"
                    holder.itemView.findViewById<ImageView>(AppR.id.item_home_data_icon)
                        .setImageResource(R.drawable.ic_home_item_excel)
                    type = "文件"
                }
                4 -> {//"pdf"
                    holder.itemView.findViewById<ImageView>(AppR.id.item_home_data_icon)
                        .setImageResource(R.drawable.ic_home_item_pdf)
                    type = "文件"
                }
                5 -> {//"video"
                    holder.itemView.findViewById<ImageView>(AppR.id.item_home_video_img)
                        .visibility = VISIBLE
                    holder.itemView.findViewById<ImageView>(AppR.id.item_home_data_icon)
                        .visibility = GONE
                    // video thumbnail loaded from the file url
                    Glide.with(MyApplication.context)
                        .asBitmap()
                        .load(Uri.parse(it.url))
                        .transition(BitmapTransitionOptions.withCrossFade()).into(
                            holder.itemView.findViewById<ImageView>(AppR.id.item_home_video_img)
                        )
                    type = "视频"
                }
                6 -> {//"audio"
                    holder.itemView.findViewById<ImageView>(AppR.id.item_home_data_icon)
                        .setImageResource(R.drawable.ic_home_item_audio)
                    type = "文件"
                }
            }
            holder.itemView.findViewById<TextView>(AppR.id.item_home_data_title).text = it.filename
            holder.itemView.findViewById<TextView>(AppR.id.item_home_data_type).text = type
            // The first ten characters of belongTime are kept and every '-' in them becomes '.'; a
            // string shorter than ten characters throws.
            holder.itemView.findViewById<TextView>(AppR.id.item_home_data_time).text =
                item.belongTime.substring(0, 10).replace("-",".")
            holder.itemView.findViewById<TextView>(AppR.id.item_home_data_file_size).visibility = VISIBLE

            // The size is divided by 1024 and shown with two decimals, so 1536 becomes "1.50Kb".
            // Sizes under 1Kb keep a leading zero, so 512 becomes "0.50Kb".
            val s = it.file_size/1024f
            val f = DecimalFormat("0.00").format(s)
            holder.itemView.findViewById<TextView>(AppR.id.item_home_data_file_size).text = "${f}Kb"

        }
        holder.setGone(R.id.item_home_add_kr,item.user_type==2)
        holder.setGone(R.id.item_home_delete,item.user_type==2)
        if (isHomeDataShow){
            holder.itemView.findViewById<SmartSwipeWrapper>(AppR.id.item_home_data_ssw).layoutParams.apply {
                this as ViewGroup.MarginLayoutParams
                setMargins(0,0,0,0)
            }
        }
    }

    /**
     * Builds a fresh HomeImageAdapter for the image list on every bind and picks its layout
     * manager by list size.
     */
    private fun convertImg(holder: BaseViewHolder, item: HomeDataBean) {
        item.imageList?.apply {
            // In grid mode any non-empty list goes on a grid; otherwise only lists of 1 to 3 do.
            // The span count is the size capped at 5, so 7 images in grid mode give 5 columns and
            // 2 images give 2. An empty list, or 4 or more images outside grid mode, scrolls
            // horizontally, which also keeps GridLayoutManager from getting a span count of 0.
            val rangeResult =
                if (isShowGridLayout) (1..Integer.MAX_VALUE) else (1..3)
            if (this.size in rangeResult) {
                holder.itemView.findViewById<RecyclerView>(AppR.id.item_home_img_recycler)
                    .layoutManager =
                    GridLayoutManager(
                        MyApplication.context, min(
                            this.size, 5
                        )
                    )
            } else {
                holder.itemView.findViewById<RecyclerView>(AppR.id.item_home_img_recycler)
                    .layoutManager =
                    LinearLayoutManager(
                        MyApplication.context, LinearLayoutManager.HORIZONTAL, false
                    )
            }
            val homeImageAdapter = HomeImageAdapter()

            holder.itemView.findViewById<RecyclerView>(AppR.id.item_home_img_recycler).apply {
                // The click handler casts the adapter's data to ArrayList for the preview screen
                // and passes the same editable rule as the other rows.
                homeImageAdapter.setOnItemClickListener { _, view, position ->
                    val data: ArrayList<FileTbBean> =
                        homeImageAdapter.data as ArrayList<FileTbBean>
                    LogUtils.logDebug("图片第${position}张")
                    PreviewImageActivity.start(
                        homeImageAdapter.context,
                        data,
                        position,
                        view,
                        isEditable && item.user_type != 2
                    )
                }
                adapter = homeImageAdapter
            }
            homeImageAdapter.setList(this)
            if (isHomeDataShow){
                holder.itemView.findViewById<ConstraintLayout>(AppR.id.item_home_img_group).layoutParams.apply {
                    this as ViewGroup.MarginLayoutParams
                    setMargins(0,0,0,0)
                }
            }
        }
        holder.itemView.findViewById<TextView>(AppR.id.item_home_img_type).text = "图片"
        holder.itemView.findViewById<TextView>(AppR.id.item_home_img_time).text = item.belongTime.substring(0, 10).replace("-",".")
        // The KR title is taken from the first image. The label is hidden when the flag is off or
        // the list is null or empty.
        if (isShowKrTitle && (item.imageList?.size ?: 0) > 0) {
            holder.itemView.findViewById<TextView>(AppR.id.item_home_img_belong).text =
                item.imageList?.get(0)?.kr_title ?: ""
            holder.itemView.findViewById<TextView>(AppR.id.item_home_img_belong).visibility = VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(AppR.id.item_home_img_belong).visibility = GONE
        }
    }

    /**
     * Shows a mind note without an icon, using the note text as the title.
     */
    private fun convertMindNote(holder: BaseViewHolder, item: HomeDataBean) {
        holder.itemView.findViewById<ImageView?>(AppR.id.item_home_data_icon)
            ?.visibility = View.GONE
        holder.itemView.findViewById<TextView>(AppR.id.item_home_data_title).text =
            item.mindNotesBean?.text

        // isEmpty() != false is true for both null and empty text, so either case shows the
        // untitled placeholder.
        if (item.mindNotesBean?.text?.isEmpty() != false) {
            holder.itemView.findViewById<TextView>(AppR.id.item_home_data_title).text =
                "无标题"
        }
        holder.itemView.findViewById<TextView>(AppR.id.tv_kr_title).isVisible = isShowKrTitle
        holder.itemView.findViewById<TextView>(AppR.id.tv_kr_title).text =
            item.mindNotesBean?.kr_title

        holder.itemView.findViewById<TextView>(AppR.id.item_home_data_type).text = "笔记"
        holder.itemView.findViewById<TextView>(AppR.id.item_home_data_file_size).visibility = View.GONE
        holder.itemView.findViewById<TextView>(AppR.id.item_home_data_time).text = item.belongTime.substring(0, 10).replace("-",".")

        holder.setGone(R.id.item_home_add_kr,item.user_type==2)
        holder.setGone(R.id.item_home_delete,item.user_type==2)

        if (isHomeDataShow){
            holder.itemView.findViewById<SmartSwipeWrapper>(AppR.id.item_home_data_ssw).layoutParams.apply {
                this as ViewGroup.MarginLayoutParams
                setMargins(0,0,0,0)
            }
        }
    }

    private fun convertTask(holder: BaseViewHolder, item: HomeDataBean) {
        holder.itemView.findViewById<ImageView>(AppR.id.item_home_data_icon)
            .setImageResource(R.drawable.ic_home_item_task)
        holder.itemView.findViewById<TextView>(AppR.id.item_home_data_title).text =
            item.todoTb?.title
        holder.itemView.findViewById<TextView>(AppR.id.item_home_data_type).text = "清单"
        holder.itemView.findViewById<TextView>(AppR.id.item_home_data_file_size).visibility = View.GONE
        holder.itemView.findViewById<TextView>(AppR.id.tv_kr_title).isVisible = isShowKrTitle
        holder.itemView.findViewById<TextView>(AppR.id.tv_kr_title).text =
            item.taskBean?.kr_title

        item.todoTb?.let {
            // Recurring tasks show begin and end joined by '-'; other tasks show only the start.
            // Both are seconds scaled by 1000 to millis.
            if (it.is_recurrence == 1){
                val s = DateUtils.getInstance().formatMillis(it.begin_time.toLong()*1000,"yyyy.MM.dd HH:mm")
                val s1 = DateUtils.getInstance().formatMillis(it.end_time.toLong()*1000,"yyyy.MM.dd HH:mm")
                holder.itemView.findViewById<TextView>(AppR.id.item_home_data_time).text = "$s-$s1"
            }else{
                val s = DateUtils.getInstance().formatMillis(it.begin_time.toLong()*1000,"yyyy.MM.dd HH:mm")
                holder.itemView.findViewById<TextView>(AppR.id.item_home_data_time).text = s
            }
        }

        holder.setGone(R.id.item_home_add_kr,item.user_type==2)
        holder.setGone(R.id.item_home_delete,item.user_type==2)
        if (isHomeDataShow){
            holder.itemView.findViewById<SmartSwipeWrapper>(AppR.id.item_home_data_ssw).layoutParams.apply {
                this as ViewGroup.MarginLayoutParams
                setMargins(0,0,0,0)
            }
        }
    }

    private fun convertTaskDetail(holder: BaseViewHolder, item: TodoTb) {

        val swipe = holder.getView<SmartSwipeWrapper>(R.id.item_home_data_ssw)
        val swipeConsumer: SwipeConsumer
        if (swipe.allConsumers.size == 0) {
            val sliding = SlidingConsumer()
            swipe.addConsumer(sliding).setRelativeMoveFactor(1.00f).setMaxSettleDuration(600)
            swipeConsumer = sliding
        } else {
            swipeConsumer = swipe.allConsumers[0] as SlidingConsumer
        }

        // Clearing first means a reused consumer never piles up listeners; the listener added here
        // has empty callbacks.
        swipeConsumer.removeAllListeners();
        swipeConsumer.addListener(object : SimpleSwipeListener() {
            override fun onSwipeProcess(
                wrapper: SmartSwipeWrapper,
                consumer: SwipeConsumer,
                direction: Int,
                settling: Boolean,
                progress: Float
            ) {
            }

            override fun onSwipeOpened(
                wrapper: SmartSwipeWrapper,
                consumer: SwipeConsumer,
                direction: Int
            ) {
            }
        })
        swipeConsumerExclusiveGroup.add(swipeConsumer)
        swipeConsumer.addToExclusiveGroup(swipeConsumerExclusiveGroup)
        if (isEditable) {
            swipeConsumer.unlockAllDirections()
        } else {
            swipeConsumer.lockAllDirections()
        }
        holder.setText(R.id.tv_name, item.title)
        // The repeat badge shows only for recurring tasks, and the date only when begin_time is
        // set.
        holder.setGone(R.id.tv_repeat, item.is_recurrence == 0)
        holder.setGone(R.id.tv_date, TextUtils.isEmpty(item.begin_time))
        holder.setText(R.id.tv_repeat, item.repeatCount.toString())
        holder.itemView.findViewById<TextView>(AppR.id.tv_kr_title).isVisible = isShowKrTitle
        holder.itemView.findViewById<TextView>(AppR.id.tv_kr_title).text =
            item.krTitle
        // Margins change only when the KR title is shown. The params are assigned back so the view
        // lays itself out again with them.
        if (isShowKrTitle) {
            holder.itemView.layoutParams.apply {
                this as RecyclerView.LayoutParams
                topMargin = 0
                leftMargin = 3.getDp()
                rightMargin = 3.getDp()
                holder.itemView.layoutParams = this
            }
        }
        // An empty begin or end string gives no model rather than reaching toLong.
        val startTimeModel = if (!TextUtils.isEmpty(item.begin_time)) {
            DateUtils.getInstance().toTimeModel(item.begin_time.toLong() * 1000)
        } else {
            null
        }
        val endTimeModel = if (!TextUtils.isEmpty(item.end_time)) {
            DateUtils.getInstance().toTimeModel(item.end_time.toLong() * 1000)
        } else {
            null
        }
        // When begin_time is empty there is no start model. The hidden date text and colour then
        // keep whatever a recycled view last showed.
        if (startTimeModel != null) {
            // One-off tasks show the model's showTime. Recurring tasks show the full begin ~ end
            // range, which needs end_time as well.
            if (item.is_recurrence == 0) {
                holder.setText(R.id.tv_date, startTimeModel.showTime)
            } else {
                val timeShow = DateUtils.getInstance().formatMillis(item.begin_time.toLong()*1000,"yyyy.MM.dd HH:mm") +" ~ "+DateUtils.getInstance().formatMillis(item.end_time.toLong()*1000,"yyyy.MM.dd HH:mm")

                holder.setText(R.id.tv_date, timeShow)
            }
            // A finished task uses text_color_70. Otherwise the theme colour is used while the
            // relevant moment is still ahead (the start for one-off tasks, the end for recurring
            // ones), and the warm colour after it. So an unfinished one-off task that started an
            // hour ago shows warm, while a recurring one whose end is a day away shows the theme
            // colour.
            holder.setTextColor(
                R.id.tv_date, ContextCompat.getColor(
                    MyApplication.context,
                    if (item.is_finish != 0) R.color.text_color_70 else
                        if (startTimeModel.isFuture() && item.is_recurrence == 0 || endTimeModel != null && endTimeModel.isFuture() && item.is_recurrence != 0) R.color.colorTheme else R.color.text_color_warm
                )
            )
        }

        // The check icon follows is_finish, so any non-zero value counts as finished.
        holder.getView<ImageView>(R.id.iv_selected)
            .setImageResource(if (item.is_finish != 0) R.drawable.icon_select else R.drawable.ic_radio_uncheck)
        holder.getView<TextView>(R.id.tv_name).apply {
            // Only the strike-through flag is set or cleared, so the other paint flags stay. A
            // recycled row that was finished loses its strike-through when rebound as unfinished.
            paint.flags = if (item.is_finish != 0) paint.flags or Paint.STRIKE_THRU_TEXT_FLAG else paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            setTextColor(if (item.is_finish != 0) MyApplication.context.getColor(R.color.text_color_40) else MyApplication.context.getColor(R.color.text_color))

        }
    }

    /**
     * Only the arrow changes: it points down while finished tasks are listed and right while they
     * are hidden.
     */
    private fun convertTaskFinished(holder: BaseViewHolder, item: HomeDataBean) {
        holder.getView<ImageView>(R.id.iv_arrow)
            .setImageResource(if (isExpand) R.drawable.ic_arrow_down else R.drawable.ic_arrow_right)
    }

    /**
     * Starts expanded. Only setList with isClickExpand flips it, and the header arrow reads it the
     * next time it is bound.
     */
    var isExpand = true

    /**
     * Passing isClickExpand true toggles the state before the list is applied; other calls keep
     * the current state.
     */
    fun setList(list: Collection<HomeDataBean>?, isClickExpand: Boolean = false) {
        if (isClickExpand) {
            isExpand = !isExpand
        }
        if (isExpand) {
            super.setList(list)
        } else {
            // collapsed: only unfinished tasks are shown
            super.setList(list?.filter {
                it.todoTb?.is_finish == 0
            })
        }
        // Rows bound after this call join the group again in convert, so consumers of rows no
        // longer shown do not stay in it.
        swipeConsumerExclusiveGroup.clear()
    }
}
