package cn.alriria.livetv.bean;

import java.util.List;

/**
 * A category and its rooms.
 */
public class CategoryBean {

    private List<LiveInfo> data;

    public List<LiveInfo> getData() {
        return data;
    }
}
