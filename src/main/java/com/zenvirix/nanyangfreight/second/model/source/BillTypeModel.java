/*
 * Holds one bill type as a code and display name for a Selectable choice list; getId and getName
 * expose the code and name, and isChoose returns the flag written by setIsChoose.
 */
package com.zenvirix.nanyangfreight.second.model.source;

import com.zenvirix.nanyangfreight.choice.Selectable;

public class BillTypeModel implements Selectable {
	/**
	 * 账单类型编号
	 */
	private String bill_type;
	/**
	 * 账单类型名称
	 */
	private String bill_type_name;

	/**
	 * Selection flag kept as text; it stays null until setIsChoose is called.
	 */
	private String is_choose;

	public String getBill_type() {
		return bill_type;
	}

	public String getBill_type_name() {
		return bill_type_name;
	}

	public String getId() {
		return bill_type;
	}

	@Override
	public String getName() {
		return bill_type_name;
	}

	@Override
	public String isChoose() {
		return is_choose;
	}

	public void setBill_type(String bill_type) {
		this.bill_type = bill_type;
	}

	public void setBill_type_name(String bill_type_name) {
		this.bill_type_name = bill_type_name;
	}

	public void setIsChoose(String choose) {
		this.is_choose = choose;
	}
}
