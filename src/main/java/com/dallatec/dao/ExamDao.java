/*
 * Reads and writes the ExamInfo table through an ExamInfoDao helper. One method counts uploaded
 * rows, and the other writes received remote diagnoses onto rows matched by file UUID. Each method
 * opens the helper's database itself and closes it in a finally block, so callers need no setup or
 * teardown.
 */
package com.dallatec.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallatec.db.ExamInfoDao;
import com.dallatec.socket.autosync.bean.ReceiveDiagnoseInfo;

import java.util.List;

public class ExamDao {
	private ExamInfoDao db;
	
	public ExamDao(Context context){
		db=new ExamInfoDao(context);
	}
	
	public long countUploaded() {
		Cursor cursor=null;
		try{
			db.getWritableDb();
			SQLiteDatabase sdb=db.getDb();
			// COUNT always yields exactly one row, so a single moveToNext lands on it. Any
			// exception makes the method return 0, including a failed open.
			cursor=sdb.rawQuery("select count(uploadStatus) from ExamInfo where uploadStatus=1", null);
			cursor.moveToNext();
			return cursor.getLong(0);
		}catch(Exception e){
			return 0;
		}finally{
			db.closeCursor(cursor);
			db.closeDb();
		}
	}
	
	public void updateDiagnoses(List<ReceiveDiagnoseInfo> diagnoses){
		try{
			String[] fields={
					"diagResult",
					"diagPhysician",
					"diagDate",
					"remoteDiagStatus",
					"measureInfo"
			};
			// Built once as "diagResult=?, diagPhysician=?, diagDate=?, remoteDiagStatus=?,
			// measureInfo=?", and the last field gets no trailing comma.
			StringBuilder sql_update_template=new StringBuilder();
			for (int i=0;i<fields.length;i++) {
				if(i==fields.length-1){
					sql_update_template.append(fields[i]).append("=?");
				}else{
					sql_update_template.append(fields[i]).append("=?").append(", ");
				}
			}
			
			db.getWritableDb();
			for (int i = 0; diagnoses!=null&&i < diagnoses.size(); i++) {
				ReceiveDiagnoseInfo diag=diagnoses.get(i);
				// Values must follow the order of fields, with the source file GUID last to fill
				// the fileUUID placeholder. A null list skips the loop, and an exception on one
				// row is printed and stops the rest.
				Object[] args={
						diag.getDiagResult(),
						diag.getReporter(),
						diag.getReportDatetime(),
						1, // remoteDiagStatus
						diag.getMeasureInfo(),
						diag.getSourceFileGUID()
				};
				String sql_update="update ExamInfo set "+sql_update_template.toString()+" where fileUUID=?";
				db.getDb().execSQL(sql_update,args);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.closeDb();
		}
	}

}
