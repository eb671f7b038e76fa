/*
 * Selects the report's output route; gain settings and export path depend on it.
 */
package com.dallatec.ecg110.picture;

/**
 * 定义导出文件方式
 */
public enum PrintOutputType {
	FILE_TYPRE, EMAIL_TYPE, PRINT_TYPE
}
