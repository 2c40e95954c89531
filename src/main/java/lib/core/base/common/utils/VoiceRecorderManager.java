package lib.core.base.common.utils;

import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone to the file set by setOutputPath, or to a file it names itself in the
 * directory given to getInstance(dir) (prepareAudio), one recording at a time.
 */
public class VoiceRecorderManager {
    private static VoiceRecorderManager instance;

    private MediaRecorder recorder;
    private String outputPath;
    private String dir;
    private AudioStateListener audioStateListener;

    public interface AudioStateListener {
        void onPrepared();
    }

    public static synchronized VoiceRecorderManager getInstance() {
        if (instance == null) {
            instance = new VoiceRecorderManager();
        }
        return instance;
    }

    public static VoiceRecorderManager getInstance(String dir) {
        getInstance().dir = dir;
        return instance;
    }

    public void setAudioStateListener(AudioStateListener listener) {
        audioStateListener = listener;
    }

    /**
     * Starts recording to a new file in dir; the listener hears once it is under way.
     */
    public void prepareAudio() {
        new File(dir).mkdirs();
        setOutputPath(new File(dir, System.currentTimeMillis() + ".m4a").getPath());
        startRecord();
        if (recorder != null && audioStateListener != null) {
            audioStateListener.onPrepared();
        }
    }

    /**
     * 1..max by the loudness since the last call.
     */
    public int getVoiceLevel(int max) {
        return max * getVolume() / 32768 + 1;
    }

    public void release() {
        stopRecord();
    }

    public void cancel() {
        cancelRecord();
    }

    public String getCurrentFilePath() {
        return outputPath;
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
