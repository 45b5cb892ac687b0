/*
 * Builds the API and web base URLs once, when the class is first loaded, and holds a shared city
 * list for other code to fill.
 */
package com.cyreren.client.config;

import com.cyreren.client.application.MApplication;
import com.cyreren.client.model.City;

import java.util.List;

public final class ApiConfig {
    public static final String apiBaseUrl;
    public static final String webBaseUrl;
    static {
    	StringBuilder stringBuilder = new StringBuilder();
    	// Only case 0 replaces this default web host; the other cases change just the API host.
    	String webUrl = "http://web.beta.example/";
		// the switch value selects the server set; 0 is the one in use
		switch (0) {
			case 4:
				stringBuilder.append("http://192.168.1.18:2333/");
				break;
			case 2:
				stringBuilder.append("http://api.beta.example/");
				break;
			case 0:
				stringBuilder.append("http://api.release.example/");
				webUrl = "http://web.release.example/";
				break;
			case 3:
				stringBuilder.append("http://192.168.1.38:8010/");
				break;
		}
		// Appends API/v, versionName and /Apicustomer/ to the host; for example, versionName 2.1
		// gives host + API/v2.1/Apicustomer/.
		stringBuilder.append("API").append("/v").append(MApplication.versionName).append("/Apicustomer/");
        webBaseUrl = webUrl;
        apiBaseUrl = stringBuilder.toString();
    }
	public static List<City> cachedCities;
}
