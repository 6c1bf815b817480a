/*
 * Shows a PDF in one of two modes chosen by the launch extras: a stored file record, which can be
 * linked to a KR or deleted through the presenter, or a bare local path plus a name, which only
 * offers sharing. initParams reads the extras, wires the title bar, the more-menu and the
 * container tap, and picks a pager for the file. A remote file is downloaded first and reaches the
 * screen later through the DownloadFile.Listener callback onSuccess. The KR picker started from
 * the menu returns to onActivityResult, which updates the in-memory record and the presenter, and
 * onDestroy closes whichever pager adapter was created.
 */
package com.rallarex.okrandroid.main.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import com.rallarex.okrandroid.R
import com.rallarex.okrandroid.basisframe.base.RxBaseActivity
import com.rallarex.okrandroid.db.tb.KRTb
import com.rallarex.okrandroid.db.tb.TargetTb
import com.rallarex.okrandroid.kr.bean.FileBean
import com.rallarex.okrandroid.main.bean.FileTbBean
import com.rallarex.okrandroid.main.contract.FileDetailContract
import com.rallarex.okrandroid.main.dialog.MoreMenuPopupWindow
import com.rallarex.okrandroid.main.dialog.SettingKRDialog
import com.rallarex.okrandroid.main.presenter.FileDetailPresenter
import com.rallarex.okrandroid.tool.ImageTool
import com.rallarex.okrandroid.tool.ToastManager
import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import kotlinx.android.synthetic.main.activity_pdf_show.*
import java.io.File

class PdfShowActivity : RxBaseActivity<FileDetailPresenter>(),FileDetailContract.IView,DownloadFile.Listener{
    private var settingKRDialog: SettingKRDialog?=null
    /**
     * Set only when launched with a file record; while it is null the more-menu, the tap dialog
     * and KR updates all do nothing.
     */
    private var pdfFile:FileTbBean? = null
    /**
     * Set only in path mode, and it is also the file handed to the share chooser.
     */
    var pdfFilePath:String? = null
    /**
     * Created for an https URL, but it is added to the container only once onSuccess runs.
     */
    private var remotePDFViewPager:RemotePDFViewPager? = null
    /**
     * Pager for a local path, kept so onDestroy can close its adapter.
     */
    private var pdfViewPager:PDFViewPager? = null
    var isEditable:Boolean = true//是否是自己的文件，不可编辑、

    companion object {
        private val KEY_PDF_FILE="key_pdf_file"
        private val KEY_PDF_FILE_PATH="key_pdf_file_path"
        private val KEY_PDF_FILE_NAME="key_pdf_file_name"
        private val KEY_IS_ENABLE="key_is_enable"
        /**
         * isEditable defaults to true and decides whether the title's more icon is visible.
         */
        fun start(activity:Activity?,imgFile:FileTbBean,isEditable:Boolean = true){
            var intent=Intent(activity,PdfShowActivity::class.java)
            intent.putExtra(KEY_PDF_FILE,imgFile)
            intent.putExtra(KEY_IS_ENABLE,isEditable)
            activity?.let {
                it.startActivity(intent)
            }
        }
        /**
         * Path mode passes no editable flag, so initParams reads true, but the path branch hides
         * the more icon anyway.
         */
        fun start(activity:Activity?,pdfFilePath:String,pdfFileName:String){
            var intent=Intent(activity,PdfShowActivity::class.java)
            intent.putExtra(KEY_PDF_FILE_PATH,pdfFilePath)
            intent.putExtra(KEY_PDF_FILE_NAME,pdfFileName)
            activity?.let {
                it.startActivity(intent)
            }
        }
        fun start(activity:Activity?,imgFile:FileBean,isEditable:Boolean = true){
            var intent=Intent(activity,PdfShowActivity::class.java)
            // initParams reads a FileTbBean under this key.
            intent.putExtra(KEY_PDF_FILE,FileTbBean(file_type = imgFile.file_type, url = imgFile.file_url, filename = imgFile.file_name, file_size = imgFile.file_size))
            intent.putExtra(KEY_IS_ENABLE,isEditable)
            activity?.let {
                it.startActivity(intent)
            }
        }
    }
    override fun setContentViewId(): Int =com.rallarex.okrmanagement.R.layout.activity_pdf_show

    private fun checkFileUriExposure(){
        val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }
    override fun initParams() {
        pdfFile = intent.getParcelableExtra(KEY_PDF_FILE)
        isEditable=intent.getBooleanExtra(KEY_IS_ENABLE,true)
        pdfFilePath=intent.getStringExtra(KEY_PDF_FILE_PATH)
        pdf_title.goBackCallBack { finish() }
        pdf_title.findViewById<ImageView>(R.id.title_right_two_iv).visibility=if(isEditable){View.VISIBLE}else{View.GONE}
        val morePopupWindow=MoreMenuPopupWindow(this)
        // Index 0 opens the KR picker with request code 444, which onActivityResult matches; index
        // 1 asks the presenter to delete, and deleteFileSuccess then closes the screen.
        morePopupWindow.callBack = {
            when(it){
                0->{
                    ChooseTaskKrActivity.start(this,pdfFile?.kr_uuid,requestCode = 444)
                }
                1->{
                    pdfFile?.let { mPresenter.deleteFile(it.file_uuid) }
                }
            }
        }
        pdf_title.onRight2ClickCallBack {
            pdfFile?.let {
                morePopupWindow.setShowType("type_file",false,false,true)
                morePopupWindow.showAsDropDown(pdf_title,0,0,Gravity.END)
            }
        }

        pdfFile?.let {
            pdf_title.setTitle(it.filename)
            var pdfFileUrl=ImageTool.getUploadFileUrl(1,it.url)
            if (pdfFileUrl.contains("https://")) {
                remotePDFViewPager = RemotePDFViewPager(this,pdfFileUrl,this)
            } else {
                val file = File(pdfFileUrl)
                pdf_container.addView(PDFViewPager(this, file.absolutePath).also { v -> pdfViewPager = v })
            }
        }
        // Path mode hides the more icon and shows the share button in its place.
        pdfFilePath?.let {
            pdf_title.setVisibleRight2Iv(View.GONE)
            pdf_share.visibility=View.VISIBLE
            pdf_title.setTitle(intent.getStringExtra(KEY_PDF_FILE_NAME)?:"")
            val file = File(it)
            pdf_container.addView(PDFViewPager(this, file.absolutePath).also { v -> pdfViewPager = v })
        }
        settingKRDialog= SettingKRDialog(this@PdfShowActivity,isEditable)
        // Tapping the PDF toggles the KR dialog, but only when a file record exists, and each time
        // the dialog opens it is loaded with the record's KR uuid.
        pdf_container.clickCallBack = {
            pdfFile?.let {
                settingKRDialog?.let {dialog->
                    if(dialog.isShowing){
                        dialog.dismiss()
                    }else{
                        dialog.show()
                        dialog.setKrData(pdfFile?.kr_uuid)
                    }
                }
            }
        }
        pdf_share.setOnClickListener {
            checkFileUriExposure()
            val share = Intent(Intent.ACTION_SEND)
            share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // pdfFilePath is set only in path mode, which is also the only mode in which this
            // button is visible.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(pdfFilePath)))
            share.type = "*/*"
            context.startActivity(Intent.createChooser(share, "分享"))
        }
    }

    override fun deleteFileSuccess(fileUUid: String) {
        ToastManager.shortShow("删除成功")
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 444 is the request code used by the menu's KR picker.
        if (requestCode == 444 && resultCode == Activity.RESULT_OK) {
            val kr=data?.getParcelableExtra<KRTb?>("key_check_kr")
            // The chosen KR is written to the in-memory record and sent to the presenter, while
            // the target fields below are kept only in memory.
            kr?.let {
                pdfFile?.kr_uuid=it.kr_uuid
                pdfFile?.kr_title=it.title
                mPresenter?.updateFileKr(pdfFile!!.file_uuid,it.kr_uuid)
            }
            // An open dialog is refreshed with the new KR uuid, which is null when no KR came
            // back.
            if(settingKRDialog!=null&&settingKRDialog!!.isShowing){
                settingKRDialog!!.setKrData(kr?.kr_uuid)
            }
            val target=data?.getParcelableExtra<TargetTb?>("key_check_target")
            target?.let {
                pdfFile?.kr_target_uuid=it.target_uuid
                pdfFile?.kr_target_title=it.title
                pdfFile?.kr_target_begin_date=it.begin_date
                pdfFile?.kr_target_end_date=it.end_date
                pdfFile?.kr_target_color=it.color
            }
        }
    }

    override fun onSuccess(url: String?, destinationPath: String?) {
        if (!TextUtils.isEmpty(url)) {
            try {
                val adapter = PDFPagerAdapter(this, url!!.substring(url.lastIndexOf('/') + 1))
                remotePDFViewPager?.setAdapter(adapter)
                pdf_container.addView(remotePDFViewPager)
            } catch (e: Exception) {//读取可能出异常返回
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (pdfViewPager?.adapter as? PDFPagerAdapter)?.close()
        (remotePDFViewPager?.adapter as? PDFPagerAdapter)?.close()
    }

    /**
     * A failed download leaves the container without a pager.
     */
    override fun onFailure(e: Exception?) {

    }

    override fun onProgressUpdate(progress: Int, total: Int) {

    }
}
