/*
 * Groups the truck type list and the truck length list into one object; each list is stored and
 * returned by reference and stays null until its setter is called.
 */
package com.zenvirix.nanyangfreight.model.second;

import java.util.ArrayList;

public class UserCreatOrderCarTypeLenthModel {

	private ArrayList<UserCarTypeModel> truck_type_list;
	private ArrayList<UserCarLenthModel> truck_len_list;
	public ArrayList<UserCarLenthModel> getTruck_len_list() {
		return truck_len_list;
	}
	public ArrayList<UserCarTypeModel> getTruck_type_list() {
		return truck_type_list;
	}
	public void setTruck_len_list(ArrayList<UserCarLenthModel> truck_len_list) {
		this.truck_len_list = truck_len_list;
	}
	public void setTruck_type_list(ArrayList<UserCarTypeModel> truck_type_list) {
		this.truck_type_list = truck_type_list;
	}
	
}
