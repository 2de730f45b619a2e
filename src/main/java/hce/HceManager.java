/*
 * Keeps one shared library path string in a lazily created singleton; each read and write also
 * passes the value to d_2.c.
 */
package hce;

import com.baidu.apollon.a.d_2;

public class HceManager {

    private static HceManager instance;

    /**
     * Null until setLibPath is first called.
     */
    private String libPath;

    private HceManager() {
    }

    public static HceManager getInstance() {
        if (instance == null) {
            instance = new HceManager();
        }
        return instance;
    }

    public String getLibPath() {
        d_2.c("HceManager", "getLibPath = " + libPath);
        return libPath;
    }

    public void setLibPath(String pLibPath) {
        d_2.c("HceManager", "setLibPath = " + pLibPath);
        libPath = pLibPath;
    }
}
