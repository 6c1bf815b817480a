/*
 * Drives the dream screen. It sets up a three-column group grid whose item taps open the detail
 * activity, tints part of the sub text, and opens the choose activity when the title bar is
 * tapped. Five seconds after setup it asks the presenter for a famous quote. The presenter replies
 * through getDreamFamousSuccess, which swaps between the quote and the default subtitle texts.
 * Every lookup goes through requireView(), so these calls need the fragment's view to exist.
 */
package com.rallarex.okrandroid.dream.fragment

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseFragment
import com.rallarex.okrandroid.db.tb.DreamTb
import com.rallarex.okrandroid.dream.DreamDetailActivity
import com.rallarex.okrandroid.dream.DreamGroupList
import com.rallarex.okrandroid.dream.activity.DreamChooseActivity
import com.rallarex.okrandroid.dream.bean.DreamFamousModel
import com.rallarex.okrandroid.dream.contract.DreamContact
import com.rallarex.okrandroid.dream.presenter.DreamPresenter
import com.rallarex.okrandroid.tool.lunchActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DreamFragment:RxBaseFragment<DreamPresenter>(),
	DreamContact.IView {
	override fun setLayoutId(): Int {
		return com.rallarex.okrmanagement.R.layout.activity_dream
	}

	override fun bindDreamDataByTurn(dreamTbList: List<DreamTb>?) {
	}
	override fun getDreamFamousSuccess(dreamFamousModel: DreamFamousModel?) {
		dreamFamousModel?.let {
			// A non-null model replaces the two subtitle texts with the quote. INVISIBLE keeps
			// their space in the layout, so nothing around them moves.
			requireView().findViewById<TextView>(R.id.flag_subtitle).visibility=View.INVISIBLE
			requireView().findViewById<TextView>(R.id.dream_sub_text).visibility=View.INVISIBLE
			requireView().findViewById<TextView>(R.id.dream_famous).visibility=View.VISIBLE
			requireView().findViewById<TextView>(R.id.dream_famous).text=it.content
		}?:kotlin.run {
			// A null model brings the default texts back, and the quote view is set to GONE so it
			// gives up its space.
			requireView().findViewById<TextView>(R.id.flag_subtitle).visibility=View.VISIBLE
			requireView().findViewById<TextView>(R.id.dream_sub_text).visibility=View.VISIBLE
			requireView().findViewById<TextView>(R.id.dream_famous).visibility=View.GONE
		}
	}


	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun initView(view: View?) {

	}

	override fun initParams() {
		// ImmersionBar switches the status bar to dark icons and uses the flag view as the title
		// bar it lays out below the status bar.
		ImmersionBar.with(this).statusBarDarkFont(true).titleBar(requireView().findViewById<TextView>(R.id.flag)).init()
		requireView().findViewById<RecyclerView>(R.id.dream_group_list).apply {
			// With three columns, position 4 is the middle cell of the second row.
			layoutManager=GridLayoutManager(activity,3)
			adapter=DreamGroupList(com.rallarex.okrmanagement.R.layout.item_dream_group)
			(adapter as DreamGroupList).setOnItemClickListener { _, _, position ->
				if(position!=4){
					DreamDetailActivity.start(activity,position)
				}
			}
		}
		val span = ForegroundColorSpan(resources.getColor(com.rallarex.okrmanagement.R.color.text_blizzard_blue,null))
		requireView().findViewById<TextView>(R.id.dream_sub_text).let {
			val stringBuilder: SpannableStringBuilder =
				SpannableStringBuilder(it.text.toString())
			// Colours characters 40 through 46, since end index 47 is exclusive. The current text
			// must be at least 47 characters long, or setSpan throws.
			stringBuilder.setSpan(span,40,47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			it.text = stringBuilder
		}
		requireView().findViewById<View>(R.id.title_layout).setOnClickListener {
			lunchActivity<DreamChooseActivity>()
		}
		// Waits 5,000 ms in GlobalScope, then requests the famous quote, which comes back through
		// getDreamFamousSuccess.
		GlobalScope.launch {
			delay(5_000)
			mPresenter.getDreamFamous()
		}
	}

}
