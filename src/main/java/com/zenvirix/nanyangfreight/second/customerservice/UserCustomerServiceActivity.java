/*
 * Runs a scripted online-help chat. onPageLoad fetches a greeting with the question classes, and
 * each class tap passed on by the adapter fetches that class's questions and adds them as a new
 * row. Both requests run on worker threads and report through the page handler. The handler sets
 * the load state for the first request, and appends a row and scrolls for the second. chatList is
 * shared by the threads, the adapter and the handler.
 */
package com.zenvirix.nanyangfreight.second.customerservice;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.api2.CustomerServiceApi;
import com.zenvirix.nanyangfreight.imp.ServiceClassIdListener;
import com.zenvirix.nanyangfreight.util.ResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服：先显示客服问候和问题分类，点分类后追加该分类下的问题（点问题打开网页）
 */
public class UserCustomerServiceActivity extends HHBaseDataActivity implements ServiceClassIdListener {

    private ListView chatListView;
    /**
     * Backs the adapter; this class only appends rows and never removes or reorders them.
     */
    private final List<CustomerServiceModel> chatList = new ArrayList<>();
    private CustomerServiceAdapter adapter;

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.online_customer_service);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_customer_service, null);
        chatListView = getViewByID(view, R.id.lv_customer_service);
        return view;
    }

    @Override
    public void initValues() {
        // The activity itself is the class-click listener handed to the adapter.
        adapter = new CustomerServiceAdapter(getPageContext(), chatList, this);
        chatListView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onPageLoad() {
        new Thread(() -> {
            String json = CustomerServiceApi.getCustomerAnswersClassList();
            int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
            if (code == 100) {
                // 第一条：客服问候、电话和问题分类
                CustomerServiceModel welcome = JsonUtils.getModel(CustomerServiceModel.class, json);
                // Marked "0", the type drawn with a list of answers, so the greeting is shown with
                // its class list.
                welcome.setContent_type("0");
                // Added on the worker thread; the message below then makes the handler mark the
                // load a success.
                chatList.add(welcome);
            }
            Message msg = getNewHandlerMessage();
            msg.what = 0;
            msg.arg1 = code;
            sendHandlerMessage(msg);
        }).start();
    }

    /**
     * 第一条里的分类被点击（适配器传入分类标题和id）
     */
    @Override
    public void onServiceClassClick(String title, String classId) {
        CustomerServiceModel question = new CustomerServiceModel();
        // The chosen class title is echoed at once as a "1" text row, before the answers are asked
        // for.
        question.setContent_type("1");
        question.setContent(title);
        chatList.add(question);
        adapter.notifyDataSetChanged();
        new Thread(() -> {
            String json = CustomerServiceApi.getCustomerAnswersList(classId);
            int code = com.zenvirix.nanyangfreight.api.JsonUtils.getCode(json);
            if (code == 100) {
                CustomerServiceModel answers = new CustomerServiceModel();
                answers.setContent_type("0");
                // The class's questions go into a new "0" row, which is added to the list only in
                // the handler.
                answers.setAnswers_list(JsonUtils.getModelList(CustomerServiceAnswer.class, json));
                Message msg = getNewHandlerMessage();
                msg.what = 1;
                msg.obj = answers;
                sendHandlerMessage(msg);
            } else {
                // Failures go to sendErrorMessage, and no row is added.
                ResultHandler.sendErrorMessage(getHandler(), code, ResultHandler.getMessage(json));
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.arg1 == 100) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else if (msg.arg1 == -1 || msg.arg1 == 100001) {
                    changeLoadState(HHLoadState.FAILED);
                } else {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            case 1:
                chatList.add((CustomerServiceModel) msg.obj);
                adapter.notifyDataSetChanged();
                // Scrolls to the row just added.
                chatListView.setSelection(chatList.size() - 1);
                break;
            case 100:
                if (msg.arg1 == -1) {
                    HHToastUtils.getInstance().showToast(getPageContext(), R.string.net_error_please_try_again);
                } else {
                    HHToastUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
