/*
 * Transaction outcomes; TransactionResponse maps the common-package statuses onto these by name.
 */
package com.valvoria.manager.models;

public enum  TransactionStatus {
    APPROVED,
    DECLINED,
    NOOP,
    ERROR
}
