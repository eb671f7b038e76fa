package com.dallatec.interpret;

public class ConfusedShortArray {
	/**
	 * swap and move short array data
	 * @param a-input array
	 * @param nl-swap and move to length
	 */
	public void swapAndMoveArray(short[] a, int nl) {
	  int i;
	  int n;
	  short s;
	  n = a.length;
	
	  // Reverses the first and last nl elements, then rotates the array right by nl; nl must not
	  // exceed half the length.
	  for(i = 0; i < nl; i++) {
		  s = a[n-i-1];
		  a[n-i-1] = a[i];
		  a[i] = s;		  
	  }
	  for(i = 0; i < nl; i++) {
		  s = a[n-1];
		  for(int j = n-1; j > 0; j--) {
			  a[j] = a[j-1];
		  }
		  a[0] = s;
	  }
	}
}
