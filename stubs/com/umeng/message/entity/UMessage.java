// Stand-in for Umeng U-Push's UMessage, a received push (plain stand-in: the fields the code reads).
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public int builder_id;
}
