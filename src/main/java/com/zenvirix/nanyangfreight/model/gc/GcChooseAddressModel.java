/*
 * A region with name, id and child count that a generic chooser can show through CommonChooseImp.
 * The interface methods alias the same fields, so getChooseName and getRegion_name, or
 * setIsChoosed and setIs_choose, read and write one shared value.
 */
package com.zenvirix.nanyangfreight.model.gc;

import com.albetia.hhbaseutils.imp.Ignore;
import com.zenvirix.nanyangfreight.imp.CommonChooseImp;

import java.io.Serializable;

/**
 * 选择地址model
 * 
 */
public class GcChooseAddressModel implements CommonChooseImp,Serializable {
	/** 地址名称 */
	// 如果有子地址则还需要判断child_count字段
	private String region_name;
	/** 地址id */
	private String region_id;
	/** 子地址个数,如果大于0则可以选择下级，否则不需要 */
	private String child_count;
	//选中状态
	@Ignore
	private String is_choose;
	public String getRegion_name() {
		return region_name;
	}
	public String getRegion_id() {
		return region_id;
	}
	/**
	 * child_count is a String; per its field note a value above 0 allows choosing a lower level,
	 * so callers must parse it and decide how null or empty text counts.
	 */
	public String getChild_count() {
		return child_count;
	}
	/**
	 * is_choose is a String, not a boolean, so its accepted values are set by callers rather than
	 * by this class.
	 */
	public String getIs_choose() {
		return is_choose;
	}
	public void setIs_choose(String is_choose) {
		this.is_choose = is_choose;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
	public void setChild_count(String child_count) {
		this.child_count = child_count;
	}
	@Override
	public String getChooseName() {
		return region_name;
	}
	@Override
	public String getChooseId() {
		return region_id;
	}
	@Override
	public String getIsChoosed() {
		return is_choose;
	}
	@Override
	public String getChildCount() {
		return child_count;
	}
	@Override
	public void setIsChoosed(String isChoosed) {
		is_choose = isChoosed;
	}

	
}
