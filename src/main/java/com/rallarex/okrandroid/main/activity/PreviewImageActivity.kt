/*
 * Shows a swipeable preview of file records passed in through the intent, with the current file's
 * name as the title. A top-right menu picks a task KR, shares the current page's bitmap through
 * WeChatShare, or asks the presenter to delete the file. Tapping an image toggles a KR settings
 * dialog. showPosition and chooseFile hold the current selection, and page changes, deletions and
 * returned results all update them. Finishing posts a refresh signal on LiveEventBus.
 */
package com.rallarex.okrandroid.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.viewpager2.widget.ViewPager2
import com.jeremyliao.liveeventbus.LiveEventBus
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.main.adapter.PreviewImageAdapter
import com.rallarex.okrandroid.main.bean.FileTbBean
import com.rallarex.okrandroid.main.contract.FileDetailContract
import com.rallarex.okrandroid.main.dialog.MoreMenuPopupWindow
import com.rallarex.okrandroid.main.dialog.SettingKRDialog
import com.rallarex.okrandroid.main.presenter.FileDetailPresenter
import kotlinx.android.synthetic.main.activity_preview_image.*
import app.util.WeChatShare

class PreviewImageActivity:RxBaseActivity<FileDetailPresenter>(),FileDetailContract.IView {
    private val imageAdapter = PreviewImageAdapter()
    /**
     * Index of the page on screen. It starts from the intent extra and follows page selections and
     * deletions.
     */
    var showPosition=0
    var imgList:ArrayList<FileTbBean>?=null
    /**
     * The file that menu actions and returned results act on. It is set on page selection, on an
     * image tap and after a deletion.
     */
    var chooseFile:FileTbBean?=null
    var settingKRDialog: SettingKRDialog?=null
    /**
     * When false, the right menu icon is hidden and the settings dialog is built as read-only.
     */
    var isEditable=true

    companion object{
        /**
         * Listeners on this key receive true every time finish runs.
         */
        const val LIVE_EVENT_BUS_KEY_NOTIFY_REFRESH="live_event_bus_key_notify_refresh"
        private const val KEY_IMAGE_FILE="key_image_file"
        private const val KEY_IMAGE_SHOW_POSITION="key_image_show_position"
        private const val KEY_IS_EDITABLE="key_is_editable"

        /**
         * A null context does nothing. A non-null context is cast to Activity for the
         * shared-element transition, which pairs the tapped view with the preview_image string as
         * its transition name.
         */
        fun start(context: Context?,imgList:ArrayList<FileTbBean>?,showPosition:Int,view: View,isEditable:Boolean=true){
            context?.let {
                val optionsCompat: ActivityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context as Activity,
                    Pair(
                        view, context.getString(com.rallarex.okrmanagement.R.string.preview_image)
                    )
                )
                val intent = Intent(context, PreviewImageActivity::class.java)
                intent.putParcelableArrayListExtra(KEY_IMAGE_FILE,imgList)
                intent.putExtra(KEY_IMAGE_SHOW_POSITION,showPosition)
                intent.putExtra(KEY_IS_EDITABLE,isEditable)
                context.startActivity(intent,optionsCompat.toBundle())
            }
        }
    }

    override fun setContentViewId(): Int = com.rallarex.okrmanagement.R.layout.activity_preview_image

    override fun initParams() {
        // Missing extras fall back to a null list, editable true and position 0.
        imgList=intent.getParcelableArrayListExtra(KEY_IMAGE_FILE)
        isEditable=intent.getBooleanExtra(KEY_IS_EDITABLE,true)
        showPosition=intent.getIntExtra(KEY_IMAGE_SHOW_POSITION,0)
        top_title.findViewById<ImageView>(R.id.title_right_two_iv).visibility=if (isEditable) View.VISIBLE else View.GONE
        top_title.goBackCallBack {
            onBackPressed()
        }
        val window =MoreMenuPopupWindow(this)
        // Menu positions: 0 picks a KR, 1 shares, 2 deletes.
        window.callBack = { position->
            when(position){
                0->{
                    // Request code 444 is matched in onActivityResult to apply the chosen KR and
                    // target.
                    ChooseTaskKrActivity.start(this,chooseFile?.kr_uuid,requestCode = 444)
                }
                1->{
                    // If the page view is missing, is not an ImageView, or holds no
                    // BitmapDrawable, nothing is shared.
                    val view=imageAdapter.getViewByPosition(showPosition,com.rallarex.okrmanagement.R.id.item_preview_img)
                    val bt=(view as? ImageView)?.drawable as? BitmapDrawable
                    val bm=bt?.bitmap
                    if (bm != null) WeChatShare.shareImage(this,true,bm)
                }
                2->{
                    chooseFile?.let {
                        // The adapter list changes only when the presenter reports success through
                        // deleteFileSuccess.
                        mPresenter.deleteFile(it.file_uuid)
                    }
                }
            }
        }
        top_title.onRight2ClickCallBack {
            window.setShowType("type_file")
            window.showAsDropDown(top_title,0,0,Gravity.END)
        }
        preview_viewpager.adapter=imageAdapter
        imageAdapter.setList(imgList)
        // The callback is registered before the jump below, so a selection the jump causes reaches
        // selectImage.
        preview_viewpager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                selectImage(position)
            }
        })
        preview_viewpager.setCurrentItem(showPosition,false)
        settingKRDialog= SettingKRDialog(this,isEditable)
        // A tap closes the dialog if it is open. Otherwise it opens it and loads the tapped file's
        // KR after show.
        imageAdapter.setOnClickCallBack = {fileTbBean, i ->
            chooseFile=fileTbBean
            settingKRDialog?.let {dialog->
                if(dialog.isShowing){
                    dialog.dismiss()
                }else{
                    dialog.show()
                    dialog.setKrData(fileTbBean.kr_uuid)
                }
            }
        }
    }

    private fun selectImage(position: Int) {
        showPosition=position
        // A position equal to the list size is clamped to the last index. For example, deleting
        // index 2 of 3 items leaves size 2, so position 2 becomes 1.
        if(position==imageAdapter.data.size) showPosition -=1
        chooseFile=imageAdapter.data[showPosition]
        top_title.setTitle(chooseFile?.filename)
    }

    override fun deleteFileSuccess(fileUUid: String) {
        var deletePosition=-1
        // Every item is scanned, so if file_uuid values repeat, the last match wins.
        imageAdapter.data.forEachIndexed { index, fileTbBean ->
            if(fileTbBean.file_uuid==fileUUid){
                deletePosition=index
            }
        }
        if(deletePosition!=-1){
            imageAdapter.data.removeAt(deletePosition)
            // Deleting the only item closes the screen instead of reselecting.
            if(imageAdapter.data.size==0){
                finish()
                return
            }
            // The item is already removed from data here, so selectImage reads the shrunken list.
            // notifyItemRemoved then updates the pager.
            selectImage(deletePosition)
            imageAdapter.notifyItemRemoved(deletePosition)
            // This repeats selectImage's choice: the item that slid into the deleted slot, or the
            // previous one when the last item was deleted.
            if(deletePosition<imageAdapter.data.size) {
                chooseFile=imageAdapter.data[deletePosition]
            } else{
                val index=if(deletePosition!=0)deletePosition-1 else 0
                chooseFile=imageAdapter.data[index]
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==444&&resultCode== RESULT_OK){
            // The chosen KR is written into the in-memory record so the dialog and other pages
            // show it at once. The presenter persists the change.
            val kr=data?.getParcelableExtra<KRTb>("key_check_kr")
            kr?.let {
                chooseFile?.kr_uuid=it.kr_uuid
                chooseFile?.kr_title=it.title
                mPresenter?.updateFileKr(chooseFile!!.file_uuid,it.kr_uuid)
            }
            // The dialog is refreshed only if it is open. A missing KR extra passes null.
            settingKRDialog?.let { dialog ->
                if(dialog.isShowing){
                    dialog.setKrData(kr?.kr_uuid)
                }
            }
            // The target extra is applied on its own, even when no KR came back.
            data?.getParcelableExtra<TargetTb?>("key_check_target")?.let {
                chooseFile?.kr_target_uuid=it.target_uuid
                chooseFile?.kr_target_title=it.title
                chooseFile?.kr_target_begin_date=it.begin_date
                chooseFile?.kr_target_end_date=it.end_date
                chooseFile?.kr_target_color=it.color
            }
        }
    }
    /**
     * The refresh is posted after super.finish, so it also fires for the empty-list close in
     * deleteFileSuccess.
     */
    override fun finish() {
        super.finish()
        LiveEventBus.get<Boolean>(
            LIVE_EVENT_BUS_KEY_NOTIFY_REFRESH
        ).post(true)
    }
}
