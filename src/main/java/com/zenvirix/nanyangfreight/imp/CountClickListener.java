/*
 * Single callback that hands the listener an explainType string.
 */
package com.zenvirix.nanyangfreight.imp;

public interface CountClickListener {
	void explain(String explainType);
}
