package com.calravo.imlib.core.bean;

import java.util.Map;

/**
 * file/getToken: the parameters of one upload.
 */
public class FileUploadParamResponse extends BaseResponse<FileUploadParamResponse.FileUploadParamData> {

    /** The upload's form fields; "imgUploadUrl" names where to send it. */
    public static class FileUploadParamData {

        private Map<String, String> uploadModel;

        public Map<String, String> getUploadModel() {
            return uploadModel;
        }

        public void setUploadModel(Map<String, String> uploadModel) {
            this.uploadModel = uploadModel;
        }
    }
}
