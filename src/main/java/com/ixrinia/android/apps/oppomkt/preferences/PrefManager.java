/*
 * Stores the signed-in user's profile and app settings in the private preferences file "oppomkt",
 * one string key per value, with a getter and setter for each. The context constructor opens the
 * file and a single shared editor that every setter writes through. Most setters commit
 * synchronously, while the FCM id and password use apply, which writes in the background. Getters
 * return "" when a value was never set, except the first-login flag, which defaults to true. The
 * password is kept only as a salted PBKDF2 hash, which isPassword recomputes for comparison.
 */
package com.ixrinia.android.apps.oppomkt.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PrefManager {
 SharedPreferences pref;

  /**
   * Created once and shared, so each commit or apply also writes any puts left pending by other
   * setters on this instance.
   */
  SharedPreferences.Editor editor;

  Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

  private static final String PREF_NAME = "oppomkt";

  /**
   * These strings are the stored keys; renaming one orphans values already saved under the old
   * key.
   */
  private String IS_FIRST_TIME_LOGIN = "IsFirstTimeLogin";
  private String suserid="UserID";
  private String sfullname="FullName";
  private String sUsername="UserName";
  private String slocation="Location";
  private String sRoleName="RoleName";

  private String sdesignation="Designation";
  private String smobileno="MobileNo";
  private String semailid="EmailID";
  private String sdob="DOB";
  private String sdoj="DOJ";
  private String saddress="Address";
  private String sStatus="Status";
  private String sprofiepic="ProfilePic";
  private String slrcount="LRCount";
  private String slacount="LACount";
  private String sAppTheme="app_theme";
  private String sappurl="app_url";
  private String sweburl="";
  private String sNotificationCount="notification_count";
  /**
   * This entry holds "salt:key" in Base64, not the password.
   */
  private String spassword="PasswWord";
  private String sfcmid="fcmid";


    public PrefManager(Context context) {
      this._context = context;
      pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
      editor = pref.edit();
    }
    /**
     * Leaves pref, editor and _context null, so any accessor on such an instance throws
     * NullPointerException; only the context constructor makes them usable.
     */
    public PrefManager()
    {

    }

  public void setFirstTimeLogin(boolean isFirstTime) {
    editor.putBoolean(IS_FIRST_TIME_LOGIN, isFirstTime);
    // commit writes synchronously on the calling thread and returns whether it succeeded, a result
    // not used here.
    editor.commit();
  }

  public boolean isFirstTimeLogin() {
    // True until setFirstTimeLogin stores a value.
    return pref.getBoolean(IS_FIRST_TIME_LOGIN, true);
  }
    public void setFCMID(String sFcmId) {
        editor.putString(sfcmid, sFcmId);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public String getFCMID() {
        return pref.getString(sfcmid, "");
    }

    /** Keeps a salted hash of the password, never the password itself; "" forgets it. */
    public void setPassword(String sPassword) {
        // Each call draws a fresh 16-byte salt, so storing the same password twice gives different
        // strings.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // An empty password stores "", which isPassword always rejects; a null password throws.
        editor.putString(spassword, sPassword.isEmpty() ? "" : hash(sPassword, salt));
        editor.apply();
    }

    public String getPassword() {
        return pref.getString(spassword, "");
    }

    /** Whether the password is, ignoring case, the one stored by setPassword. */
    public boolean isPassword(String sPassword) {
        String stored = getPassword();
        // NO_WRAP Base64 never contains ':', so a stored hash splits into exactly two parts, while
        // the empty default splits into one and fails the check.
        String[] parts = stored.split(":");
        // The stored salt is reused to derive the key again, and the whole "salt:key" string is
        // compared, so it matches only when the derived keys are equal.
        return parts.length == 2 && hash(sPassword, Base64.decode(parts[0], Base64.NO_WRAP)).equals(stored);
    }

    private static String hash(String sPassword, byte[] salt) {
        try {
            // Lowercasing with Locale.ROOT makes "Secret" and "SECRET" hash alike. 10,000
            // iterations yield a 256-bit key, so the stored string is 24 salt characters, a colon
            // and 44 key characters.
            PBEKeySpec spec = new PBEKeySpec(sPassword.toLowerCase(Locale.ROOT).toCharArray(), salt, 10000, 256);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm is rethrown unchecked instead of returning an unusable hash.
            throw new IllegalStateException(e);
        }
    }
    public void setUserID(String sUserID) {
        editor.putString(suserid, sUserID);
        editor.commit();
    }

    public String getUserID() {
        return pref.getString(suserid, "");
    }
    public String getsNotificationCount() {
        // Kept as a string; callers parse it if they need a number.
        return pref.getString(sNotificationCount, "");
    }

    public void setsNotificationCount(String sNotificationcount) {
        editor.putString(sNotificationCount, sNotificationcount);
        editor.commit();
    }

    public String getsAppTheme() {
        return pref.getString(sAppTheme, "");
    }

    public void setsAppTheme(String theme) {
        editor.putString(sAppTheme, theme);
        editor.commit();
    }
    public void setFullName(String sFullName) {
        editor.putString(sfullname, sFullName);
        editor.commit();
    }

    public String getFullName() {
        return pref.getString(sfullname, "");
    }
    public void setUserName(String sUserName) {
        editor.putString(sUsername, sUserName);
        editor.commit();
    }

    public String getUserName() {
        return pref.getString(sUsername, "");
    }
    public void setLocation(String sLocation) {
        editor.putString(slocation, sLocation);
        editor.commit();
    }

    public String getLocation() {
        return pref.getString(slocation, "");
    }
    public void setRoleName(String sRole) {
        editor.putString(sRoleName, sRole);
        editor.commit();
    }

    public String getRoleName() {
        return pref.getString(sRoleName, "");
    }
    public void setDesignation(String sDesignation) {
        editor.putString(sdesignation, sDesignation);
        editor.commit();
    }

    public String getDesignation() {
        return pref.getString(sdesignation, "");
    }

    public void setMobileNo(String sMobileNo) {
        editor.putString(smobileno, sMobileNo);
        editor.commit();
    }

    public String getMobileNo() {
        return pref.getString(smobileno, "");
    }
    public void setEmailID(String sEmailID) {
        editor.putString(semailid, sEmailID);
        editor.commit();
    }

    public String getEmailID() {
        return pref.getString(semailid, "");
    }
    public void setDOB(String sDOB) {
        editor.putString(sdob, sDOB);
        editor.commit();
    }

    public String getDOB() {
        return pref.getString(sdob, "");
    }
    public void setDOJ(String sDOJ) {
        editor.putString(sdoj, sDOJ);
        editor.commit();
    }

    public String getDOJ() {
        return pref.getString(sdoj, "");
    }
    public String getAddress() {
        return pref.getString(saddress, "");
    }

    public void setAddress(String sAddress) {
        editor.putString(saddress, sAddress);
        editor.commit();
    }

    public void setStatus(String sUserStatus) {
        editor.putString(sStatus,sUserStatus);
        editor.commit();
    }

    public String getStatus() {
        return pref.getString(sStatus, "");
    }

    public void setProfilePic(String sProfilePic) {
        editor.putString(sprofiepic, sProfilePic);
        editor.commit();
    }

    public String getProfilePic() {
        return pref.getString(sprofiepic, "");
    }
    public void setLRCount(String sLRCount) {
        editor.putString(slrcount, sLRCount);
        editor.commit();
    }

    public String getLRCount() {
        return pref.getString(slrcount, "");
    }
    public void setLACount(String sLACount) {
        editor.putString(slacount, sLACount);
        editor.commit();
    }

    public String getLACount() {
        return pref.getString(slacount, "");
    }
    public void setAppUrl(String sAppUrl) {
        editor.putString(sappurl, sAppUrl);
        editor.commit();
    }

    public String getAppUrl() {
        return pref.getString(sappurl, "");
    }
    public String getSweburl() {
        return pref.getString(sweburl, "");
    }

    public void setSweburl(String sWeburl) {
        editor.putString(sweburl, sWeburl);
        editor.commit();
    }


}
