/*
 * Opens the database named by TableConfigLoader.tableNames entry 0, with the version parsed from
 * entry 1. On first creation it runs every later entry as a create statement.
 */
package com.dallatec.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallatec.util.TableConfigLoader;

public class DatabaseHelper2 extends SQLiteOpenHelper {

	public DatabaseHelper2(Context context) {
		super(context, TableConfigLoader.tableNames.get(0).trim(), null, Integer.valueOf(TableConfigLoader.tableNames.get(1).trim()));
	}

	/**
	 * 首次初始表（建表，初始化数据）
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	    for(int i = 2;i<TableConfigLoader.tableNames.size();i++){
	    	db.execSQL(TableConfigLoader.tableNames.get(i).trim());//创建数据库表
	    }
	}

	/**
	 * Raising the version runs nothing here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
