/*
 * Holds the encoding and the response Code and record tag names as constants.
 */
package com.dallatec.socket.autosync.xml;

public class XMLConstant
{

    public static final String CHARACTER_ENCODING = "UTF-8";
    public static final String RESPONSE_CODE_TAG = "Code";
    public static final String RESPONSE_HEAD_TAG = "record";
    public XMLConstant()
    {
    }
}
