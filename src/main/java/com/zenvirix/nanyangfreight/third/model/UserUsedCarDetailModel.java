/*
 * Holds one used-car detail parsed from a server response, and also carries the car's data between
 * the steps of publishing or editing it. The json constructor stores the response in the base
 * class. obtainMainUsedCarModel or obtainUserUsedCarModel then calls parseResult, which fills
 * every parsed field only when the inherited code is 100, and each of them replaces the gallery
 * using its own gallery parser. The no-arg constructor and the setters build the same model by
 * hand; fields without setters get values only from parsing.
 */
package com.zenvirix.nanyangfreight.third.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手车详情（usedcarmodel、userusedcarmodel），也是发布和编辑二手车时在各步之间传递的数据
 */
public class UserUsedCarDetailModel extends BaseModel implements Serializable {
    /**
     * All values are kept as strings, ids and numbers included.
     */
    private String usedCarId;
    private String usedCarModelId;
    private String usedCarModelName;
    /**
     * No JSON key fills markType; only setMarkType sets it.
     */
    private String markType;
    private String carBrand;
    private String boardingTime;
    private String horsePower;
    private String mileage;
    private String contact;
    private String contactTel;
    private String truckLenId;
    private String truckLenName;
    private String provinceId;
    private String cityId;
    private String originRegionAddress;
    private String carLoad;
    private String isInsure;
    private String carPrice;
    private String emissionStandardId;
    private String emissionStandardName;
    /**
     * Eight picture fields, one for each view of the car, each read from its own _img key.
     */
    private String carDeadAheadImg;
    private String carCentralControlImg;
    private String carLeftFrontImg;
    private String carDeadAsternImg;
    private String carRightFrontImg;
    private String carSideImg;
    private String carBackSideImg;
    private String carDashBoardImg;
    private String failureReasons;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    /**
     * Starts as an empty list, so getGallery is not null before parsing or when the code is not
     * 100; a successful parse replaces it.
     */
    private List<UsedCarGalleryModel> gallery = new ArrayList<>();

    /**
     * Used when the model is filled through setters rather than from a response.
     */
    public UserUsedCarDetailModel() {
        super();
    }

    /**
     * The response string goes to the base class, which supplies getCode and the result string
     * that parseResult reads.
     */
    public UserUsedCarDetailModel(String json) {
        super(json);
    }

    /**
     * 二手车源详情（usedcarmodel）。Returns this model; the fields are filled only when the code
     * is 100, so callers read code first.
     */
    public UserUsedCarDetailModel obtainMainUsedCarModel() {
        // A null object means the code was not 100 or the result did not parse; the gallery then
        // stays as it was.
        JSONObject object = parseResult();
        if (object != null) {
            // optJSONArray gives null when gallery_list is missing or is not an array, and that
            // null is passed to the gallery parser as it is.
            gallery = new UsedCarGalleryModel().obtainUsedCarGalleryModel(object.optJSONArray("gallery_list"));
        }
        return this;
    }

    /**
     * 我的车型详情（userusedcarmodel）: the same fields, with the gallery type under "GalleryType".
     */
    public UserUsedCarDetailModel obtainUserUsedCarModel() {
        // Same field parse as obtainMainUsedCarModel; only the gallery parser differs.
        JSONObject object = parseResult();
        if (object != null) {
            gallery = new UsedCarGalleryModel().obtainUserUsedCarGalleryModel(object.optJSONArray("gallery_list"));
        }
        return this;
    }

    private JSONObject parseResult() {
        // Example: a code of 0 returns null here without touching any field, so earlier values
        // stay.
        if (100 != getCode()) {
            return null;
        }
        try {
            // If the string is not a JSON object, the constructor throws, no field changes, and
            // null is returned.
            JSONObject object = new JSONObject(result);
            // Each field takes the value decodeField returns for its snake_case key, such as
            // used_car_id for usedCarId.
            usedCarId = decodeField(object, "used_car_id");
            usedCarModelId = decodeField(object, "used_car_model_id");
            usedCarModelName = decodeField(object, "used_car_model_name");
            carBrand = decodeField(object, "car_brand");
            boardingTime = decodeField(object, "boarding_time");
            horsePower = decodeField(object, "horse_power");
            mileage = decodeField(object, "mileage");
            contact = decodeField(object, "contact");
            contactTel = decodeField(object, "contact_tel");
            truckLenId = decodeField(object, "truck_len_id");
            truckLenName = decodeField(object, "truck_len_name");
            provinceId = decodeField(object, "province_id");
            cityId = decodeField(object, "city_id");
            originRegionAddress = decodeField(object, "origin_region_address");
            carLoad = decodeField(object, "car_load");
            // The key is is_insurance, not is_insure.
            isInsure = decodeField(object, "is_insurance");
            carPrice = decodeField(object, "car_price");
            emissionStandardId = decodeField(object, "emission_standard_id");
            emissionStandardName = decodeField(object, "emission_standard_name");
            carDeadAheadImg = decodeField(object, "car_dead_ahead_img");
            carCentralControlImg = decodeField(object, "car_central_control_img");
            carLeftFrontImg = decodeField(object, "car_left_front_img");
            carDeadAsternImg = decodeField(object, "car_dead_astern_img");
            carRightFrontImg = decodeField(object, "car_right_front_img");
            carSideImg = decodeField(object, "car_side_img");
            carBackSideImg = decodeField(object, "car_back_side_img");
            carDashBoardImg = decodeField(object, "car_dash_board_img");
            failureReasons = decodeField(object, "failure_reasons");
            shareTitle = decodeField(object, "share_title");
            shareContent = decodeField(object, "share_content");
            shareUrl = decodeField(object, "share_url");
            // The object is returned so that the caller can read gallery_list from the same parse.
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<UsedCarGalleryModel> getGallery() {
        // Returns the list itself, not a copy.
        return gallery;
    }

    public String getUsedCarId() {
        return usedCarId;
    }

    public void setUsedCarId(String usedCarId) {
        this.usedCarId = usedCarId;
    }

    public String getUsedCarModelId() {
        return usedCarModelId;
    }

    public void setUsedCarModelId(String usedCarModelId) {
        this.usedCarModelId = usedCarModelId;
    }

    /**
     * The model name has no setter; within this class only parseResult sets it.
     */
    public String getUsedCarModelName() {
        return usedCarModelName;
    }

    public String getMarkType() {
        return markType;
    }

    public void setMarkType(String markType) {
        this.markType = markType;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getBoardingTime() {
        return boardingTime;
    }

    public void setBoardingTime(String boardingTime) {
        this.boardingTime = boardingTime;
    }

    public String getHorsePower() {
        return horsePower;
    }

    public void setHorsePower(String horsePower) {
        this.horsePower = horsePower;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getTruckLenId() {
        return truckLenId;
    }

    public void setTruckLenId(String truckLenId) {
        this.truckLenId = truckLenId;
    }

    /**
     * The length name, like the model name, comes only from parsing.
     */
    public String getTruckLenName() {
        return truckLenName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getOriginRegionAddress() {
        return originRegionAddress;
    }

    public String getCarLoad() {
        return carLoad;
    }

    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public String getIsInsure() {
        return isInsure;
    }

    public void setIsInsure(String isInsure) {
        this.isInsure = isInsure;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public String getEmissionStandardId() {
        return emissionStandardId;
    }

    public void setEmissionStandardId(String emissionStandardId) {
        this.emissionStandardId = emissionStandardId;
    }

    /**
     * Only the standard id has a setter; the name comes from parsing.
     */
    public String getEmissionStandardName() {
        return emissionStandardName;
    }

    public String getCarDeadAheadImg() {
        return carDeadAheadImg;
    }

    public void setCarDeadAheadImg(String carDeadAheadImg) {
        this.carDeadAheadImg = carDeadAheadImg;
    }

    public String getCarCentralControlImg() {
        return carCentralControlImg;
    }

    public void setCarCentralControlImg(String carCentralControlImg) {
        this.carCentralControlImg = carCentralControlImg;
    }

    public String getCarLeftFrontImg() {
        return carLeftFrontImg;
    }

    public void setCarLeftFrontImg(String carLeftFrontImg) {
        this.carLeftFrontImg = carLeftFrontImg;
    }

    public String getCarDeadAsternImg() {
        return carDeadAsternImg;
    }

    public void setCarDeadAsternImg(String carDeadAsternImg) {
        this.carDeadAsternImg = carDeadAsternImg;
    }

    public String getCarRightFrontImg() {
        return carRightFrontImg;
    }

    public void setCarRightFrontImg(String carRightFrontImg) {
        this.carRightFrontImg = carRightFrontImg;
    }

    public String getCarSideImg() {
        return carSideImg;
    }

    public void setCarSideImg(String carSideImg) {
        this.carSideImg = carSideImg;
    }

    public String getCarBackSideImg() {
        return carBackSideImg;
    }

    public void setCarBackSideImg(String carBackSideImg) {
        this.carBackSideImg = carBackSideImg;
    }

    public String getCarDashBoardImg() {
        return carDashBoardImg;
    }

    public void setCarDashBoardImg(String carDashBoardImg) {
        this.carDashBoardImg = carDashBoardImg;
    }

    /**
     * The failure reason and the share fields below have no setters and are set by parseResult.
     */
    public String getFailureReasons() {
        return failureReasons;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
