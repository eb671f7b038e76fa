/*
 * Dialog for viewing and editing a record's ECG measurement values. The caller constructs it and
 * calls show(), which locks the screen, builds the dialog and looks up its inputs. The caller then
 * calls populate(), which fills the fields from the record and attaches validators; this order
 * matters because populate uses the fields and the inputs list that show() fills. On OK,
 * saveMeasure joins the thirteen inputs into one CRLF-separated string, stores it in local mode
 * and hands it to the ResultCallback. collectInputs, saveMeasure and populate all share one index
 * order.
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.ecg110.protocol.codes.ResultIndex;
import com.dallatec.service.ExamDao;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.util.AppSettings;
import com.dallatec.util.FileUtils;
import com.dallatec.util.ScreenMetrics;
import com.dallatec.util.StringUtils;
import com.dallatec.util.UserSession;

import java.util.ArrayList;

public class MeasureEditDialog {
    private EditText p1Input;
    private EditText qrs1Input;
    private EditText prInput;
    private EditText p2Input;
    private EditText qrs2Input;
    private EditText tInput;
    private Button cancelButton;
    private Button okButton;
    EditText qtInput;
    EditText qtcInput;
    EditText hrInput;

    EditText rv5Input;
    private EditText rv6Input;
    EditText sv1Input;
    private EditText sv2Input;
    Dialog dialog;
    EditText sv1Rv5Input;

    private ResultCallback resultCallback;
    /**
     * Editable fields in storage order. The last four are scaled by 1000 when saved and the rest
     * are whole numbers. sv1Rv5Input is not in this list, so it is never validated or saved.
     */
    ArrayList<EditText> inputs = new ArrayList<EditText>();
    private ExamDao recordService = null;
    private Exam_item_info examItem = null;

    boolean dirty = false;
    ScreenMetrics screenLock;
    Context context;
    private View view;

    public MeasureEditDialog(Context c, Exam_item_info eii, ResultCallback cc) {
        this.context = c;
        this.screenLock = new ScreenMetrics(this.context);
            this.resultCallback = cc;
            this.examItem = eii;
        recordService = RepositoryFactory.createQueryRepository(this.context);

        // The layout is inflated once here and reused as the content of each Dialog that show()
        // creates.
        this.view = LayoutInflater.from(this.context).inflate(R.layout.measureinfo_dialog_layout, null);
    }

    private float parseScaledValue(String val) {
        // Turns a stored scaled integer back into its display value, e.g. "1250" → 1.25; blank
        // gives 0.
        return !StringUtils.isBlank(val) ? Integer.parseInt(val) / 1000f : 0;
    }

    private void bindListeners() {
        // Each input gets its own text watcher and a focus validator. Both buttons share
        // MeasureButtonListener, which switches on the view id.
        for (EditText et : inputs) {
            et.addTextChangedListener(new MeasureTextWatcher(this, et));
            et.setOnFocusChangeListener(new MeasureFocusListener(this));
        }
        this.okButton.setOnClickListener(new MeasureButtonListener( this));
        this.cancelButton.setOnClickListener(new MeasureButtonListener( this));
    }


    final boolean isValidNumber(String value) {
        // Rejects only blank text and text starting with '.', so ".5" fails and "0.5" passes.
        return !StringUtils.isBlank(value) && !value.startsWith(".");
    }

    private void findViews() {
        // Views are looked up through the dialog, so this must run after setContentView.
        this.okButton = (Button) this.dialog.findViewById(R.id.modify_measure_ok);
        this.cancelButton = (Button) this.dialog.findViewById(R.id.modify_measure_cancel);
        this.hrInput = (EditText) this.dialog.findViewById(R.id.modify_measure_HR_value);
        this.p1Input = (EditText) this.dialog.findViewById(R.id.modify_measure_p1_value);
        this.prInput = (EditText) this.dialog.findViewById(R.id.modify_measure_PR_value);
        this.qrs1Input = (EditText) this.dialog.findViewById(R.id.modify_measure_QRS1_value);
        this.qtInput = (EditText) this.dialog.findViewById(R.id.modify_measure_QT_value);
        this.qtcInput = (EditText) this.dialog.findViewById(R.id.modify_measure_QTc_value);
        this.p2Input = (EditText) this.dialog.findViewById(R.id.modify_measure_P2_value);
        this.qrs2Input = (EditText) this.dialog.findViewById(R.id.modify_measure_QRS2_value);
        this.tInput = (EditText) this.dialog.findViewById(R.id.modify_measure_T_value);
        this.rv5Input = (EditText) this.dialog.findViewById(R.id.modify_measure_RV5_value);
        this.rv6Input = (EditText) this.dialog.findViewById(R.id.modify_measure_RV6_value);
        this.sv1Input = (EditText) this.dialog.findViewById(R.id.modify_measure_SV1_value);
        this.sv2Input = (EditText) this.dialog.findViewById(R.id.modify_measure_SV2_value);
        this.sv1Rv5Input = (EditText) this.dialog.findViewById(R.id.modify_measure_SV1_RV5_value);
        collectInputs();
    }

    private void collectInputs() {
        // The add order fixes each field's line in the measure string: 0 hr, 1 p2, 2 p1, 3 pr, 4
        // qrs2, 5 qrs1, 6 qtc, 7 qt, 8 t, 9 rv5, 10 rv6, 11 sv1, 12 sv2. populate reads lines by
        // these indexes.
        inputs.add(this.hrInput);
        inputs.add(this.p2Input);
        inputs.add(this.p1Input);
        inputs.add(this.prInput);
        inputs.add(this.qrs2Input);
        inputs.add(this.qrs1Input);
        inputs.add(this.qtcInput);
        inputs.add(this.qtInput);
        inputs.add(this.tInput);
        inputs.add(this.rv5Input);
        inputs.add(this.rv6Input);
        inputs.add(this.sv1Input);
        inputs.add(this.sv2Input);
    }

    /**
     * 保存测量数据
     */
    final void saveMeasure() {
        // The first nine values are written as ints, with blank giving 0. The last four are
        // written as value × 1000 truncated to int, e.g. "1.25" → 1250. Lines are joined by CRLF
        // with no trailing separator, and parseFloat relies on blanks having been rejected before.
        StringBuilder bd = new StringBuilder();
        for (int i = 0; i < inputs.size(); i++) {
            EditText et = inputs.get(i);
            if (i < inputs.size() - 4) {
                String val = et.getText().toString().trim();
                int newVal = !StringUtils.isBlank(val) ? Integer.parseInt(val) : 0;
                bd.append(newVal).append("\r\n");
            } else if (i < inputs.size() - 1) {
                bd.append((int) (Float.parseFloat(et.getText().toString().trim()) * 1000f)).append("\r\n");
            } else {
                bd.append((int) (Float.parseFloat(et.getText().toString().trim()) * 1000f));
            }
        }

        String measure = bd.toString();
        // Only outside demo mode (getDemo() == 0) is the string stored or reported; in demo mode
        // it is built and dropped.
        if (AppSettings.getInstance().getDemo() == 0) {
            try {
                String userID;
                String doctorName;
                if (AppSettings.getInstance().isNetMode()) {
                    userID = UserSession.getCurrentUser().getUserID();
                    doctorName = UserSession.getCurrentUser().getUserName();
                } else {
                    userID = examItem.getReporter();
                    doctorName = examItem.getReporter_name();
                }
                if (AppSettings.getInstance().isLocalMode()) {
                    // The values array has one more entry than the field names: the four new
                    // values, followed by the exam id.
                    recordService.updateFields(
                            new String[]{"measure_info", "reporter", "reporter_name",
                                    "result_status"},
                            new Object[]{measure, userID, doctorName,
                                    ResultIndex.RESULT_3.getValue(), examItem.getExam_id(),});
                }
                // The callback runs whether or not local mode stored the value. It is skipped if
                // anything above throws, since the exception is only printed.
                resultCallback.onResult(measure);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    public int correctQt(String qt, String hr) {
        // QT is divided by √(60 / HR), with both inputs truncated to int. For example, qt 400 and
        // hr 75 give 400 / √0.8 ≈ 447.2 → 447. An hr of 0 yields 0, because 60f / 0 is infinite.
        return (int) ((int) Float.parseFloat(qt) / Math.sqrt(60f / (int) Float.parseFloat(hr)));
    }

    public void show() {
        screenLock.lockScreen();
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(context, R.style.noTitleDialog);
            dialog.setContentView(view);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            findViews();
            dialog.setOnCancelListener(new MeasureCancelListener( this));
        }
    }

    public void populate(Exam_item_info record) {
        // Expects at least thirteen CRLF-separated lines in collectInputs order; a shorter string
        // makes the indexing throw. The sum field shows sv1 + rv5 after scaling back, e.g. 1.1 +
        // 1.25 = 2.35 before formatting.
        if (record != null) {
            String measureInfo = record.getMeasure_info();
            if (!StringUtils.isBlank(measureInfo)) {
                String[] s = measureInfo.split("\r\n");

                hrInput.setText(s[0]);
                p1Input.setText(s[2]);
                prInput.setText(s[3]);
                qrs1Input.setText(s[5]);
                qtInput.setText(s[7]);
                qtcInput.setText(s[6]);
                p2Input.setText(s[1]);
                qrs2Input.setText(s[4]);
                tInput.setText(s[8]);
                rv5Input.setText(FileUtils.formatFloat(parseScaledValue(s[9])) + "");
                rv6Input.setText(FileUtils.formatFloat(parseScaledValue(s[10])) + "");
                sv1Input.setText(FileUtils.formatFloat(parseScaledValue(s[11])) + "");
                sv2Input.setText(FileUtils.formatFloat(parseScaledValue(s[12])) + "");

                float rv5 = parseScaledValue(s[9]);
                float sv1 = parseScaledValue(s[11]);
                String val = FileUtils.formatFloat(sv1 + rv5);
                sv1Rv5Input.setText(val);
            }
        }
        // These lines run even for a null record or blank string, so the two derived fields are
        // always read-only and the listeners are always bound.
        sv1Rv5Input.setEnabled(false);
        qtcInput.setEnabled(false);
        bindListeners();
    }
}
