/*
 * Mutable record of one SMS with public id, type, body, address, rawId and guid fields.
 */
package com.mivaro.sync.model;

public class SmsRecord {
    public int id;
    public int type;
    public String body;
    public String address;
    public String rawId;
    public String guid;

}
