package com.priletor.basebusiness.baserv.model;

import android.content.Context;
import android.os.Bundle;

/**
 * A paged list model's life with its presenter. Models name these steps in two ways
 * (onAttach/init, attachView/attachCallback, restoreState/parseArguments, release/onDestroy); the
 * second form hands on to the first, so a model overrides whichever it uses.
 */
public interface PagedDataModel<M, L> {

    default void onAttach(Context context) {
    }

    default void init(Context context) {
        onAttach(context);
    }

    default void attachView(L callback) {
    }

    default void attachCallback(L callback) {
        attachView(callback);
    }

    /**
     * @return true when the arguments are in error
     */
    default boolean restoreState(Bundle savedInstanceState) {
        return false;
    }

    default boolean parseArguments(Bundle args) {
        return restoreState(args);
    }

    default boolean hasParamError(Bundle args) {
        return parseArguments(args);
    }

    default void release() {
    }

    default void onDestroy() {
        release();
    }

    default void destroy() {
        onDestroy();
    }
}
