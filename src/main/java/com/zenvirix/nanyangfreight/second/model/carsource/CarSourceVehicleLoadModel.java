/*
 * Represents one selectable vehicle-load option with an id, a name and a choice marker.
 */
package com.zenvirix.nanyangfreight.second.model.carsource;

import com.zenvirix.nanyangfreight.choice.Selectable;

public class CarSourceVehicleLoadModel implements Selectable {
	private String vehicle_load_id;
	private String vehicle_load_name;
	private String is_choose;

	/**
	 * Returns the same value as getVehicle_load_id, under a generic name.
	 */
	public String getId() {
		return vehicle_load_id;
	}

	@Override
	public String getName() {
		return vehicle_load_name;
	}

	public String getVehicle_load_id() {
		return vehicle_load_id;
	}

	public String getVehicle_load_name() {
		return vehicle_load_name;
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
	public void setVehicle_load_id(String vehicle_load_id) {
		this.vehicle_load_id = vehicle_load_id;
	}

	public void setVehicle_load_name(String vehicle_load_name) {
		this.vehicle_load_name = vehicle_load_name;
	}

}
