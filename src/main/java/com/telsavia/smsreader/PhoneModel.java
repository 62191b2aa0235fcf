package com.telsavia.smsreader;

import java.util.ArrayList;

/**
 * One contact of the phone: its name and number.
 */
public class PhoneModel {

	/**
	 * Static; filled by CallerService and searched by PhoneStateMonitor for a ringing number.
	 */
	static ArrayList<PhoneModel> list = new ArrayList<PhoneModel>();
	private String name;
	private String number;

	public PhoneModel(String name, String number){
		this.name = name;
		this.number = number;
	}

	public String getName(){
		return name;
	}

	public String getNumber(){
		return number;
	}
}
