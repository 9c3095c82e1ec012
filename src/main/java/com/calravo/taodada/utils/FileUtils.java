/*
 * Resolves internal and external storage locations, with hard-coded fallback paths, and copies
 * streams and files to and from disk. writeStreamToFile goes through writeStreamToFileClosing,
 * which uses createFileIfAbsent to make the target file and its parent directories before copying.
 */
package com.calravo.taodada.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 是否存在外部存储空间
     */
    public static boolean isExternalStorageAvailable() {
        // Storage counts as available when it is readable and its state is neither read-only nor
        // unmounted. Other states pass whenever the directory is readable, and any exception
        // counts as unavailable.
        try {
            boolean canRead = Environment.getExternalStorageDirectory().canRead();
            boolean onlyRead =  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
            boolean unMounted =  Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED);
            if (!canRead || onlyRead || unMounted) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 返回缓存文件夹
     */
    public static File getCacheDirectory(Context context) {
        File file = context.getCacheDir();
        if(file == null) {
            // If the context reports no cache directory, the usual internal path is built from the
            // package name; the directory is not created here.
            String dir = "/data/data/" + context.getPackageName() + "/cache/";
            file = new File(dir);
        }
        return file;
    }

    /**
     * 缓存文件夹路径，以分隔符结尾
     */
    public static String getCachePath(Context context) {
        // The trailing separator lets callers append a file name directly.
        return getCacheDirectory(context).getAbsolutePath() + File.separator;
    }

    /**
     * 外部存储上的缓存文件夹，不可用时为null
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * 文件内容的Base64（不换行），读取失败时为空串
     */
    public static String encodeToString(File file) {
        try {
            // The whole file is read into one array sized from its length; if the file is shorter
            // when read, readFully throws EOFException and the method returns "".
            byte[] bytes = new byte[(int) file.length()];
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(file));
            try {
                in.readFully(bytes);
            } finally {
                in.close();
            }
            // NO_WRAP keeps the output on one line, with no line breaks.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 返回文件夹
     */
    public static File getFilesDirectory(Context context) {
        File file = context.getFilesDir();
        if(file == null) {
            String dir = "/data/data/" + context.getPackageName() + "/files/";
            file = new File(dir);
        }
        return file;
    }

    public static File getExternalFilesDirectory(Context context) {
        try {
            // A failure or a missing external directory yields a fixed sdcard files path, which
            // may not exist and is not created.
            if(isExternalStorageAvailable() && null!=context.getExternalFilesDir("")) {
                return context.getExternalFilesDir("");
            }else{
                return new File("/mnt/sdcard/" + "/files/");
            }
        } catch (Exception e) {
           return new File("/mnt/sdcard/" + "/files/");
        }
    }

    public static String getExternalFilesDirectoryPath(Context context) {
        // Returns the absolute directory followed by a separator, ready for appending names.
        return getExternalFilesDirectory(context).getAbsoluteFile() + File.separator;
    }



    /**
     * 把InputStream写入文件
     */
    public static void writeStreamToFile(InputStream inputStream,String filePath) throws IOException {
        writeStreamToFileClosing(inputStream , filePath , true);
    }

    /**
     * 流写入文件
     */
    public static void writeStreamToFileClosing(InputStream inputStream,String filePath ,boolean closeInput) throws IOException{
        FileOutputStream out = null;
        byte[] buffer = new byte[10 * 1024];//10kb
        try {
            out =  new FileOutputStream(createFileIfAbsent(filePath));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } finally {
            // The nested finally closes the input, when asked, even if closing the output throws.
            try {
                if (out != null) {
                    out.close();
                }
            } finally {
                if(closeInput){
                    inputStream.close();
                }
            }
        }
    }

    /**
     * 创建文件
     */
    public static File createFileIfAbsent(String filePath) throws IOException{
        // An existing file is returned as is; otherwise the parent directories are made and an
        // empty file is created.
        File file = new File(filePath);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {//创建目录
                parentFile.mkdirs();
            }
            file.createNewFile();
        }
        return file;
    }
}
