/*
 * One channel's name and thumb, set only by Gson from JSON fields with those names.
 */
package com.solmelio.gansu.dao.model.response;

/**
 * 频道
 */
public class ChannelBean {
    private String name;
    private String thumb;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }
}
