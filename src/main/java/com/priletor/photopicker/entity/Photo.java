package com.priletor.photopicker.entity;

import java.io.Serializable;

/**
 * A picked image: its file path on the device.
 */
public class Photo implements Serializable {

    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
