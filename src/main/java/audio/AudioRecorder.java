/*
 * Captures audio with Android's AudioRecord on a dedicated thread and hands it to a
 * RecorderListener in chunks of up to 8000 bytes. startRecording creates the AudioRecord and the
 * thread, and the thread reads under the AudioRecorder lock until a stop ends it. An immediate
 * stop releases the recorder at once. A deferred stop only records the stop time, so the thread
 * reads just the bytes that match the elapsed time and then releases the recorder itself. The
 * recording, aborted, endOfStream and cancelled flags are shared between caller and thread, and
 * they decide whether a final empty chunk, onStop, onFinish or onError is sent.
 */
package audio;

import android.media.AudioRecord;

import speaker.Logger;

public class AudioRecorder {
    private int SAMPLE_RATE = 16000;
    private int CHANNEL_CONFIG = 16;
    private int AUDIO_FORMAT = 2;
    private int bufferSize = 0;
    private AudioRecord recorder = null;
    private RecorderListener listener;
    public int lastError = Integer.MIN_VALUE;
    private volatile boolean recording = false;
    private long startTime = 0L;
    private long stopTime = 0L;
    private int bytesRecorded = 0;
    private boolean endOfStream = false;
    private volatile boolean aborted = false;
    private volatile boolean cancelled = false;
    private RecordThread recordThread;
    public static int maxSize;

    public void setListener(RecorderListener l) {
        listener = l;
    }

    static {
        maxSize = Integer.MAX_VALUE;
    }

    public AudioRecorder() {
        super();
        bufferSize = 0;
        recorder = null;
        lastError = Integer.MIN_VALUE;
        recording = false;
        startTime = 0L;
        stopTime = 0L;
        bytesRecorded = 0;
        endOfStream = false;
        aborted = false;
        cancelled = false;
        // getMinBufferSize can return a negative error code, which max() replaces with 320000.
        bufferSize = Math.max(320000, AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT));
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    private synchronized void setRecording(boolean isRecording) {
        recording = isRecording;
    }

    private void createRecorder() {
        recorder = new AudioRecord(6, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
    }

    /**
     * Does nothing while a recording is active. Each start builds a new AudioRecord and thread and
     * resets the counters, but cancelled keeps its last value until the next stopRecording.
     */
    public void startRecording() {
        if (!isRecording()) {
            createRecorder();
            aborted = false;
            bytesRecorded = 0;
            endOfStream = false;
            setRecording(true);
            recordThread = new RecordThread(listener);
            recordThread.start();
        }
    }

    /**
     * While recording it returns recordSize unchanged. After a deferred stop it returns the bytes
     * still owed for the elapsed time: startTime 1000 and stopTime 2500 give 1500 * 16000 * 2 /
     * 1000 = 48000 bytes, minus 40000 already read, which leaves 8000. It returns -1 after an
     * abort or when no later stop time is set, and any result of zero or less ends the thread's
     * loop.
     */
    private int remainingBytes(int recordSize) {
        int bytesToRead = recordSize;
        if (!recording) {
            if (aborted) {
                bytesToRead = -1;
                return bytesToRead;
            }
            else if (stopTime > startTime) {
                int duration = (int) (stopTime - startTime);
                bytesToRead = (int) ((long) duration * SAMPLE_RATE * 2 / 1000 - bytesRecorded);
                Logger.logVerbose("recorded time:" + duration + ", bytes to read: " + bytesToRead);
            } else {
                bytesToRead = -1;
            }
        }
        return bytesToRead;
    }

    /**
     * Has effect only while recording. With finishImmediately the recorder is released now, and
     * cancel decides whether releaseRecorder skips onStop. Otherwise only stopTime is set, and the
     * record thread drains the owed bytes, sends the last chunk and releases the recorder.
     */
    public void stopRecording(boolean finishImmediately, boolean cancel) {
        if (recording) {
            recording = false;
            if (finishImmediately) {
                if (cancel) {
                    cancelled = true;
                } else {
                    cancelled = false;
                }
                if (!aborted && recorder != null) {
                    releaseRecorder();
                }
            } else {
                cancelled = false;
                stopTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Clears the listener first, so the thread's checks comparing its own listener with this one
     * fail. It then interrupts the thread, stops immediately and resets the counters so a later
     * startRecording begins from zero.
     */
    public synchronized void release() {
        listener = null;
        if (recordThread != null) {
            recordThread.interrupt();
        }
        if (recorder != null) {
            stopRecording(true, false);
        }
        setRecording(false);
        startTime = 0L;
        stopTime = 0L;
        bytesRecorded = 0;
        endOfStream = false;
        aborted = false;
    }

    /**
     * stop may throw IllegalStateException, which is only logged so that release still runs. The
     * aborted flag lets onStop fire at most once per recording, and cancelled suppresses it. The
     * interrupt makes the record thread leave its loop the next time it holds the lock.
     */
    private void releaseRecorder() {
        synchronized (this) {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (IllegalStateException e) {
                    Logger.logVerbose(e.toString());
                }
                recorder.release();
                recorder = null;
                if (!aborted) {
                    aborted = true;
                    if (listener != null && !cancelled) {
                        listener.onStop(this);
                    }
                }
                recordThread.interrupt();
            }
        }
    }

    /**
     * Keeps the listener that was current at start. Chunk, finish and error callbacks are gated on
     * it still being the recorder's listener.
     */
    private class RecordThread extends Thread {
        private RecorderListener listener;

        public RecordThread(RecorderListener recorderlistener) {
            super();
            setName("AudioRecordThread");
            listener = recorderlistener;
        }

        public void run() {
            android.os.Process.setThreadPriority(-19);
            byte audioData[] = new byte[8000];
            synchronized (AudioRecorder.this) {
                // If an immediate stop already released the recorder, aborted is set and the
                // thread exits without any callback.
                if (aborted) {
                    return;
                }
                // Any state other than 1 is treated as an init failure: the recorder is released,
                // recording is cleared and onFinish(false) is sent.
                if (recorder == null || recorder.getState() != 1) {
                    Logger.logError("AudioRecord init failed!");
                    if (recorder != null) {
                        recorder.release();
                        recorder = null;
                    }
                    setRecording(false);
                    if (listener != null && listener == AudioRecorder.this.listener) {
                        listener.onFinish(AudioRecorder.this, false);
                    }
                    return;
                }
                // startTime is taken just before capture so that remainingBytes can turn the stop
                // delay into a byte count.
                startTime = System.currentTimeMillis();
                recorder.startRecording();
            }
            int remainingBytes = 0;
            int packetSize = 8000;
            int readSize = 0;
            do {
                remainingBytes = remainingBytes(packetSize);
                if (remainingBytes <= 0) {
                    // If no short chunk has already marked the end, an empty chunk with isLast
                    // true closes the stream for the listener.
                    if (!endOfStream) {
                        AudioChunk lastChunk = new AudioChunk(new byte[0], true);
                        if (listener != null) {
                            listener.onChunk(AudioRecorder.this, lastChunk);
                        }
                    }
                    synchronized (AudioRecorder.this) {
                        // When an immediate stop already released the recorder there is nothing
                        // left to do. Otherwise releasing here sends onStop.
                        if (aborted) {
                            return;
                        }
                        if (recorder != null) {
                            releaseRecorder();
                        }
                    }
                    break;
                }
                synchronized (AudioRecorder.this) {
                    // releaseRecorder nulls the recorder and interrupts this thread under the same
                    // lock, so this check keeps read from running on a released recorder.
                    if (isInterrupted()) {
                        break;
                    }
                    int readLength = Math.min(remainingBytes, packetSize);
                    readSize = recorder.read(audioData, 0, readLength);
                    if (readSize > 0) {
                        Logger.logVerbose((new StringBuilder("read size: ")).append(readSize).toString());
                        // A read shorter than 8000 bytes is marked last, for example 3000 bytes
                        // when remainingBytes capped the request. endOfStream then keeps the empty
                        // closing chunk from being sent.
                        boolean isFirstPack = readSize < 8000;
                        bytesRecorded = bytesRecorded + readSize;
                        AudioChunk chunk = new audio.AudioChunk(com.baidu.speech.speakerrecognition.utility.ByteUtil.subArray(audioData, 0, readSize), isFirstPack);
                        if (isFirstPack) {
                            endOfStream = true;
                        }
                        if (listener != null && listener == AudioRecorder.this.listener) {
                            listener.onChunk(AudioRecorder.this, chunk);
                        }
                        continue;
                    }
                    // A read of zero or less is reported as code 1001. The recorder is released
                    // and aborted is set, so no onStop follows.
                    Logger.logError((new StringBuilder("read AudioRecord error: ")).append(readSize).toString());
                    if (listener != null && listener == AudioRecorder.this.listener) {
                        listener.onError(1001);
                    }
                    try {
                        recorder.stop();
                    } catch (IllegalStateException e) {
                        Logger.logVerbose(e.toString());
                    }
                    recorder.release();
                    recorder = null;
                    aborted = true;
                    setRecording(false);
                    break;
                }
            }
            while (true);
        }
    }
}
