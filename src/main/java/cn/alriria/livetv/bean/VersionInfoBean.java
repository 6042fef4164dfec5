package cn.alriria.livetv.bean;

/**
 * The newest app version offered by the server, with its change lines.
 */
public class VersionInfoBean {

    private String version;
    private String[] content;
    private String url;

    public VersionInfoBean(String version, String[] content, String url) {
        this.version = version;
        this.content = content;
        this.url = url;
    }

    public String getVersionNum() {
        return version;
    }

    public String[] getContent() {
        return content;
    }
}
