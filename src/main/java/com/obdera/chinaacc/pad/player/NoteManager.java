/*
 * Loads, shows, adds, edits and deletes the current user's notes for one courseware video. The
 * constructor binds the list, edit box and save button, wires their listeners, and then loads
 * notes from the local NoteDao; it asks the server only when nothing is stored locally. Server
 * results go through NotesLoadListener, which saves them locally and reloads from the store.
 * Saving and deleting both act on selectedNote: helper listeners set it, and uploadNote and
 * deleteNote read it back through getNoteAt(-1). The package-private fields are state shared with
 * those listener classes.
 */
package com.obdera.chinaacc.pad.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.pad.player.adapter.NoteListAdapter;
import com.obdera.chinaacc.pad.player.db.NoteDao;
import com.obdera.chinaacc.pad.player.entity.NoteItem;
import com.obdera.chinaacc.pad.player.net.CodeCheckRequest;
import com.obdera.chinaacc.pad.player.net.NoteListRequest;
import com.obdera.chinaacc.pad.player.net.ViewNodeRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.crypto.HashUtil;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 笔记管理
 * 
 */
public class NoteManager {
    /** 提示用户是否删除笔记 */
    private AlertDialog dialog;
  

    /** Application */
    private ModelApplication app;
    
    /** 笔记列表 */
    NoteListAdapter noteAdapter;
    /**
     * The list is replaced wholesale by each local load, so showNotes must run afterwards to bind
     * a fresh adapter to it.
     */
    private ListView noteListView;
    private List<NoteItem> notes;
    /**
     * This is the note that uploadNote and deleteNote act on. It is set by selectNote, by
     * setSelectedNote and by saveNote.
     */
    private NoteItem selectedNote;
    
   
    /** 笔录编辑框 */
    EditText noteEditText;

    /** 保存按钮 */
    Button saveButton;

    /** 笔录当前所在节点ID */
    String currentNodeId;

    /** 视频ID */
    private String videoId;

    /** 课程id */
    private String cwareId;

    /** 位置定位 */
    com.obdera.classroom.cdelplayer.paper.NodeLocator nodeLocator;

    /** 当前位置 */
    private int positionMs;

    /**
     * When true, saveNote keeps currentNodeId as set by the edit action and sends the text
     * unchanged, instead of looking up a node from positionMs.
     */
    boolean editing = false;

    /** 当前屏幕 */
    Activity activity;

    /** 笔记存储 */
    NoteDao noteStore;

    /** 笔录编辑框输入监听 */
    private TextWatcher textWatcher = new NoteTextWatcher(this);

    /**
     * 保存笔记事件监听
     */
    private View.OnClickListener saveClickListener = new SaveNoteClickListener(this);
    
    /** 跳转事件监听 */
    NoteSeekListener seekListener;
    
    /** 笔录列表监听事件 */
    private NoteListAdapter.NoteItemListener itemListener = new NoteItemActionListener(this);

    /**
     * 笔录初始化
     * 
     * @param activity
     *            当前屏幕
     * @param cwareId
     *            当前课程
     * @param videoId
     *            视频ID
     * @param locator
     *            位置定位
     * @param positionMs
     *            位置
     */
    public NoteManager(Activity activity, String cwareId, String videoId,
            com.obdera.classroom.cdelplayer.paper.NodeLocator locator, int positionMs) {
        this.activity = activity;
        this.cwareId = cwareId;
        this.videoId = videoId;
        this.nodeLocator = locator;
        this.positionMs = positionMs;

        // The order is required: views must be bound before listeners attach to them, and initData
        // must create noteStore before loadNotes queries it.
        bindViews();
        setupListeners();
        initData();
        loadNotes();
    }

    /**
     * 初始化界面控件
     */
    private void bindViews() {
        noteListView = (ListView) activity.findViewById(R.id.noteListView);
        noteEditText = (EditText) activity.findViewById(R.id.noteContent);
        saveButton = (Button) activity.findViewById(R.id.saveNote);
    }

    /**
     * 初始化界面控件的事件
     */
    private void setupListeners() {
        noteEditText.addTextChangedListener(textWatcher);
        saveButton.setOnClickListener(saveClickListener);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The cast requires the application context to be a ModelApplication; any other type
        // throws ClassCastException here.
        app = (ModelApplication) activity.getApplicationContext();
        noteStore = new NoteDao();
        if (notes == null) {
            notes = new ArrayList<NoteItem>(); // 避免为null造成判断麻烦
        }
    }

    /**
     * 加载笔录
     */
    private void loadNotes() {
        // 首先从本地加载
        if (loadLocalNotes()) {
            // 显示
            showNotes();
        }
        // 本地没有再从服务器加载
        else {
            // When nothing is stored, loadLocalNotes may leave notes null. Recreating the list
            // empty lets showNotes bind an empty list while the server request is in flight.
            if (notes == null) {
                notes = new ArrayList<NoteItem>(); // 避免为null造成判断麻烦
            }
            showNotes();
            // Without a network connection, the user gets only a toast and the empty list stays on
            // screen.
            if (NetworkUtil.isNetworkAvailable(activity)) {
                requestNotesFromServer();
            } else {
                ToastUtil.show(activity, "");
            }

        }
    }

    /**
     * 从服务器加载笔录
     */
    private void requestNotesFromServer() {
        // The request is signed with Pkey, a hash of the user ID, courseware ID, formatted current
        // time and the PERSONAL_KEY2 property. The same time string is sent as ptime.
        Properties properties = ConfigManager.getInstance().getProperties();
        Map<String, String> params = new HashMap<String, String>();
        String timenow = DateUtil.format(new Date());
        String userId = UserSession.getUserId();
        String pkey = HashUtil.hash(userId + cwareId + timenow + properties.getProperty("PERSONAL_KEY2"));
        params.put("UserID", userId);
        params.put("CwareID", cwareId);
        params.put("ptime", timenow);
        params.put("Pkey", pkey);
        params.put("VideoID", videoId);
        String url = StringUtil.buildUrl(properties.getProperty("cwareapi") + "/Course/getViewNodeContent", params);
        // On success, NotesLoadListener stores the returned notes and reloads them. On failure,
        // NotesErrorListener shows a toast.
        NoteListRequest stringRequest = new NoteListRequest(url, cwareId, new NotesLoadListener(this),
                new NotesErrorListener(this));
        BaseApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 加载本地笔录
     * 
     * @return true成功，false失败
     */
    final boolean loadLocalNotes() {
        String userId = UserSession.getUserId();
        // The query is keyed by courseware, video and user. The method returns true only for a
        // non-null, non-empty list; an empty result counts as failure even though it has already
        // replaced notes.
        notes = noteStore.queryNotes(cwareId, videoId, userId);
        if (notes != null && notes.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 显示笔录
     */
    final void showNotes() {
        if (notes != null) {
            // Each call creates a new adapter over the current list instead of refreshing the old
            // one, so the item listener has to be attached again every time.
            noteAdapter = new NoteListAdapter(activity, notes);
            noteListView.setAdapter(noteAdapter);
            noteAdapter.setNoteItemListener(itemListener);
        }
    }

    /**
     * 保存笔记 编辑或者新增后上传
     */
    final void saveNote() {
        // The text is trimmed before the check, so input that is only whitespace counts as empty
        // and only shows a toast.
        String nodecontent = noteEditText.getText().toString().trim();        
        if (StringUtil.isNotNull(nodecontent) && nodecontent.length() > 0) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                NoteItem item;
                if (editing) { // 编辑笔记
                    item = new NoteItem(cwareId, videoId, currentNodeId, "", nodecontent, UserSession.getUserId());
                } else { // 新增笔记
                    // For a new note, the node comes from the playback position passed to the
                    // constructor, converted to seconds; for example, positionMs 125000 looks up
                    // the node at 125. If that node already has a note, the new text is appended
                    // after six spaces, so each node keeps one combined note.
                    currentNodeId = nodeLocator.getNodeId(positionMs / 1000);
                    // 检查是否存在笔记,存在的话就追加笔记内容
                    NoteItem oldNote = findNoteByNodeId(currentNodeId);
                    if (oldNote != null) {
                        nodecontent = oldNote.getContent() + "      " + nodecontent;
                    }
                    item = new NoteItem(cwareId, videoId, currentNodeId, "", nodecontent, UserSession.getUserId());
                }
                // uploadNote reads the item back through selectedNote, so it must be set before
                // the upload.
                setSelectedNote(item);
                uploadNote();
            } else {
                ToastUtil.show(activity, "");
            }
        } else {
            ToastUtil.show(activity, "");
        }
    }

    /**
     * 上传笔录
     */
    private void uploadNote() {
        if (selectedNote != null) {
            ViewNodeRequest stringRequest = new ViewNodeRequest(new NoteSubmitSuccessListener(this),
                    new NoteSubmitErrorListener(this));
            Properties properties = ConfigManager.getInstance().getProperties();
            try {
                // Parameters are written into the map that getParams returns. An AuthFailureError
                // is only printed, and the request is queued either way.
                Map<String, String> formBody = stringRequest.getParams();
                String timenow = DateUtil.format(new Date());
                // -1 is never a valid list position, so this always returns selectedNote, which
                // was checked as non-null above.
                NoteItem result = getNoteAt(-1);
                String userId = result.getUserId();
                String cwareId = result.getCwareId();
                String videoId = result.getVideoId();
                String resourceId = result.getNodeId();
                String nodeTitle = result.getNodeTitle();
                String nodeContent = result.getContent();
                // The signing matches the list request: a hash of the user ID, courseware ID, time
                // string and PERSONAL_KEY2. Only VideoID passes through StringUtil.normalize.
                String pkey = HashUtil.hash(userId + cwareId + timenow + properties.getProperty("PERSONAL_KEY2"));
                formBody.put("UserID", userId);
                formBody.put("CwareID", cwareId);
                formBody.put("ptime", timenow);
                formBody.put("Pkey", pkey);
                formBody.put("VideoID", StringUtil.normalize(videoId));
                formBody.put("NodeID", resourceId);
                formBody.put("NodeTitle", nodeTitle);
                formBody.put("NodeContent", nodeContent);

            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
            BaseApplication.getInstance().addToRequestQueue(stringRequest);
        }
    }

    /**
     * 删除笔记
     */
    final void deleteNote() {
        if (selectedNote != null) {
            // The target again comes from selectedNote through the -1 fallback. Unlike in
            // uploadNote, the user ID comes from the session rather than from the note.
            NoteItem item = getNoteAt(-1);
            Properties properties = ConfigManager.getInstance().getProperties();
            Map<String, String> params = new HashMap<String, String>();
            String timenow = DateUtil.format(new Date());
            String userId = UserSession.getUserId();
            String cwareId = item.getCwareId();
            String videoId = item.getVideoId();
            String resourceId = item.getNodeId();
            String pkey = HashUtil.hash(userId + cwareId + timenow + properties.getProperty("PERSONAL_KEY2"));
            // This endpoint uses its own key spellings (Ptime, userid, cwareid, videoID) and adds
            // platformSource, so these keys are not interchangeable with the other two requests.
            params.put("Pkey", pkey);
            params.put("Ptime", timenow);
            params.put("userid", userId);
            params.put("cwareid", cwareId);
            params.put("videoID", videoId);
            params.put("NodeID", resourceId);
            params.put("platformSource", properties.getProperty("platformsource"));
            String url = StringUtil.buildUrl(properties.getProperty("cwareapi") + "/course/DeleteViewNodeContent", params);
            // The result of the delete request goes to NoteDeleteSuccessListener, and failures go
            // to NoteDeleteErrorListener.
            CodeCheckRequest send = new CodeCheckRequest(url, new NoteDeleteSuccessListener(this),
                    new NoteDeleteErrorListener(this));
            BaseApplication.getInstance().addToRequestQueue(send);
        }
    }

    /**
     * 弹出删除笔记提示
     * 
     * @param msg
     *            提示内容
     */
    void showConfirmDialog(String msg) {
        // A single listener serves both buttons and reacts only to the positive one. The dialog is
        // kept in a field, and each call builds a new one.
        DeleteConfirmListener listener = new DeleteConfirmListener(this);
        dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setTitle("")
                .setPositiveButton("", listener)
                .setNegativeButton("", listener)
                .create();
        dialog.show();
    }

    /**
     * 设置选择的笔录项目
     * 
     * @param item
     *            笔录项目
     */
    public void setSelectedNote(NoteItem item) {
        this.selectedNote = item;
    }

    /**
     * 按列表位置指定选择的笔录项目
     * 
     * @param position
     *            列表位置
     */
    public void selectNote(int position) {
        // A position outside the list leaves the previous selection unchanged instead of clearing
        // it.
        if (position > -1 && position < notes.size()) {
            this.selectedNote = notes.get(position);
        }
    }

    /**
     * 获取选择的笔录，位置无效时返回当前选择的笔录
     */
    public NoteItem getNoteAt(int position) {
        // Any invalid position, including -1 and indexes past the end, falls back to selectedNote,
        // which may be null.
        if (position > -1 && position < notes.size()) {
            return notes.get(position);
        }
        return selectedNote;
    }

    /**
     * 根据节点ID获取笔录
     * 
     * @param nodeId
     *            节点ID
     */
    public NoteItem findNoteByNodeId(String nodeId) {
        if (notes == null || nodeId == null) {
            return null;
        }

        // The linear scan returns the first note on the node, or null when no note matches or the
        // list is empty.
        for (NoteItem note : notes) {
            // 判断笔录所在节点是否相同
            if (note.getNodeId().equals(nodeId)) {
                return note;
            }
        }
        return null;
    }

    /**
     * 设置跳转监听
     */
    public void setNoteSeekListener(NoteSeekListener listener) {
        this.seekListener = listener;
    }

    /**
     * 将笔录项目样式复位
     */
    public void resetSelection() {
        if (noteAdapter != null) {
            // Setting -1 deselects every row, so after the refresh no row stays open.
            noteAdapter.setSelectedPosition(-1);
            noteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 笔录跳转监听
     * 
     */
    public interface NoteSeekListener {
        /**
         * 笔录跳转回调
         * 
         * @param ms
         *            要跳转的毫秒数
         */
        void onSeek(int ms);
    }
   
}
