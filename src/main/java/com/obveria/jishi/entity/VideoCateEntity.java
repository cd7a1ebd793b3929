/*
 * Holds one video category as a plain bean: a string id and the category name read through
 * getRadio_cate.
 */
package com.obveria.jishi.entity;

public class VideoCateEntity {
    private String id;
    private String radio_cate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRadio_cate() {
        return radio_cate;
    }

    public void setRadio_cate(String radio_cate) {
        this.radio_cate = radio_cate;
    }
}
