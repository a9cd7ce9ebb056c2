/*
 * Records microphone audio as 16-bit mono PCM at 44100 Hz and passes each block it reads to an
 * encoding thread that writes to the output file. startRecording first calls initRecorder, which
 * sizes the capture buffer, builds the AudioRecord, initializes LameUtil and starts the
 * EncodeThread. It then spawns a reader thread that loops while isRecording is true. The caller
 * and reader threads share isRecording, isPaused and isErrorSent. stopRecording only clears flags,
 * and the reader thread itself stops and releases the recorder and shuts down the encoder.
 */
package com.renvarex.wukong.util.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.IOException;

import com.renvarex.wukong.util.mp3recorder.BaseRecorder;

public class Mp3Recorder extends BaseRecorder {
    public static final PCMFormat PCM_FORMAT = PCMFormat.PCM_16BIT;
    public AudioRecord audioRecord = null;
    public int bufferSize;
    public short[] buffer;
    public boolean isRecording = false;
    public File outputFile;
    public EncodeThread encodeThread;
    public Handler handler;
    public boolean isErrorSent;
    public boolean isPaused;

    public Mp3Recorder(File outputFile) {
        this.outputFile = outputFile;
    }

    public final void initRecorder() throws IOException {
        // Round the minimum buffer up to a whole multiple of 160 frames, the same count as the
        // notification period set below; e.g. 1792 frames gives 1792 % 160 = 32, so 128 frames are
        // added for 1920.
        bufferSize = AudioRecord.getMinBufferSize(
                44100,
                AudioFormat.CHANNEL_IN_MONO,
                PCM_FORMAT.getAudioFormat());
        int bytesPerFrame = PCM_FORMAT.getBytesPerFrame();
        int frameSize = bufferSize / bytesPerFrame;
        int sample = frameSize % 160;
        if (sample != 0) {
            frameSize += (160 - sample);
            bufferSize = frameSize * bytesPerFrame;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                44100,
                AudioFormat.CHANNEL_IN_MONO, PCM_FORMAT.getAudioFormat(),
                bufferSize);
        buffer = new short[bufferSize];
        LameUtil.init(44100,
                1,
                44100,
                32,
                7);
        encodeThread = new EncodeThread(outputFile, bufferSize);
        encodeThread.start();
        // The encoder thread is itself the position-update listener, and its callbacks are
        // delivered through its own handler every 160 frames.
        audioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
        audioRecord.setPositionNotificationPeriod(160);

    }

    /**
     * Files are deleted directly, and directories depth first, each child before the directory
     * that held it; a path that does not exist is ignored.
     */
    public static void deleteRecursively(String path) {
        File file = new File(path);

        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                for (String childName : file.list()) {
                    deleteRecursively(path + File.separator + childName);
                }
                file.delete();
            }
        }
    }

    public void startRecording() throws IOException {
        // Repeated calls while recording are no-ops; the flag is set once the recorder is built.
        if (isRecording) {
            return;
        }
        // Every start rebuilds the AudioRecord, buffer and encoder thread; an exception thrown by
        // startRecording is only printed.
        initRecorder();
        isRecording = true;
        try {
            audioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Thread() {
            public boolean isInterrupted = false;

            @Override
            public void run() {
                // Set thread priority
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                // Each pass reads up to bufferSize samples. Error codes and a zero count both end
                // the loop and mark it interrupted, and message 22 reaches handler at most once
                // per recorder because isErrorSent is never cleared.
                while (isRecording) {
                    int readSize = audioRecord.read(buffer, 0, bufferSize);
                    if ((readSize == AudioRecord.ERROR_INVALID_OPERATION ||
                            readSize == AudioRecord.ERROR_BAD_VALUE)) {
                        if (handler != null && !isErrorSent) {
                            isErrorSent = true;
                            handler.sendEmptyMessage(22);
                        }
                        isRecording = false;
                        isInterrupted = true;
                    } else if (readSize > 0) {
                        // While paused the reads go on, but the samples are dropped: they are
                        // neither encoded nor passed to onAudioRead.
                        if (isPaused) {
                            continue;
                        }
                        encodeThread.addTask(buffer, readSize);
                        onAudioRead(buffer, readSize);
                    } else {
                        if (handler != null && !isErrorSent) {
                            isErrorSent = true;
                            handler.sendEmptyMessage(22);
                        }
                        isRecording = false;
                        isInterrupted = true;
                    }
                }
                // release runs even if stop throws, and the field is nulled so the next
                // initRecorder builds a fresh recorder.
                try {
                    audioRecord.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    audioRecord.release();
                    audioRecord = null;
                }
                // A loop ended by a read error aborts the encoder, while a loop ended by
                // stopRecording lets it finish.
                if (isInterrupted) {
                    encodeThread.abort();
                } else {
                    encodeThread.finish();
                }
            }
        }.start();
    }

    /**
     * Clearing isPaused too means the next session starts unpaused; the reader thread sees the
     * cleared isRecording at its next loop test.
     */
    public void stopRecording() {
        isPaused = false;
        isRecording = false;
    }

}
