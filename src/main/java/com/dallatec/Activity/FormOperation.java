/*
 * Kinds of order form; OrderSaveTask passes the ordinal to its callback as the result code, so
 * reordering changes those codes.
 */
package com.dallatec.Activity;

public enum FormOperation {
    ORDER_ADD, ORDER_EDIT, EXAM_EDIT
}
