/*
 * Opens a screen that hosts a TaskFragment in R.id.fragment_container and passes it the select
 * type that start puts in the intent.
 */
package com.rallarex.okrandroid.kr.activity

import android.content.Context
import android.content.Intent

import com.rallarex.okrandroid.basisframe.base.BaseActivity
import com.rallarex.okrandroid.main.fragment.TaskFragment
import com.rallarex.okrmanagement.R

class PlannedActivity : BaseActivity() {

    companion object {

        const val KEY_SELECT_TYPE = "key_select_type"

        /**
         * JvmStatic lets Java callers use PlannedActivity.start without going through Companion.
         */
        @JvmStatic
        fun start(context: Context, selectType: Int = 0) {
            val starter = Intent(context, PlannedActivity::class.java).apply {
                putExtra(KEY_SELECT_TYPE, selectType)
            }
            context.startActivity(starter)
        }
    }

    override fun setContentViewId(): Int = R.layout.activity_planned

    override fun initParams() {
        // The default 0 matches the default that start uses when it is called without a select
        // type.
        val selectType = intent.getIntExtra(KEY_SELECT_TYPE, 0)

        supportFragmentManager.beginTransaction().add(
            R.id.fragment_container,
            TaskFragment(selectType)
        ).commit()
    }

}
