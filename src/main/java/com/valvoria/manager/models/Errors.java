/*
 * Holds an array of common download Error objects, which is read and replaced whole through its
 * getter and setter.
 */
package com.valvoria.manager.models;

public class Errors {
    com.valvoria.common.download.models.Error[] errors;

    public com.valvoria.common.download.models.Error[] getErrors() {
        return errors;
    }

    public void setErrors(com.valvoria.common.download.models.Error[] errors) {
        this.errors = errors;
    }
}
