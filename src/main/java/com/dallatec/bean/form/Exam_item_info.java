/*
 * Holds one exam's listing record as a serializable bean: patient identity and demographics,
 * staff, dates, statuses, file location and a serialized measurement string. Almost every accessor
 * just reads or writes its field. The exception is getMeasure_info, which normalizes the stored
 * measurement string and writes the result back, so the field can change just by being read.
 * Order_form.reset fills this class's demographic and display fields from an order.
 */
package com.dallatec.bean.form;

import com.dallatec.data.WholeParameters;
import com.dallatec.ecg110.protocol.codes.ResultIndex;
import com.dallatec.util.FieldFlag;
import com.dallatec.util.StringUtils;

import java.io.Serializable;
import java.util.Date;

public class Exam_item_info implements Serializable
{

	/**
	 * Fixed serialization id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -3082367459295276989L;

	private Integer age;

	private String age_unit;

	private String consultation_status;

	private String diag_result;

	private String diagsync_status;

	private Date exam_date_time;

	@FieldFlag(enabled = true)
	private String exam_id;

	private String file_guid;

	private String file_path;

	private String path;

	private String patient_id;

	private String patient_name;

	private String performed_by;

	private String performed_name;

	private String print_status;

	private String priority;

	private Date report_date_time;

	private String reporter;

	private String reporter_name;

	private String req_dept_name;

	/**
	 * Starts at the value of ResultIndex.RESULT_1 rather than null; setResult_status can replace
	 * it, including with null.
	 */
	private Integer result_status = ResultIndex.RESULT_1.getValue();

	private String sex;

	private String upload_status;

	/**
	 * Starts as the serialization of a default WholeParameters, so a new instance holds a usable
	 * measurement string before any setter runs.
	 */
	private String measure_info = new WholeParameters().serialize(); // 心电信息

	public Exam_item_info() {
	}

	public Integer getAge()
	{
		return age;
	}

	public String getAge_unit()
	{
		return age_unit;
	}

	public String getConsultation_status()
	{
		return consultation_status;
	}

	public String getDiag_result()
	{
		return diag_result;
	}

	public String getDiagsync_status()
	{
		return diagsync_status;
	}

	public Date getExam_date_time()
	{
		return exam_date_time;
	}

	public String getExam_id()
	{
		return exam_id;
	}

	public String getFile_guid()
	{
		return file_guid;
	}

	public String getFile_path()
	{
		return file_path;
	}

	/**
	 * Rewrites measure_info as a side effect, so the normalized string replaces the raw one for
	 * every later read and for toString. Blank input gets a fresh default serialization. Non-blank
	 * input is rebuilt only when it holds escaped line breaks; otherwise it is returned unchanged.
	 */
	public String getMeasure_info()
	{
		if (!StringUtils.isBlank(measure_info)) {
			// Tests for the four literal characters backslash, r, backslash, n, not a real
			// carriage return and line feed. For example, stored text a\r\nb with literal
			// backslashes becomes a, CR, LF, b.
			if (measure_info.contains("\\r\\n")) {
				// replaceAll takes a regex, so the pattern needs a doubled backslash before each
				// of r and n to match one literal backslash each. The replacement holds real CR
				// and LF characters.
				measure_info = measure_info.replaceAll("\\\\r\\\\n", "\r\n");
				// Parses the unescaped text through the two-argument WholeParameters constructor
				// and stores its re-serialized form. Later calls then find no literal escapes and
				// skip this branch.
				measure_info = new WholeParameters(true, measure_info).serialize();
			}
		} else {
			// Blank text is replaced by a default serialization, so this getter does not hand back
			// a blank value.
			measure_info = new WholeParameters().serialize();
		}
		return measure_info;
	}

	public String getPath()
	{
		return path;
	}

	public String getPatient_id()
	{
		return patient_id;
	}

	public String getPatient_name()
	{
		return patient_name;
	}

	public String getPerformed_by()
	{
		return performed_by;
	}

	public String getPerformed_name()
	{
		return performed_name;
	}

	public String getPrint_status()
	{
		return print_status;
	}

	public String getPriority()
	{
		return priority;
	}

	public Date getReport_date_time()
	{
		return report_date_time;
	}

	public String getReporter()
	{
		return reporter;
	}

	public String getReporter_name()
	{
		return reporter_name;
	}

	public String getReq_dept_name()
	{
		return req_dept_name;
	}

	public Integer getResult_status()
	{
		return result_status;
	}

	public String getSex()
	{
		return sex;
	}

	public String getUpload_status()
	{
		return upload_status;
	}

	public void setAge(Integer age)
	{
		this.age = age;
	}

	public void setAge_unit(String age_unit)
	{
		this.age_unit = age_unit;
	}

	public void setConsultation_status(String consultation_status)
	{
		this.consultation_status = consultation_status;
	}

	public void setDiag_result(String diag_result)
	{
		this.diag_result = diag_result;
	}

	public void setDiagsync_status(String diagsync_status)
	{
		this.diagsync_status = diagsync_status;
	}

	public void setExam_date_time(Date exam_date_time)
	{
		this.exam_date_time = exam_date_time;
	}

	public void setExam_id(String exam_id)
	{
		this.exam_id = exam_id;
	}

	public void setFile_guid(String file_guid)
	{
		this.file_guid = file_guid;
	}

	public void setFile_path(String file_path)
	{
		this.file_path = file_path;
	}

	/**
	 * Stores the value exactly as given; escape handling and the blank fallback happen only on the
	 * next getMeasure_info call.
	 */
	public void setMeasure_info(String measure_info)
	{
		this.measure_info = measure_info;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setPatient_id(String patient_id)
	{
		this.patient_id = patient_id;
	}

	public void setPatient_name(String patient_name)
	{
		this.patient_name = patient_name;
	}

	public void setPerformed_by(String performed_by)
	{
		this.performed_by = performed_by;
	}

	public void setPerformed_name(String performed_name)
	{
		this.performed_name = performed_name;
	}

	public void setPrint_status(String print_status)
	{
		this.print_status = print_status;
	}

	public void setPriority(String priority)
	{
		this.priority = priority;
	}

	public void setReport_date_time(Date report_date_time)
	{
		this.report_date_time = report_date_time;
	}

	public void setReporter(String reporter)
	{
		this.reporter = reporter;
	}

	public void setReporter_name(String reporter_name)
	{
		this.reporter_name = reporter_name;
	}

	public void setReq_dept_name(String req_dept_name)
	{
		this.req_dept_name = req_dept_name;
	}

	public void setResult_status(Integer result_status)
	{
		this.result_status = result_status;
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}

	public void setUpload_status(String upload_status)
	{
		this.upload_status = upload_status;
	}

	@Override
	public String toString()
	{
		// Reads measure_info directly, so it shows the raw value if the getter has not run yet.
		// performed_by and print_status are left out of the output.
		return "Exam_item_info [exam_id=" + exam_id + ", performed_name=" + performed_name + ", patient_id=" + patient_id + ", patient_name=" + patient_name + ", sex=" + sex + ", age=" + age + ", age_unit=" + age_unit + ", req_dept_name=" + req_dept_name + ", reporter=" + reporter + ", reporter_name=" + reporter_name + ", report_date_time=" + report_date_time + ", diagsync_status=" + diagsync_status + ", result_status=" + result_status + ", priority=" + priority + ", exam_date_time=" + exam_date_time + ", diag_result=" + diag_result + ", measure_info=" + measure_info + ", upload_status=" + upload_status + ", consultation_status=" + consultation_status + ", file_path=" + file_path + ", path=" + path + ", file_guid=" + file_guid + "]";
	}

}
