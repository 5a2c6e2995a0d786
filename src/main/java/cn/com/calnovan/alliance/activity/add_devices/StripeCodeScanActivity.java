/*
 * Camera barcode-scanner screen built on BaseCaptureActivity. It supplies the preview surface and
 * scanning overlay and adds a flash button. When a code is decoded, it returns the text to the
 * caller under the "Result" extra with result code 2, then closes. StripeCodeInputActivity reads
 * that extra in onActivityResult.
 */
package cn.com.calnovan.alliance.activity.add_devices;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.com.calnovan.alliance.R;

import com.google.zxing.Result;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.BaseCaptureActivity;

public class StripeCodeScanActivity extends BaseCaptureActivity {

    private static final String TAG = StripeCodeScanActivity.class.getSimpleName();
	private SurfaceView surfaceView;
	private AutoScannerView autoScannerView;



	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_wechat_capture);
		initView();
	}

	private void initView() {
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		autoScannerView = (AutoScannerView) findViewById(R.id.autoscanner_view);

	}

	public void back(View view){
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// cameraManager is inherited from the base class; the overlay is given it again on every
		// resume, and the flash button calls into it.
		autoScannerView.setCameraManager(cameraManager);

		((TextView)findViewById(R.id.switch_flash_tv)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraManager.flashHandler();
			}
		});


	}

	@Override
	protected void onPause() {
		super.onPause();

		cameraManager.closeCamereFash();
	}

	@Override
	public SurfaceView getSurfaceView() {

		// Falls back to a fresh lookup if the base class asks before initView has stored the view.
		return (surfaceView == null) ? (SurfaceView) findViewById(R.id.preview_view):surfaceView;

	}

	@Override
	public void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor) {

		Log.i(TAG,"dealDecode ~~~~~ " + rawResult.getText() + " " + barcode + " " + scaleFactor);

		boolean resultOk = true;
		playBeepSoundAndVibrate(resultOk,false);

		Intent resultIntent = new Intent();
		resultIntent.putExtra("Result", rawResult.getText());
		// The caller checks only its request code, not this value, and reads the text from the
		// Intent's "Result" extra.
		this.setResult(2, resultIntent);

		this.finish();
	}
}
