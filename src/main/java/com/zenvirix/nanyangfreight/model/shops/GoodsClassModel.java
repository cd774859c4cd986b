/*
 * Represents one shop goods category adapted to CommonChooseImp: getChooseId and getClass_id both
 * return class_id, getChooseName and getClass_name both return class_name, and the choice flag is
 * read and written through getIsChoosed and setIsChoosed.
 */
package com.zenvirix.nanyangfreight.model.shops;

import com.albetia.hhbaseutils.imp.Ignore;
import com.zenvirix.nanyangfreight.imp.CommonChooseImp;

/**
 * 货主端
 * 商城商品分类实体类
 */
public class GoodsClassModel implements CommonChooseImp {

	private String class_id;
	private String class_name;
	@Ignore
	private String is_choose;

	@Override
	public String getChooseId() {
		return class_id;
	}

	@Override
	public String getChooseName() {
		return class_name;
	}
	public String getClass_id() {
		return class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	@Override
	public String getIsChoosed() {
		return is_choose;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	@Override
	public void setIsChoosed(String is_choosed) {
		this.is_choose = is_choosed;
	}

    /**
     * Always returns the string "0", since the class holds no child categories of its own.
     */
    @Override
    public String getChildCount() {
        return "0";
    }
}
