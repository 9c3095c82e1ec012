/*
 * Tests whether permissions actually work by performing the guarded operation, such as querying a
 * content provider, writing a file or inserting and deleting a probe record, rather than asking
 * the system. checkPermission maps each permission name to one probe and answers true outright for
 * names without one. Any exception thrown by a probe becomes false after logging. On Xiaomi and
 * Meizu, as classified by RomUtils, the read probes also require the first row of a key column to
 * be non-empty.
 */
package com.calravo.taodada.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 检测权限
 */
public class PermissionChecker {
    private static boolean initialized;
    /*
	 * @return 是否所有权限检测都通过
	 */
    public static boolean checkPermissions( Activity context, String... permissions) {
        // Stops at the first permission that fails; with no permissions passed the loop does not
        // run and the result is true.
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }


    /*
     * @desc 检测权限
     */
    public static boolean checkPermission(Activity context, String permission) {

        try {
            // A switch on a String throws NullPointerException for a null permission, which the
            // catch below turns into false.
            switch (permission) {
                case Manifest.permission.READ_CONTACTS:
                    return canReadContacts(context);
                case Manifest.permission.WRITE_CONTACTS:
                    return canWriteContacts(context);
                case Manifest.permission.GET_ACCOUNTS:
                    // Names answered with true here, like any name the switch does not list, are
                    // not probed at all.
                    return true;
                case Manifest.permission.READ_CALL_LOG:
                    return canReadCallLog(context);
                case Manifest.permission.READ_PHONE_STATE:
                    return canReadPhoneState(context);
                case Manifest.permission.CALL_PHONE:
                    return true;
                case Manifest.permission.WRITE_CALL_LOG:
                    return canWriteCallLog(context);
                case Manifest.permission.USE_SIP:
                    return true;
                case Manifest.permission.PROCESS_OUTGOING_CALLS:
                    return true;
                case Manifest.permission.ADD_VOICEMAIL:
                    return true;
                case Manifest.permission.READ_CALENDAR:
                    return hasCalendarAccess(context);
                case Manifest.permission.WRITE_CALENDAR:
                    return true;
                case Manifest.permission.BODY_SENSORS:
                    return hasBodySensor(context);
                case Manifest.permission.CAMERA:
                    return true;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    return canReadExternalStorage(context);
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    return canReadExternalStorage(context);
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    return canWriteExternalStorage(context);
                case Manifest.permission.READ_SMS:
                    return canReadSms(context);
                case Manifest.permission.SEND_SMS:
                    return true;
                case Manifest.permission.RECEIVE_WAP_PUSH:
                    return true;
                case Manifest.permission.RECEIVE_MMS:
                    return true;
                case Manifest.permission.RECEIVE_SMS:
                    return true;
                default:
                    return true;
            }
        } catch (Exception e) {
            // A failure in any probe, such as a SecurityException from a provider that refuses
            // access, is logged and reported as not granted.
            e.printStackTrace();
            Log.e("permissions4m", "throwing exception in PermissionChecker:  ", e);
        }
        return false;
    }

    private static boolean hasCalendarAccess(Activity context) throws Exception {
        final Uri calendarUri = Uri.parse("content://com.android.calendar/calendars");
        // A non-null cursor counts as access; its rows are never read, and it is closed only to
        // release it.
        final Cursor cursor = context.getContentResolver().query(calendarUri, null, null, null, null);
        if (null != cursor) {
            cursor.close();
            return true;
        }

        return false;
    }

    private static boolean canWriteCallLog(Activity context) throws Exception {
        final ContentResolver cr = context.getContentResolver();
        final ContentValues values = new ContentValues();
        // Writes a probe entry with number "1", then deletes rows with number "1"; success means
        // neither call threw, since the insert's returned Uri is not checked.
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        values.put(CallLog.Calls.NUMBER, "1");
        values.put(CallLog.Calls.DATE, 20140808);
        values.put(CallLog.Calls.NEW, "0");
        cr.insert(CallLog.Calls.CONTENT_URI, values);
        cr.delete(CallLog.Calls.CONTENT_URI, "number = ?", new String[]{"1"});
        return true;
    }

    private static boolean canReadSms(Activity context) throws Exception {
        Uri uri = Uri.parse("content://sms/");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (null != cursor) {
            // On Xiaomi and Meizu a cursor alone is not enough: an empty table or an empty date in
            // the first row is treated as denied, as decided by isColumnEmpty.
            if (RomUtils.isSpecialBrand()) {
                int dateColumnIdx = cursor.getColumnIndex("date");
                if (isColumnEmpty(cursor, dateColumnIdx)) {
                    cursor.close();
                    return false;
                }
            }

            cursor.close();
            return true;
        }
        return false;
    }

    private static boolean canWriteExternalStorage(Activity context) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "permissions4m");
        if (!file.exists()) {
            final boolean isSuccess;
            try {
                isSuccess = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // A created probe file is deleted again; the result reflects whether creation
            // succeeded, not whether deletion did.
            if (isSuccess) {
                file.delete();
            }
            return isSuccess;
        } else {
            // If the probe file already exists, deleting it is the test, so a leftover file is
            // removed and write access is judged by that deletion.
            return file.delete();
        }
    }

    private static boolean canReadExternalStorage(Activity context) throws Exception {
        File externalRoot = Environment.getExternalStorageDirectory();
        File targetDir = new File(externalRoot.getPath());
        // listFiles returns null when the directory cannot be listed, so null means no read
        // access; an empty array still counts as readable.
        File[] files = targetDir.listFiles();
        if (null != files) return true;

        return false;
    }

    private static boolean hasBodySensor(Activity context) throws Exception {
        // A null SensorManager makes the next call throw, which checkPermission reports as false;
        // otherwise the accelerometer listener is registered and at once unregistered, and the
        // check passes unless that throws.
        SensorManager sensorMgr = (SensorManager) context.getSystemService(
                Context.SENSOR_SERVICE);
        Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        SensorEventListener listener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sensorMgr.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
        sensorMgr.unregisterListener(listener, sensor);
        return true;
    }

    @SuppressLint("HardwareIds")
    private static boolean canReadPhoneState(Activity context) throws Exception {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Meizu and all other brands pass when either the device ID or the subscriber ID is
        // non-empty; Xiaomi and OPPO need a non-empty device ID.
        if (BrandUtils.isMeizu()) {
            return !(TextUtils.isEmpty(tm.getDeviceId()) && TextUtils.isEmpty(tm.getSubscriberId()));
        } else if (BrandUtils.isXiaomi() || BrandUtils.isOppo()) {

            return !(TextUtils.isEmpty(tm.getDeviceId()));
        } else {
            return !(TextUtils.isEmpty(tm.getDeviceId()) && TextUtils.isEmpty(tm.getSubscriberId()));
        }
    }

    private static boolean canReadCallLog(Activity context) throws Exception {
        final Uri uri = Uri.parse("content://call_log/calls");

        Cursor query = context.getContentResolver().query(uri, null, null, null, null);
        if (query != null) {
            // The same extra Xiaomi and Meizu test as for SMS, applied to the number column of the
            // first call-log row.
            if (RomUtils.isSpecialBrand()) {
                int numberColumnIdx = query.getColumnIndex(CallLog.Calls.NUMBER);
                if (isColumnEmpty(query, numberColumnIdx)) {
                    query.close();
                    return false;
                }
            }

            query.close();
            return true;
        }
        return false;
    }


    private static boolean canWriteContacts(Activity context) throws Exception {
        // Writing is only probed when reading contacts already passes; otherwise the result is
        // false without touching the provider.
        if(canReadContacts(context)){
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            // The raw contact is inserted while values is still empty; the fields put next belong
            // only to the data-row insert that reuses the same object.
            Uri uri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
            // parseId reads the numeric ID at the end of the returned Uri, e.g.
            // ".../raw_contacts/42" gives 42, which links the data row to this raw contact.
            long contactId = ContentUris.parseId(uri);
            //插入姓名
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, contactId);
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "permissions4m");
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "1");
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);

            Uri contactUri = Uri.parse("content://com.android.contacts/raw_contacts");
            ContentResolver contactResolver = context.getContentResolver();
            // Finds the probe contact by its display name; the first match's _ID selects the data
            // rows to delete after the raw contacts with that name are removed.
            Cursor cursor = contactResolver.query(contactUri, new String[]{ContactsContract.Data._ID}, "display_name=?", new String[]{"permissions4m"}, null);
            if(cursor != null){
                if (cursor.moveToFirst()){
                    int dataId = cursor.getInt(0);
                    contactResolver.delete(contactUri, "display_name=?", new String[]{"permissions4m"});
                    contactResolver.delete(Uri.parse("content://com.android.contacts/data"), ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID + "=?", new String[]{dataId + ""});
                }
                cursor.close();
            }
            // True once the inserts succeed, whether or not the cleanup found the probe contact.
            return true;
        }
        return false;
    }

    private static boolean canReadContacts(Activity context) throws Exception {
        // Queries phone data; a non-null cursor means readable, with the Xiaomi and Meizu check
        // applied to the DATA1 column of the first row.
        final Cursor query = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (query != null) {
            if (RomUtils.isSpecialBrand()) {
                int dataColumnIdx = query.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
                if (isColumnEmpty(query, dataColumnIdx)) {
                    query.close();
                    return false;
                }
            }

            query.close();
            return true;
        }
        return false;
    }

    /**
     * Looks only at the first row: an empty cursor gives true, a first value that is null or ""
     * gives true, and a non-empty value gives false, e.g. 5 rows with first value "x" give false.
     */
    private static boolean isColumnEmpty(Cursor query, int columnIdx) {
        if (query.getCount() > 0) {
            // From a freshly queried cursor this moves onto row 0; if it fails despite a positive
            // count, the method falls through and treats the column as non-empty.
            if (query.moveToNext()) {
                String v = query.getString(columnIdx);
                if (TextUtils.isEmpty(v)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return true;
        }
        return false;
    }
}
