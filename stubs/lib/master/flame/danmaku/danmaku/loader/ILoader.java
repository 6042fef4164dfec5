// Stand-in for the danmaku library's loader interface.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

public interface ILoader {

    void load(InputStream in) throws IllegalDataException;

    InputStream getDataSource();
}
