package cn.alriria.livetv.bean;

/**
 * The rooms of one category, as the category room list answers them.
 */
public class Categroybean extends CategoryBean {
}
