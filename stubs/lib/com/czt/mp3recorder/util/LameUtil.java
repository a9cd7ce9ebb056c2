// Stand-in for mp3recorder's LameUtil (com.czt.mp3recorder, not served): the real one is a JNI binding of
// the LAME MP3 encoder, whose native library cannot be loaded here. NOTHING IS ENCODED: init/close do
// nothing, encode copies the 16-bit PCM samples through as little-endian bytes and flush returns 0, so a
// "recording" file holds raw PCM (44.1 kHz mono as Mp3Recorder sets up), not MP3.
package com.czt.mp3recorder.util;

public class LameUtil {
    private LameUtil() {
    }

    public static void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) {
    }

    /**
     * Copies the left-channel samples into mp3buf (2 bytes each, little-endian, as many as fit).
     *
     * @return the number of bytes written to mp3buf
     */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        int count = Math.min(samples, mp3buf.length / 2);
        for (int i = 0; i < count; i++) {
            mp3buf[2 * i] = (byte) bufferLeft[i];
            mp3buf[2 * i + 1] = (byte) (bufferLeft[i] >> 8);
        }
        return count * 2;
    }

    public static int flush(byte[] mp3buf) {
        return 0;
    }

    public static void close() {
    }
}
