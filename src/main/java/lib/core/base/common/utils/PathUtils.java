package lib.core.base.common.utils;

import com.lanrerix.common.BaseApp;

import java.io.File;

/**
 * Folders of the app's own files.
 */
public class PathUtils {

    /**
     * The folder of the recordings for one id (a course schedule id).
     */
    public static String getVoiceDir(String id) {
        return new File(BaseApp.getContext().getFilesDir(), "voice" + File.separator + id).getPath();
    }

    /**
     * A folder of the app's own files by name.
     */
    public static String getDirPath(String name) {
        return new File(BaseApp.getContext().getFilesDir(), name).getPath();
    }
}
