package editor;

import java.util.List;

/**
 * What the note editor page reports to its screen through NotesEditor's JavaScript bridge.
 */
public interface NotesEditorListener {
    void onEditorLoadSuccess();

    void hiddenLoading();

    /** The page's focus state, e.g. which editor part has focus. */
    void onEditorFocusChange(String status);

    /** The formats that are on at the caret (from a re-state-content:// url). */
    void onEditorSettingCheckStatus(List<String> types);

    void onNotesLevelCanChange(boolean isCanUp, boolean isCanNext);

    void onShowMindImage(String imgPath);

    void showMindMapImage(String imgPath);

    /** A commit_mind request: its params as JSON and the note's title text. */
    void onUploadMind(String params, String mindTitle);

    /** A commit_mind_child request: its params as JSON. */
    void onUploadMindChild(String params);

    void onFinishPage();
}
