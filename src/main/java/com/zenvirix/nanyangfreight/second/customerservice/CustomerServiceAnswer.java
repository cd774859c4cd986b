/*
 * Plain holder for an answer's title, id and url strings; each field stays null until its setter
 * runs, and the setters accept any value, including null.
 */
package com.zenvirix.nanyangfreight.second.customerservice;

public class CustomerServiceAnswer {
    private String title;
    private String id;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
