/*
 * Shows the cards the server returns for the ID card number and SMS verification code passed in
 * the intent, and opens InputCardInfoActivity for the card the user taps. The base list activity
 * calls getListDataInThread to load rows, builds the adapter from instanceAdapter and routes taps
 * to onListItemClick. getListDataInThread reads idCardNumber, which initListValues sets from the
 * intent extra.
 */
package com.zenvirix.nanyangfreight.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api.FreightApi;
import com.zenvirix.nanyangfreight.model.CardModel;

import java.util.List;

/**
 * 根据身份证号和验证码查询卡的列表界面
 */
public class CardListActivity extends HHBaseListViewActivity<CardModel> {

    private String idCardNumber;

    @Override
    protected List<CardModel> getListDataInThread(int page) {
        // The page argument is unused, so every call sends the same verify code and ID number.
        // Both come from extras set by CreateCardActivity.
        return JsonUtils.getModelList(CardModel.class,
                FreightApi.getEasyCardList(getIntent().getStringExtra("verifyCode"), idCardNumber));
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setBackgroundColor(getResources().getColor(R.color.bg_gray));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CardModel> list) {
        return new CardListAdapter(getPageContext(), list);
    }

    @Override
    protected void initListValues() {
        setPageTitle(R.string.select_card);
        idCardNumber = getIntent().getStringExtra("idCardNumber");
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent(getPageContext(), InputCardInfoActivity.class);
        // The type value 2 and the chosen card's easy_card_id go to the input screen together with
        // the ID number.
        intent.putExtra("type", 2);
        intent.putExtra("idCardNumber",idCardNumber);
        // position indexes getPageDataList, the same list the adapter was built from.
        intent.putExtra("easyCardID",getPageDataList().get(position).getEasy_card_id());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // easycardlist has no page and returns every card at once, so there is no next page.
        return Integer.MAX_VALUE;
    }
}
