/*
 * Persists the signed-in user's profile, token, card fields, language and assorted flags as
 * strings in one private SharedPreferences file, read and written through one getter/setter pair
 * per key. Callers usually reach it through getInstance, which lazily builds a single shared
 * instance, though the public constructor can make more; every instance opens the same file, so
 * they all see the same data. Each setter writes through the editor made in the constructor and
 * then calls apply, so later reads see the change at once while the disk write happens in the
 * background. Numeric and boolean values are kept as strings and parsed on read.
 */
package com.velravio.user.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager
{
    /**
     * Lazily creates the shared instance on the first call; synchronized so two threads cannot
     * both see null and build two. The context given on that first call is the one kept, and
     * contexts passed on later calls are ignored.
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (sessionManager == null) {
            sessionManager = new SessionManager(context);
        }
        return sessionManager;
    }

    /**
     * Backing store for every getter; all keys live in this one file.
     */
    SharedPreferences preferences;
    /**
     * Single editor reused by every setter, each of which calls apply right after its put.
     */
    SharedPreferences.Editor editor;

    /**
     * Holds the instance returned by getInstance; null until the first call.
     */
    private static SessionManager sessionManager;
    private Context context;


    /**
     * Opens the preferences file in private mode, so other apps cannot read it, and keeps an
     * editor for the setters.
     */
    public SessionManager(Context context) {
        this.context = context;

        preferences = context.getSharedPreferences("axnxnx0", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Generic writer for any key; pair it with getString, getInteger or getBoolean, which read the
     * same string back.
     */
    public void setString(String key, String value)
    {
        editor.putString(key,value);
        editor.apply();
    }


    /**
     * Parses the stored string, so the value must be decimal digits: an absent key gives 0, while
     * a stored "abc" or "" makes Integer.parseInt throw NumberFormatException.
     */
    public int getInteger(String key)
    {
        return Integer.parseInt(preferences.getString(key, "0"));
    }

    public String getString(String key,String defaultValues)
    {
        return preferences.getString(key, defaultValues);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; an absent key, "1" or
     * "yes" all give false.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(preferences.getString(key, "false"));
    }

    /**
     * Stored under "appopen" and read back by getOpenApp as an int, so pass a numeric string such
     * as "3".
     */
    public void setOpenApp(String value)
    {
        editor.putString("appopen",value);
        editor.apply();
    }

    /**
     * Same parse rule as getInteger: absent gives 0, non-numeric text throws.
     */
    public int getOpenApp()
    {
        return Integer.parseInt(preferences.getString("appopen", "0"));
    }


    public void setToken(String link)
    {
        editor.putString("token",link);
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when no token has been saved, so callers can test with
     * isEmpty.
     */
    public String getToken()
    {
        return preferences.getString("token", "");
    }

    public void setFirstName(String firstName)
    {
        editor.putString("firstName",firstName);
        editor.apply();
    }

    public String getFirstName()
    {
        return preferences.getString("firstName","");
    }




    /**
     * Saved under "fullname", independent of the firstName and lastName keys; setting one does not
     * change the others.
     */
    public void setFullName(String  firstName)
    {
        editor.putString("fullname",firstName);
        editor.apply();
    }

    public String getFullName()
    {
        return preferences.getString("fullname","");
    }


    public void setUsertype(String  usertype)
    {
        editor.putString("usertype",usertype);
        editor.apply();
    }

    public String getUsertype()
    {
        return preferences.getString("usertype","");
    }

    public void setBirthdate(String  firstName)
    {
        editor.putString("birthdate",firstName);
        editor.apply();
    }

    public String getBirthdate()
    {
        return preferences.getString("birthdate","");
    }





    public void setGender(String  firstName)
    {
        editor.putString("gender",firstName);
        editor.apply();
    }

    public String getGender()
    {
        return preferences.getString("gender","");
    }

    public void setLastName(String lastName)
    {
        editor.putString("lastName",lastName);
        editor.apply();
    }

    public String getLastName()
    {
        return preferences.getString("lastName","");
    }

    public void setemail(String email)
    {
        editor.putString("email",email);
        editor.apply();
    }

    public String getemail()
    {
        return preferences.getString("email","");
    }

    public void setCurrencySymbol(String  CurrencySymbol)
    {
        editor.putString("currencysymbol",CurrencySymbol);
        editor.apply();
    }

    public String gettCurrencySymbol()
    {
        return preferences.getString("currencysymbol","");
    }

    public void setCountry(String country)
    {
        editor.putString("country",country);
        editor.apply();
    }

    public String getCountry()
    {
        return preferences.getString("country","");
    }


    public void setlan(String link) {
        editor.putString("lang", link);
        editor.apply();
    }

    /**
     * Falls back to "in" when no language has been set; the writer is setlan while the key is
     * "lang".
     */
    public String getlang() {
        return preferences.getString("lang", "in");
    }


    public void setLoginId(String loginId)
    {
        editor.putString("loginid",loginId);
        editor.apply();
    }

    public String getLoginId()
    {
        return preferences.getString("loginid","");
    }


    public void setCardNumber(String cardNumber)
    {
        editor.putString("cardnumber",cardNumber);
        editor.apply();
    }

    public String getCardNumber()
    {
        return preferences.getString("cardnumber","");

    }

    public void setMonthyear(String monthyear)
    {
        editor.putString("monthyear",monthyear);
        editor.apply();
    }

    public String getMonthyear()
    {
        return preferences.getString("monthyear","");
    }

    public void setCvc(String cvc)
    {
        editor.putString("cvc",cvc);
        editor.apply();
    }

    public String getCvc()
    {
        return preferences.getString("cvc","");
    }


    public void setZipcode(String cvc)
    {
        editor.putString("zipcode",cvc);
        editor.apply();
    }

    public String getZipcode()
    {
        return preferences.getString("zipcode","");
    }


    /**
     * The flag is stored as a string and getBooleanRemender applies the getBoolean parse rule, so
     * pass "true" or "false".
     */
    public void setBoolenRemeder(String value)
    {
        editor.putString("remender",value);
        editor.apply();
    }

    public boolean getBooleanRemender()
    {
        return Boolean.parseBoolean(preferences.getString("remender", "false"));
    }


    public void setUniqId(String unique_id)
    {
        editor.putString("unique_id",unique_id);
        editor.apply();
    }

    public String getUniqId()
    {
        return preferences.getString("unique_id","");
    }

    /**
     * Writes the "id" key read by getId, which is separate from the "unique_id" and "user_id"
     * keys.
     */
    public void setId(String unique_id)
    {
        editor.putString("id",unique_id);
        editor.apply();
    }

    public void setUserId(String user_id)
    {
        editor.putString("user_id", user_id);
        editor.apply();
    }

    public String getUserId()
    {
        return preferences.getString("user_id","");
    }

    public void setArtistId(String user_id)
    {
        editor.putString("artist_id", user_id);
        editor.apply();
    }

    public String getArtistId()
    {
        return preferences.getString("artist_id","");
    }

    public String getId()
    {
        return preferences.getString("id","");
    }


    public void setstatus(String unique_id)
    {
        editor.putString("status",unique_id);
        editor.apply();
    }

    /**
     * Defaults to "0" rather than an empty string when nothing has been stored.
     */
    public String getstatus()
    {
        return preferences.getString("status","0");
    }



    public void setProfilepic(String unique_id)
    {
        editor.putString("profilepic",unique_id);
        editor.apply();
    }

    public String getProfilepic()
    {
        return preferences.getString("profilepic","");
    }





    public void setDefaultEmail(String defaultEmail)
    {
        editor.putString("defaultEmail",defaultEmail);
        editor.apply();
    }

    /**
     * Returns a fixed fallback address when no default email has been stored.
     */
    public String gettDefaultEmail()
    {
        return preferences.getString("defaultEmail","default.user@mail.example");

    }

    public void setDefaultPassword(String defaultPassword)
    {
        editor.putString("defaultPassword",defaultPassword);
        editor.apply();
    }

    /**
     * Returns a fixed fallback string when no default password has been stored.
     */
    public String gettDefaultPasswprd()
    {
        return preferences.getString("defaultPassword","YOUR_DEFAULT_PASSWORD");
    }

}
