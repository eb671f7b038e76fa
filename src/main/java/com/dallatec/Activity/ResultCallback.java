/*
 * Callback through which MeasureEditDialog hands back the measurement string it saved.
 */
package com.dallatec.Activity;

  interface ResultCallback {
      void onResult(String result);
  }
