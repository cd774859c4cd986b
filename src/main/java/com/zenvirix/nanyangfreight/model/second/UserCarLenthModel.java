/*
 * Holds one truck length choice: an id, a name and a choice flag. It presents these to Selectable
 * through getName and isChoose, and getId and getTruck_len_id both return the same id.
 */
package com.zenvirix.nanyangfreight.model.second;

import com.zenvirix.nanyangfreight.choice.Selectable;

public class UserCarLenthModel implements Selectable{
	
	private String truck_len_id;
	private String truck_len_name;
	/**
	 * Stored as a String rather than a boolean, so setIsChoose keeps whatever value is passed, and
	 * isChoose and getIsChoose both return it unchanged.
	 */
	private String isChoose;
	
	
	public String getId() {
		return truck_len_id;
	}
	public String getIsChoose() {
		return isChoose;
	}
	@Override
	public String getName() {
		return truck_len_name;
	}
	public String getTruck_len_id() {
		return truck_len_id;
	}
	public String getTruck_len_name() {
		return truck_len_name;
	}
	@Override
	public String isChoose() {
		return isChoose;
	}
	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
	}
	public void setTruck_len_id(String truck_len_id) {
		this.truck_len_id = truck_len_id;
	}
	public void setTruck_len_name(String truck_len_name) {
		this.truck_len_name = truck_len_name;
	}
	
	
}
