/*
 * Lets the user pick targets from a list, either to return them to the caller or, in dream mode,
 * to turn them into a dream image. A caller starts it through start or startByDream, passing any
 * target uuids that should already be ticked. initParams reads those extras, sets up the views and
 * asks the presenter for the targets. bindTargetList then ticks the matching rows before handing
 * them to the adapter. In dream mode the choice must hold five to eight targets before it is sent
 * to the presenter or to the AI screen; otherwise the ticked targets go back as a parcelable list
 * under KEY_TARGET_LIST.
 */
package com.rallarex.okrandroid.main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.dream.activity.ChooseDreamAiActivity
import com.rallarex.okrandroid.dream.bean.DreamImageModel
import com.rallarex.okrandroid.main.adapter.ChooseTargetAdapter
import com.rallarex.okrandroid.main.contract.ChooseTaskKrContact
import com.rallarex.okrandroid.main.presenter.ChooseTaskKrPresenter
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrmanagement.R
import kotlinx.android.synthetic.main.activity_choose_task_kr.*

/**
 * 选择目标
 */
class ChooseTargetActivity : RxBaseActivity<ChooseTaskKrPresenter>(), ChooseTaskKrContact.IView {
    // Keys shared by the launch intents and the result intent; callers read the chosen targets
    // back under KEY_TARGET_LIST.
    companion object {

        const val KEY_TARGET_UUID = "key_target_uuid"

        const val KEY_IS_DREAM_CHOOSE = "key_is_dream_choose"

        const val KEY_TARGET_LIST = "key_target_list"


        /**
         * Default request code is 444; with a null activity the intent is built but nothing is
         * started, because of the safe call.
         */
        @JvmOverloads
        fun start(
            activity: Activity?, targetIdS: List<String>? = null, requestCode: Int = 444
        ) {
            val intent = Intent(activity, ChooseTargetActivity::class.java)
            if (targetIdS != null) {
                // Copied into an ArrayList because putStringArrayListExtra only accepts that type.
                intent.putStringArrayListExtra(KEY_TARGET_UUID, ArrayList(targetIdS))
            }
            activity?.startActivityForResult(intent, requestCode)
        }

        /**
         * Same as start but the result goes to the fragment, and KEY_IS_DREAM_CHOOSE switches on
         * the dream mode limits and bottom buttons.
         */
        @JvmOverloads
        fun startByDream(fragment: Fragment?, targetIdS: List<String>? = null, requestCode: Int = 444) {
            val intent = Intent(fragment?.activity, ChooseTargetActivity::class.java)
            intent.putExtra(KEY_IS_DREAM_CHOOSE, true)
            if (targetIdS != null) {
                intent.putStringArrayListExtra(KEY_TARGET_UUID, ArrayList(targetIdS))
            }
            fragment?.startActivityForResult(intent, requestCode)
        }
    }

    private val targetAdapter = ChooseTargetAdapter()
    // Filled only by getTargetUuidSuccess, so it is still null when initParams first passes it to
    // getTargetList.
    var chooseTargetTb: TargetTb? = null
    // Uuids to tick on load; stays empty when the caller passed none.
    private var chooseTargetIdList: ArrayList<String> = ArrayList()
    var isDreamChoose = false//选目标生成梦想

    override fun setContentViewId(): Int {
        return R.layout.activity_choose_task_kr
    }

    override fun initParams() {
        val targetUuids = intent.getStringArrayListExtra(KEY_TARGET_UUID)
        isDreamChoose = intent.getBooleanExtra(KEY_IS_DREAM_CHOOSE, false)
        if (targetUuids != null)
            chooseTargetIdList = targetUuids
        // Dream mode shows the bottom button group and hands the title bar's right text view to
        // setVisibletitle_right_tv with View.GONE.
        if (isDreamChoose) {
            group_bottom.visibility = View.VISIBLE
            title_layout.setVisibletitle_right_tv(View.GONE)
        }
        choose_target_gone_group.visibility = View.GONE
        title_layout.setTitle("选择目标")

        choose_task_recycler_target.layoutManager = LinearLayoutManager(this)
        choose_task_recycler_target.adapter = targetAdapter
        targetAdapter.isMulti = true
        targetAdapter.setOnItemClickListener { _, _, position ->
            val item = targetAdapter.data[position] as TargetTb
            // 已选中的目标仍可取消选择
            if (isDreamChoose && !item.isChoose && targetAdapter.getChooseTargetList().size >= 8) {
                ToastManager.shortShow("最多选择8个目标")
                return@setOnItemClickListener
            }
            item.isChoose = !item.isChoose
            targetAdapter.notifyItemChanged(position)
        }
        mPresenter?.getTargetList(chooseTargetTb, "")
        title_layout.goBackCallBack {
            finish()
        }
        title_layout.onRightTextViewClickCallBack {
            val chooseTargetList = targetAdapter.getChooseTargetList()
            // The minimum of 5 holds only in dream mode; in normal mode any count, including zero,
            // is returned.
            if (isDreamChoose && chooseTargetList.size < 5) {
                ToastManager.shortShow("请至少选择5个目标")
                return@onRightTextViewClickCallBack
            }
            val returnIntent = Intent()
            returnIntent.putParcelableArrayListExtra(KEY_TARGET_LIST, targetAdapter.getChooseTargetList())
            setResult(RESULT_OK, returnIntent)
            finish()
        }
        tv_share.setOnClickListener {
            val chooseTargetList = targetAdapter.getChooseTargetList()
            if (isDreamChoose && chooseTargetList.size < 5) {
                ToastManager.shortShow("请至少选择5个目标")
                return@setOnClickListener
            }
            // Builds a comma-joined uuid string, for example targets a, b and c give "a,b,c".
            val str = StringBuilder()
            chooseTargetList.forEach {
                if (str.isNotEmpty()) {
                    str.append(",")
                }
                str.append(it.target_uuid)
            }
            // The answer arrives in getDreamImageSuccess, which closes this screen.
            mPresenter!!.getDreamImage(str.toString())
        }
        tv_share_ai.setOnClickListener {
            // The VIP check runs before the count check, so a non-VIP user never sees the
            // minimum-count toast.
            if (!AppUtils.requireVip(context)) return@setOnClickListener
            val chooseTargetList = targetAdapter.getChooseTargetList()
            if (isDreamChoose && chooseTargetList.size < 5) {
                ToastManager.shortShow("请至少选择5个目标")
                return@setOnClickListener
            }
            val str = StringBuilder()
            chooseTargetList.forEach {
                if (str.isNotEmpty()) {
                    str.append(",")
                }
                str.append(it.target_uuid)
            }
            // This screen finishes right after launching the AI screen, without setting a result.
            ChooseDreamAiActivity.startByTarget(this, str.toString())
            finish()
        }
    }

    // Shows the target list, hides the KR list and colours the target title as the active tab.
    private fun chooseTarget() {
        choose_task_recycler_target.visibility = View.VISIBLE
        choose_task_recycler_kr.visibility = View.GONE
        choose_task_target_title.setTextColor(getColor(R.color.colorTheme))
        choose_task_kr_title.setTextColor(getColor(R.color.text_color_40))
    }

    // Ticks every loaded target whose uuid is in chooseTargetIdList; uuids with no matching target
    // are ignored.
    override fun bindTargetList(targetList: MutableList<TargetTb>) {
        targetList.forEach {
            chooseTargetIdList.forEach { s ->
                if (it.target_uuid == s) {
                    it.isChoose = true
                }
            }
        }
        targetAdapter.setList(targetList)
    }

    override fun bindKrList(krList: MutableList<KRTb>) {

    }

    // The image url is posted on the live event bus only when a model came back, but the screen
    // finishes in both cases.
    override fun getDreamImageSuccess(dreamImageModel: DreamImageModel?) {
        if (dreamImageModel != null) {
            LiveEventBus.get<String>("live_event_bus_key_dream_image").post(dreamImageModel.url)
        }
        finish()
    }

    // Keeps the returned target and gives its uuid to the adapter as chooseUuid; a null target
    // leaves the adapter unchanged.
    override fun getTargetUuidSuccess(targetTb: TargetTb?) {
        chooseTargetTb = targetTb
        if (chooseTargetTb != null) {
            targetAdapter.chooseUuid = chooseTargetTb!!.target_uuid
        }
    }
}
