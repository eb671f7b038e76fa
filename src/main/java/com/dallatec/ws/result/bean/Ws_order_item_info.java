/*
 * Holds one order record as received from the web service and converts it into the app's
 * Order_item_info through getOrder_item_info. Plain getters and setters fill and read the fields.
 * age_unit and sex_flag start from enum defaults, so a record whose age unit or sex was never set
 * still converts with those values. A setter can replace either default, including with null.
 */
package com.dallatec.ws.result.bean;

import com.dallatec.bean.form.Order_item_info;
import com.dallatec.ecg110.protocol.codes.AgeUnit;
import com.dallatec.ecg110.protocol.codes.Gender;

import java.util.Date;

/**
 * 网络请求返回值数据，按照协议规范订单数据已经被封装为了该类型
 * 此处为了方便应用内部使用以将该数据装换为Order_item_info，只需调用该bean中的getOrder_item_info方法即可得到
 * 转换后的数据。此处只是用转换的方式进行的对象转换。
 * */
public class Ws_order_item_info {
	private Integer age;
	private String age_unit = AgeUnit.Y.getValue();//数据规范中Order表中该项的默认值
	private String exam_id;
	private Date order_date_time;
	private String patient_id;
	private String patient_name;
	private String priority_code;
	private String sex_flag = Gender.O.getValue();//数据规范中Order表中该性别的默认值

	public Integer getAge() {
		return age;
	}
	
	public String getAge_unit() {
		return age_unit;
	}
	
	public String getExam_id() {
		return exam_id;
	}
	
	public Date getOrder_date_time() {
		return order_date_time;
	}
	
	public Order_item_info getOrder_item_info()
	{
		// Arguments follow the Order_item_info constructor order, which differs from the field
		// order here: age, priority_code, exam_id, patient_id, patient_name, age_unit, sex_flag,
		// order_date_time. A new object is built on each call, so later setter calls do not change
		// one already returned.
		return new Order_item_info(age, priority_code, exam_id, patient_id, patient_name, age_unit, sex_flag, order_date_time);
	}
	
	public String getPatient_id() {
		return patient_id;
	}

	public String getPatient_name() {
		return patient_name;
	}

	public String getPriority_code() {
		return priority_code;
	}

	public String getSex_flag() {
		return sex_flag;
	}

	public void setAge( Integer age ) {
		this.age = age;
	}

	public void setAge_unit( String age_unit ) {
		this.age_unit = age_unit;
	}
	
	
	public void setExam_id( String exam_id ) {
		this.exam_id = exam_id;
	}

	public void setOrder_date_time( Date order_date_time ) {
		this.order_date_time = order_date_time;
	}
	
	public void setPatient_id( String patient_id ) {
		this.patient_id = patient_id;
	}

	public void setPatient_name( String patient_name ) {
		this.patient_name = patient_name;
	}

	public void setPriority_code( String priority_code ) {
		this.priority_code = priority_code;
	}
	
	public void setSex_flag( String sex_flag ) {
		this.sex_flag = sex_flag;
	}

	@Override
	public String toString()
	{
		return "Ws_order_item_info [age=" + age + ", priority_code="
				+ priority_code + ", exam_id=" + exam_id + ", patient_id="
				+ patient_id + ", patient_name=" + patient_name + ", age_unit="
				+ age_unit + ", sex_flag=" + sex_flag + ", order_date_time="
				+ order_date_time + "]";
	}
}
