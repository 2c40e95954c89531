package lib.core.base.common.utils;

import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone to the file set by setOutputPath, one recording at a time.
 */
public class VoiceRecorderManager {
    private static VoiceRecorderManager instance;

    private MediaRecorder recorder;
    private String outputPath;

    public static synchronized VoiceRecorderManager getInstance() {
        if (instance == null) {
            instance = new VoiceRecorderManager();
        }
        return instance;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void startRecord() {
        stopRecord();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(outputPath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Ends the recording and keeps the file.
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after start: nothing was recorded
        }
        recorder.release();
        recorder = null;
    }

    /**
     * Ends the recording and deletes the file.
     */
    public void cancelRecord() {
        stopRecord();
        if (outputPath != null) {
            new File(outputPath).delete();
        }
    }

    /**
     * The loudest amplitude since the last call, 0 when not recording.
     */
    public int getVolume() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }
}
