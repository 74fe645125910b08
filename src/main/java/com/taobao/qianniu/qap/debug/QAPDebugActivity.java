/*
 * Entry activity for debug links: start() passes the url and spaceId as extras, and onCreate flags
 * QAPSdk as debugging, hands the processor work to Coordinator.a and finishes at once.
 */
package com.taobao.qianniu.qap.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taobao.android.task.Coordinator;
import com.taobao.qianniu.qap.QAPSdk;

public class QAPDebugActivity extends AppCompatActivity {

	private static final String sTAG = "QAPDebugActivity";

	public static void start(Activity context, String spaceId, String url) {
		Intent intent = new Intent(context, QAPDebugActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("spaceId", spaceId);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QAPSdk.isDebug = true;
		Coordinator.a(new Coordinator.e("qapdebugactivity") {
			@Override
			public void run() {
				Intent intent = getIntent();
				final String url = intent.getStringExtra("url");
				String spaceId = intent.getStringExtra("spaceId");

				// DebugUrlHandler picks the processor for the url; a null result means the link is
				// ignored, and exceptions from process() are only printed.
				QAPURIProcessor qapURIProcessor = new DebugUrlHandler().createProcessor(spaceId, QAPDebugActivity.this, url);
				if (qapURIProcessor != null) {
					try {
						qapURIProcessor.process();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		finish();
	}
}
