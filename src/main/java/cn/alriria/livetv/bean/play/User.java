/*
 * Bundles the token, room and type for the chat login. With no getters, only serialization reads
 * these fields.
 */
package cn.alriria.livetv.bean.play;

/**
 * The chat server's login payload.
 */
public class User {

    private String token;
    private String room;
    private String type;

    public User(String token, String room, String type) {
        this.token = token;
        this.room = room;
        this.type = type;
    }
}
