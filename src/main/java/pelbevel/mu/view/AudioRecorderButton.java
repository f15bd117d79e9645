/*
 * onTouchEvent drives a single recording. A down creates the file and the recorder; an up or a
 * cancel ends the recording through finishRecording, and detaching from the window does the same
 * without reporting. The recorder, file and startTime fields describe the recording in progress. A
 * null recorder means nothing is running, so finishRecording does nothing after a failed start or
 * a second end.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

import pelbevel.mu.R;
import pelbevel.mu.utils.ToastUtil;

/**
 * Hold to record, release to finish. The microphone is recorded with MediaRecorder as AAC in an
 * MPEG-4 file (.m4a) under the app's files dir, "recorder" folder. On release a recording of at
 * least MIN_MILLIS is reported to AudioFinishRecorderListener.onFinish(seconds, path); shorter
 * ones, cancelled touches and recordings cut off by leaving the window are deleted. If the
 * recorder cannot start (usually: no RECORD_AUDIO permission), a toast asks for the permission.
 */
public class AudioRecorderButton extends Button {
    /**
     * 999 ms of holding is deleted, while 1000 ms is reported as 1.0 seconds.
     */
    private static final long MIN_MILLIS = 1000;

    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    private File file;
    /**
     * elapsedRealtime is monotonic, so changing the wall clock mid-hold does not change the
     * measured length.
     */
    private long startTime;

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    public AudioRecorderButton(Context context) {
        super(context);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets a parent handle the touch, and no recording starts.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                finishRecording(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                finishRecording(false);
                break;
        }
        // Returning true for ACTION_DOWN is what makes this view receive the later UP or CANCEL.
        return true;
    }

    private void startRecording() {
        File dir = new File(getContext().getFilesDir(), "recorder");
        // mkdirs does nothing when the folder already exists.
        dir.mkdirs();
        // The millisecond timestamp gives each recording its own file name.
        file = new File(dir, "REC_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare and start. Any other order throws IllegalStateException, which the
            // catch below handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            // Clearing the field makes the matching up or cancel find nothing to finish.
            recorder.release();
            recorder = null;
            file.delete();
            ToastUtil.showShort(getContext(), R.string.requestpermission);
        }
    }

    private void finishRecording(boolean report) {
        if (recorder == null) {
            return;
        }
        // Measured before stop, so the time spent stopping is not counted.
        long millis = SystemClock.elapsedRealtime() - startTime;
        boolean saved;
        try {
            // stop throws a RuntimeException when no valid audio was captured, such as a stop
            // right after start; the file is then deleted below.
            recorder.stop();
            saved = true;
        } catch (RuntimeException e) {
            saved = false;
        }
        // Released on every path to free the microphone and native resources.
        recorder.release();
        recorder = null;
        if (report && saved && millis >= MIN_MILLIS) {
            if (listener != null) {
                // Milliseconds become fractional seconds: 2500 ms is reported as 2.5.
                listener.onFinish(millis / 1000f, file.getAbsolutePath());
            }
        } else {
            // Reached for a cancel, a detach, a failed stop or a hold shorter than MIN_MILLIS.
            file.delete();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching during a hold would otherwise leave the recorder running. This frees the
        // microphone and deletes the partial file before the view goes.
        finishRecording(false);
        super.onDetachedFromWindow();
    }
}
