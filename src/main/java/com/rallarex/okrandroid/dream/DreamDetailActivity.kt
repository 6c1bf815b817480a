/*
 * Shows one dream card, chosen by the "index" extra, and lists the dreams of that card's type.
 * Add, edit, delete, move and convert actions all go to the presenter. initParams styles the views
 * with the card's colours and hooks each row's "more" button to DreamEditDialog. It then asks the
 * presenter for data, and the presenter answers through showDreamList or updateDreamList, both of
 * which replace the adapter's whole list. Converting a dream starts NewTargetActivity for a
 * result, and the dream that comes back is removed. Every presenter call goes through mPresenter?,
 * so it is skipped while the presenter is null.
 */
package com.rallarex.okrandroid.dream

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.bean.DreamDetailBean
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.dream.DreamEditDialog.Companion.DREAM_EDIT_CHANGE
import com.rallarex.okrandroid.dream.DreamEditDialog.Companion.DREAM_EDIT_DELETE
import com.rallarex.okrandroid.dream.DreamEditDialog.Companion.DREAM_EDIT_EDIT
import com.rallarex.okrandroid.dream.DreamEditDialog.Companion.DREAM_EDIT_MOVE
import com.rallarex.okrandroid.dream.dialog.DreamTypeChangeDialog
import com.rallarex.okrandroid.kr.activity.NewTargetActivity
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.tool.getDp
import com.rallarex.okrandroid.tool.getHexColorString
import com.rallarex.okrandroid.tool.parseColor
import com.rallarex.okrmanagement.R

class DreamDetailActivity : RxBaseActivity<DreamPresenter>(), DreamView {

    val dreamListAdapter = DreamListAdapter()

    override fun setContentViewId(): Int = R.layout.activity_dream_detail


    /**
     * The fill and the 1-pixel stroke use the same colour, so the border matches the fill. A null
     * or unparsable colour leaves the drawable with neither. The dp value becomes the corner
     * radius as given, so callers pass the result of getDp.
     */
    private fun createGradientDrawable(color: String?, dp: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            if (color != null) {
                parseColor(color)?.let { setColor(it.toInt()) }
            }
            cornerRadius = dp.toFloat()
            if (color != null) {
                parseColor(color)?.let { setStroke(1, it.toInt()) }
            }
        }
    }

    /**
     * The callback saves the old type before it overwrites item.type, so the presenter receives
     * both the source and the target type. The item is changed in place, so the adapter's copy
     * already holds the new type.
     */
    internal fun moveDream(item: DreamTb, @Suppress("UNUSED_PARAMETER") position: Int) {
        DreamTypeChangeDialog(this@DreamDetailActivity).also { dreamTypeDialog ->
            dreamTypeDialog.changePositionCallBack = {
                val oldType = item.type
                item.type = it
                mPresenter?.moveDream(item, oldType)
            }
        }.let {
            it.show()
            // setData runs after show, because a Dialog builds its views in onCreate on the first
            // show.
            it.setData(item.type)
        }
    }

    /**
     * A null content opens the dialog for a new dream of dreamType; a DreamTb opens it to edit
     * that dream. Either way the result and its status go to addOrUpdateDream.
     */
    internal fun showInputDialog(textMainColor: Int, dreamType: Int, content: DreamTb? = null) {
        DreamInputDialog(
            this,
            createGradientDrawable(getHexColorString(textMainColor), getDp(80f)),
            content,
            dreamType
        ) { dreamTb, status ->
            mPresenter?.addOrUpdateDream(dreamTb, status)
        }.show()
    }


    override fun initParams() {
        // A missing extra gives -1, which is out of range for cards.
        val index = intent.getIntExtra("index", -1)
        // The entry at index must be a DreamCard, or this cast throws.
        val card = DreamDetailBean.cards[index] as DreamDetailBean.DreamCard
        findViewById<ImageFilterView>(com.rallarex.okrandroid.R.id.dream_detail_bg).setImageResource(card.bg)
        findViewById<TextView>(com.rallarex.okrandroid.R.id.card_name).text = card.name
        findViewById<TextView>(com.rallarex.okrandroid.R.id.card_content).text = card.content
        findViewById<TextView>(com.rallarex.okrandroid.R.id.dream_card_title).apply {
            background = createGradientDrawable(card.color, getDp(2f))
        }
        findViewById<ImageView>(com.rallarex.okrandroid.R.id.add_ic).apply {
            // textMainColor is a colour resource id, resolved here and on the next TextView.
            imageTintList = getColorStateList(card.textMainColor)
        }
        findViewById<TextView>(com.rallarex.okrandroid.R.id.add_text).apply {
            setTextColor(getColor(card.textMainColor))
        }
        findViewById<RelativeLayout>(com.rallarex.okrandroid.R.id.dream_add).setOnClickListener {
            showInputDialog(card.textMainColor, card.dreamType)
        }


        findViewById<RelativeLayout>(com.rallarex.okrandroid.R.id.dream_add).apply {
            background =
                createGradientDrawable("#ffffff", getDp(13f))
        }

        findViewById<RecyclerView>(com.rallarex.okrandroid.R.id.dream_list).apply {
            layoutManager = LinearLayoutManager(baseContext)
            // Only the item_dream_add_more child reports clicks, and the position indexes
            // dreamListAdapter.data.
            dreamListAdapter.addChildClickViewIds(R.id.item_dream_add_more)
            dreamListAdapter.setOnItemChildClickListener { _, _, position ->
                val item: DreamTb = dreamListAdapter.data[position]
                DreamEditDialog(this@DreamDetailActivity) {
                    when (it) {
                        DREAM_EDIT_CHANGE -> {
                            val intentn = Intent(this@DreamDetailActivity,NewTargetActivity::class.java)
                            intentn.putExtra("create",item)
                            // The DreamTb travels as a Parcelable under the same "create" key that
                            // onActivityResult reads back.
                            startActivityForResult(intentn,REQUEST_CODE_DREAM)
                        }
                        DREAM_EDIT_DELETE -> {
                            mPresenter?.removeDream(item)
                        }
                        DREAM_EDIT_EDIT -> {
                            showInputDialog(card.textMainColor, item.type, item)
                        }
                        DREAM_EDIT_MOVE -> {
                            moveDream(item, position)
                        }
                    }
                }.show()
            }
            adapter = dreamListAdapter
        }
        // This call comes after the adapter is attached, so the list the presenter returns has a
        // place to land.
        mPresenter?.initData(card.dreamType)


        findViewById<HomeTitleLayout>(com.rallarex.okrandroid.R.id.title_layout).apply {
            this.goBackCallBack {
                finish()
            }
        }
    }

    override fun showDreamList(list: MutableList<DreamTb>?) {
        dreamListAdapter.setList(list)
    }

    override fun updateDreamList(dreamTb: MutableList<DreamTb>?) {
        dreamListAdapter.setList(dreamTb)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A dream turned into a target is removed from the dream list
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The returned DreamTb is handed to removeDream.
            data.getParcelableExtra<DreamTb>("create")?.let { mPresenter?.removeDream(it) }
        }

    }

    companion object {
        const val REQUEST_CODE_DREAM = 0x133
        const val DREAM_CREATE = "create"

        fun start(context: Context?, indexID: Int = 0) {
            val intent = Intent(context, DreamDetailActivity::class.java)
            intent.putExtra("index", indexID)
            context?.startActivity(intent)
        }


    }
}
