/*
 * Lists the dreams whose uuids were saved in preferences and lets each one be turned into a target
 * or shared as an image. The saved comma-separated uuid string is split and passed to the
 * presenter, whose reply fills the adapter. An empty saved string or an empty reply sends the user
 * back to DreamSortActivity. Tapping a row's target icon remembers its position and opens
 * NewTargetActivity for result, and onActivityResult removes that row and asks the presenter to
 * remove the dream.
 */
package com.rallarex.okrandroid.dream.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppPrefs
import app.util.DreamSortUtils
import app.util.LogUtils
import com.rallarex.okrandroid.MyApplication
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.dream.DreamSortAdapter
import com.rallarex.okrandroid.dream.bean.DreamImageModel
import com.rallarex.okrandroid.dream.contract.DreamResultContract
import com.rallarex.okrandroid.dream.dialog.ShareDetailDialog
import com.rallarex.okrandroid.dream.presenter.DreamResultPresenter
import com.rallarex.okrandroid.kr.activity.NewTargetActivity
import com.rallarex.okrmanagement.R

class DreamResultActivity : RxBaseActivity<DreamResultPresenter>(),
    DreamResultContract.IView {

    override fun setContentViewId(): Int {
        return R.layout.activity_dream_filter
    }

    companion object {
        fun start(context: Context?) {
            val looksForIntent = Intent(context, DreamResultActivity::class.java)
            context?.startActivity(looksForIntent)
        }
    }

    /**
     * Row index of the last opened target; onActivityResult removes by this index, so rows must
     * not shift while that screen is open.
     */
    var choosePositon = 0

    val dreamAdapter = DreamSortAdapter()
    override fun initParams() {
        val choose = AppPrefs.getChooseDreamData()
        // Null and empty both redirect; the return stops the split and setup below from running on
        // a finishing screen.
        if (choose.isNullOrEmpty()) {
            DreamSortActivity.start(this)
            finish()
            return
        }
        // For example "u1,u2" becomes [u1, u2].
        val list = choose.split(",").toMutableList()
        findViewById<RecyclerView>(com.rallarex.okrandroid.R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(this@DreamResultActivity)
            dreamAdapter.addChildClickViewIds(R.id.iv_dream_to_target)
            dreamAdapter.setOnItemChildClickListener { _, _, position ->
                choosePositon = position
                val intent = Intent(MyApplication.getContext(), NewTargetActivity::class.java)
                intent.putExtra("create", dreamAdapter.data[position])
                // Request code 819 is handled in onActivityResult
                this@DreamResultActivity.startActivityForResult(intent, 819)
            }
            adapter = dreamAdapter
        }
        findViewById<TextView>(com.rallarex.okrandroid.R.id.tv_continue_view).setOnClickListener {
            DreamSortActivity.start(this@DreamResultActivity)
            finish()
        }
        findViewById<TextView>(com.rallarex.okrandroid.R.id.tv_share).setOnClickListener {
            mPresenter.getDreamImage()
        }

        mPresenter.selectChooseDreamList(list)


    }

    override fun selectChooseDreamListSuccess(dreamList: List<DreamTb>?) {
        if (dreamList.isNullOrEmpty()) {
            DreamSortActivity.start(this)
            // Clearing the saved string makes the next visit redirect at once from initParams.
            AppPrefs.saveChooseDreamData("")
            finish()
            return
        }
        // The call's return value is not used, so the adapter gets dreamList as it stands after
        // the call.
        DreamSortUtils.sortByUuidOrder(dreamList,AppPrefs.getChooseDreamData())
        dreamAdapter.setList(dreamList)
    }

    override fun getDreamImageSuccess(dreamImageModel: DreamImageModel?) {
        dreamImageModel?.let {

            // The poster url is set before show, and nothing is shown for a null model.
            ShareDetailDialog(
                LayoutInflater.from(baseContext).inflate(R.layout.dream_share_layout, null),
                this
            ).apply {
                setPosterView(it.url)
            }.show(window)

        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not examined; removal happens only when the returned intent carries a
        // DreamTb under create.
        if (requestCode == 819) {
            LogUtils.logDebug("0000000--=========ddddd")
            data?.run {
                val dreamTb = getParcelableExtra<DreamTb>("create")
                dreamTb?.let {
                    dreamAdapter.removeAt(choosePositon)
                    mPresenter?.removeDream(it)
                }

            }
        }
    }


}
