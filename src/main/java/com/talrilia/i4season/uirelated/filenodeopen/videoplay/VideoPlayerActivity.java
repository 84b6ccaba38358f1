/*
 * Plays a recording: it reads the whole file into memory, cuts it into JPEG frames, and shows them
 * one by one. A handler loop posts itself every FRAME_INTERVAL milliseconds until the frames run
 * out. The file comes from the static sPlayFileNode, which the album sets before launch.
 */
package com.talrilia.i4season.uirelated.filenodeopen.videoplay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrilia.i4season.logicrelated.fileacceptandoperation.bean.FileNode;
import com.talrilia.i4season.uirelated.otherabout.logmanage.LogWD;
import com.roimon.i4season.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 录像播放：录像是 Motion-JPEG，JPEG 帧依次相连，这里按帧间隔依次显示
 */
public class VideoPlayerActivity extends AppCompatActivity {
    /** 要播放的录像；showVideoPlayerActivity 不带参数，由相册在打开前设置 */
    public static FileNode sPlayFileNode;

    private static final int SHOW_NEXT_FRAME = 1;
    /**
     * 100 ms per frame means at most ten frames a second, whatever rate the frames were recorded
     * at.
     */
    private static final int FRAME_INTERVAL = 100;

    private final List<byte[]> mFrames = new ArrayList<>();
    private int mFrameIndex = 0;
    private ImageView mFrameView;

    private final Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Once the index reaches the list size no further message is posted, so playback stops
            // on the last frame.
            if (msg.what == SHOW_NEXT_FRAME && mFrameIndex < mFrames.size()) {
                byte[] frame = mFrames.get(mFrameIndex++);
                Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
                mFrameView.setImageBitmap(bitmap);
                // Each frame schedules the next one, so playback is a single chain of messages,
                // which onDestroy cancels.
                sendEmptyMessageDelayed(SHOW_NEXT_FRAME, FRAME_INTERVAL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        mFrameView = findViewById(R.id.video_frame);
        TextView name = findViewById(R.id.video_name);
        name.setText(sPlayFileNode.getFileName());
        File file = new File(sPlayFileNode.getFilePath());
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            // If reading fails the frame list stays empty, and the first message shows nothing.
            splitFrames(data);
        } catch (IOException e) {
            LogWD.writeMsg(e);
        }
        mHandler.sendEmptyMessage(SHOW_NEXT_FRAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(SHOW_NEXT_FRAME);
    }

    /**
     * 每帧从 JPEG 的开始标记 FFD8 到结束标记 FFD9
     */
    private void splitFrames(byte[] data) {
        int start = -1;
        // Bytes before a start marker are skipped, and a last frame with no end marker is dropped.
        for (int i = 0; i + 1 < data.length; i++) {
            int marker = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
            if (start < 0 && marker == 0xFFD8) {
                start = i;
            } else if (start >= 0 && marker == 0xFFD9) {
                // The length includes both bytes of the end marker. For example, a start at 10 and
                // FFD9 at 50 gives 50 + 2 - 10 = 42 bytes.
                byte[] frame = new byte[i + 2 - start];
                System.arraycopy(data, start, frame, 0, frame.length);
                mFrames.add(frame);
                start = -1;
                // Skipping the second marker byte stops it from being read as the first byte of
                // another marker.
                i++;
            }
        }
    }
}
