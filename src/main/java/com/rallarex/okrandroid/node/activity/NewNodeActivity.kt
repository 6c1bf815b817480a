/*
 * Lets the user create a node or edit an existing one by choosing a title, an icon from seven
 * category lists and an optional parent node. The companion starters pick the mode through extras:
 * a node uuid means edit, and without one the screen creates a node, optionally under a preset
 * parent uuid. initParams reads those extras, calls the presenter to load the node or the parent,
 * and wires the icon grid and buttons. The callbacks selectNodeSuccess, selectPNodeSuccess and
 * onActivityResult all write the same selection fields that the save button reads, and
 * updateNodeSuccess or addNodeSuccess closes the screen.
 */
package com.rallarex.okrandroid.node.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.NodeDetailBean
import com.rallarex.okrandroid.db.tb.NodeTb
import com.rallarex.okrandroid.node.adapter.NodeIconAdapter
import com.rallarex.okrandroid.node.contract.NewNodeContract
import com.rallarex.okrandroid.node.presenter.NewNodePresenter
import com.rallarex.okrandroid.tool.ImageTool
import com.rallarex.okrandroid.tool.ToastManager
import com.rallarex.okrmanagement.R

import kotlinx.android.synthetic.main.activity_new_node.*

import app.util.DateUtils

class NewNodeActivity : RxBaseActivity<NewNodePresenter>(),NewNodeContract.IView{
    
    /**
     * KEY_NODE_UUID switches the screen to edit mode, and the three KEY_P_ keys preset the parent
     * node in create mode.
     */
    companion object{
        const val KEY_NODE_UUID = "key_node_uuid"
        const val KEY_P_NODE_UUID = "key_p_node_uuid"
        const val KEY_P_NODE_TITLE = "key_p_node_title"
        const val KEY_P_NODE_IMG = "key_p_node_img"

        /**
         * Puts no extras, so the screen opens in create mode with no parent.
         */
        fun start(activity: Activity?){
            val intent = Intent(activity,NewNodeActivity::class.java)
            activity?.startActivity(intent)
        }

        //添加子节点
        fun startAddChildNode(activity: Activity?,pNodeUuid:String,
                              pNodeTitle:String,pNodeImg:String){
            val intent = Intent(activity,NewNodeActivity::class.java)
            intent.putExtra(KEY_P_NODE_UUID,pNodeUuid)
            intent.putExtra(KEY_P_NODE_TITLE,pNodeTitle)
            intent.putExtra(KEY_P_NODE_IMG,pNodeImg)
            activity?.startActivity(intent)
        }
        /**
         * Passes empty title and image, so initParams sees only a non-blank parent uuid and loads
         * the parent, and selectPNodeSuccess later fills in its title and icon.
         */
        fun startAddChildNode(activity: Activity?,pNodeUuid:String){
            startAddChildNode(activity,pNodeUuid,"","")
        }
        /**
         * Opens in edit mode for the node with this uuid.
         */
        fun start(activity: Activity?,nodeUuid:String){
            val intent = Intent(activity,NewNodeActivity::class.java)
            intent.putExtra(KEY_NODE_UUID,nodeUuid)
            activity?.startActivity(intent)
        }
        /**
         * The resultCode argument is passed as the request code, and updateNodeSuccess sends back
         * the edited title and icon name with RESULT_OK.
         */
        fun startForResult(activity: Activity?,nodeUuid:String,resultCode:Int){
            val intent = Intent(activity,NewNodeActivity::class.java)
            intent.putExtra(KEY_NODE_UUID,nodeUuid)
            activity?.startActivityForResult(intent,resultCode)
        }
    }

    /**
     * Holds the node loaded in edit mode, and updates reuse its create_time. While it is null,
     * pressing finish in edit mode does nothing.
     */
    var nodeData : NodeDetailBean? = null
    private val nodeIconAdapter = NodeIconAdapter()

    /**
     * Each list holds the icon names for one category tab, turned into URLs by
     * ImageTool.getNoteIconUrl: people uses icon1, nature icon2, food icon3, activity icon4,
     * travel icon5, object icon6 and symbol icon7.
     */
    var icon1 = listOf("baby","man","olderwoman","copman","santa",
            "haircut","massageman","run","friend","necktie","dress",
    "highheel","shoe","mortarboard","womanshat","ring","lipstick",
            "handbag","schoolsatchel","eyeglasses")

    var icon2 = listOf("dog","cat","lion","frog","monkey","fish",
            "whale","clover","tree","flower","rose","earth",
            "fire","rainbow","sunny","zap","cloud","snowflake","umbrella")

    var icon3 = listOf("watermelon","vegetables",
            "hamburger","birthday","coffee","beer","drink",
            "jacklantern","forkandknife")

    var icon4 = listOf("football","basketball","americanfootball",
            "tennis","volleyball","badminton","tabletennis","littlereflag",
            "fishing","runningclothes","skating","swimming","bicyclist",
            "rowing","art","videogame","bowling","ball","gamedie")

    var icon5 = listOf("car","tram","airplane","ship","rocket","electricvehicle",
            "fuelpump","tent","beach","school","church","house","hospital","sparkler")

    var icon6 = listOf("watch","phone","mac","computer","keyboard","headphones","printer",
    "cd","camera","telephone","tv","radio","alarmclock","bulb","hourglass","battery","moneybag",
        "card","wrench","pill","key","sofa","shoppingcart","hoppingbag","gift",
        "email","package","loudspeaker","newspaper","calendar","book","pen",
        "paperclip","mag","lock")

    var icon7 = listOf("careful","recycle","music","flag")

    /**
     * Clears the selected state and bold typeface on all seven tabs before marking the given one,
     * so only one tab ever shows as chosen.
     */
    private fun selectType(textView:TextView){
        node_icon_people.isSelected = false
        node_icon_nature.isSelected = false
        node_icon_food.isSelected = false
        node_icon_activity.isSelected = false
        node_icon_travel.isSelected = false
        node_icon_object.isSelected = false
        node_icon_symbol.isSelected = false
        node_icon_people.typeface = Typeface.DEFAULT
        node_icon_nature.typeface = Typeface.DEFAULT
        node_icon_food.typeface = Typeface.DEFAULT
        node_icon_activity.typeface = Typeface.DEFAULT
        node_icon_travel.typeface = Typeface.DEFAULT
        node_icon_object.typeface = Typeface.DEFAULT
        node_icon_symbol.typeface = Typeface.DEFAULT
        textView.isSelected = true
        textView.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Stays empty in create mode, and a non-empty value from KEY_NODE_UUID means edit mode.
     */
    private var nodeUuid = ""
    /**
     * Starts as "box" until the user taps an icon or selectNodeSuccess loads the stored one, and
     * this name is what gets saved.
     */
    private var chooseIconName = "box"
    private var isEdit = false

    override fun initParams() {
        nodeUuid = intent.getStringExtra(KEY_NODE_UUID) ?: ""
        selectNodeUuid = intent.getStringExtra(KEY_P_NODE_UUID) ?: ""
        selectNodeTitle = intent.getStringExtra(KEY_P_NODE_TITLE) ?: ""
        selectNodeImg = intent.getStringExtra(KEY_P_NODE_IMG) ?: ""

        node_icon_people.isSelected = true
        // An empty node uuid selects create mode, and any other value selects edit mode, which
        // loads the node by id.
        if (nodeUuid.isEmpty()){
            title = "新建节点"
            isEdit = false
            new_node_select_node_title.text = selectNodeTitle
            // When a parent uuid came from startAddChildNode, the icon view is shown at once and
            // the parent's title and image arrive through selectPNodeSuccess.
            if (!selectNodeUuid.isBlank()){
                new_node_select_node_icon.visibility = View.VISIBLE
                mPresenter?.selectNodeByPId(selectNodeUuid)
            }else{
                new_node_select_node_icon.visibility = View.GONE
            }
        }else{
            isEdit = true
            title = "编辑节点"
            mPresenter.selectNodeById(nodeUuid)
        }

        // The preview first shows the default icon, and in edit mode selectNodeSuccess replaces
        // it.
        Glide.with(this@NewNodeActivity).load(ImageTool.getNoteIconUrl(chooseIconName)).into(new_node_icon)
        new_node_icon_recycler.layoutManager = GridLayoutManager(this,6)
        new_node_icon_recycler.adapter = nodeIconAdapter
        nodeIconAdapter.setSelectImgName(chooseIconName)
        selectType(node_icon_people)
        nodeIconAdapter.setList(icon1)
        // A tap stores the icon name and marks it in the adapter. notifyDataSetChanged then
        // redraws the whole grid, so the previous highlight disappears.
        nodeIconAdapter.setOnItemClickListener { _, _, position ->
            val imgName = nodeIconAdapter.data[position]
            chooseIconName = imgName
            nodeIconAdapter.setSelectImgName(imgName)
            Glide.with(this@NewNodeActivity).load(ImageTool.getNoteIconUrl(this, chooseIconName)).into(new_node_icon)
            nodeIconAdapter.notifyDataSetChanged()
        }
        
        
        new_node_finish.setOnClickListener({
            val title = new_node_edt_title.text.toString()
            // Only an empty title blocks saving, so a title of spaces passes.
            if (title.isEmpty()){
                ToastManager.shortShow("请输入标题")
                return@setOnClickListener
            }
            if (isEdit){
                // An update keeps the original create_time, stamps the current time as the update
                // time, and uses whatever parent selectNodeUuid holds now.
                nodeData?.let {
                    mPresenter?.updateNode(NodeTb(nodeUuid,title,chooseIconName,
                        selectNodeUuid,it.create_time, DateUtils.getNowTime()))
                }
            }else{ //添加
                // The parent uuid stays an empty string when no parent was preset or picked.
                mPresenter?.addNode(title,chooseIconName,selectNodeUuid)
            }
        })

        new_node_belong_node.setOnClickListener({
            // Hands over the current parent, the edit flag and this node's uuid, and the choice
            // comes back in onActivityResult under SELECT_NODE.
            SelectNodeActivity.startSelectNodeActivity(this,selectNodeUuid, isEdit, nodeUuid)
        })
        
        node_icon_people.setOnClickListener {
            selectType(node_icon_people)
            nodeIconAdapter.setList(icon1)
        }
        node_icon_nature.setOnClickListener {
            selectType(node_icon_nature)
            nodeIconAdapter.setList(icon2)
        }
        node_icon_food.setOnClickListener {
            selectType(node_icon_food)
            nodeIconAdapter.setList(icon3)
        }
        node_icon_activity.setOnClickListener {
            selectType(node_icon_activity)
            nodeIconAdapter.setList(icon4)
        }
        node_icon_travel.setOnClickListener {
            selectType(node_icon_travel)
            nodeIconAdapter.setList(icon5)
        }
        node_icon_object.setOnClickListener {
            selectType(node_icon_object)
            nodeIconAdapter.setList(icon6)
        }
        node_icon_symbol.setOnClickListener {
            selectType(node_icon_symbol)
            nodeIconAdapter.setList(icon7)
        }
    }
    
    /**
     * Tracks the currently chosen parent node. These fields are filled from intent extras, from
     * the loaded node or from the picker result, and the save button reads the uuid.
     */
    private var selectNodeUuid = ""
    private var selectNodeTitle = ""
    private var selectNodeImg = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            when(requestCode){
                // Only request code SELECT_NODE is handled. A result that is not RESULT_OK, or has
                // another code, leaves the parent selection unchanged.
                SelectNodeActivity.SELECT_NODE->{
                    selectNodeUuid = data?.getStringExtra("key_select_node_uuid") ?: ""
                    // A result without a title shows "无" as the label, and a blank uuid hides the
                    // parent icon.
                    selectNodeTitle = data?.getStringExtra("key_select_node_title") ?: "无"
                    selectNodeImg = data?.getStringExtra("key_select_node_img") ?: ""
                    new_node_select_node_title.text = selectNodeTitle
                    if (!selectNodeUuid.isBlank()){
                        new_node_select_node_icon.visibility = View.VISIBLE
                        Glide.with(this).load(ImageTool.getNoteIconUrl(selectNodeImg)).into(new_node_select_node_icon)
                    }else{
                        new_node_select_node_icon.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Stores the bean even when it is null, which leaves the form unchanged but makes a later save
     * in edit mode a no-op.
     */
    override fun selectNodeSuccess(nodeBean: NodeDetailBean?) {
        nodeData = nodeBean
        nodeBean?.let { it ->
            new_node_edt_title.setText(it.title)
            // Copies the node's parent into the selection fields so that a save without visiting
            // the picker keeps the same parent.
            selectNodeUuid = it.p_node_uuid
            selectNodeTitle = it.p_node_title ?: "无"
            selectNodeImg = it.p_node_img ?: ""
            new_node_select_node_title.text = selectNodeTitle
            new_node_edt_title.setText(it.title)
            // Adopting the stored icon keeps it on save if the user never touches the grid. It
            // appears highlighted only if it belongs to the list currently shown.
            chooseIconName = it.image_url
            Glide.with(this@NewNodeActivity)
                .load(ImageTool.getNoteIconUrl(chooseIconName)).into(new_node_icon)
            nodeIconAdapter.setSelectImgName(chooseIconName)
            Glide.with(this@NewNodeActivity).load(ImageTool.getNoteIconUrl(chooseIconName)).into(new_node_icon)
            nodeIconAdapter.notifyDataSetChanged()
            // Uses the same rule as in onActivityResult: the parent icon is shown only for a
            // non-blank parent uuid.
            if (!selectNodeUuid.isBlank()){
                new_node_select_node_icon.visibility = View.VISIBLE
                Glide.with(this).load(ImageTool.getNoteIconUrl(selectNodeImg)).into(new_node_select_node_icon)
            }else{
                new_node_select_node_icon.visibility = View.GONE
            }
        }
    }

    /**
     * Fills in only the parent's title and image, because selectNodeUuid was already set from the
     * intent extra.
     */
    override fun selectPNodeSuccess(nodeBean: NodeDetailBean?) {
        nodeBean?.let {
            selectNodeTitle = it.title
            selectNodeImg = it.image_url
            new_node_select_node_title.text = selectNodeTitle
            new_node_select_node_icon.visibility = View.VISIBLE
            Glide.with(this).load(ImageTool.getNoteIconUrl(selectNodeImg)).into(new_node_select_node_icon)
        }
    }

    /**
     * Returns the edited title and icon name to a caller that used startForResult, then closes the
     * screen.
     */
    override fun updateNodeSuccess() {
        val intent = Intent()
        intent.putExtra("key_node_title",new_node_edt_title.text.toString())
        intent.putExtra("key_node_img",chooseIconName)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    /**
     * Closes without setting a result, so the caller gets no data back from a create.
     */
    override fun addNodeSuccess() {
        finish()
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_new_node
    }

}
