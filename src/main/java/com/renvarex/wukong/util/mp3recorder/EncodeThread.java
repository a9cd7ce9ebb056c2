package com.renvarex.wukong.util.mp3recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Encodes the recorded PCM chunks with LameUtil into the output file on its own thread. A chunk
 * is encoded on each position notification of the AudioRecord; finish encodes what is left,
 * flushes and closes the file, abort closes it at once. Both end the thread.
 */
public class EncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {
    private static final int MSG_FINISH = 1;
    private static final int MSG_ABORT = 2;

    private final FileOutputStream outputStream;
    private final byte[] mp3Buffer;
    private final List<Task> tasks = Collections.synchronizedList(new ArrayList<Task>());
    private Handler handler;

    public EncodeThread(File file, int bufferSize) throws FileNotFoundException {
        super("EncodeThread");
        this.outputStream = new FileOutputStream(file);
        // LAME's advice for the output buffer: 1.25 times the samples plus 7200 bytes.
        this.mp3Buffer = new byte[(int) (7200 + (bufferSize * 2 * 1.25))];
    }

    /**
     * The handler runs on this thread; the first call waits until the thread's looper is ready.
     */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_FINISH) {
                        while (encodeTask() > 0) {
                            // Encodes every chunk still queued.
                        }
                        flushAndClose(true);
                    } else if (msg.what == MSG_ABORT) {
                        flushAndClose(false);
                    }
                }
            };
        }
        return handler;
    }

    /**
     * The samples are copied, since the recorder reuses its buffer for the next read.
     */
    public void addTask(short[] rawData, int readSize) {
        short[] data = new short[readSize];
        System.arraycopy(rawData, 0, data, 0, readSize);
        tasks.add(new Task(data, readSize));
    }

    public void finish() {
        getHandler().sendEmptyMessage(MSG_FINISH);
    }

    public void abort() {
        getHandler().sendEmptyMessage(MSG_ABORT);
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        encodeTask();
    }

    /**
     * Encodes the oldest queued chunk and writes it out; returns its sample count, 0 when none
     * is queued.
     */
    private int encodeTask() {
        if (tasks.isEmpty()) {
            return 0;
        }
        Task task = tasks.remove(0);
        int encodedSize = LameUtil.encode(task.data, task.data, task.readSize, mp3Buffer);
        if (encodedSize > 0) {
            try {
                outputStream.write(mp3Buffer, 0, encodedSize);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return task.readSize;
    }

    private void flushAndClose(boolean flush) {
        try {
            if (flush) {
                int flushSize = LameUtil.flush(mp3Buffer);
                if (flushSize > 0) {
                    outputStream.write(mp3Buffer, 0, flushSize);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            LameUtil.close();
            tasks.clear();
            quit();
        }
    }

    private static class Task {
        final short[] data;
        final int readSize;

        Task(short[] data, int readSize) {
            this.data = data;
            this.readSize = readSize;
        }
    }
}
