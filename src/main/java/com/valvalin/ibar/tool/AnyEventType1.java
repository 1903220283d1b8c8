/*
 * Carries a message string given to the constructor and exposes it, along with a ClassifyID field,
 * through getters.
 */
package com.valvalin.ibar.tool;

public class AnyEventType1 {
    private String mMsg;
    private String ClassifyID ;
    public AnyEventType1(String  msg) {
        mMsg = msg;


    }

    public String  getMsg(){
        return mMsg;
    }
    public String getClassifyID() {
        return ClassifyID;
    }
}
