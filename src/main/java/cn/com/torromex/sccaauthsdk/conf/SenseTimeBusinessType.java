/*
 * Holds a single constant, for the personal registration business type.
 */
package cn.com.torromex.sccaauthsdk.conf;

public enum SenseTimeBusinessType {
    PERSON_REGISTER_TYPE
}
