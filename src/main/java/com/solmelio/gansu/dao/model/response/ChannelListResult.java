/*
 * Channel-list reply: an id and two channel lists, list and children, each null when its JSON key
 * is absent. Only the two lists have setters, so a caller can move entries between them after
 * parsing.
 */
package com.solmelio.gansu.dao.model.response;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

/**
 * 频道列表
 */
public class ChannelListResult extends CommonResponse {
    private String id;
    private List<ChannelBean> list;
    private List<ChannelBean> children;

    public String getId() {
        return id;
    }

    public List<ChannelBean> getList() {
        return list;
    }

    public void setList(List<ChannelBean> list) {
        this.list = list;
    }

    public List<ChannelBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChannelBean> children) {
        this.children = children;
    }
}
