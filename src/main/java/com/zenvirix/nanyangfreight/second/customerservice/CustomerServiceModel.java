package com.zenvirix.nanyangfreight.second.customerservice;

import java.util.List;

/**
 * One row of the customer-service chat. content_type "0" is a question with its answers_list,
 * "1" a text and "2" a picture url in content.
 */
public class CustomerServiceModel {
    private String content_type;
    private String content;
    private String waiter_tel;
    private String waiter_img;
    private List<CustomerServiceAnswer> answers_list;

    public String getContent_type() {
        return content_type;
    }

    public String getContent() {
        return content;
    }

    public String getWaiter_tel() {
        return waiter_tel;
    }

    public String getWaiter_img() {
        return waiter_img;
    }

    public List<CustomerServiceAnswer> getAnswers_list() {
        return answers_list;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAnswers_list(List<CustomerServiceAnswer> answers_list) {
        this.answers_list = answers_list;
    }
}
