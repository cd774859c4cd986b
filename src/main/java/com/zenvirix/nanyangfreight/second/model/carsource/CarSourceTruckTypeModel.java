/*
 * Represents one selectable truck-type option with an id, a name and a choice marker.
 */
package com.zenvirix.nanyangfreight.second.model.carsource;

import com.zenvirix.nanyangfreight.choice.Selectable;

public class CarSourceTruckTypeModel implements Selectable {
	private String truck_type_id;

	private String truck_type_name;
	private String is_choose;

	/**
	 * Returns the same value as getTruck_type_id, under a generic name.
	 */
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

	/**
	 * Returns the raw is_choose text, which is null until setIsChoose is called; callers interpret
	 * its value themselves.
	 */
	@Override
	public String isChoose() {
		return is_choose;
	}

	public void setIsChoose(String is_choose) {
		this.is_choose = is_choose;
	}

	public void setTruck_type_id(String truck_type_id) {
		this.truck_type_id = truck_type_id;
	}

	public void setTruck_type_name(String truck_type_name) {
		this.truck_type_name = truck_type_name;
	}

}
