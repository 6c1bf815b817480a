/*
 * Home-screen widget provider that lists the targets returned by selectStartingTargetList and
 * opens the app from taps on the widget. onUpdate builds the RemoteViews and binds the list to
 * TargetListviewService. It then wires two broadcasts back to this provider, one for the add
 * button and one as a click template for list rows. It pushes the views at once and pushes them
 * again after the target list loads on an IO thread. onReceive turns those two broadcasts into
 * activity launches. Every other action goes through the private onUpdate(context), which collects
 * all widget ids and rebuilds the views.
 */
package com.rallarex.okrandroid.kr.widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import app.util.LogUtils

import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.kr.activity.NewTargetActivity
import com.rallarex.okrandroid.kr.activity.TargetDetailActivity
import com.rallarex.okrmanagement.R

import io.reactivex.Observable

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Okr即时通知桌面卡片
 */
class DeskTopWidget : AppWidgetProvider() {

    /**
     * Holds the loading subscriptions started in onUpdate; disposing it in onDeleted cancels a
     * load that is still running.
     */
    private val disposable = CompositeDisposable()

    companion object {
        private val TAG = javaClass.simpleName
        // Last loaded target list, written by the onUpdate subscriber; it stays null until the
        // first load, and because it lives in the companion it is shared by all instances.
        var targetList: MutableList<TargetListBean>? = null

        //新建目标标识
        private val ACTION_NEW_TARGET = "action_new_target"

        //目标详情标识
        val ACTION_TARGET_DETAIL = "action_target_detail"

        //目的uuid的key
        val KEY_TARGET_UUID = "key_target_uuid"
    }

    /**
     * Notifies list_view for every widget id of this provider, which makes the remote adapter's
     * factory reload its rows.
     */
    @SuppressLint("MissingPermission")
    private fun updateWidget(context: Context) {
        val widgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        widgetManager.notifyAppWidgetViewDataChanged(
            widgetManager.getAppWidgetIds(
                ComponentName(
                    context.packageName,
                    DeskTopWidget::class.java.name
                )
            ), R.id.list_view
        )
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        disposable.dispose()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Calling super first lets the standard widget broadcasts reach onUpdate, onDeleted and
        // onEnabled.
        super.onReceive(context, intent)
        LogUtils.d("小组件action：${intent.action}")
        val action: String? = intent.action
        if (action == ACTION_NEW_TARGET) {
            val isNew = true
            val deskTopIntent = Intent(context, NewTargetActivity::class.java)
            deskTopIntent.putExtra("type_is_new", isNew)
            // The receiver's context is not an activity, so the launch needs a new task.
            deskTopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(deskTopIntent)
        } else if (action == ACTION_TARGET_DETAIL) {
            val deskTopIntent = Intent(context, TargetDetailActivity::class.java)
            // The template intent from onUpdate carries no uuid, so any value here comes from the
            // fill-in intent merged at click time; it may be null.
            deskTopIntent.putExtra(KEY_TARGET_UUID, intent.getStringExtra(KEY_TARGET_UUID))
            deskTopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(deskTopIntent)
        } else {
            // Every action other than the two above, including the system's own widget broadcasts,
            // leads to a full rebuild.
            this.onUpdate(context)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        LogUtils.e(TAG, "onUpdate")
        val remoteView = RemoteViews(
            context.packageName,
            R.layout.widget_desktop
        )
        remoteView.setRemoteAdapter(
            R.id.list_view,
            Intent(context, TargetListviewService::class.java)
        )
        // The view with id empty is shown in place of the list while the adapter has no rows.
        remoteView.setEmptyView(R.id.list_view, R.id.empty)
        //小组件的ComponentName
        val remoteComponentName = ComponentName(context.packageName, DeskTopWidget::class.java.name)

        //添加目标
        val isNew = true
        val deskTopIntent = Intent(context, DeskTopWidget::class.java)
        deskTopIntent.putExtra("type_is_new", isNew)
        deskTopIntent.action = ACTION_NEW_TARGET
        // Storing the intent's own URI as its data makes it distinct under Intent.filterEquals, so
        // getBroadcast with the shared request code 0 does not match another pending intent and
        // overwrite its extras.
        deskTopIntent.data = Uri.parse(deskTopIntent.toUri(Intent.URI_INTENT_SCHEME))
        val deskTopPendingIntent: PendingIntent
        // From API 31 a mutability flag is required.
        deskTopPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //31
            PendingIntent.getBroadcast(
                context, 0, deskTopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getBroadcast(
                context, 0, deskTopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        // A tap sends ACTION_NEW_TARGET back to onReceive, which opens NewTargetActivity with
        // type_is_new true.
        remoteView.setOnClickPendingIntent(R.id.iv_add_target, deskTopPendingIntent)

        //目标详情
        val detailIsNew = true
        val deskDetailIntent = Intent(context, DeskTopWidget::class.java)
        deskDetailIntent.putExtra("type_is_new", detailIsNew)
        deskDetailIntent.action = ACTION_TARGET_DETAIL
        deskDetailIntent.data = Uri.parse(
            deskDetailIntent.toUri(Intent.URI_INTENT_SCHEME)
        )
        val deskDetailPendingIntent: PendingIntent
        // The template must be mutable so that each row's fill-in intent can be merged into it
        // when a row is clicked.
        deskDetailPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context, 0, deskDetailIntent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                context, 0, deskDetailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        // Row clicks reuse this template, so they arrive in onReceive as ACTION_TARGET_DETAIL.
        remoteView.setPendingIntentTemplate(R.id.list_view, deskDetailPendingIntent)

        // The query runs on the IO scheduler and the views are updated on the main thread. For
        // example, 8 targets show 8 as the count and make the other-count view visible with 3.
        disposable.add(
            Observable.just("")
                .map { DbSelectTool.selectStartingTargetList() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->
                    targetList = list
                    //刷新列表数据
                    remoteView.setTextViewText(
                        R.id.tv_target_count,
                        list.size.toString()
                    )
                    //其他目标的数量
                    remoteView.setViewVisibility(
                        R.id.tv_other_target_count,
                        if (list.size > 5) View.VISIBLE else View.GONE
                    )
                    // The text is set even when the view is hidden; with 2 targets it becomes -3,
                    // but the view stays GONE.
                    remoteView.setTextViewText(
                        R.id.tv_other_target_count,
                        context.getString(R.string.other_target_count, (list.size - 5).toString())
                    )
                    // An empty list swaps the message text and color; any other size uses the
                    // executing-target text in the theme color.
                    if (list.size == 0) {
                        //显示空值
                        remoteView.setTextViewText(
                            R.id.tv_message,
                            context.getString(R.string.text_excuting_target)
                        )
                        remoteView.setTextColor(R.id.tv_message, Color.parseColor("#b3112128"))
                    } else {
                        remoteView.setTextViewText(
                            R.id.tv_message,
                            context.getString(R.string.widget_executing_target)
                        )
                        remoteView.setTextColor(
                            R.id.tv_message,
                            context.getColor(R.color.colorTheme)
                        )
                    }

                    //刷新部件
                    appWidgetManager.updateAppWidget(remoteComponentName, remoteView)
                    // After the new data arrives, the rows are reloaded as well as the header
                    // views.
                    updateWidget(context)
                })

        //刷新部件
        appWidgetManager.updateAppWidget(remoteComponentName, remoteView)
        // This push runs before the load finishes, so the layout, click handlers and adapter
        // appear at once and the counts follow when the subscriber runs.
        updateWidget(context)
    }

    /**
     * Collects every widget id for this provider so that a single broadcast rebuilds all placed
     * widgets.
     */
    private fun onUpdate(context: Context) {
        val manager: AppWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = manager.getAppWidgetIds(
            ComponentName(
                context.packageName,
                DeskTopWidget::class.java.name
            )
        )
        onUpdate(context, manager, appWidgetIds)
    }


    /**
     * Only logs; no setup happens when the first widget is placed.
     */
    override fun onEnabled(context: Context) {
        LogUtils.e("NewAppWidget", "onEnabled")
    }
}
