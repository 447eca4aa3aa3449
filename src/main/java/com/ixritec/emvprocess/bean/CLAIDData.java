/*
 * Base for contactless application data: a public CLType label, null until assigned, and an
 * abstract check on an identifier string.
 */
package com.ixritec.emvprocess.bean;

public abstract class CLAIDData {

    public String CLType = null;

    public abstract boolean VerifyValidity(String aid);
}
