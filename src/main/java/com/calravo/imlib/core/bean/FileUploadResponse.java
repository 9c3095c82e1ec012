/*
 * The file upload's reply. It does not extend BaseResponse because info here is an object holding
 * the stored file's url and size, not a text.
 */
package com.calravo.imlib.core.bean;

/**
 * The upload's reply: {"status":0,"info":{"url":...,"width":...,"height":...}}.
 */
public class FileUploadResponse {

    /**
     * Defaults to 0, unlike BaseResponse's -1, so a reply with no status field reads as status 0.
     */
    private int status;
    private Info info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Checks only that info is present and never looks at status.
     */
    public boolean isDataLegal() {
        return info != null;
    }

    /** The stored file's address and, for an image, its size. */
    public static class Info {

        private String url;
        /**
         * width and height read as 0 when the reply leaves them out.
         */
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
