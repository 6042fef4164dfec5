// Stand-in for the danmaku library's exception for unreadable danmaku data.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
}
