package cn.alriria.livetv.bean;

/**
 * The server's common answer: a status and its data.
 */
public class CommonBean<T> {

    private String status;
    private T data;

    public T getData() {
        return data;
    }
}
