/*
 * Describes one vehicle's movement for a plate: a mileage and a park count as text, plus a list of
 * parking stops and a list of track points. The outer class and both nested element classes
 * implement Serializable, so the whole graph, lists included, can pass through Java serialization,
 * since ArrayList is itself Serializable. The getters hand out the stored lists directly, so
 * editing a list after reading it changes this object.
 */
package com.zenvirix.nanyangfreight.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarMoveTrackInfo implements Serializable {

    private String license_plate_num;
    private String mileage;
    /**
     * park_size is set separately from park_list. The code never compares it with the list's size,
     * so the two can disagree.
     */
    private String park_size;
    /**
     * The list fields are declared as ArrayList rather than List, which keeps their declared type
     * Serializable. Both stay null until their setters run.
     */
    private ArrayList<ParkListDTO> park_list;
    private ArrayList<TrackListDTO> track_list;

    public String getLicense_plate_num() {
        return license_plate_num;
    }

    public String getMileage() {
        return mileage;
    }

    /**
     * Returns the stored list itself, typed as List, so a caller that adds or removes elements
     * edits this object's park_list.
     */
    public List<ParkListDTO> getPark_list() {
        return park_list;
    }

    public String getPark_size() {
        return park_size;
    }

    public List<TrackListDTO> getTrack_list() {
        return track_list;
    }

    public void setLicense_plate_num(String license_plate_num) {
        this.license_plate_num = license_plate_num;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    /**
     * Keeps the passed list by reference, so later changes the caller makes to it show up here.
     */
    public void setPark_list(ArrayList<ParkListDTO> park_list) {
        this.park_list = park_list;
    }

    public void setPark_size(String park_size) {
        this.park_size = park_size;
    }

    public void setTrack_list(ArrayList<TrackListDTO> track_list) {
        this.track_list = track_list;
    }


    /**
     * One parking stop: address, start and end time, and coordinates, all as text. It must stay
     * Serializable, or serializing a CarMoveTrackInfo with a non-empty park_list fails with
     * NotSerializableException.
     */
    public static class ParkListDTO implements Serializable {

        private String park_addr;
        private String park_start_time;
        private String park_end_time;
        /**
         * Latitude and longitude are Strings, so map or distance code must parse them first.
         */
        private String park_lat;
        private String park_lon;

        public String getPark_addr() {
            return park_addr;
        }

        public String getPark_end_time() {
            return park_end_time;
        }

        public String getPark_lat() {
            return park_lat;
        }

        public String getPark_lon() {
            return park_lon;
        }

        public String getPark_start_time() {
            return park_start_time;
        }

        public void setPark_addr(String park_addr) {
            this.park_addr = park_addr;
        }

        public void setPark_end_time(String park_end_time) {
            this.park_end_time = park_end_time;
        }

        public void setPark_lat(String park_lat) {
            this.park_lat = park_lat;
        }

        public void setPark_lon(String park_lon) {
            this.park_lon = park_lon;
        }

        public void setPark_start_time(String park_start_time) {
            this.park_start_time = park_start_time;
        }
    }

    /**
     * One track point with coordinates and a time, all as text. Like ParkListDTO it is
     * Serializable, so a filled track_list can be serialized.
     */
    public static class TrackListDTO implements Serializable {

        private String track_lon;
        private String track_lat;
        private String track_time;

        public String getTrack_lon() {
            return track_lon;
        }

        public String getTrack_lat() {
            return track_lat;
        }

        public String getTrack_time() {
            return track_time;
        }

        public void setTrack_lon(String track_lon) {
            this.track_lon = track_lon;
        }

        public void setTrack_lat(String track_lat) {
            this.track_lat = track_lat;
        }

        public void setTrack_time(String track_time) {
            this.track_time = track_time;
        }

    }
}
