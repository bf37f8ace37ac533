/*
 * Prints one fixed float literal to standard output when run.
 */
package com.qualatec.android;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DDD {
	static DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	public static void main(String[] args) {
		
		System.out.println(0.00011730194f);
	}


}
