package cn.alriria.livetv.bean;

/**
 * The login token that the TV receives through its push channel.
 */
public class TokenBean {

    private String token;

    public TokenBean(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return token;
    }
}
