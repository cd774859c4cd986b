/*
 * Represents one selectable truck-length option with an id, a name and a choice marker.
 */
package com.zenvirix.nanyangfreight.second.model.carsource;

import com.zenvirix.nanyangfreight.choice.Selectable;

public class CarSourceTruckLenModel implements Selectable {
	private String truck_len_id;

	private String truck_len_name;
	private String is_choose;

	/**
	 * Returns the same value as getTruck_len_id, under a generic name.
	 */
	public String getId() {
		return truck_len_id;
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
	/**
	 * Returns the raw is_choose text, which is null until setIsChoose is called; no boolean
	 * conversion is done here.
	 */
	@Override
	public String isChoose() {
		return is_choose;
	}
	public void setIsChoose(String is_choose) {
		this.is_choose = is_choose;
	}
	public void setTruck_len_id(String truck_len_id) {
		this.truck_len_id = truck_len_id;
	}

	public void setTruck_len_name(String truck_len_name) {
		this.truck_len_name = truck_len_name;
	}

}
