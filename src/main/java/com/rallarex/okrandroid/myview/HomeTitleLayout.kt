/*
 * A title bar that inflates a layout with left, centre and right slots, fills them once from XML
 * attributes, and then sends taps on them to one listener or to lambdas set per view. During
 * construction every attribute is read into private fields before the layout is inflated and set
 * up, so the fields are a one-time snapshot. Later setters mostly change the child views directly.
 * Taps reach onClick, which picks the listener method by view id and calls it only while the
 * tapped view is visible. Each CallBack method replaces this view as that child's click listener,
 * so from then on that child's taps skip onClick.
 */
package com.rallarex.okrandroid.myview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rallarex.okrandroid.R

@SuppressLint("UseCompatLoadingForDrawables")
class HomeTitleLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(
  context, attrs, defStyleAttr
), View.OnClickListener {

  // 回调
  interface OnHomeTitleClickListener {
    /**
     * The interface has fewer methods than the view has tappable children: both title_left_iv and
     * title_left_tv lead to onLeftClick, and both title_right_tv and title_right_tv_iv lead to
     * onRightTxtClick.
     */
    fun onActivityClick()
    /**
     * Receives the tapped image view itself, so the caller can change it, for example its
     * isSelected state.
     */
    fun onLeft2Click(title_left2_iv: ImageView?)
    fun onLeft3Click()
    fun onLeftClick()
    fun onRight0Click()
    fun onRight1Click()
    fun onRight2Click()
    fun onRight3Click()
    fun onRightTxtClick()
  }

  /**
   * Drawn at the start side of the centre title text; when null, the title has no icon.
   */
  private var drawableStart: Drawable? = null

  // leftSrc:左侧按钮; leftText:左侧文字
  private var leftSrc: Drawable? = null
  private var leftText: String? = null
  private var titleContent: String? = null

  private var activitySrc: Drawable? = null
  private var bg: Drawable? = null
  private var contentColor: Int = 0
  private var left2Src: Drawable? = null
  /**
   * Public, and also set by setOnHomeTitleClickListener; while it is null, taps that reach onClick
   * are dropped.
   */
  var listener: OnHomeTitleClickListener? = null

  // right0,1,2:右侧按钮
  private var right0Src: Drawable? = null
  private var right1Src: Drawable? = null
  private var right2Src: Drawable? = null

  // 右侧文字
  private var rightText: String? = null
  private var rightTextImageSrc: Drawable? = null
  /**
   * If the attribute is absent, both colours default to white, through Color.WHITE and
   * android.R.color.white.
   */
  private var leftTextColor: Int = 0
  private var rightTextColor: Int = 0

  /**
   * Read as an int with default 1: 0 makes title_left_iv INVISIBLE, which keeps its space in the
   * layout; any other value makes it VISIBLE.
   */
  private var leftIsVisible = 0
  /**
   * The default 0 hides title_line with GONE; any nonzero value shows it.
   */
  private var visibleLine = 0

  /**
   * initTypeArray must run before initView, because initView reads the fields it fills. The fields
   * are declared above this block, so their initializers run first; a field with an initializer
   * declared below it would overwrite the value read here.
   */
  init {
    initTypeArray(context, attrs)
    initView(context)
  }

  /**
   * Attributes are read by position in the HomeTitleLayout styleable array, so each index must
   * match where that attribute sits in the generated array.
   */
  private fun initTypeArray(
    context: Context /*Context*/, attrs: AttributeSet? /*AttributeSet属性集*/
  ) {
    // 获取属性集合typeArray
    val typeArray: TypedArray = context.obtainStyledAttributes(
      attrs, R.styleable.HomeTitleLayout
    )
    /**
     * 根据属性索引取出自定义的属性值
     */
    leftSrc = typeArray.getDrawable(6)
    left2Src = typeArray.getDrawable(5)
    titleContent = typeArray.getString(2)
    leftText = typeArray.getString(8)
    leftTextColor = typeArray.getColor(
      9, Color.WHITE
    )
    contentColor = typeArray.getColor(
      3, ContextCompat.getColor(
        context, com.rallarex.okrmanagement.R.color.color_text_gray
      )
    )
    activitySrc = typeArray.getDrawable(0)
    right0Src = typeArray.getDrawable(11)
    right1Src = typeArray.getDrawable(12)
    right2Src = typeArray.getDrawable(13)
    rightText = typeArray.getString(14)
    rightTextImageSrc = typeArray.getDrawable(16)
    rightTextColor = typeArray.getColor(
      15,
      ContextCompat.getColor(context, android.R.color.white)
    )
    bg = typeArray.getDrawable(1)
    leftIsVisible = typeArray.getInt(7, 1)
    visibleLine = typeArray.getInt(10, 0)
    // This is the last read before recycle; any new attribute must be read above the recycle call,
    // because the TypedArray cannot be used after it.
    drawableStart = typeArray.getDrawable(4)
    /**
     * 回收
     */
    typeArray.recycle()
  }

  private fun initView(context: Context) {
    // Inflating with this as root attaches the layout's children directly to this
    // ConstraintLayout, which is why findViewById on this view finds them.
    LayoutInflater.from(context).inflate(com.rallarex.okrmanagement.R.layout.title_home_layout, this)

    findViewById<View>(R.id.title_line)?.visibility =
      if (visibleLine == 0) View.GONE else View.VISIBLE

    // 初始化界面元素
    // 左侧
    findViewById<ImageView?>(R.id.title_left_iv)?.setImageDrawable(leftSrc)
    findViewById<ImageView>(R.id.title_left_iv)?.visibility =
      if (leftIsVisible == 0) View.INVISIBLE else View.VISIBLE
    // Null or empty leftText hides the label with GONE; the text and colour are still applied, so
    // showing the label later shows the attribute colour.
    findViewById<TextView>(R.id.title_left_tv)?.visibility =
      if (!TextUtils.isEmpty(leftText)) View.VISIBLE else View.GONE
    findViewById<TextView>(R.id.title_left_tv)?.text = leftText
    findViewById<TextView>(R.id.title_left_tv)?.setTextColor(leftTextColor)
    // With no drawable attribute, the left2 image keeps what the inflated layout gives it, and its
    // visibility is not touched.
    if (left2Src != null) {
      findViewById<ImageView?>(R.id.title_left2_iv)?.setImageDrawable(left2Src)
    }

    // 中间
    findViewById<TextView>(R.id.title_content_tv)?.text = titleContent
    findViewById<TextView>(R.id.title_content_tv)?.setTextColor(contentColor)
    // Null for the other three sides clears them.
    findViewById<TextView>(R.id.title_content_tv)?.setCompoundDrawablesWithIntrinsicBounds(
      drawableStart, null, null, null
    )

    // 右侧
    if (activitySrc != null) {
      // Each right-side slot is made visible only when its attribute supplied a drawable;
      // otherwise it keeps the visibility of the inflated layout until a setter changes it.
      findViewById<ImageView>(R.id.title_right_activity_iv)?.visibility = View.VISIBLE
      findViewById<ImageView?>(R.id.title_right_activity_iv)?.setImageDrawable(activitySrc)
    }
    if (right0Src != null) {
      findViewById<ImageView>(R.id.title_right_zero_iv)?.visibility = View.VISIBLE
      findViewById<ImageView?>(R.id.title_right_zero_iv)?.setImageDrawable(right0Src)
    }
    if (right1Src != null) {
      findViewById<ImageView>(R.id.title_right_one_iv)?.visibility = View.VISIBLE
      findViewById<ImageView?>(R.id.title_right_one_iv)?.setImageDrawable(right1Src)
    }
    if (right2Src != null) {
      findViewById<ImageView>(R.id.title_right_two_iv)?.visibility = View.VISIBLE
      findViewById<ImageView?>(R.id.title_right_two_iv)?.setImageDrawable(right2Src)
    }
    // The right text colour is applied only together with non-empty text.
    if (!TextUtils.isEmpty(rightText)) {
      findViewById<TextView>(R.id.title_right_tv)?.visibility = View.VISIBLE
      findViewById<TextView>(R.id.title_right_tv)?.text = rightText
      findViewById<TextView>(R.id.title_right_tv)?.setTextColor(rightTextColor)
    }
    if (rightTextImageSrc != null) {
      findViewById<ImageView>(R.id.title_right_tv_iv)?.visibility = View.VISIBLE
      findViewById<ImageView?>(R.id.title_right_tv_iv)?.setImageDrawable(rightTextImageSrc)
    }
    // With no bg attribute, the view keeps its existing background.
    bg?.let { background = it }
    // 设置点击监听器
    findViewById<ImageView?>(R.id.title_left_iv)?.setOnClickListener(this)
    findViewById<TextView?>(R.id.title_left_tv)?.setOnClickListener(this)
    findViewById<ImageView?>(R.id.title_left2_iv)?.setOnClickListener(this)
    // title_left3_iv and title_right_three_iv also get this listener, although no attribute fills
    // them; only setImageLeft3Iv and setRight3Src give them an image and make them visible.
    findViewById<ImageView?>(R.id.title_left3_iv)?.setOnClickListener(this)
    findViewById<ImageView?>(R.id.title_right_activity_iv)?.setOnClickListener(this)
    findViewById<ImageView?>(R.id.title_right_zero_iv)?.setOnClickListener(this)
    findViewById<ImageView?>(R.id.title_right_one_iv)?.setOnClickListener(this)
    findViewById<ImageView?>(R.id.title_right_two_iv)?.setOnClickListener(this)
    findViewById<ImageView?>(R.id.title_right_three_iv)?.setOnClickListener(this)
    findViewById<TextView?>(R.id.title_right_tv)?.setOnClickListener(this)
    findViewById<ImageView?>(R.id.title_right_tv_iv)?.setOnClickListener(this)
  }

  fun setImageLeft3Iv(drawableId: Int) {
    findViewById<ImageView>(R.id.title_left3_iv)?.visibility = View.VISIBLE
    findViewById<ImageView>(R.id.title_left3_iv)?.setImageResource(drawableId)
  }

  /**
   * Each branch looks up its view again and calls the listener only if that view is VISIBLE, so a
   * child hidden through a setter never reaches the listener. An id with no branch does nothing.
   */
  override fun onClick(v: View) {
    // title_left3_iv; title_left_iv; title_left_tv; title_left2_iv; title_right_zero_iv;
    // title_right_one_iv; title_right_activity_iv; title_right_two_iv; title_right_three_iv;title_right_tv

    when (v.id) {
      com.rallarex.okrmanagement.R.id.title_left3_iv -> if (findViewById<ImageView>(R.id.title_left3_iv)?.visibility == View.VISIBLE) {
        listener?.onLeft3Click()
      }
      com.rallarex.okrmanagement.R.id.title_left_iv -> if (findViewById<ImageView>(R.id.title_left_iv)?.visibility == View.VISIBLE) {
        listener?.onLeftClick()
      }
      com.rallarex.okrmanagement.R.id.title_left_tv -> if (findViewById<TextView>(R.id.title_left_tv)?.visibility == View.VISIBLE) {
        listener?.onLeftClick()
      }
      com.rallarex.okrmanagement.R.id.title_left2_iv -> if (findViewById<ImageView>(R.id.title_left2_iv)?.visibility == View.VISIBLE) {
        listener?.onLeft2Click(findViewById(R.id.title_left2_iv))
      }
      com.rallarex.okrmanagement.R.id.title_right_activity_iv -> if (findViewById<ImageView>(R.id.title_right_activity_iv)?.visibility == View.VISIBLE) {
        listener?.onActivityClick()
      }
      com.rallarex.okrmanagement.R.id.title_right_zero_iv -> if (findViewById<ImageView>(R.id.title_right_zero_iv)?.visibility == View.VISIBLE) {
        listener?.onRight0Click()
      }
      com.rallarex.okrmanagement.R.id.title_right_one_iv -> if (findViewById<ImageView>(R.id.title_right_one_iv)?.visibility == View.VISIBLE) {
        listener?.onRight1Click()
      }
      com.rallarex.okrmanagement.R.id.title_right_two_iv -> if (findViewById<ImageView>(R.id.title_right_two_iv)?.visibility == View.VISIBLE) {
        listener?.onRight2Click()
      }
      // The right text and its image share onRightTxtClick.
      com.rallarex.okrmanagement.R.id.title_right_tv, com.rallarex.okrmanagement.R.id.title_right_tv_iv -> if (v.visibility == View.VISIBLE) {
        listener?.onRightTxtClick()
      }
      com.rallarex.okrmanagement.R.id.title_right_three_iv -> if (findViewById<ImageView>(R.id.title_right_three_iv)?.visibility == View.VISIBLE) {
        listener?.onRight3Click()
      }
    }
  }

  /**
   * Replaces this view as the click listener of both left children, so onLeftClick stops firing
   * for them. Setting a listener afterwards does not undo this, because only initView registers
   * this view.
   */
  fun goBackCallBack(callBack: () -> Unit) {
    findViewById<TextView>(R.id.title_left_tv)?.setOnClickListener { callBack() }
    findViewById<ImageView>(R.id.title_left_iv)?.setOnClickListener { callBack() }
  }

  /**
   * Replaces only the icon's listener; the left label still goes through onClick to onLeftClick.
   * If called twice, only the last lambda stays.
   */
  fun onLeftClickCallBack(callBack: () -> Unit) {
    findViewById<ImageView>(R.id.title_left_iv)?.setOnClickListener { callBack() }
  }

  fun onLeft2ClickCallBack(callBack: () -> Unit) {
    findViewById<ImageView>(R.id.title_left2_iv)?.setOnClickListener { callBack() }
  }

  fun onLeft3ClickCallBack(callBack: () -> Unit) {
    findViewById<ImageView>(R.id.title_left3_iv)?.setOnClickListener { callBack() }
  }

  fun onRight0ClickCallBack(callBack: () -> Unit) {
    findViewById<ImageView>(R.id.title_right_zero_iv)?.setOnClickListener { callBack() }
  }

  fun onRight1ClickCallBack(callBack: () -> Unit) {
    findViewById<ImageView>(R.id.title_right_one_iv)?.setOnClickListener { callBack() }
  }

  fun onRight2ClickCallBack(callBack: () -> Unit) {
    findViewById<ImageView>(R.id.title_right_two_iv)?.setOnClickListener { callBack() }
  }

  /**
   * Covers only the image beside the right text; title_right_tv still leads to onRightTxtClick
   * unless onRightTextViewClickCallBack is also called.
   */
  fun titleRightTvIvCallBack(callBack: () -> Unit) {
    findViewById<ImageView>(R.id.title_right_tv_iv).setOnClickListener { callBack() }
  }

  fun onRightTextViewClickCallBack(callBack: () -> Unit) {
    findViewById<TextView>(R.id.title_right_tv)?.setOnClickListener { callBack() }
  }

  /**
   * Changes only the image; if no activity attribute was given, the view keeps the visibility of
   * the inflated layout, so setVisibleActivityIv may also be needed.
   */
  fun setActivityIvImg(drawableId: Int) {
    findViewById<ImageView>(R.id.title_right_activity_iv)?.setImageResource(drawableId)
  }

  /**
   * isSelected drives state-list drawables, so a selector image shows its selected variant.
   */
  fun setLeft2SrcSelected(isSelect: Boolean) {
    findViewById<ImageView>(R.id.title_left2_iv)?.isSelected = isSelect
  }

  fun setOnHomeTitleClickListener(listener: OnHomeTitleClickListener?) {
    this.listener = listener
  }

  fun setR1SrcSelected(isSelect: Boolean) {
    findViewById<ImageView>(R.id.title_right_one_iv)?.isSelected = isSelect
  }

  fun setR2SrcSelected(isSelect: Boolean) {
    findViewById<ImageView>(R.id.title_right_two_iv)?.isSelected = isSelect
  }

  fun setRight0Src(imgid: Int) {
    findViewById<ImageView>(R.id.title_right_zero_iv)?.setImageResource(imgid)
  }

  fun setRight1Src(imgid: Int) {
    findViewById<ImageView>(R.id.title_right_one_iv)?.setImageResource(imgid)
  }

  /**
   * Unlike the int overload, this also stores the drawable in right2Src, a field otherwise read
   * only in initView. Visibility is not changed.
   */
  fun setRight2Src(right2Src: Drawable?) {
    this.right2Src = right2Src
    findViewById<ImageView>(R.id.title_right_two_iv)?.setImageDrawable(right2Src)
  }

  fun setRight2Src(imgid: Int) {
    findViewById<ImageView>(R.id.title_right_two_iv)?.setImageResource(imgid)
  }

  fun setRight3Src(imgid: Int) {
    findViewById<ImageView>(R.id.title_right_three_iv)?.visibility = View.VISIBLE
    findViewById<ImageView>(R.id.title_right_three_iv)?.setImageResource(imgid)
  }

  /**
   * Always shows the view, even for null or empty text, while initView leaves it hidden for empty
   * text. The colour is not changed.
   */
  fun setRightText(text: String?) {
    findViewById<TextView>(R.id.title_right_tv)?.visibility = View.VISIBLE
    findViewById<TextView>(R.id.title_right_tv)?.text = text
  }

  /**
   * Takes a colour resource id, not a colour int; ContextCompat.getColor turns it into a colour
   * int. Also shows the view.
   */
  fun setRightTextColor(@ColorRes i: Int) {
    findViewById<TextView>(R.id.title_right_tv)?.visibility = View.VISIBLE
    findViewById<TextView>(R.id.title_right_tv)?.setTextColor(
      ContextCompat.getColor(context, i)
    )
  }

  fun setTitle(title: String?) {
    findViewById<TextView>(R.id.title_content_tv)?.text = title
  }

  fun setTitleDrawable(
    left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?
  ) {
    findViewById<TextView>(R.id.title_content_tv)?.setCompoundDrawablesWithIntrinsicBounds(
      left, top, right, bottom
    )
  }

  /**
   * Takes a View visibility constant: View.VISIBLE, View.INVISIBLE or View.GONE.
   */
  fun setVisibleActivityIv(visibility: Int) {
    findViewById<ImageView>(R.id.title_right_activity_iv)?.visibility = visibility
  }

  fun setVisibleLeft2Iv(visibility: Int) {
    findViewById<ImageView>(R.id.title_left2_iv)?.visibility = visibility
  }

  fun setitle_left_iv(drawableId: Int) {
    findViewById<ImageView>(R.id.title_left_iv)?.setImageResource(drawableId)
  }

  fun setVisibleLeftIv(visibility: Int) {
    findViewById<ImageView>(R.id.title_left_iv)?.visibility = visibility
  }

  fun setVisibleRight0Iv(visibility: Int) {
    findViewById<ImageView>(R.id.title_right_zero_iv)?.visibility = visibility
  }

  fun setVisibleRight1Iv(visibility: Int) {
    findViewById<ImageView>(R.id.title_right_one_iv)?.visibility = visibility
  }

  fun setVisibleRight2Iv(visibility: Int) {
    findViewById<ImageView>(R.id.title_right_two_iv)?.visibility = visibility
  }

  /**
   * Changes only title_right_one_iv and title_right_two_iv; the zero and three slots are not
   * touched.
   */
  fun setVisibleRightIv(visibility: Int) {
    findViewById<ImageView>(R.id.title_right_one_iv)?.visibility = visibility
    findViewById<ImageView>(R.id.title_right_two_iv)?.visibility = visibility
  }

  /** The right text button (title_right_tv), for callers that enable or colour it. */
  val rightTextView: TextView?
    @JvmName("rightTextViewOrNull") get() = getRightTextView()

  fun setVisibletitle_right_tv(visibility: Int) {
    findViewById<TextView>(R.id.title_right_tv)?.visibility = visibility
  }

  /**
   * Reads the current visibility and writes only when it differs.
   */
  fun setVisibletitle_right_one_iv(visibility: Int) {
    if (!(findViewById<ImageView>(R.id.title_right_one_iv)?.visibility == visibility)) {
      findViewById<ImageView>(R.id.title_right_one_iv)?.visibility = visibility
    }
  }

  /**
   * If title_content_tv is not found, the safe call gives null, and toString() on that gives the
   * string "null", so the result is never null despite the String? type.
   */
  fun getTitle(): String? {
    return findViewById<TextView>(R.id.title_content_tv)?.text.toString()
  }

  fun gettitle_left_iv(): ImageView? {
    return findViewById(R.id.title_left_iv)
  }

  fun gettitle_left2_iv(): ImageView? {
    return findViewById(R.id.title_left2_iv)
  }

  /**
   * Behaves like getTitle when the view is missing: it returns "null" as text.
   */
  fun getRightText(): String {
    return findViewById<TextView>(R.id.title_right_tv)?.text.toString()
  }

  fun getRightTextView(): TextView? {
    return findViewById(R.id.title_right_tv)
  }

  /**
   * False both when the view is hidden and when it cannot be found.
   */
  fun isRightTextShow(): Boolean {
    return findViewById<TextView>(R.id.title_right_tv)?.visibility == View.VISIBLE
  }

  fun isShowtitle_right_one_iv(): Boolean {
    return findViewById<ImageView>(R.id.title_right_one_iv)?.visibility == View.VISIBLE
  }

  fun isShowtitle_right_two_iv(): Boolean {
    return findViewById<ImageView>(R.id.title_right_two_iv)?.visibility == View.VISIBLE
  }
}
