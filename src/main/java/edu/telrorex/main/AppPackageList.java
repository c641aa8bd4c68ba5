/*
 * Turns a JSON array of objects with a packageName field into ApplicationInfo objects that carry
 * only that name. Gson fills a private instance of this class whose packages list holds one entry
 * per array element.
 */
package edu.telrorex.main;

import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AppPackageList {
	private String packageName;
	private List<AppPackageList> packages;

	public static List<ApplicationInfo> parsePackageList(String json) {
		json = "{packages:"+json+"}";
		//Parse List
		Gson json2Bean = new Gson();
		// json to bean
		AppPackageList obj = json2Bean.fromJson(json, AppPackageList.class);
		//Transfer
		List<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
		// Gives null, not an empty list, when Gson returns nothing or the packages field is
		// missing or null.
		if(obj==null || obj.packages==null) return null;
		for(int i = 0; i<obj.packages.size();i++){
			ApplicationInfo ai = new ApplicationInfo();
			ai.packageName=obj.packages.get(i).packageName;
			list.add(ai);
		}
	return list;
	}

}
