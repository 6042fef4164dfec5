package cn.alriria.livetv.bean;

/**
 * The membership offer: months, price and the payment QR image.
 */
public class VipBean {

    private String time;
    private String price;
    private String payImg;

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public String getPayImg() {
        return payImg;
    }
}
