package com.calravo.core.utils.activity;

/**
 * 前置条件判断类
 *
 */
public class Preconditions {

    /**
     * 检查参数是否为Null
     * @param reference 引用
     * @param errorMessage 参数名称
     */
    public static void checkNotNull(Object reference, String errorMessage) {
        // The message quotes the given parameter name, e.g. "\"ctx\" 参数不能为空.".
        if (reference == null) {
            throw new NullPointerException(String.format("\"%s\" 参数不能为空.", errorMessage));
        }
    }

    /**
     * 检查参数是否为Null
     * @param reference 引用
     * @param errorMessage 参数名称
     * @param additionMessage 附加错误消息
     */
    public static void checkNotNull(Object reference, String errorMessage, String additionMessage) {
        if (reference == null) {
            // additionMessage follows after ", ". A null additionMessage appears as the text
            // "null".
            throw new NullPointerException(String.format("\"%s\" 参数不能为空.", errorMessage) + ", "
                    + additionMessage);
        }
    }
}
