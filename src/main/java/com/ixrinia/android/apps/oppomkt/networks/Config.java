/*
 * Holds the web-service endpoint URLs, each formed by appending a method name to one base URL. The
 * base comes from the system property "oppomkt.url" and falls back to the built-in default when
 * that property is unset.
 */
package com.ixrinia.android.apps.oppomkt.networks;

public class Config {
  /**
   * Read once at class initialization, and the other fields are concatenated right after it in
   * declaration order. Assigning URL_Main later changes none of them.
   */
  public static String URL_Main=System.getProperty("oppomkt.url", "http://api.example/WebService.asmx/");
   /**
    * With the default base, this yields the base followed by "fnGetMobileLogin"; every entry below
    * follows the same pattern.
    */
   public static String URL_LOGIN=URL_Main+"fnGetMobileLogin";
   public static String URL_ACTIVE_SCHEME=URL_Main+"fnGetActiveScheme";
   public static String URL_INACTIVE_SCHEME=URL_Main+"fnGetInActiveScheme";
   public static String URL_INACTIVE_SCHEME_MONTH=URL_Main+"fnGetInActiveSchemeByMonth";
   public static String URL_PAYOUT=URL_Main+"fnGetPayout";
   public static String URL_PAYOUT_MONTH=URL_Main+"fnGetPayoutByMonth";
   public static String URL_SCHEME=URL_Main+"fnGetScheme";
   public static String URL_SCHEME_MONTH=URL_Main+"fnGetSchemeByMonth";
   public static String URL_RETAILERNEW=URL_Main+"fnGetRetailerNew";
   public static String URL_RETAILER =URL_Main+"fnGetRetailer";
   public static String URL_DISTRIBUTOR =URL_Main+"fnGetDistributor";
   public static String URL_STATUS =URL_Main+"fnGetStatus";

   public static String URL_GET_NOTIFICATION =URL_Main+"fnGetNotifications";
   public static String URL_SET_NOTIFICATION =URL_Main+"fnSetNotificationNew";
   public static String URL_SEND_FEEDBACK =URL_Main+"fnSetFeedback";
   /**
    * The final entries cannot be reassigned, while the entries above are mutable static fields.
    */
   public static final String SET_MOBILE_DETAIL =URL_Main+"fnSetUpdateUserNew";
  public static final String  SET_MOBILE_DETAILWITHIMEI=URL_Main+"fnSetUpdateUserLatest";
   public static final String GET_EMAIL_VERIFICATION =URL_Main+"fnSendMailForgotPassword";
   public static final String SET_NEW_PASSWORD =URL_Main+"fnSetForgotPassword";
    public static final String GET_APK_STATUS =URL_Main+"fnGetAPKStatus";
    public static final String GET_APK_STATUS_NEW =URL_Main+"fnGetAPKStatusNew";
    public static final String SET_LOGOOUT_USER =URL_Main+"fnSetLogout";
    public static final String  GET_LOGIN_USER_STATUS =URL_Main+"fnCheckLoginStatus";



}
