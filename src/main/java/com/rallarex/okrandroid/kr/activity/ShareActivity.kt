/*
 * Shows who a target or a node is shared with, and lets the user invite people through WeChat,
 * change a member's permission, remove members, or leave the share. Callers use the companion
 * starters, which pack the item, a tint colour resource and the share type into Intent extras.
 * initParams unpacks these extras, asks SharePresenter for the member list and wires up the title
 * bar and dialogs. The presenter answers through bindShareMember, shareTo and quitShareSuccess.
 * shareType, targetTb or nodeBean, and isCreator together decide which presenter call each action
 * makes and which controls are visible. initParams must run before bindShareMember, because it
 * installs the ShareAdapter that bindShareMember casts to.
 */
package com.rallarex.okrandroid.kr.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppPrefs
import app.util.WeChatShare
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrmanagement.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.TargetListBean
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.kr.adapter.ShareAdapter
import com.rallarex.okrandroid.kr.bean.ShareMember
import com.rallarex.okrandroid.kr.bean.ShareMemberList
import com.rallarex.okrandroid.kr.contract.IShareContract
import com.rallarex.okrandroid.kr.dialog.QuitShareDialog
import com.rallarex.okrandroid.kr.dialog.SettingPermissionDialog
import com.rallarex.okrandroid.kr.dialog.ShareToDialog
import com.rallarex.okrandroid.kr.presenter.SharePresenter
import com.rallarex.okrandroid.myview.HomeTitleLayout
import com.rallarex.okrandroid.node.bean.NodeBean
import com.rallarex.okrandroid.tool.ImageTool
import com.rallarex.okrandroid.tool.convert
import kotlinx.android.synthetic.main.activity_share.*

class ShareActivity : RxBaseActivity<SharePresenter>(), IShareContract.IView {
    // True only when the loaded item's user_type is 1. It picks which of the title button and the
    // quit text is shown, and whether member rows react to taps.
    var isCreator = false
    var targetTb: TargetTb? = null
    var nodeBean: NodeBean? = null
    // initParams overwrites this with the extra, or with an empty string if the extra is missing.
    // An empty value matches neither type check, so no type label is set and the quit callback
    // makes no call.
    private var shareType = SHARE_TYPE_NODE
    // color resource id used for tinting
    private var mainColor: Int? = null

    companion object{
        /**
         * Passed to startActivityForResult, so the caller can match this screen's result against
         * RESULT_CODE_QUIT.
         */
        const val REQUEST_CODE_SHARE = 33553

        const val RESULT_CODE_QUIT = 0x2849

        private const val KEY_TARGET_TB = "key_target_tb"
        private const val KEY_NODE_TB = "key_node_tb"
        private const val KEY_SHARE_TYPE = "key_share_type"
        private const val SHARE_TYPE_NODE = "share_type_node"
        private const val SHARE_TYPE_TARGET = "share_type_target"
        private const val KEY_MAIN_COLOR = "key_main_color"

        fun startShareActivity(activity: Activity?, targetListBean: TargetListBean, mainColor: Int){
            // Converts the list bean into a TargetTb, so the receiving side only has to read a
            // TargetTb extra.
            val tb = targetListBean.convert(TargetTb::class.java)
            startShareActivity(activity, mainColor, SHARE_TYPE_TARGET, tb, null)
        }

        fun startShareActivity(activity: Activity?, targetTb: TargetTb, mainColor: Int){
            startShareActivity(activity, mainColor, SHARE_TYPE_TARGET, targetTb, null)
        }

        fun startShareActivity(activity: Activity?, nodeTb: NodeBean?){
            // Node shares always use the default blue tint, which is also the fallback used in
            // initParams.
            startShareActivity(activity, R.color.text_blizzard_blue, SHARE_TYPE_NODE, null, nodeTb)
        }

        /**
         * Both item extras are always put, one of them null. initParams reads both and acts only
         * on the one that is not null.
         */
        private fun startShareActivity(activity: Activity?,mainColor: Int, sharedType: String,targetTb: TargetTb?, nodeTb: NodeBean?){
            val intent = Intent(activity, ShareActivity::class.java)
            intent.putExtra(KEY_TARGET_TB, targetTb)
            intent.putExtra(KEY_NODE_TB, nodeTb)
            intent.putExtra(KEY_MAIN_COLOR, mainColor)
            intent.putExtra(KEY_SHARE_TYPE, sharedType)
            activity?.startActivityForResult(intent, REQUEST_CODE_SHARE)
        }
    }

    override fun setContentViewId(): Int {
        return R.layout.activity_share
    }

    override fun initParams() {
        shareType = intent.getStringExtra(KEY_SHARE_TYPE) ?: ""
        targetTb = intent.getParcelableExtra(KEY_TARGET_TB)
        nodeBean = intent.getParcelableExtra(KEY_NODE_TB)
        mainColor = intent.getIntExtra(KEY_MAIN_COLOR, R.color.text_blizzard_blue)

        // Target branch: asks for the target's members, shows its title, and tints the fixed image
        // with the caller's colour.
        targetTb?.let {
            mPresenter.getShareMember(it.target_uuid)
            tv_target_name.text = it.title
            isCreator = it.user_type == 1
            mainColor?.let { it1 ->
                iv_shared_img.imageTintList = getColorStateList(it1)
            }
        }

        // Node branch: loads the node's own icon through Glide instead of tinting it. Because it
        // runs after the target branch, its user_type would decide isCreator if both extras were
        // set.
        nodeBean?.let {
            mPresenter.getShareNodeMember(it.node_uuid)
            tv_target_name.text = it.title
            Glide.with(this).load(ImageTool.getNoteIconUrl(it.image_url)).into(iv_shared_img)
            isCreator = it.user_type == 1
        }

        if (shareType == SHARE_TYPE_NODE){
            tv_share_type.text = "共享节点"
        }else if (shareType == SHARE_TYPE_TARGET){
            tv_share_type.text = "共享目标"
        }

        mainColor?.let {
            TextViewCompat.setCompoundDrawableTintList(
                tv_target_name,
                getColorStateList(it)
            )
        }

        title_layout.onRight2ClickCallBack{
            ShareToDialog(this).show()
        }

        title_layout.goBackCallBack{
            finish()
        }

        // These visibility settings depend on isCreator already being set by the branches above.
        // The creator sees the title's second right button and no quit text; everyone else sees
        // the reverse.
        title_layout.findViewById<ImageView?>(com.rallarex.okrandroid.R.id.title_right_two_iv)?.visibility = if (isCreator) View.VISIBLE else View.GONE
        tv_quit_share.visibility = if (isCreator) View.GONE else View.VISIBLE
        tv_quit_share.setOnClickListener {
            val dialog = QuitShareDialog(this)
            // The shareType check picks the node or the target cancel call. When the presenter
            // succeeds, it calls quitShareSuccess.
            dialog.quitShareCallBack = {
                dialog.dismiss()
                if (shareType == SHARE_TYPE_NODE){
                    nodeBean?.let { it1 -> mPresenter.cancelShareNode(it1) }
                }else if (shareType == SHARE_TYPE_TARGET){
                    targetTb?.target_uuid?.let { it1 -> mPresenter.cancelShare(it1) }
                }
            }
            dialog.show()
        }

        title_layout.onRight2ClickCallBack {
            val dialog = ShareToDialog(this)
            // The two callbacks differ only in the third argument of getInviteData: true here,
            // false in pyqCallBack. The last argument is "2" for a node and "1" otherwise. For
            // example, a target chosen through wxCallBack sends (target_uuid, it, true, "1"). The
            // presenter later replies through shareTo, carrying that flag.
            dialog.wxCallBack = {
                val tagOrNodeId = if (shareType == SHARE_TYPE_NODE) nodeBean?.node_uuid  else targetTb?.target_uuid
                mPresenter.getInviteData(tagOrNodeId, it, true, if (shareType == SHARE_TYPE_NODE) "2" else "1")
                dialog.dismiss()
            }
            dialog.pyqCallBack = {
                val tagOrNodeId = if (shareType == SHARE_TYPE_NODE) nodeBean?.node_uuid  else targetTb?.target_uuid
                mPresenter.getInviteData(tagOrNodeId, it, false, if (shareType == SHARE_TYPE_NODE) "2" else "1")
                dialog.dismiss()
            }
            dialog.show()
        }

        // This must be set before the presenter reply arrives, because bindShareMember casts the
        // adapter to ShareAdapter.
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = ShareAdapter()
    }

    // Runs each time the presenter delivers members. It pushes the creator flag and the tint into
    // the adapter, replaces the list, then sets the child-click handling.
    override fun bindShareMember(shareMemberList: ShareMemberList?) {
        ((recycler_view.adapter) as ShareAdapter).apply {
            isCreatorUser = isCreator
            mainColor = this@ShareActivity.mainColor ?: R.color.text_blizzard_blue
            setList(shareMemberList?.list)
            addChildClickViewIds(R.id.iv_delete, R.id.cl_item)
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.cl_item -> {
                        // u_id is read from the tapped row before the dialog opens, so the
                        // callbacks act on that member.
                        val uId = (adapter.data[position] as ShareMember).u_id
                        // Only the creator can open the permission dialog, and never for the row
                        // at position 0.
                        if (isCreator && position != 0) {
                            val dl = SettingPermissionDialog(this@ShareActivity)
                            dl.settingPermissionCallBack = {
                                mPresenter.settingPermission(
                                    targetTb?.target_uuid,
                                    uId,
                                    0,
                                    it,
                                    nodeBean?.node_uuid
                                )
                                dl.dismiss()
                            }
                            dl.deleteShareMemberCallBack = {
                                if (shareType == SHARE_TYPE_NODE) {
                                    mPresenter.deleteShareNodeMember(nodeBean?.node_uuid, uId)
                                } else {
                                    mPresenter.deleteShareMember(targetTb?.target_uuid, uId)
                                }
                                dl.dismiss()
                            }
                            dl.show()
                        }
                    }
                    // The delete icon skips the dialog and removes the member at once, under the
                    // same creator and position 0 rules as a row tap.
                    R.id.iv_delete -> {
                        val uId = (adapter.data[position] as ShareMember).u_id
                        if (isCreator) {
                            if (position != 0) {
                                if (shareType == SHARE_TYPE_NODE) {
                                    mPresenter.deleteShareNodeMember(nodeBean?.node_uuid, uId)
                                } else if (shareType == SHARE_TYPE_TARGET) {
                                    tv_share_type.text = "共享目标"
                                    mPresenter.deleteShareMember(targetTb?.target_uuid, uId)
                                }
                            }
                        }
                    }
                }
            }
        }
        // The member count comes from the size of the list just delivered and is turned into text
        // for the string format.
        tv_share_member_count.text = getString(R.string.share_member_count, shareMemberList?.list?.size.toString())

    }

    override fun shareTo(wx: Boolean, token: String) {
        share(wx, token)
    }

    override fun quitShareSuccess() {
        // Posts on this LiveEventBus key so that observers elsewhere reload their data. It then
        // returns RESULT_CODE_QUIT to the caller before closing.
        LiveEventBus.get<String>("LIVE_EVENT_BUS_KEY_PULL_DATA").post("a")
        setResult(RESULT_CODE_QUIT)
        finish()
    }

    // session is the wx flag that came back through shareTo, passed on unchanged to WeChatShare.
    private fun share(session: Boolean, token: String){
        // The invite token from the presenter becomes the share_token query parameter of the
        // shared page.
        val url = "http://todo.okr.example/web/okr/#/okr-share?share_token=${token}"
        // The app logo is decoded as the WeChat message thumbnail.
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_app_logo)

        // The message title joins the user's nickname with the item's title. Any type other than
        // node falls to the target wording.
        if (shareType ==  SHARE_TYPE_NODE){
            WeChatShare.shareWebpage(context, "${AppPrefs.getUserNickname()}给你共享了一份节点\"${nodeBean?.title}\"", "邀请你一起协作", url, session, bitmap)
        }else{
            WeChatShare.shareWebpage(context, "${AppPrefs.getUserNickname()}给你共享了一份目标\"${targetTb?.title}\"", "邀请你一起协作", url, session, bitmap)
        }
    }

}
