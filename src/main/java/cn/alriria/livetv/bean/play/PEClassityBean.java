package cn.alriria.livetv.bean.play;

/**
 * A competition category: its id, name and icon path.
 */
public class PEClassityBean {

    private String pId;
    private String pName;
    private String imgName;

    public String getpId() {
        return pId;
    }

    public String getpName() {
        return pName;
    }

    public String getImgName() {
        return imgName;
    }
}
