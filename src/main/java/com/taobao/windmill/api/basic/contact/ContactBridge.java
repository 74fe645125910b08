/*
 * Lets JS pick one phone contact through the system picker and returns its name and number.
 * choosePhoneContact asks for READ_CONTACTS through RuntimePermissions, and on grant choose
 * registers a local broadcast receiver for relayed activity results before starting an ACTION_PICK
 * intent on phone data. When a result with request code 1 arrives, the receiver takes the last
 * path segment of the returned URI as the phone row id and looks it up with getPhoneContacts. It
 * answers with success {name, phone} or with fail carrying an empty map.
 */
package com.taobao.windmill.api.basic.contact;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.runtimepermission.RuntimePermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactBridge extends BridgeModule {
    /**
     * Column order matters: getPhoneContacts reads index 0 as the display name and index 1 as the
     * number.
     */
    private static final String[] PHONES_PROJECTION = new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

    /**
     * Passed to startActivityForResult and compared with the "windmill.ACTION_request_code" extra
     * of the relayed result.
     */
    private static final int REQUEST_PICK_PHONE = 1;
    private static final String KEY_NAME = "name";
    private static final String KEY_PHONE = "phone";
    private static final String TAG = "ContactBridge";

    @JSBridgeMethod
    public void choosePhoneContact(final Map<String, Object> param, final JSInvokeContext context) {
        try {
            // A denial fails with {"msg": "NO_PERMISSION"}; any exception thrown while building or
            // running the request is discarded without a reply.
            RuntimePermissions.request(context.getContext(), new String[]{Manifest.permission.READ_CONTACTS}).onGranted(new Runnable() {
                @Override
                public void run() {
                    choose(param, context);
                }
            }).onDenied(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<>();
                    map.put("msg", "NO_PERMISSION");
                    context.fail(map);
                }
            }).execute();
        } catch (Exception ignore) {
        }
    }
    private void choose(final Map<String, Object> param, final JSInvokeContext context) {
        final Context applicationContext = context.getContext();
        final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);

        // Only an Activity can start the picker; for any other context nothing is registered and
        // no reply is sent.
        if (applicationContext instanceof Activity) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext);
            // The receiver is registered before the picker starts so that the relayed activity
            // result cannot arrive unheard; it unregisters itself on its own result.
            ContactPickReceiver receiver = new ContactPickReceiver(context);
            localBroadcastManager.registerReceiver(receiver, new IntentFilter("windmill.ACTION_ON_ACTIVITY_RESULT_FILTER"));

            try {
                ((Activity) applicationContext).startActivityForResult(intent, REQUEST_PICK_PHONE);
            } catch (Exception e) {
                Log.e(TAG, "open pick activity fail, " + e.getMessage());
                localBroadcastManager.unregisterReceiver(receiver);
                context.fail(new HashMap<String, Object>());
            }
        }
    }

    // Queries phone contacts by id, or else by name and/or number; returns null on failure.
    private List<PhoneContact> getPhoneContacts(Context context, String contactId, String name, String number) {
        List<PhoneContact> contacts = new ArrayList<>();
        Cursor phoneCursor = null;

        try {
            String where = null;
            String arg[] = null;

            // Precedence: a non-empty id wins, then name and number together, then name alone,
            // then number alone. Name and number are wrapped in % for substring LIKE matching,
            // e.g. name "Li" becomes "%Li%".
            if (!TextUtils.isEmpty(contactId)) {
                where = ContactsContract.CommonDataKinds.Phone._ID + "= ?";
                arg = new String[]{contactId};
            } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                where = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ? AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?";
                arg = new String[]{"%" + name + "%", "%" + number + "%"};
            } else if (!TextUtils.isEmpty(name)) {
                where = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ?";
                arg = new String[]{"%" + name + "%"};
            } else {
                where = ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?";
                arg = new String[]{"%" + number + "%"};
            }

            phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, where, arg, null);
            if (phoneCursor == null) {
                Log.w(TAG, "cursor is null.");
                return null;
            }

            Log.d(TAG, "find contacts record " + phoneCursor.getCount());
            while (phoneCursor.moveToNext()) {
                String displayName = phoneCursor.getString(0);
                String phoneNumber = phoneCursor.getString(1);
                // Only rows where both fields are empty are skipped; a row with just a name or
                // just a number is kept.
                if (TextUtils.isEmpty(displayName) && TextUtils.isEmpty(phoneNumber)) {
                    Log.d(TAG, "displayName: " + displayName + " phoneNumber: " + phoneNumber);
                    continue;
                }

                PhoneContact c = new PhoneContact();
                c.name = displayName;
                c.number = phoneNumber;
                contacts.add(c);

                Log.d(TAG, "displayName: " + displayName + " phoneNumber: " + phoneNumber);
            }

            // An empty list means the query matched nothing, while null means the cursor was null
            // or the query threw; the cursor is closed in finally on every path.
            return contacts;
        } catch (Exception e) {
            Log.e(TAG, "query phone error, " + e.getMessage());
        } finally {
            try {
                if (phoneCursor != null) {
                    phoneCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * One result row; either field may be null or empty.
     */
    private class PhoneContact {
        String name;
        String number;
    }

    private class ContactPickReceiver extends BroadcastReceiver {
        /**
         * The JS call this receiver answers.
         */
        JSInvokeContext invokeContext;

        ContactPickReceiver(JSInvokeContext context) {
            this.invokeContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing request code defaults to 0 and is ignored; a missing result code defaults
            // to RESULT_CANCELED and leads to failure.
            int requestCode = intent.getIntExtra("windmill.ACTION_request_code", 0);
            int resultCode = intent.getIntExtra("windmill.ACTION_result_code", Activity.RESULT_CANCELED);
            if (requestCode == REQUEST_PICK_PHONE) {
                // Only a result for this request code removes this receiver.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                if (resultCode == Activity.RESULT_OK) {
                    String data = intent.getStringExtra("windmill.ACTION_result_uri");
                    if (TextUtils.isEmpty(data)) {
                        invokeContext.fail(new HashMap<String, Object>());
                        return;
                    }

                    // A parse exception leaves uri null, which fails the call just below.
                    Uri uri = null;
                    try {
                        uri = Uri.parse(intent.getStringExtra("windmill.ACTION_result_uri"));
                    } catch (Exception e) {
                    }

                    if (uri == null) {
                        invokeContext.fail(new HashMap<String, Object>());
                        return;
                    }

                    // The last path segment is used as the Phone._ID; e.g. a URI ending in /42
                    // gives "42".
                    String contactId = uri.getLastPathSegment();
                    if (!TextUtils.isEmpty(contactId)) {
                        List<PhoneContact> contacts = getPhoneContacts(context, contactId, null, null);
                        if (contacts == null || contacts.isEmpty()) {
                            invokeContext.fail(new HashMap<String, Object>());
                            return;
                        }

                        // Only the first matched row is used, and a row without a number fails the
                        // call.
                        PhoneContact contact = contacts.get(0);
                        if (TextUtils.isEmpty(contact.number)) {
                            invokeContext.fail(new HashMap<String, Object>());
                            return;
                        }

                        Map<String, String> result = new HashMap<>();
                        result.put(KEY_NAME, contact.name);
                        result.put(KEY_PHONE, contact.number);
                        invokeContext.success(result);
                        return;
                    }
                }
                // Reached for any result code other than RESULT_OK, or when the URI has an empty
                // last segment.
                invokeContext.fail(new HashMap<String, Object>());
            }
        }
    }

}
