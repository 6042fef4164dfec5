package cn.alriria.livetv.http;

/**
 * Server addresses that more than one part of the app uses.
 */
public class Urls {

    public static final String vipPayUrl = "http://www.livetv.example/app/Vip/payinfo";

    public static final String attentionListUrl = "http://www.livesite.example/app/user/followlist";

    public static final String userInfoUrl = "https://www.livesite.example/app/user/getInfov2";

    /**
     * The TV's push channel, which delivers the login confirmed on a phone.
     */
    public static final String pushSocketUrl = "http://push.livetv.example:8082";
}
