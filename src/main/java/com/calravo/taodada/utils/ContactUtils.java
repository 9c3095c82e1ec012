/*
 * Reads every phone row of the device contacts into name and number pairs and narrows them to
 * numbers long enough to hash. getValidContacts builds on readPhoneContacts, keeps only numbers
 * with enough digits and overwrites each kept number with a double salted hash, so the contacts it
 * returns never hold a raw number.
 */
package com.calravo.taodada.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.priletor.security.encryption.EncryptionHelper;
import com.calravo.core.utils.digest.Md5Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactUtils {

    private static final String TAG = "ContactUtils";

    /**
     * One phone row: a display name and the number, which getValidContacts may replace with its
     * hash.
     */
    public static class Contact implements Serializable{

        private static final long serialVersionUID = 8283895770223315088L;

        private String phone_name;

        private String phone_code;

        public String getPhone_name() {
            return phone_name;
        }

        public void setPhone_name(String phone_name) {
            this.phone_name = phone_name;
        }

        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }
    }

    /**
     * Queries the Phone data table, so a person with three numbers yields three Contact entries.
     * Cursor indices 0 and 1 follow the projection order of name, then number. A null cursor gives
     * an empty list, and the cursor is closed even if reading a row throws.
     */
    public static List<Contact> readPhoneContacts(Context context) {
        List<Contact> contacts = new ArrayList<Contact>();
        ContentResolver resolver = context.getContentResolver();
        Cursor phone_cursor;
        phone_cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER},
                null, null, null);
        if (phone_cursor != null) {
            try {
                while (phone_cursor.moveToNext()) {
                    Contact contact = new Contact();
                    String phone_name = phone_cursor.getString(0);
                    String phone_code = phone_cursor.getString(1);
                    contact.setPhone_name(phone_name);
                    contact.setPhone_code(phone_code);
                    contacts.add(contact);
                }
            } finally {
                phone_cursor.close();
            }
        }
        return contacts;
    }

    /**
     * Keeps contacts whose digits-only number has at least 11 digits and does not start with 0,
     * and replaces their phone_code in place with a salted hash of the last 11 digits. Contacts
     * with an empty number are dropped from the result as well.
     */
    public static List<Contact> getValidContacts(Context context) {
        List<Contact> contacts = readPhoneContacts(context);
        List<Contact> list = new ArrayList<Contact>();
        for (Contact contact : contacts) {
            String code = contact.getPhone_code();
            if (TextUtils.isEmpty(code)) {
                list.add(contact);
                continue;
            }
            Pattern regex = Pattern.compile("\\D");
            // Strips every non-digit, e.g. "+1 (555) 010-2345-67" becomes "1555010234567", which
            // has 13 digits.
            code = regex.matcher(code).replaceAll("").trim();
            if (code.length() < 11 || code.charAt(0) == '0') {
                list.add(contact);
            } else {
                // Keeps the last 11 digits, so the example becomes "55010234567" before hashing
                // and its leading country digits are dropped.
                code = code.substring(code.length() - 11, code.length());
                // Hashes twice, appending the same secret salt before each round; changing either
                // round or the salt key changes every stored value.
                code = Md5Utils.md5(code + EncryptionHelper.getSecret("PHONE_NUMBER_SALT"));
                code = Md5Utils.md5(code + EncryptionHelper.getSecret("PHONE_NUMBER_SALT"));
                contact.setPhone_code(code);
            }
        }
        // removeAll compares with equals, which Contact does not override, so it removes exactly
        // the instances collected above, by identity.
        contacts.removeAll(list);
        return contacts;
    }
}
