/*
 * A FileListFragment that refreshes by loading notes with selectFilter.
 */
package com.rallarex.okrandroid.main.fragment

class NoteListFragment : FileListFragment() {

    override fun refreshList() {
        mPresenter.getNotesListData(selectFilter)
    }

}
