/*
 * Shows one album photo with its name and a delete button. The FileNode arrives as a serializable
 * intent extra under AlbumListActivity.FILE_NODE. Delete removes the file, broadcasts the removal
 * and closes the screen.
 */
package com.talrilia.i4season.uirelated.filenodeopen.photopreview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.talrilia.i4season.logicrelated.fileacceptandoperation.bean.FileNode;
import com.talrilia.i4season.uirelated.functionview.album.AlbumListActivity;
import com.talrilia.i4season.uirelated.maininitframe.MainFrameHandleInstance;
import com.talrilia.i4season.uirelated.otherabout.Language.Strings;
import com.roimon.i4season.R;

import java.io.File;

/**
 * 照片预览：显示照片，删除时删掉文件并通知相册
 */
public class PhotoPreviewActivity extends AppCompatActivity implements View.OnClickListener {
    private FileNode mFileNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        // The extra must be present, because the name and path are read from it with no null
        // check.
        mFileNode = (FileNode) getIntent().getSerializableExtra(AlbumListActivity.FILE_NODE);
        TextView name = findViewById(R.id.preview_name);
        name.setText(mFileNode.getFileName());
        ImageView photo = findViewById(R.id.preview_image);
        Glide.with(this).load(new File(mFileNode.getFilePath())).into(photo);
        Button delete = findViewById(R.id.preview_delete);
        delete.setText(Strings.getString(R.string.App_Delete, this));
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        new File(mFileNode.getFilePath()).delete();
        // The broadcast goes out whatever delete returned, and it carries the node that was
        // removed.
        MainFrameHandleInstance.getInstance().sendPhotoDeleteBoradcastNotify(mFileNode);
        finish();
    }
}
