package com.rallarex.okrandroid.main.contract;

import com.rallarex.okrandroid.main.bean.FilterBean;
import com.rallarex.okrandroid.node.bean.NodeBean;

import java.util.List;

import mvpview.BaseView;

/**
 * Contract of the file/notes list (FileListFragment, NoteListFragment and FileListPresenter).
 * Written in Java: its list parameter is then a platform type, so the presenter passes its
 * read-only List while the fragment overrides with a MutableList, as both are written.
 */
public interface FileListContract {

    interface IView extends BaseView {

        void showLoadingProgress();

        void hideLoadingProgress();

        /**
         * 重新查询列表
         */
        void refreshList();

        /**
         * 返回文件或笔记列表，可能为null
         */
        void getListDataSuccess(List<NodeBean> list);
    }

    interface IPresenter {

        /**
         * 本地查询文件数据
         */
        void getFileListData(FilterBean filterBean);

        /**
         * 网络请求笔记数据
         */
        void getNotesListData(FilterBean filterBean);
    }
}
