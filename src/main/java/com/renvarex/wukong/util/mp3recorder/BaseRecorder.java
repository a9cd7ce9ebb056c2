package com.renvarex.wukong.util.mp3recorder;

/**
 * Base of the recorders: each chunk of 16-bit samples read from the microphone is handed to
 * onAudioRead, which keeps the chunk's volume.
 */
public abstract class BaseRecorder {
    /**
     * Mean square of the last chunk's samples; 0 for silence.
     */
    public int volume;

    public void onAudioRead(short[] buffer, int readSize) {
        if (readSize <= 0) {
            return;
        }
        double sum = 0;
        for (int i = 0; i < readSize; i++) {
            sum += buffer[i] * buffer[i];
        }
        volume = (int) (sum / readSize);
    }
}
