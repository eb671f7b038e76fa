package com.dallatec.barCode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Barcode entry without a camera: the code is typed (or sent by a keyboard-wedge scanner) and
 * returned as extra "result", with "barCodeFormat" QR_CODE so callers parse it as a 2-D code.
 */
public class CaptureActivity extends Activity {
	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeEdit = new EditText(this);
		codeEdit.setSingleLine(true);
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(v -> returnCode());
		layout.addView(codeEdit);
		layout.addView(ok);
		setContentView(layout);
	}

	void returnCode() {
		Intent data = new Intent();
		data.putExtra("result", codeEdit.getText().toString());
		data.putExtra("barCodeFormat", "QR_CODE");
		setResult(RESULT_OK, data);
		finish();
	}
}
