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
	private String phone;
	private String number;

	public PhoneModel(String phone, String number){
		this.phone = phone;
		this.number = number;
	}

	/**
	 * @return the contact's name
	 */
	public String getPhone(){
		return phone;
	}

	public String getNumber(){
		return number;
	}
}
