/*
 * Groups the four lists that make up one car-source result: truck lengths, truck types, vehicles
 * and vehicle loads. Each getter returns the stored list itself, and each setter keeps the
 * reference it is given, so a change made to a list through one holder is seen by every other
 * holder. Every list is null until its setter runs.
 */
package com.zenvirix.nanyangfreight.second.model.carsource;

import java.util.ArrayList;

public class CarSourceModel {

	private ArrayList<CarSourceTruckLenModel> truck_len_list;

	private ArrayList<CarSourceTruckTypeModel> truck_type_list;

	private ArrayList<CarSourceVehicleModel> vehicle_list;

	private ArrayList<CarSourceVehicleLoadModel> vehicle_load_list;

	public ArrayList<CarSourceTruckLenModel> getTruck_len_list() {
		return truck_len_list;
	}

	public ArrayList<CarSourceTruckTypeModel> getTruck_type_list() {
		return truck_type_list;
	}

	public ArrayList<CarSourceVehicleModel> getVehicle_list() {
		return vehicle_list;
	}

	public ArrayList<CarSourceVehicleLoadModel> getVehicle_load_list() {
		return vehicle_load_list;
	}

	public void setTruck_len_list(ArrayList<CarSourceTruckLenModel> truck_len_list) {
		this.truck_len_list = truck_len_list;
	}

	public void setTruck_type_list(ArrayList<CarSourceTruckTypeModel> truck_type_list) {
		this.truck_type_list = truck_type_list;
	}

	public void setVehicle_list(ArrayList<CarSourceVehicleModel> vehicle_list) {
		this.vehicle_list = vehicle_list;
	}

	public void setVehicle_load_list(ArrayList<CarSourceVehicleLoadModel> vehicle_load_list) {
		this.vehicle_load_list = vehicle_load_list;
	}

}
