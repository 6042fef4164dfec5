/*
 * Holds one room's fields as they arrive from JSON. With no setters and no constructor, the fields
 * can only be filled by reflection-based parsing. The viewer count is kept as text and the VIP
 * flag as an int.
 */
package cn.alriria.livetv.bean;

/**
 * One live room as the room lists show it.
 */
public class LiveInfo {

    private String roomId;
    private String nickname;
    private String title;
    private String roomViewerNum;
    private int isVip;
    private String imgUrl;

    public String getRoomId() {
        return roomId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getRoomViewerNum() {
        return roomViewerNum;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
