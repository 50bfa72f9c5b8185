/*
 * Shared constants: base URLs for the API and picture hosts, the string keys ID, USERNAME and
 * PASSWORD, and one message code.
 */
package com.talvino.consumer.utils;

public class TalviNoConstant {

     public  static final String  HOST= "http://test.store.example/";
    public  static final String  PIC_HOST= "http://cdn.store.example/";


    public static final String ID = "ID";
    public static final String USERNAME = "USERNAME";

    public static final String PASSWORD = "PASSWORD";

    public static final int UPDATE_APP_MESSAGE = 32;

}
