/*
 * Serializable holder of a product's FAQ, reached through ProductBean.getFaq; the question and
 * answer text stays one unparsed string, so splitting it into pairs is left to whoever reads it.
 */
package com.priletor.microshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * The product's questions and answers (words: "question$answer#question$answer") and pictures.
 */
public class MaterialFaq implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as received; an empty or null value means there are no pairs to split.
     */
    private String words;
    private List<String> imgArr;

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public List<String> getImgArr() {
        return imgArr;
    }

    public void setImgArr(List<String> imgArr) {
        this.imgArr = imgArr;
    }
}
