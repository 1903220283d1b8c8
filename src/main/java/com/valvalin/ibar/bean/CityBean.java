/*
 * Models a province with its name and a list of cities, each city holding its districts. A single
 * static index, shared by every CityBean, stores one selection for the whole process.
 */
package com.valvalin.ibar.bean;

import java.io.Serializable;
import java.util.List;

//省市区
public class CityBean {
	private static int index;
	private String name;
	private List<cities> cities;
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setCities(List<cities> cities) {
		this.cities = cities;
	}
	public List<cities> getCities() {
		return cities;
	}
	public static void setIndex(int index) {
		CityBean.index = index;
	}
	public static int getIndex() {
		return index;
	}
	
	/**
	 * cities and districts are static nested and Serializable, so they can be serialized without
	 * the non-Serializable CityBean around them.
	 */
	public static class cities implements Serializable {
		private String name;
		private List<districts> districts;
		
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
		public void setDistricts(List<districts> districts) {
			this.districts = districts;
		}
		public List<districts> getDistricts() {
			return districts;
		}
	}
	
	public static class districts implements Serializable {
		private String name;
		
		public void setName(String name) {
			this.name = name;
		}
		public String getName() {
			return name;
		}
	}
}
