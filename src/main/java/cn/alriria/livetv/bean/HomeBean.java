package cn.alriria.livetv.bean;

import java.util.List;

/**
 * The home page: its categories in order.
 */
public class HomeBean {

    private List<CategoryBean> category;

    public List<CategoryBean> getCategory() {
        return category;
    }
}
