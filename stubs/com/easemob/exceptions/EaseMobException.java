package com.easemob.exceptions;

/** Stand-in for the Easemob chat SDK 2.x (no cloud here): its checked exception, written from how this app calls it. */
public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
