/*
 * Holds one truck type choice in the same shape as the length model: getId and getTruck_type_id
 * return the same id, and getName and isChoose serve Selectable.
 */
package com.zenvirix.nanyangfreight.model.second;

import com.zenvirix.nanyangfreight.choice.Selectable;

public class UserCarTypeModel implements Selectable{

	private String truck_type_id ;
	private String truck_type_name;
	/**
	 * A String flag with no default, so isChoose returns null until setIsChoose is called.
	 */
	private String isChoose;
	public String getId() {
		return truck_type_id;
	}
	@Override
	public String getName() {
		return truck_type_name;
	}
	public String getTruck_type_id() {
		return truck_type_id;
	}
	public String getTruck_type_name() {
		return truck_type_name;
	}
	@Override
	public String isChoose() {
		return isChoose;
	}
	public void setIsChoose(String isChoose) {
		this.isChoose = isChoose;
	} 
	
	public void setTruck_type_id(String truck_type_id) {
		this.truck_type_id = truck_type_id;
	}
	public void setTruck_type_name(String truck_type_name) {
		this.truck_type_name = truck_type_name;
	}
	
}
