/*
 * Value object holding a message and a ClassifyID, both set only in the constructor and read
 * through getters.
 */
package com.valvalin.ibar.tool;

public class AnyEventType {
    private String mMsg;
    private String ClassifyID ;

    public AnyEventType(String  msg,String ClassifyID) {
        mMsg = msg;
        this.ClassifyID = ClassifyID;
    }


    public String  getMsg(){
        return mMsg;
    }
    public String getClassifyID() {
        return ClassifyID;
    }
}
