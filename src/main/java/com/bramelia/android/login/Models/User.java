package com.bramelia.android.login.Models;

import android.content.Context;

import com.bramelia.android.common.Helpers.Storage;
import com.bramelia.android.common.Helpers.Utils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

/**
 * A user account kept on the device. Each object is stored under its own id and is also kept in
 * the shared "LOGIN_TAG_ACCOUNTS" list.
 */
public class User
{

    /** Stores the User ID */
    public String id = null;

    /** Stores the user password */
    public String password = null;

    /** Stores the User Name */
    public String username = null;

    /** Stores the contact */
    public String contact = null;

    /** Stores the user email */
    public String email = null;

    /** Store encryption key to encrypt and decrypt data */
    public String encryptkey = null;

    /** Store login key */
    public String loginkey = null;

    /** Store full name of the user */
    public String name = null;

    /** Store facebook id for the user */
    public String fbid = null;


    /** Stores ELibrary entries associated with a particular user */
    public ArrayList<ELibrary> eLibrariesArrayList = null;


    public User(String id, String password, String username, String contact, String email, String encryptkey, String loginkey, String name, String fbid, ArrayList<ELibrary> eLibrariesArrayList) {
        this.id = id;
        this.password = password;
        this.username = username;
        this.contact = contact;
        this.email = email;
        this.encryptkey = encryptkey;
        this.loginkey = loginkey;
        this.name = name;
        this.fbid = fbid;
        this.eLibrariesArrayList = eLibrariesArrayList;
    }

    /**
     * Store the user object on the local storage
     * */
    public void storeUser (Context context) {

        // Writes this object under its id. The accounts list updated next is a second, separate
        // copy.
        Storage.storeObject(context, this, id);

        storeAccountArray(context);
    }

    /**
     * Restore the user object from local storage
     * */
    public static User restoreUser (Context context, String id) {

        return Storage.restoreObject(context, User.class, id);

    }

    /**
     * Set the user's password
     * */
    public void setPassword(String password) {
        this.password = password;
    }



    /**
     * Clear the user object
     * */
    public static void clearUser (Context context, String id) {

        // Removes the account from the shared list and drops the record under its id. The
        // last-logged-in id is left as it is.
        ArrayList<User> userArrayList = restoreAccountArray(context);

        for(int i=0; i<userArrayList.size(); i++) {
            if(userArrayList.get(i).id.equalsIgnoreCase(id))
                userArrayList.remove(i);
        }

        Storage.clearStorageItem(context, id, null);

        Storage.storeArrayList(context, userArrayList, "LOGIN_TAG_ACCOUNTS", null);
    }

    /**
     * Store the user object by appending them to an arraylist and store on local storage
     * */
    private void storeAccountArray(Context context) {

        ArrayList<User> userArrayList = restoreAccountArray(context);

        for (User user : userArrayList) {
            // Ids match ignoring case, so "Abc" and "abc" count as one account. Every stored entry
            // must have a non-null id.
            if(user.id.equalsIgnoreCase(this.id)) {

                // For an account already in the list, only the password is refreshed. Its other
                // list fields keep their old values.
                user.setPassword(this.password);

                Storage.storeArrayList(context, userArrayList, "LOGIN_TAG_ACCOUNTS", null);
                // Returning here stops the same account from being added twice.
                return;
            }
        }

        userArrayList.add(this);

        Storage.storeArrayList(context, userArrayList, "LOGIN_TAG_ACCOUNTS", null);
    }

    /**
     * Restore the user object from local storage
     * */
    public static ArrayList<User> restoreAccountArray (Context context) {
        ArrayList<User> userArrayList = Storage.restoreArrayList(context, new TypeToken<ArrayList<User>>(){}, "LOGIN_TAG_ACCOUNTS", null);

        // A null result is turned into an empty list, so callers never get null.
        if(userArrayList == null) {
            userArrayList = new ArrayList<User>();
        }

        return userArrayList;
    }

    /**
     * Holds one id for the whole app: the account signed in most recently.
     */
    public static void storeLastLoggedin (Context context, String id) {
        Storage.storeString(context, id, "LOGIN_TAG_SIGNEDIN", null);
    }

    public static String restoreLastLoggedin (Context context) {

        return Storage.restoreString(context, "LOGIN_TAG_SIGNEDIN", null);

    }

    public static void clearLastLoggedin (Context context) {
        Storage.clearStorageItem(context, "LOGIN_TAG_SIGNEDIN", null);
    }


    public static void deleteUser(Context context, User user) {
        // The user's files sit in a folder named by Utils.md5Hash of the id, inside the app
        // directory. That folder goes before the stored records.
        Utils.deleteDirectory(new File(Utils.getAppDirectory(context).getPath() + File.separator + Utils.md5Hash(user.id)));

        clearUser(context, user.id);

        Storage.clearStorage(context, user.id);
    }

    @Override
    public String toString() {
        // Generate the text to display in the dropdown
        return this.username;
    }
}
