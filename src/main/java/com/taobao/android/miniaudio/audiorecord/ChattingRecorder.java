/*
 * Wraps one MediaRecorder that records microphone audio as AAC in an ADTS stream to the file given
 * to setOutputFile, with an optional time limit. startRecording needs that file set first. It
 * configures, prepares and starts the recorder, then begins a Handler loop that converts the peak
 * amplitude to decibels every 100 ms and passes it to the volume listener. When MediaRecorder
 * reports that the maximum duration was reached, the end listener runs. stop() and recycle() drop
 * the recorder, and cancelVolumePolling removes the pending poll.
 */
package com.taobao.android.miniaudio.audiorecord;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class ChattingRecorder {

    public interface OnVolumeChangeListener{
        void onVolumeChange(double db);
    }

    public interface OnRecorderEndListener{
        void onRecordEnd();
    }

    OnRecorderEndListener endListener;

    private MediaRecorder recorder;

    private File outputFile;

    private boolean recording = false;

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the object must be
     * created on a thread that has one; polls and volume callbacks run on that thread.
     */
    private final Handler mHandler = new Handler();

    public OnVolumeChangeListener volumeListener;

    /**
     * Each run calls pollVolume, which posts this same runnable again, forming the polling loop.
     */
    private Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            pollVolume();
        }
    };

    /**
     * The amplitude is divided by BASE before the log; with 1, the raw amplitude is used as is.
     */
    private int BASE = 1;

    /**
     * Delay in milliseconds between volume polls.
     */
    private int SPACE = 100;

    public ChattingRecorder() {
        init();
    }

    private void init() {

    }

    public void setOutputFile(File file) {
        this.outputFile = file;
    }

    public void setOnRecordEndListener(OnRecorderEndListener listener) {
        this.endListener = listener;
    }

    /**
     * Returns without doing anything if no output file is set. MediaRecorder requires the audio
     * source before the output format, and the encoder after the format, so the setter order below
     * matters.
     */
    public void startRecording(final int maxDuration) {
        if (outputFile == null) {
            return;
        }
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                recorder.setAudioSamplingRate(8000);
                recorder.setAudioEncodingBitRate(67 * 1000);
            }
            recorder.setOutputFile(outputFile.getAbsolutePath());
            // maxDuration is in seconds, so 60 becomes 60000 ms.
            recorder.setMaxDuration(maxDuration* 1000);
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    System.out.println("-------->播放结束了");
                    // Other info codes are ignored; only the duration limit triggers the end
                    // listener.
                    if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
                        if(endListener!=null){
                            endListener.onRecordEnd();
                        }
                    }
                }
            });
            recorder.prepare();
        } catch (IllegalStateException e) {
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            e.printStackTrace();
            return;

        } catch (IOException e) {
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            e.printStackTrace();
            return;
        } catch (RuntimeException e) {
            // Errors from reset or release are swallowed, so the field below is cleared in every
            // case.
            try {
                if (recorder != null) {
                    recorder.reset();
                    recorder.release();
                }
            } catch (RuntimeException ex) {
            }
            recorder = null;
            e.printStackTrace();
            return;
        }
        try {
            if (recorder != null) {
                recorder.start();
                // The first poll runs right after start. It reschedules itself every SPACE ms
                // until cancelVolumePolling is called or the recorder field becomes null.
                pollVolume();
            }
        } catch (RuntimeException e) {
            try {
                if (recorder != null) {
                    recorder.reset();
                    recorder.release();
                }
            } catch (RuntimeException ex) {
            }
            recorder = null;
            return;
        }
        // Set only after a successful start; every earlier return leaves it false.
        recording = true;
    }


    public void stop() {
        if (recorder != null) {
            try {
                // The finally releases and clears the recorder even when MediaRecorder.stop()
                // throws, and that exception still reaches the caller.
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
                recording = false;
            }
        }
        recording = false;
    }

    public void recycle() {
        if (recorder != null) {
            // Stops and releases only while recording; otherwise the reference is just dropped.
            if (recording) {
                recorder.stop();
                recorder.release();
            }
            recorder = null;
            recording = false;
        }
    }

    public File getOutputFile() {
        return this.outputFile;
    }

    public int getMaxAmplitude() {
        // Returns 0 unless the recorder has been started and not yet stopped.
        if (recording && recorder != null) {
            return recorder.getMaxAmplitude();
        } else {
            return 0;
        }
    }

    public boolean isRecording() {
        return this.recording;
    }

    /**
     * 轮询音量
     */
    private void pollVolume() {
        if (recorder != null) {
            try {
                // MediaRecorder returns the peak amplitude since its previous call, so each poll
                // measures about one SPACE interval.
                double amplitude = recorder.getMaxAmplitude();
                // 声音分贝
                double db = amplitude/BASE;
                // db is 20·log10(amplitude/BASE), so an amplitude of 1000 gives 60. Values of 1 or
                // below are not reported, but the next poll is still scheduled.
                if (db > 1) {
                    db = 20 * Math.log10(db);
                    if(volumeListener!=null){
                        volumeListener.onVolumeChange(db);
                    }
                }
                mHandler.postDelayed(volumeRunnable, SPACE);
            } catch (Exception e) {
                // An exception skips the postDelayed call above, which ends polling.
                e.printStackTrace();
            }
        }
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.volumeListener = listener;
    }

    public void cancelVolumePolling() {
        // Removes the pending poll; polling starts again only through startRecording.
        mHandler.removeCallbacks(volumeRunnable);
    }


}
