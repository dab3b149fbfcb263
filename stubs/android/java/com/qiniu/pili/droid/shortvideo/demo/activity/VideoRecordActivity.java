// Stand-in for the qiniu short-video demo's camera recorder (VideoRecordActivity), which no registry here serves.
package com.qiniu.pili.droid.shortvideo.demo.activity;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qiniu.pili.droid.shortvideo.demo.utils.ShortVideoContextImp;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

// Records a generated clip instead of the camera, takes a title and hands both to the host app.
// MainActivity's recording settings stay readable in the intent's extras; this recorder uses fixed ones.
public class VideoRecordActivity extends Activity {
    private static final int WIDTH = 256;
    private static final int HEIGHT = 384;
    private static final int FRAME_RATE = 15;
    private static final int FRAMES = 30;
    private static final int BAR = 32;
    private EditText titleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        titleEdit = new EditText(this);
        titleEdit.setHint("请输入视频标题");
        root.addView(titleEdit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button publish = new Button(this);
        publish.setText("发布");
        publish.setOnClickListener(v -> publish());
        root.addView(publish, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }

    private void publish() {
        File video = new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        try {
            record(video);
        } catch (IOException e) {
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ShortVideoContextImp.getInstance().getShortVideoContext()
                .publish(video.getPath(), titleEdit.getText().toString());
        finish();
    }

    // Encodes FRAMES generated frames as H.264 into an MP4 file.
    private void record(File file) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, WIDTH, HEIGHT);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 500_000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        MediaMuxer muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int track = -1;
        int frame = 0;
        boolean ended = false;
        while (!ended) {
            if (frame <= FRAMES) {
                int in = codec.dequeueInputBuffer(10_000);
                if (in >= 0) {
                    int size = 0;
                    if (frame < FRAMES) {
                        byte[] yuv = frame(frame);
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        // A host without a real encoder offers buffers smaller than a frame.
                        size = Math.min(yuv.length, buffer.remaining());
                        buffer.put(yuv, 0, size);
                    }
                    codec.queueInputBuffer(in, 0, size, frame * 1_000_000L / FRAME_RATE,
                            frame == FRAMES ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    frame++;
                }
            }
            int out = codec.dequeueOutputBuffer(info, 10_000);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (out >= 0) {
                if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    muxer.writeSampleData(track, codec.getOutputBuffer(out), info);
                }
                ended = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                codec.releaseOutputBuffer(out, false);
            }
        }
        codec.stop();
        codec.release();
        muxer.stop();
        muxer.release();
    }

    // A grey frame with a white bar moving down; U equals V, so planar and semi-planar layouts agree.
    private static byte[] frame(int index) {
        byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
        int barTop = index * (HEIGHT - BAR) / FRAMES;
        for (int row = 0; row < HEIGHT; row++) {
            boolean bar = row >= barTop && row < barTop + BAR;
            Arrays.fill(yuv, row * WIDTH, (row + 1) * WIDTH, (byte) (bar ? 235 : 80));
        }
        Arrays.fill(yuv, WIDTH * HEIGHT, yuv.length, (byte) 128);
        return yuv;
    }
}
