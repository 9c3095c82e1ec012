package com.calravo.taodada.skin;

import com.calravo.taodada.utils.FileUtils;
import com.priletor.core.CoreApplication;

import java.io.File;

/**
 * The downloaded tab skin: its icons live under <files dir>/skin/<icon name>.
 */
public class SkinService {

    public static boolean hasSkin() {
        File dir = new File(FileUtils.getFilesDirectory(CoreApplication.getAppContext()), "skin");
        String[] icons = dir.list();
        return icons != null && icons.length > 0;
    }
}
