package com.calravo.taodada.account.domain;

import java.io.Serializable;

/**
 * The user's binding and phone-number information (UserResponse's payload). Nothing reads a field
 * of it yet, so it holds none; fastjson skips the fields the server sends.
 */
public class UserData implements Serializable {

    private static final long serialVersionUID = 1L;
}
