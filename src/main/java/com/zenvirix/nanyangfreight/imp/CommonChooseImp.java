/*
 * Selectable-item contract whose chosen state is a String, both readable and settable.
 */
package com.zenvirix.nanyangfreight.imp;

public interface CommonChooseImp {

    String getChooseId();

    String getChooseName();

    String getIsChoosed();

    String getChildCount();

    void setIsChoosed(String isChoosed);
}
