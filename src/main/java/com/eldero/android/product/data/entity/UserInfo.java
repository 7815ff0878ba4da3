/*
 * Serializable holder for a user's personal details, auth token and organization data, with every
 * field stored as a String. The constructor sets every field to "", so getters return non-null
 * values until a setter stores null. Getters and setters read and write the fields directly, with
 * no checks or conversion.
 */
package com.eldero.android.product.data.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * removing a field changes it. Serialized copies made before such a change then fail to
 * deserialize.
 */
public class UserInfo implements Serializable {
    private String realName;
    private String idNumber;
    private String sex;
    /**
     * The accessors follow this field name as getAddres and setAddres, so a rename has to change
     * all three together.
     */
    private String addres;
    private String username;
    private String employeeMobile;
    private String employeeMail;
    private String authLevel;
    /**
     * The token is an ordinary field, so it is written out with the rest of the object whenever a
     * UserInfo is serialized.
     */
    private String jwtToken;
    private String uuid;
    /*
     * 组织信息
     * */
    private String socialCreditCode;
    /**
     * deptCode, deptName, deptPerson and deptPersonCode are independent strings; nothing here
     * keeps them consistent with one another.
     */
    private String deptCode;
    private String deptName;
    private String deptPerson;
    private String deptPersonCode;
    private String type;
    private String headUrl;


    /**
     * Starting every field at "" lets callers concatenate or compare the values without null
     * checks on an object that has not been filled in.
     */
    public UserInfo() {
        realName = "";
        idNumber = "";
        sex = "";
        addres = "";
        username = "";
        employeeMobile = "";
        employeeMail = "";
        authLevel = "";
        jwtToken = "";
        uuid = "";
        socialCreditCode = "";
        deptCode = "";
        deptName = "";
        deptPerson = "";
        deptPersonCode = "";
        type = "";
        headUrl = "";
    }

    public String getAddres() {
        return addres;
    }

    public String getAuthLevel() {
        return authLevel;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptPerson() {
        return deptPerson;
    }

    public String getDeptPersonCode() {
        return deptPersonCode;
    }

    public String getEmployeeMail() {
        return employeeMail;
    }

    public String getEmployeeMobile() {
        return employeeMobile;
    }

    /**
     * Returns "" until setHeadUrl is called; nothing here checks that the stored value is a valid
     * URL.
     */
    public String getHeadUrl() {
        return headUrl;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public String getRealName() {
        return realName;
    }

    public String getSex() {
        return sex;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Setters store the argument as given, so passing null undoes the constructor's empty-string
     * default for that field.
     */
    public void setAddres(String addres) {
        this.addres = addres;
    }

    public void setAuthLevel(String authLevel) {
        this.authLevel = authLevel;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDeptPerson(String deptPerson) {
        this.deptPerson = deptPerson;
    }

    public void setDeptPersonCode(String deptPersonCode) {
        this.deptPersonCode = deptPersonCode;
    }

    public void setEmployeeMail(String employeeMail) {
        this.employeeMail = employeeMail;
    }

    public void setEmployeeMobile(String employeeMobile) {
        this.employeeMobile = employeeMobile;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * Replaces the stored token as given; nothing here checks its format or expiry.
     */
    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSocialCreditCode(String socialCreditCode) {
        this.socialCreditCode = socialCreditCode;
    }

    /**
     * Stores any string, since nothing here limits type to a set of allowed values.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * This uuid is stored separately from the one VersionUpdateModel reads from UuidUtils; nothing
     * here links the two.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
