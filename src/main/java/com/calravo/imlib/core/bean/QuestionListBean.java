/*
 * The question list reply, made Parcelable so it can cross the AIDL boundary. It travels as a
 * single JSON string: writeToParcel serializes the whole object with JsonUtils, and CREATOR parses
 * that string back into a new instance. The field names are therefore the wire format on both
 * sides.
 */
package com.calravo.imlib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.priletor.core.json.JsonUtils;

import java.util.List;

/**
 * question/list: the shop's preset questions, whether the user already has a session with it and whether it answers with a robot.
 */
public class QuestionListBean extends BaseResponse<QuestionListBean.DataBean> implements Parcelable {

    /** Crosses the AIDL boundary as its JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the whole object, including status and info from BaseResponse, so the
        // receiver gets the full envelope and not only data.
        dest.writeString(JsonUtils.toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuestionListBean> CREATOR = new Creator<QuestionListBean>() {
        @Override
        public QuestionListBean createFromParcel(Parcel in) {
            // Builds a new instance from the JSON instead of reading fields one by one, which
            // keeps this side matched to whatever writeToParcel produced.
            return JsonUtils.fromJson(in.readString(), QuestionListBean.class);
        }

        @Override
        public QuestionListBean[] newArray(int size) {
            // Only the array size is set here; its slots stay null.
            return new QuestionListBean[size];
        }
    };

    public static class DataBean {

        /**
         * Whether the user already has a session with the shop; it reads false when absent.
         */
        private boolean isExistSession;
        /**
         * Whether the shop answers with a robot; it reads false when absent.
         */
        private boolean isUseRobot;
        /**
         * Null when the reply has no questionList field.
         */
        private List<QuestionList> questionList;

        public boolean isIsExistSession() {
            return isExistSession;
        }

        public void setIsExistSession(boolean isExistSession) {
            this.isExistSession = isExistSession;
        }

        public boolean isIsUseRobot() {
            return isUseRobot;
        }

        public void setIsUseRobot(boolean isUseRobot) {
            this.isUseRobot = isUseRobot;
        }

        public List<QuestionList> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<QuestionList> questionList) {
            this.questionList = questionList;
        }

        public static class QuestionList {

            private String id;
            private String question;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }
        }
    }
}
