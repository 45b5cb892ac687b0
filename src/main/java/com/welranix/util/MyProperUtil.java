/*
 * Each call reloads configure.properties from the classpath and also stores the result in
 * urlProps.
 */
package com.welranix.util;

import java.io.InputStream;
import java.util.Properties;

public class MyProperUtil {

	 private static Properties urlProps;
	 
	 public static Properties getProperties() {
		 Properties props = new Properties();  
		 // If the resource is missing, loading fails and the exception is caught, so the caller
		 // gets an empty Properties.
		 try {
			 try (InputStream in = MyProperUtil.class.getResourceAsStream("/assets/configure.properties")) {
			     props.load(in);
			 }
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 urlProps = props;
		 return urlProps;
	 }
}
