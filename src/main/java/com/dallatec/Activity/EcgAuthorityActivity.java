/*
 * Gates entry to the login screen. Outside local mode it forwards to AEcgLoginActivity at once. In
 * local mode it builds the password form, opens the exam repository and posts an empty message to
 * AuthorityHandler after one second. checkAuthority counts stored exams: a positive count goes to
 * login, and zero starts Bluetooth enabling and discovery, with the enable prompt's outcome coming
 * back through onActivityResult. The OK button also reaches login when the typed text matches a
 * fixed literal, and the exam count kept in lastAuthTime decides whether stopDiscovery cancels a
 * running scan.
 */
package com.dallatec.Activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.service.ExamDao;
import com.dallatec.util.AppSettings;

import java.util.ArrayList;

public class EcgAuthorityActivity extends Activity implements OnClickListener {

    private TextView errorText;
    private EditText passwordEdit;
    private Button okButton;
    private Button cancelButton;
    LinearLayout progressLayout;
    LinearLayout passwordLayout;

    /**
     * Receives the delayed message 0 from onCreate and message 1 with obj false from
     * onActivityResult; what it does with them lives in AuthorityHandler.
     */
    Handler handler = new AuthorityHandler(this);
    BluetoothAdapter bluetoothAdapter;
    ArrayList<String> discoveredDevices = new ArrayList<String>();
    private ExamDao authorityManager;
    /**
     * Holds the result of countExams, not a time. It stays -1 until checkAuthority runs, so
     * stopDiscovery cancels discovery unless a positive count was read.
     */
    private long lastAuthTime = -1;

    private void initViews() {
        progressLayout = ((LinearLayout) findViewById(R.id.ecg_authority_progress_linear));
        passwordLayout = ((LinearLayout) findViewById(R.id.ecg_authority_password_linear));
        passwordEdit = ((EditText) findViewById(R.id.ecg_authority_edit));
        errorText = ((TextView) findViewById(R.id.ecg_authority_edit_error));
        okButton = (Button) findViewById(R.id.authority_ok);
        cancelButton = (Button) findViewById(R.id.authority_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initAuthority() {
        authorityManager = RepositoryFactory.createQueryRepository(this);
    }

    private void enableBluetooth() {
        // getDefaultAdapter returns null on devices without Bluetooth. The method then does
        // nothing, leaving bluetoothAdapter null for the checks in stopDiscovery and onKeyDown.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null)
            return;
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 2 must match the case in onActivityResult, which starts discovery on
            // RESULT_OK.
            startActivityForResult(enableBtIntent, 2);
        } else {
            startDiscovery();
        }
    }

    private void startDiscovery() {
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver is registered before discovery starts so no ACTION_FOUND broadcast is
        // missed. Each call registers again, and stopDiscovery unregisters.
        this.registerReceiver(discoveryReceiver, filter);
        // A scan that is already running is cancelled first so startDiscovery begins a fresh one.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
    }

    final void stopDiscovery() {
        try {
            // With a positive exam count the scan is left running; with the initial -1 or zero it
            // is cancelled if active.
            if ((lastAuthTime <= 0) && (bluetoothAdapter != null) && (bluetoothAdapter.isDiscovering())) {
                bluetoothAdapter.cancelDiscovery();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Unregistering runs even if cancelling throws. It throws IllegalArgumentException
                // when the receiver was never registered, which is caught and printed here.
                unregisterReceiver(discoveryReceiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    final void goToLogin() {
        Intent intent = new Intent(this, AEcgLoginActivity.class);
        startActivity(intent);
        // finish removes this screen so Back from login does not return to it.
        finish();
    }

    private void validatePassword() {
        String password = passwordEdit.getText().toString();
        // Empty input and a mismatch show the same error. Only an exact, case-sensitive match with
        // the fixed literal proceeds.
        if (!TextUtils.isEmpty(password)) {
            if (!password.equals("AUTHORITY_PASSWORD")) {
                showPasswordError();
            } else {
                goToLogin();
            }
        } else {
            showPasswordError();
        }
    }

    private void showPasswordError() {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(R.string.error_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecg_authority_layout);
        if (AppSettings.getInstance().isLocalMode()) {
            initViews();
            initAuthority();
            // Message 0 arrives one second after the layout is set, and the views and repository
            // are ready before it is sent.
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            // Outside local mode the form is hidden and no repository or Bluetooth work is done.
            findViewById(R.id.authority_linear).setVisibility(View.GONE);
            startActivity(new Intent(EcgAuthorityActivity.this, AEcgLoginActivity.class));
            finish();
        }
    }

    // Goes straight to login when exams are already stored, otherwise starts Bluetooth discovery
    protected void checkAuthority() {
        try {
            // The count is kept in lastAuthTime for stopDiscovery. If countExams throws, the
            // exception is printed and neither path runs.
            lastAuthTime = authorityManager.countExams();
            if (lastAuthTime > 0) {
                goToLogin();
            } else {
                enableBluetooth();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private BroadcastReceiver discoveryReceiver = new BluetoothDiscoveryReceiver(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 2:
            // For request code 2, any result other than OK or CANCELED is ignored.
            switch (resultCode) {
            case Activity.RESULT_OK:
                startDiscovery();
                break;
            case Activity.RESULT_CANCELED:
                // A refusal is reported to the handler as message 1 with obj false; unknown
                // request codes send the same message.
                Message msg = handler.obtainMessage();
                msg.obj = false;
                msg.what = 1;
                handler.sendMessage(msg);
                break;
            }
            break;
        default:
            Message msg = handler.obtainMessage();
            msg.obj = false;
            msg.what = 1;
            handler.sendMessage(msg);
            break;
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.authority_ok:
            validatePassword();
            break;

        case R.id.authority_cancel:
            finish();
            // Cancel ends the whole app process, not only this activity.
            Process.killProcess(Process.myPid());
            break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // enable() asks the adapter to turn on, and only a false result makes Back end the
        // process. Returning true consumes every key, so Back never gets its default handling
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK && bluetoothAdapter != null && !bluetoothAdapter.enable()) {
            finish();
            Process.killProcess(Process.myPid());
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
