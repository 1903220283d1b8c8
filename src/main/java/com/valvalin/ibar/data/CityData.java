/*
 * Builds a list of region names from an embedded JSON literal and pairs each name with its pinyin
 * as a CityItem. The list order matches the order in the literal.
 */
package com.valvalin.ibar.data;

import com.valvalin.ibar.bean.CityItem;
import com.valvalin.ibar.widget.ContactItemInterface;
import com.valvalin.ibar.widget.pinyin.PinYin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityData {

	/**
	 * The literal uses single-quoted strings, which the org.json parser accepts.
	 */
	static String cityJson = "{'cities':[" +
			"'北京','天津','河北','山西','内蒙古'," +
			"'辽宁','吉林','黑龙江'," +
			"'上海','江苏','浙江','安徽','福建','江西','山东'," +
			"'河南','湖北','湖南','广东','广西','海南'," +
			"'重庆','四川','贵州','云南'," +
			"'西藏'," +
			"'陕西','甘肃','青海','宁夏','新疆'," +
			"'台湾','香港','澳门']}";

	public static List<ContactItemInterface> getSampleContactList() {
		List<ContactItemInterface> list = new ArrayList<ContactItemInterface>();
		try {
			// The cities array is read by key; each element becomes one entry.
			JSONArray cities = new JSONObject(cityJson).getJSONArray("cities");
			for (int i = 0; i < cities.length(); i++) {
				String cityName = cities.getString(i);
				list.add(new CityItem(cityName, PinYin
						.getPinYin(cityName)));
			}
		}catch (JSONException e)
		{
			// If parsing fails, the list built so far is returned, possibly empty.
			e.printStackTrace();
		}
		return list;
	}
}
