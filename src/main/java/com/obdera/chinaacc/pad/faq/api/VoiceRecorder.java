/*
 * Records the microphone as AMR narrowband to outputPath. The constructor builds and prepares a
 * recorder for the first startRecording. stopRecording releases it and sets it to null, so the
 * next startRecording rebuilds one for the same path. Prepare failures are only logged, so start()
 * may then fail on an unprepared recorder.
 */
package com.obdera.chinaacc.pad.faq.api;

import android.media.MediaRecorder;

import com.obdera.frame.log.DebugMode;

import java.io.IOException;

public class VoiceRecorder {
	private MediaRecorder recorder = new MediaRecorder();

	String outputPath;

	public VoiceRecorder(String outputPath) {
		this.outputPath = outputPath;
		// Source, format, encoder and output file are set in the order MediaRecorder requires
		// before prepare.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(outputPath);
		try {
			recorder.prepare();
		} catch (IllegalStateException e1) {
			DebugMode.log("MyRecorder", e1.toString());
		} catch (IOException e1) {
			DebugMode.log("MyRecorder", e1.toString());
		}
	}

	public void startRecording() {
		if (recorder == null) {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(outputPath);
			try {
				recorder.prepare();
			} catch (IllegalStateException e) {
				DebugMode.log("MyRecorder", e.toString());
			} catch (IOException e) {
				DebugMode.log("MyRecorder", e.toString());
			}
		}
		recorder.start();
	}

	public void stopRecording() {
		if (recorder != null) {
			try {
				// A stop failure is logged and the recorder is still released, so it is never
				// reused after stopRecording.
				recorder.stop();
			} catch (Exception e) {
				DebugMode.log("MyRecorder", e.toString());
			}
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Returns 0 when no recorder exists. MediaRecorder.getMaxAmplitude reports the peak since its
	 * previous call.
	 */
	public double getAmplitude() {
		if (recorder != null)
			return (recorder.getMaxAmplitude());
		else
			return 0;
	}
}
