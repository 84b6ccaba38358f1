/*
 * Lists every file in the thumb cache directory, newest first, as a type label plus the file name,
 * and opens the item that is tapped. A video goes through VideoPlayerActivity's static field, a
 * photo through a bundle under FILE_NODE. reflashList rebuilds mFileNodes and the adapter
 * together, so their positions match. A receiver registered in onCreate and unregistered in
 * onDestroy runs that rebuild whenever the delete notify action arrives.
 */
package com.talrilia.i4season.uirelated.functionview.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrilia.i4season.logicrelated.fileacceptandoperation.bean.FileNode;
import com.talrilia.i4season.uirelated.filenodeopen.videoplay.VideoPlayerActivity;
import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.AppPathInfo;
import com.talrilia.i4season.uirelated.otherabout.i4seasonUtil.SystemUtil;
import com.roimon.i4season.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相册：相册目录中的照片与录像，新的在前
 */
public class AlbumListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /** 传给照片预览的 FileNode 的键 */
    public static final String FILE_NODE = "FILE_NODE";

    /**
     * Kept index-aligned with the adapter entries, because onItemClick uses the same position for
     * both.
     */
    private final List<FileNode> mFileNodes = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        SystemUtil.setStatusBarColor(this);
        TextView title = findViewById(R.id.album_title);
        title.setText(Strings.getString(R.string.App_Lable_Album, this));
        mEmptyTv = findViewById(R.id.album_empty);
        mEmptyTv.setText(Strings.getString(R.string.App_Album_Empty, this));
        ListView listView = findViewById(R.id.album_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Registered before the first fill, so any delete broadcast received while this activity
        // is alive refreshes the list.
        registerReceiver(mDeleteReceiver, new IntentFilter("PHOTO_PREVIEW_DELETE_NOTIFY"));
        reflashList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mDeleteReceiver);
    }

    private void reflashList() {
        mFileNodes.clear();
        mAdapter.clear();
        // listFiles gives null when the directory is missing or unreadable; that case shows the
        // empty text.
        File[] files = new File(AppPathInfo.getThumbCachePath()).listFiles();
        if (files != null) {
            // Sorted by modification time, descending, so the newest capture comes first.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                FileNode fileNode = new FileNode(file);
                mFileNodes.add(fileNode);
                // Every file in the directory gets an entry; any name without .mjpeg is labelled
                // as a photo.
                int typeRes = fileNode.isVideo() ? R.string.App_Take_Video : R.string.App_Take_Photo;
                mAdapter.add(Strings.getString(typeRes, this) + "  " + fileNode.getFileName());
            }
        }
        mEmptyTv.setVisibility(mFileNodes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileNode fileNode = mFileNodes.get(position);
        if (fileNode.isVideo()) {
            // The static is set before the player starts, since showVideoPlayerActivity takes no
            // file and the player reads this field in onCreate.
            VideoPlayerActivity.sPlayFileNode = fileNode;
            MainFrameHandleInstance.getInstance().showVideoPlayerActivity(this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable(FILE_NODE, fileNode);
            MainFrameHandleInstance.getInstance().showPhotoPreviewActivity(this, bundle);
        }
    }

    private final BroadcastReceiver mDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reflashList();
        }
    };
}
