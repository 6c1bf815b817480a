/*
 * Shows a scrollable list of started targets in a home-screen widget, with a count header.
 * onUpdate builds one RemoteViews that holds a remote adapter bound to SmallTargetListviewService,
 * an empty view, and a broadcast PendingIntent template for item clicks. Clicks return as
 * ACTION_TARGET_DETAIL broadcasts, which onReceive turns into a TargetDetailActivity launch. Every
 * other broadcast triggers a refresh. The loaded list is stored in the companion's targetList
 * before the list views are told to reload.
 */
package com.rallarex.okrandroid.kr.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.db.tool.DbSelectTool
import com.rallarex.okrandroid.kr.activity.TargetDetailActivity
import com.rallarex.okrmanagement.R

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import app.util.LogUtils

class SmallDestTopWidget : AppWidgetProvider() {
    private val disposable = CompositeDisposable()

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        LogUtils.logDebug("小组件action：${intent.action}")
        // Clicks arrive with the template's action, and the item's uuid extra is merged in. It is
        // forwarded under the key "key_target_uuid".
        if (intent.action == DeskTopWidget.ACTION_TARGET_DETAIL) {
            val intentDetail = Intent(context, TargetDetailActivity::class.java)
            intentDetail.putExtra("key_target_uuid", intent.getStringExtra(DeskTopWidget.KEY_TARGET_UUID))
            // NEW_TASK is needed because the activity is started from a receiver context, not an
            // activity.
            intentDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intentDetail)
        } else {
            onUpdate(context)
        }
    }

    override fun onUpdate(context: Context,
                          appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        // A single RemoteViews is built and applied to every instance through the provider's
        // ComponentName.
        val views = RemoteViews(context.packageName, R.layout.small_widget_desktop)
        val intent = Intent(context, SmallTargetListviewService::class.java)
        views.setRemoteAdapter(R.id.list_view, intent)
        views.setEmptyView(R.id.list_view, R.id.empty)
        val widget = ComponentName(context.packageName, SmallDestTopWidget::class.java.name)
        val collectionIntent = Intent(context, SmallDestTopWidget::class.java);
        collectionIntent.putExtra("type_is_new", true);
        collectionIntent.action = DeskTopWidget.ACTION_TARGET_DETAIL;
        // Sets the intent's data to its own URI form, so that field takes part in PendingIntent
        // matching.
        collectionIntent.data = Uri.parse(collectionIntent.toUri(Intent.URI_INTENT_SCHEME));
        var collectionPendingIntent: PendingIntent
        // From Android 12 a mutability flag is mandatory. The template has to be mutable so that
        // fill-in intents from list items can add their extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            collectionPendingIntent =
                PendingIntent.getBroadcast(context, 0, collectionIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            collectionPendingIntent =
                PendingIntent.getBroadcast(context, 0, collectionIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        views.setPendingIntentTemplate(R.id.list_view, collectionPendingIntent);
        disposable.add(Observable.just("")
            .map {
                // The list query runs on the IO scheduler, and the header is filled on the main
                // thread.
                DbSelectTool.selectStartingTargetList()
            }
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                targetList = it
                views.setTextViewText(R.id.tv_target_count, it.size.toString())
                // The extra-count line appears only above 4 targets. For example, 6 targets show
                // 2. Its text is set even when hidden.
                views.setViewVisibility(R.id.tv_other_target_count, if (it.size > 4) View.VISIBLE else View.GONE)
                views.setTextViewText(
                    R.id.tv_other_target_count,
                    context.getString(R.string.other_target_count, (it.size - 4).toString())
                )
                // Pushes the header counts, then asks every instance's list to reload its data.
                appWidgetManager.updateAppWidget(widget, views)
                updateWidget(context)
            })
        // Pushes immediately, so the adapter and click template are attached without waiting for
        // the query.
        appWidgetManager.updateAppWidget(widget, views)
        updateWidget(context)
    }

    private fun onUpdate(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(
                context.packageName, SmallDestTopWidget::class.java.name
            )
        )
        onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Notifies list_view in every instance of this provider that its data changed, which makes the
     * list reload.
     */
    private fun updateWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(
            ComponentName(
                context.packageName, SmallDestTopWidget::class.java.name
            )
        )
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.list_view)
    }

    override fun onEnabled(context: Context) {
        LogUtils.checkEmpty("NewAppWidget", "onEnabled")
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        disposable.dispose()
    }

    companion object {
        /**
         * Shared across all provider instances. It stays null until the first query completes.
         */
        var targetList: List<TargetListBean> ?= null
        private val TAG = Companion::class.java.simpleName
    }
}
